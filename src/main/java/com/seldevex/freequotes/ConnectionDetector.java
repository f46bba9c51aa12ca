/*
 * Answers whether the device is online by passing its stored Context to GeneralClass.isOnline on
 * each call.
 */
package com.seldevex.freequotes;

import android.content.Context;

/**
 * Tells whether the device is online, by the same check as GeneralClass.isOnline.
 */
public class ConnectionDetector
{
	private final Context context;

	public ConnectionDetector(Context context)
	{
		this.context = context;
	}

	public boolean isConnectingToInternet()
	{
		return new GeneralClass(context).isOnline(context);
	}
}
