/* Stand-in for Unity's player lifecycle callback interface (Unity is not rebuilt). */
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {

    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
