/*
 * Starts the update server from stubs/server as a separate Java process before the tests and stops
 * it after them. One test runs CheckUpdatesService twice against it and checks that the new
 * authors and quotes are added only once and that a new author's picture loads. The other test
 * points the service at a closed port and checks that nothing changes.
 */
package com.seldevex.freequotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.Socket;

/** Runs the update server of stubs/server on the port that siteUrl names. */
@RunWith(RobolectricTestRunner.class)
public class UpdatesTest
{
	/**
	 * One server process is shared by every test in the class.
	 */
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// java runs a single source file directly. Its output goes to a log file so that it cannot
		// block on a full pipe.
		server = new ProcessBuilder("java", "stubs/server/UpdateServer.java").redirectErrorStream(true)
				.redirectOutput(new File("target/update-server.log")).start();
		// Tries to connect up to 300 times, 100 ms apart, so it waits about 30 seconds; if the
		// server never answers, the loop just ends.
		for (int i = 0; i < 300; i++)
		{
			try (Socket socket = new Socket("localhost", 8642))
			{
				return;
			}
			catch (Exception notYet)
			{
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopServer()
	{
		server.destroy();
	}

	@Test
	public void theServiceAddsTheServersAuthorsAndQuotesOnceAndTheirPicturesShow() throws Exception
	{
		MainActivity main = App.start();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// 3 and 6 are the highest author and quote ids of the sample data.
		assertEquals("http://localhost:8642/site/get_updates/3/6", started.getStringExtra("updatesUrl"));
		CheckUpdatesService service = Robolectric.buildService(CheckUpdatesService.class, started).create().get();
		service.onHandleIntent(started);
		// The second run gets the same rows, and inserting them again adds nothing.
		service.onHandleIntent(started);
		// The server adds 2 authors and 3 quotes to the sample's 3 and 6.
		assertEquals(5, main.db.getAuthors().size());
		assertEquals(9, main.db.getQuotes(0).size());
		assertEquals("Lao Tzu", main.db.getQuote(9).get("au_name"));

		AuthorsActivity authors = App.open(AuthorsActivity.class, App.tap(main, R.id.authors));
		// Sorted by name, Lao Tzu comes third, after Aesop and Confucius.
		View laoTzu = App.row(authors, 2);
		assertEquals("Lao Tzu", App.text(laoTzu, R.id.name));
		ImageView picture = laoTzu.findViewById(R.id.picture);
		// The picture arrives from an ImageLoader thread through the main looper, so this polls up
		// to 200 times, 50 ms apart (about 10 seconds), idling the looper each time.
		for (int i = 0; i < 200 && picture.getDrawable() == null; i++)
		{
			Thread.sleep(50);
			App.idle();
		}
		assertTrue(picture.getDrawable() != null);
	}

	@Test
	public void aFailedFetchLeavesTheDatabaseAsItWas()
	{
		MainActivity main = App.start();
		// Nothing listens on port 1, so the fetch fails before any JSON is read.
		Intent unreachable = new Intent(main, CheckUpdatesService.class).putExtra("updatesUrl", "http://localhost:1/site/get_updates/3/6");
		Robolectric.buildService(CheckUpdatesService.class, unreachable).create().get().onHandleIntent(unreachable);
		// The sample counts of 3 authors and 6 quotes are unchanged.
		assertEquals(3, main.db.getAuthors().size());
		assertEquals(6, main.db.getQuotes(0).size());
	}
}
