/*
 * Registered with Retrofit by RetrofitFactory. For each interface method whose return type is
 * OblatixCall, it builds an adapter. The adapter names the body type Gson converts to and wraps
 * the plain Retrofit Call in an OblatixCall, which then does the error mapping.
 */
package com.dorrelix.common.http.core.adapter;

import com.dorrelix.common.http.core.adapter.call.OblatixCall;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Lets Api interface methods return OblatixCall&lt;T&gt;: the body type is T.
 */
public class OblatixCallAdapterFactory extends CallAdapter.Factory {

    public static OblatixCallAdapterFactory create() {
        return new OblatixCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit ask its other adapter factories for any other return type.
        if (getRawType(returnType) != OblatixCall.class) {
            return null;
        }
        // A raw OblatixCall has no body type to convert to, so it is rejected when Retrofit sets
        // up that method.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("OblatixCall must be parameterized as OblatixCall<T>");
        }
        // For OblatixCall<SystemConfigResp> this is SystemConfigResp; a wildcard such as ? extends
        // X gives X.
        final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, OblatixCall<Object>>() {
            @Override
            public Type responseType() {
                return bodyType;
            }

            @Override
            public OblatixCall<Object> adapt(Call<Object> call) {
                return new OblatixCall<>(call);
            }
        };
    }
}
