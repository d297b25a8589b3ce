/*
 * Declares the backend calls as a Retrofit interface, each method binding one ApiURL path,
 * resolved under ServiceGenerator's base URL, to its request encoding and response model. Most
 * calls send form-encoded fields; registration and profile editing send multipart bodies so that
 * profile image, biodata and kundli files travel with the text fields. Nothing runs until
 * ServiceGenerator.getAPIClass builds an implementation and a caller executes or enqueues the
 * returned Call, whose body the registered converters decode into the model type.
 */
package com.elridor.apis;

import com.elridor.model.AllAdsModel;
import com.elridor.model.AllSamajModel;
import com.elridor.model.AppModel;
import com.elridor.model.CommonModel;
import com.elridor.model.FullScreenAdvertiseModel;
import com.elridor.model.SampleModelClass;
import com.elridor.model.UserMatchesModel;
import com.elridor.model.VerifyOTPModel;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface AdminAPI {

    /**
     * The response type is Void, so the body is discarded and a caller learns only the HTTP
     * outcome; the entered code is then sent with the same mobile_no through VerifyOTP.
     */
    @FormUrlEncoded
    @POST(ApiURL.SEND_OTP)
    Call<Void> SendOTP(@Field("mobile_no") String mobileNo);

    @FormUrlEncoded
    @POST(ApiURL.OTP_VERFICATION)
    Call<VerifyOTPModel> VerifyOTP(@Field("mobile_no") String mobileNo, @Field("otp") String otp);

    /**
     * Each String or int part is turned into a request body by the first converter in
     * ServiceGenerator's list that accepts it, and StringConverterFactory is registered ahead of
     * Gson. The three file parts carry no name here because a MultipartBody.Part already holds its
     * form name, set in ServiceGenerator.prepareFilePart; Retrofit leaves out a part passed as
     * null, so the request is built without that file.
     */
    @Multipart
    @POST(ApiURL.REGISTER_USER)
    Call<SampleModelClass> UserRegistration(@Part("firstname") String firstname,
                                            @Part("lastname") String lastname,
                                            @Part("email") String email,
                                            @Part("gender") String gender,
                                            @Part("dob") String dob,
                                            @Part("height") String height,
                                            @Part("weight") String weight,
                                            @Part("contact_no") String contact_no,
                                            @Part("address") String address,
                                            @Part("country_id") String country_id,
                                            @Part("state_id") String state_id,
                                            @Part("city_id") String city_id,
                                            @Part("samaj_id") String samaj_id,
                                            @Part MultipartBody.Part profile_image,
                                            @Part MultipartBody.Part biodata,
                                            @Part MultipartBody.Part kundli,
                                            @Part("father_name") String father_name,
                                            @Part("mother_name") String mother_name,
                                            @Part("total_members") String total_members,
                                            @Part("has_brothers") String has_brothers,
                                            @Part("has_sisters") String has_sisters,
                                            @Part("education") String education,
                                            @Part("occupation") String occupation,
                                            @Part("status") int status
    );


    /**
     * Takes the same parts as UserRegistration with user_id placed first and posts to a different
     * path; as there, a null file part is omitted, so only the files actually passed are uploaded.
     */
    @Multipart
    @POST(ApiURL.EDIT_USER)
    Call<SampleModelClass> EditRegistration(@Part("user_id") String user_id,
                                            @Part("firstname") String firstname,
                                            @Part("lastname") String lastname,
                                            @Part("email") String email,
                                            @Part("gender") String gender,
                                            @Part("dob") String dob,
                                            @Part("height") String height,
                                            @Part("weight") String weight,
                                            @Part("contact_no") String contact_no,
                                            @Part("address") String address,
                                            @Part("country_id") String country_id,
                                            @Part("state_id") String state_id,
                                            @Part("city_id") String city_id,
                                            @Part("samaj_id") String samaj_id,
                                            @Part MultipartBody.Part profile_image,
                                            @Part MultipartBody.Part biodata,
                                            @Part MultipartBody.Part kundli,
                                            @Part("father_name") String father_name,
                                            @Part("mother_name") String mother_name,
                                            @Part("total_members") String total_members,
                                            @Part("has_brothers") String has_brothers,
                                            @Part("has_sisters") String has_sisters,
                                            @Part("education") String education,
                                            @Part("occupation") String occupation,
                                            @Part("status") int status);

    /**
     * All six values go out as form fields of type String, so the age bounds, like every id here,
     * must be converted to text before the call. Retrofit drops a null field from the form instead
     * of sending it empty.
     */
    @FormUrlEncoded
    @POST(ApiURL.MAIN_MATCHES)
    Call<UserMatchesModel> UserMatches(@Field("user_id") String user_id,
                                       @Field("gender") String gender,
                                       @Field("samaj_id") String samaj_id,
                                       @Field("start_age") String start_age,
                                       @Field("end_age") String end_age,
                                       @Field("filter") String filter);

    /**
     * These are the only two GET calls and take no parameters, so the path alone decides what
     * comes back.
     */
    @GET(ApiURL.GET_SAMAJ)
    Call<AllSamajModel> GetAllSamaj();

    @GET(ApiURL.FULL_SCREEN_ADS)
    Call<FullScreenAdvertiseModel> FullScreenAds();

    /**
     * Country, state and city lookups all parse into CommonModel, so the three lists share one
     * shape; country_id is sent for countries and states, state_id for cities.
     */
    @FormUrlEncoded
    @POST(ApiURL.GET_COUNTRY)
    Call<CommonModel> GetAllCountry(@Field("country_id") String country_id);

    @FormUrlEncoded
    @POST(ApiURL.GET_STATE)
    Call<CommonModel> GetAllState(@Field("country_id") String country_id);

    @FormUrlEncoded
    @POST(ApiURL.GET_CITY)
    Call<CommonModel> GetAllCity(@Field("state_id") String state_id);


    /**
     * Returns UserMatchesModel, the same model as UserMatches and GetFavourite, so a single user's
     * details arrive in the structure used for match lists.
     */
    @FormUrlEncoded
    @POST(ApiURL.SELECTED_USERS_PROFILE)
    Call<UserMatchesModel> SelectedUserDetails(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST(ApiURL.SMALL_SCREEN_ADS)
    Call<AllAdsModel> getAllSmallAds(@Field("filter") String filter);

    /**
     * Add and remove post the identical user_id and favorite_id pair, differ only in path and both
     * answer with AppModel; the stored list itself is read through GetFavourite.
     */
    @FormUrlEncoded
    @POST(ApiURL.ADD_TO_FAVIOURITE)
    Call<AppModel> AddToFavourite(@Field("user_id") String user_id,
                                  @Field("favorite_id") String favorite_id);

    @FormUrlEncoded
    @POST(ApiURL.GET_FAVOURITE)
    Call<UserMatchesModel> GetFavourite(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST(ApiURL.REMOVE_FAVOURITE)
    Call<AppModel> RemoveToFavourite(@Field("user_id") String user_id,
                                     @Field("favorite_id") String favorite_id);
}
