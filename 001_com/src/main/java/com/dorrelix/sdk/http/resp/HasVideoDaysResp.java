/*
 * Reply of the video-days query: a date value plus the list of days that have video.
 */
package com.dorrelix.sdk.http.resp;

import com.dorrelix.common.http.bean.BaseRespV3;
import com.dorrelix.sdk.model.DorreLixVideoDay;

import java.util.List;

public class HasVideoDaysResp extends BaseRespV3 {

    public long date;
    public List<DorreLixVideoDay> videoDays;
}
