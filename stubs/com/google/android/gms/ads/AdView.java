// Stand-in for the ad SDK's banner AdView (an ad service, not to be had here): the app only names the type.
package com.google.android.gms.ads;

/**
 * Not a View, unlike the ad SDK's AdView, which is a ViewGroup.
 */
public class AdView {
}
