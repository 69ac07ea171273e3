package com.solrovex.maps

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class App : Application() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        var interstitialAd: InterstitialAd? = null
        private var openCount = 0
        private var failureCount = 0
        var showAdLink = false
        lateinit var  preferences: SharedPreferences
        var showDialogs = false

        fun showInter(): Boolean{
            val ret = interstitialAd?.let {
                if (showAdLink && it.isLoaded){
                    it.show()
                    return@let true
                }
                false
            }
            return ret ?: false
        }

        fun initInter(context: Context){
            interstitialAd = InterstitialAd(context)
            interstitialAd?.adUnitId  = context.getString(R.string.inter_1)
        }

        fun loadInter(): MutableLiveData<Boolean>{
            val liveData = MutableLiveData<Boolean>()
            interstitialAd?.let {
                if (showAdLink) {
                    it.adListener = object : AdListener() {
                        override fun onAdLoaded() {
                            liveData.postValue(true)
                        }

                        override fun onAdFailedToLoad(errorCode: Int) {
                            liveData.postValue(false)
                        }
                    }
                    it.loadAd(AdRequest.Builder().build())
                }else{

                    liveData.postValue(false)
                }
            }
            return liveData
        }

        fun setOpenCount(set: Int){
            openCount += set
            preferences.edit().putInt("open_count", openCount).apply()
            if (openCount == 1 || openCount ==3 || openCount == 4) {
                YandexMetrica.reportEvent("openAd-$openCount")
            }
        }

        fun setFailureCount(set: Int){
            failureCount += set
            preferences.edit().putInt("failureCount", failureCount).apply()
            YandexMetrica.reportEvent("failureAd-$failureCount")
        }

    }

    override fun onCreate() {
        super.onCreate()
// Создание расширенной конфигурации библиотеки.
        val config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build()
// Инициализация AppMetrica SDK.
        YandexMetrica.activate(applicationContext, config)
// Отслеживание активности пользователей.
        YandexMetrica.enableActivityAutoTracking(this)
        val context = this
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        openCount = preferences.getInt("open_count",0)
        failureCount = preferences.getInt("failureCount",0)
        initInter(context)
    }



}
