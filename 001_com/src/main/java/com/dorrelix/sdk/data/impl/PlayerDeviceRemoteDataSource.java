/*
 * Fetches per-device streaming data from the remote PlayerDeviceApi: VTM server info, TTS server
 * info and a batch of tokens. Each call runs its request with execute() and takes one field out of
 * the reply. getTtsInfo also writes the TTS info it receives into the locally stored device record
 * through DorreLixDeviceManager, so later local reads of that device include it.
 */
package com.dorrelix.sdk.data.impl;

import android.os.Looper;

import com.ezdatasource.simple.BaseDataSource;
import com.ezdatasource.simple.BaseRepository;
import com.dorrelix.common.exception.DorreLixException;
import com.dorrelix.common.http.core.RetrofitFactory;
import com.dorrelix.common.utils.LocalInfo;
import com.dorrelix.device.DorreLixDeviceManager;
import com.dorrelix.device.model.DorreLixDeviceInfo;
import com.dorrelix.device.model.DorreLixDeviceTtsInfo;
import com.dorrelix.sdk.data.PlayerDeviceDataSource;
import com.dorrelix.sdk.http.api.PlayerDeviceApi;
import com.dorrelix.sdk.http.resp.TokenListResp;
import com.dorrelix.sdk.http.resp.TtsInfoResp;
import com.dorrelix.sdk.http.resp.VTMInfoResp;
import com.dorrelix.sdk.model.VTMInfo;

import java.util.List;

public class PlayerDeviceRemoteDataSource extends BaseDataSource implements PlayerDeviceDataSource {

    /**
     * Built once per instance from the V3 Retrofit factory and shared by all three calls.
     */
    private PlayerDeviceApi mPlayerDeviceApi;

    public PlayerDeviceRemoteDataSource(BaseRepository repository) {
        super(repository);
        mPlayerDeviceApi = RetrofitFactory.createV3().create(PlayerDeviceApi.class);
    }

    @Override
    public VTMInfo getVTMInfo(long id, String deviceSerial, int channelNo) throws DorreLixException {
        // Channel 0 is sent as channel 1, and other values pass through. The refresh time is
        // stamped with the local clock in milliseconds; a reply without VTM info gives null.
        VTMInfoResp deviceVtmInfoResp = mPlayerDeviceApi.getVTMInfo(deviceSerial, channelNo == 0 ? 1 : channelNo).execute();
        VTMInfo deviceVTMInfo = deviceVtmInfoResp.streamServerConfig;
        if (deviceVTMInfo != null) deviceVTMInfo.setRefreshTime(System.currentTimeMillis());
        return deviceVTMInfo;
    }

    @Override
    public DorreLixDeviceTtsInfo getTtsInfo(long id, String deviceSerial) throws DorreLixException {
        TtsInfoResp deviceTtsInfoResp = mPlayerDeviceApi.getDeviceTtsInfo(deviceSerial).execute();
        DorreLixDeviceTtsInfo deviceTtsInfo = deviceTtsInfoResp.streamServerConfig;

        if (deviceTtsInfo != null) {
            // 保存设备Tts信息
            DorreLixDeviceManager manager = DorreLixDeviceManager.INSTANCE;

            // The TTS info is saved only when the device already has a local record. If it has
            // none, the info is still returned but is not stored.
            DorreLixDeviceInfo deviceInfo = manager.createDeviceInstance(id, deviceSerial).getLocalDevice();

            if (deviceInfo != null) {
                deviceInfo.setDorreLixDeviceTtsInfo(deviceTtsInfo);

                // The whole device info, now carrying the new TTS field, is saved back under the
                // same id.
                manager.saveDeviceInfo(id, deviceInfo);
            }
        }

        return deviceTtsInfo;
    }

    @Override
    public List<String> getToken(int count) throws DorreLixException {
        // Android forbids network I/O on the main thread, so a call from the UI thread returns
        // null without sending any request.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 不能在主线程中请求网络
            return null;
        }

        TokenListResp tokenListResp = mPlayerDeviceApi.getTokenList(count, LocalInfo.getInstance().getSession()).execute();
        if (tokenListResp != null) {
            // A null reply also gives null, so a null result can mean either a main-thread call or
            // no reply.
            return tokenListResp.tokenArray;
        }

        return null;
    }
}
