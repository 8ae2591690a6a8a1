/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served here.
 * It serves no ad and calls no network: it only lets the app's ad code run.
 */
package com.google.android.gms.ads;

public class AdSize
{
	public static final AdSize BANNER = new AdSize(320, 50);

	final int widthDp;
	final int heightDp;

	AdSize(int widthDp, int heightDp)
	{
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
