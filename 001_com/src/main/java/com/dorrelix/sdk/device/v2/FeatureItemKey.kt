package com.dorrelix.sdk.device.v2

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * SOURCE retention keeps this annotation out of the compiled classes; in this code it only serves
 * as a holder for the string constants in its companion.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class FeatureItemKey {


    /**
     * Field names and type tags of one feature entry, e.g.
     * {"itemKey":"support_talk","dataType":"bool","dataValue":0}. V2FeatureModel reads "itemKey"
     * as a literal, not through this object.
     */
    companion object {
        /**
         * The getters compare this field with the type tags below. If the tag does not match, the
         * entry is treated as absent.
         */
        const val dataType = "dataType"
        /**
         * Its JSON shape depends on dataType: a scalar for bool and const, an array for enum, an
         * object for json.
         */
        const val dataValue = "dataValue"
        const val dataDesc = "dataDesc"
        /**
         * getBooleanFeature only returns a value for entries tagged with this.
         */
        const val bool = "bool"
        const val support = "support"
        /**
         * The Kotlin name differs from the string it holds; match against the string value.
         */
        const val constType = "const"
        /**
         * The Kotlin name differs from the string it holds. Entries with this tag carry a list in
         * dataValue, as support_resolution does.
         */
        const val enumx = "enum"
        /**
         * getJsonObjectFeature only returns dataValue for entries tagged with this, as
         * support_sdk_cap and support_quickplay_way are.
         */
        const val json = "json"

        //p2p
        /**
         * support_p2p_mode:{
         * "dataDesc":"支持和手机是否需要p2p传输数据的开关",
         * "dataType":"bool",
         * "dataValue":1,//1:需要,0:不需要p2p传输，SDK内部使用UDP
         * "itemKey":"support_p2p_mode"
         * }
         */
        const val support_p2p_mode = "support_p2p_mode"

        /**
         * 当前支持的分辨率
         * support_resolution:{
         * "dataDesc":"当前摄像机分辨率列表",
         * "dataType":"enum",
         * "dataValue":[0,1,5,8,12,100,101,102,200,201,202],
                 * //0-1080P 1-720P 5-HD 8-640*360 12-180*120 100-180*120 101-480*240 102-640*360 200-360*240 201=320*180 202=180*120
         * "itemKey":"support_resolution"
         * }
         */
        const val support_resolution = "support_resolution"

        /**
         * support_record:{
         * "dataDesc":"是否支持录像",
         * "dataType":"bool",
         * "dataValue":0,
         * "itemKey":"support_record"
         * }
         */
        const val support_record = "support_record"


        /**
         * 云存储快播
         * support_quickplay:{
         * "dataDesc":"是否支持秒播",
         * "dataType":"bool",
         * "dataValue":false,
         * "itemKey":"support_quickplay"
         * }
         */
        const val support_quickplay = "support_quickplay"

        /**
         *支持对讲
         * support_talk:{
         * "dataDesc":"是否支持对讲",
         * "dataType":"bool",
         * "dataValue":0,
         * "itemKey":"support_talk"
         * }
         */
        const val support_talk = "support_talk"

        /**
         * 支持解绑
         * support_unbind:{
         * "dataDesc":"是否支持解绑功能",
         * "dataType":"bool",
         * "dataValue":0,
         * "itemKey":"support_unbind"
         * }
         */
        const val support_unbind = "support_unbind"

        /**
         * 支持老的升级
         * support_upgrade:{
         * "dataDesc":"是否支持升级功能,老版本为1,目前使用仪器-固件包升级,用CCC50",
         * "dataType":"bool",
         * "dataValue":1,
         * "itemKey":"support_upgrade"
         * }
         */
        const val support_upgrade = "support_upgrade"


        /**
         * 视频等级
         * video_quality:{
         * "dataDesc":"返回清晰度三级（高标清-0），二级（标清-1），一级（低标清-2）",
         * "dataType":"const",
         * "dataValue":0,
         * "itemKey":"video_quality"
         * }
         */
        const val video_quality = "video_quality"

        /**
         * nat穿透能力
         * support_nat_pass:{
        "dataDesc":"nat穿透能力，0：不支持，1：支持",
        "dataType":"bool",
        "dataValue":0,
        "itemKey":"support_nat_pass"
        }
         */
        const val support_nat_pass = "support_nat_pass"

        /**
         * 反向盲穿能力
         * support_reverse_direct:{
        "dataDesc":"反向盲穿能力，0：不支持，1：支持（此反向打洞是从设备侧开始发起的TCP打洞）",
        "dataType":"const",
        "dataValue":0,
        "itemKey":"support_reverse_direct"
        }
         */
        const val support_reverse_direct = "support_reverse_direct"

        /**
         * 高阶能力集
         * support_sdk_cap:{
        "dataDesc":"高阶能力集",
        "dataType":"json",
        "dataValue":{
        "support_ticket_crypt":0,//1-支持播放鉴权加密，0：不支持
        "support_over_tcp":1//1-支持可降传输流，0：不支持
        },
        "itemKey":"support_sdk_cap"
        }
         */
        const val support_sdk_cap = "support_sdk_cap"

        /**
         * 隐私开关
         * privacy_switch:{
        "dataDesc":"隐私开关设置能力",
        "dataType":"bool",
        "dataValue":0,
        "itemKey":"privacy_switch"
        }
         */
        const val privacy_switch = "privacy_switch"

        /**
         * encrypt_info:{
        "dataDesc":"摄像机的云-端加密类型",
        "dataType":"const",
        "dataValue":0,
        "itemKey":"encrypt_info"
        }
         */
        const val encrypt_info = "encrypt_info"

        /**
         * support_cloud:{
        "dataDesc":"是否支持云存储,0：不支持，1：支持",
        "dataType":"bool",
        "dataValue":0,
        "itemKey":"support_cloud"
        }
         */
        const val support_cloud = "support_cloud"

        /**
         * panorama_url:{
        "dataDesc":"全景跳转页 H5链接地址,",
        "dataType":"const",
        "dataValue":"localhost/stable/index.html#/easyPanorama",
        "itemKey":"panorama_url"
        }
         */
        const val panorama_url = "panorama_url"

        /**
         * 由NVR决定他下面的摄像机时候支持联动报警
        "alarm_detect_mode":{
        "dataDesc":"是否支持NVR下面的摄像机 联动布撤防模式开关,0：不支持，1：支持",
        "dataType":"bool",
        "dataValue":0,
        "itemKey":"alarm_detect_mode"
        }
         */
        const val alarm_detect_mode = "alarm_detect_mode"

        /**
         * "switch_302":{
        "dataDesc":"该文件是否必须进行302请求",
        "dataType":"bool",
        "dataValue":0,
        "itemKey":"switch_302"
        }
         */
        const val switch_302 = "switch_302"

        /**
         * "new_realback_ecdh_crypt":{
        "dataDesc":"摄像机的播放视频ecdh加密类型,取值为1则支持加密,取值0,或无此itemKey则不加密",
        "dataType":"const",
        "dataValue":1,
        "itemKey":"new_realback_ecdh_crypt"
        }
         */
        const val new_realback_ecdh_crypt = "new_realback_ecdh_crypt"

        /**
         * "new_playback_ecdh_crypt":{
        "dataDesc":"摄像机的播放视频ecdh加密类型,取值为1则支持加密,取值0,或无此itemKey则不加密",
        "dataType":"const",
        "dataValue":1,
        "itemKey":"new_playback_ecdh_crypt"
        }
         */
        const val new_playback_ecdh_crypt = "new_playback_ecdh_crypt"

        /**
         * support_quickplay_way:{
        "dataDesc":"快播协议支持能力",
        "dataType":"json",
        "dataValue":{
        "hls":0,//1-支持hls协议快播，0：不支持
        "rtp":1//1-支持rtp协议快播，0：不支持（只支持其中一个）
        },
        "itemKey":"support_quickplay_way"
        }
         */
        const val support_quickplay_way = "support_quickplay_way"

        /**
         * support_resolution_num:{
        "dataDesc":"当前摄像机分辨率总数",
        "dataType":"const",
        "dataValue":6,
        "itemKey":"support_resolution_num"
        }
         */
        const val support_resolution_num = "support_resolution_num"
    }
}
