/*
 * Drives the main job screen, where a list sits under several overlays: two popup menus, a
 * worker-list panel, a bottom settings menu and an order view that can switch into a call-edit
 * mode. Clicks and async callbacks move between these overlays by setting _enumScreenStatus and
 * toggling view visibility, and _CloseAllPopUp is the shared reset that the order-view and
 * call-edit entry points run first. The four search fields share one debounce counter, so a
 * refresh runs only after typing in any of them has paused. Some steps write shared GlobalClass
 * and ChatToolsClass statics that other screens read.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class JobMainActivity extends Activity {

    private LinearLayout llPopUpMenuOrder;
    private LinearLayout llPopUpMenuIng;
    private TabHost _tabHost;
    private ListView lvMainList;
    private LinearLayout llJobMainWorkerListMenu;
    private LinearLayout llBottomMenuMain_;
    private Activity activity;
    /**
     * Records which overlay is in front; the click handlers and the order-view and call-edit entry
     * points set it.
     */
    private enum SCREENSTATUS { MAINLIST, POPUPORDER, POPUPING, ORDERVIEWMENU, CALLEDIT, WORKERLIST };
    private SCREENSTATUS _enumScreenStatus = SCREENSTATUS.MAINLIST;
    /**
     * Debounce counter shared by all four search fields: each keystroke adds one and schedules a
     * delayed decrement. Only the decrement that brings it back to zero triggers a refresh.
     */
    private int _iKeyInputWaiting = 0;
    /**
     * Passed to the worker search field in _InitEditBackPressed, so a listener assigned after that
     * call is never registered.
     */
    private ListenerEditText.KeyImeChange _funcKeyImeChange = null;

    private ListenerEditText _etWorkerListSearchWorkerInput;
    private ListenerEditText _etTopSearchListWorker;
    private ListenerEditText _etTopSearchListStore_;
    private ListenerEditText _etTopSearchListAddr;

    private LinearLayout llOrderView;
    /**
     * True only while the order view is in call-edit mode; _CloseAllPopUp clears it whenever
     * llOrderView exists.
     */
    private boolean _bCallEditMode = false;
    private LinearLayout llCallEditHeader;
    private TextView tvCallEditStatus;
    private TextView tvCallEditNotice;
    private LinearLayout llCallEditActions;
    private LinearLayout llOrderViewPromptCard;
    private LinearLayout llOrderViewYesNoRow;
    private LinearLayout llOrderViewBottomBar;
    private LinearLayout llCallEditBottomBar;
    private Button btnCallEditCancel;
    private Button btnCallEditPrimary;

    private Button btnShowOrder;

    /**
     * Returns to the main list and the map tab, then writes the job mode inside the ToolsClass
     * sync lock so readers using the same lock never see a partial update.
     */
    private void _OnClickEndButton() {
        _enumScreenStatus = SCREENSTATUS.MAINLIST;
        _ShowTabIngArrow();
        _tabHost.setCurrentTab(GlobalClass.GetTabIndexMap_(this));
        ToolsClass.SyncLock_();
        {
            GlobalClass.iCurJobMode_Sync = 4;
        }
        ToolsClass.SyncUnlock_();
        // Empty strings are passed for all three arguments after the mode change.
        _ScreenUpdate("", "", "");
    }
    /**
     * Clears the map screen's stored search keyword before opening it, so the map starts
     * unfiltered.
     */
    private void _OnClickViewMapButton() {
        _enumScreenStatus = SCREENSTATUS.MAINLIST;
        _ShowTabIngArrow();
        ViewMapActivity.SearchKeywordClear();
        Intent it = new Intent(this, ViewMapActivity.class);
        ToolsClass.StartActivityReorderNoAnimation(this, it);
    }
    /**
     * With unread chat messages it opens the room holding them, otherwise the setup screen; both
     * branches reset the screen status first.
     */
    private void _OnClickSetupButton() {
        _enumScreenStatus = SCREENSTATUS.MAINLIST;
        _ShowTabIngArrow();
        if(DataClass.iChatMessageUnreadCount > 0) {
            // Open the chat room with unread messages, or the setup screen if none is found
            ChatToolsClass.ChatGetMyUnreadMessageRoomIdAsync().thenAccept(newChatRoomIndex -> {
                // An empty room id means no room with unread messages was found, so setup opens
                // instead.
                if(newChatRoomIndex.equals("")) {
                    runOnUiThread(() -> {
                        Intent it = new Intent(this, SetupActivity.class);
                        ToolsClass.StartActivityReorderNoAnimation(this, it);
                    });
                } else {
                    ChatToolsClass.ChatGetRoomNameFromRoomIdAsync(newChatRoomIndex).thenAccept(currentRoomName -> runOnUiThread(() -> {
                        // The static room id and title are set before ChatActivity starts so that
                        // screen can read which room to show.
                        ChatToolsClass.sSelectedChatRoomId = newChatRoomIndex;
                        ChatToolsClass.sSelectedChatRoomTitle = currentRoomName;
                        Intent it = new Intent(this, ChatActivity.class);
                        ToolsClass.StartActivity(this, it);
                    }));
                }
            });
        } else {
            Intent it = new Intent(this, SetupActivity.class);
            ToolsClass.StartActivityReorderNoAnimation(this, it);
        }
    }

    /**
     * The button is disabled only for the length of the synchronous _ShowBottomMenu call and is
     * re-enabled as soon as it returns.
     */
    private void _OnClickShowOrderButton() {
        btnShowOrder.setEnabled(false);
        _ShowBottomMenu(this);
        btnShowOrder.setEnabled(true);
    }

    /**
     * Shows the bottom menu and then syncs its radio buttons and labels with the current global
     * settings; the activity argument is not read.
     */
    private void _ShowBottomMenu(Activity activity) {
        llBottomMenuMain_.setVisibility(View.VISIBLE);
        _ShowBottomMenuShowCurrentSetting();
    }
    private void _ShowBottomMenuShowCurrentSetting() {
        _ShowBottomMenuShowCurrentSettingOrder();
        _ShowBottomMenuShowCurrentSettingShareView();
    }
    /**
     * When viewing other agencies' calls is disabled, the whole share-view section is hidden and
     * the radio states are left untouched.
     */
    private void _ShowBottomMenuShowCurrentSettingShareView() {
        LinearLayout llShareViewLayout = (LinearLayout)findViewById(R.id.bottom_menu_shareview_setting_layout);
        RadioGroup rgShareViewWho = (RadioGroup)findViewById(R.id.bottom_menu_shareview_radio_layout);
        if(DataClass.bAgencyViewOtherAgencyCallDisabledFlag) {
            rgShareViewWho.setVisibility(View.GONE);
            llShareViewLayout.setVisibility(View.GONE);
        } else {
            rgShareViewWho.setVisibility(View.VISIBLE);
            RadioButton bottom_menu_shareview_all = (RadioButton)findViewById(R.id.bottom_menu_shareview_all);
            RadioButton bottom_menu_shareview_ours = (RadioButton)findViewById(R.id.bottom_menu_shareview_ours);
            RadioButton bottom_menu_shareview_others = (RadioButton)findViewById(R.id.bottom_menu_shareview_others);
            llShareViewLayout.setVisibility(View.VISIBLE);
            bottom_menu_shareview_ours.setVisibility(View.VISIBLE);
            bottom_menu_shareview_others.setVisibility(View.VISIBLE);
            // iShowSharingType 0, 1 and 2 select all, ours and others; any other value leaves the
            // three radios as they were.
            if (GlobalClass.iShowSharingType == 0) {
                bottom_menu_shareview_all.setChecked(true);
                bottom_menu_shareview_ours.setChecked(false);
                bottom_menu_shareview_others.setChecked(false);
            } else if (GlobalClass.iShowSharingType == 1) {
                bottom_menu_shareview_all.setChecked(false);
                bottom_menu_shareview_ours.setChecked(true);
                bottom_menu_shareview_others.setChecked(false);
            } else if (GlobalClass.iShowSharingType == 2) {
                bottom_menu_shareview_all.setChecked(false);
                bottom_menu_shareview_ours.setChecked(false);
                bottom_menu_shareview_others.setChecked(true);
            }
            {
                // The label only reports whether the other-agency names string is non-empty; it
                // does not list the names.
                TextView tvCurrentSetting = (TextView) findViewById(R.id.bottom_menu_shareview_setting_label);
                if (!GlobalClass.sShowSharingOtherAgencyNamesXml.equals("")) {
                    tvCurrentSetting.setText("사용중");
                } else {
                    tvCurrentSetting.setText("미사용");
                }
            }
        }
    }
    /**
     * bShowOrderRemainTimeOrderFlag_ picks the wording, remaining-time order or chronological
     * order, while bShowOldFirst picks which of the two radios is checked.
     */
    private void _ShowBottomMenuShowCurrentSettingOrder() {
        RadioButton bottom_menu_view_order_asc = (RadioButton)findViewById(R.id.bottom_menu_view_order_asc);
        RadioButton bottom_menu_view_order_desc = (RadioButton)findViewById(R.id.bottom_menu_view_order_desc);
        if(GlobalClass.bShowOrderRemainTimeOrderFlag_) {
            bottom_menu_view_order_asc.setText("시간적은순");
            bottom_menu_view_order_desc.setText("시간많은순");
        } else {
            bottom_menu_view_order_asc.setText("과거순");
            bottom_menu_view_order_desc.setText("최근순");
        }
        if (GlobalClass.bShowOldFirst) {
            bottom_menu_view_order_asc.setChecked(true);
            bottom_menu_view_order_desc.setChecked(false);
        } else {
            bottom_menu_view_order_asc.setChecked(false);
            bottom_menu_view_order_desc.setChecked(true);
        }
    }

    /**
     * activity is set before anything else so later code reading that field gets this instance.
     * The background task runs on the shared thread pool rather than the serial AsyncTask
     * executor.
     */
    private void _Init() {
        activity = this;
        new theAsyncThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GoodLuck");
        _InitButtonJobMain();
        // When no screen-always-on preference is stored, "1" is used as the default, and
        // StayAliveSet is called right after.
        GlobalClass.sScreenAlwaysOnFlag_ = ToolsClass.SharedPreferencesGet(this, "ScreenAlwaysOnFlag", "1");
        GlobalClass.StayAliveSet();
        ToolsClass.SetVolumeDeviceMusic(this);
        _InitEditBackPressed();
    }

    /**
     * Needs all four ListenerEditText fields already set; a null field makes the listener
     * registration throw NullPointerException.
     */
    private void _InitEditBackPressed() {
        _etWorkerListSearchWorkerInput.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Example: three keystrokes 200 ms apart raise the counter to 3. The first two timers
            // bring it to 2 and then 1, and the third reaches 0 and refreshes once, 1000 ms after
            // the last key.
            public void onTextChanged(CharSequence s, int start, int before, int count){
                _iKeyInputWaiting++;
                // new Handler() binds to the calling thread's looper; text callbacks arrive on the
                // main thread, so the counter is only touched there.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        _iKeyInputWaiting--;
                        // The clamp to zero keeps one extra decrement from leaving a negative
                        // count that would make the next keystroke refresh at once.
                        if (_iKeyInputWaiting <= 0) {
                            _iKeyInputWaiting = 0;
                            String currentWord = _etWorkerListSearchWorkerInput.getText().toString();
                            _RefreshWorkerListSearch(currentWord);
                        }
                    }
                }, 1000L);
            }
            public void afterTextChanged(Editable s) {}
        });
        _etWorkerListSearchWorkerInput.setKeyImeChangeListener(_funcKeyImeChange);
        // The three top search fields wait 1500 ms instead of 1000 ms, and because the counter is
        // shared, pending timers from any field hold off the refresh.
        _etTopSearchListWorker.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count){
                _iKeyInputWaiting++;
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        _iKeyInputWaiting--;
                        if(_iKeyInputWaiting <= 0) {
                            _iKeyInputWaiting = 0;
                            _TopSearchSetAndRefresh();
                        }
                    }
                }, 1500L);
            }
            public void afterTextChanged(Editable s) {}
        });
        _etTopSearchListStore_.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count){
                _iKeyInputWaiting++;
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        _iKeyInputWaiting--;
                        if(_iKeyInputWaiting <= 0) {
                            _iKeyInputWaiting = 0;
                            _TopSearchSetAndRefresh();
                        }
                    }
                }, 1500L);
            }
            public void afterTextChanged(Editable s) {}
        });
        _etTopSearchListAddr.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count){
                _iKeyInputWaiting++;
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        _iKeyInputWaiting--;
                        if(_iKeyInputWaiting <= 0) {
                            _iKeyInputWaiting = 0;
                            _TopSearchSetAndRefresh();
                        }
                    }
                }, 1500L);
            }
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Public with a View parameter so it can be bound as a layout onClick handler; it behaves
     * exactly like the back key.
     */
    public void onClickIngStoreName(View v) {
        onBackPressed();
    }

    private void _CloseAllPopUp() {
        _CloseAllPopUp(true);
    }

    /**
     * With closeOrderView false the order view stays visible, but call-edit mode is still reset,
     * which the order-view and call-edit entry points rely on.
     */
    private void _CloseAllPopUp(boolean closeOrderView) {
        Runnable closeTask = new Runnable() {
            @Override
            public void run() {
                // A task posted from a background thread may run after the activity is closing, so
                // it returns without touching views.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The visibility check has to come before the panel is hidden below; otherwise the
                // main list would never be restored.
                if (llJobMainWorkerListMenu != null && llJobMainWorkerListMenu.getVisibility() == View.VISIBLE) {
                    _ShowMainListLayout();
                }
                if (llJobMainWorkerListMenu != null) {
                    llJobMainWorkerListMenu.setVisibility(View.GONE);
                }
                if (llPopUpMenuOrder != null) {
                    llPopUpMenuOrder.setVisibility(View.GONE);
                }
                if (llPopUpMenuIng != null) {
                    llPopUpMenuIng.setVisibility(View.GONE);
                }
                if (llOrderView != null) {
                    if (closeOrderView) {
                        llOrderView.setVisibility(View.GONE);
                    }
                    _bCallEditMode = false;
                    _CallEditSetUiMode(false);
                }
                if (lvMainList != null) {
                    lvMainList.setBackgroundColor(ContextCompat.getColor(JobMainActivity.this, R.color.brand_surface));
                    lvMainList.forceLayout();
                }
            }
        };
        // Runs at once on the main thread and is posted otherwise, so the effects are synchronous
        // only for main-thread callers.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            closeTask.run();
        } else {
            runOnUiThread(closeTask);
        }
    }

    /**
     * Edit mode is cleared again after _CloseAllPopUp because that method only resets it when
     * llOrderView exists, and, when it is posted, it resets it later.
     */
    private void _ShowOrderViewActivity() {
        _CloseAllPopUp(false);
        _bCallEditMode = false;
        _CallEditSetUiMode(false);
        _enumScreenStatus = SCREENSTATUS.ORDERVIEWMENU;
        _OrderViewInitUiAsync();
        // 팝업 표시
        if (llOrderView != null) {
            llOrderView.bringToFront();
            llOrderView.setVisibility(View.VISIBLE);
            llOrderView.forceLayout();
            llOrderView.requestLayout();
            llOrderView.invalidate();
            // bringToFront reorders the view among its parent's children, so the parent is also
            // asked to lay out and redraw.
            ViewParent parent = llOrderView.getParent();
            if (parent instanceof View) {
                ((View) parent).requestLayout();
                ((View) parent).invalidate();
            }
        }
    }

    /**
     * Edit mode must be set after _CloseAllPopUp, because that call resets it to false when it
     * runs right away on the main thread.
     */
    private void _ShowCallEditActivity() {
        _CloseAllPopUp(false);
        _bCallEditMode = true;
        _CallEditSetUiMode(true);
        _enumScreenStatus = SCREENSTATUS.CALLEDIT;
        _OrderViewInitUiAsync();
        if (llOrderView != null) {
            llOrderView.bringToFront();
            llOrderView.setVisibility(View.VISIBLE);
            llOrderView.forceLayout();
            llOrderView.requestLayout();
            llOrderView.invalidate();
        }
    }

    /**
     * Swaps between the plain order view and edit mode: the edit header shows only in edit mode,
     * the prompt card, yes/no row and order bottom bar only outside it. Edit actions, notice and
     * edit bottom bar are always hidden here.
     */
    private void _CallEditSetUiMode(boolean editMode) {
        if (llCallEditHeader != null) {
            llCallEditHeader.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
        if (llCallEditActions != null) {
            llCallEditActions.setVisibility(View.GONE);
        }
        if (tvCallEditNotice != null) {
            tvCallEditNotice.setVisibility(View.GONE);
        }
        if (llCallEditBottomBar != null) {
            llCallEditBottomBar.setVisibility(View.GONE);
        }
        if (llOrderViewPromptCard != null) {
            llOrderViewPromptCard.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }
        if (llOrderViewYesNoRow != null) {
            llOrderViewYesNoRow.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }
        if (llOrderViewBottomBar != null) {
            llOrderViewBottomBar.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }
        if (btnCallEditCancel != null) {
            btnCallEditCancel.setVisibility(View.VISIBLE);
            // Buttons are re-enabled only when entering edit mode; this method never disables
            // them.
            if (editMode) btnCallEditCancel.setEnabled(true);
        }
        if (btnCallEditPrimary != null) {
            btnCallEditPrimary.setVisibility(View.VISIBLE);
            if (editMode) btnCallEditPrimary.setEnabled(true);
        }
        if (tvCallEditStatus != null) {
            tvCallEditStatus.setText("");
        }
        // Entering edit mode fills every value with a dash placeholder until the async order load
        // sets real values.
        if (editMode) {
            if (tvCallEditDestValue != null) tvCallEditDestValue.setText("-");
            if (tvCallEditFeeValue != null) tvCallEditFeeValue.setText("-");
            if (tvCallEditCustMoneyValue != null) tvCallEditCustMoneyValue.setText("-");
            if (tvCallEditSupportValue != null) tvCallEditSupportValue.setText("-");
            if (tvCallEditPayTypeValue != null) tvCallEditPayTypeValue.setText("-");
            if (tvCallEditTimeValue != null) tvCallEditTimeValue.setText("-");
            if (tvCallEditWorkerValue != null) tvCallEditWorkerValue.setText("-");
            if (tvCallEditWorkerButton != null) tvCallEditWorkerButton.setText("변경");
        }
    }

    /**
     * Value fields for the call-edit panel; each is null-checked before use, so the panel works
     * with any subset present in the layout.
     */
    private TextView tvCallEditDestValue;
    private TextView tvCallEditFeeValue;
    private TextView tvCallEditCustMoneyValue;
    private TextView tvCallEditSupportValue;
    private TextView tvCallEditPayTypeValue;
    private TextView tvCallEditTimeValue;
    private TextView tvCallEditWorkerValue;
    private TextView tvCallEditWorkerButton;

}
