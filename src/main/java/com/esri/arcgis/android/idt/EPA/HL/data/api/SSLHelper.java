/*
 * Builds an SSLSocketFactory whose trust decisions rest on X.509 certificates bundled as app
 * assets. getSocketFactory calls generateKeyStore, which calls getCertificateFromAssets; that
 * copies each ".cer" asset into the app's files directory on first use and then parses the copy.
 * The parsed certificates go into an empty PKCS12 key store from the "BC" provider, which
 * initializes a default-algorithm TrustManagerFactory whose first trust manager is wrapped and
 * installed in a TLS context. The factory stays in a static field, so getTmf returns the one from
 * the latest getSocketFactory call, or null before any call.
 */
package com.esri.arcgis.android.idt.EPA.HL.data.api;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLHelper {

    private static final String TAG = "SSLHelper";
    /**
     * Replaced on every getSocketFactory call and null until the first one.
     */
    private static TrustManagerFactory tmf;

    /**
     * Each name is read as name + ".cer" and also becomes that certificate's key store alias, so
     * index i here matches index i of the loaded certificate array.
     */
    private static final String[] cerNames = {
            "ienv_mobile_20231206",
            "ienv_20231213",
            "ienv_mobile_20240802",
            "ienv_20240802",
            "ienv_mobile_20250718",
            "ienv_20250718",
            "onestop_20240802",
            "ienv_mobile_20260526"
    };

    /**
     * Copies in 1024-byte chunks until read returns 0 or less, and closes both streams in the
     * finally block. Exceptions during the copy are printed rather than thrown, so only close
     * failures reach the caller.
     */
    private static void copyInputStreamToFile(InputStream in, File file) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                out.close();
            }
            in.close();
        }
    }

    private static KeyStore generateKeyStore(Context context, String[] cerNames)
            throws IOException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, CertificateException {

        Certificate[] caArray = getCertificateFromAssets(context, cerNames);

        KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
        // Loading with null initializes an empty store, which must happen before
        // setCertificateEntry or the store rejects the call.
        keyStore.load(null, null);
        if (caArray != null) {
            // import all server certificate into local keystore
            for (int j = 0; j < caArray.length; j++) {
                // A null slot is a certificate that could not be opened or parsed; skipping it
                // keeps the rest. For example, if one of the eight assets is missing, the store
                // holds the other seven.
                if (caArray[j] != null) {
                    keyStore.setCertificateEntry(cerNames[j], caArray[j]);
                }
            }
        }

        return keyStore;
    }

    // Loads each certificate from the files directory, copying it there from the assets first if missing
    private static Certificate[] getCertificateFromAssets(Context context, String[] cerNames) throws CertificateException {

        // Returning null here leaves generateKeyStore with an empty key store.
        if (cerNames == null) {
            return null;
        }

        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Certificate[] certificates = new Certificate[cerNames.length];

        File file;
        InputStream caInput = null;
        for (int i = 0; i < cerNames.length; i++) {

            try {
                String path = context.getFilesDir().getPath() + "/" + cerNames[i] + ".cer";
                file = new File(path);
                // Only the first run copies from assets; afterwards an existing file in the files
                // directory is parsed instead of the asset.
                if (!file.exists()) {
                    caInput = context.getAssets().open(cerNames[i] + ".cer");
                    file.createNewFile();
                    copyInputStreamToFile(caInput, file);
                }

                // The asset stream was already closed by copyInputStreamToFile, so the variable is
                // reused for the copied file.
                caInput = new FileInputStream(file);
                certificates[i] = certificateFactory.generateCertificate(caInput);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (caInput != null) {
                    try {
                        caInput.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return certificates;
    }

    public static SSLSocketFactory getSocketFactory(Context context) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException {

        KeyStore keyStore = SSLHelper.generateKeyStore(context, cerNames);

        tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);

        // Only the first trust manager is used, and it is cast to X509TrustManager; the result is
        // built from the bundled certificates rather than the system store.
        final X509TrustManager origTrustmanager = (X509TrustManager) tmf.getTrustManagers()[0];
        // Every method of the wrapper passes its arguments unchanged to the original trust
        // manager.
        TrustManager[] wrappedTrustManagers = {
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        origTrustmanager.checkClientTrusted(chain, authType);
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

                        origTrustmanager.checkServerTrusted(chain, authType);
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return origTrustmanager.getAcceptedIssuers();
                    }
                }
        };
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // A null key manager list means no client certificate is presented, and a null random
        // source selects the default one.
        sslContext.init(null, wrappedTrustManagers, null);

        return sslContext.getSocketFactory();
    }

    public static TrustManagerFactory getTmf() {
        return tmf;
    }
}
