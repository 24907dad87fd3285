/*
 * Builds Retrofit services against the server_url base address, one factory for XML bodies and one
 * for JSON; each call builds a new Retrofit instance with a fresh handler.
 */
package com.daldeno.webservices;

import android.os.Handler;
import android.os.Looper;

import com.daldeno.R;
import com.daldeno.application.MyApp;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Retrofit services on the server_url address. Callbacks run on the main thread.
 */
public class ServiceGenerator {

    private static Retrofit.Builder builder() {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(MyApp.Companion.getApp().getString(R.string.server_url))
                .callbackExecutor(handler::post);
    }

    public static <S> S createXMLService(Class<S> serviceClass) {
        // The non-strict SimpleXML converter skips XML elements that have no field in the model
        // instead of failing the whole parse.
        return builder().addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
                .build().create(serviceClass);
    }

    public static <S> S createJSONService(Class<S> serviceClass) {
        return builder().addConverterFactory(GsonConverterFactory.create())
                .build().create(serviceClass);
    }
}
