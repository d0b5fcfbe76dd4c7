/*
 * Holds an ad state code paired with its message text.
 */
package com.lib.panda.ad

data class AdMsgBean(val code:Int,val msg:String)
