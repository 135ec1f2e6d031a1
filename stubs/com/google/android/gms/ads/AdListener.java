/* Stand-in for Google Mobile Ads' AdListener: the stand-in loads no ad, so it is never called. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
