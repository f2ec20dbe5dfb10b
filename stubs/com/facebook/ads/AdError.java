// Stand-in for the Facebook Audience Network error (not served here).
package com.facebook.ads;

/**
 * Empty here, whereas Audience Network's AdError carries an error code and message.
 */
public class AdError {
}
