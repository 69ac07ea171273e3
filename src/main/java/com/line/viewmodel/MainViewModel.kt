/*
 * Turns RestApi calls into LiveData: post enqueues a call and posts one value, either the
 * extracted answer or the fallback. checkTds answers with the body, else the redirect's Location
 * header, else an empty string.
 */
package com.line.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ads.asus.mkd.rest.RestApi
import com.solrovex.maps.model.Mod
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainViewModel {

    /**
     * getMods resets this to 0, so the pre-increment in getNextMods asks for page 1 first.
     */
    private var page = 0

    fun getMods(): MutableLiveData<ArrayList<Mod>> {
        page = 0
        return getNextMods()
    }

    fun getNextMods() = RestApi.create().getAllAddons("new", ++page)!!.post(arrayListOf())

    fun checkTds(url: String) = RestApi.create().checkTds(url).post("") { it.body() ?: it.headers()["Location"] }
}

fun <T> Call<T>.post(fallback: T, answer: (Response<T>) -> T? = { it.body() }): MutableLiveData<T> {
    val liveData = MutableLiveData<T>()
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            liveData.postValue(answer(response) ?: fallback)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            liveData.postValue(fallback)
        }
    })
    return liveData
}
