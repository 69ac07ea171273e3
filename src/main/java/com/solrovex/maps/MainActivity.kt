package com.solrovex.maps

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.line.viewmodel.MainViewModel
import com.solrovex.maps.adapters.ModAdapter
import com.solrovex.maps.ads.TemplateView
import com.solrovex.maps.model.Mod
import com.solrovex.maps.viewmodels.LinearScrollListener

class MainActivity : AppCompatActivity() {

    var preferences: SharedPreferences? = null
    val viewModel: MainViewModel by lazy { MainViewModel() }
    private var unifiedNativeAd: UnifiedNativeAd? = null
    var refresh =false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val context = this
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        App.showInter()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)

        recyclerView.adapter = ModAdapter(context, arrayListOf(), true, object : ModAdapter.OnShowDialog{
            override fun onShow(item: Mod) {
                if (App.showAdLink) {
                    findViewById<LinearLayout>(R.id.dialogDone).visibility = View.VISIBLE
                    unifiedNativeAd?.let { findViewById<TemplateView>(R.id.my_template).setNativeAd(it) }
                    findViewById<TextView>(R.id.item_done).setOnClickListener {
                        val intent = Intent(this@MainActivity, ModActivity::class.java)
                        intent.putExtra("item", item)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                        App.showInter()
                        findViewById<LinearLayout>(R.id.dialogDone).visibility = View.GONE
                        loadNative()
                    }
                } else {
                    val intent = Intent(this@MainActivity, ModActivity::class.java)
                    intent.putExtra("item", item)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }


            }
        })


        val linearScrollListener = object : LinearScrollListener(recyclerView.layoutManager as LinearLayoutManager){

            override fun loadMoreItems() {
               getNext()
            }

            override fun isLoading(): Boolean {
                return refresh
            }

        }

        recyclerView.setOnScrollListener(linearScrollListener)
        refresh = true
            viewModel.getMods().observeForever {
                refresh = false
                (findViewById<RecyclerView>(R.id.recyclerView)?.adapter as ModAdapter?)?.apply {
                    setList(it)
                    notifyDataSetChanged()
                }
            }



        loadNative()


        findViewById<LinearLayout>(R.id.dialogDone).setOnClickListener {
            findViewById<LinearLayout>(R.id.dialogDone).visibility = View.GONE
        }


    }

    fun loadNative(){
        AdLoader.Builder(this, resources.getString(R.string.nativ))
                .forUnifiedNativeAd { unifiedNativeAd ->
                    //Здесь появляется реклама
                    this.unifiedNativeAd = unifiedNativeAd

                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        //Здесь появляется ошибка при попытке загрузить объявление

                    }
                })
                .withNativeAdOptions(NativeAdOptions.Builder()
                        .build()).build().loadAd(AdRequest.Builder().build())
    }


    override fun onResume() {
        super.onResume()
        showRateDialog()
    }

    private fun showRateDialog() {
        val showRateKey = "show_rate_key"
        if (preferences!!.getBoolean(showRateKey, true)) {
            preferences!!.edit().putBoolean(showRateKey, false).apply()
            val context = this
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_rate, null, false)
            val ratingBar = view.findViewById<RatingBar>(R.id.rating_bar)
            val noButton = view.findViewById<TextView>(R.id.rateNo)
            val dialog = AlertDialog.Builder(context)
                    .setTitle(R.string.rate_title)
                    .setView(view)
                    .show()
            noButton.setOnClickListener { dialog.dismiss() }
            ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, rating, _ ->
                if (rating >= 4) {
                    val appPackageName = packageName
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                    } catch (anfe: ActivityNotFoundException) {
                        startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                    }

                }
                dialog.dismiss()
            }
        }
    }

    fun getNext(){
        refresh = true
        viewModel.getNextMods().observeForever{
            refresh = false
            (findViewById<RecyclerView>(R.id.recyclerView)?.adapter as ModAdapter?)?.apply {
                val positionStart = this.list.size
                list.addAll(it)
                this.notifyItemRangeInserted(positionStart, it.size)
            }
        }
    }

    override fun onBackPressed() {
        if (findViewById<LinearLayout>(R.id.dialogDone).visibility == View.VISIBLE)
            findViewById<LinearLayout>(R.id.dialogDone).visibility = View.GONE
        else super.onBackPressed()

    }


}
