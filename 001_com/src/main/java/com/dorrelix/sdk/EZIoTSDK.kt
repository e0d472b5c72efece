package com.dorrelix.sdk

import android.app.Application
import com.dorrelix.common.data.SystemConfigRepository
import com.dorrelix.common.exception.DorreLixException
import com.dorrelix.common.model.BaseParams
import com.dorrelix.common.model.configuration.SystemConfigInfo
import com.dorrelix.common.utils.LocalInfo
import com.dorrelix.common.utils.LogUtil
import com.ezdatasource.simple.AsyncListener
import com.ezdatasource.simple.From

/**
 * The common part of init: what the app gave goes into LocalInfo (the API address among it), and
 * the system config is fetched in the background into its cache, which a later init reads for the
 * log server.
 */
object EZIoTSDK {

    private const val TAG = "EZIoTSDK"

    fun init(application: Application, baseParams: BaseParams) {
        val localInfo = LocalInfo.getInstance()
        localInfo.setContext(application)
        localInfo.apiUrl = baseParams.apiUrl
        localInfo.appId = baseParams.appId
        localInfo.session = baseParams.session
        localInfo.hardwareCode = baseParams.hardwareCode

        SystemConfigRepository.getSystemConfig()
            .asyncRemote(object : AsyncListener<SystemConfigInfo, DorreLixException> {
                override fun onResult(data: SystemConfigInfo?, from: From) {
                    LogUtil.i(TAG, "system config: ${data?.dclogUrl}")
                }

                override fun onError(error: DorreLixException) {
                    LogUtil.i(TAG, "system config failed: ${error.errorCode} ${error.errorDesc}")
                }
            })
    }
}
