/*
 * Lists two fixed entries. Position 0 opens GeneralClass.RATE_URL with ACTION_VIEW. Any other
 * position first calls GeneralClass.sharingContent, then starts a mailto intent to FEEDBACK_EMAIL
 * whose subject is FEEDBACK_SUBJECT.
 */
package com.seldevex.freequotes;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Two entries: rate the app (GeneralClass.RATE_URL) and send feedback by mail.
 */
public class SettingsActivity extends ListActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The click handler uses this array's order: index 0 rates, index 1 sends feedback.
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new String[] { getString(R.string.rate_app), getString(R.string.send_feedback) }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		if (position == 0)
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GeneralClass.RATE_URL)));
		}
		else
		{
			// sharingContent is what sets FEEDBACK_SUBJECT.
			new GeneralClass(this).sharingContent(this, "");
			// ACTION_SENDTO with a mailto URI is handled only by mail apps.
			Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + GeneralClass.FEEDBACK_EMAIL));
			// Read after the call above, so it has its new value.
			mail.putExtra(Intent.EXTRA_SUBJECT, GeneralClass.FEEDBACK_SUBJECT);
			startActivity(mail);
		}
	}
}
