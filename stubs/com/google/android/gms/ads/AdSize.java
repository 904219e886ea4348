// Stand-in for the ad SDK's AdSize: a banner's size, which only passes through here.
package com.google.android.gms.ads;

public final class AdSize {
}
