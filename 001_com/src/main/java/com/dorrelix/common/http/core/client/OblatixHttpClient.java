/*
 * Builds the process-wide OkHttp client for API requests and the TLS parameters it is created
 * with. getInstance asks getSSLParams first, then adds an interceptor that stamps LocalInfo's
 * current session onto each outgoing request. Both getters are synchronized and cache their result
 * in a static field, so concurrent first calls still create a single instance.
 */
package com.dorrelix.common.http.core.client;

import com.dorrelix.common.utils.LocalInfo;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The OkHttp client of the API requests. Every request carries the session of LocalInfo, read at
 * call time, in the header "sessionId". Its SSL parameters (the system's trusted certificates) are
 * shared with the log library.
 */
public class OblatixHttpClient {

    /**
     * Header the interceptor writes the session into.
     */
    public static final String HEADER_SESSION_ID = "sessionId";

    private static OkHttpClient sClient;
    private static SSLParams sSSLParams;

    /**
     * OkHttp's sslSocketFactory takes the socket factory together with its matching trust manager,
     * so they travel as a pair.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static synchronized OkHttpClient getInstance() {
        // Built once; the timeouts are fixed from then on, while the session is looked up fresh by
        // the interceptor.
        if (sClient == null) {
            SSLParams sslParams = getSSLParams();
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                    .addInterceptor(chain -> {
                        Request.Builder builder = chain.request().newBuilder();
                        // Read per request, so a session set after the client was built is still
                        // sent.
                        String session = LocalInfo.getInstance().getSession();
                        // Without a session the request goes out unchanged instead of with an
                        // empty header.
                        if (session != null) {
                            // header replaces any sessionId value the request already carried.
                            builder.header(HEADER_SESSION_ID, session);
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
        }
        return sClient;
    }

    public static synchronized SSLParams getSSLParams() {
        if (sSSLParams == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trusted
                // certificates.
                factory.init((KeyStore) null);
                X509TrustManager trustManager = null;
                // The first X509TrustManager found is the one used.
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) tm;
                        break;
                    }
                }
                if (trustManager == null) {
                    throw new IllegalStateException("no X509TrustManager in the system");
                }
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                SSLParams params = new SSLParams();
                params.sSLSocketFactory = sslContext.getSocketFactory();
                params.trustManager = trustManager;
                // Cached only after every step succeeded.
                sSSLParams = params;
            } catch (GeneralSecurityException e) {
                // Failures become an unchecked exception; sSSLParams stays null, so the next call
                // tries again.
                throw new IllegalStateException(e);
            }
        }
        return sSSLParams;
    }
}
