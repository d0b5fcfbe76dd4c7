// Stand-in for the Unity engine's multi-window helper.
package com.unity3d.player

import android.app.Activity

object MultiWindowSupport {
    private var savedMultiWindowMode = false

    fun getAllowResizableWindow(activity: Activity): Boolean = activity.isInMultiWindowMode

    fun saveMultiWindowMode(activity: Activity) {
        savedMultiWindowMode = activity.isInMultiWindowMode
    }

    fun isMultiWindowModeChangedToTrue(activity: Activity): Boolean =
        !savedMultiWindowMode && activity.isInMultiWindowMode
}
