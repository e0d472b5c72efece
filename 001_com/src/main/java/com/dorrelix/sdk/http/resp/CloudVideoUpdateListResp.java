/*
 * Reply of the per-day change query. The nested Videos object carries added videos, deleted
 * videos, the deletion hash and allDelType.
 */
package com.dorrelix.sdk.http.resp;

import com.dorrelix.common.http.bean.BaseRespV3;
import com.dorrelix.sdk.model.DorreLixCloudFile;

import java.util.List;

public class CloudVideoUpdateListResp extends BaseRespV3 {

    public Videos videos;

    public static class Videos {
        public List<DorreLixCloudFile> videos;
        public List<DorreLixCloudFile> deleteVideos;
        public int deleteVideosHash;
        public int allDelType;
    }
}
