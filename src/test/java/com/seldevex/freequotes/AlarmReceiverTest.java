/*
 * Fires the daily alarm that MainActivity schedules at start-up, then checks that the receiver
 * stored a quote id under "QOTD" and posted a notification with that quote's text. It also checks
 * that the notification's tap intent opens QuoteDialogActivity in quote-of-the-day mode.
 */
package com.seldevex.freequotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest
{
	@Test
	public void theDailyAlarmStoresANewQuoteOfTheDayAndNotifiesOfIt() throws Exception
	{
		MainActivity main = App.start();
		SharedPreferences pref = main.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		// Removing the key first shows that the value read below comes from the alarm, not from
		// the start-up seeding.
		pref.edit().remove("QOTD").commit();

		// Sending the scheduled PendingIntent delivers the broadcast on the main looper, which
		// idle() then runs.
		shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
		App.idle();

		String qotd = pref.getString("QOTD", null);
		String text = main.db.getQuote(Integer.parseInt(qotd)).get("qu_text");
		Notification notification = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		// The text given to setContentText is read back from the built notification's extras.
		assertEquals(text, notification.extras.getString(Notification.EXTRA_TEXT));
		// getSavedIntent gives the intent wrapped in the notification's PendingIntent.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(QuoteDialogActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("isQOTD", 0));
		// Building the dialog from that intent checks that the id it reads from "QOTD" loads a
		// quote.
		assertNotNull(App.open(QuoteDialogActivity.class, open));
	}
}
