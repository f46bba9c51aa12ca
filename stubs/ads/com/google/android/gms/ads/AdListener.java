/*
 * Stand-in for the Google Mobile Ads SDK's ad listener (ads are not rebuilt here): the events
 * that InterstitialAd tells, each doing nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener
{
	/**
	 * The SDK's AdListener also has further callbacks, such as onAdFailedToLoad and onAdOpened;
	 * this stub has only these two, and both do nothing, as they do in the SDK.
	 */
	public void onAdLoaded()
	{
	}

	public void onAdClosed()
	{
	}
}
