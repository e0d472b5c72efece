/*
 * Builds an app_system_event record that Gson serializes under the short keys net, session, event,
 * did and model. The network type and phone model are read from the device when the event is
 * constructed.
 */
package com.oblatix.ezvizlog;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class SystemEvent extends CommonEvent {
    //网络类型
    @SerializedName("net")
    private String netType;
    //session
    @SerializedName("session")
    private String sessionId;
    //事件类型
    @SerializedName("event")
    private String event;
    @SerializedName("did")
    private String device;
    //手机型号
    @SerializedName("model")
    private String model;

    SystemEvent(Context context, String event, String did, String sessionId) {
        super("app_system_event");

        this.event = event;
        // Read once here, so the value reflects the connection at creation time.
        this.netType = Utils.getNetType(context);
        this.sessionId = sessionId;
        this.model = Build.MODEL;
        this.device = did;

    }
}
