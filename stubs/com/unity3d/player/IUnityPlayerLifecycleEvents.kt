// Stand-in for the Unity engine's callback interface.
package com.unity3d.player

interface IUnityPlayerLifecycleEvents {
    fun onUnityPlayerUnloaded()

    fun onUnityPlayerQuitted()
}
