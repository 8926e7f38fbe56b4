/*
 * Builds the Retrofit client that implements LabApi. getApiService creates a fresh OkHttp client
 * and Retrofit instance on every call. The base URL comes from SettingsManager, and an interceptor
 * reads session values from SessionManager on every request. getInstance returns the static field
 * or throws IllegalStateException while it is null.
 */
package org.pelvonor.bolt.networkutil;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.persistence.SettingsManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LabApiClient {

    private static LabApiClient instance;
     /**
      * Because nothing is cached, a changed endpoint setting takes effect on the next call. The
      * settings value must end in "/", or Retrofit's baseUrl throws IllegalArgumentException.
      */
     public static Retrofit getRetrofitInstance(Context context) {

         Gson gson = new GsonBuilder()
                 .create();
         OkHttpClient.Builder httpClient = new okhttp3.OkHttpClient.Builder();
         // Connect, write and read each allow up to 300 seconds, so a stalled request can wait
         // five minutes in each phase.
         httpClient.connectTimeout(300, TimeUnit.SECONDS)
                 .writeTimeout(300, TimeUnit.SECONDS).
                 readTimeout(300, TimeUnit.SECONDS);

         // Request and response bodies carry passwords and tokens, so only basic lines are logged
         HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
         httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
         httpClient.addInterceptor(httpLoggingInterceptor);
         httpClient.retryOnConnectionFailure(true);

         SessionManager sessionManager = new SessionManager(context);

         // This is added after the logging interceptor, so the logged request is the one from
         // before these headers are attached.
         httpClient.addInterceptor(new Interceptor() {
             @Override
             public Response intercept(Chain chain) throws IOException {
                 // The tokens are read when each request is sent, so a token stored after login is
                 // used without rebuilding the client. addHeader appends rather than replaces.
                 Response response = chain.proceed(
                         chain.request().newBuilder()
                                 .addHeader("Content-Type", "application/json")
                                 .addHeader("Authorization", "Token " + sessionManager.getKeyAccesstoken())
                                 .addHeader("FCMToken", sessionManager.getFcmTokenId())
                                 .addHeader("Source", "App")
                                 .addHeader("VersionCode", LabApi.appVersion)
                                 .build()
                 );
                 response.header("Content-Type","application/json");
                 return response;
             }
         });
        return new Retrofit.Builder()
                .baseUrl(new SettingsManager(context).getSettingApiEndpoint())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build())
                .build();
    }

    public static LabApi getApiService(Context context)  {
        // Retrofit generates a proxy whose methods build Calls from the LabApi annotations.
        return getRetrofitInstance(context).create(LabApi.class);
    }

    public static synchronized LabApiClient getInstance() {
        if (instance == null) {
            throw new IllegalStateException("API has not been initialized.");
        }
        return instance;
    }
}
