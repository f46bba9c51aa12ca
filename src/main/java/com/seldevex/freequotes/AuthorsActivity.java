/*
 * Lists the authors with their quote counts, read once from the database when the screen is
 * created. A tapped row opens QuotesActivity with quotesType 1 and that author's id.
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
 * Lists every author with a count of quotes. A tapped author opens that author's quotes.
 */
public class AuthorsActivity extends ListActivity
{
	/**
	 * Kept so that a clicked position can be mapped back to its row; its order is the adapter's,
	 * which is by au_name.
	 */
	ArrayList<HashMap<String, String>> authors;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DAO db = new DAO(this);
		db.open();
		authors = db.getAuthors();
		// The rows are copied into maps, so the database can be closed at once.
		db.close();
		setListAdapter(new LazyAuthorsAdapter(this, authors));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		Intent quotes = new Intent(this, QuotesActivity.class);
		quotes.putExtra("quotesType", 1);
		// Row values are text, so au_id is parsed back to an int.
		quotes.putExtra("itemSelected", Integer.parseInt(authors.get(position).get("au_id")));
		startActivity(quotes);
	}
}
