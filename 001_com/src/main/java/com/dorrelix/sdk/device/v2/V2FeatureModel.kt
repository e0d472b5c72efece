/*
 * Turns a device feature list, a JSON array of objects that each carry an itemKey, into a map from
 * itemKey to that object's JSON text, then answers typed lookups from the map. Parsing runs once
 * at construction and again whenever the map is read while empty. Each lookup re-parses the stored
 * text and checks its dataType before reading dataValue, so an entry whose declared type does not
 * match the request gives null or false.
 */
package com.dorrelix.sdk.device.v2

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

class V2FeatureModel(private val mFeatureInfo: String?) {

    /**
     * 获取featureMap
     * 当发现数据长度为0时重新解析
     * @return featureMap
     */
    private var featureMap: HashMap<String, String?>? = null
        get() {
            // field?.size == 0 is false for a null map, so a map that was never set (empty or
            // "null" input, or a failed parse) is not retried; only a map that parsed to zero
            // entries is rebuilt on every read.
            if (field?.size == 0) {
                setDeviceFeatureMap()
            }
            return field
        }

    init {
        setDeviceFeatureMap()
    }

    /**
     * 设置特性数据，初始化map中的和数据
     */
    private fun setDeviceFeatureMap() {
        try {
            // Blank input or the literal text "null" leaves featureMap as it was.
            if (TextUtils.isEmpty(mFeatureInfo) || "null" == mFeatureInfo)
                return
            val tmpMap = HashMap<String, String?>()
            val featureArray = JSONArray(mFeatureInfo)
            val count = featureArray.length()
            for (i in 0 until count) {
                // getJSONObject throws if an element is not an object; the catch below then skips
                // setFeatureMap, so no partial map is kept.
                val featureObject = featureArray.getJSONObject(i)
                // A duplicate itemKey overwrites the earlier entry, so the last occurrence wins.
                tmpMap[featureObject.optString("itemKey")] = featureObject.toString()
            }
            setFeatureMap(tmpMap)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private fun setFeatureMap(featureMap: HashMap<String, String?>?) {
        this.featureMap = featureMap
    }

    /**
     * Gives dataValue as a JSONObject only when dataType is "json", e.g. the support_sdk_cap
     * object; a missing key, another dataType or a non-object dataValue gives null.
     */
    fun getJsonObjectFeature(featureName: String?): JSONObject? {
        val tmpMap: HashMap<String, String?>? = featureMap
        if (null != tmpMap) {
            val result: String? = tmpMap[featureName]
            if (!TextUtils.isEmpty(result)) {
                try {
                    val tmpObject = JSONObject(result)
                    if (TextUtils.equals(tmpObject.optString(FeatureItemKey.dataType), FeatureItemKey.json)) {
                        return tmpObject.optJSONObject(FeatureItemKey.dataValue)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }


    /**
     * Gives false, never null, for a missing key, a non-bool entry or unparsable text. Example:
     * dataValue 0 gives false, 5 gives true, and "true" gives true through optBoolean.
     */
    fun getBooleanFeature(featureName: String?): Boolean? {
        val tmpMap: HashMap<String, String?>? = featureMap
        if (null != tmpMap) {
            val result: String? = tmpMap[featureName]
            if (!TextUtils.isEmpty(result)) {
                try {
                    val tmpObject = JSONObject(result)
                    if (TextUtils.equals(tmpObject.optString(FeatureItemKey.dataType), FeatureItemKey.bool)) {
                        // Devices give the value as true/false or as a number, 1 for true.
                        val value = tmpObject.opt(FeatureItemKey.dataValue)
                        return if (value is Number) value.toInt() != 0 else tmpObject.optBoolean(FeatureItemKey.dataValue)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
        return false
    }


}
