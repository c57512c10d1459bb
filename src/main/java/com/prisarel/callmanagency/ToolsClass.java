package com.prisarel.callmanagency;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

public class ToolsClass {

    private static final String DEBUGCATEGORY = "ToolsClass";
    private static boolean _bMessageBoxCloseBeforeShowFlag;
    static Activity _oWaitBoxActivityStore;
    static Dialog _pdWaitBox;
    private static Toast _toast;
    private static MediaPlayer mp;
    private static String s012;
    private static String s013;
    private static String s022;
    private static String s023;
    private static String s032;
    private static String s033;
    private static String s042;
    private static String s043;
    private static String s052;
    private static String s053;
    private static String s062;
    private static String s063;
    private static String s072;
    private static String s073;
    private static String s082;
    private static String s083;
    private static String s092;
    private static String s093;
    private static String s102;
    private static String s103;
    private static String s112;
    private static String s113;
    private static String s122;
    private static String s123;
    private static String s132;
    private static String s133;
    private static String s142;
    private static String s143;
    private static CharSequence[] _MessageBoxSelectList_itemsListSelect = null;
    private static long _lMessageBoxSelect12LastCallTick = 0L;
    private static DialogInterface.OnClickListener MessageBoxSelect12dialogClickListenerOriginal = null;
    private static boolean bMessageBoxSelect12EnableClickFlag = false;
    // Forwards only the first click to the original listener
    private static DialogInterface.OnClickListener MessageBoxSelect12dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The flag is cleared before the original listener runs, so a second tap that arrives
            // while it is still working is dropped. Whatever sets up the dialog has to set the
            // flag to true again for the next one. A null original listener or an exception it
            // throws is swallowed.
            if (ToolsClass.bMessageBoxSelect12EnableClickFlag) {
                ToolsClass.bMessageBoxSelect12EnableClickFlag = false;
                try {
                    ToolsClass.MessageBoxSelect12dialogClickListenerOriginal.onClick(dialog, which);
                } catch (Exception ex) {
                    //nothing
                }
            }
        }
    };
    private static DialogInterface.OnClickListener _dialogClickListenerAnnounceDo = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };
    private static Typeface _fonttypeface = null;
    private static ImageView _ImageViewShowBigTempimageView = null;
    private static Activity _ImageViewShowBigTempoThis = null;
    private static int _ImageViewShowBigTempresId = 0;
    private static LinearLayout _LinearLayoutDrawBigTempll = null;
    private static Activity _LinearLayoutDrawBigTempoThis = null;
    private static int _LinearLayoutDrawBigTempresId = 0;
    public static int WebViewLoadUrl_Internal_progress = 0;
    public static boolean WebViewLoadUrl_Internal_loadingFinished = false;
    public static boolean WebViewLoadUrl_Internal_redirect = false;
    public static String WebViewLoadUrl_Internal_html = "";
    private static String s011 = "";
    private static String s021 = "";
    private static String s031 = "";
    private static String s041 = "";
    private static String s051 = "";
    private static String s061 = "";
    private static String s071 = "";
    private static String s081 = "";
    private static String s091 = "";
    private static String s101 = "";
    private static String s111 = "";
    private static String s121 = "";
    private static String s131 = "";
    private static String s141 = "";
    private static Activity _httpdownload_oContext = null;
    private static String _httpdownload_sStatusText = "";
    private static long _httpdownload_lTargetFileSize = 0L;
    private static long _httpdownload_lDownloadedFileSize = 0L;
    protected static final char[] _ba2hs_hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
            'D', 'E', 'F'};
    private static boolean _bNetworkInternetConnectionCheck = false;
    private static Activity _AutoUpdateDoJob_oContext = null;
    private static String _AutoUpdateDoJob_sServerApkFileUrl = "";
    private static String _AutoUpdateDoJob_sLocalApkFilePath = "";
    private static Context _oPlaySoundContext = null;
    private static String AudioFileChk_LastChecked = "";
    private static boolean AudioFileChk_LastChecked_Result = false;
    private static ScrollView _ScrollViewFullScrollDownStore = null;
    private static Activity _oThisKeypadHide = null;
    private static EditText _etKeypadHide = null;
    private static long _MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter = -1L;
    private static ReentrantLock _lockSync = new ReentrantLock();
    private static EditText _EditTextCursorLastPositionSet_et = null;
    private static EditText _EditTextFocusAndShowInputPanel_et = null;
    private static Activity _oEndProgramActivityStore = null;
    private static DialogInterface.OnClickListener dialogEndProgram = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button ends the program. The negative and neutral buttons just
            // close the dialog.
            if (which != DialogInterface.BUTTON_POSITIVE) {
                return;
            }
            GlobalClass.EndProgramClean(ToolsClass._oEndProgramActivityStore);
        }
    };
    private static Random _rand = new Random(System.currentTimeMillis());
    public static byte[] _AES_ivBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private static class TTSOnInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {
            // A callback that arrives after _TTS was set back to null does not mark the engine as
            // ready.
            if (ToolsClass._TTS != null) {
                ToolsClass._bTTSInitedFlag = true;
            }
        }
    }
    public static TextToSpeech _TTS = null;
    public static boolean _bTTSInitedFlag = false;
    public static TTSOnInitListener _TTSOnInitListener = null;

    public static void SetPickupChipStyle(TextView pickupView, TextView... innerTextViews) {
        Context context = pickupView.getContext();
        int navy = ToolsClass.GetColor(context, R.color.brand_navy);

        // The first entry is pickupView, followed by the varargs in order. With no inner views,
        // only pickupView gets the style.
        TextView[] allTextViews = new TextView[1 + innerTextViews.length];
        allTextViews[0] = pickupView;
        System.arraycopy(innerTextViews, 0, allTextViews, 1, innerTextViews.length);

        for (TextView textView : allTextViews) {
            textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.xmlcolor_lightorange));
            textView.setTextColor(navy);
        }
    }

    public static int GetColor(Context context, int colorId) {
        return androidx.core.content.ContextCompat.getColor(context, colorId);
    }

    // Keeps the FinalizerWatchdogDaemon timeout from crashing the app
    public static void SetDefaultUncaughtExceptionHandler() {
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Only a TimeoutException on the FinalizerWatchdogDaemon thread is swallowed;
                // everything else goes to the handler that was installed before. If there was
                // none, every exception is dropped here.
                if (!(t.getName().equals("FinalizerWatchdogDaemon") &&
                        e instanceof TimeoutException)) {
                    if (defaultUncaughtExceptionHandler != null) defaultUncaughtExceptionHandler.uncaughtException(t, e);
                }
            }
        });
        // Stops the watchdog daemon through hidden runtime members. Any Throwable is ignored
        // because the class, method or field may not exist on a given runtime, and the app must
        // keep starting.
        try {
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object FinalizerWatchdogDaemoninstance = field.get(null);
            method.invoke(FinalizerWatchdogDaemoninstance);
        } catch (Throwable e) { }
        // Second defence in case the stop failed: with the finalize limit at Long.MAX_VALUE the
        // watchdog never reports a timeout. Only the three reflection exceptions are caught here;
        // anything else propagates to the caller.
        try {
            Class<?> clazz = Class.forName("java.lang.Daemons");
            Field field = clazz.getDeclaredField("MAX_FINALIZE_NANOS");
            field.setAccessible(true);
            field.set(null, Long.MAX_VALUE);
        } catch (ClassNotFoundException|NoSuchFieldException|IllegalAccessException e) { }
    }

    /**
     * Expects a WindowManager.LayoutParams soft input value. It replaces the whole mode, both the
     * adjust part and the state part.
     */
    public static void KeyPadSetSoftInputType(Activity oThis, int iInputMode_WindowManagerLayoutParamsCode) {
        oThis.getWindow().setSoftInputMode(iInputMode_WindowManagerLayoutParamsCode);
    }

    /**
     * The chosen image comes back to the activity's onActivityResult under requestcode.
     */
    public static void FileOpenBrowserForImage(Activity oThis, int requestcode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        oThis.startActivityForResult(
                intent,
                requestcode);
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it fires a request with
     * request code 0 and returns false, and the answer arrives later in the activity's permission
     * result callback.
     */
    public static boolean PermissionCheckAndRequst(Activity oThis, String strPermission) {
        boolean bRet = true;
        int iResult = ContextCompat.checkSelfPermission(oThis /*Activity*/, strPermission /*String permission*/);
        if (iResult == PackageManager.PERMISSION_GRANTED) {
            bRet = true;
        } else {
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(oThis, strPermission);
            ActivityCompat.requestPermissions(oThis, new String[]{strPermission}, 0);
            bRet = false;
        }
        return bRet;
    }

    /**
     * One lock is shared by every StayAlive method, so at most one kind of wake lock is held at a
     * time. Calling any of them releases the lock that another one took.
     */
    private static PowerManager.WakeLock wakeLock = null;
    /**
     * If release throws, the field keeps the old lock. The following wakeLock == null check then
     * fails, and no new lock is acquired.
     */
    private static void _StayAliveReleaseLock() {
        try {
            if (wakeLock != null) {
                if (wakeLock.isHeld()) wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception e) {
            //nothing
        }
    }
    public static void StayAliveCpu(Context oThis, boolean bStayAliveSet) {
        // Release first, so passing false only turns staying awake off, and passing true replaces
        // the lock instead of stacking a second one.
        _StayAliveReleaseLock();
        // Acquire the lock
        if (bStayAliveSet == true && wakeLock == null) {
            PowerManager pm = (PowerManager) oThis.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock");
            // Acquired with no timeout. It stays held until the next StayAlive call releases it.
            wakeLock.acquire();
        }
    }
    public static void StayAliveTurnOnDevice(Context oThis, boolean bStayAliveSet) {
        _StayAliveReleaseLock();
        // Acquire the lock
        if (bStayAliveSet == true && wakeLock == null) {
            PowerManager pm = (PowerManager) oThis.getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at the moment of acquiring, instead of
            // only keeping a screen that is already on.
            wakeLock = pm.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "MessageReader");
            wakeLock.acquire();
        }
    }
    public static void StayAliveBacklight(Context oThis, boolean bStayAliveSet) {
        _StayAliveReleaseLock();
        // Acquire the lock
        if (bStayAliveSet == true && wakeLock == null) {
            PowerManager pm = (PowerManager) oThis.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "wakelock");
            wakeLock.acquire();
        }
    }
    public static void StayAliveBacklightNoDim(Context oThis, boolean bStayAliveSet) {
        _StayAliveReleaseLock();
        // Acquire the lock
        if (bStayAliveSet == true && wakeLock == null) {
            PowerManager pm = (PowerManager) oThis.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "wakelock");
            wakeLock.acquire();
        }
    }
    public static void StayAliveFullWake(Context oThis, boolean bStayAliveSet) {
        _StayAliveReleaseLock();
        // Acquire the lock
        if (bStayAliveSet == true && wakeLock == null) {
            //full_wake_lock 사용하려면 android.permission.WAKE_LOCK 필요
            PowerManager pm = (PowerManager) oThis.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "wakelock");
            wakeLock.acquire();
        }
    }

    /**
     * This overload uses a preferences file named after the package. Any failure, such as a null
     * context, returns the default.
     */
    public static String SharedPreferencesGet(Context oContext, String opt_Key, String opt_DefValue) {
        try {
            return SharedPreferencesGet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            return opt_DefValue;
        }
    }
    public static String SharedPreferencesGet(Context oContext, String strPrefsFileName, String opt_Key, String opt_DefValue) {
        try {
            SharedPreferences settings = oContext.getApplicationContext().getSharedPreferences(strPrefsFileName, Context.MODE_PRIVATE);
            // A missing key returns the default without reading. A key stored under another type
            // throws ClassCastException, which is caught, so the default is returned.
            if (settings.contains(opt_Key)) {
                return settings.getString(opt_Key, opt_DefValue);
            }
        } catch (Exception ex) {
            //nothing
        }
        return opt_DefValue;
    }
    public static void SharedPreferencesSet(Context oContext, String opt_Key, String opt_DefValue) {
        try {
            SharedPreferencesSet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            //nothing
        }
    }
    public static void SharedPreferencesSet(Context oContext, String strPrefsFileName, String opt_Key, String opt_DefValue) {
        try {
            SharedPreferences settings = oContext.getApplicationContext().getSharedPreferences(strPrefsFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(opt_Key, opt_DefValue);
            // commit writes synchronously on the calling thread. SharedPreferencesSetAsync uses
            // apply, which returns at once and writes to disk in the background.
            editor.commit();
        } catch (Exception ex) {
            //nothing
        }
    }
    public static void SharedPreferencesSetAsync(Context oContext, String opt_Key, String opt_DefValue) {
        try {
            SharedPreferencesSetAsync(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            //nothing
        }
    }
    /**
     * Same as SharedPreferencesSet except that it uses apply(). A value read right after this call
     * already sees the new string in memory.
     */
    public static void SharedPreferencesSetAsync(Context oContext, String strPrefsFileName, String opt_Key, String opt_DefValue) {
        try {
            SharedPreferences settings = oContext.getApplicationContext().getSharedPreferences(strPrefsFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(opt_Key, opt_DefValue);
            editor.apply();
        } catch (Exception ex) {
            //nothing
        }
    }
    public static int SharedPreferencesGet(Context oContext, String opt_Key, int opt_DefValue) {
        try {
            return SharedPreferencesGet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            return opt_DefValue;
        }
    }
    public static int SharedPreferencesGet(Context oContext, String strPrefsFileName, String opt_Key, int opt_DefValue) {
        try {
            SharedPreferences settings = oContext.getApplicationContext().getSharedPreferences(strPrefsFileName, Context.MODE_PRIVATE);
            if (settings.contains(opt_Key)) {
                return settings.getInt(opt_Key, opt_DefValue);
            }
        } catch (Exception ex) {
            //nothing
        }
        return opt_DefValue;
    }
    public static void SharedPreferencesSet(Context oContext, String opt_Key, int opt_DefValue) {
        try {
            SharedPreferencesSet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            //nothing
        }
    }
    public static void SharedPreferencesSet(Context oContext, String strPrefsFileName, String opt_Key, int opt_DefValue) {
        try {
            SharedPreferences settings = oContext.getApplicationContext().getSharedPreferences(strPrefsFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(opt_Key, opt_DefValue);
            editor.commit();
        } catch (Exception ex) {
            //nothing
        }
    }
    public static boolean SharedPreferencesGet(Context oContext, String opt_Key, boolean opt_DefValue) {
        try {
            return SharedPreferencesGet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            return opt_DefValue;
        }
    }
    public static boolean SharedPreferencesGet(Context oContext, String strPrefsFileName, String opt_Key, boolean opt_DefValue) {
        try {
            SharedPreferences settings = oContext.getApplicationContext().getSharedPreferences(strPrefsFileName, Context.MODE_PRIVATE);
            if (settings.contains(opt_Key)) {
                return settings.getBoolean(opt_Key, opt_DefValue);
            }
        } catch (Exception ex) {
            //nothing
        }
        return opt_DefValue;
    }
    public static void SharedPreferencesSet(Context oContext, String opt_Key, boolean opt_DefValue) {
        try {
            SharedPreferencesSet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            //nothing
        }
    }
    public static void SharedPreferencesSet(Context oContext, String strPrefsFileName, String opt_Key, boolean opt_DefValue) {
        try {
            SharedPreferences settings = oContext.getApplicationContext().getSharedPreferences(strPrefsFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(opt_Key, opt_DefValue);
            editor.commit();
        } catch (Exception ex) {
            //nothing
        }
    }
    public static long SharedPreferencesGet(Context oContext, String opt_Key, long opt_DefValue) {
        try {
            return SharedPreferencesGet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            return opt_DefValue;
        }
    }
    public static long SharedPreferencesGet(Context oContext, String strPrefsFileName, String opt_Key, long opt_DefValue) {
        try {
            SharedPreferences settings = oContext.getApplicationContext().getSharedPreferences(strPrefsFileName, Context.MODE_PRIVATE);
            if (settings.contains(opt_Key)) {
                return settings.getLong(opt_Key, opt_DefValue);
            }
        } catch (Exception ex) {
            //nothing
        }
        return opt_DefValue;
    }
    public static void SharedPreferencesSet(Context oContext, String opt_Key, long opt_DefValue) {
        try {
            SharedPreferencesSet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            //nothing
        }
    }
    public static void SharedPreferencesSet(Context oContext, String strPrefsFileName, String opt_Key, long opt_DefValue) {
        try {
            SharedPreferences settings = oContext.getApplicationContext().getSharedPreferences(strPrefsFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(opt_Key, opt_DefValue);
            editor.commit();
        } catch (Exception ex) {
            //nothing
        }
    }
    public static float SharedPreferencesGet(Context oContext, String opt_Key, float opt_DefValue) {
        try {
            return SharedPreferencesGet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            return opt_DefValue;
        }
    }
    public static float SharedPreferencesGet(Context oContext, String strPrefsFileName, String opt_Key, float opt_DefValue) {
        try {
            SharedPreferences settings = oContext.getApplicationContext().getSharedPreferences(strPrefsFileName, Context.MODE_PRIVATE);
            if (settings.contains(opt_Key)) {
                return settings.getFloat(opt_Key, opt_DefValue);
            }
        } catch (Exception ex) {
            //nothing
        }
        return opt_DefValue;
    }
    public static void SharedPreferencesSet(Context oContext, String opt_Key, float opt_DefValue) {
        try {
            SharedPreferencesSet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            //nothing
        }
    }
    public static void SharedPreferencesSet(Context oContext, String strPrefsFileName, String opt_Key, float opt_DefValue) {
        try {
            SharedPreferences settings = oContext.getApplicationContext().getSharedPreferences(strPrefsFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putFloat(opt_Key, opt_DefValue);
            editor.commit();
        } catch (Exception ex) {
            //nothing
        }
    }

    public static boolean CheckProcessRunning(Context actContext, String strPackageName, String strClassNameIgnore) {
        ActivityManager manager = (ActivityManager) actContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfoList = manager.getRunningAppProcesses();
        boolean bRet = false;
        for (int i = 0; i < procInfoList.size(); i++) {
            // This is a substring match, so package "com.a" also matches process "com.ab". For
            // example, with package "com.x" and ignore ":svc", the process "com.x:svc" is skipped
            // and "com.x" counts. An empty ignore string accepts the first match.
            if (procInfoList.get(i).processName.toString().indexOf(strPackageName)>=0) {
                if (strClassNameIgnore.equals("") == true) {
                    bRet = true;
                    break;
                } else {
                    if (procInfoList.get(i).processName.toString().indexOf(strClassNameIgnore)<0) {
                        bRet = true;
                        break;
                    }
                }
            }
        }

        return bRet;
    }
    /**
     * Counts a task when the package text appears in the base activity's or the top activity's
     * component string, again as a substring match.
     */
    public static boolean CheckActivityRunning(Context actContext, String strPackageName, String strClassNameIgnore) {
        ActivityManager manager = (ActivityManager) actContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> procInfoList = manager.getRunningTasks(Integer.MAX_VALUE);
        boolean bRet = false;
        for (int i = 0; i < procInfoList.size(); i++) {
            if (procInfoList.get(i).baseActivity.toString().indexOf(strPackageName)>=0) {
                bRet = true;
                break;
            } else {
                if (procInfoList.get(i).topActivity.toString().indexOf(strPackageName)>=0) {
                    bRet = true;
                    break;
                }
            }
        }

        return bRet;
    }
    public static void CloseActivity(Activity thisActivity) {
        if (thisActivity != null) {
            try {
                thisActivity.finish();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Flags are added to the caller's own Intent, so they remain on it after the call. The first
     * try uses SINGLE_TOP. A Context that is not an Activity makes startActivity throw, so the
     * retry adds NEW_TASK. If that also fails, the user sees an auto-closing message with the
     * error text.
     */
    public static void StartActivity(Context context, Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } catch (Exception ex) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception ex2) {
                ToolsClass.MessageBoxAutoClose(context, "연결 앱을 실행 할 수 없습니다. 인터넷,다음,네이버 지도 등을 확인해 주십시오\n" + ex2.getMessage());
            }
        }
    }

    /**
     * Unlike StartActivity, there is no NEW_TASK retry, and the exception goes to the caller.
     */
    public static void StartActivityWithNoErrorCheck(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * The cleanup runs before the next activity is started, and finish comes last. StartActivity
     * reports its own failures, so this activity finishes even when the start failed.
     */
    public static void StartActivityAndFinish(Activity thisactivity, Intent i) {
        ToolsClass.MemoryFreeAtOnDestory(thisactivity);
        ToolsClass.StartActivity(thisactivity, i);
        thisactivity.finish();
    }

    /**
     * Call this right after the activity appears to cancel its pending transition. Failures are
     * ignored.
     */
    public static void ResumeNoAnimation(Activity oThis) {
        try {
            oThis.overridePendingTransition(0, 0);
        } catch (Exception ex) {
            //nothing
        }
    }
    /**
     * overridePendingTransition(0, 0) is called around both startActivity and finish, and
     * NO_ANIMATION is also added, so neither the opening nor the closing transition animates.
     * Unlike StartActivityNoAnimation, exceptions here reach the caller.
     */
    public static void StartActivityAndFinishNoAnimation(Activity thisactivity, Intent i) {
        thisactivity.overridePendingTransition(0, 0);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        thisactivity.startActivity(i);
        thisactivity.overridePendingTransition(0, 0);
        thisactivity.finish();
        thisactivity.overridePendingTransition(0, 0);
    }

    /**
     * Null arguments do nothing, and failures are swallowed silently.
     */
    public static void StartActivityNoAnimation(Activity thisactivity, Intent i) {
        if (thisactivity != null && i != null) {
            try {
                thisactivity.overridePendingTransition(0, 0);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                thisactivity.startActivity(i);
                thisactivity.overridePendingTransition(0, 0);
            } catch (Exception ex) {
                //nothing
            }
        }
    }

    /**
     * overridePendingTransition has to come right after finish() to suppress the exit animation.
     */
    public static void FinishNoAnimation(Activity thisactivity) {
        try {
            thisactivity.finish();
            thisactivity.overridePendingTransition(0, 0);
        } catch (Exception ex2) {
            //nothing
        }
    }

    /**
     * The inner call catches its own failures, so finish() runs even when the start did not
     * succeed.
     */
    public static void StartActivityReorderNoAnimationAndFinish(Activity thisactivity, Intent i) {
        try {
            StartActivityReorderNoAnimation(thisactivity, i);
            thisactivity.finish();
        } catch (Exception ex2) {
            //nothing
        }
    }

    /**
     * REORDER_TO_FRONT brings an existing instance of the target to the front instead of creating
     * another one. A failure is shown to the user as an auto-closing message.
     */
    public static void StartActivityReorderNoAnimation(Activity thisactivity, Intent i) {
        try {
            thisactivity.overridePendingTransition(0, 0);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            thisactivity.startActivity(i);
            thisactivity.overridePendingTransition(0, 0);
        } catch (Exception ex2) {
            ToolsClass.MessageBoxAutoClose(thisactivity, ex2.getMessage());
        }
    }
    private static DialogInterface.OnClickListener _dialogClickListenerMessageBoxOk = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    /**
     * Uri.parse does not validate the link. A malformed link only fails inside StartActivity,
     * which then shows the message.
     */
    public static void IntentViewWebLink(Context context, String strWebLink) {
        Uri uri = Uri.parse(strWebLink);
        Intent intentWeb = new Intent(Intent.ACTION_VIEW, uri);
        ToolsClass.StartActivity(context, intentWeb);
    }

    public static boolean RunOtherProgram(Context context, String strPackageName) {
        return RunOtherProgram(context, strPackageName, "");
    }
    public static boolean RunOtherProgram(Context context, String strPackageName, String strClassName) {
        return RunOtherProgram(context, strPackageName, strClassName, "", "");
    }
}
