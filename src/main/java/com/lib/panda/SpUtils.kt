/*
 * Reads and writes single values in the app's private "panda" SharedPreferences. The Kotlin type
 * of the default or value picks the typed call, and any other type is stored as its toString()
 * text.
 */
package com.lib.panda

import android.content.Context

private const val SP_NAME = "panda"

/**
 * Reads a value from the app's SharedPreferences; the default's type chooses how it is read.
 */
fun getSpValue(context: Context, key: String, default: Any): Any? {
    val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    return when (default) {
        is Boolean -> sp.getBoolean(key, default)
        is Int -> sp.getInt(key, default)
        is Long -> sp.getLong(key, default)
        is Float -> sp.getFloat(key, default)
        else -> sp.getString(key, default.toString())
    }
}

fun putSpValue(context: Context, key: String, value: Any) {
    val editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
    when (value) {
        is Boolean -> editor.putBoolean(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is Float -> editor.putFloat(key, value)
        else -> editor.putString(key, value.toString())
    }
    // apply() updates the in-memory copy at once and writes to disk later, so getSpValue sees the
    // new value right away.
    editor.apply()
}
