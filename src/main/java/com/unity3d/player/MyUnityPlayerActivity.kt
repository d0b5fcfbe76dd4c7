/*
 * Hosts a UnityPlayer as the whole content view and forwards lifecycle, input, memory,
 * configuration, focus and intent events to it. The player is created in onCreate and destroyed in
 * onDestroy, and every other forward is null-safe. MultiWindowSupport decides where pause and
 * resume happen. When resizable windows are allowed, the player follows onStart and onStop;
 * otherwise it follows onResume and onPause.
 */
package com.unity3d.player

import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.appcompat.app.AppCompatActivity

open class MyUnityPlayerActivity : AppCompatActivity() ,IUnityPlayerLifecycleEvents{
    var mUnityPlayer: UnityPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val unity = intent.getStringExtra("unity")
        // Writes the "unity" extra back so it is always present, empty when missing, before the
        // UnityPlayer is constructed.
        intent.putExtra("unity", unity ?: "")
        // Setup activity layout
        mUnityPlayer = UnityPlayer(this, this)
        setContentView(mUnityPlayer)
        mUnityPlayer?.requestFocus()
    }

    // When Unity player unloaded
    override fun onUnityPlayerUnloaded() {
    }

    // Callback before Unity player process is killed
    override fun onUnityPlayerQuitted() {
    }

    override fun onStart() {
        super.onStart()
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return
        }
        mUnityPlayer?.resume()
    }

    override fun onResume() {
        super.onResume()
        if (MultiWindowSupport.getAllowResizableWindow(this) &&
                !MultiWindowSupport.isMultiWindowModeChangedToTrue(this)) {
            return
        }
        mUnityPlayer?.resume()
    }

    override fun onStop() {
        super.onStop()
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return
        }
        mUnityPlayer?.pause()
    }

    override fun onPause() {
        super.onPause()
        // Saved on every pause, before the early return, so the check in onResume can use it.
        MultiWindowSupport.saveMultiWindowMode(this)
        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            return
        }
        mUnityPlayer?.pause()
    }

    override fun onDestroy() {
        // The player is destroyed before the activity's own teardown runs.
        mUnityPlayer?.destroy()
        super.onDestroy()
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only ACTION_MULTIPLE key events go straight to Unity; other keys follow normal dispatch
        // to the focused player view.
        if (event.action == KeyEvent.ACTION_MULTIPLE) return mUnityPlayer?.injectEvent(event) ?: super.dispatchKeyEvent(event)
        return super.dispatchKeyEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (mUnityPlayer != null) mUnityPlayer!!.injectEvent(event) else super.onTouchEvent(event)
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        return if (mUnityPlayer != null) mUnityPlayer!!.injectEvent(event) else super.onGenericMotionEvent(event)
    }

    // Low Memory event pass to Unity
    override fun onLowMemory() {
        super.onLowMemory()
        mUnityPlayer?.lowMemory()
    }

    // Low memory level event pass to Unity
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only the critical running level is forwarded, as the same lowMemory signal that
        // onLowMemory sends.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer?.lowMemory()
        }
    }

    // Notify Unity player that the configuration has changed
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mUnityPlayer?.configurationChanged(newConfig)
    }

    // Notify Unity player that the focus has changed
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        mUnityPlayer?.windowFocusChanged(hasFocus)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent comes first, so later getIntent calls return the new intent, which is also
        // passed to Unity.
        setIntent(intent)
        mUnityPlayer?.newIntent(intent)
    }
}
