/*
 * Event base that adds a client-side millisecond timestamp, serialized as "lt", which is captured
 * when the event object is built.
 */
package com.oblatix.ezvizlog;

import com.google.gson.annotations.SerializedName;

/**
 * 常用的外发事件,包含事件时间
 */
@SuppressWarnings("unused")
public class CommonEvent extends BaseEvent {
    /**
     * 事件时间(产生于客户端的毫秒时间戳)
     */
    @SerializedName("lt")
    private long time;

    /**
     * 事件名不能为null，空字符串
     *
     * @param systemName 事件名
     */
    public CommonEvent(String systemName) {
        super(systemName);
        // The timestamp is taken once here, so it marks when the object was built, not when it is
        // later stored.
        time = System.currentTimeMillis();
    }

    /**
     * @return 事件时间(毫秒)
     */
    long getTime() {
        return time;
    }
}
