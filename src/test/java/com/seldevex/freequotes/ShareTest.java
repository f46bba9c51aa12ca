/*
 * Registers three fake apps that accept text/plain ACTION_SEND, then opens the first quote's
 * dialog and taps share. It checks that the "Tell a Friend" dialog lists only Gmail and WhatsApp.
 * Tapping WhatsApp sends the quote straight to its package; tapping Gmail sends it through a
 * chooser with a subject.
 */
package com.seldevex.freequotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest
{
	/**
	 * The first quote by id. The shared text must start with these words, without the quote marks
	 * that the list row shows.
	 */
	private static final String QUOTE = "While we wait for life, life passes.";

	@Test
	public void theShareDialogListsTheInstalledTargetsAndSendsTheQuoteToTheTappedOne()
	{
		MainActivity main = App.start();
		install(main, "Gmail", "com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
		install(main, "Other", "com.example.other", "com.example.other.Send");
		install(main, "WhatsApp", "com.whatsapp", "com.whatsapp.ContactPicker");
		QuoteDialogActivity quote = App.open(QuoteDialogActivity.class, App.tapRow(App.open(QuotesActivity.class, App.tap(main, R.id.quotes)), 0));

		ListView rows = share(quote);
		assertEquals("Tell a Friend", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Three apps are registered but only two are listed, so the dialog leaves out "Other".
		assertEquals(2, rows.getAdapter().getCount());
		// The list item's text has a leading space before the label.
		assertEquals(" Gmail", rows.getAdapter().getItem(0).toString());
		// Position 1 is WhatsApp, which gets a direct intent aimed at its package.
		rows.performItemClick(null, 1, 1);
		Intent whatsapp = shadowOf(quote).getNextStartedActivity();
		assertEquals("com.whatsapp", whatsapp.getPackage());
		assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).startsWith(QUOTE));

		// Sharing again opens a new dialog; position 0, Gmail, goes through ACTION_CHOOSER with
		// the real intent in EXTRA_INTENT.
		share(quote).performItemClick(null, 0, 0);
		Intent chooser = shadowOf(quote).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent gmail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.google.android.gm", gmail.getPackage());
		assertTrue(gmail.getStringExtra(Intent.EXTRA_SUBJECT).length() > 0);
		assertTrue(gmail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith(QUOTE));
	}

	/**
	 * Taps share and returns the list of the newest AlertDialog, which the share button opened.
	 */
	private static ListView share(QuoteDialogActivity quote)
	{
		App.tap(quote, R.id.share);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog.getListView();
	}

	private static void install(MainActivity main, String label, String packageName, String name)
	{
		ResolveInfo info = new ResolveInfo();
		info.nonLocalizedLabel = label;
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = name;
		// queryIntentActivities for a text/plain ACTION_SEND then includes this entry, as an
		// installed app would.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
	}
}
