/*
 * Downloads one JSON document from the URL in the "updatesUrl" extra on the IntentService worker
 * thread, then inserts its "authors" and then its "quotes" arrays. Any failure while fetching or
 * parsing returns before the database is opened.
 */
package com.seldevex.freequotes;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the extra "updatesUrl" that MainActivity gives, on the service's worker thread, and adds
 * the authors and quotes of the answer to the database. A failed fetch changes nothing.
 */
public class CheckUpdatesService extends IntentService
{
	/**
	 * IntentService uses this name for its worker thread.
	 */
	public CheckUpdatesService()
	{
		super("CheckUpdatesService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		JSONObject updates;
		// Catching Exception covers a missing or malformed URL, a network error and JSON that
		// cannot be parsed; each is logged and ends the call with nothing written.
		try (InputStream in = new URL(intent.getStringExtra("updatesUrl")).openStream())
		{
			// The whole response is read into memory and parsed as one object.
			updates = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		catch (Exception e)
		{
			Log.e("CheckUpdatesService", "no updates: " + e);
			return;
		}
		DAO db = new DAO(this);
		db.open();
		JSONArray authors = updates.optJSONArray("authors");
		// optJSONArray gives null when the key is missing or is not an array, so that part is
		// skipped.
		for (int i = 0; authors != null && i < authors.length(); i++)
		{
			JSONObject au = authors.optJSONObject(i);
			// Missing fields become 0 for optInt and "" for optString. SQLiteDatabase.insert
			// returns -1 instead of throwing when a row breaks a constraint, so sending the same
			// ids twice adds nothing, as UpdatesTest checks.
			db.addAuthor(au.optInt("au_id"), au.optString("au_name"), au.optString("au_picture"), au.optInt("au_picture_sdcard"));
		}
		// Authors go in first. The quote queries join on authors, so a quote whose au_id has no
		// author row is stored but never listed.
		JSONArray quotes = updates.optJSONArray("quotes");
		for (int i = 0; quotes != null && i < quotes.length(); i++)
		{
			JSONObject qu = quotes.optJSONObject(i);
			db.addQuote(qu.optInt("qu_id"), qu.optInt("au_id"), qu.optString("qu_text"));
		}
		db.close();
	}
}
