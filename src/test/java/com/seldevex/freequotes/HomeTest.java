/*
 * Checks what MainActivity sets up on first start (the ad counter and threshold, the quote of the
 * day, the daily alarm, the background) and how the full-screen ad counter delays the screen that
 * a button opens. It also checks the two Settings entries. The ad preferences are counter
 * SHOW_ADMOB_FULLSCREEN and threshold RANDOM_NUMBER, both stored as text.
 */
package com.seldevex.freequotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
	@Test
	public void firstStartSeedsTheAdRuleTheQuoteOfTheDayTheAlarmAndABackground()
	{
		MainActivity main = App.start();
		SharedPreferences ads = main.getSharedPreferences(GeneralClass.PREFERENCE_NAME, Context.MODE_PRIVATE);
		// The counter starts at "1" on a fresh install.
		assertEquals("1", ads.getString(GeneralClass.SHOW_ADMOB_FULLSCREEN, null));
		int threshold = Integer.parseInt(ads.getString(GeneralClass.RANDOM_NUMBER, null));
		// The threshold is seeded in the range 2 to 4, inclusive.
		assertTrue(threshold >= 2 && threshold <= 4);
		String qotd = main.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("QOTD", null);
		assertNotNull(main.db.getQuote(Integer.parseInt(qotd)));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The alarm must repeat once a day.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertNotNull(main.findViewById(R.id.relmainactivity).getBackground());
	}

	@Test
	public void theFullScreenAdShowsAtTheThresholdAndTheChosenScreenOpensOnceItCloses()
	{
		MainActivity main = App.start();
		SharedPreferences ads = main.getSharedPreferences(GeneralClass.PREFERENCE_NAME, Context.MODE_PRIVATE);
		// A trace: the counter is 1 and the threshold 3. The Quotes tap raises it to 2 and opens
		// at once. The Authors tap reaches 3, so the ad shows, the start waits, and the counter is
		// reset to 0.
		ads.edit().putString(GeneralClass.SHOW_ADMOB_FULLSCREEN, "1").putString(GeneralClass.RANDOM_NUMBER, "3").commit();

		assertEquals(QuotesActivity.class.getName(), App.tap(main, R.id.quotes).getComponent().getClassName());
		assertEquals("2", ads.getString(GeneralClass.SHOW_ADMOB_FULLSCREEN, null));

		main.findViewById(R.id.authors).performClick();
		// Nothing has started yet, because the ad is up; idling closes it and lets AuthorsActivity
		// start.
		assertNull("the ad shows first", shadowOf(main).getNextStartedActivity());
		App.idle();
		assertEquals(AuthorsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("0", ads.getString(GeneralClass.SHOW_ADMOB_FULLSCREEN, null));

		// Settings shows the ad; its close counts up to the threshold while no other ad is loaded.
		ads.edit().putString(GeneralClass.SHOW_ADMOB_FULLSCREEN, "1").putString(GeneralClass.RANDOM_NUMBER, "2").commit();
		assertEquals(SettingsActivity.class.getName(), App.tap(main, R.id.settings).getComponent().getClassName());
	}

	@Test
	public void settingsRatesTheAppAndSendsFeedback()
	{
		// Opens Settings from the intent that the home screen's settings button started.
		SettingsActivity settings = App.open(SettingsActivity.class, App.tap(App.start(), R.id.settings));
		Intent rate = App.tapRow(settings, 0);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(Uri.parse(GeneralClass.RATE_URL), rate.getData());
		Intent feedback = App.tapRow(settings, 1);
		assertEquals(Uri.parse("mailto:" + GeneralClass.FEEDBACK_EMAIL), feedback.getData());
		// The subject is not empty because the Settings tap sets FEEDBACK_SUBJECT before reading
		// it.
		assertTrue(feedback.getStringExtra(Intent.EXTRA_SUBJECT).length() > 0);
	}
}
