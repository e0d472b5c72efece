package com.oblatix.ezvizlog;

/**
 * 日志类型
 * <li>{@link #NORMAL}存入数据库，定时批量上报
 * <li>{@link #INSTANT}立即上报，上报失败时存入数据库
 */
public enum LogType {
    NORMAL,
    INSTANT
}
