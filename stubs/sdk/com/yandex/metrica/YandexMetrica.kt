// Stand-in for AppMetrica (an analytics service that can't be had here): writes activation and events to the log
// under the tag "AppMetrica".
package com.yandex.metrica

import android.app.Application
import android.content.Context
import android.util.Log

class YandexMetricaConfig(val apiKey: String) {
    companion object {
        fun newConfigBuilder(apiKey: String) = YandexMetricaConfig(apiKey)
    }

    fun build() = this
}

object YandexMetrica {
    fun activate(context: Context, config: YandexMetricaConfig) {
        Log.i("AppMetrica", "activated")
    }

    fun enableActivityAutoTracking(application: Application) {}

    fun reportEvent(eventName: String) {
        Log.i("AppMetrica", eventName)
    }
}
