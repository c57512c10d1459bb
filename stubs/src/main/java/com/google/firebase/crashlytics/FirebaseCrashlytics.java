// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which the registry does not serve.
package com.google.firebase.crashlytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the custom keys the app sets, in memory. Nothing is reported anywhere.
 */
public final class FirebaseCrashlytics
{
    private static final FirebaseCrashlytics _instance = new FirebaseCrashlytics();

    private final Map<String, String> _customKeys = new HashMap<>();

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance()
    {
        return _instance;
    }

    public synchronized void setCustomKey(String key, String value)
    {
        _customKeys.put(key, value);
    }

    public synchronized Map<String, String> getCustomKeys()
    {
        return new HashMap<>(_customKeys);
    }
}
