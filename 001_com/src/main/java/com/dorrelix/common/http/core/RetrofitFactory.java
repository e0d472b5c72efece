package com.dorrelix.common.http.core;

import com.dorrelix.common.http.core.adapter.OblatixCallAdapterFactory;
import com.dorrelix.common.http.core.client.OblatixHttpClient;
import com.dorrelix.common.utils.LocalInfo;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of the API address given at init (LocalInfo's apiUrl), with the Gson
 * converter, the OblatixCall adapter and the OblatixHttpClient. The Retrofit is kept while the
 * address stays the same.
 */
public class RetrofitFactory {

    private static Retrofit sRetrofitV3;
    private static String sBaseUrlV3;

    public static synchronized Retrofit createV3() {
        String apiUrl = LocalInfo.getInstance().getApiUrl();
        if (apiUrl == null) {
            throw new IllegalStateException("The API address is not set: call init with BaseParams.apiUrl first");
        }
        String baseUrl = apiUrl.endsWith("/") ? apiUrl : apiUrl + "/";
        if (sRetrofitV3 == null || !baseUrl.equals(sBaseUrlV3)) {
            sRetrofitV3 = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(OblatixHttpClient.getInstance())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(OblatixCallAdapterFactory.create())
                    .build();
            sBaseUrlV3 = baseUrl;
        }
        return sRetrofitV3;
    }
}
