package com.dorrelix.common.http.core.adapter.call;

import com.dorrelix.common.exception.DorreLixException;
import com.dorrelix.common.http.bean.BaseResp;
import com.dorrelix.common.http.bean.BaseRespV3;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * What the Api interfaces return. execute() runs the request on the calling thread and gives the
 * body, or throws DorreLixException: {@link DorreLixException#NETWORK_ERROR} on a transport
 * failure, the HTTP status on an HTTP error, {@link DorreLixException#RESPONSE_ERROR} on a body
 * that cannot be read, and the envelope's own code on a failure envelope.
 */
public class OblatixCall<T> {

    private final Call<T> mCall;

    public OblatixCall(Call<T> call) {
        mCall = call;
    }

    public T execute() throws DorreLixException {
        Response<T> response;
        try {
            response = mCall.execute();
        } catch (MalformedJsonException | JsonParseException e) {
            throw new DorreLixException(DorreLixException.RESPONSE_ERROR, String.valueOf(e.getMessage()), e);
        } catch (IOException e) {
            throw new DorreLixException(DorreLixException.NETWORK_ERROR, String.valueOf(e.getMessage()), e);
        }
        if (!response.isSuccessful()) {
            throw new DorreLixException(response.code(), response.message());
        }
        T body = response.body();
        checkEnvelope(body);
        return body;
    }

    private static void checkEnvelope(Object body) throws DorreLixException {
        if (body instanceof BaseRespV3) {
            BaseRespV3.Meta meta = ((BaseRespV3) body).meta;
            if (meta == null) {
                throw new DorreLixException(DorreLixException.RESPONSE_ERROR, "no meta in response");
            }
            if (meta.code != BaseRespV3.SUCCESS_CODE) {
                throw new DorreLixException(meta.code, meta.message);
            }
        } else if (body instanceof BaseResp) {
            BaseResp resp = (BaseResp) body;
            if (!BaseResp.SUCCESS_CODE.equals(resp.resultCode)) {
                int code;
                try {
                    code = Integer.parseInt(resp.resultCode);
                } catch (NumberFormatException e) {
                    code = DorreLixException.RESPONSE_ERROR;
                }
                throw new DorreLixException(code, resp.resultDes);
            }
        }
    }
}
