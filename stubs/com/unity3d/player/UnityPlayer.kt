// Stand-in for the Unity engine's player view: a plain coloured FrameLayout that logs what the
// activity hands it. The real engine is not part of this project.
package com.unity3d.player

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.util.Log
import android.view.InputEvent
import android.widget.FrameLayout

class UnityPlayer(activity: Activity, lifecycleEvents: IUnityPlayerLifecycleEvents) : FrameLayout(activity) {
    init {
        setBackgroundColor(Color.rgb(0x20, 0x40, 0x60))
        isFocusable = true
        isFocusableInTouchMode = true
    }

    fun resume() = log("resume")

    fun pause() = log("pause")

    fun destroy() = log("destroy")

    fun lowMemory() = log("lowMemory")

    fun configurationChanged(config: Configuration) = log("configurationChanged $config")

    fun windowFocusChanged(hasFocus: Boolean) = log("windowFocusChanged $hasFocus")

    fun newIntent(intent: Intent?) = log("newIntent $intent")

    fun injectEvent(event: InputEvent?): Boolean {
        log("injectEvent $event")
        return true
    }

    companion object {
        private const val TAG = "UnityPlayer"

        private fun log(message: String) {
            Log.i(TAG, message)
        }

        /** What the game would receive: the game object, its method and the message. */
        @JvmStatic
        fun UnitySendMessage(gameObject: String, methodName: String, message: String?) {
            Log.i(TAG, "UnitySendMessage $gameObject.$methodName($message)")
        }
    }
}
