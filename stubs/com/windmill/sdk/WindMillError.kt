// Stand-in for the ToBid (WindMill) SDK's error.
package com.windmill.sdk

class WindMillError(val errorCode: Int, val message: String)
