package com.dorrelix.common.http.bean;

/**
 * The older response envelope: {"resultCode":"0","resultDes":"...", ...fields}. Only result code
 * "0" is a success.
 */
public class BaseResp {

    public static final String SUCCESS_CODE = "0";

    public String resultCode;
    public String resultDes;
}
