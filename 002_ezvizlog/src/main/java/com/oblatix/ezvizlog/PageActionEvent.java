/*
 * Page events are CommonEvents stored under the name app_page_action, and Gson writes their fields
 * under the keys page, type and stayTime. The two-argument constructor leaves stayTime at 0, so
 * only the three-argument form gives a leave event its stay time.
 */
package com.oblatix.ezvizlog;

import com.google.gson.annotations.SerializedName;

/**
 * 页面事件: 进入页面(1)，离开页面(2, 带停留时间)
 */
public class PageActionEvent extends CommonEvent {
    //页面名
    @SerializedName("page")
    private String pageName;
    //事件类型: 1进入 2离开
    @SerializedName("type")
    private int eventType;
    //停留时间(毫秒)
    @SerializedName("stayTime")
    private long stayTime;

    PageActionEvent(String pageName, int eventType) {
        super("app_page_action");
        this.pageName = pageName;
        this.eventType = eventType;
    }

    PageActionEvent(String pageName, int eventType, long stayTime) {
        this(pageName, eventType);
        this.stayTime = stayTime;
    }
}
