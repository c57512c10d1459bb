// Stand-in for the old GCM client library (com.google.android.gcm), which no public registry serves.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the intents it is started with into calls of the app's overrides, one intent at a time on
 * a worker thread. GCMRegistrar sends the registration results; a message or deleted-messages
 * intent comes from whatever delivers pushes (extras as the app's onMessage reads them).
 */
public abstract class GCMBaseIntentService extends IntentService
{
    public static final String ACTION_REGISTERED = "com.google.android.gcm.intent.REGISTERED";
    public static final String ACTION_UNREGISTERED = "com.google.android.gcm.intent.UNREGISTERED";
    public static final String ACTION_MESSAGE = "com.google.android.gcm.intent.MESSAGE";
    public static final String ACTION_DELETED_MESSAGES = "com.google.android.gcm.intent.DELETED_MESSAGES";
    public static final String ACTION_ERROR = "com.google.android.gcm.intent.ERROR";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_TOTAL_DELETED = "total_deleted";
    public static final String EXTRA_ERROR = "error";
    /** The error of an attempt that may succeed later; it goes to onRecoverableError first. */
    public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    /**
     * The sender ids are checked by GCMRegistrar.register; the service needs none of its own.
     */
    protected GCMBaseIntentService(String... senderIds)
    {
        super("GCMIntentService");
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected void onDeletedMessages(Context context, int total) {}

    protected abstract void onError(Context context, String errorId);

    /**
     * True lets the error pass without reaching onError (the attempt may be made again).
     */
    protected boolean onRecoverableError(Context context, String errorId)
    {
        return true;
    }

    @Override
    protected final void onHandleIntent(Intent intent)
    {
        if (intent == null || intent.getAction() == null) return;
        Context context = this;
        switch (intent.getAction()) {
            case ACTION_REGISTERED:
                onRegistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
                break;
            case ACTION_UNREGISTERED:
                onUnregistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
                break;
            case ACTION_MESSAGE:
                onMessage(context, intent);
                break;
            case ACTION_DELETED_MESSAGES:
                onDeletedMessages(context, intent.getIntExtra(EXTRA_TOTAL_DELETED, 0));
                break;
            case ACTION_ERROR:
                String sErrorId = intent.getStringExtra(EXTRA_ERROR);
                if (ERROR_SERVICE_NOT_AVAILABLE.equals(sErrorId) && onRecoverableError(context, sErrorId)) break;
                onError(context, sErrorId);
                break;
        }
    }
}
