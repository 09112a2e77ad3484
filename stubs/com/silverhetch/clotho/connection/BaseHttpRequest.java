package com.silverhetch.clotho.connection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for clotho's HTTP GET request (com.silverhetch clotho, which no registry serves).
 * Requests the URL with the given timeout in seconds and, for https, the given socket factory when
 * one is set; subclasses adjust the connection before it is opened. A failed connection gives a
 * result with code -1 and an empty body.
 */
public abstract class BaseHttpRequest implements WebRequest {
    private final String url;
    private final int timeoutSeconds;
    private final SSLSocketFactory sslSocketFactory;

    protected BaseHttpRequest(String url, int timeoutSeconds, SSLSocketFactory sslSocketFactory) {
        this.url = url;
        this.timeoutSeconds = timeoutSeconds;
        this.sslSocketFactory = sslSocketFactory;
    }

    public abstract void setupConnection(HttpURLConnection connection);

    @Override
    public HttpResult request() {
        HttpResult result = new HttpResult();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (sslSocketFactory != null && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            setupConnection(connection);
            result.code = connection.getResponseCode();
            InputStream in = result.code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            result.body = body.toByteArray();
        } catch (Exception e) {
            result.code = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    @Override
    public String url() {
        return url;
    }
}
