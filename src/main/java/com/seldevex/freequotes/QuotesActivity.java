/*
 * Lists quotes chosen by the intent: quotesType 2 gives the favourites, anything else lists quotes
 * by itemSelected. The database is opened in onCreate and closed in onDestroy, and the list is
 * read again in every onResume. A tapped row opens QuoteDialogActivity with that quote's id.
 */
package com.seldevex.freequotes;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists quotes. quotesType 1: itemSelected 0 lists every quote, an author's id that author's
 * quotes; quotesType 2: the favourite quotes. A tapped quote opens in QuoteDialogActivity.
 */
public class QuotesActivity extends ListActivity
{
	/**
	 * Open for the activity's whole life, because onResume queries it each time.
	 */
	DAO db;
	/**
	 * Replaced on each resume. Clicks index into it, so it must be the list the current adapter
	 * shows.
	 */
	ArrayList<HashMap<String, String>> quotes;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		db = new DAO(this);
		db.open();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloaded on each return, so a quote unmarked in the quote view leaves the favourites.
		if (getIntent().getIntExtra("quotesType", 1) == 2)
		{
			quotes = db.getFavorites();
		}
		else
		{
			// A missing itemSelected gives 0, which getQuotes treats as every quote.
			quotes = db.getQuotes(getIntent().getIntExtra("itemSelected", 0));
		}
		setListAdapter(new LazyQuotesAdapter(this, quotes));
	}

	@Override
	protected void onDestroy()
	{
		db.close();
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		Intent quote = new Intent(this, QuoteDialogActivity.class);
		// Set to 0 explicitly so that the dialog reads quoteId, not the "QOTD" preference.
		quote.putExtra("isQOTD", 0);
		// qu_id is text in the row map, so it is parsed back to an int.
		quote.putExtra("quoteId", Integer.parseInt(quotes.get(position).get("qu_id")));
		startActivity(quote);
	}
}
