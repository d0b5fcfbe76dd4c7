// Stand-in for the 53KF customer-service SDK, which no registry serves: it keeps the logged-in
// visitor and logs the chat that it would open; no customer-service server is reached.
package com.kf53.sdk

import android.app.Activity
import android.util.Log

object KfService {
    private const val TAG = "KfService"
    private var uid: String? = null

    fun login(uid: String, visitorId: String) {
        this.uid = uid.ifBlank { null }
        Log.i(TAG, "login $uid visitor $visitorId")
    }

    fun openChat(activity: Activity, uid: String, name: String?, phone: String?, visitorId: String?) {
        if (uid.isBlank() || uid != this.uid) Log.w(TAG, "open chat refused for $uid: not logged in")
        else Log.i(TAG, "open chat $uid name $name phone $phone visitor $visitorId")
    }

    fun logout() {
        Log.i(TAG, "logout $uid")
        uid = null
    }
}
