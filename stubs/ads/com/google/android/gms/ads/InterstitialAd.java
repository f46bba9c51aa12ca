/*
 * Stand-in for the Google Mobile Ads SDK's full-screen ad (ads are not rebuilt here). loadAd makes
 * it loaded and tells the listener onAdLoaded afterwards, on the main thread; show makes it not
 * loaded and tells onAdClosed afterwards, as if the person closed the ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * isLoaded turns true as soon as loadAd runs, before onAdLoaded is posted, and loading never
 * fails; in the SDK it turns true only once an ad has arrived, and onAdFailedToLoad may come
 * instead.
 */
public class InterstitialAd
{
	private final Handler mainThread = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		loaded = true;
		mainThread.post(new Runnable()
		{
			public void run()
			{
				if (listener != null)
				{
					listener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		if (!loaded)
		{
			return;
		}
		loaded = false;
		mainThread.post(new Runnable()
		{
			public void run()
			{
				if (listener != null)
				{
					listener.onAdClosed();
				}
			}
		});
	}
}
