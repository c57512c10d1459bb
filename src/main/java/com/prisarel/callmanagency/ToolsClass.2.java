package com.prisarel.callmanagency;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ToolsClass {

    /**
     * Shared no-op listener for boxes whose only button just closes them.
     */
    private static DialogInterface.OnClickListener _dialogClickListenerMessageBoxOk = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    /**
     * Receives the chosen item, or an empty string when the cancel button is pressed.
     */
    public interface OnStringSelectedListener {
        void onStringSelected(String selectedValue);
    }




    public static boolean RunOtherProgram(Context context, String sPkgName, String sLoadClassName, String sParentName2, String sParentName) {
        if (sPkgName.equals("")) {
            return false;
        }
        Intent i = null;
        try {
            if (sLoadClassName.equals("")) {
                // 딱딱 별 실행
                i = context.getPackageManager().getLaunchIntentForPackage(sPkgName);
                // getLaunchIntentForPackage returns null when the package has no launcher entry,
                // so this call then throws and the catch reports the app as not installed.
                i.setFlags(0);
            } else {
                i = new Intent();
                // A class name that already contains the package, or has a dot after its first
                // character, is used as is. Otherwise the package is prefixed: "Main" in "com.x.y"
                // becomes "com.x.y.Main".
                if (sLoadClassName.indexOf(sPkgName) >= 0) {
                    i.setClassName(sPkgName, sLoadClassName);
                } else if (sLoadClassName.indexOf(".") > 0) {
                    i.setClassName(sPkgName, sLoadClassName);
                } else {
                    i.setClassName(sPkgName, sPkgName + "." + sLoadClassName);
                }
            }
            // The extra is added only when a key is given, and the value may be any string.
            if (sParentName2.equals("") == false) {
                i.putExtra(sParentName2, sParentName);
            }
            i.setFlags(0);
            StartActivityWithNoErrorCheck(context, i);
        } catch (Exception e) {
            if (i == null) {
                Toast_makeText(context, "App " + sPkgName.replace("leadcall", "l") + " not installed or problem exists\n" + e.getMessage(), Toast.LENGTH_LONG);
                return false;
            }
            // If the first start throws, it is retried once with FLAG_ACTIVITY_NEW_TASK, which a
            // start from a non-Activity context needs.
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

    public static void Toast_makeText(Context oThis, String sMessage, int iDuration) {
        try {
            // Posting to the main looper lets this be called from any thread. Even a zero delay
            // queues the toast behind the current main-thread message. Failures are swallowed.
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
                // Unlike the String variant, there is no dotted-name branch here, so "ui.Main" in
                // "com.x.y" becomes "com.x.y.ui.Main".
                if (sLoadClassName.indexOf(sPkgName) >= 0) {
                    i.setClassName(sPkgName, sLoadClassName);
                } else {
                    i.setClassName(sPkgName, sPkgName + "." + sLoadClassName);
                }
            }
            if (sParentName2.equals("") == false) {
                i.putExtra(sParentName2, aByteData);
            }
            StartActivity(context, i);
        } catch (Exception e) {
            if (i == null) {
                Toast_makeText(context, "App " + sPkgName.replace("leadcall", "l") + " not installed\n" + e.getMessage(), Toast.LENGTH_LONG);
                return false;
            }
            try {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                StartActivity(context, i);
            } catch (Exception e1) {
                Toast_makeText(context, "App " + sPkgName.replace("leadcall", "l") + " not installed or problem exists\n" + e1.getMessage(), Toast.LENGTH_LONG);
                return false;
            }
        }
        return true;
    }

    static Dialog       _pdWaitBox                      = null;
    static Activity _oWaitBoxActivityStore = null;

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
                            // Any earlier box is dismissed first, because only one static box is
                            // tracked and a box left behind could no longer be closed.
                            WaitboxClose();
                            _pdWaitBox = new Dialog(oThis);

                            _pdWaitBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            _pdWaitBox.setContentView(R.layout.dialog_waitbox);

                            if (_pdWaitBox.getWindow() != null) {
                                _pdWaitBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                _pdWaitBox.getWindow().setGravity(Gravity.CENTER);
                            }

                            // The WaitboxClose call above runs at once on the UI thread and clears
                            // the stored activity when an old box existed, so it must be stored
                            // again here for later updates and closes.
                            _oWaitBoxActivityStore = oThis;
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

    public static void WaitboxUpdate(final Activity oThis, final String sTitle, final String sComment) {
        if(oThis==null){
            return;
        }
        try {
            // Returns early when no box is showing, so an update never creates a box.
            if (_pdWaitBox == null || !_pdWaitBox.isShowing()) {
                return;
            }

            // UI 스레드에서만 실행
            oThis.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Checked again on the UI thread, because the box may have been closed
                        // between the first check and this runnable.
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
            // If posting the update fails, a fresh box is shown with the same texts instead.
            WaitboxShow(oThis, sTitle, sComment);
            return;
        }
        Sleep(0);
    }

    public static void WaitboxUpdate(String sTitle, String sComment) {
        if(_oWaitBoxActivityStore ==null){
            return;
        }
        WaitboxUpdate(_oWaitBoxActivityStore, sTitle, sComment);
    }

    public static void WaitboxClose() {

        try {
            // Does nothing when the stored activity is finishing or destroyed. The references are
            // cleared only after a box has actually been dismissed.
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


    private static boolean      _bMessageBoxCloseBeforeShowFlag = false;// 토스트 중첩 막기 플레그
    private static Toast        _toast                          = null;
    public static void          MessageBoxCloseBeforeShowSet(boolean bSet){
        _bMessageBoxCloseBeforeShowFlag = bSet;
    }
    private static void         MessageBoxAutoCloseMain(final Context oThis, final String sMessage, final int iDuration, final int iIncreaseTimeMs) {
        try{

            Handler handler= new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        // When the flag is set, the previous toast is cancelled so toasts replace
                        // each other instead of queuing.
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
            // Stops only after the entry that pushes iCount past iCheckSize, so iCheckSize 2
            // compares three entries. Zero or less compares all. The sizes must still match in
            // full, and order matters, since the maps are walked side by side.
            if(iCheckSize>0 && iCheckSize < iCount++){
                break;
            }
        }
        // 모든 요소가 같으면 true
        return true;
    }


    public static void MessageBoxAutoClose(Context oThis, String sMessage) {
        MessageBoxAutoClose(oThis, sMessage, 0);
    }

    public static void MessageBoxAutoClose(Context oThis, String sMessage, int iIncreaseTimeMs) {
        MessageBoxAutoCloseMain(oThis, sMessage, Toast.LENGTH_LONG, iIncreaseTimeMs);
    }

    public static void MessageBoxAutoCloseShort(Context oThis, String sMessage) {
        MessageBoxAutoCloseShort(oThis, sMessage, 0);
    }

    public static void MessageBoxAutoCloseShort(Context oThis, String sMessage, int iIncreaseTimeMs) {
        MessageBoxAutoCloseMain(oThis, sMessage, Toast.LENGTH_SHORT, iIncreaseTimeMs);
    }

    public static void MessageBoxAutoClose(Context oThis, int iResourceID) {
        MessageBoxAutoClose(oThis, iResourceID, 0);
    }

    public static void MessageBoxAutoClose(Context oThis, int iResourceID, int iIncreaseTimeMs) {
        MessageBoxAutoClose(oThis, GetString(oThis, iResourceID), iIncreaseTimeMs);
    }

    public static void MessageBoxOk(Activity oThis, DialogInterface.OnClickListener pDo, String sTitle, String sMessage, String sOk) {
        MessageBoxSelect12(oThis, pDo, sTitle, sMessage, sOk, "");
    }

    public static void MessageBoxShow(Activity oThis, String sTitle, String sMessage, String sOk) {
        MessageBoxSelect12(oThis, _dialogClickListenerMessageBoxOk, sTitle, sMessage, sOk, "");
    }

    public static void MessageBoxSelectList(Context context, String sTitle, String sCancelOverrideText, ArrayList<String> aDataList, final OnStringSelectedListener pDo) {
        AlertDialog.Builder  builder  = new AlertDialog.Builder(context);
        // An empty title falls back to a default prompt. A null title or cancel text would throw
        // here.
        if(sTitle.equals("")){
            builder.setTitle("선택 해 주십시오");
        }else {
            builder.setTitle(sTitle);
        }
        final List<String> itemList = aDataList;
        builder.setItems(itemList.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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


    private static CharSequence [] _MessageBoxSelectList_itemsListSelect=null;
    public static void MessageBoxSelectList(Context context, String sTitle, final TextView pDo, String[] aDataList) {
        MessageBoxSelectList(context, sTitle, pDo, Arrays.asList(aDataList));
    }

    public static void MessageBoxSelectList(Context context, String sTitle, final TextView tvObj, List<String> aDataList) {
        MessageBoxSelectList(context, sTitle, tvObj, aDataList, null);
    }

    public static void MessageBoxSelectList(Context context, String sTitle, final TextView tvObj, List<String> aDataList, DialogInterface.OnDismissListener pDismissDo) {
        _MessageBoxSelectList_itemsListSelect = aDataList.toArray(new CharSequence[aDataList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(sTitle);
        builder.setItems(_MessageBoxSelectList_itemsListSelect, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // With no target view the click does nothing, but the dialog still closes through
                // the list's own handling.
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
        // The dismiss listener is attached only when given, and it fires however the dialog
        // closes.
        if(pDismissDo!=null){
            alertDialog.setOnDismissListener(pDismissDo);
        }
        alertDialog.show();
    }

    private static long         _lMessageBoxSelect12LastCallTick=0;
    private static DialogInterface.OnClickListener MessageBoxSelect12dialogClickListenerOriginal = null;
    private static boolean bMessageBoxSelect12EnableClickFlag = false;

    /**
     * Converts dp to whole pixels, for example 26 dp at density 3 gives 78 px. With no context the
     * dp value is returned unscaled.
     */
    private static int dpToPx(Context context, float dp) {
        if (context == null) return (int) dp;
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    private static Drawable createModernButtonDrawable(int backgroundColor, int rippleColor, float radius) {
        GradientDrawable rippleContent = new GradientDrawable();
        rippleContent.setColor(backgroundColor);
        rippleContent.setCornerRadius(radius);

        ColorStateList rippleColors = ColorStateList.valueOf(rippleColor);
        return new RippleDrawable(rippleColors, rippleContent, rippleContent);
    }

    public static void MessageBoxSelect12(final Activity oThis, final DialogInterface.OnClickListener pDo1, final String sTitle, final String sMessage, final String sSelect1, final String sSelect2) {
        if (oThis == null || oThis.isFinishing() || oThis.isDestroyed()) return;

        // The lambda looks the activity up again through this reference and re-checks its state,
        // since it may have finished before the UI thread runs this.
        WeakReference<Activity> weakActivity = new WeakReference<>(oThis);
        oThis.runOnUiThread(() -> {
            long lTickCheck = GetDateLongNow();
            // 1초 이내 중복 호출 무시
            if (lTickCheck - _lMessageBoxSelect12LastCallTick < 1000L) {
                return;
            }
            _lMessageBoxSelect12LastCallTick = lTickCheck;

            try {
                Activity activity = weakActivity.get();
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

                // A whitespace-only title is hidden, while the message below is not trimmed, so a
                // whitespace-only message still takes space.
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

                    // The message is wrapped in a scroll view so that long text keeps the buttons
                    // reachable.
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

                // Without a second label only the positive button is shown, at full width.
                boolean hasTwoButtons = sSelect2 != null && !sSelect2.trim().isEmpty();
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(contentLayout);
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
                    negativeButton.setStateListAnimator(null);

                    // Width 0 with weight 1 splits the row equally between the buttons, and the
                    // negative button is added first so it sits on the left.
                    LinearLayout.LayoutParams negativeParams = new LinearLayout.LayoutParams(0, buttonHeight, 1f);
                    negativeParams.rightMargin = dpToPx(activity, 8);
                    buttonLayout.addView(negativeButton, negativeParams);

                    negativeButton.setOnClickListener(view -> {
                        if (bMessageBoxSelect12EnableClickFlag) {
                            // Clicks go through the shared MessageBoxSelect12dialogClickListener,
                            // not pDo1 directly. pDo1 is reached only through the static field set
                            // above, so the latest box decides which listener that field holds.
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
                // Checked again right before show, since showing on a finishing activity throws.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Window dialogWindow = dialog.getWindow();
                    if (dialogWindow != null) {
                        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialogWindow.setElevation(0);
                        if (dialogWindow.getDecorView() != null) {
                            dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
                        }
                        // Width is 90% of the screen, capped at 440 dp. At 1080 px and density 3
                        // that is min(972, 1320) = 972 px. At 2560 px and density 2 it is
                        // min(2304, 880) = 880 px.
                        int maxWidth = Math.min(
                                (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.90f),
                                dpToPx(activity, 440)
                        );
                        dialogWindow.setLayout(maxWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                    dialog.show();
                }
            } catch (Exception e) {
                // Any failure while building the box is reported as a toast instead.
                MessageBoxAutoClose(oThis, "에러:" + e.getMessage());
            }
        });
    }
    /**
     * No-op listener, because the announcement needs only acknowledging.
     */
    private static DialogInterface.OnClickListener _dialogClickListenerAnnounceDo = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    public static void MessageAnnounce(Activity oThis, String sMessage) {
        int  iVerFile  = InfoGetVersionCode(oThis);
        // The last announced version code is stored under "announcever", defaulting to 0. The box
        // appears whenever it differs from the installed code, including after a downgrade, and
        // then the new code is saved.
        int  iVerDB    = SharedPreferencesGet(oThis, "announcever", 0);
        if (iVerFile != iVerDB) {
            MessageBoxOk(oThis, _dialogClickListenerAnnounceDo, "업데이트 정보", iVerFile + ":" + sMessage, "확인");
            SharedPreferencesSet(oThis, "announcever", iVerFile);
        }
    }

    public static boolean DebugModeCheck(Context oThis) {
        if (oThis == null) {
            return false;
        }
        // True only when the installed app carries FLAG_DEBUGGABLE. A null context gives false.
        return (oThis.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int BatteryPercentage(Context oThis){
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver returns the last sticky battery broadcast without registering anything.
        Intent      intent      = oThis.getApplicationContext().registerReceiver(null, intentFilter);
        int         level       = intent.getIntExtra(BatteryManager.EXTRA_LEVEL,    -1);
        int         scale       = intent.getIntExtra(BatteryManager.EXTRA_SCALE,    -1);
        // The level is scaled by the float division, then truncated: 199 of 200 gives 99, not 100.
        float       batteryPct  = level / (float)scale;
        return (int)(batteryPct*100);
    }
}
