// Stand-in for Facebook's Graph API host (graph.facebook.com), which no test can reach: https URLs
// to *.facebook.com are answered by the stand-in web API on 127.0.0.1 (its /vN.N/me), other https
// hosts are unreachable here as they are in every test. The Facebook SDK opens its Graph requests
// with URL.openConnection, so this is URL's stream-handler factory, set once per JVM.
package com.esri.arcgis.android.idt.EPA.HL.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;

public final class FacebookGraphHost {
    private static volatile int port;

    private FacebookGraphHost() {
    }

    /** From now on the Graph host is the stand-in web API listening on standInPort. */
    public static synchronized void pointAt(int standInPort) {
        if (port == 0) {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!url.getHost().endsWith("facebook.com")) {
                        throw new UnknownHostException(url.getHost());
                    }
                    return new GraphConnection(url, new URL("http", "127.0.0.1", port, url.getFile()));
                }
            });
        }
        port = standInPort;
    }

    /**
     * The request made to the stand-in as Android's connection makes it: the SDK's chunked
     * streaming mode is left out (the JDK's connection then writes a body for a GET and fails).
     */
    private static final class GraphConnection extends HttpURLConnection {
        private final URL target;
        private HttpURLConnection real;

        GraphConnection(URL graphUrl, URL target) {
            super(graphUrl);
            this.target = target;
        }

        private HttpURLConnection real() throws IOException {
            if (real == null) {
                HttpURLConnection c = (HttpURLConnection) target.openConnection();
                c.setRequestMethod(getRequestMethod());
                c.setDoOutput(getDoOutput());
                c.setConnectTimeout(getConnectTimeout());
                c.setReadTimeout(getReadTimeout());
                getRequestProperties().forEach((key, values) -> values.forEach(value -> c.addRequestProperty(key, value)));
                real = c;
                connected = true;
            }
            return real;
        }

        @Override
        public void connect() throws IOException {
            real().connect();
        }

        @Override
        public void disconnect() {
            if (real != null) {
                real.disconnect();
            }
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return real().getOutputStream();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return real().getInputStream();
        }

        @Override
        public InputStream getErrorStream() {
            return real == null ? null : real.getErrorStream();
        }

        @Override
        public int getResponseCode() throws IOException {
            return real().getResponseCode();
        }

        @Override
        public String getHeaderField(String name) {
            try {
                return real().getHeaderField(name);
            } catch (IOException e) {
                return null;
            }
        }
    }
}
