/*
 * Fetches cloud-recorded video segments and ticket info over HTTP through a CloudApi proxy that
 * each instance builds with RetrofitFactory.createV3(). getCloudVideo lists the segments for one
 * device channel and date and appends them to the @PreResult list. getCloudVideoDetail requests
 * details only for segments whose keys that list lacks and merges them in. Both methods give each
 * segment a generated key and numeric start and stop times parsed with CLOUD_TIME_FORMATER.
 */
package com.dorrelix.sdk.data.impl;

import com.ezdatasource.simple.BaseDataSource;
import com.ezdatasource.simple.BaseRepository;
import com.ezdatasource.simple.compiler.annotations.PreResult;
import com.dorrelix.common.exception.DorreLixException;
import com.dorrelix.common.http.core.RetrofitFactory;
import com.dorrelix.common.utils.EZDateFormat;
import com.dorrelix.sdk.data.CloudDataSource;
import com.dorrelix.sdk.http.api.CloudApi;
import com.dorrelix.sdk.http.resp.CloudVideoUpdateDetailListResp;
import com.dorrelix.sdk.http.resp.CloudVideoUpdateListResp;
import com.dorrelix.sdk.http.resp.TicketInfoResp;
import com.dorrelix.sdk.model.CloudDetailBean;
import com.dorrelix.sdk.model.DorreLixCloudFile;
import com.dorrelix.sdk.model.TicketInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CloudRemoteDataSource extends BaseDataSource implements CloudDataSource {

    private static final String TAG = "CloudRemoteDataSource";

    private CloudApi mCloudApi = RetrofitFactory.createV3().create(CloudApi.class);

    public CloudRemoteDataSource(BaseRepository repository) {
        super(repository);
    }

    @Override
    public List<DorreLixCloudFile> getCloudVideo(@PreResult List<DorreLixCloudFile> rawData, String deviceSerial, int channelNo, int videoType, String searchDate) throws DorreLixException {
        // A null prior list is replaced by an empty one, so this method never returns null.
        if (rawData == null) {
            rawData = new ArrayList<>();
        }
        String sortStr = "";
        // The list call passes the fixed arguments 20, an empty sort string and 0 alongside the
        // caller's filters.
        CloudVideoUpdateListResp resp = mCloudApi.getCloudVideoUpdateList(deviceSerial, channelNo, videoType, searchDate, 20, sortStr, 0).execute();
        if (resp != null && resp.videos != null && resp.videos.videos != null) {
            for (DorreLixCloudFile cf : resp.videos.videos) {
                cf.setDeviceSerial(deviceSerial);
                // The key is generated after the serial is set and before the date and channel are
                // filled in.
                cf.generateKey();
                cf.setCloudDateString(searchDate);
                cf.setChannelNo(channelNo);
                // Both strings are parsed with the pattern yyyy-MM-dd HH:mm:ss.
                cf.setStartTimeLong(EZDateFormat.parse(CLOUD_TIME_FORMATER, cf.getStartTimeStr()));
                cf.setStopTimeLong(EZDateFormat.parse(CLOUD_TIME_FORMATER, cf.getStopTimeStr()));
            }
            // Example: a prior list of 3 and a response of 5 segments gives 8, with the prior
            // items first. A missing or empty response leaves rawData unchanged.
            if (resp.videos.videos.size() > 0) rawData.addAll(resp.videos.videos);
        }

        return rawData;
    }

    @Override
    public List<DorreLixCloudFile> getCloudVideoDetail(@PreResult List<DorreLixCloudFile> rawData, String deviceSerial, int channelNo, List<DorreLixCloudFile> seqIds) throws DorreLixException {
        // Copying seqIds leaves the caller's list untouched when already-known segments are
        // removed below. seqIds itself must be non-null, since the ArrayList copy constructor
        // throws on null.
        List<DorreLixCloudFile> tempSeqIds = new ArrayList<>(seqIds);

        // Only fetch details for segments not already present in rawData
        if (rawData != null) {
            Iterator<DorreLixCloudFile> it = tempSeqIds.iterator();
            while (it.hasNext()) {
                DorreLixCloudFile cf = it.next();
                for (DorreLixCloudFile utf : rawData) {
                    // Matching is by key, so every segment in seqIds needs a non-null getKey.
                    // Example: requested keys A, B and C against a prior list holding B leave A
                    // and C to fetch.
                    if (cf.getKey().equals(utf.getKey())) {
                        it.remove();
                        break;
                    }
                }
            }
        }

        if (rawData == null) rawData = new ArrayList<>();
        // When every requested segment is already known, no request is made and only the time
        // parsing below runs.
        if (tempSeqIds.size() > 0) {
            CloudDetailBean cloudDetailBean = new CloudDetailBean();
            cloudDetailBean.setDeviceSerial(deviceSerial);
            cloudDetailBean.setChannelNo(channelNo);
            List<CloudDetailBean.Videos> videos = new ArrayList<>();
            for (DorreLixCloudFile utf : tempSeqIds) {
                CloudDetailBean.Videos video = new CloudDetailBean.Videos();
                video.setStartTime(utf.getStartTimeStr());
                video.setSeqId(utf.getSeqId());
                video.setStopTime(utf.getStopTimeStr());
                video.setStorageVersion(utf.getStorageVersion());
                videos.add(video);
            }
            cloudDetailBean.setVideos(videos);
            CloudVideoUpdateDetailListResp resp = mCloudApi.getCloudVideoDetailList(cloudDetailBean).execute();

            for (DorreLixCloudFile cf : resp.videos) {
                cf.generateKey();
                try {
                    // The cloud date is the text before the first space of the start time. If that
                    // fails, for example on a null start time, the stack trace is printed and the
                    // date stays as the response set it.
                    cf.setCloudDateString(cf.getStartTimeStr().split(" ")[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            rawData.addAll(resp.videos);
        }

        // Runs over the whole merged list, so segments from the prior list have their times parsed
        // again too.
        for (DorreLixCloudFile cf : rawData) {
            cf.setStartTimeLong(EZDateFormat.parse(CLOUD_TIME_FORMATER, cf.getStartTimeStr()));
            cf.setStopTimeLong(EZDateFormat.parse(CLOUD_TIME_FORMATER, cf.getStopTimeStr()));
        }

        return rawData;
    }

    /**
     * Date-time pattern used by both listing methods for start and stop strings.
     */
    private static final String CLOUD_TIME_FORMATER = "yyyy-MM-dd HH:mm:ss";

    @Override
    public TicketInfo getTicketInfo(String deviceSerial, int channelNo) throws DorreLixException {
        // Channel 0 is sent as 1; any other value, such as 2, is sent unchanged.
        TicketInfoResp resp = mCloudApi.getTicketInfo(deviceSerial, channelNo == 0 ? 1 : channelNo).execute();
        return resp.ticketInfo;
    }
}
