package com.dorrelix.sdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dorrelix.sdk.IpcSdkTestBase.resource;

import com.dorrelix.common.utils.JsonUtils;
import com.dorrelix.device.DorreLixDeviceManager;
import com.dorrelix.device.model.DorreLixDeviceInfo;
import com.dorrelix.device.model.DorreLixFeatureModel;
import com.dorrelix.device.model.DorreLixResourceInfo;
import com.dorrelix.sdk.convert.CameraInfoConvert;
import com.dorrelix.sdk.convert.DeviceInfoConvert;
import com.dorrelix.sdk.param.DeviceParamImpl;
import com.ezplayer.param.model.PlayVtmInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Device capabilities as the params hand them to the player, and the rules of IPCDeviceInfo and
 * V2FeatureModel: encryption and capability fallbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCapabilityTest {

    private static String j(String text) {
        return text.replace('\'', '"');
    }

    /** One entry of the older (V2) feature array. */
    private static String feat(String key, String type, String value) {
        return "{'itemKey':'" + key + "','dataType':'" + type + "','dataValue':" + value + "}";
    }

    private static DorreLixDeviceInfo device(String serial, String v2, String featureModel) {
        DorreLixDeviceInfo device = new DorreLixDeviceInfo();
        device.setFamilyId(3);
        device.setDeviceSerial(serial);
        device.setFeature(v2 == null ? null : j(v2));
        if (featureModel != null) {
            device.setFeatureModel(JsonUtils.fromJson(j(featureModel), DorreLixFeatureModel.class));
        }
        return device;
    }

    private static IPCDeviceInfo info(String v2, String featureModel) {
        return new IPCDeviceInfo(device("D", v2, featureModel), Collections.singletonList(resource("D")));
    }

    @Test
    public void paramsReadFeaturesAndVtmInfo() {
        DorreLixDeviceInfo device = device("CAP1", "[" + feat("encrypt_info", "json", "{'isEncrypted':1,'encryptPwd':'ABCDEF'}")
                + "," + feat("support_p2p_mode", "bool", "true") + "," + feat("privacy_switch", "bool", "true")
                + "," + feat("support_sdk_cap", "json", "{'V3Playback':1}") + "]", null);
        DorreLixResourceInfo res = resource("CAP1");
        res.setExtInfo(j("{'VTM_INFO':{'domain':'vtm.cap','port':554,'forceStreamType':1,'isBackup':0,"
                + "'refreshTime':42,'publicKey':{'key':'AAEC','version':2}}}"));
        DorreLixDeviceManager.INSTANCE.saveResourceInfos(3, "CAP1", Collections.singletonList(res));

        DeviceParamImpl param = new DeviceInfoConvert().convert(device);
        assertTrue(param.isEncrypt());
        assertEquals("ABCDEF", param.getEncryptPwd());
        IPCDeviceInfo info = param.getIpcDeviceInfo();
        assertEquals(1, info.getResources().size());
        assertTrue(info.getSupportP2P());
        assertTrue(info.isPrivate());
        assertTrue(info.getV3Playback());

        PlayVtmInfo vtm = new CameraInfoConvert().convert(res).getVtmInfo();
        assertEquals("vtm.cap", vtm.getDomain());
        assertEquals(554, vtm.getPort());
        assertEquals(1, vtm.getForceStreamType());
        assertFalse(vtm.isBackup());
        assertEquals("AAEC", vtm.getPublicKey().getKey());
        assertEquals(42, vtm.getTime());
    }

    @Test
    public void encryptionFromOlderAndNewerFeatures() {
        String older = "[" + feat("encrypt_info", "json", "{'isEncrypted':1,'encryptPwd':'OLD'}") + "]";
        String newer = "{'features':[{'key':'R1#PermamentPwd#EncryptSwitch','localIndex':'%s','dataValue':false},"
                + "{'key':'R1#PermamentPwd#EncryptPwd','localIndex':'%<s','dataValue':'NEW'}]}";

        // the newer features win over the older ones
        IPCDeviceInfo both = info(older, String.format(newer, "1"));
        assertFalse(both.isEncrypt());
        assertEquals("NEW", both.getEncryptPwd());

        // items of another channel are not this resource's: the older values stay
        IPCDeviceInfo otherChannel = info(older, String.format(newer, "2"));
        assertTrue(otherChannel.isEncrypt());
        assertEquals("OLD", otherChannel.getEncryptPwd());

        // neither: not encrypted, no password
        IPCDeviceInfo none = info(null, null);
        assertFalse(none.isEncrypt());
        assertNull(none.getEncryptPwd());
    }

    @Test
    public void capabilityFallbacks() {
        String older = "[" + feat("support_sdk_cap", "json", "{'V3':1,'support_ticket_crypt':1}")
                + "," + feat("support_p2p_mode", "bool", "true") + "]";
        IPCDeviceInfo info = info(older, "{'constValues':{'V3':0,'support_p2p_mode':false}}");
        // a newer value decides even against the older one
        assertFalse(info.getSupportP2pV3());
        // absent from the newer: the older decides
        assertTrue(info.getCapability("support_ticket_crypt"));
        // p2p: a newer false still falls back to the older flag
        assertTrue(info.getSupportP2P());
        // a bool entry given as the number 1
        assertTrue(info("[" + feat("privacy_switch", "bool", "1") + "]", null).isPrivate());
        // support_sdk_cap without the key gives 0, no source at all gives 1
        assertEquals(0, info.getDirectPlaybackEndFlag());
        assertEquals(1, info(null, null).getDirectPlaybackEndFlag());

        // an older entry under another type tag, or feature text that does not parse, counts as absent
        assertFalse(info("[" + feat("support_sdk_cap", "const", "{'V3Playback':1}") + "]", null).getV3Playback());
        assertFalse(info("not json", null).getSupportP2P());
    }
}
