// Stand-in for Google Mobile Ads' native formats (an ad service that can't be had here): only the members the app calls.
package com.google.android.gms.ads.formats

class NativeAdOptions {
    class Builder {
        fun build() = NativeAdOptions()
    }
}

class UnifiedNativeAd(val headline: String) {
    fun interface OnUnifiedNativeAdLoadedListener {
        fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd)
    }
}
