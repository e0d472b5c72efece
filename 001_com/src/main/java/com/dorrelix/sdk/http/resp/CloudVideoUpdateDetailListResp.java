/*
 * Reply body of the video-details POST: the cloud files, read from its videos field.
 */
package com.dorrelix.sdk.http.resp;

import com.dorrelix.common.http.bean.BaseRespV3;
import com.dorrelix.sdk.model.DorreLixCloudFile;

import java.util.List;

public class CloudVideoUpdateDetailListResp extends BaseRespV3 {

    public List<DorreLixCloudFile> videos;
}
