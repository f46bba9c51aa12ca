/*
 * Runs each time the daily alarm fires. It opens the database, picks a random quote id and saves
 * it as text under "QOTD" in "MyPref". It then posts a notification with that quote's text, whose
 * tap starts QuoteDialogActivity with isQOTD 1. The preference is written before the notification
 * is built, because the dialog reads the id back from there rather than from the intent.
 */
package com.seldevex.freequotes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The daily alarm that MainActivity schedules: picks a new quote of the day, stores its id under
 * "QOTD" in "MyPref" and posts a notification whose tap shows it.
 */
public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		DAO db = new DAO(context);
		db.open();
		int qotdId = db.getQotdId();
		// commit writes synchronously, so the id is stored before the notification can be tapped;
		// it is kept as text because QuoteDialogActivity reads it with getString and parses it.
		context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("QOTD", String.valueOf(qotdId)).commit();

		Intent show = new Intent(context, QuoteDialogActivity.class);
		show.putExtra("isQOTD", 1);
		show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every day's
		// notification and refreshes its extras; Android 12 and later require the mutability flag.
		PendingIntent content = PendingIntent.getActivity(context, 0, show,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel that already exists with this id leaves it in place, so doing it on
		// every alarm is harmless.
		manager.createNotificationChannel(new NotificationChannel("qotd", context.getString(R.string.qotd_title),
				NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(context, "qotd")
				.setSmallIcon(android.R.drawable.star_on)
				.setContentTitle(context.getString(R.string.qotd_title))
				.setContentText(db.getQuote(qotdId).get("qu_text"))
				.setContentIntent(content)
				.setAutoCancel(true)
				.build();
		// The database is closed only after getQuote has run inside the builder chain above.
		db.close();
		// The fixed id 1 makes each day's notification replace the previous one.
		manager.notify(1, notification);
	}
}
