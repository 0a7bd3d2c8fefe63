// Stand-in for the remote-config SDK: the remote-config server is not rebuilt. Its side is the
// map SERVER, which holds nothing until a test puts values there; a fetch succeeds only when it
// holds values, and activateFetched() makes the fetched values the ones read.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class FirebaseRemoteConfig {

    /** The server's side of the remote config. */
    public static final Map<String, String> SERVER = new HashMap<>();

    private static FirebaseRemoteConfig instance;

    private Map<String, String> fetched;
    private final Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The stand-in fetches alike in every mode. */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public Task<Void> fetch() {
        return new Task<>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (SERVER.isEmpty()) {
                    return false;
                }
                // Every fetch copies the server map afresh, while the real SDK may serve a cached
                // fetch until its cache expires.
                fetched = new HashMap<>(SERVER);
                return true;
            }
        });
    }

    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
