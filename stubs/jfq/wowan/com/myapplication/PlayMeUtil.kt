// Stand-in for the PlayMe offer-wall SDK, which no registry serves (see offerwall.OfferWall).
package jfq.wowan.com.myapplication

import android.app.Activity
import android.content.Context
import offerwall.OfferWall

object PlayMeUtil {
    private val wall = OfferWall("PlayMeUtil")

    fun init(context: Context, authority: String, debug: Boolean, showLog: Boolean) =
        wall.init("file provider $authority debug $debug log $showLog")

    fun openIndex(activity: Activity, appId: String, userId: String, deviceId: String, oaid: String, appKey: String) =
        wall.open(userId, "app id $appId device $deviceId oaid $oaid key $appKey")
}
