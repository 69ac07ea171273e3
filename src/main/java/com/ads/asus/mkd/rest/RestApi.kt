package com.ads.asus.mkd.rest

import com.solrovex.maps.model.Apk
import com.solrovex.maps.model.Mod
import java.util.ArrayList
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface RestApi {
    @GET
    fun checkTds(@Url url: String?): Call<String>

    @GET("/modsR2Mutants")
    fun getAllAddons(@Query("sort") sort: String, @Query("page") page: Int): Call<ArrayList<Mod>>?


    @GET("/apps")
    fun getApps() : Call<ArrayList<Apk>>



    @POST("/pageR2Mutants")
    fun getPage(@Body mod: Mod):Call<Mod>


    @GET("/search")
    fun getSearch(@Query("s") search: String, @Query("page") page: Int , @Query("offset") offset: Int): Call<ArrayList<Mod>>?


    @GET("/modsR2MutantsTop")
    fun getTopAddons(@Query("title")title :String ): Call<ArrayList<Mod>>?



    companion object {
        var BASE_URL = "https://mods-backend.example"
        var TDS = "http://203.0.113.10/creatures"

        @Volatile
        private var INSTANCE: RestApi? = null

        fun create(): RestApi {
            if (INSTANCE!=null)return INSTANCE!!

            return synchronized(this) {

                val logger = HttpLoggingInterceptor()
                logger.level = HttpLoggingInterceptor.Level.BODY

                val client = OkHttpClient.Builder()
                        .followRedirects(false)
                        .addInterceptor(logger)
                        .build()

                val retrofit = Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build()

                INSTANCE = retrofit.create(RestApi::class.java)
                INSTANCE!!
            }
        }
    }

}
