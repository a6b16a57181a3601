/*
 * Holds one shared Firebase Remote Config reference, which AdManager reads its ad unit ids from.
 */
package com.daltavia.ringtonecutter.utils;

public class RemoteConfigManager {
    /**
     * Created lazily on the first getInstance call.
     */
    private static RemoteConfigManager instance = null;
    /**
     * Null until setRemoteConfig runs; it must be set before AdManager is first used.
     */
    private com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;

    public com.google.firebase.remoteconfig.FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public void setRemoteConfig(com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    public static RemoteConfigManager getInstance() {
        if(instance==null){
            instance=new RemoteConfigManager();
        }
        return instance;
    }
}
