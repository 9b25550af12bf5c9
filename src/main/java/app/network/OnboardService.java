/*
 * Retrofit interface for the onboarding API: each method describes one POST whose return value is
 * a Call<JsonObject> that the caller must execute or enqueue, with the reply parsed by the Gson
 * converter of the Retrofit that created the service. The relative paths resolve against that
 * Retrofit's base URL, and RetrofitClient builds two with different bases. Form methods send each
 * argument as a url-encoded field under the name in @Field, and Retrofit leaves out a field whose
 * value is null.
 */
package app.network;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface OnboardService {
    /**
     * The secretKey argument is sent under the partnerapikey field name, next to a pipe field.
     */
    @POST("api/v1/service/onboard/sdk/onboardmobileapi/index")
    @FormUrlEncoded
    Call<JsonObject> submitMobileIndex(
            @Field("token") String token,
            @Field("pipe") String pipe,
            @Field("partnerid") String partnerId,
            @Field("partnerapikey") String secretKey,
            @Field("merchantcode") String merchantCode,
            @Field("mobile") String mobile,
            @Field("lat") String lat,
            @Field("lng") String lng,
            @Field("firmname") String firmName,
            @Field("email") String email,
            @Field("validate_package") String validatePackage,
            @Field("version_name") String versionName);

    /**
     * The image travels as a plain form field named file, so it must already be a string, with its
     * kind given in type.
     */
    @POST("api/v1/service/onboard/sdk/onboardmobileapi/panImageVerification")
    @FormUrlEncoded
    Call<JsonObject> uploadPanImage(
            @Field("token") String token,
            @Field("partnerid") String partnerId,
            @Field("partnerapikey") String secretKey,
            @Field("merchantcode") String merchantCode,
            @Field("type") String panType,
            @Field("file") String base64Image);

    /**
     * The state code is sent as text here, and a type field names the card kind.
     */
    @POST("api/v1/service/onboard/sdk/onboardmobileapi/addharVerification")
    @FormUrlEncoded
    Call<JsonObject> verifyAadhaarCard(
            @Field("token") String token,
            @Field("partnerid") String partnerId,
            @Field("partnerapikey") String secretKey,
            @Field("merchantcode") String merchantCode,
            @Field("state") String stateCode,
            @Field("state_name") String stateName,
            @Field("front") String frontImage,
            @Field("back") String backImage,
            @Field("type") String cardType);

    @Multipart
    @POST("uploadImage_pan")
    Call<JsonObject> uploadPanImageParts(
            @Part("pId") RequestBody partnerId,
            @Part("mCode") RequestBody merchantCode,
            @Part("token") RequestBody token,
            @Part MultipartBody.Part fileBody);
}
