/*
 * Declares the HTTP endpoints the app uses through Retrofit. Each method returns a Call that sends
 * nothing until it is executed or enqueued, for example through RetroCall.serviceCall.
 */
package com.pellalia.school.Network;

import android.os.ResultReceiver;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Tag;
import retrofit2.http.Url;

public interface RetrofitApi {

    @GET("/api/users?")
    Call<Object> getUserList(@Query("page") String pageNum);

    /**
     * The name and the file go out as separate parts of one multipart body.
     */
    @Multipart
    @POST("user/updateprofile")
    Call<ResponseBody> updateProfile(@Part("full_name") RequestBody description,
                                     @Part MultipartBody.Part file);

    @POST("/event/store")
    Call<ResponseBody> uploadMultipleFiles(
            @Body RequestBody requestBody);

    /**
     * The whole target comes from the url argument, and the map is written as the request body by
     * the converter configured on the Retrofit instance.
     */
    @POST
    Call<Object> getData(@Url String url, @Body HashMap<String, String> requestBody);


    /**
     * The ResultReceiver travels as the request's tag; it is not sent.
     */
    @POST
    Call<Object> getDataFromServer(@Url String url, @Body HashMap<String, Object> requestBody, @Tag ResultReceiver resultReceiver);
}
