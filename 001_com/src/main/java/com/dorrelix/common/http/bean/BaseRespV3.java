package com.dorrelix.common.http.bean;

/**
 * The v3 response envelope: {"meta":{"code":200,"message":"..."}, ...fields}. Only meta code 200
 * is a success.
 */
public class BaseRespV3 {

    public static final int SUCCESS_CODE = 200;

    public Meta meta;

    public static class Meta {
        public int code;
        public String message;
    }
}
