/*
 * Builds Retrofit implementations of AdminAPI and packages files as multipart parts for its upload
 * calls. Both getAPIClass overloads assemble a fresh Retrofit instance on every call with the same
 * base URL, lenient Gson and converter order, differing only in the OkHttp client: the no-argument
 * one waits up to 60 seconds for a read, the Context one up to two minutes. prepareFilePart
 * produces the MultipartBody.Part values that the registration and edit methods take.
 */
package com.elridor.apis;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elridor.helper.StringConverterFactory;

import java.io.File;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {


    public static AdminAPI getAPIClass() {
        // Lenient parsing lets Gson accept slightly malformed JSON, such as unquoted names,
        // instead of failing the call.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        return new Retrofit.Builder()
                .baseUrl(ApiURL.BASE_URL)
                .client(getHttpClient())
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(AdminAPI.class);
    }

    public static AdminAPI getAPIClass(Context context) {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        return new Retrofit.Builder()
                .baseUrl(ApiURL.BASE_URL)
                .client(getHttpClient(context))
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(AdminAPI.class);
    }

    @NonNull
    public static MultipartBody.Part prepareFilePart(String partName, String outputFileUri) {
        // The string is used as a file-system path, not parsed as a content URI; a missing file
        // fails only when OkHttp reads the body while sending the request.
        File file = new File(outputFileUri);
        String type = "";
        // The ".pdf" check is case-sensitive. Other names get a type guessed from their extension,
        // e.g. "photo.jpg" gives "image/jpeg"; one that can't be guessed is sent as plain bytes.
        if (file.getName().endsWith(".pdf")) {
            type = "application/pdf";
        } else {
            type = URLConnection.guessContentTypeFromName(file.getName());
        }
        if (type == null) {
            type = "application/octet-stream";
        }
        Log.e("mimeType", "==->" + file.getName() + "==->" + file.getAbsolutePath()+"==->"+outputFileUri);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse(type), file);
        // partName sets the form field name, while the file's own name becomes the filename in the
        // part header.
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    private static OkHttpClient getHttpClient() {
        // The builder starts from OkHttp's defaults and overrides only the two timeouts.
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).build();
    }

    private static OkHttpClient getHttpClient(Context context) {
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.MINUTES).build();
    }
}
