/*
 * Holds the reporting settings and answers, for each event type, whether it may be reported and
 * how long its report interval is. The nested Builder collects the values, and build() passes them
 * to the private constructor. The constructor raises timerInterval to at least one minute and
 * submitCount to at least 500. A blacklisted type is never reportable, and neither is a type that
 * detailConfig maps to 0. A missing map or a missing key means the type is reportable and its
 * interval is 0.
 */
package com.oblatix.ezvizlog;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLSocketFactory;

public final class LogOptions {

    /**
     * This is the floor for submitCount. The constructor raises smaller builder values up to it,
     * including the default of 0.
     */
    private static final int MIN_SUBMIT_COUNT = 500;
    /**
     * 60 * 1000 ms is one minute, the floor for timerInterval.
     */
    private static final long MIN_TIMER_INTERVAL = 60 * 1000;
    //定时报错时间,单位ms,不能低于一分钟
    long timerInterval;
    //定时报错条数,不能低于500
    int submitCount;

    //黑名单，指定eventType以黑名单方式存储在数据库，不可上报。
    Set<String> blacklist;
    //客户端类型
    int clientType;
    //是否是HC版
    boolean isHC;

    //系统事件上报配置，0不上报
    Map<String, Integer> detailConfig;
    //系统事件上报时间间隔，指定eventType+reportInterval，
    // 计算出当前时间间隔内是否可上报。
    Map<String, Long> reportInterval;

    //patch 版本号
    String patchVersion;
    //数据库前缀
    String dbNamePrefix;

    SSLSocketFactory sSLSocketFactory;

    /**
     * A builder timerInterval of 30000 becomes 60000, and a submitCount of 0 becomes 500. The
     * collections are taken by reference, so later blacklist or reportInterval calls on the same
     * builder also change these options.
     */
    private LogOptions(Builder builder) {
        timerInterval = builder.timerInterval < MIN_TIMER_INTERVAL ? MIN_TIMER_INTERVAL
            : builder.timerInterval;
        submitCount =
            builder.submitCount < MIN_SUBMIT_COUNT ? MIN_SUBMIT_COUNT : builder.submitCount;
        blacklist = builder.blacklist;
        clientType = builder.clientType;
        isHC = builder.isHC;
        detailConfig = builder.detailConfig;
        reportInterval = builder.reportInterval;
        dbNamePrefix = builder.dbNamePrefix;
        patchVersion = builder.patchVersion;
        this.sSLSocketFactory = builder.sSLSocketFactory;
    }

    /**
     * A null map or an absent key both return 1, so event types are enabled by default. Only an
     * explicit 0 disables a type in reportable, and any other value such as 2 still counts as
     * enabled.
     */
    private int getDetailConfig(String systemName) {
        if (detailConfig == null) {
            return 1;
        }

        Integer detail = detailConfig.get(systemName);
        if (detail == null) {
            return 1;
        }

        return detail;
    }

    private boolean isBlacklist(String systemName) {
        return blacklist != null && blacklist.contains(systemName);
    }

    /**
     * Returns 0 when the map is null or has no entry for the type. Otherwise the stored Long is
     * unboxed.
     */
    long getReportInterval(String systemName) {
        if (reportInterval == null) {
            return 0l;
        }

        Long interval = reportInterval.get(systemName);
        if (interval == null) {
            return 0l;
        }

        return interval;
    }

    /**
     * @return true可上报 false 不可上报
     */
    boolean reportable(String systemName) {
        // Both checks must pass. A blacklisted name is refused even if detailConfig maps it to 1,
        // and a name mapped to 0 is refused even when it is not blacklisted.
        return !isBlacklist(systemName) && getDetailConfig(systemName) != 0;
    }

    public static final class Builder {

        //定时报错时间,单位ms,不能低于一分钟
        long timerInterval;
        //定时报错条数,不能低于500
        int submitCount;

        //黑名单，指定eventType以黑名单方式存储在数据库，不可上报。
        Set<String> blacklist;
        //客户端类型
        int clientType;
        //是否是HC版
        boolean isHC;
        //数据库前缀
        String dbNamePrefix;

        //系统事件上报配置，0不上报
        Map<String, Integer> detailConfig;
        //系统事件上报时间间隔，指定eventType+reportInterval，计算出当前时间间隔内是否可上报。
        Map<String, Long> reportInterval;
        //patch 版本号
        String patchVersion;

        SSLSocketFactory sSLSocketFactory;

        /**
         * The empty blacklist and reportInterval let the add and put methods work at once.
         * detailConfig stays null, which makes every type reportable. timerInterval and
         * submitCount stay 0 until the options constructor clamps them, and clientType stays -1
         * until clientType(int, boolean) is called.
         */
        Builder() {
            blacklist = new HashSet<>();
            clientType = -1;
            reportInterval = new HashMap<>();
        }

        /**
         * Copies every field from existing options. The set and maps are the same objects, so
         * adding to this builder's blacklist also changes the source options.
         */
        Builder(LogOptions options) {
            timerInterval = options.timerInterval;
            submitCount = options.submitCount;
            blacklist = options.blacklist;
            clientType = options.clientType;
            isHC = options.isHC;
            detailConfig = options.detailConfig;
            reportInterval = options.reportInterval;
            dbNamePrefix = options.dbNamePrefix;
            patchVersion = options.patchVersion;
            sSLSocketFactory = options.sSLSocketFactory;
        }

        public Builder timerInterval(long timerInterval) {
            this.timerInterval = timerInterval;
            return this;
        }

        public Builder submitCount(int submitCount) {
            this.submitCount = submitCount;
            return this;
        }

        /**
         * The set stores a repeated name only once.
         */
        public Builder blacklist(String systemName) {
            this.blacklist.add(systemName);
            return this;
        }

        /**
         * A null array throws NullPointerException when the loop starts.
         */
        public Builder blacklist(String[] systemNames) {
            for (String systemName : systemNames) {
                this.blacklist.add(systemName);
            }

            return this;
        }

        /**
         * 客户端区分
         * @param isHC 是否是HC版
         */
        public Builder clientType(int clientType, boolean isHC) {
            this.clientType = clientType;
            this.isHC = isHC;
            return this;
        }

        /**
         * 系统数据上报配置
         * @param detailConfig   每个eventType的配置，0,不上报，1，可以上报
         */
        public Builder detailConfig(@NonNull Map<String, Integer> detailConfig) {
            // Replaces any earlier map instead of merging with it. The caller's map is kept by
            // reference.
            this.detailConfig = detailConfig;
            return this;
        }

        public Builder reportInterval(String systemName, long interval) {
            // A later call with the same systemName overwrites the earlier interval.
            this.reportInterval.put(systemName, interval);
            return this;
        }

        public Builder dbNamePrefix(String dbNamePrefix) {
            this.dbNamePrefix = dbNamePrefix;
            return this;
        }

        public Builder patchVersion(String patchVersion) {
            this.patchVersion = patchVersion;
            return this;
        }

        public Builder sSLSocketFactory(SSLSocketFactory sSLSocketFactory) {
            this.sSLSocketFactory = sSLSocketFactory;
            return this;
        }

        public LogOptions build() {
            // Each call creates new options, but all of them share this builder's collections.
            return new LogOptions(this);
        }
    }
}
