// Stand-in for the TaKu (AnyThink) ad SDK, which no registry serves: it keeps the app id and key
// and loads ads on the main looper without reaching an ad server.
package com.anythink.core.api

import android.content.Context
import android.util.Log

object ATSDK {
    internal var appId: String? = null
        private set

    fun init(context: Context, appId: String, appKey: String) {
        this.appId = appId
        log("init app id $appId")
    }

    fun start() = log("start")

    internal fun log(message: String) {
        Log.i("AnyThink", message)
    }
}

class AdError(val desc: String)

class ATAdInfo(val placementId: String)

class ATShowConfig private constructor(val customExt: String?) {
    class Builder {
        private var customExt: String? = null

        fun showCustomExt(customExt: String) = apply { this.customExt = customExt }

        fun build() = ATShowConfig(customExt)
    }
}
