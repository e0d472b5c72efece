package com.dorrelix.sdk.param

import com.ezplayer.param.ConfigParam

/**
 * Every flag is fixed at compile time. Logging, debug, ECDH and raw play and talk stream saving
 * are on, and xlog is off.
 */
class ConfigParamImpl : ConfigParam {

    override val log: Boolean = true

    override val debug: Boolean = true

    override val xlog: Boolean = false

    override val ecdh: Boolean = true

    override val saveRawPlayStream: Boolean = true

    override val saveRawTalkStream: Boolean = true

}
