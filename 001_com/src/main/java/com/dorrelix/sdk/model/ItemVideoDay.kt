package com.dorrelix.sdk.model

class ItemVideoDay {
    /**
     * 日期
     */
    var day: String? = null

    /**
     * 0-云，本地存储都没有数据
     * SUPPORT(1) - 有云存储录像
     * NOT_SUPPORT(-1) - 无云存储录像
     */
    var cloudStorage: Int? = null

    /**
     * 0-无云，本地存储都没有数据
     * SUPPORT(1) - 有云空间
     * NOT_SUPPORT(-1) - 无云空间
     */
    var cloudSpace: Int? = null

    /**
     * Values for cloudStorage and cloudSpace. 0 means neither has data.
     */
    companion object {
        const val SUPPORT = 1

        const val NOT_SUPPORT = -1
    }
}
