/*
 * Starts the WindMill ad engine once per process, with personalized ads on, debug off and
 * multi-process loading on, using the given app id.
 */
package com.lib.panda.ad

import android.content.Context

import com.windmill.sdk.WindMillAd

/**
 * @Description： 广告sdk
 */
object ToBidSdkHolder {

    private var sInit = false

        fun initAdSdk(appId: String, context: Context){
            if (!sInit) {
                WindMillAd.sharedAds().run {
                    //设置为是否同意个性化广告
                    setPersonalizedAdvertisingOn(true)
                    //关闭debug模式
                    setDebugEnable(false)
                    // 支持更多的进程拉取广告
                    setSupportMultiProcess(true)
                    //启动引擎
                    startWithAppId(context, appId)
                }
                // This flag is set only after startWithAppId returns, so if startup throws it
                // stays false and a later call tries again.
                sInit = true
            }

        }
}
