/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served here.
 * It serves no ad and calls no network: it only lets the app's ad code run.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener adListener)
	{
	}

	public void loadAd(AdRequest adRequest)
	{
	}

	public void show()
	{
	}
}
