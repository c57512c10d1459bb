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
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import android.bluetooth.BluetoothAdapter;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.view.SoundEffectConstants;
import androidx.fragment.app.Fragment;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import android.app.NotificationManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.StrictMode;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.inputmethod.InputMethodManager;
import java.math.BigDecimal;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;
import android.util.Log;
import java.security.cert.X509Certificate;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class ToolsClass {

    private static final String DEBUGCATEGORY = "ToolsClass";
    /**
     * Logs under the class tag at debug level; String.valueOf turns a null message into the text
     * "null", so Log.d never receives null.
     */
    public static void _Debug(String sMessage) {
        Log.d(DEBUGCATEGORY, String.valueOf(sMessage));
    }

    // 토스트 중첩 막기 플레그
    private static boolean _bMessageBoxCloseBeforeShowFlag;
    /**
     * Activity that owns the current wait box. WaitboxClose posts the dismissal to this activity's
     * UI thread and then clears it, and the two-argument WaitboxUpdate reuses it to find the box.
     */
    static Activity _oWaitBoxActivityStore;
    /**
     * The one wait box dialog shared by every caller; WaitboxShow replaces it and WaitboxClose
     * dismisses it and sets it back to null.
     */
    static Dialog _pdWaitBox;
    /**
     * Last toast shown by MessageBoxAutoCloseMain, kept so it can be cancelled before the next one
     * when the close-before-show flag is on.
     */
    private static Toast _toast;
    /**
     * Shared MediaPlayer for every PlaySound variant; each new play releases the previous player
     * first, so at most one sound from these helpers plays at a time.
     */
    private static MediaPlayer mp;
    /**
     * End bounds and initial consonants of the Hangul ranges; _InitHangulChosungPart fills them on
     * first use together with the start bounds declared further down.
     */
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
    /**
     * Items of the last list opened through the TextView variant of MessageBoxSelectList; its
     * click handler indexes into this field rather than into a copy of its own.
     */
    private static CharSequence[] _MessageBoxSelectList_itemsListSelect = null;
    /**
     * Wall-clock time in ms of the last MessageBoxSelect12 call that got past the one-second gate;
     * calls within 1000 ms of it are dropped.
     */
    private static long _lMessageBoxSelect12LastCallTick = 0L;
    /**
     * Caller's listener for the most recently built two-button dialog; the forwarding listener
     * below calls it at most once per dialog.
     */
    private static DialogInterface.OnClickListener MessageBoxSelect12dialogClickListenerOriginal = null;
    /**
     * Set true when a MessageBoxSelect12 dialog is built and cleared on the first button press, so
     * a double tap or pressing the second button does not call the caller's listener again.
     */
    private static boolean bMessageBoxSelect12EnableClickFlag = false;
    // Forwards only the first click to the original listener
    private static DialogInterface.OnClickListener MessageBoxSelect12dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (ToolsClass.bMessageBoxSelect12EnableClickFlag) {
                ToolsClass.bMessageBoxSelect12EnableClickFlag = false;
                try {
                    // Exceptions thrown by the caller's listener are swallowed so the button
                    // handler can still dismiss the dialog.
                    ToolsClass.MessageBoxSelect12dialogClickListenerOriginal.onClick(dialog, which);
                } catch (Exception ex) {
                    //nothing
                }
            }
        }
    };
    /**
     * Listener that does nothing, passed by MessageAnnounce so its OK button only closes the
     * dialog.
     */
    private static DialogInterface.OnClickListener _dialogClickListenerAnnounceDo = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };
    /**
     * Typeface loaded once from assets by the first FontSetPart or FontSetAll call; later calls
     * keep this one even when they pass a different font file name.
     */
    private static Typeface _fonttypeface = null;
    /**
     * Arguments of the last ImageViewShowBig call with a drawable id, read later by the Runnable
     * it posts; a second call before that Runnable runs replaces them.
     */
    private static ImageView _ImageViewShowBigTempimageView = null;
    private static Activity _ImageViewShowBigTempoThis = null;
    private static int _ImageViewShowBigTempresId = 0;
    /**
     * Arguments of the last LinearLayoutDrawBig call, read by its posted Runnable in the same way
     * as the ImageViewShowBig fields.
     */
    private static LinearLayout _LinearLayoutDrawBigTempll = null;
    private static Activity _LinearLayoutDrawBigTempoThis = null;
    private static int _LinearLayoutDrawBigTempresId = 0;
    /**
     * Progress, load-finished, redirect and captured HTML state of the WebView most recently set
     * up by WebViewLoadUrl_Internal; they are shared statics, so only one page load can be tracked
     * at a time.
     */
    public static int WebViewLoadUrl_Internal_progress = 0;
    /**
     * Becomes true in onPageFinished only when no redirect is pending; the route distance worker
     * thread polls it.
     */
    public static boolean WebViewLoadUrl_Internal_loadingFinished = false;
    public static boolean WebViewLoadUrl_Internal_redirect = false;
    /**
     * HTML passed back by page script through MyJavascriptInterface.getHtml; set to empty at the
     * start of each load and before each new request.
     */
    public static String WebViewLoadUrl_Internal_html = "";
    //초성 구간: sNN1 = 시작 글자, sNN2 = 끝 글자(미포함), sNN3 = 초성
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
    /**
     * Activity of the most recent download, used from the background thread to post wait box
     * updates and to resolve the app's files folder.
     */
    private static Activity _httpdownload_oContext = null;
    /**
     * Progress text built on the download thread and read by the posted UI Runnable; the Runnable
     * reads the field when it runs, so it shows the newest text rather than the text at posting
     * time.
     */
    private static String _httpdownload_sStatusText = "";
    /**
     * Content-Length reported for the current download, -1 when the server sends none; compared
     * with the downloaded byte count to decide success.
     */
    private static long _httpdownload_lTargetFileSize = 0L;
    /**
     * Bytes read and written so far by the current download attempt, reset to 0 at its start.
     */
    private static long _httpdownload_lDownloadedFileSize = 0L;
    /**
     * Upper-case digits used by ByteArrayToHexString, so the byte 0xAF becomes "AF".
     */
    protected static final char[] _ba2hs_hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
            'D', 'E', 'F'};
    /**
     * Result of the last NetworkInternetConnectionCheckSync socket attempt, written by its worker
     * thread.
     */
    private static boolean _bNetworkInternetConnectionCheck = false;
    /**
     * Arguments of the pending _AutoUpdateDoJobAsync, kept in fields so the UI-thread lambdas it
     * posts can read them.
     */
    private static Activity _AutoUpdateDoJob_oContext = null;
    private static String _AutoUpdateDoJob_sServerApkFileUrl = "";
    private static String _AutoUpdateDoJob_sLocalApkFilePath = "";
    /**
     * Application context used to create the MediaPlayer for resource sounds, so no Activity is
     * held.
     */
    private static Context _oPlaySoundContext = null;
    /**
     * Path and result of the last AudioChkIsRealAudioFile call, used to skip repeated metadata
     * reads for the same path.
     */
    private static String AudioFileChk_LastChecked = "";
    private static boolean AudioFileChk_LastChecked_Result = false;
    /**
     * ScrollView waiting for its posted full scroll; the Runnable clears it after scrolling.
     */
    private static ScrollView _ScrollViewFullScrollDownStore = null;
    /**
     * Activity and EditText of the pending KeypadHide, read after the 300 ms delay and then
     * cleared; a newer call overwrites them.
     */
    private static Activity _oThisKeypadHide = null;
    private static EditText _etKeypadHide = null;
    /**
     * Route length in meters parsed from the route search page, -1 while unknown or after a
     * failure; MapGetDistanceNaverRouteMinDistance_GetResult returns it.
     */
    private static long _MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter = -1L;
    /**
     * One app-wide lock behind SyncLock_, SyncLockTry and SyncUnlock_; it is reentrant, so the
     * holding thread can lock again and must unlock once for each lock.
     */
    private static ReentrantLock _lockSync = new ReentrantLock();
    /**
     * EditText waiting for the posted cursor move; a second call before the post runs replaces it.
     */
    private static EditText _EditTextCursorLastPositionSet_et = null;
    /**
     * EditText waiting for the posted simulated tap; cleared after the tap is sent.
     */
    private static EditText _EditTextFocusAndShowInputPanel_et = null;
    /**
     * Activity stored by EndProgramAsk so dialogEndProgram can pass it to
     * GlobalClass.EndProgramClean.
     */
    private static Activity _oEndProgramActivityStore = null;
    private static DialogInterface.OnClickListener dialogEndProgram = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button ends the program; the listener is reached through the
            // MessageBoxSelect12 gate, so it runs at most once per dialog.
            if (which != DialogInterface.BUTTON_POSITIVE) {
                return;
            }
            GlobalClass.EndProgramClean(ToolsClass._oEndProgramActivityStore);
        }
    };
    /**
     * Seeded with the current time, so each process start gives a different sequence.
     */
    private static Random _rand = new Random(System.currentTimeMillis());
    // 0 ~ iMax (iMax 포함)
    public static int RandomGetInt(int iMax) {
        // nextInt's bound is exclusive, so +1 makes iMax itself reachable: iMax 3 gives 0 to 3.
        // iMax -1 gives a bound of 0 and iMax Integer.MAX_VALUE overflows to a negative bound;
        // both make nextInt throw IllegalArgumentException.
        return _rand.nextInt(iMax + 1);
    }

    public static byte[] _AES_ivBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Sets the ready flag when the engine reports init and _TTS is non-null at that moment; the
     * status value is not examined.
     */
    private static class TTSOnInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {
            if (ToolsClass._TTS != null) {
                ToolsClass._bTTSInitedFlag = true;
            }
        }
    }
    /**
     * Shared speech engine and its ready flag; every TTSPlay call returns early until the flag is
     * true.
     */
    public static TextToSpeech _TTS = null;
    public static boolean _bTTSInitedFlag = false;
    public static TTSOnInitListener _TTSOnInitListener = null;

    /**
     * Gives pickupView and any extra views the same light orange background and navy text; with no
     * extra views only pickupView changes.
     */
    public static void SetPickupChipStyle(TextView pickupView, TextView... innerTextViews) {
        Context context = pickupView.getContext();
        int navy = ToolsClass.GetColor(context, R.color.brand_navy);

        // Puts pickupView first and copies the varargs after it so one loop styles all of them.
        TextView[] allTextViews = new TextView[1 + innerTextViews.length];
        allTextViews[0] = pickupView;
        System.arraycopy(innerTextViews, 0, allTextViews, 1, innerTextViews.length);

        for (TextView textView : allTextViews) {
            textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.xmlcolor_lightorange));
            textView.setTextColor(navy);
        }
    }

    /**
     * ContextCompat resolves the color against the context's theme on every API level.
     */
    public static int GetColor(Context context, int colorId) {
        return androidx.core.content.ContextCompat.getColor(context, colorId);
    }

    // Keeps the FinalizerWatchdogDaemon timeout from crashing the app
    public static void SetDefaultUncaughtExceptionHandler() {
        // The previous handler is kept so every other uncaught exception still reaches it.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Drops only a TimeoutException raised on the thread named
                // FinalizerWatchdogDaemon; any other pair goes to the previous handler, and if
                // none existed it is dropped too.
                if (!(t.getName().equals("FinalizerWatchdogDaemon") &&
                        e instanceof TimeoutException)) {
                    if (defaultUncaughtExceptionHandler != null) defaultUncaughtExceptionHandler.uncaughtException(t, e);
                }
            }
        });
        // Reflection on runtime internals: reads the daemon's INSTANCE and calls the stop method
        // declared on its superclass; if any of these members is absent on this runtime the
        // Throwable is ignored.
        try {
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object FinalizerWatchdogDaemoninstance = field.get(null);
            method.invoke(FinalizerWatchdogDaemoninstance);
        } catch (Throwable e) { }
        // Second step sets the finalize time limit to Long.MAX_VALUE; only the three listed
        // exceptions are caught, so any other exception from the reflective set reaches the
        // caller.
        try {
            Class<?> clazz = Class.forName("java.lang.Daemons");
            Field field = clazz.getDeclaredField("MAX_FINALIZE_NANOS");
            field.setAccessible(true);
            field.set(null, Long.MAX_VALUE);
        } catch (ClassNotFoundException|NoSuchFieldException|IllegalAccessException e) { }
    }

    /**
     * Passes a WindowManager.LayoutParams.SOFT_INPUT_ value straight to the window; a state flag
     * and an adjust flag can be combined with |.
     */
    public static void KeyPadSetSoftInputType(Activity oThis, int iInputMode_WindowManagerLayoutParamsCode) {
        oThis.getWindow().setSoftInputMode(iInputMode_WindowManagerLayoutParamsCode);
    }

    /**
     * Opens the gallery picker; the chosen image comes back in the activity's onActivityResult
     * under requestcode, and ImageReturnedIntentGetFilePath turns that Intent into a path.
     */
    public static void FileOpenBrowserForImage(Activity oThis, int requestcode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        oThis.startActivityForResult(
                intent,
                requestcode);
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it fires the system
     * request with request code 0 and returns false at once, so the answer arrives later in
     * onRequestPermissionsResult.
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
     * The single wake lock shared by all StayAlive methods; each call releases it before taking a
     * new one, so at most one kind is held at a time.
     */
    private static PowerManager.WakeLock wakeLock = null;
    /**
     * Releases only while still held, since release on a lock no longer held throws, and always
     * sets the field to null so the next StayAlive call can acquire.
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
    /**
     * With false the call only releases. With true it replaces any held lock by a partial lock
     * that keeps the CPU running while the screen may turn off; no timeout is given, so it stays
     * until a later call with false.
     */
    public static void StayAliveCpu(Context oThis, boolean bStayAliveSet) {
        _StayAliveReleaseLock();
        // Acquire the lock
        if (bStayAliveSet == true && wakeLock == null) {
            PowerManager pm = (PowerManager) oThis.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock");
            wakeLock.acquire();
        }
    }
    /**
     * Full lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired instead of only
     * keeping it on; the tag differs from the other variants.
     */
    public static void StayAliveTurnOnDevice(Context oThis, boolean bStayAliveSet) {
        _StayAliveReleaseLock();
        // Acquire the lock
        if (bStayAliveSet == true && wakeLock == null) {
            PowerManager pm = (PowerManager) oThis.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "MessageReader");
            wakeLock.acquire();
        }
    }
    /**
     * Keeps the screen on but lets it dim.
     */
    public static void StayAliveBacklight(Context oThis, boolean bStayAliveSet) {
        _StayAliveReleaseLock();
        // Acquire the lock
        if (bStayAliveSet == true && wakeLock == null) {
            PowerManager pm = (PowerManager) oThis.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "wakelock");
            wakeLock.acquire();
        }
    }
    /**
     * Keeps the screen on at full brightness.
     */
    public static void StayAliveBacklightNoDim(Context oThis, boolean bStayAliveSet) {
        _StayAliveReleaseLock();
        // Acquire the lock
        if (bStayAliveSet == true && wakeLock == null) {
            PowerManager pm = (PowerManager) oThis.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "wakelock");
            wakeLock.acquire();
        }
    }
    /**
     * Full lock without the wake-up flag keeps screen and keyboard on but does not switch a dark
     * screen on.
     */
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
     * Overloads without a file name use a preferences file named after the package, so all such
     * calls share one file; if the package lookup throws, the default comes back.
     */
    public static String SharedPreferencesGet(Context oContext, String opt_Key, String opt_DefValue) {
        try {
            return SharedPreferencesGet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            return opt_DefValue;
        }
    }
    /**
     * Returns the default when the key is absent or any step throws, including the
     * ClassCastException raised when the key holds a value written by another type's overload.
     */
    public static String SharedPreferencesGet(Context oContext, String strPrefsFileName, String opt_Key, String opt_DefValue) {
        try {
            SharedPreferences settings = oContext.getApplicationContext().getSharedPreferences(strPrefsFileName, Context.MODE_PRIVATE);
            if (settings.contains(opt_Key)) {
                return settings.getString(opt_Key, opt_DefValue);
            }
        } catch (Exception ex) {
            //nothing
        }
        return opt_DefValue;
    }
    /**
     * Write failures are swallowed, so the caller cannot tell whether the value was stored.
     */
    public static void SharedPreferencesSet(Context oContext, String opt_Key, String opt_DefValue) {
        try {
            SharedPreferencesSet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            //nothing
        }
    }
    /**
     * commit writes synchronously and blocks the calling thread until the file is saved;
     * SharedPreferencesSetAsync uses apply instead.
     */
    public static void SharedPreferencesSet(Context oContext, String strPrefsFileName, String opt_Key, String opt_DefValue) {
        try {
            SharedPreferences settings = oContext.getApplicationContext().getSharedPreferences(strPrefsFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(opt_Key, opt_DefValue);
            editor.commit();
        } catch (Exception ex) {
            //nothing
        }
    }
    /**
     * Asynchronous write to the package-named file.
     */
    public static void SharedPreferencesSetAsync(Context oContext, String opt_Key, String opt_DefValue) {
        try {
            SharedPreferencesSetAsync(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            //nothing
        }
    }
    /**
     * apply updates the in-memory values at once and writes the file in the background, so a Get
     * right after it in the same process already sees the new value.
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
    /**
     * A key must be read with the type it was written with; reading an int key through the long
     * overload throws inside and returns the default.
     */
    public static int SharedPreferencesGet(Context oContext, String opt_Key, int opt_DefValue) {
        try {
            return SharedPreferencesGet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            return opt_DefValue;
        }
    }
    /**
     * contains is checked first so an absent key returns the caller's default rather than a stored
     * one.
     */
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
    /**
     * int write to the package-named file.
     */
    public static void SharedPreferencesSet(Context oContext, String opt_Key, int opt_DefValue) {
        try {
            SharedPreferencesSet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            //nothing
        }
    }
    /**
     * putInt then a blocking commit, like the String overload.
     */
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
    /**
     * boolean read from the package-named file.
     */
    public static boolean SharedPreferencesGet(Context oContext, String opt_Key, boolean opt_DefValue) {
        try {
            return SharedPreferencesGet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            return opt_DefValue;
        }
    }
    /**
     * Same absent-key and wrong-type behavior as the other getters.
     */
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
    /**
     * boolean write to the package-named file.
     */
    public static void SharedPreferencesSet(Context oContext, String opt_Key, boolean opt_DefValue) {
        try {
            SharedPreferencesSet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            //nothing
        }
    }
    /**
     * putBoolean then a blocking commit.
     */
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
    /**
     * long read; an int stored under the same key is not converted and gives the default.
     */
    public static long SharedPreferencesGet(Context oContext, String opt_Key, long opt_DefValue) {
        try {
            return SharedPreferencesGet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            return opt_DefValue;
        }
    }
    /**
     * getLong on a key written with putInt throws ClassCastException, which the catch turns into
     * the default.
     */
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
    /**
     * long write to the package-named file.
     */
    public static void SharedPreferencesSet(Context oContext, String opt_Key, long opt_DefValue) {
        try {
            SharedPreferencesSet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            //nothing
        }
    }
    /**
     * putLong then a blocking commit.
     */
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
    /**
     * float read from the package-named file.
     */
    public static float SharedPreferencesGet(Context oContext, String opt_Key, float opt_DefValue) {
        try {
            return SharedPreferencesGet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            return opt_DefValue;
        }
    }
    /**
     * Float keys are separate from double values, which these overloads do not store.
     */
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
    /**
     * float write to the package-named file.
     */
    public static void SharedPreferencesSet(Context oContext, String opt_Key, float opt_DefValue) {
        try {
            SharedPreferencesSet(oContext, InfoGetPackageName(oContext), opt_Key, opt_DefValue);
        } catch (Exception ex) {
            //nothing
        }
    }
    /**
     * putFloat then a blocking commit.
     */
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

    /**
     * Matches by substring: a process counts when its name contains strPackageName and, if
     * strClassNameIgnore is not empty, does not contain that text. For example package "com.a"
     * with ignore ":remote" matches "com.a" but not "com.a:remote".
     */
    public static boolean CheckProcessRunning(Context actContext, String strPackageName, String strClassNameIgnore) {
        ActivityManager manager = (ActivityManager) actContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfoList = manager.getRunningAppProcesses();
        boolean bRet = false;
        for (int i = 0; i < procInfoList.size(); i++) {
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
     * Returns true as soon as any task's base or top activity component string contains
     * strPackageName; Integer.MAX_VALUE asks for every task the system will report.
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
    /**
     * Null-safe finish that swallows any exception.
     */
    public static void CloseActivity(Activity thisActivity) {
        if (thisActivity != null) {
            try {
                thisActivity.finish();
            } catch (Exception ex) {
            }
        }
    }

    // False once the activity is finishing or destroyed: its UI must not be touched any more.
    public static boolean ActivityUiOkCheck(Activity thisActivity) {
        return thisActivity != null && !thisActivity.isFinishing() && !thisActivity.isDestroyed();
    }

    /**
     * The first attempt keeps SINGLE_TOP so an activity already on top is reused. If startActivity
     * throws, for example from a non-Activity context without NEW_TASK, it retries with NEW_TASK,
     * and if that fails too a long toast shows the error.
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
     * Same flag, but exceptions reach the caller; RunOtherProgram and InstallApk depend on that to
     * detect failure.
     */
    public static void StartActivityWithNoErrorCheck(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Unbinds listeners and drawables of this activity's whole window before starting the next
     * one, so this activity's views are unusable afterwards; call it only when leaving for good.
     */
    public static void StartActivityAndFinish(Activity thisactivity, Intent i) {
        ToolsClass.MemoryFreeAtOnDestory(thisactivity);
        ToolsClass.StartActivity(thisactivity, i);
        thisactivity.finish();
    }

    /**
     * Zero resource ids mean no enter and no exit animation for the pending transition.
     */
    public static void ResumeNoAnimation(Activity oThis) {
        try {
            oThis.overridePendingTransition(0, 0);
        } catch (Exception ex) {
            //nothing
        }
    }
    /**
     * The transition is overridden before the start, after it and after finish, so neither the
     * start nor the finish animates; NO_ANIMATION on the Intent covers the new activity's own
     * entrance.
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
     * Does nothing when either argument is null and swallows start failures.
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
     * finish comes first so the override applies to the closing transition.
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
     * StartActivityReorderNoAnimation catches its own start failures and shows a toast, so this
     * activity finishes even when the target did not open.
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
     * REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
     * creating another; failures show the exception message as a toast.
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
    /**
     * No-op listener used by MessageBoxShow, so its OK button only closes the dialog.
     */
    private static DialogInterface.OnClickListener _dialogClickListenerMessageBoxOk = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    /**
     * Goes through StartActivity's fallback chain, so a link with no handling app shows the error
     * toast instead of throwing.
     */
    public static void IntentViewWebLink(Context context, String strWebLink) {
        Uri uri = Uri.parse(strWebLink);
        Intent intentWeb = new Intent(Intent.ACTION_VIEW, uri);
        ToolsClass.StartActivity(context, intentWeb);
    }

    /**
     * Opens an app's launcher activity by package name.
     */
    public static boolean RunOtherProgram(Context context, String strPackageName) {
        return RunOtherProgram(context, strPackageName, "");
    }
    public static boolean RunOtherProgram(Context context, String strPackageName, String strClassName) {
        return RunOtherProgram(context, strPackageName, strClassName, "", "");
    }

    /**
     * Callback for MessageBoxSelectList: receives the tapped item's text, or an empty string when
     * the cancel button is pressed.
     */
    public interface OnStringSelectedListener {
        void onStringSelected(String selectedValue);
    }




    /**
     * Builds either the package's launch Intent or an explicit Intent for a class, optionally adds
     * one string extra, and starts it. A class name containing the package name or a dot after its
     * first character is used as a full name, so "com.x.Main" stays; a bare "Main" becomes
     * "com.x.Main". Returns false for an empty package or when both start attempts fail.
     */
    public static boolean RunOtherProgram(Context context, String sPkgName, String sLoadClassName, String sParentName2, String sParentName) {
        if (sPkgName.equals("")) {
            return false;
        }
        Intent i = null;
        try {
            if (sLoadClassName.equals("")) {
                // 딱딱 별 실행
                i = context.getPackageManager().getLaunchIntentForPackage(sPkgName);
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity; setFlags then throws NullPointerException, and the catch
                // sees i still null and shows the not-installed toast.
                i.setFlags(0);
            } else {
                i = new Intent();
                if (sLoadClassName.indexOf(sPkgName) >= 0) {
                    i.setClassName(sPkgName, sLoadClassName);
                } else if (sLoadClassName.indexOf(".") > 0) {
                    i.setClassName(sPkgName, sLoadClassName);
                } else {
                    i.setClassName(sPkgName, sPkgName + "." + sLoadClassName);
                }
            }
            // The extra is added only when a key is given; sParentName is its value.
            if (sParentName2.equals("") == false) {
                i.putExtra(sParentName2, sParentName);
            }
            // Clearing all flags drops NEW_TASK and any other flags the launch Intent carried, so
            // the first attempt starts in the caller's task.
            i.setFlags(0);
            StartActivityWithNoErrorCheck(context, i);
        } catch (Exception e) {
            // i is null only when building the Intent failed; otherwise the start itself failed
            // and one retry with NEW_TASK follows, which a non-Activity context needs.
            if (i == null) {
                // The package name in the message has the substring "leadcall" replaced by "l".
                Toast_makeText(context, "App " + sPkgName.replace("leadcall", "l") + " not installed or problem exists\n" + e.getMessage(), Toast.LENGTH_LONG);
                return false;
            }
            try {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } catch (Exception e1) {
                Toast_makeText(context, "App " + sPkgName.replace("leadcall", "l") + " not installed or problem exists\n" + e1.getMessage(), Toast.LENGTH_LONG);
                return false;
            }
        }
        return true;
    }

    /**
     * Posts the toast to the main looper, so any thread may call it; failures while showing are
     * ignored. Unlike MessageBoxAutoClose it never cancels an earlier toast.
     */
    public static void Toast_makeText(Context oThis, String sMessage, int iDuration) {
        try {
            Handler handler= new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        Toast.makeText(oThis, sMessage, iDuration).show();
                    } catch (Exception e) {

                    }
                }
            },0);
        } catch (Exception e) {

        }
    }
    /**
     * Byte-array form of RunOtherProgram. Its class rule checks only for the package name, so any
     * other name gets the package prefix: "org.y.Main" becomes "pkg.org.y.Main". The launch
     * Intent's flags are kept for the first attempt.
     */
    public static boolean RunOtherProgram(Context context, String sPkgName, String sLoadClassName, String sParentName2, byte[] aByteData) {
        if (sPkgName.equals("")) {
            return false;
        }
        Intent i = null;
        try {
            if (sLoadClassName.equals("")) {
                // 딱딱 별 실행
                i = context.getPackageManager().getLaunchIntentForPackage(sPkgName);
                i.setFlags(0);
            } else {
                i = new Intent();
                if (sLoadClassName.indexOf(sPkgName) >= 0) {
                    i.setClassName(sPkgName, sLoadClassName);
                } else {
                    i.setClassName(sPkgName, sPkgName + "." + sLoadClassName);
                }
            }
            if (sParentName2.equals("") == false) {
                i.putExtra(sParentName2, aByteData);
            }
            StartActivityWithNoErrorCheck(context, i);
        } catch (Exception e) {
            if (i == null) {
                Toast_makeText(context, "App " + sPkgName.replace("leadcall", "l") + " not installed\n" + e.getMessage(), Toast.LENGTH_LONG);
                return false;
            }
            try {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } catch (Exception e1) {
                Toast_makeText(context, "App " + sPkgName.replace("leadcall", "l") + " not installed or problem exists\n" + e1.getMessage(), Toast.LENGTH_LONG);
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the single non-cancelable wait box for oThis, replacing any box already showing. The
     * work is posted to the UI thread, so when called off it the box appears after this method
     * returns; a blank title or comment hides that text view.
     */
    public static void WaitboxShow(final Activity oThis, final String sTitle, final String sComment) {
        if(oThis==null){
            return;
        }
        try {
            // 대화상자 자동 생성됨
            _oWaitBoxActivityStore = oThis;
            if (!oThis.isFinishing() && !oThis.isDestroyed()) {
                oThis.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Inside this Runnable the code is already on the UI thread, so
                            // runOnUiThread in WaitboxClose runs the dismissal at once and the old
                            // box is gone before the new one is built.
                            WaitboxClose();
                            _pdWaitBox = new Dialog(oThis);

                            _pdWaitBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            _pdWaitBox.setContentView(R.layout.dialog_waitbox);

                            if (_pdWaitBox.getWindow() != null) {
                                _pdWaitBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                _pdWaitBox.getWindow().setGravity(Gravity.CENTER);
                            }

                            // WaitboxClose just cleared the stored activity along with the old
                            // dialog; it is set again so later updates and closes find this box.
                            _oWaitBoxActivityStore = oThis;
                            // Neither the back key nor an outside tap closes it; only WaitboxClose
                            // does.
                            _pdWaitBox.setCancelable(false);
                            _pdWaitBox.setCanceledOnTouchOutside(false);

                            TextView tvTitle = _pdWaitBox.findViewById(R.id.tv_waitbox_title);
                            TextView tvComment2 = _pdWaitBox.findViewById(R.id.tv_waitbox_comment);

                            if (tvTitle != null) {
                                if (sTitle != null && !sTitle.trim().isEmpty()) {
                                    tvTitle.setText(sTitle);
                                    tvTitle.setVisibility(View.VISIBLE);
                                } else {
                                    tvTitle.setVisibility(View.GONE);
                                }
                            }

                            if (tvComment2 != null) {
                                if (sComment != null && !sComment.trim().isEmpty()) {
                                    tvComment2.setText(sComment);
                                    tvComment2.setVisibility(View.VISIBLE);
                                } else {
                                    tvComment2.setVisibility(View.GONE);
                                }
                            }

                            _pdWaitBox.show();
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.getMessage();
        }
        Sleep(0);
    }

    /**
     * Changes the texts of the box already showing and never creates one, so an update with no box
     * showing is dropped. The showing check is repeated inside the Runnable because the box may be
     * closed between posting and running.
     */
    public static void WaitboxUpdate(final Activity oThis, final String sTitle, final String sComment) {
        if(oThis==null){
            return;
        }
        try {
            if (_pdWaitBox == null || !_pdWaitBox.isShowing()) {
                return;
            }

            // UI 스레드에서만 실행
            oThis.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (_pdWaitBox == null || !_pdWaitBox.isShowing()) {
                            return;
                        }

                        TextView tvTitle = _pdWaitBox.findViewById(R.id.tv_waitbox_title);
                        TextView tvComment2 = _pdWaitBox.findViewById(R.id.tv_waitbox_comment);

                        if (tvTitle != null) {
                            if (sTitle != null && !sTitle.trim().isEmpty()) {
                                tvTitle.setText(sTitle);
                                tvTitle.setVisibility(View.VISIBLE);
                            } else {
                                tvTitle.setVisibility(View.GONE);
                            }
                        }

                        if (tvComment2 != null) {
                            if (sComment != null && !sComment.trim().isEmpty()) {
                                tvComment2.setText(sComment);
                                tvComment2.setVisibility(View.VISIBLE);
                            } else {
                                tvComment2.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            // If posting failed, the box is shown fresh with the new texts.
            WaitboxShow(oThis, sTitle, sComment);
            return;
        }
        Sleep(0);
    }

    /**
     * Targets the activity that showed the current box; does nothing when none is stored.
     */
    public static void WaitboxUpdate(String sTitle, String sComment) {
        if(_oWaitBoxActivityStore ==null){
            return;
        }
        WaitboxUpdate(_oWaitBoxActivityStore, sTitle, sComment);
    }

    /**
     * Dismissal runs on the owner's UI thread. If that activity is already finishing or destroyed
     * nothing is posted, and the static references stay set until the next WaitboxShow replaces
     * them.
     */
    public static void WaitboxClose() {

        try {
            if (_oWaitBoxActivityStore != null && !_oWaitBoxActivityStore.isFinishing() && !_oWaitBoxActivityStore.isDestroyed()) {
                _oWaitBoxActivityStore.runOnUiThread(() -> {
                    try {
                        if (_pdWaitBox != null) {
                            _pdWaitBox.dismiss();
                            _pdWaitBox = null;
                            _oWaitBoxActivityStore = null;
                        }
                    } catch (Exception e) {
                    }
                });
            }
        } catch (Exception e) {
        }
    }
    /**
     * When true, each MessageBoxAutoClose cancels the previous toast first, so only the newest
     * message stays visible instead of queueing behind the others.
     */
    public static void          MessageBoxCloseBeforeShowSet(boolean bSet){
        _bMessageBoxCloseBeforeShowFlag = bSet;
    }
    /**
     * Posts to the main looper so any thread may call it; the toast is created and shown there.
     */
    private static void         MessageBoxAutoCloseMain(final Context oThis, final String sMessage, final int iDuration, final int iIncreaseTimeMs) {
        try{

            Handler handler= new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (_bMessageBoxCloseBeforeShowFlag && _toast!=null) {
                            try{
                                _toast.cancel();
                            }catch(Exception e1){

                            }
                        }
                        _toast = Toast.makeText(oThis, sMessage, iDuration);
                        _toast.show();
                        Sleep(0);
                    }catch(Exception e2){

                    }
                }
            }, 0);

        }catch(Exception e){
            ToolsClass._Debug(e.getMessage());
        }
    }
    /**
     * Compares two maps entry by entry in insertion order, so equal pairs in a different order
     * count as different, and a null key or value throws. With iCheckSize > 0 the count is tested
     * before its increment: for iCheckSize 2, entries one and two pass the test with counts 1 and
     * 2, the third is compared, and the loop then breaks.
     */
    private static boolean LinkedHashMapEqualCheck(LinkedHashMap<String, String> m1, LinkedHashMap<String, String> m2, int iCheckSize) {
        if (m1.size() != m2.size()) {
            // 크기가 다르면 false
            return false;
        }
        Iterator<Map.Entry<String, String>> iter1 = m1.entrySet().iterator();
        Iterator<Map.Entry<String, String>> iter2 = m2.entrySet().iterator();
        int iCount=1;
        while (iter1.hasNext() && iter2.hasNext()) {
            Map.Entry<String, String> entry1 = iter1.next();
            Map.Entry<String, String> entry2 = iter2.next();
            if (!entry1.getKey().equals(entry2.getKey()) || !entry1.getValue().equals(entry2.getValue())) {
                // key나 value가 다르면 false
                return false;
            }
            if(iCheckSize>0 && iCheckSize < iCount++){
                break;
            }
        }
        // 모든 요소가 같으면 true
        return true;
    }


    /**
     * Long toast.
     */
    public static void MessageBoxAutoClose(Context oThis, String sMessage) {
        MessageBoxAutoClose(oThis, sMessage, 0);
    }

    public static void MessageBoxAutoClose(Context oThis, String sMessage, int iIncreaseTimeMs) {
        MessageBoxAutoCloseMain(oThis, sMessage, Toast.LENGTH_LONG, iIncreaseTimeMs);
    }

    /**
     * Short toast.
     */
    public static void MessageBoxAutoCloseShort(Context oThis, String sMessage) {
        MessageBoxAutoCloseShort(oThis, sMessage, 0);
    }

    public static void MessageBoxAutoCloseShort(Context oThis, String sMessage, int iIncreaseTimeMs) {
        MessageBoxAutoCloseMain(oThis, sMessage, Toast.LENGTH_SHORT, iIncreaseTimeMs);
    }

    /**
     * Resolves the string resource through GetString, which throws for an unknown id.
     */
    public static void MessageBoxAutoClose(Context oThis, int iResourceID) {
        MessageBoxAutoClose(oThis, iResourceID, 0);
    }

    public static void MessageBoxAutoClose(Context oThis, int iResourceID, int iIncreaseTimeMs) {
        MessageBoxAutoClose(oThis, GetString(oThis, iResourceID), iIncreaseTimeMs);
    }

    /**
     * One-button dialog: the empty second label makes MessageBoxSelect12 build only the positive
     * button, and pDo receives BUTTON_POSITIVE.
     */
    public static void MessageBoxOk(Activity oThis, DialogInterface.OnClickListener pDo, String sTitle, String sMessage, String sOk) {
        MessageBoxSelect12(oThis, pDo, sTitle, sMessage, sOk, "");
    }

    /**
     * Same dialog with no callback beyond closing.
     */
    public static void MessageBoxShow(Activity oThis, String sTitle, String sMessage, String sOk) {
        MessageBoxSelect12(oThis, _dialogClickListenerMessageBoxOk, sTitle, sMessage, sOk, "");
    }

    /**
     * An empty title or cancel label falls back to Korean defaults. Tapping an item passes its
     * text and the cancel button passes an empty string; closing by the back key or an outside tap
     * calls pDo with nothing.
     */
    public static void MessageBoxSelectList(Context context, String sTitle, String sCancelOverrideText, ArrayList<String> aDataList, final OnStringSelectedListener pDo) {
        AlertDialog.Builder  builder  = new AlertDialog.Builder(context);
        if(sTitle.equals("")){
            builder.setTitle("선택 해 주십시오");
        }else {
            builder.setTitle(sTitle);
        }
        final List<String> itemList = aDataList;
        builder.setItems(itemList.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index in the array built from this same list, so get(which) gives
                // the tapped text.
                String selectedItem = itemList.get(which);
                // 선택된 항목을 호출자에게 전달
                pDo.onStringSelected(selectedItem);
            }
        });
        if(sCancelOverrideText.equals("")){
            sCancelOverrideText = "취소";
        }
        builder.setNegativeButton(sCancelOverrideText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 취소 버튼이 눌렸을 때 빈 문자열을 호출자에게 전달
                pDo.onStringSelected("");
            }
        });
        AlertDialog  alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Arrays.asList wraps the array without copying it.
     */
    public static void MessageBoxSelectList(Context context, String sTitle, final TextView pDo, String[] aDataList) {
        MessageBoxSelectList(context, sTitle, pDo, Arrays.asList(aDataList));
    }

    /**
     * Single-select list that writes the choice into tvObj.
     */
    public static void MessageBoxSelectList(Context context, String sTitle, final TextView tvObj, List<String> aDataList) {
        MessageBoxSelectList(context, sTitle, tvObj, aDataList, null);
    }

    /**
     * Writes the tapped item's text into tvObj; with tvObj null the tap changes nothing.
     * pDismissDo, when given, runs however the dialog closes.
     */
    public static void MessageBoxSelectList(Context context, String sTitle, final TextView tvObj, List<String> aDataList, DialogInterface.OnDismissListener pDismissDo) {
        // Kept in a static field that the click handler reads later.
        _MessageBoxSelectList_itemsListSelect = aDataList.toArray(new CharSequence[aDataList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(sTitle);
        builder.setItems(_MessageBoxSelectList_itemsListSelect, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                if (tvObj == null) return;
                try {
                    // 선택된 항목을 TextView에 설정
                    tvObj.setText(_MessageBoxSelectList_itemsListSelect[which].toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        if(pDismissDo!=null){
            alertDialog.setOnDismissListener(pDismissDo);
        }
        alertDialog.show();
    }

    /**
     * Rounds dp times density: 26 dp at density 2.75 gives 71.5, rounded to 72 px. Without a
     * context the dp value is returned as pixels.
     */
    private static int dpToPx(Context context, float dp) {
        if (context == null) return (int) dp;
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The same rounded shape serves as content and as mask, so the ripple stays inside the rounded
     * corners.
     */
    private static Drawable createModernButtonDrawable(int backgroundColor, int rippleColor, float radius) {
        GradientDrawable rippleContent = new GradientDrawable();
        rippleContent.setColor(backgroundColor);
        rippleContent.setCornerRadius(radius);

        ColorStateList rippleColors = ColorStateList.valueOf(rippleColor);
        return new RippleDrawable(rippleColors, rippleContent, rippleContent);
    }

    /**
     * Builds a rounded dialog in code with an optional title, a scrollable message and one or two
     * buttons: sSelect1 is the positive button on the right and sSelect2, when not blank, the
     * negative one on the left. Calls arriving within one second of the last accepted call are
     * dropped, and pDo1 is called at most once per dialog through the shared click gate.
     */
    public static void MessageBoxSelect12(final Activity oThis, final DialogInterface.OnClickListener pDo1, final String sTitle, final String sMessage, final String sSelect1, final String sSelect2) {
        if (oThis == null || oThis.isFinishing() || oThis.isDestroyed()) return;

        // The Runnable holds the activity weakly, so a queued dialog does not keep a closed
        // activity alive.
        WeakReference<Activity> weakActivity = new WeakReference<>(oThis);
        oThis.runOnUiThread(() -> {
            // The gate uses wall-clock time and runs on the UI thread, so of two calls posted
            // close together only the first shows, whatever their contents.
            long lTickCheck = GetDateLongNow();
            // 1초 이내 중복 호출 무시
            if (lTickCheck - _lMessageBoxSelect12LastCallTick < 1000L) {
                return;
            }
            _lMessageBoxSelect12LastCallTick = lTickCheck;

            try {
                Activity activity = weakActivity.get();
                // Checked again because the activity may have finished while the Runnable waited
                // in the queue.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

                int outerPadding = dpToPx(activity, 26);
                int contentPaddingTop = dpToPx(activity, 28);
                int contentPaddingBottom = dpToPx(activity, 24);

                LinearLayout contentLayout = new LinearLayout(activity);
                contentLayout.setOrientation(LinearLayout.VERTICAL);
                contentLayout.setPadding(outerPadding, contentPaddingTop, outerPadding, contentPaddingBottom);

                GradientDrawable dialogBackground = new GradientDrawable();
                dialogBackground.setColor(Color.WHITE);
                dialogBackground.setCornerRadius(dpToPx(activity, 22));
                contentLayout.setBackground(dialogBackground);

                // Blank titles skip the title view, while the message test checks only emptiness,
                // so a message of spaces still adds a view.
                if (sTitle != null && !sTitle.trim().isEmpty()) {
                    TextView titleText = new TextView(activity);
                    titleText.setText(sTitle);
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.5f);
                    titleText.setTextColor(Color.parseColor("#111827"));
                    titleText.setTypeface(Typeface.DEFAULT_BOLD);
                    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    titleParams.bottomMargin = dpToPx(activity, 14);
                    contentLayout.addView(titleText, titleParams);
                }

                if (sMessage != null && !sMessage.isEmpty()) {
                    TextView messageText = new TextView(activity);
                    messageText.setText(sMessage);
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                    messageText.setTextColor(Color.parseColor("#4B5563"));
                    messageText.setLineSpacing(dpToPx(activity, 3), 1.2f);

                    // The ScrollView keeps a long message from pushing the buttons off the screen.
                    ScrollView messageScroll = new ScrollView(activity);
                    messageScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    messageScroll.setVerticalScrollBarEnabled(false);
                    messageScroll.addView(messageText, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    ));

                    LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    messageParams.bottomMargin = dpToPx(activity, 26);
                    contentLayout.addView(messageScroll, messageParams);
                }

                LinearLayout buttonLayout = new LinearLayout(activity);
                buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
                buttonLayout.setGravity(Gravity.CENTER_VERTICAL);

                boolean hasTwoButtons = sSelect2 != null && !sSelect2.trim().isEmpty();
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(contentLayout);
                // Gate and listener are shared statics that belong to the most recently built
                // dialog of this kind.
                MessageBoxSelect12dialogClickListenerOriginal = pDo1;
                bMessageBoxSelect12EnableClickFlag = true;

                int buttonHeight = dpToPx(activity, 52);
                float buttonRadius = dpToPx(activity, 14);

                if (hasTwoButtons) {
                    Button negativeButton = new Button(activity);
                    negativeButton.setText(sSelect2);
                    negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                    negativeButton.setTextColor(Color.parseColor("#475569"));
                    negativeButton.setTypeface(Typeface.DEFAULT_BOLD);
                    negativeButton.setBackground(createModernButtonDrawable(Color.parseColor("#F1F5F9"), Color.parseColor("#E2E8F0"), buttonRadius));
                    // Removing the state list animator drops the default button elevation and
                    // press shadow.
                    negativeButton.setStateListAnimator(null);

                    // Width 0 with weight 1 splits the row evenly; a single positive button takes
                    // the full width.
                    LinearLayout.LayoutParams negativeParams = new LinearLayout.LayoutParams(0, buttonHeight, 1f);
                    negativeParams.rightMargin = dpToPx(activity, 8);
                    buttonLayout.addView(negativeButton, negativeParams);

                    // Passes BUTTON_NEGATIVE to the caller through the gate; the dialog closes
                    // either way.
                    negativeButton.setOnClickListener(view -> {
                        if (bMessageBoxSelect12EnableClickFlag) {
                            MessageBoxSelect12dialogClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    });
                }

                Button positiveButton = new Button(activity);
                positiveButton.setText(sSelect1);
                positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                positiveButton.setTextColor(Color.WHITE);
                positiveButton.setTypeface(Typeface.DEFAULT_BOLD);
                positiveButton.setBackground(createModernButtonDrawable(Color.parseColor("#2563EB"), Color.parseColor("#1D4ED8"), buttonRadius));
                positiveButton.setStateListAnimator(null);

                LinearLayout.LayoutParams positiveParams = new LinearLayout.LayoutParams(0, buttonHeight, 1f);
                if (hasTwoButtons) {
                    positiveParams.leftMargin = dpToPx(activity, 8);
                }
                buttonLayout.addView(positiveButton, positiveParams);

                // Passes BUTTON_POSITIVE to the caller through the gate; the dialog closes either
                // way.
                positiveButton.setOnClickListener(view -> {
                    if (bMessageBoxSelect12EnableClickFlag) {
                        MessageBoxSelect12dialogClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                });

                contentLayout.addView(
                        buttonLayout,
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                );
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Window dialogWindow = dialog.getWindow();
                    if (dialogWindow != null) {
                        // Transparent window and decor backgrounds let the white rounded content
                        // show its corners.
                        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialogWindow.setElevation(0);
                        if (dialogWindow.getDecorView() != null) {
                            dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
                        }
                        // Width is 90% of the screen capped at 440 dp: a 1080 px screen at density
                        // 3 gives min(972, 1320) = 972 px.
                        int maxWidth = Math.min(
                                (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.90f),
                                dpToPx(activity, 440)
                        );
                        dialogWindow.setLayout(maxWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                    dialog.show();
                }
            } catch (Exception e) {
                // Errors while building show the message as a toast.
                MessageBoxAutoClose(oThis, "에러:" + e.getMessage());
            }
        });
    }

    /**
     * Shows sMessage once per installed version. The code last announced is kept under
     * "announcever"; when it differs from the current version code the dialog opens and the
     * current code is saved at once, before the user taps OK.
     */
    public static void MessageAnnounce(Activity oThis, String sMessage) {
        int  iVerFile  = InfoGetVersionCode(oThis);
        int  iVerDB    = SharedPreferencesGet(oThis, "announcever", 0);
        if (iVerFile != iVerDB) {
            MessageBoxOk(oThis, _dialogClickListenerAnnounceDo, "업데이트 정보", iVerFile + ":" + sMessage, "확인");
            SharedPreferencesSet(oThis, "announcever", iVerFile);
        }
    }

    /**
     * Reads the debuggable flag of the installed app's ApplicationInfo.
     */
    public static boolean DebugModeCheck(Context oThis) {
        if (oThis == null) {
            return false;
        }
        return (oThis.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Reads the sticky battery broadcast by registering a null receiver, which returns the last
     * broadcast without keeping a registration. The result is level over scale times 100,
     * truncated: level 57 of scale 100 gives 57; when both extras are missing, -1 over -1 gives
     * 100.
     */
    public static int BatteryPercentage(Context oThis){
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent      intent      = oThis.getApplicationContext().registerReceiver(null, intentFilter);
        int         level       = intent.getIntExtra(BatteryManager.EXTRA_LEVEL,    -1);
        int         scale       = intent.getIntExtra(BatteryManager.EXTRA_SCALE,    -1);
        float       batteryPct  = level / (float)scale;
        return (int)(batteryPct*100);
    }
    /**
     * Guesses whether the app runs on an emulator. It returns true for no SIM, no SIM operator, no
     * software version, an operator name containing "android", a radio version sorting at or below
     * "00000", or emulator words in the build strings; an exception in one group moves on to the
     * next.
     */
    private static boolean IsEmulator(final Context iThis) {
        try{
            TelephonyManager telephonyManager = null;
            telephonyManager = (TelephonyManager) iThis.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.getLine1Number();
            String szDeviceId = telephonyManager.getSimOperator();
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) return true;
            if (szDeviceId == null || szDeviceId.length() <= 0) return true;
            if (szDeviceId.equals("45008") || szDeviceId.equals("45005") || szDeviceId.equals("45002")) {}
            else if (szDeviceId.equals("45006")) {}
        }catch(Exception e){
            e.getMessage();
        }
        try{
            TelephonyManager telephonyManager = (TelephonyManager)iThis.getSystemService(Context.TELEPHONY_SERVICE);
            if( telephonyManager == null ) return true;
            String szPhoneNumber = telephonyManager.getDeviceSoftwareVersion();
            if (szPhoneNumber == null ||szPhoneNumber.equals("")) return true;
            String szNetEqUal = telephonyManager.getNetworkOperatorName();
            if (szNetEqUal.toLowerCase().indexOf("android") >= 0)  return true;
        }catch(Exception e){
            e.getMessage();
        }
        try{
            if (Build.getRadioVersion().compareTo("00000") <= 0)   return true;//마지막으로 현재 장착되어있는 Baseband 버전을 갖고옵니다
        }catch(Exception e){
        }
        //가상머신 체크
        try{
            // Fingerprint, device, model, brand, product, manufacturer and hardware are joined and
            // lowercased, so a match anywhere, such as "x86" in the hardware or "test-keys" in the
            // fingerprint, returns true; otherwise false is returned here.
            String szDevice =Build.FINGERPRINT + Build.DEVICE + Build.MODEL + Build.BRAND + Build.PRODUCT+ Build.MANUFACTURER +Build.HARDWARE;
            szDevice = szDevice.toLowerCase();
            return (  szDevice.contains("generic")
                    || szDevice.contains("unknown")
                    || szDevice.contains("emulator")
                    || szDevice.contains("sdk")
                    || szDevice.contains("genymotion")
                    || szDevice.contains("x86")
                    || szDevice.contains("goldfish")
                    || szDevice.contains("ranchu")
                    || szDevice.contains("google_sdk")
                    || szDevice.contains("genymotion")
                    || szDevice.contains("sdk_google")
                    || szDevice.contains("sdk")
                    || szDevice.contains("simulator")
                    || szDevice.contains("test-keys")

            );
        }catch(Throwable e) {}

        // Reached only if building the build string threw.
        return false;
    }

	/**
	 * Returns "OFFHOOK" while a call is in progress and "UNKNOWN" otherwise, including without the
	 * permission; it never returns "IDLE", so the TTS call-state checks treat "UNKNOWN" as idle.
	 */
	public static String InfoGetPhoneState(final Context iThis)
	{
		try {
			// Without the permission the state is unknown
			if (ContextCompat.checkSelfPermission(iThis, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) { return "UNKNOWN"; }
			// Check if the phone is in a call
			TelecomManager telecomManager = (TelecomManager) iThis.getSystemService(Context.TELECOM_SERVICE);
			if (telecomManager != null && telecomManager.isInCall()) return "OFFHOOK";
		} catch (Exception e) {}
		return "UNKNOWN";
	}
	public static String InfoGetPhoneNumber(final Context iThis)
	{
		try {
			if( IsEmulator(iThis) ) return "01000000000";
		}catch (Exception e) {  }

		try {
			TelephonyManager telephonyManager = null;
			telephonyManager = (TelephonyManager) iThis.getSystemService(Context.TELEPHONY_SERVICE);
			String szPhoneNumber = "";
			if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA  )
			{
				// GSM, SIP etc.
				szPhoneNumber = String.valueOf(telephonyManager.getLine1Number());
			}
			else
			{
				// CDMA
				szPhoneNumber = String.valueOf(telephonyManager.getLine1Number());
			}
			// String.valueOf turns a null line number into "null", four characters, which takes
			// the SIM serial branch below.
			szPhoneNumber = szPhoneNumber.replace("+", "");
			szPhoneNumber = szPhoneNumber.replace("-", "");
			szPhoneNumber = szPhoneNumber.replace(" ", "");
			if (szPhoneNumber.length() <= 5) {
				szPhoneNumber = String.valueOf(telephonyManager.getSimSerialNumber());
				szPhoneNumber = szPhoneNumber.replace("+", "");
				szPhoneNumber = szPhoneNumber.replace("-", "");
				szPhoneNumber = szPhoneNumber.replace(" ", "");
			}
			else
			{
                // Trace: "+82 10-1234-5678" strips to "821012345678", loses "82" to give
                // "1012345678", then gains a leading 0 as "01012345678".
                if( substring(szPhoneNumber, 0, 2).equals("82")) szPhoneNumber = substring(szPhoneNumber, 2);
				if( substring(szPhoneNumber, 0, 2).equals("10")) szPhoneNumber="0"+szPhoneNumber;
			}
			return szPhoneNumber;
		} catch (Exception e) {return "";}
    }

	/**
	 * True when the app is exempt from the system's battery optimization.
	 */
	public static boolean InfoIsIgnoringBatteryOptimizations(final Context iThis) //배터리최적화 예외,
	{
		PowerManager pm;
		pm = (PowerManager)iThis.getSystemService(Context.POWER_SERVICE);
		return pm.isIgnoringBatteryOptimizations(iThis.getPackageName());
	}
	/**
	 * Opens the system prompt to exempt this app only when it is not exempt yet.
	 */
	public static void RequestIgnoringBatteryOptimization(final Context iThis)
	{
		if( InfoIsIgnoringBatteryOptimizations(iThis) == false)
		{
			Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
			intent.setData(Uri.parse("package:" + iThis.getPackageName()));
			iThis.startActivity(intent);
		}
	}


	/**
	 * Falls back in order: the telephony device id, then Settings.Secure.ANDROID_ID, then the
	 * phone number; getDeviceId throws without the phone-state permission, and the catch moves to
	 * the next source.
	 */
	public static String InfoGetDeviceId(final Context iThis)
	{
      	if(iThis == null) return "";
		try {
			TelephonyManager telephonyManager;
			telephonyManager =(TelephonyManager)iThis.getSystemService(Context.TELEPHONY_SERVICE);

			@SuppressLint("MissingPermission") final String imei = telephonyManager.getDeviceId();

			if (imei != null) return imei;
		} catch (Exception e) {}
		try {
			final String android_id = Settings.Secure.getString(iThis.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (android_id != null) return android_id;
		}catch( Exception e) {   }

		return InfoGetPhoneNumber(iThis);
	}

    /**
     * Returns the decimal hashCode of each signing Signature joined by single spaces, such as "123
     * -456", or an empty string when the lookup fails.
     */
    public static String InfoGetSignString( final Context iThis)
    {
        if( iThis == null ) return "";
        String szKeyHash = "";
        try {
            PackageInfo info = iThis.getPackageManager().getPackageInfo(iThis.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures)
            {
                szKeyHash += " "+ String.valueOf(signature.hashCode());

                try {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    String szSHA   = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                }
                catch (NoSuchAlgorithmException e) {  }
            }
        }
        catch (Exception e) { }
        return  szKeyHash.trim();
    }

	/**
	 * isScreenOn reports whether the device is interactive.
	 */
	public static boolean InfoGetScreenOnStatus( final Context iThis)
	{
		PowerManager pm = (PowerManager)iThis.getSystemService(Context.POWER_SERVICE);
		return pm.isScreenOn();
	}

    /**
     * Display size in pixels as reported by getSize for the activity's default display.
     */
    public static Point InfoGetScreenSize( final Activity iThis)
    {
        WindowManager wm = iThis.getWindowManager();
        Point size = new Point();
        Display display = wm.getDefaultDisplay();
        display.getSize(size);
        return size;
    }



	/**
	 * Public Downloads folder path, falling back to the primary storage root when the lookup
	 * throws; a triple slash is collapsed to a double one and the folder is created if missing.
	 */
	public static  String InfoGetExternalStoragePath11()
	{
		String ret ="/storage/emulated/0";
		try {ret = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS).getPath(); } catch (Exception e) {}
		ret = ret.replace("///","//");
		try { FileMakeDir(ret); } catch (Exception e) {}
		return ret;
	}

    /**
     * Returns the same shared path as InfoGetExternalStoragePath11, not an app-specific folder.
     */
    public static String InfoGetExternalStorageAppOwnPath(final Context iThis) {return  InfoGetExternalStoragePath11();}

	public static String InfoGetCacheDir(final Context iThis) {return  iThis.getCacheDir().toString();}

	public static String InfoGetPackageName(final Context iThis) {
		try {	return iThis.getPackageName();	} catch (Exception e) {}
		return "";
	} /** 패키지명 구하기 catch */

	/**
	 * Builds the internal files path by hand as /data/data/<package>/files; FileWrite and the
	 * download code strip this exact prefix to turn such paths into names under the app's files
	 * folder.
	 */
	public static String InfoGetLocalFilePath(final Context iThis) {return "/data/data/"+InfoGetPackageName(iThis)+"/files";}

	/**
	 * versionCode is 0 when the package is not found.
	 */
	public static int InfoGetVersionCode(final Context iThis){return InfoGetVersionCode(iThis,iThis.getPackageName());}
    public static int InfoGetVersionCode(final Context iThis , String szPackageName) {
		try{			return iThis.getPackageManager().getPackageInfo(szPackageName, 0).versionCode;		}catch (Exception e) {}
		return 0;
	} /** 앱 버전코드 구하기 catch */
	public static String InfoGetVersionCodeString(final Context iThis , String szPackageName){ return String.valueOf(InfoGetVersionCode( iThis, szPackageName )); }; /** 앱 버전코드 문자열 구하기 catch */

	public static String InfoGetVersionName(final Context iThis){return InfoGetVersionName(iThis,iThis.getPackageName());}
    public static String InfoGetVersionName(final Context iThis , String szPackageName) /** 앱 버전이름 구하기  */
	{
		try 			{return iThis.getPackageManager().getPackageInfo(szPackageName, 0).versionName;		} catch (Exception e) {		}
		return "";
	} /** 앱 버전이름 구하기 catch */


	/**
	 * Reports whether the Wi-Fi radio is switched on, not whether it is connected.
	 */
	public static boolean InfoGetWifiOnCheck(final Context iThis)
	{
		try {
			return ((WifiManager) iThis.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
		} catch (Exception e) {		}
		return false;
	} /** 최신의 와이파이 온오프 리턴 catch */
	/**
	 * Tries to switch Wi-Fi directly; if the state still differs afterwards, for example because
	 * the platform refused setWifiEnabled, a toast shows and the Wi-Fi settings panel opens.
	 */
	public static void SystemWifiOnOff(final Activity iThis, boolean bOn)
	{
        try {
            ((WifiManager) iThis.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(bOn);
        } catch (Exception e) {    }


        {
			if( InfoGetWifiOnCheck(iThis) != bOn )
            {
				MessageBoxAutoClose( iThis, "와이파이를 꺼 주십시오");
				iThis.startActivity(new Intent(Settings.Panel.ACTION_WIFI));
            }
        }
	}

	/**
	 * Wi-Fi connected or connecting, from the per-type NetworkInfo.
	 */
	public static boolean InfoGetWifiState( final Activity iThis)	 {
        ConnectivityManager connManager = (ConnectivityManager) iThis.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi.isConnectedOrConnecting();
    }  /** 와이파이 실 네트워크 상태 검사 */

	/**
	 * True only when there is an active network of any type and it is connected.
	 */
	public static boolean InfoGetNetworkConncted(final Context iThis)
	{
		ConnectivityManager connManager = (ConnectivityManager) iThis.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}  /** 네트워크(와이파이, 3G 등) 연결 여부 */

 	/**
 	 * Same per-type check for the mobile network.
 	 */
 	public static boolean InfoGet3gState( final Activity iThis)
    {
        ConnectivityManager connManager = (ConnectivityManager) iThis.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mWifi.isConnectedOrConnecting();
    }  /** 3G 실 네트워크 상태 검사 */



	/**
	 * Looks up the DATA column for a media content Uri through the activity-managed cursor; a Uri
	 * with no row makes getString throw.
	 */
	public static String UriGetRealPath(Uri contentUri, final Activity iThis)/** uri 주소 리얼패스로  변환하기   */
	{
		String[] proj =         {        MediaStore.Images.Media.DATA    } ;
		Cursor cursor = iThis.managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
    }

 	/**
 	 * Writable only when fully mounted; read-only and every other state give false.
 	 */
 	public static boolean FileGetExternalStorageWritable()
	{
		String state = Environment.getExternalStorageState();
		if ( Environment.MEDIA_MOUNTED.equals(state) ) return true;
		else if ( Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)   ) return false;
		// Something else is wrong. It may be one of many other states, but all we need
		//  to know is we can neither read nor write
		return false;
	}

	/**
	 * Paths containing "data/data" are written through openFileOutput as a name under the app's
	 * files folder, so their prefix must match InfoGetLocalFilePath exactly; other paths are
	 * written directly. Mode 0 replaces existing contents, and getBytes uses the platform default
	 * charset.
	 */
	public static void FileWrite(Activity iThis, String szFile, String szStr)
	{
		try
		{
			FileOutputStream fOut =null;
			if( szFile.indexOf("data/data")>=0)
			{
				// "/data/data/<pkg>/files/a.txt" becomes "a.txt"; a name that still holds a slash,
				// as from a subfolder, makes openFileOutput throw.
				szFile = szFile.replace(InfoGetLocalFilePath(iThis)+"/","");
				fOut = iThis.openFileOutput(szFile, 0);
			}
			else fOut = new FileOutputStream(szFile);
			fOut.write(szStr.getBytes());
			fOut.close();
		} catch (Exception e){e.printStackTrace();}
	}

	/**
	 * Reads the whole file in 50-byte chunks into memory and decodes it with the platform default
	 * charset; a missing file or any error gives an empty string.
	 */
	public static String FileRead(final Context iThis, String szFilePathName)
	{
        if(FileExistsCheck( szFilePathName )==false) return "";
		try{
            FileInputStream fin = new FileInputStream(szFilePathName);
            DataInputStream in = new DataInputStream(fin);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();

            byte[]b = new byte[50];
            int  len= 50;
            while((len = in.read(b, 0, 50)) != -1){            bo.write(b, 0, len);        }

            String szLoaded = new String(bo.toByteArray());
            in.close();
            fin.close();
            return  szLoaded;
        } catch (Exception e){e.printStackTrace();}
        return "";
    }

	public static boolean FileExistsCheck(String tmpPN) /** 파일 존재 여부 */
    {
        File f = new File(tmpPN);
        return f.exists();
    }

	/**
	 * File.length gives 0 for a missing file.
	 */
	public static long FileGetSize(String tmpPN) /** 파일 크기 구하기 */
    {
        File f = new File(tmpPN);
        return f.length();
    }

	/**
	 * mkdirs also creates missing parent folders; its result is not checked.
	 */
	public static void FileMakeDir(String FileMakeDirPath)
    {
        File temp = new File(FileMakeDirPath);
        temp.mkdirs();
	}

	/**
	 * Deletes a file, or a folder tree depth first so each folder is empty before its own delete;
	 * returns false when the path does not exist or the final delete fails. Results of the child
	 * deletes are not checked.
	 */
	public static boolean FileDelete(String szPath)/** 파일 삭제  성공 유무 */
	{
		File file = new File(szPath);

		if (file.isDirectory()) //폴더일 경우 재귀 호출
		{
			String[] children = file.list();
			for (int i = 0; i < children.length; i++)         {
				FileDelete( szPath+"/"+ children[i]);
			}
		}
		if (!file.exists()) return false;
		return file.delete();
	}
	/**
	 * Applies the cached typeface to v and, if v is a ViewGroup, to every TextView below it;
	 * returns null if the font cannot be loaded.
	 */
	public static View FontSetPart( final Activity iThis, View v, String szFontFileName)
	{
		try{
		if(_fonttypeface == null) _fonttypeface = Typeface.createFromAsset(iThis.getAssets(), szFontFileName);
		FontSetViewOne( v );
		} catch (Exception e) { return null;  }
		return v;
	}
	private static void FontSetViewOne(View v)
	{
		if (v instanceof TextView) {	((TextView) v).setTypeface(_fonttypeface);	}
		if (v instanceof ViewGroup) {
			FontSetViewGroupReferences((ViewGroup) v);
		}
	}
	/**
	 * Inflates the layout with no parent, so the root's layout params from XML are not applied,
	 * then sets the font on every TextView in it; returns null on any failure, including a root
	 * that is not a ViewGroup.
	 */
	public static View FontSetAll(final Activity iThis, int iLayOutID, String szFontFileName)
	{
		try{
			if(_fonttypeface == null) _fonttypeface = Typeface.createFromAsset(iThis.getAssets(), szFontFileName);
			LayoutInflater inflater = LayoutInflater.from(iThis);
			View v = inflater.inflate(iLayOutID, null);
			FontSetViewGroupReferences((ViewGroup) v);
			return v;
		} catch (Exception e) { return null;  }
	}
	/**
	 * Recurses down the tree; Button and EditText are styled too because they extend TextView.
	 */
	private static void FontSetViewGroupReferences(final ViewGroup root)
	{
		final int childCount = root.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = root.getChildAt(i);
			if (child instanceof TextView) {	((TextView) child).setTypeface(_fonttypeface);	}
			if (child instanceof ViewGroup) {		FontSetViewGroupReferences((ViewGroup) child);	}
		}
	}

	public static View.OnTouchListener ImagePressedEffect() { return ImagePressedEffect(0x77EEDDFF); }
	/**
	 * Tints the ImageView's drawable with SRC_ATOP on press and clears the tint on release or
	 * cancel; returning false leaves the event to click listeners as well.
	 */
	public static View.OnTouchListener ImagePressedEffect(final int color) // 누르는 동안 이미지에 색을 덮음
	{
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN)
				{
					// The listener must be set on an ImageView; any other view makes the cast
					// throw ClassCastException.
					ImageView iv = (ImageView) v;
					iv.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
					iv.invalidate();
				}
				else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				{
					ImageView iv = (ImageView) v;
					iv.getDrawable().clearColorFilter();
					iv.invalidate();
				}
				return false;
			}
		};
	}

	/**
	 * Wraps the bitmap with the activity's resources so density scaling applies.
	 */
	public static Drawable BitmapToDrawable(Activity iThis, Bitmap bitmap) // Convert bitmap to drawable
	{
		Drawable d = new BitmapDrawable(iThis.getResources(),bitmap);
		// Use the converted drawable object
		return  d;
	}
	/**
	 * Decodes the resource at full size with density scaling.
	 */
	public static Bitmap DrawableToBitmap(Activity iThis, int MainImageDrawableID )   {
		return  BitmapFactory.decodeResource(iThis.getResources(),MainImageDrawableID);
	}
	/**
	 * Draws the logo over a copy of the original at (leftPadding, topPadding) in pixels; parts
	 * past the edges are cut off, so a 100×100 logo at (20, 30) on a 100×100 image keeps its
	 * top-left 80×70.
	 */
	public static Bitmap BitmapMerge(Bitmap originalBitmap,	Bitmap logoBitmap, int leftPadding, int topPadding) // ex : BitmapMerge(bitmap1, bitmap2, 20, 30)
	{
		Bitmap mergedBitmap = Bitmap.createBitmap(originalBitmap.getWidth(),		originalBitmap.getHeight(), originalBitmap.getConfig());
		Canvas canvas = new Canvas(mergedBitmap);
		canvas.drawBitmap(originalBitmap, 0, 0, null);
		canvas.drawBitmap(logoBitmap, leftPadding, topPadding, null);
		return mergedBitmap;
	}

	public static void ImageViewShowBig( final Activity iThis, final ImageView imageView, final int drawableId) {ImageViewShowBig(iThis, imageView, drawableId,0);}
	/**
	 * Decodes the drawable resource sampled to about the ImageView's measured size, or the screen
	 * size when it has none, inverts its colors when Invert > 0, and sets it on the UI thread.
	 */
	public static void ImageViewShowBig( final Activity iThis, final ImageView imageView, final int drawableId,final int Invert)
	{
        try {
           if (iThis == null || iThis.isFinishing()||imageView==null)  	return;
        _ImageViewShowBigTempimageView = imageView;
        _ImageViewShowBigTempoThis = iThis;
        _ImageViewShowBigTempresId =drawableId;
        iThis.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // measure(0, 0) uses UNSPECIFIED specs and gives the view's wanted size; a size of
                // 0 switches to the screen size below.
                _ImageViewShowBigTempimageView.measure(0, 0);
                int width = _ImageViewShowBigTempimageView.getMeasuredWidth();
                int height = _ImageViewShowBigTempimageView.getMeasuredHeight();
                if( width <= 0 || height <= 0)
                {
                    Point p = ToolsClass.InfoGetScreenSize(_ImageViewShowBigTempoThis);
                    width = p.x;
                    height= p.y;
                }
                if( width <= 0 || height <= 0) return;
                Bitmap bm = ImageGetResizedBitmap(_ImageViewShowBigTempoThis	,_ImageViewShowBigTempresId	,width,	height,	false,	false);
				if( bm == null) return;
				if(Invert > 0) {
					bm = ImageInvertBitmapColors(bm);
					if(bm ==null) return;
				}
                _ImageViewShowBigTempimageView.setImageBitmap(bm);
            }
        });
        }catch (Exception e) {  }
	}
	/**
	 * Same as ImageViewShowBig for a LinearLayout background, but it reads the last measured size
	 * without measuring again; errors before posting show a short toast.
	 */
	public static void LinearLayoutDrawBig( final Activity iThis,LinearLayout ll, int resId)
	{
		try {if(iThis == null || iThis.isFinishing()) return;
		_LinearLayoutDrawBigTempll = ll;
		_LinearLayoutDrawBigTempoThis = iThis;
		_LinearLayoutDrawBigTempresId =resId;
		iThis.runOnUiThread(new Runnable() { @Override public void run() {
				int width = _LinearLayoutDrawBigTempll.getMeasuredWidth();
				int height = _LinearLayoutDrawBigTempll.getMeasuredHeight();
				if( width <= 0 || height <= 0)
				{
					Point p = ToolsClass.InfoGetScreenSize(_LinearLayoutDrawBigTempoThis);
					width = p.x;
					height= p.y;
				}
				if( width > 0 && height > 0)
				{
					Bitmap bm = ImageGetResizedBitmap(_LinearLayoutDrawBigTempoThis, _LinearLayoutDrawBigTempresId	,width,	height,	false,	false);
					if(bm!=null) _LinearLayoutDrawBigTempll.setBackgroundDrawable(new BitmapDrawable(bm));
				}
			}
		}); }catch(Exception e) { MessageBoxAutoClose(iThis,"LDrawBig Error"); }
	}

    /**
     * Copies to a mutable ARGB_8888 bitmap and replaces each color channel c by 255 - c, keeping
     * alpha: (255, 10, 200, 30) becomes (255, 245, 55, 225). It needs one int per pixel on top of
     * the copy.
     */
    public static Bitmap ImageInvertBitmapColors(final Bitmap SrcBitmap)
    {
        int width = 0; int height = 0; int alpha = 0; int green = 0;int blue = 0; int red = 0;int pixel = 0;int pixels[] = null;
		Bitmap bmpDst = SrcBitmap.copy(Bitmap.Config.ARGB_8888, true);
		width = bmpDst.getWidth(); height = bmpDst.getHeight();
		pixels = new int[width * height];

		bmpDst.getPixels(pixels, 0, width, 0, 0, width, height);//pixels에 저장

		for(int i = 0; i < pixels.length; ++i)
		{
			pixel = pixels[i];    alpha = Color.alpha(pixel);
            red   = 255 - Color.red(pixel);       green = 255 - Color.green(pixel);       blue  = 255 - Color.blue(pixel);
			pixels[i] = Color.argb(alpha, red, green, blue);
		}
		bmpDst.setPixels(pixels, 0, width, 0, 0, width, height);   return bmpDst;//pixels에서 저장
    }

   	public static Bitmap ImageGetResizedBitmap(Context iThis, int resId,int reqWidth, int reqHeight, boolean getRealBitmap, boolean getFitBitmap)/** 	width,height가 1 미만이면 null, getFitBitmap이 false면 샘플링된 비트맵 그대로  */
   	{ try {
 		InputStream resources = iThis.getResources().openRawResource(resId);
   		BitmapFactory.Options options = new BitmapFactory.Options();
   		// The first pass reads only the size; the stream is opened again because decoding consumed
   		// it.
   		options.inJustDecodeBounds = true;
   		options.inPurgeable = true;
   		BitmapFactory.decodeStream(resources,null,options);
   		resources.close();

   		int draww = options.outWidth;
   		int drawh = options.outHeight;
   		resources = null;
 		resources = iThis.getResources().openRawResource(resId);
   		options.inJustDecodeBounds = false;

   		if( reqWidth < 1 || reqHeight < 1) 		return null;// 얼라인 불필요 할 때

   		// sample grows while half the image at that sample still covers the request. For 4000×3000
   		// and 1000×1000: sample 1 gives halves 2000×1500, so it grows; sample 2 gives 1000×750,
   		// and the height test stops it at 2. The decoder rounds inSampleSize down to a power of
   		// two.
   		int sample = 1;
   		while(draww/sample/2 >= reqWidth && drawh/sample/2 >= reqHeight) 		sample++;
   		options.inSampleSize = sample;
   		options.inPurgeable = true;
   		Bitmap tmp = BitmapFactory.decodeStream(resources, null, options);

   		if(getFitBitmap==false) 		return  tmp;

   		// Fits the sampled bitmap inside the request keeping its aspect ratio: values[0] and
   		// values[4] are the equal x and y scales of the CENTER fit, so 2000×1500 into 1000×1000
   		// scales by 0.5 to 1000×750.
   		RectF inRect = new RectF(0, 0, tmp.getWidth(),tmp.getHeight());
   		RectF outRect = new RectF(0, 0, reqWidth, reqHeight);
   		Matrix m = new Matrix();
   		m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
   		float[] values = new float[9];
   		m.getValues(values);
   		reqWidth  = (int)(tmp.getWidth() * values[0]);
   		reqHeight = (int)(tmp.getHeight() * values[4]);
   		return BitmapResizeRotate(tmp, reqWidth, reqHeight, 0);
   		} catch (IOException e) { return null; } }
	
    //region Image
    	    
    public static Bitmap ImageGetResizedBitmap(String sFilePath, int iWidth, int iHeight, boolean bResize, boolean bFit, boolean bForce)
    {
        // Loads a file sampled down to the requested box. With bResize the box is swapped for
        // images whose EXIF says 90 or 270 degrees; sampling applies when the image exceeds the
        // box or bForce is set; with bFit the result is scaled to fit and rotated upright.
        try {
        	
			int iOrientation = 0;
			try
			{
				if(bResize)
				{
					iOrientation = ImageFileGetOrientation(sFilePath);
					if(iOrientation == 90 || iOrientation == 270)
					{
						int tmp = iWidth;
						iWidth = iHeight;
						iHeight = tmp;
					}
				}
			}
			catch(Exception e)
			{}
    		
			InputStream in = new FileInputStream(sFilePath);
            
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            option.inPurgeable = true;
            //Image의 폭과 높이만 체크한다.
            BitmapFactory.decodeStream(in, null, option);
            in.close();
            
            int newWidth = option.outWidth;
            int newHeight = option.outHeight;


            in = new FileInputStream(sFilePath);
            option = new BitmapFactory.Options();
            
            if(newWidth > iWidth || newHeight > iHeight || bForce)
            {	//조정이 필요하다면 Resize
	            // Integer division: a 4000×3000 photo into 1000×1000 gives max(4, 3) = 4 and
	            // decodes at 1000×750. With bForce on a smaller image the quotient is 0, which the
	            // decoder treats as 1.
	            option.inSampleSize = Math.max(newWidth/iWidth, newHeight/iHeight);
            }
            else
            {	//Resize 할 필요없다.
            	option.inSampleSize = 1;
            }
            
            option.inPurgeable = true;
            Bitmap img = BitmapFactory.decodeStream(in, null, option);
            in.close();
            
            if(bFit)
            {
	            if(newWidth > iWidth || newHeight > iHeight || bForce)
	            {	//1. 정확하게 FIT할 수 있도록 크기 조절.
		    		//이 방법은 Aspect Ratio를 유지하면서 전체를 이미지를 넣을 수 있다.
		    		Matrix matrix = new Matrix();
		    		
		    		RectF src = new RectF(0, 0, img.getWidth(), img.getHeight());
		    		RectF dst = new RectF(0, 0, iWidth, iHeight);
		    		
		    		matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		    		
		    		float[] values = new float[9];
		    		matrix.getValues(values);
		    		
		    		// Scales and rotates in one matrix; rotation happens only in this branch, so
		    		// with bFit false, or a small image without bForce, the bitmap comes back
		    		// unrotated.
		    		img = BitmapResizeRotate(img, (int)(img.getWidth() * values[0]), (int)(img.getHeight() * values[4]), iOrientation);
	            }
            }
            return img;
        }
        catch (IOException e) {
            return null;
        }
    }
    
    /**
     * Downloads the image twice, once for its size and once for its pixels, blocking on the
     * network; a width or height of 0 or less selects the screen size. Any error, including a
     * failed download, returns null.
     */
    public static Bitmap ImageGetResizedBitmap(Activity activity, String imgUrl, int iWidth, int iHeight, boolean bFit)
    {
    	if(iWidth <= 0 || iHeight <= 0)
    	{	//화면크기를 조사한다.
    		Point p = InfoGetScreenSize(activity);
    		
			iWidth = p.x;
			iHeight = p.y;
    	}
    	
    	Bitmap result = null;
    	
    	if(iWidth > 0 && iHeight > 0)
    	{
	        try
	        {
	            InputStream in = new URL(imgUrl).openStream();
	            
	            BitmapFactory.Options option = new BitmapFactory.Options();
	            option.inJustDecodeBounds = true;
	            option.inPurgeable = true;
	            //Image의 폭과 높이만 체크한다.
	            BitmapFactory.decodeStream(in, null, option);
	            in.close();
	            
	            int newWidth = option.outWidth;
	            int newHeight = option.outHeight;

	            in = new URL(imgUrl).openStream();
	            //Resize 해서 읽는다.
	            //Image를 읽을 때 지정한 폭과 높이로 조정해서 읽어준다.
	            option = new BitmapFactory.Options();
	            // For an image smaller than the target the quotient is 0, which decodes at full
	            // size.
	            option.inSampleSize = Math.max(newWidth/iWidth, newHeight/iHeight);
	            option.inPurgeable = true;
	            Bitmap img = BitmapFactory.decodeStream(in, null, option);
	            result = img;
	            
	            if(bFit)
	            {	//1. 정확하게 FIT할 수 있도록 크기 조절.
		    		//이 방법은 Aspect Ratio를 유지하면서 전체를 이미지를 넣을 수 있다.
		    		Matrix matrix = new Matrix();
		    		
		    		RectF src = new RectF(0, 0, img.getWidth(), img.getHeight());
		    		RectF dst = new RectF(0, 0, iWidth, iHeight);
		    		
		    		matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		    		
		    		float[] values = new float[9];
		    		matrix.getValues(values);
		    		
		    		result = BitmapResizeRotate(img, (int)(img.getWidth() * values[0]), (int)(img.getHeight() * values[4]), 0);
	            }
	        }
	        catch (Exception e) {
	        }
    	}
        return result;
    }
    
    
    /**
     * Writes a JPEG at quality 80, scaled to fit the box and rotated upright; nothing is written
     * when decoding fails, and errors are ignored.
     */
    public static void ImageFileResize(String sFilePath, String sOutFilePath, int iWidth, int iHeight)
    {
		try {
			Bitmap bmp = ToolsClass.ImageGetResizedBitmap(sFilePath, iWidth, iHeight, true, true, false);
			
			if(bmp != null) {
				FileOutputStream f = new FileOutputStream(sOutFilePath);
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, f);
				f.close();
			}
		} catch (Exception e) {
		}
 	}
    
    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees clockwise; mirrored or missing
     * values give 0.
     */
    public static int ImageFileGetOrientation(String path)
    {
    	int exifOrientation = 0;
    	
    	try
    	{
    		ExifInterface exif = new ExifInterface(path);
    		int exifAttribute = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1); 
    		
    		if(exifAttribute == ExifInterface.ORIENTATION_ROTATE_90)
    		{
    			exifOrientation = 90; 
    		}
    		else if(exifAttribute == ExifInterface.ORIENTATION_ROTATE_180)
    		{
    			exifOrientation = 180;
    		}
    		else if(exifAttribute == ExifInterface.ORIENTATION_ROTATE_270)
    		{
    			exifOrientation = 270;
    		}
    	}
    	catch(Exception e)
    	{}
    	
    	return exifOrientation;
    }
    
    /**
     * Scales first, then rotates; createBitmap shifts the result to start at 0, 0, so a 400×300
     * image scaled to 200×150 and rotated 90 comes out 150×200. filter false picks nearest pixels
     * without smoothing.
     */
    public static Bitmap BitmapResizeRotate(Bitmap bitmap, int newW, int newH, int orientation)
    {
    	int w = bitmap.getWidth();
    	int h = bitmap.getHeight();

    	Matrix matrix = new Matrix();
    	matrix.postScale((float)newW / w, (float)newH / h);
		if(orientation > 0)
		{
	    	matrix.postRotate(orientation);
		}
    	return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
    }
 
    /**
     * Reads the DATA column for the picked image's Uri; any failure gives an empty string.
     */
    public static String ImageReturnedIntentGetFilePath(Activity activity, Intent data)
    {
    	String sfilePath = "";
    	try
    	{
            Uri selectedImage = data.getData();
            String[] filePathColumn = { android.provider.MediaStore.Images.Media.DATA };
            Cursor cursor = activity.getContentResolver().query(selectedImage,filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            sfilePath = cursor.getString(columnIndex);
            cursor.close();
    	}
    	catch(Exception e)
    	{}
    	
    	return sfilePath;
    }
 
    /**
     * Loads the file fitted to the screen size and sets it on the view on the calling thread,
     * which must be the UI thread for setImageBitmap.
     */
    public static void ImageViewShowBig(Activity activity, String ImageFilePath, ImageView imageView1)
    {
    	Point displaysize = InfoGetScreenSize(activity);

		int WDisplay = displaysize.x;
		int HDisplay = displaysize.y;

		if(WDisplay > 0 && HDisplay > 0)
		{
			ImageViewShowBig(ImageFilePath, imageView1, WDisplay, HDisplay);
		}
    }
    /**
     * Unlike the resource variant this always fits and rotates; IO errors are ignored and the view
     * keeps its old image.
     */
    public static void ImageViewShowBig(String ImageFilePath, ImageView imageView1, int WDisplay, int HDisplay)
    {
    	if(WDisplay > 0 && HDisplay > 0)
    	{
			try
			{	//Orientation에 따라서 가로세로를 바꿔줘야 한다.
				int iOrientation = ImageFileGetOrientation(ImageFilePath);
				if(iOrientation == 90 || iOrientation == 270)
				{
					int temp = WDisplay;
					WDisplay = HDisplay;
					HDisplay = temp;
				}

		        InputStream in = new FileInputStream(ImageFilePath);

		        BitmapFactory.Options option = new BitmapFactory.Options();
		        option.inJustDecodeBounds = true;
		        option.inPurgeable = true;
		        //Image의 폭과 높이만 체크한다.
		        BitmapFactory.decodeStream(in, null, option);
		        in.close();
		        
		        int newWidth = option.outWidth;
		        int newHeight = option.outHeight;

		    	//Resize 해서 읽는다.
				in = new FileInputStream(ImageFilePath);
		    	
		    	option = new BitmapFactory.Options();
		    	
		    	// Both divisors were checked positive above, so the division cannot be by zero.
		    	option.inSampleSize = Math.max(newWidth/WDisplay, newHeight/HDisplay);
		    	option.inPurgeable = true;
		    	
		    	Bitmap img = BitmapFactory.decodeStream(in, null, option);
		    	
		    	Matrix matrix = new Matrix();
				
				RectF src = new RectF(0, 0, img.getWidth(), img.getHeight());
				RectF dst = new RectF(0, 0, WDisplay, HDisplay);
				
				matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
				
				float[] values = new float[9];
				matrix.getValues(values);
				
				Bitmap temp = BitmapResizeRotate(img, (int)(img.getWidth() * values[0]), (int)(img.getHeight() * values[4]), iOrientation);
		    	try
		    	{
		    		imageView1.setImageBitmap(temp);
		    	}
	            catch(Exception e2)
	            {
	            	String errorMessage3 = e2.getMessage();
	            }
			}
	        catch(IOException e1)
	        {
	        	String errorMessage2 = e1.getMessage();
	        }
    	}
    }
    
    //endregion

    //region Bluetooth 제어
    static public boolean BluetoothIsOn()
    {
    	// Precondition: the device has a Bluetooth adapter, since getDefaultAdapter returns null
    	// otherwise.
    	boolean bluetoothAvailable = false;
    	
    	{
			BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
			if (btAdapter.isEnabled()) 
			{
				bluetoothAvailable = true;
			}
    	}
    	
    	return bluetoothAvailable;
    }
    
    static public void BluetoothOnOff(boolean bOn)
    {	//true면 켠다
    	{
			// Changes state only when it differs from bOn; enable and disable start the change and
			// return before it completes.
			BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
			if (btAdapter.isEnabled()) 
			{
				if(!bOn)
				{
					btAdapter.disable();
				}
			}
			else
			{
				if(bOn)
				{
					btAdapter.enable();
				}
			}
    	}
    }
    //endregion

	//region Browser
    public static void WwwBrowserOpenUrl(Context context, String url)
    {
    	// Plain VIEW intent without StartActivity's fallbacks; failures, including no browser, are
    	// ignored.
    	try
    	{
			Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW);
			browserIntent.setData(Uri.parse(url));
			context.startActivity(browserIntent);
    	}
    	catch(Exception e)
    	{
    	}
    }
    
    /**
     * Sets the initial zoom to sc percent, so 100 shows the page at 1:1 rather than fitted to the
     * width.
     */
    public static void WebviewLoadUrlScale(WebView pWebview, String sUrl, int sc)
    {
    	WebSettings wSettings = pWebview.getSettings();
    	wSettings.setLoadWithOverviewMode(true);
    	wSettings.setJavaScriptEnabled(true);
    	pWebview.getSettings().setAllowFileAccess(true);
    	pWebview.getSettings().setDomStorageEnabled(true);
    	pWebview.setInitialScale(sc);

		pWebview.setPadding(0,0,0,0);
		
    	WebViewLoadUrl_Internal(pWebview, sUrl);
    }
    
    /**
     * Loads at 100% initial scale.
     */
    public static void WebviewLoadUrl100(WebView pWebview, String sUrl)
    {
    	WebviewLoadUrlScale(pWebview, sUrl, 100);
    }
    
    /**
     * Enables pinch zoom without on-screen controls and fixes text zoom at 100%, then loads
     * through WebViewLoadUrl_Internal, which tracks progress in the shared static fields;
     * iForcePost above 0 sends the query string as POST.
     */
    public static void WebviewLoadUrl(WebView pWebview, String sUrl, int iForcePost)
    {
    	WebSettings wSettings = pWebview.getSettings();
    	wSettings.setLoadWithOverviewMode(true);
    	wSettings.setJavaScriptEnabled(true);
    	wSettings.setBuiltInZoomControls(true);
    	pWebview.getSettings().setDisplayZoomControls(false);
    	pWebview.getSettings().setTextZoom(100);
    	pWebview.getSettings().setAllowFileAccess(true);
    	pWebview.getSettings().setDomStorageEnabled(true);
    	pWebview.getSettings().setLoadsImagesAutomatically(true);
    	WebViewLoadUrl_Internal(pWebview, sUrl, iForcePost);
    }

    /**
     * GET or automatic POST for very long URLs.
     */
    public static void WebviewLoadUrl(WebView pWebview, String sUrl)
    {
    	WebviewLoadUrl(pWebview, sUrl, 0);
    }
    
    public static class MyJavascriptInterface
    {	//페이지의 html을 받아서 저장한다.
    	/**
    	 * Called by page script on a WebView binder thread, not the UI thread, so readers poll the
    	 * static field.
    	 */
    	@JavascriptInterface
    	public void getHtml(String sHtml)
    	{
    		ToolsClass.WebViewLoadUrl_Internal_html = sHtml;
    	}
    }
    
    /**
     * Load with automatic method choice.
     */
    public static void WebViewLoadUrl_Internal(final WebView pWebview, String sUrl)
    {
    	WebViewLoadUrl_Internal(pWebview, sUrl, 0);
    }
    
    /**
     * Resets the shared load state, installs clients that track progress and redirects, registers
     * the "Android" bridge and starts the load. Every link the page follows also goes through
     * _WebViweAutoLoadUrlAutoPost, so long or forced URLs are posted there too.
     */
    public static void WebViewLoadUrl_Internal(final WebView pWebview, String sUrl, final int iForcePost)
    {	//html을 얻어오기 위한 javascript.   
		try
		{
			WebViewLoadUrl_Internal_progress = 0;
	        WebViewLoadUrl_Internal_loadingFinished = false;
	        WebViewLoadUrl_Internal_redirect = false;
	        WebViewLoadUrl_Internal_html = "";
	        
	        final WebChromeClient thisWebChromeClient = new WebChromeClient() 
			{
				@Override  
				public void onProgressChanged(WebView view, int newProgress) 
				{  
					WebViewLoadUrl_Internal_progress = newProgress;
				}  
			};
			pWebview.setWebChromeClient(thisWebChromeClient);
			
			pWebview.setWebViewClient(new WebViewClient() 
			{
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) 
				{
			        // A new URL before the current page finished counts as a redirect, so the next
			        // onPageFinished does not mark loading done.
			        if(!WebViewLoadUrl_Internal_loadingFinished) 
			        {
			        	WebViewLoadUrl_Internal_redirect = true;
			        }
			 
			        WebViewLoadUrl_Internal_loadingFinished = false;
			        _WebViweAutoLoadUrlAutoPost(view, url, iForcePost);
					// Returning true means this code loads the URL itself.
					return true; // URL overriding.
				}
			 	
	        	@Override
			    public void onPageStarted(WebView view, String url, Bitmap facIcon) 
			    {
			        WebViewLoadUrl_Internal_loadingFinished = false;
			    }
			 
			    @Override
			    public void onPageFinished(WebView view, String url) 
			    {
			        // loadingFinished becomes true only on a finish with no redirect pending; a
			        // finish that follows a redirect only clears the redirect flag for the next
			        // one.
			        if(!WebViewLoadUrl_Internal_redirect)
			        {
			        	WebViewLoadUrl_Internal_loadingFinished = true;
			        }
			 
			        if(WebViewLoadUrl_Internal_loadingFinished && !WebViewLoadUrl_Internal_redirect) 
			        {
			        } 
			        else 
			        {
			            WebViewLoadUrl_Internal_redirect = false;
			        }
			    }
			});
    	}
		catch(Exception e)
		{}

		
		try
		{
			// Registered on every load under the same name; the bridge becomes usable in pages
			// loaded after this call.
			pWebview.addJavascriptInterface(new MyJavascriptInterface(), "Android");
	    	_WebViweAutoLoadUrlAutoPost(pWebview, sUrl, iForcePost);
		}
		catch(Exception e)
		{}
    }
    
    private static void _WebViweAutoLoadUrlAutoPost(WebView pWebview, String sUrl, int iForcePost)
    {	//iForcePost가 지정되었거나 URL 길이가 1000을 넘으면 HTTP POST 방식을 쓴다.
    	if(pWebview == null || sUrl == null || sUrl.equals(""))
    	{
    		return;
    	}
    	
    	int iQuestion = -1;
    	
    	if(iForcePost > 0 || sUrl.length() > 1000)
    	{
    		iQuestion = sUrl.indexOf("?"); 
    	}
    	
    	if(iQuestion < 0)
    	{	//자동 판정으로 POST 하지 않아도 괜찮은 경우
	        pWebview.loadUrl(sUrl);
    	}
    	else
    	{	//"POST"로 데이터를 보낸다.
    		String sOnlyUrl = sUrl.substring(0, iQuestion);
    		String sOnlyParam = sUrl.substring(iQuestion + 1);
			pWebview.postUrl(sOnlyUrl, sOnlyParam.getBytes());
    	}
    }
    
    /**
     * Asks the page script to send the inner HTML of its html element to the bridge. The answer
     * arrives later on another thread, so the return value is whatever the field held at that
     * moment, and callers poll WebViewLoadUrl_Internal_html afterwards; loadUrl requires the UI
     * thread.
     */
    public static String WebviewGetHtml_StartGet_UIThread(WebView pWebview)
    {
		pWebview.loadUrl("javascript:window.Android.getHtml(document.getElementsByTagName('html')[0].innerHTML);");
		
		Sleep(0); 
		
		try
		{
			// An empty field on targetSdk 17 or higher returns a Korean hint text instead of the
			// empty string.
			if(WebViewLoadUrl_Internal_html.equals("") && pWebview.getContext().getApplicationContext().getApplicationInfo().targetSdkVersion >= 17)
			{
				return "@JavascriptInterface 추가 필요";
			}
		}
		catch(Exception e)
		{}
		
		return WebViewLoadUrl_Internal_html;
    }
    
    /**
     * Loads an image URL with JavaScript, DOM storage and pinch zoom on.
     */
    public static void WebviewLoadImageUrl(WebView pWebview, String sUrl)
    {	
    	WebSettings wSettings = pWebview.getSettings();
    	wSettings.setLoadWithOverviewMode(true); 
    	wSettings.setJavaScriptEnabled(true);
    	pWebview.getSettings().setDomStorageEnabled(true);
    	
    	wSettings.setBuiltInZoomControls(true);
    	
    	WebViewLoadUrl_Internal(pWebview, sUrl);
    }
    
    /**
     * Wraps the fragment in a head with a device-width, non-scalable viewport and a UTF-8 meta tag
     * plus a body tag, and loads it as inline data in a single-column layout.
     */
    public static void WebviewSetBody(WebView pWebview, String sBodyInLinkingWithoutBodyTag) 
    {
    	pWebview.getSettings().setLoadWithOverviewMode(true);
    	pWebview.getSettings().setUseWideViewPort(true);
    	
    	pWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    	pWebview.getSettings().setJavaScriptEnabled(true);
    	
    	pWebview.getSettings().setAllowFileAccess(true);
    	pWebview.getSettings().setDomStorageEnabled(true);
    	
    	pWebview.getSettings().setLoadsImagesAutomatically(true);
    	pWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
    	
		String sCss = "<head><meta name=\"viewport\" content=\"width=device-width, user-scalable=no\" /><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /></head><body>" + sBodyInLinkingWithoutBodyTag + "</body>";
		
		pWebview.loadData(sCss, "text/html; charset=UTF-8", null);
    }
    
    /**
     * Loads a complete document as given, with no added head or body.
     */
    public static void WebviewSetBodyNoHeadBodyTag(WebView pWebview, String sFullHtmlIncludingTag)
    {
    	pWebview.getSettings().setLoadWithOverviewMode(true);
    	pWebview.getSettings().setUseWideViewPort(true);
    	
    	pWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    	pWebview.getSettings().setJavaScriptEnabled(true);
    	
    	pWebview.getSettings().setAllowFileAccess(true);
    	pWebview.getSettings().setDomStorageEnabled(true);
    	
    	pWebview.getSettings().setLoadsImagesAutomatically(true);
    	
    	pWebview.loadData(sFullHtmlIncludingTag, "text/html; charset=UTF-8", null);
    }
    
    /**
     * FROM_HTML_MODE_LEGACY separates block elements with blank lines.
     */
    public static Spanned fromHtml(String sHtml)
    {
    	return Html.fromHtml(sHtml, Html.FROM_HTML_MODE_LEGACY);
    }
    
    /**
     * Builds a 400×400 QR chart URL with txt appended as given, so text with "&", "#" or spaces
     * must be encoded by the caller.
     */
    public static String GetQrcodeUrl(String txt)
    {
		return "http://chart.apis.google.com/chart?cht=qr&chs=400x400&chld=H|0&chl=" + txt;
    }

	//endregion

	//region TextView
    public static void EditTextMaxLengthByte(EditText editText, int iMaxByte)
    {	//입력받을 글자의 수를 Byte 단위로 제한한다.
    	// Limits input by its byte length in KSC5601 through ByteLengthFilter rather than by
    	// character count; this replaces any filters already set on the field.
    	editText.setFilters(new InputFilter[] { new ByteLengthFilter(iMaxByte, "KSC5601") });
    }
    
	//endregion
    
    //region (이미지등) Asynchronous download http

    public static void HttpSetImageViewPicture(Activity activity, ImageView imageView1, String url)
    {
        // Runs DownloadImageTask on the shared thread pool so several downloads can run at once.
        new DownloadImageTask(imageView1, activity, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

	//endregion

	//region Url Encode
	
    public static String HttpUrlEncodeUtf8(String Url)
    {
    	// URLEncoder gives form encoding where a space becomes "+"; replacing "+" with "%20" gives
    	// URL-path style, and a literal plus is already "%2B": "a b+c" becomes "a+b%2Bc" and then
    	// "a%20b%2Bc".
    	return HttpUrlEncode(Url, "UTF-8").replace("+", "%20");
    }
    
    
    /**
     * Keeps "+" for spaces, as HTML forms send it.
     */
    public static String HttpUrlEncodeEuckr(String Url)
    {
    	return HttpUrlEncode(Url, "euc-kr");
    }
    
    /**
     * An unknown charset name gives an empty string.
     */
    public static String HttpUrlEncode(String Url, String enc)
    {
    	String Url_EncodingUrl = "";
    	
    	try
    	{
			Url_EncodingUrl = URLEncoder.encode(Url, enc);
    	}
    	catch(Exception e)
    	{}
    	return Url_EncodingUrl;
    }
    
	//endregion

	//region 한글 초성검색
    public static boolean HangulMatchCheckChosung(String Data, String ChosungKeyword)
    {	//초성만으로도 비교하고 원문도 비교해서 검색해 본다.
    	// Matches in four steps: an empty keyword matches everything, empty data matches nothing,
    	// then a plain substring search, then an initial-consonant search that counts only when
    	// the keyword is itself made of initial consonants. Data "홍길동" with keyword "ㄱㄷ" converts
    	// to "ㅎㄱㄷ" and matches; keyword "길ㄷ" converts to "ㄱㄷ" but is not all consonants, so it
    	// does not. A keyword with spaces or capitals never passes the last step, because
    	// conversion removes spaces and lowercases.
    	boolean bHit = false;
    	
    	if(ChosungKeyword.equals(""))
    	{	//검색문구가 없으면 모두 검색한다.
    		bHit = true;
    	}
    	else if(Data.equals(""))
    	{	//검색대상이 없으면 검색되지 않는다.
    		bHit = false;
		}
    	else if(Data.indexOf(ChosungKeyword) >= 0)
    	{	//일단 원문이 있는지 조사해 본다.(검색문자가 있고 검색대상이 없는 경우는 예외처리를 거쳤음)
    		bHit = true;
    	}
    	else
    	{	//원문비교로 검색되지 않았다면 초성으로만 구성된 것인지 다시 체크해 본다.
    		//원문이 ㄱ나다ㄹ마 라면 "ㄱㄴㄷㄹㅁ"로 바꾸어서 비교한다. 유니코드 기준으로 "가"~"나"사이에 있는 것들을 초성 "ㄱ"로 바꾸어 버린다.
    		String mStr1 = HangulChosungGet(Data);
    		String mStr2 = HangulChosungGet(ChosungKeyword);
    		
    		if(mStr1.indexOf(mStr2) >= 0)
    		{	//초성검색에 걸렸더라도 확실하게 초성으로만 입력한 경우만 검색되도록 하다.
    			if(ChosungKeyword.equals(mStr2))
    			{
    				bHit = true;
    			}
    		}
    	}
    	
    	return bHit;
    }
    
    public static String HangulChosungGet(String sStr)
    {	//한글의 초성을 모두 추출한다.
    	//한글이 아닌 글자는 소문자로 바꾸어 돌려준다.
    	
    	String Result = "";
    	
    	if(sStr == null)
    	{
    		return "";
    	}
    	
    	//스페이스를 모두 제거한다.
    	String mStr = sStr.replace(" ", "");
    	// Spaces are removed and text lowercased before converting, so "A B" yields "ab".
    	mStr = mStr.toLowerCase(); 
    	
    	String mStr1;
    	
    	int iLen = mStr.length();
    	
    	// Each pass takes the first character off the remainder, once per character of the cleaned
    	// string.
    	for (int X = 0; X < iLen; X++) 
    	{
    		mStr1 = substring(mStr, 0, 1);
    		mStr = substring(mStr, 1);
    		
    		Result += _HangulChosungGetParseOne(mStr1);
    	}
    	
    	return Result;
    }
	
	/**
	 * Fills the range table on first use: each syllable from a start bound up to, not including,
	 * the next bound maps to one consonant. ㅎ covers "하" up to but excluding "힣", so "힣" itself
	 * falls through unchanged.
	 */
	private static void _InitHangulChosungPart()
	{
      	s011 = "가";
      	s012 = "나";
      	s013 = "ㄱ";
      	s021 = "나";
      	s022 = "다";
      	s023 = "ㄴ";
      	s031 = "다";
      	s032 = "라";
      	s033 = "ㄷ";
      	s041 = "라";
      	s042 = "마";
      	s043 = "ㄹ";
      	s051 = "마";
      	s052 = "바";
      	s053 = "ㅁ";
      	s061 = "바";
      	s062 = "사";
      	s063 = "ㅂ";
      	s071 = "사";
      	s072 = "아";
      	s073 = "ㅅ";
      	s081 = "아";
      	s082 = "자";
      	s083 = "ㅇ";
      	s091 = "자";
      	s092 = "차";
      	s093 = "ㅈ";
      	s101 = "차";
      	s102 = "카";
      	s103 = "ㅊ";
      	s111 = "카";
      	s112 = "타";
      	s113 = "ㅋ";
      	s121 = "타";
      	s122 = "파";
      	s123 = "ㅌ";
      	s131 = "파";
      	s132 = "하";
      	s133 = "ㅍ";
      	s141 = "하";
      	s142 = "힣";
      	s143 = "ㅎ";
	}
    
    /**
     * Compares by UTF-16 code, which follows Unicode syllable order, so "까" lies between "가" and
     * "나" and maps to ㄱ. Characters outside the table, including consonants typed alone, come back
     * lowercased as they are, which lets a typed "ㄱ" match a converted "ㄱ".
     */
    private static String _HangulChosungGetParseOne(String sStr)
    {	//한글로 입력된 한 글자의 초성을 돌려준다.
    	String sReturn = "";
    	
    	// The start bound is still unset before the first call, which triggers filling the table.
    	if(s011.equals(""))
		{
    		_InitHangulChosungPart();
		}
    	
    	if( sStr.compareTo(s011)>=0 && sStr.compareTo(s012)<0)
    	{   // 가~나사이의 글자 : ㄱ
    		sReturn = s013;
    	}
    	else if(sStr.compareTo(s021)>=0 && sStr.compareTo(s022)<0)
    	{   // 나~다사이의 글자 : ㄴ
    		sReturn = s023;
    	}
    	else if(sStr.compareTo(s031)>=0 && sStr.compareTo(s032)<0)
    	{   // 다~라사이의 글자 : ㄷ
    		sReturn = s033;
    	}
    	else if(sStr.compareTo(s041)>=0 && sStr.compareTo(s042)<0)
    	{   // 라~마사이의 글자 : ㄹ
    		sReturn = s043;
    	}
    	else if(sStr.compareTo(s051)>=0 && sStr.compareTo(s052)<0)
    	{   // 마~바사이의 글자 : ㅁ
    		sReturn = s053;
    	}
    	else if(sStr.compareTo(s061)>=0 && sStr.compareTo(s062)<0)
    	{   // 바~사사이의 글자 : ㅂ
    		sReturn = s063;
    	}
    	else if(sStr.compareTo(s071)>=0 && sStr.compareTo(s072)<0)
    	{   // 사~아사이의 글자 : ㅅ
    		sReturn = s073;
    	}
    	else if(sStr.compareTo(s081)>=0 && sStr.compareTo(s082)<0)
    	{   // 아~자사이의 글자 : ㅇ
    		sReturn = s083;
    	}
    	else if(sStr.compareTo(s091)>=0 && sStr.compareTo(s092)<0)
    	{   // 자~차사이의 글자 : ㅈ
    		sReturn = s093;
    	}
    	else if(sStr.compareTo(s101)>=0 && sStr.compareTo(s102)<0)
    	{   // 차~카사이의 글자 : ㅊ
    		sReturn = s103;
    	}
    	else if(sStr.compareTo(s111)>=0 && sStr.compareTo(s112)<0)
    	{   // 카~타사이의 글자 : ㅋ
    		sReturn = s113;
    	}
    	else if(sStr.compareTo(s121)>=0 && sStr.compareTo(s122)<0)
    	{   // 타~파사이의 글자 : ㅌ
    		sReturn = s123;
    	}
    	else if(sStr.compareTo(s131)>=0 && sStr.compareTo(s132)<0)
    	{   // 파~하사이의 글자 : ㅍ
    		sReturn = s133;
    	}
    	else if(sStr.compareTo(s141)>=0 && sStr.compareTo(s142)<0)
    	{   // 하~힣사이의 글자 : ㅎ
    		sReturn = s143;
    	}
    	else
    	{	//한글로 파싱되지 않는 경우는 그대로 만들어 돌려주자
    		sReturn = sStr.toLowerCase();
    	}

    	return sReturn;    	
    }
	//endregion
  
    public static String Iso8859_1ToUtf8(String data)
    {	//ISO-8859-1로 읽힌 문자열을 UTF-8로 다시 해석한다.
    	// Re-decodes text whose bytes were read as ISO-8859-1: getBytes restores one byte per
    	// character and those bytes are decoded as UTF-8, so "Ã©" becomes "é". An unsupported
    	// charset gives null, and null input throws.
    	if(data.equals(""))
    	{
    		return "";
		}
    	String ret;
    	try
    	{
    		byte[] text= data.getBytes("iso-8859-1");
    		ret= new String(text,"utf-8");
    	}
    	catch(UnsupportedEncodingException e)
    	{
    		return null;
    	}
    	return ret;
    }
    public static String Utf8ToIso8859_1(String sText)
    {
        // Encodes to UTF-8 bytes and views each byte as one ISO-8859-1 character, so "é" becomes
        // the two characters "Ã©"; null input throws.
        if (sText.equals("")) return "";

        byte[] bData = null;
        String sRet = "";

        try
        {
            bData = sText.getBytes("utf-8");
            sRet = new String(bData, "iso-8859-1");
        }
        catch(UnsupportedEncodingException ex)
        {
            sRet = null;
        }

        return sRet;
    }

    public static String EuckrToUtf8(String sText)
    {
        // Encodes the text to EUC-KR bytes and decodes those bytes as UTF-8.
        if (sText.equals("")) return "";

        byte[] bData = null;
        String sRet = "";

        try
        {
            bData = sText.getBytes("euc-kr");
            sRet = new String(bData, "utf-8");
        }
        catch(UnsupportedEncodingException ex)
        {
            sRet = null;
        }

        return sRet;
    }

    public static String Utf8ToEuckr(String sText)
    {
        // Encodes the text to UTF-8 bytes and decodes those bytes as EUC-KR.
        if (sText.equals("")) return "";

        byte[] bData = null;
        String sRet = "";

        try
        {
            bData = sText.getBytes("utf-8");
            sRet = new String(bData, "euc-kr");
        }
        catch(UnsupportedEncodingException ex)
        {
            sRet = null;
        }

        return sRet;
    }


    public static String MySubString(String sText, int iStart, int iEnd)
    {
        // Cuts by UTF-8 byte offsets, not characters: in "가나다", three bytes each, iStart 3 and
        // iEnd 6 give "나". Offsets inside a character give replacement characters, and offsets out
        // of range give an empty string.
        if (sText.equals("")) return "";

        byte[] bData = null;
        String sRet = "";

        try
        {
            bData = sText.getBytes("UTF-8");
            sRet =  new String(bData,iStart, (iEnd - iStart), "UTF-8");
        }
        catch(Exception ex)
        {
            sRet = "";
        }

        return sRet;
    }


    public static byte[] Utf8ToEuckrByteArray(String sText) throws UnsupportedEncodingException {
        byte[] bRet=null;

        try
        {
            // EUC_KR is accepted by Java as an alias of EUC-KR; on failure empty bytes are
            // returned.
            bRet = sText.getBytes("EUC_KR");
        }
        catch(Exception ex)
        {
            bRet = "".getBytes("EUC_KR");
        }
        return bRet;
    }


    /**
     * Prepares https calls to servers that have no CA-signed certificate for their address (the call
     * server is reached by IP): postHttps makes the default certificate and host name checks of
     * HttpsURLConnection accept that server, and returns an unconnected connection to sUrl with
     * the given timeouts.
     */
    public static class SSLConnectClass
    {
        /**
         * Replaces the process-wide defaults of HttpsURLConnection, so every HttpsURLConnection
         * opened later in the app, not only the one returned by postHttps, uses this socket
         * factory and host name verifier.
         */
        private static void _TrustAllHosts() throws Exception
        {
            TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
                public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
                public void checkClientTrusted(X509Certificate[] chain, String authType) { }
                public void checkServerTrusted(X509Certificate[] chain, String authType) { }
            } };
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> true);
        }

        /**
         * Returns null if anything fails; the connection is not yet connected, so the caller still
         * sets the method and streams.
         */
        public HttpsURLConnection postHttps(String sUrl, int iConnectTimeout, int iReadTimeout)
        {
            HttpsURLConnection https = null;
            try
            {
                _TrustAllHosts();
                https = (HttpsURLConnection) new URL(sUrl).openConnection();
                https.setConnectTimeout(iConnectTimeout);
                https.setReadTimeout(iReadTimeout);
            }
            catch (Exception e)
            {
            }
            return https;
        }
    }

    public static CompletableFuture<String> HttpGetStringResultAsync(String sUrl, String sPostData, String sCharset)
    {
        return CompletableFuture.supplyAsync(() -> {

            // 인터넷 연결 여부 체크
            if (InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false) return "";

            String sBuffer="";
            HttpURLConnection conn = null;

            try
            {
                URL obj ;

                if (ToolsClass.substring(sUrl,0,7).toLowerCase().equals("http://"))
                {
                    obj = new URL(sUrl);
                }
                else if (ToolsClass.substring(sUrl,0,8).toLowerCase().equals("https://"))
                {
                    // The returned connection is discarded; the call sets the HttpsURLConnection
                    // defaults before obj opens its own connection below.
                    new SSLConnectClass().postHttps(sUrl, 1000, 1000);
                    obj = new URL(sUrl);
                }
                else
                {
                    obj = new URL("http://" + sUrl);
                }

                // NO_PROXY bypasses any configured proxy.
                conn = (HttpURLConnection)obj.openConnection(Proxy.NO_PROXY);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                // Only the connect timeout is set; reading has no timeout of its own.
                conn.setConnectTimeout(10000);
                conn.setAllowUserInteraction(true);
                conn.setRequestProperty("Content-type","application/x-www-form-urlencoded;charset=" + sCharset);

                OutputStream outs = conn.getOutputStream();
                PrintWriter writer = new PrintWriter(new OutputStreamWriter(outs,sCharset));
                writer.write(sPostData);
                writer.flush();

                int iCode = conn.getResponseCode();
                StringBuffer data = new StringBuffer();

                // The body of an error response is never read.
                if(iCode < 400)
                {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), sCharset));

                    String strBuffer ;

                    while((strBuffer = in.readLine()) != null)
                    {
                        data.append(strBuffer);
                    }

                    writer.close();
                    in.close();
                    sBuffer = data.toString();
                }
                else
                {
                    sBuffer="";
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) conn.disconnect();
            }

        return sBuffer;
        }, new MyExecutor());
    }

    public static CompletableFuture<String> HttpGetStringResultEuckrAsync(String sUrl, String sPostData)
    {
        return HttpGetStringResultAsync(sUrl, sPostData, "euc-kr");
    }


    public static CompletableFuture<String> HttpGetStringResultUtf8Async(String sUrl, String sPostData)
    {
        return HttpGetStringResultAsync(sUrl, sPostData, "utf-8");
    }


    public static String HttpUploadPostText(String sText)
    {
        return "";
    }

    /**
     * Download without a wait box, retried up to three more times.
     */
    public static CompletableFuture<Void> HttpDownloadAsync(Activity activity, String sURL, String sSavePath)
    {
        return HttpDownloadAsync(activity, sURL, sSavePath, false);
    }

    /**
     * Same as the three-argument form.
     */
    public static CompletableFuture<Void> HttpDownloadAsync(Activity activity, String sURL, String sSavePath, int iCheckDownloadFileError)
    {
        return HttpDownloadAsync(activity, sURL, sSavePath, false);
    }

    public static CompletableFuture<Void> HttpDownloadAsync(Activity activity, String sURL, String sSavePath, boolean bViewWaitbox)
    {
        // Passes 3 retries, so at most four attempts in all.
        return HttpDownloadWithRetryAsync(activity, sURL, sSavePath, bViewWaitbox, 3); // 최대 3번까지 재시도
    }

    /**
     * Runs the single attempt up to iRetryCount + 1 times and stops at the first success; the
     * future completes normally either way, and each attempt first deletes the file left by the
     * previous one.
     */
    public static CompletableFuture<Void> HttpDownloadWithRetryAsync(Activity activity, String sURL, String sSavePath, boolean bViewWaitbox, int iRetryCount)
    {
        return CompletableFuture.runAsync(() -> {
            for (int i = 0; i <= iRetryCount; i++)
            {
                try {
                    Boolean bSuccess = HttpDownloadWithErrorCheckAsync(activity, sURL, sSavePath, bViewWaitbox).get();
                    if (bSuccess) {
                        break; // 성공하면 반복문을 종료
                    }
                } catch (Exception e) {
                    // 예외가 발생하면 다음 반복으로 넘어감
                }
            }
        }, new MyExecutor());
    }


    /**
     * One download attempt: deletes the target, streams the URL to it in 1 KB blocks while
     * updating the wait box when the percentage changes, closes the box, and completes true only
     * when no error occurred and the byte count equals Content-Length or the server gave a length
     * of 1 or less.
     */
    public static CompletableFuture<Boolean> HttpDownloadWithErrorCheckAsync(Activity activity, String sURL, String sSavePath, boolean bViewWaitbox)
    {
        return CompletableFuture.supplyAsync(() -> {

            String sDownloadErrTitle = "다운로드 실패";
            String sDowloadingTitle = "파일 다운로드중";

            String sSrc = sURL;
            String sDest = sSavePath;

            _httpdownload_oContext = activity;

            boolean bRet = true;

            try
            {
                // Deleting first keeps an old file from surviving a failed attempt; FileDelete
                // returns false when there was none.
                FileDelete(sSavePath);
            }
            catch(Exception ex)
            {

            }

            HttpURLConnection connection = null;
            try
            {
                if (bViewWaitbox)
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            WaitboxShow(_httpdownload_oContext, sDowloadingTitle, "잠시 기다려 주십시오");
                            Sleep(0);
                        }
                    });
                }


                try {
                    java.net.URL url = new java.net.URL(sSrc);
                    connection=(HttpURLConnection)url.openConnection();
                    connection.setUseCaches(false);
                    connection.setDefaultUseCaches(false);

                    connection.setConnectTimeout(60000);
                    connection.setReadTimeout(600000);
                    // connection is used only to read Content-Length; the body below comes from
                    // url.openStream(), a second request.
                    connection.connect();

                    int lenghtOfFile = connection.getContentLength();
                    _httpdownload_lTargetFileSize = lenghtOfFile;

                    InputStream is = new BufferedInputStream(url.openStream());

                    // data/data 경로면 앱 로컬 경로 부분을 떼어내고 저장
                    if (sSavePath.indexOf("data/data")>=0)
                    {
                        sDest = sDest.replace(ToolsClass.InfoGetLocalFilePath(_httpdownload_oContext) + "/", "");
                    }

                    // When the local prefix was stripped, sDest differs from sSavePath and the
                    // file is created under getFilesDir(); otherwise the full path is used.
                    FileOutputStream os = sDest.equals(sSavePath) ? new FileOutputStream(sDest) : new FileOutputStream(new File(_httpdownload_oContext.getFilesDir(), sDest));

                    byte data[] = new byte[1024];
                    int count;
                    int iBefNowPercent = -1;
                    _httpdownload_lDownloadedFileSize = 0;

                    try {
                        if (lenghtOfFile == 0)
                        {
                            lenghtOfFile = 1;    // 시작시 나누기 0 에러 방지
                        }

                        while ((count = is.read(data)) != -1)
                        {
                            _httpdownload_lDownloadedFileSize += count;
                            // Percentage in long arithmetic: 512000 of 1024000 bytes gives 50.
                            int iThisPercent = (int) ((_httpdownload_lDownloadedFileSize * 100) / lenghtOfFile);
                            // The wait box is updated only when the integer percentage changes,
                            // not for every block.
                            if (bViewWaitbox && iThisPercent != iBefNowPercent)
                            {
                                _httpdownload_sStatusText = String.valueOf(_httpdownload_lDownloadedFileSize) + "/" + String.valueOf(lenghtOfFile) + " (" + String.valueOf(iThisPercent) + "%" + ")";

                                _httpdownload_oContext.runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        WaitboxUpdate(_httpdownload_oContext, sDowloadingTitle, _httpdownload_sStatusText);
                                        Sleep(0);
                                    }
                                });
                                iBefNowPercent = iThisPercent;
                            }
                            os.write(data, 0, count);
                        }
                    }
                    catch(Exception ex)
                    {
                        ex.getMessage();
                        bRet = false;
                    }

                    // After a failure in the loop, the partial file is still flushed and closed.
                    os.flush();
                    is.close();
                    os.close();

                    connection.disconnect();
                }
                catch(Exception ex)
                {
                    ex.getMessage();
                    ex.printStackTrace();
                    bRet = false;
                }
            }
            catch(Exception ex)
            {
                // Reached only for errors outside the inner try, such as posting the wait box;
                // shows a toast.
                MessageBoxAutoClose(_httpdownload_oContext, sDownloadErrTitle + "\n" + ex.getMessage());
                bRet = false;
            }

            finally
            {
                if (bViewWaitbox)
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            WaitboxClose();
                        }
                    });
                }
            }


            // A reported length of 0 or -1 passes on an error-free run alone, since the count
            // cannot be compared; otherwise the count must equal the length exactly.
            if (bRet && (_httpdownload_lTargetFileSize <= 1 || _httpdownload_lTargetFileSize == _httpdownload_lDownloadedFileSize))
            {
                // 정상으로 다운로드 됨
                bRet = true;
            }
            else
            {
                // 정상으로 다운로드 되지 않은 경우
                bRet = false;
            }

            return bRet;

        }, new MyExecutor());
    }


    /**
     * Two characters per byte, high nibble first: "0AFF" gives {0x0A, (byte)0xFF}. An odd length
     * throws on the last pair and the catch returns the bytes already filled, dropping the last
     * character; a non-hex character counts as -1 from Character.digit and the sum is stored as
     * is.
     */
    public static byte[] HexStringToByteArray(String s)
    {
        int len = s.length();
        byte[] data = new byte[len / 2];

        try
        {
            for (int i = 0; i < len; i += 2)
            {
                data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                        + Character.digit(s.charAt(i+1), 16));
            }
        }
        catch(Exception ex)
        {
            // 변환 실패 시 그때까지 변환된 값만 반환
        }

        return data;
    }
    /**
     * Each byte is masked to 0..255 and split into high and low nibble, so {-1, 10} gives "FF0A".
     */
    public static String ByteArrayToHexString(byte[] bytes)
    {
        String sRet = "";
        char[] hexChars = new char[bytes.length << 1];

        try
        {
            for (int j = 0; j < bytes.length; j++)
            {
                int v = bytes[j] & 0xFF;

                hexChars[j << 1] = _ba2hs_hexArray[v >>> 4];
                hexChars[(j << 1) + 1] = _ba2hs_hexArray[v & 0x0F];
            }

            sRet =  new String(hexChars);
        }
        catch(Exception ex)
        {

        }

        return sRet;
    }

    /**
     * Decodes as UTF-8; a null array gives an empty string.
     */
    public static String ByteArrayToStringUtf8(byte[] bytes)
    {
        String sRet = "";

        try
        {
            sRet = new String(bytes, "UTF-8");
        }
        catch (Exception e)
        {
            sRet = "";
        }

        return sRet;
    }


    /**
     * Upload with the response read as EUC-KR.
     */
    public static String HttpUploadEuckr(String sUrl, String sFieldName, String sSendFileName, String sFullPathFileName)
    {
        return HttpUpload(sUrl, sFieldName, sSendFileName, sFullPathFileName, "euc-kr");
    }

    /**
     * Upload with the response read as UTF-8.
     */
    public static String HttpUploadUtf8(String sUrl, String sFieldName, String sSendFileName, String sFullPathFileName)
    {
        return HttpUpload(sUrl, sFieldName, sSendFileName, sFullPathFileName, "utf-8");
    }


    /**
     * Sends one file as multipart/form-data with the boundary "*****", field name sFieldName
     * ("upload" when empty) and filename sSendFileName, then returns the response body decoded in
     * sCharset without line breaks. Status 400 or more, a missing file or any error gives an empty
     * string.
     */
    public static String HttpUpload(String sUrl, String sFieldName, String sSendFileName, String sFullPathFileName, String sCharset)
    {
        String sRet = "";
        FileInputStream fileInputStream = null;

        if (sFieldName.equals(""))
        {
            sFieldName = "upload";
        }

        try
        {
            String lineEnd = "\r\n";
            String twoHyphens = "--";
            String boundary = "*****";

            int bytesRead, bytesAvailable, bufferSize;
            byte[] buffer;
            int maxBufferSize = 1024 * 1024;

            fileInputStream = new FileInputStream(new File((sFullPathFileName)));

            URL obj;
            HttpURLConnection conn;

            if (substring(sUrl, 0,7).toLowerCase().equals("http://") || substring(sUrl, 0,8).toLowerCase().equals("https://"))
            {
                obj = new URL(sUrl);
            }
            else
            {
                obj = new URL("http://" + sUrl);
            }

            conn = (HttpURLConnection) obj.openConnection(Proxy.NO_PROXY);   // 새로 생성한 url 객체에 openConnection() 메소드로 연결 객체 얻어옴


            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"" + sFieldName + "\";filename=\"" + sSendFileName  + "\"" + lineEnd);
            outputStream.writeBytes(lineEnd);

            // The buffer size is taken from available(), capped at 1 MB, and recomputed after each
            // read; the loop ends when read returns 0 or -1, which happens once available()
            // reports 0.
            bytesAvailable = fileInputStream.available();
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            buffer = new byte[bufferSize];

            bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            while (bytesRead > 0) {
                outputStream.write(buffer, 0, bufferSize);

                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);

                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }

            outputStream.writeBytes(lineEnd);
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            fileInputStream.close();
            outputStream.flush();
            outputStream.close();

            int iCode = conn.getResponseCode();
            StringBuffer data = new StringBuffer();

            if(iCode < 400)
            {
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), sCharset));

                String strBuffer ;

                while((strBuffer = in.readLine()) != null)
                {
                    data.append(strBuffer);
                }

                sRet = data.toString();
                in.close();
            }
            else
            {
                sRet="";
            }
        }
        catch (Exception e)
        {
            sRet="";
        }
        finally
        {
            try { if (fileInputStream != null) fileInputStream.close(); } catch (Exception ex) { }
        }

        return sRet;
    }
    /**
     * Default target is port 80 of a public web host.
     */
    public static boolean NetworkInternetConnectionCheckSync()
    {
        return NetworkInternetConnectionCheckSync("google.com", 80);
    }

    /**
     * Tries a TCP connect with a 10-second timeout in a worker thread and waits up to 10 seconds
     * for it; true only if the connect finished within that wait. It blocks the caller, so it
     * belongs off the UI thread; an empty host uses the default target.
     */
    public static boolean NetworkInternetConnectionCheckSync(String sServerIp, int iServerPort) {
        if (sServerIp.equals("")) {
            return NetworkInternetConnectionCheckSync();
        }

        // One-element array lets the worker thread set a result that the waiting thread reads
        // after join.
        final boolean[] bResult = new boolean[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetSocketAddress socketAddress = new InetSocketAddress(sServerIp, iServerPort);
                    Socket socket = new Socket();
                    socket.connect(socketAddress, 10000);
                    try {
                        socket.close();
                    } catch (Exception ex) {
                    }
                    _bNetworkInternetConnectionCheck = true;
                    bResult[0] = true;
                } catch (Exception ex) {
                    _bNetworkInternetConnectionCheck = false;
                }
            }
        });

        thread.start();

        try {
            thread.join(10000);
        } catch (InterruptedException e) {
        }

        return bResult[0];
    }


    /**
     * Opens a TCP connection with a 10 s connect and 60 s read timeout, writes the message in the
     * platform charset, reads until the server closes, and returns the reply repaired into the
     * "[length]body" form. Offline or a failed connection gives an empty string, and a server that
     * keeps the connection open ends in a read timeout with an empty result.
     */
    public static String TcpSendRecvSync(String sServerIp, int iServerPort, String sSendMeesage)
    {
        if (InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false) return "";

        String sRet = "";

        Socket socket = null;

        try
        {
            InetSocketAddress sockaddr = new InetSocketAddress(sServerIp, iServerPort);
            socket = new Socket();

            // Linger on with 30 s makes close wait up to 30 seconds for unsent data to go out.
            if (socket.getSoLinger() == -1)
            {
                socket.setSoLinger(true, 30);   //값에 따라 리소스를 확보하는 시간이 달라진다.
            }

            socket.connect(sockaddr, 10000); // This method will block no more than timeout ms.
            socket.setSoTimeout(60000);

            try
            {
                StringBuilder sb = new StringBuilder();
                InputStreamReader isr = new InputStreamReader(socket.getInputStream());

                PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),true);
                out.print(sSendMeesage);
                out.flush();

                int chr;
                while((chr = isr.read()) != -1){
                    sb.append((char) chr);
                }

                sRet = sb.toString();

                // Replies "[OK" and "[4][OK" get the closing bracket appended.
                if (sRet.equals("[OK") || sRet.equals("[4][OK"))
                {
                    sRet+="]";   // 닫힘 괄호 누락 보정
                }
                else
                {
                    // 응답 형식: [길이]본문 > 본문 길이가 맞지 않으면 보정
                    int iLengthCheckEndPos = sRet.indexOf(']');
                    if (iLengthCheckEndPos >= 0)
                    {
                        // ToInt keeps only digits, signs and dots, so "[12" gives 12.
                        int iTargetLength = ToInt(sRet.substring(0, iLengthCheckEndPos).replace("[", "").replace("]", ""));
                        String sTargetMessage = sRet.substring(iLengthCheckEndPos + 1);

                        // Example: "[3]abcd" has 4 characters against 3 and is cut to "[3]abc";
                        // "[5]abcd" is one short and gets a trailing space; larger gaps are left
                        // as they are.
                        if (sTargetMessage.length() != iTargetLength)
                        {
                            if (iTargetLength < sTargetMessage.length())
                            {
                                sRet = "[" + String.valueOf(iTargetLength) + "]" + sTargetMessage.substring(0, iTargetLength);
                            }
                            else if (iTargetLength == sTargetMessage.length() + 1)
                            {
                                for (int i = sTargetMessage.length(); i < iTargetLength; i++)
                                {
                                    sRet += " ";
                                }
                            }
                        }
                    }
                }
            }
            catch(Exception ex)
            {
                // 수신/처리 중 오류는 무시
            }
            finally
            {
                try
                {
                    socket.close();
                }
                catch (Exception ex1)
                {
                    // 에러 무시
                }
            }
        }
        catch(Exception ex)
        {
            sRet = "";	 // 연결실패
        }

        return sRet;
    }

    /**
     * True when the text after the first "]" has exactly the length written before it, as in
     * "[3]abc" but not "[3]ab"; no "]" gives false.
     */
    public static boolean _TcpSendRecvValidate(String sTargetMessage)
    {
        boolean bRet = false;

        int iLengthCheckEndPos = sTargetMessage.indexOf(']');
        if (iLengthCheckEndPos >= 0)
        {
            int iTargetLength = ToInt(sTargetMessage.substring(0, iLengthCheckEndPos).replace("[", "").replace("]", ""));
            String sTargetMessageTemp = sTargetMessage.substring(iLengthCheckEndPos + 1);

            if (sTargetMessageTemp.length() == iTargetLength)
            {
                bRet = true;
            }
        }

        return bRet;
    }


    /**
     * Like TcpSendRecvSync without the offline check, linger, read timeout or length repair; the
     * reply is read line by line and joined without line breaks, so the call waits until the
     * server closes the connection.
     */
    public static String TcpSendRecvRaw(String sServerIp, int iServerPort, String sSendMeesage)
    {
        String sRet = "";

        Socket socket = null;

        try
        {
            InetSocketAddress sockaddr = new InetSocketAddress(sServerIp, iServerPort);
            socket = new Socket();
            socket.connect(sockaddr, 10000); // This method will block no more than timeout ms.

            try
            {
                PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),true);
                out.print(sSendMeesage);
                out.flush();

                // Get inputStream from socket
                BufferedReader sin = new BufferedReader(new InputStreamReader(socket.getInputStream()));

                // Get response data from server
                StringBuilder sb = new StringBuilder();
                String line;
                while((line = sin.readLine()) != null){
                    sb.append(line);
                }

                sRet =  sb.toString();
            }
            catch(Exception ex)
            {
                ex.getMessage();

            }
            finally
            {
                try
                {
                    socket.close();
                }
                catch (Exception ex1)
                {
                    // 에러 무시
                }
            }
        }
        catch(Exception ex)
        {
            sRet = "";	 // 연결실패
        }

        return sRet;
    }




    /**
     * Downloads the version file and reads the number in it. An update is reported when that
     * number differs from iForcedVersion, or from the installed versionCode when iForcedVersion is
     * 0 or less; a missing or unreadable number (0) means no update. Server 42, installed 41,
     * forced 0 gives true; forced 42 gives false.
     */
    private static CompletableFuture<Boolean> _CheckUpdateRequiredAsync(Activity oContext, String sCheckUpdateURL, String sVersionCodeLocalFile, int iForcedVersion)
    {
        return CompletableFuture.supplyAsync(() -> {

            boolean bRet = false;

            try
            {
                // HttpDownloadAsync retries by itself and completes even on failure, so a failed
                // download shows up as a missing file, read as an empty string and parsed as 0.
                HttpDownloadAsync(oContext, sCheckUpdateURL, sVersionCodeLocalFile).get();

                int iNowVersionCodeServer = ToInt(FileRead(oContext, sVersionCodeLocalFile));
                int iNowVersionCode = ToolsClass.InfoGetVersionCode(oContext);

                if (iNowVersionCodeServer>0)
                {
                    if (iForcedVersion>0)
                    {                                    if (iNowVersionCodeServer != iForcedVersion)
                                {
                                    bRet = true;
                                }
                    }
                    else
                    {
                        if (iNowVersionCodeServer != iNowVersionCode)
                        {
                            bRet = true;
                        }
                    }
                }
            }
            catch(Exception ex)
            {
                bRet = false;
            }

            return bRet;
        }, new MyExecutor());
    }
        // =======================================================================================================================================
        // DateTime Library
        // =======================================================================================================================================
        public static int GetDateDayOfWeek(final java.util.Date oDateTimeData) {
                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
                Calendar oCal = Calendar.getInstance();
                oCal.setTime(oDateTimeData);
                int iDayOfWeek = oCal.get(java.util.Calendar.DAY_OF_WEEK);
                return iDayOfWeek;
        }

        public static int GetDateDayOfWeek(final String szDateTimeData) {
                // An unparsable string gives today's weekday, since GetDateFromString falls back
                // to the current time; only a null string reaches the catch and gives 0.
                int iDayOfWeek = 0;
                try {
                        java.util.Date oDate = GetDateFromString(szDateTimeData);
                        iDayOfWeek = GetDateDayOfWeek(oDate);
                } catch (final Exception ex) {
                }
                return iDayOfWeek;
        }

        /**
         * Requires both the Asia/Seoul zone id and a raw offset of 9 hours, 32,400,000 ms.
         */
        public static boolean DateTimeTimeZoneKoreaChk() {
                final TimeZone oTimeZone = TimeZone.getDefault();
                final String szTimeZoneID = oTimeZone.getID();
                final int iRawOffset = oTimeZone.getRawOffset();
                return ("Asia/Seoul".equals(szTimeZoneID) && (iRawOffset == 32400000));
        }

        /**
         * Reads the global automatic date-and-time setting; 1 means on.
         */
        public static boolean DateTimeTimeAutomaticChk(final Context oContext) {
                final boolean bAutoTimeEnabled = Settings.Global.getInt(oContext.getContentResolver(),
                                Settings.Global.AUTO_TIME, 0) == 1;
                return bAutoTimeEnabled;
        }

        /**
         * Opens the system date settings; failures are ignored.
         */
        public static void DateTimeSystemSettingShow(final Activity oThis) {
                try {
                        Intent oIntent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                        oThis.startActivity(oIntent);
                } catch (final Exception ex) {

                }
        }

        /**
         * Shows a wait box, downloads the APK with retries and its own progress box, then on the
         * UI thread closes the box, opens the installer and finishes oThis. Completes true after
         * posting the install step, or null when waiting on the download throws.
         */
        private static CompletableFuture<Boolean> _AutoUpdateDoJobAsync(final Activity oThis,
                        final String sServerApkFileUrl,
                        final String sLocalApkFilePath) {
                return CompletableFuture.supplyAsync(() -> {
                        _AutoUpdateDoJob_oContext = oThis;
                        _AutoUpdateDoJob_sServerApkFileUrl = sServerApkFileUrl;
                        _AutoUpdateDoJob_sLocalApkFilePath = sLocalApkFilePath;
                        oThis.runOnUiThread(() -> {
                                WaitboxShow(_AutoUpdateDoJob_oContext, "업데이트",
                                                "새 버젼을 다운로드 중입니다.. 잠시 기다려 주십시오.");
                        });
                        try {
                                CompletableFuture<Void> f = HttpDownloadAsync(_AutoUpdateDoJob_oContext,
                                                _AutoUpdateDoJob_sServerApkFileUrl,
                                                _AutoUpdateDoJob_sLocalApkFilePath, true);
                                f.get();
                                oThis.runOnUiThread(() -> {
                                        WaitboxClose();
                                        InstallApk(_AutoUpdateDoJob_oContext, _AutoUpdateDoJob_sLocalApkFilePath,
                                                        _AutoUpdateDoJob_sServerApkFileUrl);
                                        _AutoUpdateDoJob_oContext.finish();
                                });
                        } catch (Exception ex) {
                                return null;
                        }
                        return Boolean.valueOf(true);
                }, new MyExecutor());
        }

        /**
         * Check only, with the version compared against the installed version code.
         */
        public static CompletableFuture<Boolean> AutoUpdateCheckOnlyAsync(final Activity oThis,
                        final String sServerVersionUrl,
                        final String sServerApkFileUrl,
                        final String sLocalVersionFilePath,
                        final String sLocalApkFilePath) {
                return AutoUpdateCheckOnlyAsync(oThis, sServerVersionUrl, sServerApkFileUrl, sLocalVersionFilePath,
                                sLocalApkFilePath, 0);
        }

        public static CompletableFuture<Boolean> AutoUpdateCheckOnlyAsync(final Activity oThis,
                        final String sServerVersionUrl,
                        final String sServerApkFileUrl,
                        final String sLocalVersionFilePath,
                        final String sLocalApkFilePath,
                        final int iUseCheckMode) {
                // Completes with whether an update is needed and deletes the leftover APK and
                // version files either way; an empty version URL or version path counts as update
                // required.
                return CompletableFuture.supplyAsync(() -> {
                        boolean bUpdateRequiredFlag = false;
                        try {
                                if (sServerVersionUrl.equals("") || sLocalVersionFilePath.equals("")) {
                                        bUpdateRequiredFlag = true;
                                } else {
                                        CompletableFuture<Boolean> f = _CheckUpdateRequiredAsync(oThis,
                                                        sServerVersionUrl, sLocalVersionFilePath, iUseCheckMode);
                                        bUpdateRequiredFlag = f.get().booleanValue();
                                }
                                FileDelete(sLocalApkFilePath);
                                // Also removes "-1.apk" and "-2.apk" variants of the APK name, so
                                // "app.apk" covers "app-1.apk" and "app-2.apk".
                                FileDelete(sLocalApkFilePath.replace(".apk", "-1.apk"));
                                FileDelete(sLocalApkFilePath.replace(".apk", "-2.apk"));
                                // The version file is deleted after reading, so every check
                                // downloads it again.
                                FileDelete(sLocalVersionFilePath);
                        } catch (Exception ex2) {
                        }
                        if (!bUpdateRequiredFlag) {
                                return Boolean.valueOf(false);
                        }
                        return Boolean.valueOf(true);
                }, new MyExecutor());
        }

        /**
         * Check and install, with the version compared against the installed version code.
         */
        public static CompletableFuture<Boolean> AutoUpdateAsync(final Activity oThis,
                        final String sServerVersionUrl,
                        final String sServerApkFileUrl,
                        final String sLocalVersionFilePath,
                        final String sLocalApkFilePath) {
                return AutoUpdateAsync(oThis, sServerVersionUrl, sServerApkFileUrl, sLocalVersionFilePath,
                                sLocalApkFilePath, 0);
        }

        public static CompletableFuture<Boolean> AutoUpdateAsync(final Activity oThis,
                        final String sServerVersionUrl,
                        final String sServerApkFileUrl,
                        final String sLocalVersionFilePath,
                        final String sLocalApkFilePath,
                        final int iUseCheckMode) {
                // Check, then download and install when needed; completes false when no update is
                // needed or anything throws, otherwise with the job's result, which is null when
                // the download wait failed.
                return CompletableFuture.supplyAsync(() -> {
                        try {
                                CompletableFuture<Boolean> f = AutoUpdateCheckOnlyAsync(oThis,
                                                sServerVersionUrl, sServerApkFileUrl, sLocalVersionFilePath,
                                                sLocalApkFilePath, iUseCheckMode);
                                boolean bUpdateRequiredFlag = f.get();
                                if (!bUpdateRequiredFlag) {
                                        return Boolean.valueOf(false);
                                }
                                CompletableFuture<Boolean> f2 = _AutoUpdateDoJobAsync(oThis, sServerApkFileUrl,
                                                sLocalApkFilePath);
                                return f2.get();
                        } catch (Exception ex) {
                                return Boolean.valueOf(false);
                        }
                }, new MyExecutor());
        }

        /**
         * Downloads and installs without any version check.
         */
        public static CompletableFuture<Boolean> AutoUpdateWithNoCheckAsync(final Activity oThis,
                        final String sServerVersionUrl,
                        final String sServerApkFileUrl,
                        final String sLocalVersionFilePath,
                        final String sLocalApkFilePath) {
                return _AutoUpdateDoJobAsync(oThis, sServerApkFileUrl, sLocalApkFilePath);
        }

        /**
         * Picks the pattern by length: 10 gives date only, 23 adds milliseconds, 19 and every
         * other length use date and seconds. A failed parse returns the current time instead of
         * throwing, so callers cannot tell bad input from now.
         */
        public static java.util.Date GetDateFromString(final String sDate) {
                SimpleDateFormat oFormat;
                final int iLen = sDate.length();
                switch (iLen) {
                        default:
                        // default falls into case 19, so any length other than 10 or 23 uses the
                        // seconds pattern.
                        case 19:
                                oFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                                break;
                        case 10:
                                oFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                                break;
                        case 23:
                                oFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.KOREA);
                                break;
                }
                try {
                        return oFormat.parse(sDate);
                } catch (final Exception ex) {
                        return new java.util.Date();
                }
        }

        /**
         * Formats with seconds in the Korean locale.
         */
        public static String GetDateTimeString(final java.util.Date oDate) {
                SimpleDateFormat oFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
                return oFormat.format(oDate);
        }

        /**
         * Formats with milliseconds in the Korean locale.
         */
        public static String GetDateTimeStringWithMiliseconds(final java.util.Date oDate) {
                SimpleDateFormat oFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.KOREA);
                return oFormat.format(oDate);
        }

        public static String GetDateTimeStringWithMiliseconds(final long lDateTime) {
                return GetDateTimeStringWithMiliseconds(new Date(lDateTime));
        }

        public static String GetDateTimeStringNowWithMiliseconds() {
                return GetDateTimeStringWithMiliseconds(new Date());
        }

        public static String GetDateTimeString(final long lDateTime) {
                return GetDateTimeString(new java.util.Date(lDateTime));
        }

        public static String GetDateTimeStringNow() {
                return GetDateTimeString(new java.util.Date());
        }

        public static int GetDateHour() {
                Calendar oCal = Calendar.getInstance();
                return oCal.get(Calendar.HOUR_OF_DAY);
        }

        /**
         * Calendar.MONTH is zero-based: January is 0.
         */
        public static int GetDateMonth() {
                Calendar oCal = Calendar.getInstance();
                return oCal.get(Calendar.MONTH);
        }

        /**
         * Milliseconds since the epoch.
         */
        public static long GetDateLong(final java.util.Date oDate) {
                return oDate.getTime();
        }

        public static long GetDateLongNow() {
                return GetDateLong(new java.util.Date());
        }

        // ================================================================================================
        // DateTime (String)
        // ================================================================================================
        public static String MakeDate10String(int sYear, int sMonth, int sDay) {
                // Year padded to four digits and month and day to two, joined by dashes; values
                // are not range-checked.
                return String.format("%04d", sYear) + "-" + String.format("%02d", sMonth) + "-"
                                + String.format("%02d", sDay);
        }

        /**
         * Parses with one pattern and formats with another in the default locale; a parse failure
         * gives "-".
         */
        public static String DateFormatChange(final String in_date, final String sFromFormat,
                        final String sToFormat) {
                DateFormat fromformat = new SimpleDateFormat(sFromFormat);
                DateFormat toformat = new SimpleDateFormat(sToFormat);
                java.util.Date date = new java.util.Date();
                String sReturn = "";

                try {
                        date = fromformat.parse(in_date);
                        sReturn = toformat.format(date);
                } catch (ParseException e) {
                        e.printStackTrace();
                }
                if (sReturn.equals(""))
                        sReturn = "-";
                return sReturn;
        }

        /**
         * Formats a ten-character number with no dash as groups of 3, 2 and 5: "1234567890"
         * becomes "123-45-67890". Input that already has a dash, or another length after removing
         * spaces, comes back unchanged.
         */
        public static String BusinessNoFormat(String s) {
                String sBiz = s;
                if (sBiz.indexOf("-") < 0) {
                        sBiz = sBiz.replace("-", "");
                        sBiz = sBiz.replace(" ", "");
                        if (sBiz.length() == 10) {
                                return substring(sBiz, 0, 3) + "-" + substring(sBiz, 3, 5) + "-"
                                                + substring(sBiz, 5, 10);
                        }
                }
                return s;
        }

        /**
         * Turns an eight-character yyyyMMdd string into the dashed form through ToInt; any other
         * length gives an empty string.
         */
        public static String MakeDate10String(String s) {
                if (s.length() != 8)
                        return "";
                int iYear, iMonth, iDay;
                try {
                        iYear = ToInt(substring(s, 0, 4));
                        iMonth = ToInt(substring(s, 4, 6));
                        iDay = ToInt(substring(s, 6));
                } catch (Exception ex) {
                        return "";
                }
                return MakeDate10String(iYear, iMonth, iDay);
        }

        /**
         * Strict parse with lenient off, so month 13 or day 32 fails; parse with a ParsePosition
         * accepts trailing text after a valid date.
         */
        public static boolean DateIsValid(String sDate) {
                boolean bDate = true;

                SimpleDateFormat dateFormatParser = new SimpleDateFormat("yyyy-MM-dd");
                dateFormatParser.setLenient(false);
                if (dateFormatParser.parse(sDate, new ParsePosition(0)) == null) {
                        bDate = false;
                }
                return bDate;
        }

        /**
         * Takes the first 10 characters as yyyy-MM-dd and adds n days with Calendar, negative
         * going back and month ends rolling over; shorter or unparsable input gives an empty
         * string.
         */
        public static String DateAddDays(String sDate, int n) {
                try {
                        if (sDate.length() < 10)
                                return "";
                        sDate = substring(sDate, 0, 10);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
                                        Locale.KOREA);
                        Calendar cal = Calendar.getInstance();
                        try {
                                cal.setTime(format.parse(sDate));
                        } catch (Exception e) {
                                e.printStackTrace();
                                return "";
                        }
                        cal.add(Calendar.DATE, n);
                        format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                        return format.format(new java.util.Date(cal.getTimeInMillis()));
                } catch (Exception ex) {
                }
                return "";
        }

        /**
         * Calendar clamps the day when the target month is shorter, so the 31st plus one month
         * lands on that month's last day.
         */
        public static String DateAddMonth(String sDate, int n) {
                try {
                        if (sDate.length() < 10)
                                return "";
                        sDate = substring(sDate, 0, 10);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
                                        Locale.KOREA);
                        Calendar cal = Calendar.getInstance();
                        try {
                                cal.setTime(format.parse(sDate));
                        } catch (Exception e) {
                                e.printStackTrace();
                                return "";
                        }
                        cal.add(Calendar.MONTH, n);
                        format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
                        return format.format(new java.util.Date(cal.getTimeInMillis()));
                } catch (Exception ex) {
                }
                return "";
        }

        /**
         * Adds minutes to a parsed date and time; unparsable input starts from now through
         * GetDateFromString, and the result drops milliseconds.
         */
        public static String DateAddMinutes(final String szDateTimeData, final int iMinutes) {
                java.util.Date oDate = GetDateFromString(szDateTimeData);
                oDate.setTime(oDate.getTime() + 60000L * iMinutes);
                String sRet = GetDateTimeString(oDate);
                return sRet;
        }

        /**
         * Adds seconds in the same way.
         */
        public static String DateAddSeconds(final String szDateTimeData, final int iSeconds) {
                java.util.Date oDate = GetDateFromString(szDateTimeData);
                oDate.setTime(oDate.getTime() + 1000L * iSeconds);
                String sRet = GetDateTimeString(oDate);
                return sRet;
        }

        // =======================================================================================================================================
        // Volume
        // =======================================================================================================================================
        public static void SetVolumeDeviceMusic(final Activity oThis) {
                // The hardware volume keys adjust the music stream while this activity is in
                // front.
                oThis.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        public static void SetVolumeDeviceRing(final Activity oThis) {
                oThis.setVolumeControlStream(AudioManager.STREAM_RING);
        }

        public static void SetVolumeDeviceAlarm(final Activity oThis) {
                oThis.setVolumeControlStream(AudioManager.STREAM_ALARM);
        }

        public static void SetVolumeDeviceNotification(final Activity oThis) {

                oThis.setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
        }

        public static void SetVolumeDeviceSystem(final Activity oThis) {

                oThis.setVolumeControlStream(AudioManager.STREAM_SYSTEM);
        }

        public static void SetVolumeDeviceVoiceCall(final Activity oThis) {

                oThis.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }

        /**
         * Maps a 0 to 100 percentage onto the stream's steps with integer division: 50% of a
         * 15-step stream gives 7. Flag 0 shows no volume UI.
         */
        public static void SetVolume(final Activity oThis, final int iVolume, final int iDeviceVolumeCtrlType) {
                AudioManager oAudioManager = (AudioManager) oThis.getSystemService(Context.AUDIO_SERVICE);
                int iMax = oAudioManager.getStreamMaxVolume(iDeviceVolumeCtrlType);
                int iVol = (iMax * iVolume) / 100;
                oAudioManager.setStreamVolume(iDeviceVolumeCtrlType, iVol, 0);
        }

        public static void SetVolumeMusic(final Activity oThis, final int iVolume) {
                SetVolume(oThis, iVolume, AudioManager.STREAM_MUSIC);
        }

        public static void SetVolumeNotification(final Activity oThis, final int iVolume) {
                SetVolume(oThis, iVolume, AudioManager.STREAM_NOTIFICATION);
        }

        public static void SetVolumeSystem(final Activity oThis, final int iVolume) {
                SetVolume(oThis, iVolume, AudioManager.STREAM_SYSTEM);
        }

        public static void SetVolumeRing(final Activity oThis, final int iVolume) {
                SetVolume(oThis, iVolume, AudioManager.STREAM_RING);
        }

        public static void SetVolumeALARM(final Activity oThis, final int iVolume) {
                SetVolume(oThis, iVolume, AudioManager.STREAM_ALARM);
        }

        public static void SetVolumeVoiceCall(final Activity oThis, final int iVolume) {
                SetVolume(oThis, iVolume, AudioManager.STREAM_VOICE_CALL);
        }

        // =======================================================================================================================================
        // Sound, Vibration Library
        // =======================================================================================================================================
        public static void PlaySystemSoundClick(final Activity oThis) {
                // Plays the key-click sound effect through AudioManager.
                AudioManager oAudioManager = (AudioManager) oThis.getSystemService(Context.AUDIO_SERVICE);
                oAudioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);

        }

        public static void PlaySystemSoundClick(final View oView) {
                oView.playSoundEffect(SoundEffectConstants.CLICK);

        }

        /**
         * False when no player exists or it throws, as isPlaying does after the completion
         * listener released the player.
         */
        public static boolean PlaySoundIsPlaying() {
                boolean bRet = false;
                try {
                        if (mp == null)
                                return false;
                        bRet = mp.isPlaying();
                } catch (Exception ex) {
                        bRet = false;
                }
                return bRet;
        }

        /**
         * Plays a file path or URL once prepared, without waiting; anything
         * AudioChkIsRealAudioFile does not report as audio is skipped, and the previous player is
         * released first.
         */
        public static void PlaySound(final String szAssetsFileUrl) {
                if (!AudioChkIsRealAudioFile(szAssetsFileUrl)) {
                        return;
                }
                if (mp != null) {
                        try {
                                mp.release();
                        } catch (Exception ex) {
                        }
                        mp = null;
                }
                mp = new MediaPlayer();
                try {
                        mp.reset();
                        mp.setDataSource(szAssetsFileUrl);
                        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                        mediaPlayer.start();
                                }

                        });
                        mp.prepareAsync();
                } catch (Exception ex) {
                }
        }

        // The result of the last checked path is cached and returned for repeated checks of the same path.
        public static boolean AudioChkIsRealAudioFile(final String szFileUrl) {
                // A repeat of the same path returns the cached result even if the file changed
                // since.
                if (szFileUrl.equals(AudioFileChk_LastChecked)) {
                        return AudioFileChk_LastChecked_Result;
                }
                AudioFileChk_LastChecked = szFileUrl;
                boolean bAudioFile = false;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                        retriever.setDataSource(szFileUrl);
                        String sMimeType = retriever
                                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                        // Audio only when the container's MIME type starts with "audio".
                        bAudioFile = (sMimeType != null && sMimeType.startsWith("audio"));
                        AudioFileChk_LastChecked_Result = bAudioFile;
                        return bAudioFile;
                } catch (Exception ex) {
                        AudioFileChk_LastChecked_Result = bAudioFile;
                        return bAudioFile;
                } finally {
                        try {
                                retriever.release();
                        } catch (Exception ex) {
                        }
                }
        }

        /**
         * Blocking version for background threads; the player releases itself on completion, after
         * which PlaySoundIsPlaying returns false and the wait ends.
         */
        public static void PlaySoundSync(final String szAssetsFileUrl) {
                if (!AudioChkIsRealAudioFile(szAssetsFileUrl)) {
                        return;
                }
                if (mp != null) {
                        try {
                                mp.release();
                        } catch (Exception ex) {
                        }
                        mp = null;
                }
                mp = new MediaPlayer();
                try {
                        mp.reset();
                        mp.setDataSource(szAssetsFileUrl);
                        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                        mediaPlayer.start();
                                }

                        });
                        mp.prepareAsync();
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                        player.release();
                                }
                        });

                } catch (Exception ex) {
                }
                // Wait up to 5 seconds for playback to start, then up to 30 seconds for it to finish.
                try {
                        int i = 0;
                        while (true) {
                                if (i < 500) {
                                        if (!PlaySoundIsPlaying()) {
                                                i++;
                                                Sleep(10);
                                        } else {
                                                break;
                                        }
                                } else {
                                        break;
                                }
                        }
                        int j = 0;
                        while (true) {
                                if (j < 3000) {
                                        if (PlaySoundIsPlaying()) {
                                                j++;
                                                Sleep(10);
                                        } else {
                                                break;
                                        }
                                } else {
                                        break;
                                }
                        }
                } catch (Exception ex) {
                }
        }

        /**
         * Stops and releases the shared player; a released or null player is ignored.
         */
        public static void PlaySoundStop() {
                try {
                        mp.stop();
                } catch (Exception ex) {
                }
                try {
                        mp.release();
                        mp = null;
                } catch (Exception ex) {
                }
        }

        /**
         * Plays a raw resource once.
         */
        public static void PlaySound(final Context oContext, final int iSoundFileId) {
                PlaySound(oContext, iSoundFileId, false);
        }

        /**
         * Creates and starts the resource sound on a new thread; with bLoopFlag the sound repeats
         * until PlaySoundStop, since a looping player never reports completion.
         */
        public static void PlaySound(final Context oContext, final int iSoundFileId,
                        final boolean bLoopFlag) {
                new Thread(new java.lang.Runnable() {
                        public void run() {
                                try {
                                        _oPlaySoundContext = oContext.getApplicationContext();
                                        try {
                                                mp.release();
                                                mp = null;
                                        } catch (Exception ex) {
                                        }
                                        mp = MediaPlayer.create(_oPlaySoundContext, iSoundFileId);
                                        if (bLoopFlag)
                                                mp.setLooping(bLoopFlag);
                                        mp.start();
                                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                @Override
                                                public void onCompletion(MediaPlayer player) {
                                                        player.release();
                                                }
                                        });
                                } catch (Exception ex) {

                                }
                        }
                }).start();
        }

        /**
         * Same waiting pattern as the path variant for a raw resource; MediaPlayer.create prepares
         * synchronously, so playback starts at once.
         */
        public static void PlaySoundSync(final Context oContext, final int iSoundFileId) {
                if (oContext == null)
                        return;
                _oPlaySoundContext = oContext.getApplicationContext();
                if (_oPlaySoundContext == null)
                        return;
                try {
                        mp.release();
                        mp = null;
                } catch (Exception ex) {
                }
                mp = MediaPlayer.create(_oPlaySoundContext, iSoundFileId);
                try {
                        mp.start();
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                        player.release();
                                }
                        });
                } catch (Exception ex) {
                }
                // Wait up to 5 seconds for playback to start, then up to 30 seconds for it to finish.
                try {
                        int i = 0;
                        while (true) {
                                if (i < 500) {
                                        if (!PlaySoundIsPlaying()) {
                                                i++;
                                                Sleep(10);
                                        } else {
                                                break;
                                        }
                                } else {
                                        break;
                                }
                        }
                        int j = 0;
                        while (true) {
                                if (j < 3000) {
                                        if (PlaySoundIsPlaying()) {
                                                j++;
                                                Sleep(10);
                                        } else {
                                                break;
                                        }
                                } else {
                                        break;
                                }
                        }
                } catch (Exception ex) {
                }
        }

        /**
         * Vibrates for 500 ms; failures, such as a missing permission, are ignored.
         */
        public static void SoundVibration(final Activity oThis) {
                if (oThis == null)
                        return;
                try {
                        Vibrator oVibrator = (Vibrator) oThis.getSystemService(Context.VIBRATOR_SERVICE);
                        oVibrator.vibrate(500);
                } catch (final Exception ex) {
                }
        }

        // =======================================================================================================================================
        // Text To Speech Library
        // =======================================================================================================================================
        public static boolean STTInput(final Activity oThis, final String sPrompt) {
                // Request code 1000 by default.
                return STTInput(oThis, sPrompt, 1000);
        }

        /**
         * Starts the speech recognizer for Korean free-form speech; the text comes back in
         * onActivityResult under iActivityId. Returns false and shows a hint when no recognizer
         * activity can start.
         */
        public static boolean STTInput(final Activity oThis, final String sPrompt,
                        final int iActivityId) {
                String sPromptMsg = sPrompt;
                if (sPromptMsg.equals(""))
                        sPromptMsg = "말을 해 주십시오";
                try {
                        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, oThis.getPackageName());
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, sPromptMsg);
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
                        intent.putExtra(
                                        RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS,
                                        1000);
                        oThis.startActivityForResult(intent, iActivityId);
                        return true;
                } catch (final Exception ex) {
                        MessageBoxAutoClose(
                                        oThis,
                                        "설정 - 앱 - Google 앱을 사용 허용 해 주십시오");
                        return false;
                }
        }

        /**
         * Fragment form with request code 1000.
         */
        public static boolean STTInput(final Fragment oThis, final String sPrompt) {
                return STTInput(oThis, sPrompt, 1000);
        }

        /**
         * The Fragment's own onActivityResult receives the result.
         */
        public static boolean STTInput(final Fragment oThis, final String sPrompt,
                        final int iActivityId) {
                String sPromptMsg = sPrompt;
                if (sPromptMsg.equals(""))
                        sPromptMsg = "말을 해 주십시오";
                try {
                        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, sPromptMsg);
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
                        intent.putExtra(
                                        RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS,
                                        1000);
                        oThis.startActivityForResult(intent, iActivityId);
                        return true;
                } catch (final Exception ex) {
                        MessageBoxAutoClose(
                                        oThis.getActivity(),
                                        "설정 - 앱 - Google 앱을 사용 허용 해 주십시오");
                        return false;
                }
        }

        /**
         * Creates an engine on the application context whenever the ready flag is false, including
         * while an earlier engine is still initialising.
         */
        public static void TTSStart(final Context oContext) {
                if ((_bTTSInitedFlag == false) || (_TTS == null)) {
                        _bTTSInitedFlag = false;
                        _TTSOnInitListener = new TTSOnInitListener();
                        try {
                                _TTS = new TextToSpeech(oContext.getApplicationContext(), _TTSOnInitListener);
                        } catch (Exception ex) {
                        }
                }
        }

        /**
         * Calls stop up to 50 times, 100 ms apart, while the engine still reports speaking, so it
         * waits at most about 5 seconds.
         */
        public static void TTSPlayStop() {
                if (_TTS == null)
                        return;
                int i = 0;
                try {
                        while ((i < 50) && (_TTS.isSpeaking())) {
                                i++;
                                _TTS.stop();
                                ToolsClass.Sleep(100);
                        }
                } catch (Exception ex) {

                }
        }

        /**
         * Clears the flag first so TTSPlay calls return at once, then stops and shuts down;
         * TTSStart must run again before anything can be spoken.
         */
        public static void TTSEnd() {
                _bTTSInitedFlag = false;
                if (_TTS == null)
                        return;
                try {
                        _TTS.stop();
                } catch (Exception ex) {
                }
                try {
                        _TTS.shutdown();
                } catch (Exception ex) {
                }
                _TTS = null;
        }

        public static void TTSPlayAsync(final String szMessage) {
                // Queue mode 1 is TextToSpeech.QUEUE_ADD, so the text plays after anything already
                // queued.
                TTSPlayAsync(szMessage, 1);
        }

        public static void TTSPlayAsync(final String szMessage, final double fTTSSpeed) {
                TTSPlayAsync(szMessage, 1, fTTSSpeed);
        }

        public static void TTSPlayAsyncFlush(final String szMessage) {
                TTSPlayAsyncFlush(szMessage, 1.0);
        }

        public static void TTSPlayAsyncFlush(final String szMessage, final double fTTSSpeed) {

                // Mode 0 is QUEUE_FLUSH, which drops queued speech and speaks this text at once.
                TTSPlayAsync(szMessage, 0, fTTSSpeed);
        }

        public static void TTSPlayAsyncFlushWithCallStateCheck(final String szMessage,
                        final Context oContext) {
                // Flushing speech at normal rate, skipped during a call.
                TTSPlayAsyncFlushWithCallStateCheck(szMessage, 1.0, oContext);
        }

        public static void TTSPlayAsyncNoFlushWithCallStateCheck(final String szMessage,
                        final double fTTSSpeed,
                        final Context oContext) {
                // Speaks only when InfoGetPhoneState gives "IDLE" or "UNKNOWN"; during a call it
                // gives "OFFHOOK" and the text is dropped.
                String sPhoneState = InfoGetPhoneState(oContext);
                if ((!sPhoneState.equals("IDLE")) && (!sPhoneState.equals("UNKNOWN")))
                        return;
                TTSPlayAsync(szMessage, fTTSSpeed);
        }
	
	public static void TTSPlayAsyncFlushWithCallStateCheck(String s,final double TTSSpeed,Context _ctx)
	{
		// Same call-state rule as the no-flush version, then flushes the queue.
		String s2=InfoGetPhoneState(_ctx);
		if(s2.equals("IDLE")==false) { if(s2.equals("UNKNOWN")==false) { return; } }
		TTSPlayAsyncFlush(s,TTSSpeed);	
	}
	/**
	 * Queues time ms of silence after anything already queued.
	 */
	public static void TTSPlaySilence(long time)
	{
		if(_bTTSInitedFlag==false) { return; }
		if(_TTS==null) { return; }
		try
		{
			_TTS.playSilence(time, TextToSpeech.QUEUE_ADD, null);
		}
		catch(Exception ee)
		{
		}
	}
	/**
	 * Speaks at normal rate in the given queue mode.
	 */
	public static void TTSPlayAsync(final String s,final int _TTSPlayMultiStream)
	{
		TTSPlayAsync(s,_TTSPlayMultiStream,1.0);
	}
	/**
	 * Rewrites the text for speech: a newline becomes a backtick split marker, "~" and "->" become
	 * "에서", "☎" and "☏" become "전화", brackets and "|" become spaces, and "(G)" and "*" are
	 * removed; _TTS_CleanCharater then turns other symbols into spaces. "A~B" is spoken as "A에서B".
	 */
	public static void TTSPlayAsync(final String s,final int _TTSPlayMultiStream,final double TTSSpeed)
	{
		if(_bTTSInitedFlag==false) { return; }
		if(_TTS==null) { return; }
		String s2="";
		String s3="`";
		String s4="~";
		String s5="(G)";
		String s6="|";
		String s7="*";
		String s8="☎";
		String s9="전화";
		String s10="☏";
		String s11="전화";
		String s12="-> 요금이";
		String s13="요금이";
		String s14="->";
		String s15="에서";
		String s16="(";
		String s17=" ";
		String s18=")";
		String s19=" ";
		String s20="[";
		String s21=" ";
		String s22="]";
		String s23=" ";
		String text=s;
		text=text.replace("\n",s3);
		text=text.replace(s4,s15);
		text=text.replace(s5,s2);
		text=text.replace(s6,s17);
		text=text.replace(s7,s2);
		text=text.replace(s8,s9);
		text=text.replace(s10,s11);
		// Runs before the plain "->" rule, so "-> 요금이" becomes "요금이" rather than "에서 요금이".
		text=text.replace(s12,s13);
		text=text.replace(s14,s15);
		text=text.replace(s16,s17);
		text=text.replace(s18,s19);
		text=text.replace(s20,s21);
		text=text.replace(s22,s23);

		text=_TTS_CleanCharater(text);
		// a line break splits the text into two utterances with a short pause between them
		int no=text.indexOf(s3);
		try
		{
		// Splits at the first line break: the left part uses the caller's queue mode, 10 ms of
		// silence follows, and the right part is queued with QUEUE_ADD and split again if it holds
		// further breaks.
		if(no>=0)
		{
			String left = substring(text,0,no);
			String right= substring(text,no+1);
			TTSPlayAsync(left,_TTSPlayMultiStream,TTSSpeed);
			TTSPlaySilence(10);
			TTSPlayAsync(right,TextToSpeech.QUEUE_ADD ,TTSSpeed);
			return;
		}
		Locale locSpanish = Locale.KOREA;
		_TTS.setLanguage(locSpanish);
		// Rates between 0.9 and 1.1 leave rate and pitch as the last call set them, so a rate set
		// earlier stays in effect.
		if((0.9<TTSSpeed) && (TTSSpeed<1.1))
		{
		}
		else
		{
			_TTS.setSpeechRate((float)TTSSpeed);
			_TTS.setPitch((float)1);
		}
		// The three-argument speak takes no extra parameters.
		_TTS.speak(text, _TTSPlayMultiStream , null);
		}
		catch(Exception ee)
		{
		}
	}

	/**
	 * False when there is no engine or it throws.
	 */
	public static boolean TTSIsPlaying()
	{
		boolean RETURN=false;
		try
		{
		if(_TTS==null) { return RETURN; }
		RETURN=_TTS.isSpeaking();
		}
		catch(Exception ee)
		{
			
		}		
		return RETURN;
	}
	/**
	 * Queues the text, waits up to 10 s for speech to start and then up to 30 s for it to end,
	 * polling every 10 ms; if the engine is not ready nothing is spoken and the first loop waits
	 * its full 10 s.
	 */
	public static void TTSPlaySync(final String s)
	{
		TTSPlayAsync(s);
		int cnt=0;
		while(cnt<1000)
		{
			if(ToolsClass.TTSIsPlaying()) { break; }
			Sleep(10);
			cnt=cnt+1;
		}
		cnt=0;
		while(cnt<3000)
		{
			if(ToolsClass.TTSIsPlaying()==false) { break; }
			Sleep(10);
			cnt=cnt+1;
		}
	}
	
	/**
	 * Cancels every notification this app posted.
	 */
	public static void NotificationIconRemove(Context _ctx)
	{
		
		NotificationManager nManager = (NotificationManager) _ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		nManager.cancelAll();		
	}
	
	/**
	 * Allows everything on the calling thread's policy, including network use on the main thread,
	 * for the rest of that thread's life.
	 */
	public static void ThreadPolicyAllowMainThreadNetwork()
	{
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}
	/**
	 * Only requests a collection; the runtime decides whether to run one.
	 */
	public static void MemoryFreeGarbageCollector()
	{
		System.gc();
		Runtime.getRuntime().gc();		
	}
	/**
	 * Strips listeners, backgrounds and drawables from every view under the window's decor view
	 * and removes child views; the activity's screen is unusable afterwards.
	 */
	public static void MemoryFreeAtOnDestory(Activity oThis)
	{
		View view = oThis.getWindow().getDecorView();
		MemoryFreeAtOnDestory(view);
	}
	public static void MemoryFreeAtOnDestory(View v)
	{
		if (v != null)
		{
			try
			{
				unbindViewReferences(v);
				if (v instanceof ViewGroup)
				{
					unbindViewGroupReferences((ViewGroup) v);
				}
			}
			catch (Exception ignore) { }
		}
	    MemoryFreeGarbageCollector();
	}
	/**
	 * Children are unbound first and then removed; AdapterView throws from removeAllViews, which
	 * the catch ignores.
	 */
	private static void unbindViewGroupReferences(ViewGroup viewGroup)
	{
		int nrOfChildren = viewGroup.getChildCount();
	    for (int i = 0; i < nrOfChildren; i++)
		{
	    	View view = viewGroup.getChildAt(i);
	        unbindViewReferences(view);
	        if (view instanceof ViewGroup)
			{
	        	unbindViewGroupReferences((ViewGroup) view);
	        }
	    }
	    try
		{
	        viewGroup.removeAllViews();
	    }
		catch (Exception ignore) { }
	}
	/**
	 * Each listener is cleared in its own try so one failure does not stop the rest.
	 */
	private static void unbindViewReferences(View view)
	{
	    try
		{
	        view.setOnClickListener(null);
	    }
		catch (Exception ignore) { }
	    try
		{
	        view.setOnCreateContextMenuListener(null);
	    }
		catch (Exception ignore) { }
	    try
		{
	        view.setOnFocusChangeListener(null);
	    }
		catch (Exception ignore) { }
	    try
		{
	        view.setOnKeyListener(null);
	    }
		catch (Exception ignore) { }
	    try
		{
	        view.setOnLongClickListener(null);
	    }
		catch (Exception ignore) { }
	    try
		{
	        view.setOnClickListener(null);
	    }
		catch (Exception ignore) { }
	    try
		{
	        view.setTouchDelegate(null);
	    }
		catch (Exception ignore) { }
	    Drawable d = view.getBackground();
	    if (d != null)
		{
	        try { d.setCallback(null); } catch (Exception ignore) { }
	        try {
	            if (d instanceof BitmapDrawable)
				{
	                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
	                view.setBackgroundDrawable(null);
	                if (bitmap != null)
					{
	                    bitmap.isRecycled();
	                }
	            }
	        }
			catch (Exception ignore) { }
	        view.setBackgroundDrawable(null);
	    }
	    if (view instanceof ImageView)
		{
	        ImageView iv = (ImageView) view;
	        d = iv.getDrawable();
	        if (d != null)
			{
	            d.setCallback(null);
	        }
	        iv.setImageDrawable(null);
	    }
		else if (view instanceof WebView)
		{
	        WebView wv = (WebView) view;
	        wv.destroyDrawingCache();
	        wv.destroy();
	    }
	    try
		{
	        view.setBackgroundDrawable(null);
	    }
		catch (Exception ignore) { }
	    try { view.setAnimation(null); }
		catch (Exception ignore) { }
	    try { view.setContentDescription(null); }
		catch (Exception ignore) { }
	    try { view.setTag(null); }
		catch (Exception ignore) { }
	}

	/**
	 * ACTION_CALL places the call directly and needs CALL_PHONE; without it startActivity throws
	 * SecurityException to the caller.
	 */
	public static void CallDial(Activity oThis,String phonenumber)
	{
		Uri nuri = Uri.parse("tel:" + phonenumber);
		Intent myintent=new Intent(Intent.ACTION_CALL,nuri);
		oThis.startActivity(myintent);	
		return;		
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in and needs no permission.
	 */
	public static void CallDialShowDialScreenOnly(final Activity oThis, final String PhoneNum) {
		if(((oThis==null)==false) && (oThis.isFinishing()==false)) {
			oThis.runOnUiThread(new Runnable() {
				public void run() {
					try {
						oThis.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PhoneNum)));
					} catch(Exception e) { }
				}
			});
		}
	}
	
	/**
	 * Sends through the default SmsManager without sent or delivery callbacks; errors are ignored.
	 */
	public static void SmsSend(String PhoneNum,String BodyText)
	{
		try
		{
		SmsManager _smsSender=SmsManager.getDefault();
		_smsSender.sendTextMessage(PhoneNum,null,BodyText,null,null);	
		}catch(Exception e) { }
	}
	
	/**
	 * Opens the messaging app with the number, dashes removed, and the body filled in; the user
	 * still presses send.
	 */
	public static void SmsSendPopup(Activity oThis, String PhoneNum,String BodyText)
	{
		try 
		{
			String _phone_num = "";
			String _smsbody = "";
			_phone_num = PhoneNum.replace("-","");
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + _phone_num));
			_smsbody = BodyText;
			sendIntent.putExtra("sms_body", _smsbody);
			oThis.startActivity(sendIntent);
		}
		catch (Exception ignore)
		{
		}
	}

	/**
	 * After 300 ms focuses the field, sets the window to keep the keypad visible and asks the
	 * input method to show it for this field.
	 */
	public static void KeypadFocusShow(final Activity _oThis,final EditText _et)
	{
		try {
			_et.postDelayed(new Runnable()
			{ 
				public void run()
				{
					_et.requestFocus(); 
					_oThis.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					InputMethodManager imm = (InputMethodManager)_oThis.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(_et,0);				
				} 
			},300);		
		}
		catch(Exception ee) {}
	}
	/**
	 * Looks up the field by id; a missing or wrong view is ignored.
	 */
	public static void KeypadFocusShow(Activity oThis,int _etViewId)
	{
		try {
			EditText et = (EditText) oThis.findViewById(_etViewId);
			KeypadFocusShow(oThis,et);
		}
		catch(Exception ee) {}
	} 	
	/**
	 * Posting runs the scroll on the UI thread after the current message, so content added just
	 * before is included in the scroll range.
	 */
	public static void ScrollViewFullScrollDown(final ScrollView oThis)
	{
		_ScrollViewFullScrollDownStore = oThis;
		oThis.post
		(
			new Runnable() 
			{ 
				@Override
				public void run() 
				{
					if(_ScrollViewFullScrollDownStore==null) { return; }
					try 
					{					
					   _ScrollViewFullScrollDownStore.fullScroll(ScrollView.FOCUS_DOWN);
				    } 
					catch(Exception e2) {  }
					_ScrollViewFullScrollDownStore = null;
				} 
			} 
		); 
	}
	/**
	 * Waits 300 ms in the background, then on the UI thread hides the keypad for the field's
	 * window and hides _view when one is given; the fields hold only one pending request.
	 */
	public static void KeypadHide(Activity oThis,EditText _et,final View _view)
	{
		_oThisKeypadHide = oThis;
		_etKeypadHide = _et;
		AsyncTask<Void,Void,Void> thread = new AsyncTask<Void,Void,Void>()
		{
			protected Void doInBackground(Void... unVoid)
			{
				Sleep(300);
				return null;
			}
			protected void onPostExecute(Void unused)
			{
				 try { 
					 ((InputMethodManager)_oThisKeypadHide.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(_etKeypadHide.getWindowToken(),0); 
					 if(_view==null) {  }
					 else { _view.setVisibility(View.GONE); }
				 } catch(Exception e) { } 
				 _oThisKeypadHide=null;
				 _etKeypadHide=null;
			}
		};
		thread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}
	/**
	 * Hide without a view to hide.
	 */
	public static void KeypadHide(Activity oThis,EditText _et)
	{
		KeypadHide(oThis,_et,null);
	}
	/**
	 * Sets the window so the keypad stays hidden; it does not close a keypad through the input
	 * method manager.
	 */
	public static void KeypadHide(Activity oThis)
	{
		 oThis.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	/**
	 * ADJUST_PAN moves the window so the focused field stays visible.
	 */
	public static void KeypadScrollTypeAdjustPan(Activity oThis)
	{
		 oThis.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
	/**
	 * ADJUST_RESIZE shrinks the layout to make room for the keypad.
	 */
	public static void KeypadScrollTypeAdjustResize(Activity oThis)
	{
		 oThis.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	/**
	 * The field is looked up by id before delegating.
	 */
	public static void KeypadHide(Activity oThis,int _etViewId,View _view)
	{
		_oThisKeypadHide = oThis;				
		_etKeypadHide = (EditText)(oThis.findViewById(_etViewId));
		KeypadHide(oThis,_etKeypadHide,_view);
	}
	public static void KeypadHide(Activity oThis,int _etViewId)
	{
		KeypadHide(oThis,_etViewId,null);
	}
	/**
	 * Sends a single ACTION_UP at (x, y) in view coordinates with no preceding ACTION_DOWN; the
	 * event time is 100 ms after the down time.
	 */
	public static void RaiseTouchEventUp(int x,int y,View _view)
	{
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis()+100,MotionEvent.ACTION_UP,x,y,0);
		try { _view.dispatchTouchEvent(event); } catch(Exception ee) { }
	}
	
	/**
	 * Degrees to radians.
	 */
	public static double MapD2R(double deg)
	{
		return deg * Math.PI / 180;
	}

	/**
	 * Great-circle distance in meters by the haversine formula; any coordinate of 0 or below
	 * returns 0, which limits it to positive latitudes and longitudes. (37.5, 127.0) to (37.5,
	 * 127.1) gives about 8.8 km.
	 */
	public static double MapGetDistance(double StartLat,double StartLng,double GoalLat,double GoalLng)
	{
		double RETURN;
		RETURN = 0;
		if((StartLat<=0)||(StartLng<=0)||(GoalLat<=0)||(GoalLng<=0)) { return RETURN; }
		try
		{
		// haversine formula, earth radius in km
		double R;
		R = 6376.5;
		double zzz;
		double lat1;
		double lon1;
		double lat2;
		double lon2;
		double dLat;
		double dLon;
		lat1=MapD2R(StartLat);
		lon1=MapD2R(StartLng);
		lat2=MapD2R(GoalLat);
		lon2=MapD2R(GoalLng);
		dLat=lat2-lat1;
		dLon=lon2-lon1;
		zzz=Math.pow((Math.sin(dLat/2)),2)+(Math.cos(lat1)*Math.cos(lat2)* Math.pow((Math.sin(dLon/2)),2));
		RETURN = R*2*(Math.atan2((Math.sqrt(zzz)),(Math.sqrt(1-zzz))));		
		RETURN = RETURN * 1000;
		return RETURN;
		}
		catch(Exception ee) { }		
		return 0;
	}	
	/**
	 * Uses Location.distanceTo on the WGS84 ellipsoid, so results differ slightly from
	 * MapGetDistance, and no coordinate check is made.
	 */
	public static double MapGetDistanceAndroid(double StartLat,double StartLng,double GoalLat,double GoalLng)
	{
		double RETURN;
		RETURN = 0;
		Location locationA;
		Location locationB;
		float distance;
		try
		{
		locationA = new Location("point A");
		locationA.setLatitude(StartLat);
		locationA.setLongitude(StartLng);
		locationB = new Location("point B");
		locationB.setLatitude(GoalLat);
		locationB.setLongitude(GoalLng);
		distance = locationA.distanceTo(locationB);
		RETURN = distance;
		}
		catch(Exception ee) { }		
		return RETURN;
	}

	/**
	 * Returns a small XML string, "<result>ok</result><addr>…</addr>" or result fail with an
	 * errmsg; asks the geocoder for up to 7 matches but uses only the first. The call blocks on
	 * the geocoder.
	 */
	public static String MapGetAddressFromCoordinates(Context _ctx,double Lat,double Lng)
	{
		String RETURN = "";
		String result = "fail";
		String address = "";
	    Geocoder gpsGeocoder = new Geocoder(_ctx, Locale.getDefault());
	    List<Address> addresses = null;
	    try
	    {
	        addresses = gpsGeocoder.getFromLocation(Lat,Lng,7);
	    }
	    catch (IOException ioException)
	    {
	        // Catch network or other I/O problems.
			return ToolsClass.XmlMakeItem("result",result) + ToolsClass.XmlMakeItem("errmsg","지오코더 서비스 사용불가");
	    }
	    catch (IllegalArgumentException illegalArgumentException)
	    {
	        // Catch invalid latitude or longitude values.
			return ToolsClass.XmlMakeItem("result",result) + ToolsClass.XmlMakeItem("errmsg","잘못된 GPS 좌표");
	    }
	    if (addresses == null || addresses.size() == 0)
		{
			return ToolsClass.XmlMakeItem("result",result) + ToolsClass.XmlMakeItem("errmsg","주소 미발견");
	    }
		else
		{
			address=addresses.get(0).getAddressLine(0).toString();
			RETURN = ToolsClass.XmlMakeItem("result","ok") + ToolsClass.XmlMakeItem("addr",address);
			return RETURN;
		}
	}

	/**
	 * Same XML shape with lat and lng items for the first match; blocks on the geocoder.
	 */
	public static String MapGetCoordinatesFromAddress(Context _ctx,String _AddrString)
	{
		String RETURN = "";
		String result = "fail";
		double lat = 0;
		double lng = 0;
	    Geocoder geoCoder = new Geocoder(_ctx, Locale.getDefault());
	    List<Address> addresses = null;
	    try
	    {
	        addresses = geoCoder.getFromLocationName(_AddrString, 7);
	    }
	    catch (IOException ioException)
	    {
	        // Catch network or other I/O problems.
			return ToolsClass.XmlMakeItem("result",result) + ToolsClass.XmlMakeItem("errmsg","지오코더 서비스 사용불가");
	    }
	    catch (IllegalArgumentException illegalArgumentException)
	    {
	        // Catch invalid address values.
			return ToolsClass.XmlMakeItem("result",result) + ToolsClass.XmlMakeItem("errmsg","잘못된 주소");
	    }
	    if (addresses == null || addresses.size() == 0)
		{
			return ToolsClass.XmlMakeItem("result",result) + ToolsClass.XmlMakeItem("errmsg","주소 미발견");
	    }
		else
		{
	        Address address = addresses.get(0);
			lat=address.getLatitude();
			lng=address.getLongitude();
			RETURN = ToolsClass.XmlMakeItem("result","ok") +
				ToolsClass.XmlMakeItem("lat",String.valueOf(lat)) +
				ToolsClass.XmlMakeItem("lng",String.valueOf(lng));
			return RETURN;
		}
	}
	
	/**
	 * Opens a geo: URI that any map app can handle; throws when none is installed.
	 */
	public static void MapShowGoogleMap(Context _ctx,double Lat,double Lng)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("geo:" + Lat + "," + Lng));
		_ctx.startActivity(intent);
	}	
	
	/**
	 * Accepts decimal or 520-format coordinate strings and truncates the meters to a whole number.
	 */
	public static double MapGetDistance(String Lat1,String Lng1,String Lat2,String Lng2)
	{		
		double epsd;
		epsd = MapGetDistance(MapCoordToDoubleWithCheck(Lat1),MapCoordToDoubleWithCheck(Lng1),MapCoordToDoubleWithCheck(Lat2),MapCoordToDoubleWithCheck(Lng2));
		long kk = (long)epsd;
		return (double)kk;
	}
	
	/**
	 * Converts the fixed 25-character form back to a decimal string and parses it.
	 */
	public static double MapCoord520ToDouble(String s)
	{
		return ToDouble(MapCoord520ToCoord(s));		
	}
	/**
	 * Extracts the route length from the search result page by text markers: "추천</" at position 50
	 * or later, then "소요시간 및 총 거리", then within the next 350 characters the first "m</span>" and
	 * the text after the last ">" before it. "12.3km" gives 12300 and "850m" gives 850; failures
	 * and values of 0 give -1, while the shared field keeps whatever was parsed.
	 */
	private static long _GetMeterValue(String html)
	{
		long RETURN = -1;
	    int no=-1;
	    no=html.indexOf("추천</");
	    // A marker within the first 50 characters is treated as not found.
	    if(no<50) { return RETURN; }
	    String hi="";
	    hi=html.substring(no);
	    no=hi.indexOf("소요시간 및 총 거리");
	    if(no<0) { return RETURN; }
	    hi=hi.substring(no);
	    hi=hi.substring(0,Math.min(350,hi.length()));
	    no=hi.indexOf("m</span>");
	    if(no<0) { return RETURN; }
	    hi=hi.substring(0,no+1);
	    no=hi.lastIndexOf(">");
	    if(no<0) { return RETURN; }
	    hi=hi.substring(no+1);
	    // 값
	    if(hi.indexOf("km")<0)
	    {
	        // Multiply by 1 and round half up to whole meters: "850.6m" gives 851.
	        _MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter = ToBigDecimal(hi.replace("m","").replace(" ","")).multiply(new BigDecimal(1)).setScale(0,BigDecimal.ROUND_HALF_UP).longValue();
			if (_MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter > 0)
			{
				return _MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter;
			}
	    }
	    else
	    {
			_MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter = ToBigDecimal(hi.replace("km","").replace(" ","")).multiply(new BigDecimal(1000)).setScale(0,BigDecimal.ROUND_HALF_UP).longValue();
			if (_MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter > 0)
			{
				return _MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter;
			}
	    }
	    return RETURN;
	}
	/**
	 * Starts a route search in a new hidden WebView and returns -1 at once. A worker thread waits
	 * up to 7 s for loading plus a fixed 5 s, then asks for the page HTML and checks it every 100
	 * ms up to 70 times, asking again while the result marker is missing, and stores the meters
	 * for MapGetDistanceNaverRouteMinDistance_GetResult. It creates a WebView, so it must be
	 * called on the UI thread.
	 */
	public static double MapGetDistanceNaverRouteMinDistance_ProguardKeepNeeded(double _StartLat,double _StartLng,double _GoalLat,double _GoalLng,final Activity oThis)
	{	
		double RETURN;
		RETURN = -1;	
		WebView _wvTest = new WebView(oThis);
		final double StartLat = _StartLat;
		final double StartLng = _StartLng;
		final double GoalLat = _GoalLat;
		final double GoalLng = _GoalLng;
		String startlat   = String.valueOf(StartLat);
		String startlng   = String.valueOf(StartLng);
		String goallat    = String.valueOf(GoalLat);
		String goallng    = String.valueOf(GoalLng);
		String _location1 = "sss";
		String _location2 = "eee";
		WebViewLoadUrl_Internal_loadingFinished = false;
		WebViewLoadUrl_Internal_html = "";
		 _MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter = -1;
		WebviewLoadUrl
		(
			_wvTest,
			"https://m.search.naver.com/search.naver?query=빠른길찾기&nso_path=" +
			"placeType^place;" +
			"name^" + _location1 + ";" +
			"address^;" +
			"longitude^" + startlng + ";" +
			"latitude^" + startlat + ";" +
			"code^|" +
			"type^place;" +
			"name^" + _location2 + ";" +
			"address^;" +
			"longitude^" + goallng + ";" +
			"latitude^" + goallat + ";" +
			"code^|" +
			"objtype^path;" +
			"by^car"
		);
		// the result is read later through MapGetDistanceNaverRouteMinDistance_GetResult()
		Thread threadTmp = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
				int cnt=0;
				while(cnt<70)
				{
					Sleep(100);
					if(WebViewLoadUrl_Internal_loadingFinished) { break; }
					cnt=cnt+1;
				}
				Sleep(5000);
				WebViewLoadUrl_Internal_html = "";
				// Reset again so HTML captured before this point cannot be taken as the result.
				_MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter = -1;
				if(((oThis==null)==false) && (oThis.isFinishing()==false))
				{
				oThis.runOnUiThread(new Runnable()
				{
					public void run()
					{
					WebviewGetHtml_StartGet_UIThread(_wvTest);
					}
				});
					cnt=0;
					while(cnt<70)
					{
						Sleep(100);
						String html = WebViewLoadUrl_Internal_html;
						if(html.equals("")==false)
						{
							int no=-1;
							no=html.indexOf("추천</");
							if(no<0)
							{
								WebViewLoadUrl_Internal_html = "";
								oThis.runOnUiThread(new Runnable() { public void run() { WebviewGetHtml_StartGet_UIThread(_wvTest); } });
							}
							else
							{
								_MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter = _GetMeterValue(html);
								// Stops as soon as a value of 0 or more is parsed; otherwise the
								// loop runs out after about 7 s and leaves the field as last set.
								if(_MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter>=0) { break; }
							}
						}
						cnt=cnt+1;
					}
				}
				}catch(Exception ee) { }
			}
		});
		threadTmp.start();
		return RETURN;
	}	
	/**
	 * -1 while the search runs or after it failed.
	 */
	public static long MapGetDistanceNaverRouteMinDistance_GetResult() { return _MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter; }
	
	public static double MapCoordToDoubleWithCheck(String s)
	{
		// Both branches go through MapCoord520ToCoord, which converts only 25-character strings,
		// so decimal and 520-format inputs both end as doubles.
		if(s.indexOf(".")>=0)
		{
			return ToDouble(MapCoord520ToCoord(s));			
		}
		return MapCoord520ToDouble(s);
	}

	// 남한 육지와 섬(제주, 울릉도, 독도)을 감싸는 위경도 범위 안인지
	public static boolean GpsIsSouthKorea(double dLat, double dLng)
	{
		// Inclusive bounds on latitude and longitude.
		return dLat >= 33.0 && dLat <= 38.7 && dLng >= 124.5 && dLng <= 132.0;
	}

	public static String Coord520ToCoord(String s) { return MapCoord520ToCoord(s); }
	public static String MapCoord520ToCoord(String s)
	{
		// 520 좌표 -> 좌표
		if(s.length()!=25) { return s; }
		String left = substring(s,0,5);
		String right = substring(s,5);
		// 좌측 0 제거.
		while(true)
		{
			if(substring(left,0,1).equals("0")==false) { break; }
			left = substring(left,1);
			// An all-zero part becomes "0".
			if(left.equals("")) { left="0"; break; }
		}
		// 우측 0 제거.
		while(true)
		{
			if(substring(right,right.length()-1,right.length()).equals("0")==false) { break; }
			right = substring(right,0,right.length()-1);
			if(right.equals("")) { right="0"; break; }
		}
		// APPEND
		String RETURN=left + "." + right;
		return RETURN;
	}

	/**
	 * Inverse of MapCoord520ToCoord: integer part left-padded to 5 digits (longer ones keep the
	 * first 5), fraction cut or right-padded to 20, no dot; "127.5" gives "00127" followed by "5"
	 * and 19 zeros. Strings without a dot come back unchanged.
	 */
	public static String MAPCoordinate520(String s)
	{
		// 좌표 -> 520 좌표
		if(s.equals("")) { return ""; }
		int no;
		no = s.indexOf(".");
		if(no<0) { return s; }
		String LEFT = substring(s,0,no);
		String RIGHT = substring(s,no+1);
		//좌측정리
		if(LEFT.length()>5)
		{
			LEFT = substring(LEFT,0,5);
		} 
		//우측정리
		if(RIGHT.length()>20)
		{
			RIGHT = substring(RIGHT,0,20);
		}
		//우측완성
		RIGHT = RIGHT + "00000000000000000000";
		RIGHT = substring(RIGHT,0,20);
		//좌측완성
		LEFT = "00000" + LEFT;
		LEFT = substring(LEFT,LEFT.length()-5);

		String RETURN = LEFT + RIGHT;
		return RETURN;
	}
	
	/**
	 * Doubles single quotes for a SQL string literal, so it's becomes it''s; null input gives an
	 * empty string.
	 */
	public static String _Sql(String s)
	{
		String RETURN="";
		try
		{
		RETURN = s.replace("'","''");
		}catch(Exception ignore) {}
		return RETURN;
	}

	/**
	 * Returns a SQL Server subquery for the current session's client address, to embed in query
	 * text.
	 */
	public static String GetSqlServerClientIp_check_comment()
	{
		String RETURN = "";
		RETURN = RETURN + "(SELECT client_net_address FROM sys.dm_exec_connections WHERE Session_id = @@SPID)";
		return RETURN;
	}
	
	/**
	 * Text between the first start marker and the next end marker after it: ("a[b]c", "[", "]")
	 * gives "b"; a missing marker gives an empty string.
	 */
	public static String GetBetweenString(String all,String start,String end)
	{
		String RETURN = "";
		int no=-1;
		no = all.indexOf(start);
		if(no<0) { return RETURN; }
		all = substring(all,no + start.length());
		no = all.indexOf(end);
		if(no<0) { return RETURN; }
		RETURN = substring(all,0,no);
		return RETURN;
	}

	// "key":"value" 또는 "key":123 에서 처음 나오는 key의 값. 중첩은 따지지 않으므로 JSON 조각에도 쓴다.
	// key가 없거나 값이 비었으면(null 포함) sDefault.
	public static String SimpleJsonGet(String sJson, String sKey, String sDefault)
	{
		if(sJson == null) return sDefault;
		String sName = "\"" + sKey + "\"";
		// Occurrences of the quoted name not followed by a colon, such as the same text used as a
		// value, are skipped and the search goes on.
		for(int no = sJson.indexOf(sName); no >= 0; no = sJson.indexOf(sName, no + 1))
		{
			String s = sJson.substring(no + sName.length()).trim();
			if(!s.startsWith(":")) continue; // 값으로 쓰인 같은 글자
			s = s.substring(1).trim();
			String RETURN;
			if(s.startsWith("\""))
			{
				StringBuilder sb = new StringBuilder();
				for(int i = 1; i < s.length() && s.charAt(i) != '"'; i++)
				{
					char c = s.charAt(i);
					if(c == '\\' && i + 1 < s.length() && "\"\\/bfnrtu".indexOf(s.charAt(i + 1)) >= 0)
					{
						c = s.charAt(++i);
						if(c == 'u') { c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16); i += 4; }
						else if("bfnrt".indexOf(c) >= 0) c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
					}
					sb.append(c);
				}
				RETURN = sb.toString();
			}
			else
			{
				// Unquoted values end at the first comma, closing brace or closing bracket:
				// {"n":12,"m":3} gives "12"; a nested object comes back as its text up to that
				// point.
				RETURN = s.split("[,}\\]]", 2)[0].trim();
				if(RETURN.equals("null")) RETURN = "";
			}
			return RETURN.equals("") ? sDefault : RETURN;
		}
		return sDefault;
	}

	/**
	 * val is not escaped, so "<" or "&" in it pass through as they are.
	 */
	public static String XmlMakeItem(String tag,String val)
	{
		String RETURN = "";
		RETURN = "<" + tag.trim() + ">" + val + "</" + tag.trim() + ">";
		return RETURN;
	}

	/**
	 * The default replaces an empty value as well as a null document.
	 */
	public static String XmlGetValue(String sXml, String sTag, String sDefault) {
		if(sXml != null){
			String sValue = XmlGetValue(sXml, sTag);
			if(!sValue.equals("")) return sValue;
		}
		return sDefault;
	}

	// <tag> ... </tag> 항목을 제거한다. 닫는 태그가 없으면 끝까지 제거한다.
	public static String XmlRemoveItem(String sXml, String sTag) {
		int iStartPos = sXml.indexOf("<" + sTag + ">");
		if(iStartPos < 0) return sXml;
		int iEndTagPos = sXml.indexOf("</" + sTag + ">");
		// Removes from the opening tag through the first closing tag in the text: "a<x>1</x>b"
		// becomes "ab".
		int iEndPos = iEndTagPos < 0 ? sXml.length() : ("</" + sTag + ">").length() + iEndTagPos;
		return substring(sXml, 0, iStartPos) + substring(sXml, iEndPos);
	}

	/**
	 * Finds the first <tag> and the next </tag> and returns the trimmed text between them with any
	 * CDATA wrapper removed; angle brackets in sTag are stripped, so "<name>" and "name" work
	 * alike. Without <tag> it falls back to the self-closing <tag value/> form.
	 */
	public static String XmlGetValue(String sXml, String sTag) {
		if(sXml == null) return "";
		String sTagName = sTag.replaceAll("<", "").replaceAll(">", "");
		String sValue;
		try{
			int iStartPos = sXml.indexOf("<" + sTagName.trim() + ">");
			if(iStartPos < 0){
				// <tag value/> 형태
				int iAttrStartPos = sXml.indexOf("<" + sTagName.trim() + " ");
				if(iAttrStartPos < 0) return "";
				// +2 skips "<" and the tag's first character; the searches for the next "<" and
				// for "/>" start there.
				String sRest = substring(sXml, iAttrStartPos + 2);
				int iNextTagPos = sRest.indexOf("<");
				int iCloseEndPos = sRest.indexOf("/>");
				if(iCloseEndPos < 0) return "";
				if(iNextTagPos >= 0 && iNextTagPos <= iCloseEndPos) return "";
				// sRest 기준 위치를 sXml 기준 위치로 바꾸고 "/>"까지 포함한다.
				iCloseEndPos += iAttrStartPos + 2 + 2;
				// "<x a=1/>" returns "a=1"; a "<" before the "/>" means the tag is not
				// self-closing and gives an empty string.
				return substring(sXml, iAttrStartPos, iCloseEndPos).replace("<" + sTagName.trim() + " ", "").replace("/>", "").trim();
			}
			int iEndPos = sXml.indexOf("</" + sTagName.trim() + ">");
			if(iEndPos < 0) return "";
			sValue = substring(sXml, iStartPos, iEndPos).replace("<" + sTagName.trim() + ">", "").trim();
		}catch(Exception e){
			return "";
		}
		try{
			// Every CDATA marker in the value is removed, including the spaced "] ]>" form.
			if(sValue.length() >= 9 && substring(sValue, 0, 9).equals("<![CDATA[")){
				sValue = sValue.replace("<![CDATA[", "");
				sValue = sValue.replace("]]>", "");
				sValue = sValue.replace("] ]>", "");
			}
		}catch(Exception e){
		}
		return sValue;
	}

	public static void ButtonBackgroundColorSet(Button button, int iColor) {
		// MULTIPLY tints the existing background by the color instead of replacing it.
		button.getBackground().setColorFilter(iColor, PorterDuff.Mode.MULTIPLY);
	}

	public static void SyncLock_() {
		// Waits without a timeout until the lock is free or already held by this thread.
		_lockSync.lock();
	}

	public static boolean SyncLockTry() {
		try{
			// Returns at once, true only when the lock was free or already held by this thread.
			return _lockSync.tryLock(0, TimeUnit.SECONDS);
		}catch(Exception e){
			return false;
		}
	}

	public static void SyncUnlock_() {
		try{
			// Unlocking from a thread that does not hold the lock throws
			// IllegalMonitorStateException, which is ignored.
			_lockSync.unlock();
		}catch(Exception e){
		}
	}

	// 내려받은 apk로 설치 화면을 연다. 파일이 없거나 열지 못하면 서버의 apk 주소를 연다.
	public static void InstallApk(Activity oThis, String sLocalApkPath, String sServerApkUrl) {
		try{
			File file = new File(sLocalApkPath);
			if(!file.exists()) throw new IOException(sLocalApkPath);
			// The Uri comes from a FileProvider with authority "<package>.fileprovider", which
			// must be declared for this path; read access is granted to the installer. Any
			// failure, including a missing file or provider, falls back to InstallApkMarket with
			// the server address.
			StartActivityWithNoErrorCheck(oThis, new Intent("android.intent.action.VIEW")
					.setDataAndType(androidx.core.content.FileProvider.getUriForFile(oThis, oThis.getPackageName() + ".fileprovider", file),
							"application/vnd.android.package-archive").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
		}catch(Exception e){
			InstallApkMarket(oThis, sServerApkUrl);
		}
	}

	public static void InstallApkLocal(Context oThis, String sApkUri) {
		// Opens an installer for an APK Uri string as given, through StartActivity's fallbacks.
		StartActivity(oThis, new Intent("android.intent.action.VIEW")
				.setDataAndType(Uri.parse(sApkUri), "application/vnd.android.package-archive"));
	}

	// 패키지 이름만 주면 마켓 주소로 바꾼다.
	public static void InstallApkMarket(Context oThis, String sPackageOrUri) {
		String sUri = sPackageOrUri.indexOf("://") < 0 ? "market://details?id=" + sPackageOrUri : sPackageOrUri;
		Intent intent = new Intent("android.intent.action.VIEW").setData(Uri.parse(sUri));
		try{
			StartActivity(oThis, intent);
		}catch(Exception e){
			MessageBoxAutoClose(oThis, e.getMessage());
		}
	}

	public static int GetIdFromName(Context oThis, String sName, String sPackageName) {
		// getIdentifier returns 0 when no view id of that name exists.
		return oThis.getResources().getIdentifier(sName, "id", sPackageName);
	}

	public static String GetString(Context oThis, int id) {
		// Throws for an unknown id.
		return oThis.getResources().getString(id);
	}

	public static String GetEditTextString(Activity thisact, int id) {
		// Throws if the id is missing or is not an EditText.
		return ((EditText)(thisact.findViewById(id))).getText().toString();
	}
	public static void EditTextCursorLastPositionSet(EditText et){
		// append("") then setSelection(length) puts the cursor after the last character; posting
		// lets it run after a pending setText.
		_EditTextCursorLastPositionSet_et = et;
		et.post(new Runnable() {		
			@Override
			public void run() {
				try{
					_EditTextCursorLastPositionSet_et.append("");
					_EditTextCursorLastPositionSet_et.setSelection(_EditTextCursorLastPositionSet_et.getText().length());
					_EditTextCursorLastPositionSet_et = null;
				}catch (Exception e) {
				}
			}
		});
	}

	/**
	 * A missing or wrong view is ignored.
	 */
	public static void EditTextSetText(Activity thisact,int id, String text) {
		EditText editText = null;
		try {
			editText =  (EditText)(thisact.findViewById(id));
			editText.setText(text);
		} catch (Exception e) {
		}
		
	}

	/**
	 * Empty string when the view is missing or not an EditText.
	 */
	public static String EditTextGetText(Activity thisact,int id) {
		EditText editText = null;
		try {
			editText =  (EditText)(thisact.findViewById(id));
			return editText.getText().toString();
		} catch (Exception e) {
		}
		return "";
	}
    
	public static void EditTextFocusAndShowInputPanel(EditText et) {
		// Simulates a tap at (0, 0) after 200 ms, which focuses the field and lets it open the
		// keypad; new Handler() binds to the calling thread's looper, so this must be called on a
		// thread that has one, normally the UI thread.
		_EditTextFocusAndShowInputPanel_et = et;
		
        new Handler().postDelayed(new Runnable() {
        	@Override
        	public void run() {
    			if(_EditTextFocusAndShowInputPanel_et == null) return;
    			

            	MotionEvent motionEvent = null;
            	
            	motionEvent = MotionEvent.obtain(
                	SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), 
                    MotionEvent.ACTION_DOWN, 
                    0, 0, 0);
				_EditTextFocusAndShowInputPanel_et.dispatchTouchEvent(motionEvent);
            	motionEvent = MotionEvent.obtain(
                	SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), 
                    MotionEvent.ACTION_UP, 
                    0, 0, 0);
				_EditTextFocusAndShowInputPanel_et.dispatchTouchEvent(motionEvent);
        		
				_EditTextFocusAndShowInputPanel_et = null;
        	}
        }, 200);
		
	}
	
	public static void TextViewChangeContentAutoHtml(final TextView tvTextForChangeAuto, final String sText1, final String sText2, long Blinking_SPEED){
		
		// end animation때마다 reverse로 다른 내용으로 변경하면서  애니메이션을 반복 계속 해준다.
		final Animation animation = new AlphaAnimation(1, 1);
		animation.setDuration(Blinking_SPEED);  //animation speed controller
		animation.setStartOffset(20);
		animation.setAnimationListener(new Animation.AnimationListener() {
	
			
		    @Override
		    public void onAnimationEnd(Animation animation) {
		    	// text1과 같으면 text2로 변경하고. 다르면 text1로 변경한다.

		    	String realText = fromHtml(sText1).toString(); // html일 경우 toString()함수를 이용해야 TextView.getText().toString할때 같게 됨.

		    	if(tvTextForChangeAuto.getText().toString().equals(realText) == true){
		    		tvTextForChangeAuto.setText(ToolsClass.fromHtml(sText2));
				}else {
		    		tvTextForChangeAuto.setText(ToolsClass.fromHtml(sText1));
				}
		    	
		    	
		    	tvTextForChangeAuto.	startAnimation(animation);		
		    }
		    @Override
		    public void onAnimationRepeat(Animation animation) {
		    }
		    @Override
		    public void onAnimationStart(Animation animation) {
		    }
		});
		tvTextForChangeAuto.clearAnimation();
		tvTextForChangeAuto.setAnimation(null);
		tvTextForChangeAuto.startAnimation(animation);
	}
	/**
	 * Plain-text version of the same alternating timer; the text is compared with sText1 exactly.
	 */
	public static void TextViewChangeContentAutoNoHtml(final TextView tvTextForChangeAuto, final String sText1, final String sText2, long Blinking_SPEED){
		
		final Animation animation = new AlphaAnimation(1, 1);
		animation.setDuration(Blinking_SPEED);  //animation speed controller
		animation.setStartOffset(20);
		animation.setAnimationListener(new Animation.AnimationListener() {
	
			
		    @Override
		    public void onAnimationEnd(Animation animation) {
		    	// text1과 같으면 text2로 변경하고. 다르면 text1로 변경한다.
		    	if(tvTextForChangeAuto.getText().toString().equals(sText1) == true){
		    		tvTextForChangeAuto.setText(sText2);
				}else
				{
			    	tvTextForChangeAuto.setText(sText1);
				}
		    	
		    	
		    	tvTextForChangeAuto.	startAnimation(animation);		
		    }
		    @Override
		    public void onAnimationRepeat(Animation animation) {
		    }
		    @Override
		    public void onAnimationStart(Animation animation) {
		    }
		});
		tvTextForChangeAuto.clearAnimation();
		tvTextForChangeAuto.setAnimation(null);
		tvTextForChangeAuto.startAnimation(animation);
	}
	public static void TextViewBlinking(TextView tvTextForBlinking){
		TextViewBlinking(tvTextForBlinking, 500);
	}
	/**
	 * Fades between invisible and visible over Blinking_SPEED ms each way, reversing without end
	 * until the animation is cleared.
	 */
	public static void TextViewBlinking(TextView tvTextForBlinking,long Blinking_SPEED){
		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(Blinking_SPEED);  //animation speed controller
		animation.setStartOffset(20);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(Animation.INFINITE);
		tvTextForBlinking.startAnimation(animation);
	}

	/**
	 * Formats the long with String.valueOf before setting it.
	 */
	public static void TextViewSet(Activity thisact,int id, long lValue) {
		TextViewSet(thisact, id, String.valueOf(lValue));
	}

	public static void TextViewSet(Activity thisact,int id, int iValue) {
		TextViewSet(thisact, id, String.valueOf(iValue));
	}
	/**
	 * A missing or wrong view is ignored.
	 */
	public static void TextViewSet(Activity thisact,int id, String sText) {
		TextView txtView = null;
		try {
			txtView =  (TextView)(thisact.findViewById(id));
			txtView.setText(sText);
		} catch (Exception e) {
		}
	}
	/**
	 * A missing CheckBox is skipped; a wrong view type throws inside the try and is ignored.
	 */
	public static void CheckBoxCheckedSet(Activity thisact,int id, boolean bUseChecked) {
		CheckBox checkBox = null;
		try {
			checkBox =  (CheckBox)(thisact.findViewById(id));
			if( checkBox != null ) checkBox.setChecked(bUseChecked);
		} catch (Exception e) {
		}
	}
    
	/**
	 * A missing view or an unchecked box gives false; a view of another type throws inside the try
	 * and falls through to true.
	 */
	public static boolean CheckBoxIsChecked(Activity thisact, int id) {
		CheckBox checkBox = null;
		try {
			checkBox =  (CheckBox)(thisact.findViewById(id));
			if( checkBox == null ) return false;
			if( !checkBox.isChecked() ) return false;
		} catch (Exception e) {
		}
		return true;
	}
	/**
	 * Empty string when the view is missing or not a TextView.
	 */
	public static String TextViewGet(Activity thisact, int id) {
		TextView txtView = null;
		try {
			txtView =  (TextView)(thisact.findViewById(id));
			if( txtView != null ) return txtView.getText().toString();
		} catch (Exception e) {
		}
		return "";
	}     
    
	/**
	 * Same as Num2CommaString for a string.
	 */
	public static String NumString2CommaString(String sNum) {
		return Num2CommaString(sNum);
	}


	/**
	 * Commas are removed and ToLong keeps digits, signs and dots and truncates: "1,234.9" gives
	 * 1234 and then "1,234".
	 */
	public static String Num2CommaString(String sNum) {
		return Num2CommaString(ToLong(sNum.replace(",", "")));
	}

	/**
	 * The pattern groups by threes, and grouping repeats past the written pattern: 1234567 gives
	 * "1,234,567".
	 */
	public static String Num2CommaString(long lNum) {
		DecimalFormat myFormatter = new DecimalFormat("###,###,###,###");
		return myFormatter.format(lNum);
	}	
	public static String Num2CommaString(int iNum) {
		DecimalFormat myFormatter = new DecimalFormat("###,###,###,###");
		return myFormatter.format(iNum);
	}
	/**
	 * The pattern has no fraction digits, so values round half-even: 1234.5 gives "1,234".
	 */
	public static String Num2CommaString(float fNum) {
		DecimalFormat myFormatter = new DecimalFormat("###,###,###,###");
		return myFormatter.format(fNum);
	}

	public static String Num2CommaString(double dNum) {

		DecimalFormat myFormatter = new DecimalFormat("###,###,###,###");
		return myFormatter.format(dNum);
	}	
	
	/**
	 * Keeps only the characters 0 to 9: "010-12 34" gives "0101234".
	 */
	public static  String GetDigitOnly(String sStr, String sStrIfEmptyThenUseThis){
		
		String sChar;
		String sStr2 = "";
		int length = sStr.length();
		for (int i = 0; i < length; i++) {
			sChar = ToolsClass.substring(sStr,i,i+1);
			
			if(sChar.compareTo("0")>= 0 && sChar.compareTo("9") <= 0){
				sStr2 += sChar;
			}
		}
		
		return sStr2;
	}
	public static  String GetDigitOnly(String sStr){
		return GetDigitOnly(sStr,sStr);
	}
	/**
	 * Keeps complete Hangul syllables, Latin letters, digits, ".", "+", "-", the backtick split
	 * marker, commas and spaces, and turns every other character, including standalone consonants,
	 * into a space: "A/B" becomes "A B".
	 */
	public static  String _TTS_CleanCharater(String sStr){
		
		String sChar;
		String sStr2 = "";
		int length = sStr.length();
		for (int i = 0; i < length; i++) {
			sChar = ToolsClass.substring(sStr,i,i+1);
			if(sChar.compareTo("가")>= 0 && sChar.compareTo("힣")<= 0 ){
				sStr2 += sChar;
			}else if(((sChar.compareToIgnoreCase("a")>= 0 && sChar.compareToIgnoreCase("z") <= 0))){
				sStr2 += sChar;
			}else if(
				(sChar.compareTo("0")>= 0 && sChar.compareTo("9") <= 0)
					|| sChar.equals(".")
					|| sChar.equals("+")
					|| sChar.equals("-")
				){
				sStr2 += sChar;
			}else if(
					sChar.equals("`")
					|| sChar.equals(",")
					|| sChar.equals(" ")
				){
					sStr2 += sChar;
			}else{
				sStr2 += " ";
			}
		}
		
		return sStr2;
	}
	
	/**
	 * Keeps digits, signs and dots for the To parsers: "-1,234.5원" gives "-1234.5".
	 */
	public static  String GetDigitSignDotOnly(String sStr, String sStrIfEmptyThenUseThis){
		
		String sChar;
		String sStr2 = "";
		int length = sStr.length();
		for (int i = 0; i < length; i++) {
			sChar = ToolsClass.substring(sStr,i,i+1);
			
			if(sChar.compareTo("0")>= 0 && sChar.compareTo("9") <= 0
				|| sChar.equals(".")
				|| sChar.equals("+")
				|| sChar.equals("-")
			){
				sStr2 += sChar;
			}
		}
		
		return sStr2;
	}
	public static  String GetDigitSignDotOnly(String sStr){
		return GetDigitSignDotOnly(sStr,sStr);
	}
	public static String substring(String sStr, int iStartPos){
		// Returns an empty string instead of throwing when iStartPos is past the end or negative.
		int iLen = sStr.length();
	
		if(iLen < iStartPos){
			return "";
		}
		try{
			return sStr.substring(iStartPos);
		}catch(Exception e){
			return "";
		}
	}
	/**
	 * Clamps instead of throwing: negative positions become 0 and an end past the length becomes
	 * the length; an empty range gives an empty string. substring("abc", 1, 10) gives "bc".
	 */
	public static String substring(String sStr, int iStartPos, int iEndPos){
		
		int iLen = sStr.length();
		if (iStartPos < 0)
			iStartPos = 0;
		if (iEndPos < 0)
			iEndPos = 0;
	
		if(iLen < iStartPos) return "";
		if(iLen < iEndPos) iEndPos = sStr.length();
		if(iEndPos <= iStartPos) return "";
		
		
		try{
			return sStr.substring(iStartPos, iEndPos);
		}catch(Exception e){
			return "";
		}
		
	}

	// 앞에서 iLen 글자까지 (DB 컬럼 길이에 맞춰 자를 때)
	public static String StringLeft(String sStr, int iLen){
		// Counts in UTF-16 units, and a negative length gives an empty string.
		if(sStr == null) return "";
		return substring(sStr, 0, iLen);
	}

	// 두 칸 이상 이어진 공백을 한 칸으로 줄이고 앞뒤 공백을 없앤다.
	public static String StringRemoveSpace2Trim(String sStr){
		// Only runs of spaces are collapsed; tabs and newlines are kept.
		return sStr.replaceAll(" {2,}", " ").trim();
	}
	// 전화번호를 번호그룹형태로 바꾸기.
	public static String TelNormalize(String sTr) {
		sTr = ToolsClass.GetDigitOnly(sTr);
		if(sTr.length() < 4){ return sTr;};
		
		if(ToolsClass.substring(sTr,0,1).equals("0") != true){
			// 앞자리 0이 없는 번호는 국번과 번호로 나눈다.
			if(5 <= sTr.length() &&  sTr.length() <= 7)
				return ToolsClass.substring(sTr,0,4) + "-" + ToolsClass.substring(sTr,4);
            else if(sTr.length() >= 7 && 8 >= sTr.length()) // 8자리이면 4자리 국번과 4자리 번호
				return ToolsClass.substring(sTr , 0, sTr.length() - 4) + "-" + ToolsClass.substring(sTr , sTr.length() - 4);
		}else{
			// "0212345678" gives "02-" plus TelNormalize("12345678"), which splits as "1234-5678",
			// so "02-1234-5678".
			if(ToolsClass.substring(sTr , 0, 2).equals("02")){ // 2자리 지역번호 02
				return "02-" + TelNormalize(ToolsClass.substring(sTr,2));
			}
			else if(ToolsClass.substring(sTr, 0, 3).equals("050") == false){ // 3자리 지역번호
				// Any other prefix starting with 0 except 050 takes three digits: "01012345678"
				// gives "010-" plus "1234-5678".
				return ToolsClass.substring(sTr , 0, 3) + "-" + TelNormalize(ToolsClass.substring(sTr , 3));
			}else{
                // For "05012345678" the first four digits form the prefix: "0501-" plus
                // TelNormalize("2345678"), which splits four and the rest as "2345-678".
                if(sTr.length() == 4)
                {
                    return sTr;
                }else{
                    // 050 + xxxx + xxxx 이다.
                    return ToolsClass.substring(sTr , 0, 4) + "-" + TelNormalize(ToolsClass.substring(sTr , 4));
                }
			}
		}
		
		return sTr;
	}
	
	/**
	 * Strips everything but digits, signs and dots, parses as double and truncates toward zero:
	 * "1,234.9원" gives 1234; empty or malformed text such as "1.2.3" gives 0. Passing through
	 * double loses precision above 2^53.
	 */
	public static long ToLong(String sStr){
		try{
			return (long)Double.parseDouble(ToolsClass.GetDigitSignDotOnly(sStr));
		}catch(Exception e){
			return 0;
		}
	}
	/**
	 * Same cleaning; values beyond the int range are clamped by the double-to-int cast, so
	 * "99999999999" gives 2147483647.
	 */
	public static int ToInt(String sStr){
		try{		
			return (int)Double.parseDouble(ToolsClass.GetDigitSignDotOnly(sStr));
		}catch(Exception e){
			return 0;
		}
	}
	/**
	 * Same cleaning parsed as float; 0 on malformed input.
	 */
	public static float ToFloat(String sStr) {
		try{		
			return (float)Float.parseFloat(ToolsClass.GetDigitSignDotOnly(sStr));
		}catch(Exception e){
			return 0;
		}		
	}    
	/**
	 * Same cleaning parsed as double; 0 on malformed input.
	 */
	public static double ToDouble(String sStr) {
		try{		
			return (double)Double.parseDouble(ToolsClass.GetDigitSignDotOnly(sStr));
		}catch(Exception e){
			return 0;
		}		
	}     
	/**
	 * BigDecimal keeps the exact decimal text, so "12.30" keeps scale 2; 0 on malformed input.
	 */
	public static BigDecimal ToBigDecimal(String sStr) {
		try{		
			return new BigDecimal(ToolsClass.GetDigitSignDotOnly(sStr));
		}catch(Exception e){
			return new BigDecimal(0);
		}		
	}   
	/**
	 * Null-safe finish that swallows any exception.
	 */
	public static void finish(Activity thisact) {
		try {
			if(thisact != null){
				thisact.finish();
			}
		} catch (Exception e) {
		}
	}       
	/**
	 * Used by the polling loops; an interrupt ends the sleep early and is ignored.
	 */
	public static void Sleep(long lSleepMs){
		try {
			Thread.sleep(lSleepMs);
		} catch (InterruptedException e) {
		}
	}	
	/**
	 * Returns 0, transparent, when the background is not a plain ColorDrawable.
	 */
	public static int ViewGetBackgroundColor(View view) {

	    Drawable background=view.getBackground();
	    if(background instanceof ColorDrawable)
	        return ((ColorDrawable)background).getColor();
	    else
	        return 0;
	}
	/**
	 * Writes left, top, right and bottom in screen pixels into the caller's array, as many as fit:
	 * a 100×50 view at (10, 20) gives {10, 20, 110, 70}.
	 */
	public static boolean ViewGetScreenPosition(View view, int[] a_iLocationCrop) {
		int[] iLocation = new int[4];
		try{
			view.getLocationOnScreen(iLocation);
			iLocation[2] = iLocation[0] + view.getWidth();
			iLocation[3] = iLocation[1] + view.getHeight();
			System.arraycopy(iLocation, 0, a_iLocationCrop, 0, Math.min(iLocation.length, a_iLocationCrop.length));
		}catch (Exception e) {
			return false;
		}
		
		return true;
	}  
	/**
	 * Values are set as pixels on the existing MarginLayoutParams, a negative value leaving that
	 * margin alone; no requestLayout is issued, so the change shows on the next layout pass.
	 */
	public static void ViewSetMarginDp(View view,int iLeft, int iTop, int iRight, int iBottom){
		try {
			if(iLeft >= 0)((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = iLeft;
			if(iTop >= 0)((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = iTop;
			if(iRight >= 0)((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = iRight;
			if(iBottom >= 0)((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = iBottom;
		}catch (Exception e) {
		}
	}
	/**
	 * Negative values leave that dimension alone, so MATCH_PARENT (-1) and WRAP_CONTENT (-2)
	 * cannot be set here.
	 */
	public static void ViewSetWidthHeightPixel(View view,int iWidth, int iHeight){
		try {
			if(iWidth >= 0)view.getLayoutParams().width = iWidth;
			if(iHeight >= 0)view.getLayoutParams().height = iHeight;
		}catch (Exception e) {
		}		
	}
	
	/**
	 * Returns the pixel size of a dimension resource, rounded; 0 when the id is unknown.
	 */
	public static int PixelToDp(Activity activity, int iPixcelId){
		int dp = 0;

		try{
			dp = (int)activity.getResources().getDimensionPixelSize(iPixcelId);
		}catch (Exception e) {
			dp = 0;
		}

		return dp;
	}
	/**
	 * dp times density, truncated: 10 dp at density 2.625 gives 26.
	 */
	public static int DpToPixel(Activity activity, int dp){
		float px = 0;
		try{
		     px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)dp, activity.getResources().getDisplayMetrics());
		}catch (Exception e) {
     		px = 0;
		}
	     
		return (int)px;
	}   
	/**
	 * Only the positive "종료" button reaches dialogEndProgram's exit call.
	 */
	public static void EndProgramAsk(Activity activity) {
	    _oEndProgramActivityStore = activity;
	    MessageBoxSelect12(_oEndProgramActivityStore, dialogEndProgram, "종료확인" , "종료하겠습니까?" , "종료", "취소");
	    
	}
	/**
	 * Finishes the parent chain of a child activity from the nearest parent upward, then the
	 * activity itself; an activity without a parent is just finished.
	 */
	public static void ActivityCloseAll_(Activity activity){
		 try{
			 if (activity != null){
     				 Activity actTmp = null, actTmpNext = null;
     			        try      {
     			        	actTmp = activity.getParent();       
     			            if (actTmp == null) {         
     			               activity.finish();              
     			               return;                  
     			            }       
     			        } catch (Exception e1) {            
     			            return;                     
     			        } 
     			       	boolean bRepeat = true;
     			        // The loop ends when getParent or finish throws, as calling getParent on
     			        // the null past the top of the chain does.
     			        while (bRepeat) {                       
     			            actTmpNext = null;              
     			            try {                           
     			               actTmpNext = actTmp.getParent(); 
     			            } catch (Exception e1) {        
     			               break;                       
     			            }                               
     			            try {                           
     			               actTmp.finish(); 
     			               actTmp = actTmpNext;         
     			            } catch (Exception e2) {        
     			                actTmp = actTmpNext;
     			                bRepeat = false;
     			            }                               
     			        }       
						activity.finish();	
			 }
		 }catch (Exception e1) {            
			    return;                     
		 } 
	}	
	/**
	 * Starts the home screen launcher; the app stays alive in the background.
	 */
	public static void GoHomeScreen(Context oThis) {
		Intent i = new Intent("android.intent.action.MAIN");
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.addCategory(Intent.CATEGORY_HOME);
		oThis.startActivity(i);
	}	
	/**
	 * Releases the wake lock, starts a watcher thread that calls restartPackage once this process
	 * drops to background importance, stops this app's running services, sends the home intent,
	 * schedules three more restartPackage calls at 1, 2 and 3 s, and finally ends the process with
	 * System.exit(0).
	 */
	public static void EndProgram(Context oThis){
		if( oThis == null ) return;
        try {
        	StayAliveCpu(oThis, false);
        	
			if(ToolsClass.ToInt(Build.VERSION.SDK) < 8){
				ActivityManager activityManager = (ActivityManager) oThis.getSystemService(Context.ACTIVITY_SERVICE);
				activityManager.restartPackage(oThis.getPackageName());
			}else{
				final Thread waitThread = new Thread(new Runnable() {
				    public void run(){
				        final ActivityManager activityManager = (ActivityManager) oThis.getSystemService(Context.ACTIVITY_SERVICE);
				        final String processName = oThis.getApplicationInfo().processName;
				        // 내 프로세스가 백그라운드가 되면 종료한다.
				        while(true){
				            final List<ActivityManager.RunningAppProcessInfo> proceses = activityManager.getRunningAppProcesses();
				            if(proceses == null) break;
				            // The watcher loops without sleeping and calls yield after finding its
				            // own entry.
				            for(final ActivityManager.RunningAppProcessInfo process : proceses){
				                if(process.processName.equals(processName)){
				                    if(process.importance>=ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
				                    	 activityManager.restartPackage(oThis.getPackageName());
				                    Thread.yield();
				                    break;
				                }
				            }
				        }
				    }
				}, "Process Killer");
				waitThread.start();
			}
			
			// 서비스 중단하기
			String sPackageName = InfoGetPackageName(oThis);
			// Get a handle to the Activity Manager
			final ActivityManager	activityManager = (ActivityManager)oThis.getSystemService(Context.ACTIVITY_SERVICE);
			// Get the list of running services
			List<ActivityManager.RunningServiceInfo> serviceListInfo = activityManager.getRunningServices(1000);
			// Cycle through to look for your particular service
			for (ActivityManager.RunningServiceInfo serviceInfo : serviceListInfo) {
				// A service counts as this app's when its process name contains the package name
				// or its pid equals this process's pid.
				if (serviceInfo.process.indexOf(sPackageName) >= 0) {
					Intent mIntent = new Intent();
					mIntent.setComponent(serviceInfo.service);
					oThis.stopService(mIntent);
				} else {
					
					// 내 프로세스에서 실행 중인 서비스도 중단한다.
					if (serviceInfo.pid == android.os.Process.myPid()) {
						Intent mIntent = new Intent();
						mIntent.setComponent(serviceInfo.service);
						oThis.stopService(mIntent);
					}
					
					
				}
			}
			
			Intent i = new Intent("android.intent.action.MAIN");
			i.addCategory(Intent.CATEGORY_DEFAULT);
			i.addCategory(Intent.CATEGORY_HOME);
			oThis.startActivity(i);

			// new Handler() binds to the calling thread's looper, so EndProgram must run on a
			// thread that has one, normally the UI thread.
			new Handler().postDelayed(new Runnable() {
	    	        @Override
	    	        public void run()
	    	        {
						activityManager.restartPackage(oThis.getPackageName());
	    	        }
	    	    },1000);
			new Handler().postDelayed(new Runnable() {
	    	        @Override
	    	        public void run()
	    	        {
						activityManager.restartPackage(oThis.getPackageName());
	    	        }
	    	    },2000);
		
			new Handler().postDelayed(new Runnable() {
			        @Override
			        public void run()
			        {
						activityManager.restartPackage(oThis.getPackageName());
						StayAliveCpu(oThis, false);
			        }
			    },3000);
    				
		} catch (Exception e) {
		}
		System.exit(0);
	}
}
