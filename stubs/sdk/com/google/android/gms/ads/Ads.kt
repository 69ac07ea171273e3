// Stand-in for Google Mobile Ads (an ad service that can't be had here): only the members the app calls.
// Every load succeeds; a shown interstitial is logged under the tag "Ads".
package com.google.android.gms.ads

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd

object MobileAds {
    fun initialize(context: Context) {}
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false

    fun loadAd(request: AdRequest) {
        isLoaded = true
        adListener?.onAdLoaded()
    }

    fun show() {
        Log.i("Ads", "interstitial $adUnitId")
    }
}

class AdLoader(private val builder: Builder) {
    fun loadAd(request: AdRequest) {
        builder.listener?.onUnifiedNativeAdLoaded(UnifiedNativeAd("Ad ${builder.adUnitId}"))
    }

    class Builder(context: Context, val adUnitId: String) {
        var listener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener? = null

        fun forUnifiedNativeAd(listener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) = apply { this.listener = listener }
        fun withAdListener(listener: AdListener) = this
        fun withNativeAdOptions(options: NativeAdOptions) = this
        fun build() = AdLoader(this)
    }
}
