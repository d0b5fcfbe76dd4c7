// Shared part of the offer-wall stand-ins (Duoyou, PlayMe, DZ, XianWan, JHL), which no registry
// serves: each keeps what its init is given and logs the wall that it would open.
package offerwall

import android.util.Log

class OfferWall(private val tag: String) {
    private var initialised = false

    fun init(details: String) {
        initialised = true
        Log.i(tag, "init $details")
    }

    /** Opening the wall is refused before init or for a blank user id. */
    fun open(userId: String, details: String) {
        when {
            !initialised -> Log.w(tag, "open wall refused: not initialised")
            userId.isBlank() -> Log.w(tag, "open wall refused: blank user id")
            else -> Log.i(tag, "open wall for $userId: $details")
        }
    }
}

/** The page settings of the XianWan and JHL walls, kept in the order given. */
abstract class PageConfigBuilder<C>(protected val userId: String) {
    protected val settings = LinkedHashMap<String, Any>()

    fun pageType(pageType: Int) = apply { settings["pageType"] = pageType }

    fun actionBarTitle(title: String) = apply { settings["title"] = title }

    fun msaOAID(oaid: String) = apply { settings["oaid"] = oaid }

    fun setNoBottomTab(noBottomTab: Boolean) = apply { settings["noBottomTab"] = noBottomTab }

    fun setShowFloatMenu(showFloatMenu: Boolean) = apply { settings["showFloatMenu"] = showFloatMenu }

    abstract fun build(): C
}
