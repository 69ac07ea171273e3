/*
 * Shows one mod: the Mod from intent extra "item" goes to getPage, and the observer fills title
 * and description from the answer, or from that same Mod when the call fails or gives no body.
 */
package com.solrovex.maps

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ads.asus.mkd.rest.RestApi
import com.line.viewmodel.post
import com.solrovex.maps.model.Mod

class ModActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mod)
        val item = intent.getSerializableExtra("item") as Mod
        RestApi.create().getPage(item).post(item).observe(this) {
            findViewById<TextView>(R.id.title).text = it.title
            findViewById<TextView>(R.id.description).text = it.description
        }
    }
}
