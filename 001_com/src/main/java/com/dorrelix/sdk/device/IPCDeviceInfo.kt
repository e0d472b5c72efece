/*
 * Reads capability, encryption and password data for one device from two feature sources: the
 * newer featureModel on DorreLixDeviceInfo, checked first, and the older feature map in
 * V2FeatureModel as the fallback. Encryption state is resolved lazily from the first resource and
 * cached in private fields. Most capability checks let a non-null featureModel constant decide,
 * then read the v2 support_sdk_cap object, then fall back to a default. Local passwords for all
 * devices share one JSON string in GlobalVariable.
 */
package com.dorrelix.sdk.device

import android.text.TextUtils
import com.dorrelix.common.utils.GlobalVariable
import com.dorrelix.device.model.DorreLixDeviceInfo
import com.dorrelix.device.model.DorreLixResourceInfo
import com.dorrelix.sdk.device.v2.V2FeatureModel
import org.json.JSONObject

class IPCDeviceInfo(
    private val deviceInfo: DorreLixDeviceInfo,
    private val resources: List<DorreLixResourceInfo>
) {
    /**
     * Built once from the raw feature data and used as the fallback by the capability and
     * encryption checks.
     */
    private var v2FeatureModel: V2FeatureModel = V2FeatureModel(deviceInfo.feature)

    /**
     * Null means not yet resolved, and setEncryptInfo always leaves it true or false.
     */
    private var _isEncrypt: Boolean? = null

    private var _encryptPwd: String? = null

    val isEncrypt: Boolean?
        get() {
            if (_isEncrypt == null) {
                setEncryptInfo()
            }
            return _isEncrypt
        }

    val encryptPwd: String?
        get() {
            // If neither source gives a password, this stays null, so each read runs
            // setEncryptInfo again.
            if (_encryptPwd == null) {
                setEncryptInfo()
            }
            return _encryptPwd
        }


        /**
         * Fills both fields from the v2 encrypt_info object first, then lets featureModel values
         * for the first resource overwrite them where present, so the newer source wins. For
         * example, a v2 isEncrypted of 1 with a featureModel switch of false gives false.
         */
        private fun setEncryptInfo() {
            //先从旧的featureMap解析
            val feature = v2FeatureModel.getJsonObjectFeature("encrypt_info")
            if (feature != null) {
                _isEncrypt = feature.optInt("isEncrypted") == 1
                _encryptPwd = feature.optString("encryptPwd", "")
            }
            //新featureMap里面获取
            //只有一个通道
            if (resources.isNotEmpty()
                && deviceInfo.featureModel != null
            ) {
                // Only resources[0] is consulted, using its identifier plus the suffix and its
                // localIndex as the lookup; with no resources, only the v2 values apply.
                val encryptSwitchFeatureItem = (
                        deviceInfo.featureModel?.getFeature(
                            resources[0].resourceIdentifier + "#PermamentPwd#EncryptSwitch",
                            resources[0].localIndex
                        ))
                if (encryptSwitchFeatureItem != null
                    && encryptSwitchFeatureItem.getDataValue() != null
                ) {
                    // Any value other than Boolean true yields false.
                    _isEncrypt = encryptSwitchFeatureItem.getDataValue() == true
                }

                val encryptItem = (
                        deviceInfo.featureModel?.getFeature(
                            resources[0].resourceIdentifier + "#PermamentPwd#EncryptPwd",
                            resources[0].localIndex
                        ))
                if (encryptItem != null && encryptItem.getDataValue() != null) {
                    _encryptPwd = encryptItem.getDataValue().toString()
                }
            }
            // Defaults to false when no source reported encryption, which stops isEncrypt from
            // running this again.
            if (_isEncrypt == null) {
                _isEncrypt = false
            }
        }

    fun getSupportP2P():Boolean {
        // A featureModel true returns at once, but false or an absent value falls through, so the
        // v2 support_p2p_mode flag can still make this true.
        if (deviceInfo.featureModel != null) {
            val v3SupportPreP2p: Boolean? =
                deviceInfo.featureModel?.getBooleanConstValue("support_p2p_mode")
            if (v3SupportPreP2p != null && v3SupportPreP2p) {
                return true
            }
        }

        val supportP2p = v2FeatureModel.getBooleanFeature("support_p2p_mode")
        return supportP2p == true
    }

    fun getDeviceInfo(): DorreLixDeviceInfo {
        return deviceInfo
    }

    fun getResources(): List<DorreLixResourceInfo> {
        return resources
    }

    fun getSupportP2pV3(): Boolean {
        return getCapability("V3")
    }

    fun getV3Playback(): Boolean {
        //先从featureMap中获取
        if (deviceInfo.featureModel != null) {
            val v3Playback: Int? =deviceInfo.featureModel?.getIntConstValue("V3Playback")
            // A present value decides even when it is 0, and the v2 map is read only when the
            // constant is absent.
            if (v3Playback != null) {
                return v3Playback == 1
            }
        }

        val feature: JSONObject? = v2FeatureModel.getJsonObjectFeature("support_sdk_cap")
        if (feature != null) {
            // optInt returns 0 for a missing key, so a missing key reads as unsupported.
            val v3Playback = feature.optInt("V3Playback")
            return v3Playback == 1
        }
        return false
    }

    fun isDirectPlaybackEndFlag(): Boolean {
        //先从featureMap中获取
        if (deviceInfo.featureModel != null) {
            val directPlaybackEndFlag: Int? =
                deviceInfo.featureModel?.getIntConstValue("DirectPlayback_EndFlag")
            if (directPlaybackEndFlag != null) {
                return directPlaybackEndFlag == 1
            }
        }

        val feature: JSONObject? = v2FeatureModel.getJsonObjectFeature("support_sdk_cap")
        if (feature != null) {
            val directPlaybackEndFlag = feature.optInt("DirectPlayback_EndFlag")
            return directPlaybackEndFlag == 1
        }
        return false
    }

    /**
     * Returns the raw flag rather than a Boolean. With no featureModel constant, a support_sdk_cap
     * without the key gives 0, while no support_sdk_cap at all gives 1.
     */
    fun getDirectPlaybackEndFlag(): Int {
        //先从featureMap中获取
        if (deviceInfo.featureModel != null) {
            val directPlaybackEndFlag: Int? =
                deviceInfo.featureModel?.getIntConstValue("DirectPlayback_EndFlag")
            if (directPlaybackEndFlag != null) {
                return directPlaybackEndFlag
            }
        }

        val feature: JSONObject? = v2FeatureModel.getJsonObjectFeature("support_sdk_cap")
        if (feature != null) {
            return feature.optInt("DirectPlayback_EndFlag")
        }

        return 1
    }

    fun getCapability(key: String): Boolean {
        //先从featureMap中获取
        if (deviceInfo.featureModel != null) {
            val value: Int? = deviceInfo.featureModel?.getIntConstValue(key)
            if (value != null) {
                return value == 1
            }
        }

        val feature: JSONObject? = v2FeatureModel.getJsonObjectFeature("support_sdk_cap")
        if (feature != null) {
            val value: Int = feature.optInt(key)
            return value == 1
        }
        return false
    }

    fun isPrivate(): Boolean {
        return v2FeatureModel.getBooleanFeature("privacy_switch") == true
    }

    fun getDeviceLocalPwd(): String? {
        // The stored text is one JSON object that maps each device serial to its password.
        val localPwd = GlobalVariable.DORRELIX_DEVICE_PWD.get() as String?
        if (TextUtils.isEmpty(localPwd)) {
            return ""
        }
        // JSONObject throws JSONException if the stored text is not a valid JSON object.
        val jsonObject = JSONObject(localPwd)
        return jsonObject.optString(deviceInfo.deviceSerial)
    }

    /**
     * Read-modify-write of the shared JSON that replaces this serial's entry and keeps the entries
     * of other devices.
     */
    fun saveDeviceLocalPwd(pwd: String) {
        val localPwd = GlobalVariable.DORRELIX_DEVICE_PWD.get() as String?
        val jsonObject = if (TextUtils.isEmpty(localPwd)) {
            JSONObject()
        } else {
            JSONObject(localPwd)
        }
        jsonObject.put(deviceInfo.deviceSerial, pwd)
        GlobalVariable.DORRELIX_DEVICE_PWD.set(jsonObject.toString())
    }


}
