// Stand-in for the DZ offer-wall SDK, which no registry serves (see offerwall.OfferWall).
package com.android.point

import android.app.Activity
import android.content.Context
import offerwall.OfferWall

class Ls private constructor() {
    private val wall = OfferWall("Ls")
    private var appId: String? = null
    private var oaid: String? = null

    fun initSdk(context: Context, appId: String, appKey: String, debug: Boolean) {
        this.appId = appId
        wall.init("app id $appId debug $debug")
    }

    fun setOaid(oaid: String) {
        this.oaid = oaid
    }

    /**
     * The activity goes unused here; the real SDK opens its wall from it.
     */
    fun routeIndex(activity: Activity, userId: Int) = wall.open(userId.toString(), "app id $appId oaid $oaid")

    companion object {
        private val wrapper = Ls()

        @JvmStatic
        fun getWrapper(): Ls = wrapper
    }
}
