/*
 * Sets a picture from a URL on an ImageView. A bitmap already in the in-memory cache is set at
 * once. Otherwise one of two worker threads downloads and decodes it, stores it and posts it back
 * to the main thread with runOnUiThread. Entries stay in the cache for the life of the loader.
 */
package com.seldevex.freequotes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from the server off the main thread, keeps them in memory by address, and sets
 * them on their views on the main thread.
 */
public class ImageLoader
{
	private final Activity activity;
	/**
	 * Concurrent, because workers put into it while the main thread reads it.
	 */
	private final Map<String, Bitmap> cache = new ConcurrentHashMap<String, Bitmap>();
	/**
	 * At most two downloads run at once; later ones wait in the queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	public ImageLoader(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * A URL that is not yet cached is downloaded again for each call made before the first
	 * download finishes.
	 */
	public void DisplayImage(final String url, final ImageView imageView)
	{
		Bitmap cached = cache.get(url);
		if (cached != null)
		{
			imageView.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable()
		{
			public void run()
			{
				try (InputStream in = new URL(url).openStream())
				{
					// When the data cannot be decoded, decodeStream returns null and the put below
					// throws NullPointerException. The catch logs it, so nothing is cached and the
					// view keeps its old image.
					final Bitmap bmp = BitmapFactory.decodeStream(in);
					cache.put(url, bmp);
					activity.runOnUiThread(new Runnable()
					{
						public void run()
						{
							// Views may be changed only on the main thread, hence the hop through
							// runOnUiThread.
							imageView.setImageBitmap(bmp);
						}
					});
				}
				catch (Exception e)
				{
					Log.e("ImageLoader", url + ": " + e);
				}
			}
		});
	}
}
