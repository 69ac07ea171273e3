/*
 * Robolectric tests that run the app against the local Backend server and the in-build ad and
 * analytics SDKs. Analytics events are read back from log tag AppMetrica and shown interstitials
 * from tag Ads, so many assertions compare log lists. Network tests call connectToBackend first,
 * then use waitFor to idle the main looper until LiveData answers arrive. The tests read and write
 * App companion state such as preferences, showAdLink and the interstitial.
 */
package com.solrovex.maps

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ads.asus.mkd.rest.RestApi
import com.solrovex.maps.adapters.ModAdapter
import com.solrovex.maps.backend.Backend
import com.solrovex.maps.model.Mod
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Takes the next started activity off Robolectric's queue, so each started activity is seen
     * once; gives null when none is left.
     */
    private fun started() = shadowOf(app).nextStartedActivity
    /**
     * Title of the Mod in the "item" extra of the next started activity; this consumes that start.
     */
    private fun openedMod() = (started().getSerializableExtra("item") as Mod).title
    private fun events() = ShadowLog.getLogsForTag("AppMetrica").map { it.msg }

    @Test
    fun startReadsTheCountersAndMakesTheInterstitial() {
        // Counters are seeded before onCreate so the test can see them read back: stored 2 and 5,
        // each plus one, give openAd-3 and failureAd-6.
        App.preferences.edit().putInt("open_count", 2).putInt("failureCount", 5).commit()
        app.onCreate()
        assertEquals(app.getString(R.string.inter_1), App.interstitialAd!!.adUnitId)
        App.setOpenCount(1)
        App.setFailureCount(1)
        // "activated" appears twice: once from the app Robolectric created and once from the
        // explicit onCreate call.
        assertEquals(listOf("activated", "activated", "openAd-3", "failureAd-6"), events())
    }

    @Test
    fun countersReportTheFirstOpensAndEveryFailure() {
        App.setOpenCount(1)
        App.setOpenCount(1)
        App.setFailureCount(1)
        assertEquals(2, App.preferences.getInt("open_count", 0))
        // The second open raises the stored count to 2 but logs no event, so only openAd-1 follows
        // activation.
        assertEquals(listOf("activated", "openAd-1", "failureAd-1"), events())
    }

    @Test
    fun withoutPlayServicesTheSplashCloses() {
        // No com.google.android.gms package is installed here, so GoogleApiAvailability reports it
        // missing and the splash closes without starting anything.
        assertTrue(Robolectric.buildActivity(SplashActivity::class.java).setup().get().isFinishing)
        assertNull(started())
    }

    /**
     * Runs one splash with the TDS redirecting to tds, then checks progress 100, the start of
     * MainActivity, and that showAdLink and interstitial loading both equal adsOn.
     */
    private fun splash(tds: String, adsOn: Boolean) {
        Backend.tdsTarget = tds
        App.initInter(app)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // waitFor gives up after about 5 s without failing; the assertions below then report the
        // failure.
        waitFor { splash.isFinishing }
        assertEquals(100, splash.findViewById<ProgressBar>(R.id.progress).progress)
        assertEquals(MainActivity::class.java.name, started().component!!.className)
        assertEquals(adsOn, App.showAdLink)
        assertEquals(adsOn, App.interstitialAd!!.isLoaded)
    }

    @Test
    fun splashTurnsAdsOnOnlyForTheTdsAnswer() {
        connectToBackend()
        // Only a redirect to this target turns ads on; any other target leaves them off.
        splash("https://www.google.ru/", true)
        splash("https://example.org/", false)
        // With the TDS at an address where the call fails, ads stay off even for the accepted
        // target.
        RestApi.TDS = "http://127.0.0.1:1/"
        splash("https://www.google.ru/", false)
    }

    /**
     * Opens MainActivity with showAdLink set to adsOn and waits until its adapter holds rows.
     */
    private fun main(adsOn: Boolean): MainActivity {
        connectToBackend()
        App.showAdLink = adsOn
        App.loadInter()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { rows(main).size > 0 }
        return main
    }

    private fun list(main: MainActivity) = main.findViewById<RecyclerView>(R.id.recyclerView)
    /**
     * Titles from the adapter's backing list, read directly rather than through views.
     */
    private fun rows(main: MainActivity) = (list(main).adapter as ModAdapter).list.map { it.title }
    /**
     * Clicks the bound row view; throws when that position is not laid out.
     */
    private fun tap(main: MainActivity, row: Int) = list(main).findViewHolderForAdapterPosition(row)!!.itemView.performClick()

    @Test
    fun listShowsTheFirstPageAndAppendsTheNextOnScroll() {
        val main = main(false)
        assertEquals(listOf(8, "Pirate Bay"), listOf(rows(main).size, rows(main)[0]))
        var inserted = ""
        list(main).adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(start: Int, count: Int) { inserted = "$start+$count" }
        })
        // Scrolling past the end makes the scroll listener load page 2. The observer then records
        // start 8, count 2, which shows those rows were appended rather than replacing the list.
        list(main).scrollBy(0, 10_000)
        waitFor { rows(main).size > 8 }
        assertEquals("8+2", inserted)
        list(main).scrollBy(0, 10_000)
        // The second scroll brings the appended rows into view, so position 9 is bound.
        assertEquals("Mutant Zoo", (list(main).findViewHolderForAdapterPosition(9)!!.itemView as TextView).text)
    }

    @Test
    fun tapOpensTheModDirectlyWhenAdsAreOff() {
        // With ads off, a tap on row 1 opens ModActivity at once with that row's Mod.
        tap(main(false), 1)
        assertEquals("Lava Caves", openedMod())
    }

    @Test
    fun tapShowsTheNativeAdFirstWhenAdsAreOn() {
        val main = main(true)
        val overlay = main.findViewById<View>(R.id.dialogDone)
        tap(main, 0)
        assertEquals(View.VISIBLE, overlay.visibility)
        // AdLoader in this build names each native ad "Ad " plus its unit id, so this proves the
        // nativ unit filled my_template.
        assertEquals("Ad " + app.getString(R.string.nativ), main.findViewById<TextView>(R.id.my_template).text)
        // Clears logs so that the count below holds only interstitials shown after the item_done
        // click.
        ShadowLog.clear()
        main.findViewById<View>(R.id.item_done).performClick()
        assertEquals("Pirate Bay", openedMod())
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size)
        assertEquals(View.GONE, overlay.visibility)
        tap(main, 0)
        // Back, and below a tap on the overlay itself, each hide the overlay.
        main.onBackPressed()
        assertEquals(View.GONE, overlay.visibility)
        tap(main, 0)
        overlay.performClick()
        assertEquals(View.GONE, overlay.visibility)
    }

    @Test
    fun rateDialogShowsOnceAndSendsHighRatingsToTheStore() {
        // Creating MainActivity shows the rate dialog; no backend is needed.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val dialog = ShadowDialog.getLatestDialog()
        // A rating of 3 starts no activity, while the 4 below opens the store page.
        dialog.findViewById<RatingBar>(R.id.rating_bar).rating = 3f
        assertNull(started())
        main.pause().resume()
        // No new dialog while show_rate_key is stored; removing that key below lets it show again.
        assertEquals(dialog, ShadowDialog.getLatestDialog())
        App.preferences.edit().remove("show_rate_key").commit()
        main.pause().resume()
        ShadowDialog.getLatestDialog().findViewById<RatingBar>(R.id.rating_bar).rating = 4f
        assertEquals("market://details?id=com.solrovex.maps", started().dataString)
        main.pause().resume()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rateNo).performClick()
        assertFalse(dialog.isShowing || ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun modScreenShowsItsPage() {
        connectToBackend()
        // Only the id is set; title and description must come from the page answer.
        val intent = Intent(app, ModActivity::class.java).putExtra("item", Mod(id = 3))
        val mod = Robolectric.buildActivity(ModActivity::class.java, intent).setup().get()
        waitFor { mod.findViewById<TextView>(R.id.description).text.isNotEmpty() }
        assertEquals("Sky Islands", mod.findViewById<TextView>(R.id.title).text)
        assertEquals("Floating islands.", mod.findViewById<TextView>(R.id.description).text)
    }

    @Test
    fun backendAnswersTheOtherCalls() {
        connectToBackend()
        val api = RestApi.create()
        // Top results for "mutant": these three titles, in this order.
        assertEquals(listOf("Mutant Arena", "Mutant Farm", "Mutant Zoo"),
                api.getTopAddons("mutant")!!.execute().body()!!.map { it.title })
        assertEquals(listOf("Mutant Farm"), api.getSearch("mutant", 1, 2)!!.execute().body()!!.map { it.title })
        assertEquals("com.solrovex.maps", api.getApps().execute().body()!![0].packageName)
    }
}
