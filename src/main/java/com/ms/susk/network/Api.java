/*
 * Describes, for Retrofit, one multipart form upload of a person's details and two files,
 * returning a Call whose response body is converted into UpdateFromModel.
 */
package com.ms.susk.network;

import com.ms.susk.model.UpdateFromModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface Api {

    /**
     * Posts to insertuser relative to the Retrofit base URL. Text parts take their names from the
     * annotations, while image and attach, left unnamed, carry their own part names. Nothing is
     * sent until the Call is executed or enqueued.
     */
    @Multipart
    @POST("insertuser")
    Call<UpdateFromModel> updateform(
           @Part("fname") RequestBody fname,
           @Part("gender") RequestBody gender,
           @Part("age") RequestBody age,
           @Part("mobileno") RequestBody mobileno,
           @Part("email") RequestBody email,
           @Part("aadhar") RequestBody  aadhar,
           @Part("houseno") RequestBody houseno,
           @Part("streetno") RequestBody streetno,
           @Part("city") RequestBody city,
           @Part("block") RequestBody block,
           @Part("district") RequestBody district,
           @Part("state") RequestBody state,
           @Part("pincode") RequestBody pincode,
           @Part("cname")RequestBody  cname,
           @Part("MOBILE")RequestBody  MOBILE,
           @Part("other")RequestBody  other,
            @Part MultipartBody.Part image,
            @Part MultipartBody.Part attach,
           @Part("geolocation") RequestBody  geolocation
    );
}
