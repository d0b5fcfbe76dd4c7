// Stand-in for the JHL offer-wall SDK, which no registry serves (see offerwall.OfferWall).
package com.jhl.wall.helper

import android.content.Context
import offerwall.OfferWall
import offerwall.PageConfigBuilder

object JhlAdSdk {
    internal val wall = OfferWall("JhlAdvertPage")
    internal var appId: String? = null
        private set

    fun init(context: Context, appId: String, appKey: String) {
        this.appId = appId
        wall.init("app id $appId")
    }
}

class JhlPageConfig private constructor(val userId: String, val settings: Map<String, Any>) {
    class Builder(userId: String) : PageConfigBuilder<JhlPageConfig>(userId) {
        override fun build() = JhlPageConfig(userId, settings)
    }
}

object JhlAdvertPage {
    fun jumpToAD(config: JhlPageConfig) = JhlAdSdk.wall.open(config.userId, "app id ${JhlAdSdk.appId} ${config.settings}")
}
