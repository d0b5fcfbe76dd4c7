/*
 * Writes error messages to the Android log under the fixed tag PandaApp.
 */
package com.lib.panda

import android.util.Log

object AppLog {
    private const val TAG = "PandaApp"

    fun e(message: String) {
        Log.e(TAG, message)
    }
}
