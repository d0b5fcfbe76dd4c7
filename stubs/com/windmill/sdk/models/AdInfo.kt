// Stand-in for the ToBid (WindMill) SDK's ad information.
package com.windmill.sdk.models

class AdInfo(val placementId: String)
