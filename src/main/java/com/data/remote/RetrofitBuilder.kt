/*
 * Provides one shared ApiService. Its first read builds Retrofit from a lazily made builder, which
 * adds a body-logging OkHttp client with 40-second connect and read timeouts, a lenient Gson
 * converter and a scalars converter, all against a fixed base URL.
 */
package com.data.remote

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.school.lfjc_uppal.onlineexam.api.ApiService
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitBuilder {

    // Addon path for endpoint urls or query params
    private const val baseApiUrl = "https://exam-portal.example/school_app/"
    const val appenderUrl = "ws_api_v2/"


    /**
     * Lenient mode lets Gson accept slightly malformed JSON instead of throwing.
     */
    private var gson: Gson = GsonBuilder()
        .setLenient()
        .create()

    private val retrofitBuilder: Retrofit.Builder by lazy {

        val interceptor = HttpLoggingInterceptor()

        interceptor.level = HttpLoggingInterceptor.Level.BODY

        val okkHttpClient = OkHttpClient.Builder()
        okkHttpClient.addInterceptor(interceptor)
        okkHttpClient.connectTimeout(40, TimeUnit.SECONDS)
        okkHttpClient.readTimeout(40, TimeUnit.SECONDS)


        Retrofit.Builder()
            .baseUrl(baseApiUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(okkHttpClient.build())
    }

    /**
     * Built once on first access; later reads reuse that same proxy.
     */
    val apiService: ApiService by lazy {
        retrofitBuilder
            .build()
            .create(ApiService::class.java)
    }

}
