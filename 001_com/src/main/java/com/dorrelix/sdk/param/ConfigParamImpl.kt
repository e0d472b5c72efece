package com.dorrelix.sdk.param

import com.ezplayer.param.ConfigParam

/**
 * Every flag is fixed at compile time. Logging, debug and ECDH are on; xlog and raw play and talk
 * stream saving are off.
 */
class ConfigParamImpl : ConfigParam {

    override val log: Boolean = true

    override val debug: Boolean = true

    override val xlog: Boolean = false

    override val ecdh: Boolean = true

    override val saveRawPlayStream: Boolean = false

    override val saveRawTalkStream: Boolean = false

}
