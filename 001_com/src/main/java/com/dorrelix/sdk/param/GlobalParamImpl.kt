package com.dorrelix.sdk.param

import com.dorrelix.common.utils.LocalInfo
import com.ezplayer.param.GlobalParam

/**
 * 播放全局参数实现: the session given at init.
 */
class GlobalParamImpl : GlobalParam {

    override fun getSession(): String? = LocalInfo.getInstance().session
}
