// Stand-in for the Facebook Audience Network ad handle (not served here).
package com.facebook.ads;

/**
 * Empty here, whereas Audience Network's Ad declares loadAd, destroy and getPlacementId.
 */
public interface Ad {
}
