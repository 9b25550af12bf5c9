package app.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import app.config.AppConfig;

/**
 * ApiService defines the onboarding API endpoints.
 * 
 * This interface uses Retrofit annotations (@POST, @Field) to define
 * all onboarding API endpoints and their parameters.
 * 
 * Methods return RxJava Observable for asynchronous processing.
 *
 */
public interface ApiService {

    /**
     * Shared Companion instance so callers can write ApiService.companion.createService() without
     * building their own.
     */
    Companion companion = Companion.instance;

    /**
     * Submits the mobile number, location and firm details.
     * 
     * @param token Authentication token
     * @param partnerId Partner's unique identifier
     * @param partnerApiKey Partner's API key
     * @param merchantCode Merchant identifier
     * @param mobile Mobile number
     * @param lat Latitude for location
     * @param lng Longitude for location
     * @param firmName Name of the business/firm
     * @param email Email address
     * @param validatePackage Package name for validation
     * @param versionName Version name
     * @return Observable containing the server response
     */
    @POST("api/v1/service/onboard/sdk/onboardmobileapi/index")
    @FormUrlEncoded
    public Observable<Object> registerMobile(@Field("token") String token,
            @Field("partnerid") String partnerId,
            @Field("partnerapikey") String partnerApiKey,
            @Field("merchantcode") String merchantCode,
            @Field("mobile") String mobile,
            @Field("lat") String lat,
            @Field("lng") String lng,
            @Field("firmname") String firmName,
            @Field("email") String email,
            @Field("validate_package") String validatePackage,
            @Field("version_name") String versionName);

    /**
     * Sends Aadhaar OTP to the given Aadhaar number.
     * 
     * @param token Authentication token
     * @param partnerId Partner's unique identifier
     * @param partnerApiKey Partner's API key
     * @param merchantCode Merchant identifier
     * @param aadhaar Aadhaar number to send OTP to
     * @return Observable containing the server response
     */
    @POST("api/v1/service/onboard/sdk/onboardmobileapi/sendAadhaarOtp")
    @FormUrlEncoded
    public Observable<Object> sendAadhaarOtp(@Field("token") String token,
            @Field("partnerid") String partnerId,
            @Field("partnerapikey") String partnerApiKey,
            @Field("merchantcode") String merchantCode,
            @Field("aadhaar") String aadhaar);

    /**
     * Sends captured Aadhaar details to the server.
     * 
     * @param token Authentication token
     * @param partnerId Partner's unique identifier
     * @param partnerApiKey Partner's API key
     * @param merchantCode Merchant identifier
     * @param key Key value
     * @param encode Encoded aadhaar string
     * @param aadhaar Aadhaar number
     * @param data Additional data for aadhaar verification
     * @return Observable containing the server response
     */
    @POST("api/v1/service/onboard/sdk/onboardmobileapi/captureDetails")
    @FormUrlEncoded
    public Observable<Object> captureDetails(@Field("token") String token,
            @Field("partnerid") String partnerId,
            @Field("partnerapikey") String partnerApiKey,
            @Field("merchantcode") String merchantCode,
            @Field("key") String key,
            @Field("encode") String encode,
            @Field("aadhaar") String aadhaar,
            @Field("data") String data);

    /**
     * Verifies Aadhaar using front and back images.
     * 
     * @param token Authentication token
     * @param partnerId Partner's unique identifier
     * @param partnerApiKey Partner's API key
     * @param merchantCode Merchant identifier
     * @param state State code
     * @param stateName State name
     * @param frontImage Front image of Aadhaar
     * @param backImage Back image of Aadhaar
     * @return Observable containing the server response
     */
    @POST("api/v1/service/onboard/sdk/onboardmobileapi/addharVerification")
    @FormUrlEncoded
    public Observable<Object> verifyAadhaar(@Field("token") String token,
            @Field("partnerid") String partnerId,
            @Field("partnerapikey") String partnerApiKey,
            @Field("merchantcode") String merchantCode,
            @Field("state") int state,
            @Field("state_name") String stateName,
            @Field("front") String frontImage,
            @Field("back") String backImage);

    /**
     * Verifies PAN card details.
     * 
     * @param token Authentication token
     * @param partnerId Partner's unique identifier
     * @param partnerApiKey Partner's API key
     * @param merchantCode Merchant identifier
     * @param pan PAN card number to verify
     * @return Observable containing the server response
     */
    @POST("api/v1/service/onboard/sdk/onboardmobileapi/panVerification")
    @FormUrlEncoded
    public Observable<Object> verifyPan(@Field("token") String token,
            @Field("partnerid") String partnerId,
            @Field("partnerapikey") String partnerApiKey,
            @Field("merchantcode") String merchantCode,
            @Field("pan") String pan);

    /**
     * Uploads PAN card image for verification.
     * 
     * @param token Authentication token
     * @param partnerId Partner's unique identifier
     * @param partnerApiKey Partner's API key
     * @param merchantCode Merchant identifier
     * @param encodedImage PAN card image
     * @return Observable containing the server response
     */
    @POST("api/v1/service/onboard/sdk/onboardmobileapi/panImageVerification")
    @FormUrlEncoded
    public Observable<Object> uploadPanImage(@Field("token") String token,
            @Field("partnerid") String partnerId,
            @Field("partnerapikey") String partnerApiKey,
            @Field("merchantcode") String merchantCode,
            @Field("file") String encodedImage);

    /**
     * Updates user details.
     * 
     * @param token Authentication token
     * @param partnerId Partner's unique identifier
     * @param partnerApiKey Partner's API key
     * @param merchantCode Merchant identifier
     * @param dateOfBirth Date of birth
     * @param address Address
     * @param pin PIN code
     * @param city City
     * @param email Email address
     * @param firmName Name of the business/firm
     * @param shopAddress Shop address
     * @return Observable containing the server response
     */
    @POST("api/v1/service/onboard/sdk/onboardmobileapi/updateDetails")
    @FormUrlEncoded
    public Observable<Object> updateDetails(
            @Field("token") String token,
            @Field("partnerid") String partnerId,
            @Field("partnerapikey") String partnerApiKey,
            @Field("merchantcode") String merchantCode,
            @Field("dob") String dateOfBirth,
            @Field("address") String address,
            @Field("pincode") String pin,
            @Field("city") String city,
            @Field("email") String email,
            @Field("firmname") String firmName,
            @Field("shop_address") String shopAddress);

    /**
     * Companion object for ApiService.
     * Provides a factory method to create an instance of the API service.
     */
    public static final class Companion {
        /**
         * Single shared factory; createService still builds a new Retrofit and service on every
         * call.
         */
        public static final Companion instance = new Companion();

        /**
         * Creates and configures an ApiService instance.
         * 
         * This method:
         * 1. Sets up RxJava2 adapter factory
         * 2. Configures GSON converter for JSON serialization
         * 3. Sets the base URL from AppConfig
         * 4. Returns a configured ApiService instance
         * 
         * @return Configured ApiService instance
         */
        public final ApiService createService() {
            // Build the Gson instance used by the converter
            GsonBuilder gsonBuilder = new GsonBuilder();
            // The GsonBuilder call must come before create(), since the Gson instance is fixed
            // once built.
            gsonBuilder.setLenient();
            // This Gson is used for every response body, which these endpoints expose as a plain
            // Object.
            Gson gson = gsonBuilder.create();

            // Initialize Retrofit builder with GSON converter
            Retrofit retrofit = new Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(AppConfig.Companion.getBaseUrl())
                    .build();
            
            // Create and return the API service
            return retrofit.create(ApiService.class);
        }
    }
}
