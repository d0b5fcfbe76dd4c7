// Stand-in for the XianWan offer-wall SDK, which no registry serves (see offerwall.OfferWall).
package com.xianwan.sdklibrary.helper

import android.content.Context
import offerwall.OfferWall
import offerwall.PageConfigBuilder

object XWAdSdk {
    internal val wall = OfferWall("XWADPage")
    internal var appId: String? = null
        private set

    fun init(context: Context, appId: String, appKey: String) {
        this.appId = appId
        wall.init("app id $appId")
    }
}

class XWADPageConfig private constructor(val userId: String, val settings: Map<String, Any>) {
    class Builder(userId: String) : PageConfigBuilder<XWADPageConfig>(userId) {
        override fun build() = XWADPageConfig(userId, settings)
    }
}

object XWADPage {
    fun jumpToAD(config: XWADPageConfig) = XWAdSdk.wall.open(config.userId, "app id ${XWAdSdk.appId} ${config.settings}")
}
