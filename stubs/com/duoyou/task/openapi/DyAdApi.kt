// Stand-in for the Duoyou offer-wall SDK, which no registry serves (see offerwall.OfferWall).
package com.duoyou.task.openapi

import android.app.Activity
import android.content.Context
import offerwall.OfferWall

class DyAdApi private constructor() {
    private val wall = OfferWall("DyAdApi")
    private var appId: String? = null

    fun init(context: Context, appId: String, appKey: String, channel: String, debug: Boolean) {
        this.appId = appId
        wall.init("app id $appId channel $channel debug $debug")
    }

    /**
     * Activity goes unused here; the real SDK opens its wall from it.
     */
    fun jumpAdList(activity: Activity, userId: String, type: Int) = wall.open(userId, "app id $appId type $type")

    companion object {
        private val api = DyAdApi()

        @JvmStatic
        fun getDyAdApi(): DyAdApi = api
    }
}
