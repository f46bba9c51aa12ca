/*
 * Shows one quote and its author. The id comes from the "QOTD" preference when isQOTD is 1,
 * otherwise from the quoteId extra. The database stays open from onCreate to onDestroy so that the
 * favourite button can write through it. The loaded row is kept in a map and edited in step with
 * the database, so the button label follows the current state without reloading.
 */
package com.seldevex.freequotes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Shows one quote: with isQOTD 1 the quote of the day ("QOTD" in "MyPref"), else quoteId. Its
 * buttons mark or unmark the quote as a favourite and share it.
 */
public class QuoteDialogActivity extends Activity
{
	/**
	 * Opened in onCreate and closed in onDestroy; the click listener uses it in between.
	 */
	DAO db;
	/**
	 * The row from getQuote. Its qu_favorite is changed locally as well, so it stays in step with
	 * the database.
	 */
	HashMap<String, String> quote;
	Button favorite;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quote_dialog);
		db = new DAO(this);
		db.open();
		int quoteId;
		// A missing extra counts as 0, so only an explicit 1 selects the quote of the day.
		if (getIntent().getIntExtra("isQOTD", 0) == 1)
		{
			quoteId = Integer.parseInt(getSharedPreferences("MyPref", MODE_PRIVATE).getString("QOTD", "0"));
		}
		else
		{
			quoteId = getIntent().getIntExtra("quoteId", 0);
		}
		quote = db.getQuote(quoteId);
		((TextView) findViewById(R.id.quoteText)).setText(quote.get("qu_text"));
		((TextView) findViewById(R.id.quoteAuthor)).setText(quote.get("au_name"));

		favorite = findViewById(R.id.favorite);
		showFavorite();
		favorite.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The new state comes from the map, not from the database; that is why the map is
				// updated below.
				boolean marked = !isFavorite();
				db.setFavorite(Integer.parseInt(quote.get("qu_id")), marked);
				// Without this, isFavorite would keep the old value, the label would not flip and
				// the next tap would write the same value again.
				quote.put("qu_favorite", marked ? "1" : "0");
				showFavorite();
			}
		});

		findViewById(R.id.share).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				GeneralClass gen = new GeneralClass(QuoteDialogActivity.this);
				// Both helpers get the same text; ShareTest shows the tap opening a "Tell a
				// Friend" list of installed share apps.
				gen.sharingContent(QuoteDialogActivity.this, quote.get("qu_text"));
				gen.shareOnMedia(QuoteDialogActivity.this, quote.get("qu_text"));
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		db.close();
		super.onDestroy();
	}

	private boolean isFavorite()
	{
		// Row values are text, so "1" is compared; a null value counts as not favourite.
		return "1".equals(quote.get("qu_favorite"));
	}

	private void showFavorite()
	{
		favorite.setText(isFavorite() ? R.string.remove_favorite : R.string.add_favorite);
	}
}
