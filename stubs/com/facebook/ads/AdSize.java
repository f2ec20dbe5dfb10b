// Stand-in for the Facebook Audience Network banner sizes (not served here).
package com.facebook.ads;

/**
 * An enum of two sizes here, whereas Audience Network's AdSize is a class with more sizes.
 */
public enum AdSize {
	BANNER_320_50, BANNER_HEIGHT_50
}
