/*
 * Drives the quote screens on the sample data, which has six quotes by Seneca, Confucius and
 * Aesop. It covers the full list, marking and unmarking a favourite from the dialog, the
 * quote-of-the-day button, and the author list with its counts and filter.
 */
package com.seldevex.freequotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest
{
	@Test
	public void quotesListsEverySampleQuoteWithItsAuthorAndPicture()
	{
		QuotesActivity quotes = App.open(QuotesActivity.class, App.tap(App.start(), R.id.quotes));
		// All six sample quotes, in qu_id order: Seneca's first, Aesop's last, at index 5.
		assertEquals(6, quotes.getListAdapter().getCount());
		View first = App.row(quotes, 0);
		assertEquals("\"While we wait for life, life passes.\"", App.text(first, R.id.text));
		assertEquals("Seneca", App.text(first, R.id.author));
		assertNotNull(((ImageView) first.findViewById(R.id.picture)).getDrawable());
		assertEquals("Aesop", App.text(App.row(quotes, 5), R.id.author));
	}

	@Test
	public void aQuoteMarkedInTheQuoteViewIsTheOneFavouriteUntilUnmarked()
	{
		MainActivity main = App.start();
		QuotesActivity quotes = App.open(QuotesActivity.class, App.tap(main, R.id.quotes));
		// Row 3 is the fourth quote by id; the assertion below checks that it is by Confucius.
		Intent view = App.tapRow(quotes, 3);
		assertEquals(0, view.getIntExtra("isQOTD", -1));
		QuoteDialogActivity quote = App.open(QuoteDialogActivity.class, view);
		assertEquals("Confucius", App.text(quote.getWindow().getDecorView(), R.id.quoteAuthor));

		// Marks the quote; the favourites list opened next is built fresh, so it reads the new
		// value from the database.
		App.tap(quote, R.id.favorite);
		QuotesActivity favorites = App.open(QuotesActivity.class, App.tap(main, R.id.favorites));
		assertEquals(1, favorites.getListAdapter().getCount());
		assertEquals("\"Real knowledge is to know the extent of one's ignorance.\"", App.text(App.row(favorites, 0), R.id.text));

		// The same dialog is still open with its database connection, so a second tap unmarks the
		// quote.
		App.tap(quote, R.id.favorite);
		assertEquals(0, App.open(QuotesActivity.class, App.tap(main, R.id.favorites)).getListAdapter().getCount());
	}

	@Test
	public void quoteOfTheDayShowsTheQuoteThatQotdNames()
	{
		MainActivity main = App.start();
		// Sets the preference by hand, so the dialog must show quote 5 rather than a random one.
		main.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("QOTD", "5").commit();
		QuoteDialogActivity quote = App.open(QuoteDialogActivity.class, App.tap(main, R.id.qotd));
		assertEquals("Wherever you go, go with all your heart.", App.text(quote.getWindow().getDecorView(), R.id.quoteText));
	}

	@Test
	public void authorsListCountsEachAuthorsQuotesAndOpensThoseAlone()
	{
		AuthorsActivity authors = App.open(AuthorsActivity.class, App.tap(App.start(), R.id.authors));
		// Ordered by name; the counts 1, 3 and 2 add up to the six sample quotes.
		String[][] expected = { { "Aesop", "1" }, { "Confucius", "3" }, { "Seneca", "2" } };
		assertEquals(expected.length, authors.getListAdapter().getCount());
		for (int i = 0; i < expected.length; i++)
		{
			assertEquals(expected[i][0], App.text(App.row(authors, i), R.id.name));
			assertEquals(expected[i][1], App.text(App.row(authors, i), R.id.quotesNum));
		}
		// Row 1 is Confucius, so QuotesActivity gets his au_id and lists only his three quotes.
		QuotesActivity quotes = App.open(QuotesActivity.class, App.tapRow(authors, 1));
		assertEquals(3, quotes.getListAdapter().getCount());
		for (int i = 0; i < 3; i++)
		{
			assertEquals("Confucius", App.text(App.row(quotes, i), R.id.author));
		}
	}
}
