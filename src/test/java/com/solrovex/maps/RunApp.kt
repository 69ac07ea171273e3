/*
 * Helpers for the Robolectric tests, plus a start command that walks the splash and main screens
 * and prints progress and titles. connectToBackend points RestApi at the local server and installs
 * the Play services package, and waitFor polls while running queued main-thread work.
 */
package com.solrovex.maps

import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.ads.asus.mkd.rest.RestApi
import com.solrovex.maps.adapters.ModAdapter
import com.solrovex.maps.backend.Backend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Call before RestApi.create so calls reach the local server; the installed package makes
 * GoogleApiAvailability report success.
 */
fun connectToBackend() {
    RestApi.BASE_URL = Backend.url
    RestApi.TDS = Backend.url + Backend.TDS_PATH
    shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
}

fun waitFor(done: () -> Boolean) {
    // Polls up to 500 times, 10 ms apart, so about 5 s in all, and returns silently on timeout.
    for (i in 1..500) if (done()) return else {
        Thread.sleep(10)
        // LiveData posts land on the main looper, which Robolectric runs only when idled here.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The start command (`mvn test -Dtest=RunApp`), not a test: runs the app on the backend stand-in, prints the screens. */
@RunWith(RobolectricTestRunner::class)
class RunApp {
    @Test
    fun run() {
        connectToBackend()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create()
        val progress = splash.get().findViewById<ProgressBar>(R.id.progress)
        println("splash: progress ${progress.progress}")
        splash.start().resume().visible()
        waitFor { progress.progress == 100 }
        println("splash: progress ${progress.progress}, ads ${App.showAdLink}")
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).setup()
        val list = (main.get().findViewById<RecyclerView>(R.id.recyclerView).adapter as ModAdapter).list
        waitFor { list.size > 0 }
        list.forEach { println("main: ${it.title}") }
    }
}
