/*
 * Starts fetching full-screen ads when the Application is created and keeps the result and an
 * ad-display flag in static fields any screen can read. The fetch is asynchronous, so the field
 * holds an empty model until a response arrives; calculateTimeToShowAd turns canShowAd back on two
 * seconds after it was cleared.
 */
package com.elridor.app;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import com.elridor.apis.ServiceGenerator;
import com.elridor.model.FullScreenAdvertiseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PavitraRistaApp extends Application {

    public static FullScreenAdvertiseModel fullScreenAdvertiseModelData = new FullScreenAdvertiseModel();

    public static boolean canShowAd = true;

    @Override
    public void onCreate() {
        super.onCreate();
        getFullScreenAds();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    private static void getFullScreenAds() {
        Log.e("full screen ads", "called");
        ServiceGenerator.getAPIClass().FullScreenAds().enqueue(new Callback<FullScreenAdvertiseModel>() {
            @Override
            public void onResponse(Call<FullScreenAdvertiseModel> call, Response<FullScreenAdvertiseModel> response) {
                Log.e("full screen ads", "success");
                // On a non-2xx reply Retrofit's body() is null, so the field can end up null
                // rather than the empty model it started with.
                fullScreenAdvertiseModelData = response.body();
            }

            @Override
            public void onFailure(Call<FullScreenAdvertiseModel> call, Throwable t) {
                Log.e("full screen ads", "failed");
            }
        });
    }


    public static void calculateTimeToShowAd() {
        if (!canShowAd) {
            // The no-argument Handler binds to the calling thread's Looper, so this needs a thread
            // that has one, such as the main thread; each call made while the flag is false queues
            // another reset.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    canShowAd = true;
                }
            }, 2000);

        }

    }
}
