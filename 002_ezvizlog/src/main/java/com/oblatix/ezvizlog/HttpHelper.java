/*
 * Posts batches of event JSON strings to the log server as one JSON array and returns either the
 * HTTP status or a negative code. All state is static: init supplies the LogCore whose options may
 * carry a custom SSL socket factory, and setLogServer sets the base address. Both must run before
 * a submit can reach the network. Without a custom factory, each HTTPS connection uses a factory
 * built on that call from the platform's default X509 trust manager.
 */
package com.oblatix.ezvizlog;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTP通信类
 */
class HttpHelper {
    private static Context context;
    private static LogCore core;
    private static String logServer;
    private static SSLSocketFactory sslSocketFactory;

    static void init(Context context, LogCore core) {
        HttpHelper.context = context;
        HttpHelper.core = core;
    }

    static void setLogServer(String logServer) {
        HttpHelper.logServer = logServer;
    }

    private static final int TIMEOUT = 20 * 1000;

    static int submit(List<String> contents) {
        return submit(contents, null);
    }

    /**
     * Result codes: -1 for null or empty contents, -2 when no server is set, -3 when any exception
     * occurs, and otherwise the response status, such as 200.
     */
    static int submit(List<String> contents, String systemName) {
        if (contents == null || contents.size() == 0) return -1;
        LogHelper.d("http submit > size " + contents.size());
        HttpURLConnection con = null;
        BufferedOutputStream os = null;
        int result = -3;
        int index = 0;
        try {
            String url = getLogApi();
            if (TextUtils.isEmpty(url)) return -2;
            if (!TextUtils.isEmpty(systemName)) {
                // Keeps an existing query string intact: a URL that already holds "?" gets
                // "&systemName=", and any other URL gets "?systemName=".
                if (url.contains("?")) {
                    url += "&systemName=" + systemName;
                } else {
                    url += "?systemName=" + systemName;
                }
            }
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setConnectTimeout(TIMEOUT);
            con.setReadTimeout(TIMEOUT);
            if (con instanceof HttpsURLConnection) {
                final HttpsURLConnection sCon = (HttpsURLConnection) con;
                // Reads core's options, so init must run before any HTTPS submit; a factory set in
                // the options takes priority over the default one.
                SSLSocketFactory s = core.mOptions.sSLSocketFactory != null ? core.mOptions.sSLSocketFactory : getSslSocketFactory();
                sCon.setSSLSocketFactory(s);
                sCon.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            }
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            // Batches of more than ten strings are gzip-compressed, so eleven events go compressed
            // and ten go as plain application/json; both branches write the same array body.
            if (contents.size() > 10) {
                con.setRequestProperty("Content-Type", "multipart/form-data");
                con.setRequestProperty("Content-Encoding", "gzip");
                con.setRequestProperty("Accept-Encoding", "gzip");
                os = new BufferedOutputStream(new GZIPOutputStream(con.getOutputStream()));
                os.write('[');
                for (String json : contents) {
                    if (index > 0) os.write(',');
                    // Elements are written as they are, so each string must already be a complete
                    // JSON value for the body to parse as an array such as [a,b].
                    os.write(json.getBytes());
                    index++;
                    LogHelper.d("http submit gz > " + index + " " + json);
                }
                os.write(']');
            } else {
                con.setRequestProperty("Content-Type", "application/json");
                os = new BufferedOutputStream(con.getOutputStream());
                os.write('[');
                for (String json : contents) {
                    if (index > 0) os.write(',');
                    os.write(json.getBytes());
                    index++;
                    LogHelper.d("http submit > " + index + " " + json);
                }
                os.write(']');
            }
            os.flush();
            os.close();
            // Cleared so the finally block does not close the stream a second time.
            os = null;
            // Reading the status sends the request and waits for the reply, bounded by the
            // 20-second timeouts set above.
            result = con.getResponseCode();
            LogHelper.d("http result code > " + result);
            return result;
        } catch (Exception e) {
            LogHelper.w(e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ex) {
                    LogHelper.w(ex);
                }
            }
            if (con != null) {
                try {
                    // Closes the response stream after the request; for error statuses
                    // getInputStream throws an IOException, which is only logged.
                    InputStream is = con.getInputStream();
                    if (is != null) is.close();
                } catch (IOException ex) {
                    LogHelper.w(ex);
                }
                con.disconnect();
            }
        }
        // Reached only after an exception was caught, so the value is still -3.
        return result;
    }

    public static SSLSocketFactory getSslSocketFactory() {
        return getSslSocketFactory(chooseX509TrustManager());
    }

    /**
     * Builds a TLS context around the given trust manager with a fresh SecureRandom; any failure
     * is logged and returns null.
     */
    public static SSLSocketFactory getSslSocketFactory(X509TrustManager x509TrustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            LogHelper.e(e.getMessage(), e);
            return null;
        }
    }

    // 不做安全检查
    public static X509TrustManager UnSafeTrustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                chain[0].checkValidity();
            } catch (Exception e) {
                LogHelper.e("exception" + e.toString());
            }
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            try {
                chain[0].checkValidity();
            } catch (Exception e) {
                LogHelper.e("exception" + e.toString());
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };
    public static HostnameVerifier UnSafeHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };


    /**
     * Initialising with a null KeyStore makes the factory load the platform's default trusted
     * certificates; returns null if the factory cannot be created.
     */
    public static X509TrustManager chooseX509TrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                    "X509");
            tmf.init((KeyStore) null);
            return chooseTrustManager(tmf
                    .getTrustManagers());
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Returns the first X509TrustManager in the array, or null if there is none.
     */
    private static X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * Returns null for an unset or empty server; otherwise server S becomes S/multistatistics.do.
     */
    private static String getLogApi() {
        if (TextUtils.isEmpty(logServer)) {
            return null;
        } else {
            return logServer + "/multistatistics.do";
        }
    }
}
