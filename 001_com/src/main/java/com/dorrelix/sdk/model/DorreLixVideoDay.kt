/*
 * Plain holder pairing a day string with a cloudStorage flag whose values are the companion
 * constants.
 */
package com.dorrelix.sdk.model

class DorreLixVideoDay {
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

    companion object {
        const val SUPPORT = 1

        const val NOT_SUPPORT = -1
    }
}
