/*
 * Token-list reply; getToken in PlayerDeviceRemoteDataSource returns only tokenArray from it.
 */
package com.dorrelix.sdk.http.resp;

import com.dorrelix.common.http.bean.BaseResp;

import java.util.List;

public class TokenListResp extends BaseResp {

    public List<String> tokenArray; // token列表
    public long expiredTime; // 过期时间
}
