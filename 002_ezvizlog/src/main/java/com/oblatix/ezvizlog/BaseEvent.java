package com.oblatix.ezvizlog;

import com.google.gson.annotations.SerializedName;

/**
 * 基础事件类
 * <br>每个事件对象为一条日志
 * <br>目前默认提供{@link BaseEvent}的子类：
 * <li>{@link CommonEvent},包含事件时间字段（时间戳，访问字段：lt）。适用于外发事件
 * <li>{@link HCSystemEvent},包含客户端类型、时区、语言、运营商。适用于系统事件
 * 提供给子类继承，可以自由添加其他字段，字段名由{@link SerializedName}注解
 */
@SuppressWarnings("unused")
public class BaseEvent {
    /**
     * 事件名
     */
    @SerializedName("systemName")
    private String systemName;

    /**
     * 事件序号,Gson会忽略该属性
     *
     * @see #setId
     * @see #getId
     */
    transient private long id = DEFAULT_ID;
    /**
     * Marks an event that has not been written to the database yet. setId replaces it with the row
     * id.
     */
    private static final long DEFAULT_ID = -1;

    /**
     * 事件名不能为null，空字符串
     *
     * @param systemName 事件名
     */
    public BaseEvent(String systemName) {
        // No check is made here, so a null or empty name is stored as given.
        this.systemName = systemName;
    }

    /**
     * @return id
     * @see #setId
     */
    long getId() {
        return id;
    }

    /**
     * 事件ID写入数据库时给的唯一序号
     *
     * @param id ID
     */
    void setId(long id) {
        this.id = id;
    }

    /**
     * @return 事件名
     */
    String getSystemName() {
        return systemName;
    }

    /**
     * Only fields that carry a SerializedName name are meant to be sent. The transient id stays
     * out of the JSON, and subclass fields are added to it.
     */
    String toJson() {
        return JsonUtils.toJson(this);
    }
}
