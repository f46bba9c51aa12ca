/*
 * Helpers shared by the Robolectric tests. start() builds MainActivity through setup() and runs
 * the main looper. tap() and tapRow() return the intent a click started, and open() builds the
 * activity for that intent, so tests can walk from screen to screen.
 */
package com.seldevex.freequotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** Steps of the tests: start the app as its launcher does, tap, and open what a tap started. */
final class App
{
	static MainActivity start()
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs work that start-up posted to the main looper before the test looks at its results.
		idle();
		return main;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view and returns the screen that the tap started, once the main thread has run. */
	static Intent tap(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
		// Idling lets a start that the click deferred on the main looper happen. HomeTest shows
		// one held back while a full-screen ad is up.
		idle();
		// Returns null when nothing was started; each started intent is returned once.
		return shadowOf(activity).getNextStartedActivity();
	}

	static Intent tapRow(ListActivity activity, int position)
	{
		// The row view is passed as null and the position doubles as the id. No idle is run, so
		// the start must happen inside the click.
		activity.getListView().performItemClick(null, position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent)
	{
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static View row(ListActivity activity, int position)
	{
		// A null convertView makes the adapter build a fresh row view on every call.
		return activity.getListAdapter().getView(position, null, activity.getListView());
	}

	static String text(View view, int id)
	{
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
