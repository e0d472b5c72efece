/*
 * A system event that adds the client type, the default time zone's short standard-time name, the
 * default locale's language code and a carrier value, all read once when the event is built.
 */
package com.oblatix.ezvizlog;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;
import java.util.TimeZone;

public class HCSystemEvent extends SystemEvent {
    /**
     * 客户端类型
     */
    @SerializedName("clientType")
    private int clientType;

    /**
     * 时区
     */
    @SerializedName("tz")
    private String timeZone;

    /**
     * 语言
     */
    @SerializedName("lang")
    private String lang;

    /**
     * 运营商
     */
    @SerializedName("carrier")
    private int carrier;

    /**
     * @param clientType 客户端类型
     * @param event      事件类型
     * @param device     设备
     * @param sessionId  会话ID
     */
    HCSystemEvent(Context context, int clientType, String event, String device, String sessionId) {
        super(context, event, device, sessionId);
        this.clientType = clientType;
        // Passing false asks for the standard-time name even while daylight saving is in effect.
        this.timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        this.lang = Locale.getDefault().getLanguage();
        this.carrier = Utils.getIspType(context);
    }
}
