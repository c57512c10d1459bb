// Stand-in for the old GCM client library (com.google.android.gcm), which no public registry serves.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;

import java.util.UUID;

/**
 * Registers the device for pushes. The push service itself cannot be reached, so the registration
 * id is made and kept on the device, and the result goes to the app's GCMBaseIntentService (the
 * service in its manifest that extends it), as the push service would send it.
 */
public final class GCMRegistrar
{
    private static final String PREFS_NAME = "com.google.android.gcm";
    private static final String KEY_REG_ID = "regId";
    private static final String KEY_ON_SERVER = "onServer";

    private GCMRegistrar() {}

    /**
     * Hands the kept registration id (a new one the first time) to onRegistered. Without a sender id
     * onError gets "INVALID_SENDER".
     */
    public static void register(Context context, String... senderIds)
    {
        boolean bSenderOk = senderIds != null && senderIds.length > 0;
        if (bSenderOk) {
            for (String sSenderId : senderIds) {
                if (sSenderId == null || sSenderId.length() == 0) bSenderOk = false;
            }
        }
        if (!bSenderOk) {
            _SendToService(context, new Intent(GCMBaseIntentService.ACTION_ERROR).putExtra(GCMBaseIntentService.EXTRA_ERROR, "INVALID_SENDER"));
            return;
        }

        SharedPreferences prefs = _Prefs(context);
        String sRegId = prefs.getString(KEY_REG_ID, "");
        if (sRegId.length() == 0) {
            sRegId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_REG_ID, sRegId).apply();
        }
        _SendToService(context, new Intent(GCMBaseIntentService.ACTION_REGISTERED).putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, sRegId));
    }

    /**
     * Forgets the registration id and hands it to onUnregistered. The registered-on-server flag is
     * left to the app, which clears it once its server has agreed. Does nothing when not registered.
     */
    public static void unregister(Context context)
    {
        SharedPreferences prefs = _Prefs(context);
        String sRegId = prefs.getString(KEY_REG_ID, "");
        if (sRegId.length() == 0) return;
        prefs.edit().remove(KEY_REG_ID).apply();
        _SendToService(context, new Intent(GCMBaseIntentService.ACTION_UNREGISTERED).putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, sRegId));
    }

    public static boolean isRegisteredOnServer(Context context)
    {
        return _Prefs(context).getBoolean(KEY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag)
    {
        _Prefs(context).edit().putBoolean(KEY_ON_SERVER, flag).apply();
    }

    private static SharedPreferences _Prefs(Context context)
    {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void _SendToService(Context context, Intent intent)
    {
        ServiceInfo[] services = null;
        try {
            services = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (services != null) {
            for (ServiceInfo service : services) {
                try {
                    if (GCMBaseIntentService.class.isAssignableFrom(Class.forName(service.name, false, context.getClassLoader()))) {
                        intent.setClassName(context, service.name);
                        context.startService(intent);
                        return;
                    }
                } catch (ClassNotFoundException e) {
                }
            }
        }
        Log.w("GCMRegistrar", "no GCMBaseIntentService in the manifest; dropped " + intent.getAction());
    }
}
