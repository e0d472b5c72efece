/*
 * Declares the three device queries that the repository serves: VTM info for one device channel,
 * TTS info for one device, and a token list requested by count. The @DataSource annotation pairs
 * the interface with a local and a remote implementation class.
 */
package com.dorrelix.sdk.data;

import com.ezdatasource.simple.compiler.annotations.DataSource;
import com.ezdatasource.simple.compiler.annotations.Method;
import com.ezdatasource.simple.compiler.annotations.MethodType;
import com.dorrelix.common.exception.DorreLixException;
import com.dorrelix.device.model.DorreLixDeviceTtsInfo;
import com.dorrelix.sdk.data.impl.PlayerDeviceLocalDataSource;
import com.dorrelix.sdk.data.impl.PlayerDeviceRemoteDataSource;
import com.dorrelix.sdk.model.VTMInfo;

import java.util.List;

@DataSource(local = PlayerDeviceLocalDataSource.class, remote = PlayerDeviceRemoteDataSource.class)
public interface PlayerDeviceDataSource {
    @Method()
    VTMInfo getVTMInfo(long familyId, String deviceSerial, int channelNo) throws DorreLixException;

    @Method()
    DorreLixDeviceTtsInfo getTtsInfo(long familyId, String deviceSerial) throws DorreLixException;

    /**
     * Takes no family or device arguments, and PlayerDeviceRepository.getToken passes count
     * unchanged to the remote source.
     */
    @Method(MethodType.READ)
    List<String> getToken(int count) throws DorreLixException;
}
