/*
 * Builds and holds an OkHttpClient: the constructor stores the context and calls the short
 * initOkHttpClient, which forwards fixed defaults to the full builder method. Failures are logged,
 * not thrown, so okHttpClient can be null after construction and callers must allow for that.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class BaseApiHelper {
    private static final String TAG = BaseApiHelper.class.getSimpleName();

    public Context mContext;
    public OkHttpClient okHttpClient;


    public BaseApiHelper(Context context) {
        try {
            // A null context returns early and leaves both fields null.
            if (context == null) {
                Log.e(TAG, "BaseApiHelper: Context cannot be NULL");
                return;
            }
            mContext = context;
            // initOkHttpClient is overridable and runs during construction, so a subclass override
            // executes before that subclass's own fields are initialized.
            okHttpClient = initOkHttpClient(context);
        } catch (Exception e) {
            // Any exception from the SSL setup ends up here, and okHttpClient then stays null.
            Log.e(TAG, "BaseApiHelper: init failure", e);
        }
    }


    public OkHttpClient initOkHttpClient(Context context) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
        // Defaults: 20-second connect, read and write timeouts, custom SSL on, logging off.
        return initOkHttpClient(context, 20, 20, 20, true, false);
    }

    public void printLog(String tag, String message, String characterSet) {

    }

    public OkHttpClient initOkHttpClient(Context context, int cSec, int rSec, int wSec, boolean needSsl, boolean needInterceptor) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder
                .connectTimeout(cSec, timeUnit)
                .readTimeout(rSec, timeUnit)
                .writeTimeout(wSec, timeUnit);

        if (needSsl) {
            // The socket factory and the first trust manager from SSLHelper are paired; the cast
            // throws ClassCastException if that first manager is not an X509TrustManager.
            builder.sslSocketFactory(SSLHelper.getSocketFactory(context), (X509TrustManager) SSLHelper.getTmf().getTrustManagers()[0]);
        }

        if (needInterceptor) {
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
            // BASIC logs only the request and response lines, not headers or bodies, and sits in
            // the application interceptor chain.
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.interceptors().add(logInterceptor);
        }

        return builder.build();
    }

}
