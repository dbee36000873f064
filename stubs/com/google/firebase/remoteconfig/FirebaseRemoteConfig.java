package com.google.firebase.remoteconfig;

/**
 * Stand-in for the remote config server, which cannot be had here: no values are fetched, so
 * every key reads as 0.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public double getDouble(String key) {
        return 0;
    }
}
