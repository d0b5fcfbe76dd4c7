// Stand-in for the voice ad SDK's ad slot.
package com.xlx.speech.voicereadsdk.bean

class AdSlot private constructor(val resourceId: String?, val userId: String?) {
    class Builder {
        private var resourceId: String? = null
        private var userId: String? = null

        fun setResourceId(resourceId: String) = apply { this.resourceId = resourceId }

        fun setUserId(userId: String) = apply { this.userId = userId }

        fun build() = AdSlot(resourceId, userId)
    }
}
