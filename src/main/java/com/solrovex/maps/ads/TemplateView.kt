/*
 * A TextView that shows only a native ad's headline, set through setNativeAd; no other ad fields
 * appear.
 */
package com.solrovex.maps.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.google.android.gms.ads.formats.UnifiedNativeAd

class TemplateView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    fun setNativeAd(ad: UnifiedNativeAd) {
        text = ad.headline
    }
}
