/*
 * Stand-in for the ad service's banner sizes, which no registry here serves. The banner slot's
 * layout gives the stand-in AdView its size.
 */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
