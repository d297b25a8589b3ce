package com.elridor.apis;

/**
 * Endpoint paths have no leading slash, so Retrofit resolves them under /api/ instead of at the
 * host root. BASE_URL must keep its trailing slash, because Retrofit rejects a base URL without
 * one. The system property elridor.api.url replaces BASE_URL, e.g. to reach a local backend.
 */
public class ApiURL {

    public static final String BASE_URL = System.getProperty("elridor.api.url", "https://service.example/api/");

    /**
     * Each file URL ends with "/" so that a stored file name can be appended directly.
     */
    public static final String IMAGE_URL = "https://service.example/userfiles/ProfileImgs/"; //profile images
    public static final String BIO_DATA_URL = "https://service.example/userfiles/Biodatas/";
    public static final String KUNDLI_DATA_URL = "https://service.example/userfiles/Kundalies/";
    public static final String SMALL_AD_IMAGE_URL = "https://service.example/userfiles/Ads/App/SmallBlock/small/";


    public static final String SEND_OTP = "user/sendOTP";
    public static final String OTP_VERFICATION = "user/verifyOTP";
    public static final String GET_SAMAJ = "samaj/getAllSamaj";
    public static final String GET_COUNTRY = "area/getCountries";
    public static final String GET_STATE = "area/getStateByCountry";
    public static final String GET_CITY = "area/getCitiesByState";
    public static final String REGISTER_USER = "user/register";
    public static final String EDIT_USER = "user/updateDetails";

    public static final String MAIN_MATCHES = "user/getHomeScreenMatches";
    public static final String SELECTED_USERS_PROFILE = "user/getUserDetails";
    public static final String SMALL_SCREEN_ADS = "ads/AllSmallAds";
    public static final String FULL_SCREEN_ADS = "ads/getFullscreenAds";

    public static final String ADD_TO_FAVIOURITE = "user/AddToFavorites";
    public static final String GET_FAVOURITE = "user/getFavorites";
    public static final String REMOVE_FAVOURITE = "user/RemoveFromFavorites";

    public static final String AGE_FILTER = "filter/getUsersBasedonAgeGroup";
    public static final String GENDER_FILTER = "filter/getUserByGender";
    public static final String SAMAJ_FILTER = "filter/getUserBySamaj";
}
