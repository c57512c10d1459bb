/*
 * Runs the job screen's top search filters and a background loop that drives screen refreshes. The
 * worker, store and destination boxes are copied into string fields, and _TopSearchCheck tests
 * each call item against them. In popup mode, a comma-separated worker or store list is turned
 * into numbered item XML and handed to SearchSelectListActivity through its static fields;
 * _TopSearchListPopupSetAndSearch then stores an exact value together with an agency name. Every
 * filter change sets DataClass.bNeedScreenRefreshFlag. The theAsyncThread loop polls that flag,
 * splits it into per-list refresh flags, rebuilds the lists and publishes progress, so
 * _ScreenUpdate runs on the UI thread. State is shared through static GlobalClass and DataClass
 * fields that both threads read and write.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class JobMainActivity extends Activity {
    //region ***** 변수 *****

    private Activity activity;

    //대기콜 상단고정 - 00 - 선언
    private TextView tvTopWaitCallViewFirst;

    //메인 상단 검색바 - 00 - 선언
    private ListenerEditText _etTopSearchListWorker;
    private ListenerEditText _etTopSearchListStore_;
    private ListenerEditText _etTopSearchListAddr;
    private Button _btnTopSearchListClearAll;
    private Button _btnTopSearchListPopup;
    /**
     * The current filter texts read by _TopSearchCheck; an empty string turns off the filter for
     * that field.
     */
    private String _sTopSearchListWorkerValue;
    private String _sTopSearchListStoreValue_;
    private String _sTopSearchListAddrValue;
    /**
     * These are non-empty only after a popup pick. While set, _TopSearchCheck also requires an
     * exact name match and a matching agency name, on top of the partial match.
     */
    private String _sTopSearchListWorkerAgencyValue;
    private String _sTopSearchListStoreAgencyValue;
    /**
     * Toggled by onClickTopSearchListPopupSelect and saved as "1" or "0" under
     * TopSelectListPopupUseFlag. While true, the worker and store boxes are not focusable, so
     * values come from the popup instead.
     */
    private boolean _bTopSelectListPopupUseFlag;
    /**
     * Cached item XML for the worker and store popups, rebuilt whenever it is empty.
     */
    private String _sTopSearchListPopupWorkerListXml;
    private String _sTopSearchListPopupStoreListXml;
    /**
     * Records which list was shown last, "worker" or "store", the same values
     * _TopSearchListPopupSetAndSearch takes as sArgType.
     */
    private String _sTopSearchListPopupCalledStatus;
    /**
     * The popup caches are discarded when these differ from GlobalClass.sAgencyName.
     */
    private String _TopSearchListPopupWorker_LastAgencyName;
    private String _TopSearchListPopupStore_LastAgencyName;

    //콜 Holder 변수
    private static class ViewHolder {
        public int iAddrLineShowLimit;
        public LinearLayout llBack;
        public TextView tvAutoCharge;
        public TextView tvDestDistance;
        public TextView tvCallFee_;
        public TextView tvTimeEstimated;
        public TextView tvTimeElapsed;
        public TextView tvStoreName;
        public TextView tvDestinationName;
        public TextView tvWorkerName;
        public TextView tvChipCash;
        public TextView tvChipCard;
        public TextView tvChipPack;
        public TextView tvChipCoupon;
        public TextView tvChipChain;
        public TextView tvChipPrepaid;
        public TextView tvChipPostpaid;
        public TextView tvChipKakao;
        public TextView tvChipMap;
        public int iFontSizeRatio;

    }

    //endregion

    private void _TopSearchListSet() {
        // Copies the typed text into the filter fields. The agency values are always cleared
        // afterwards, so any edit drops a popup's exact-match pairing and returns to partial
        // matching.
        try {
            if (_etTopSearchListWorker != null) _sTopSearchListWorkerValue = _etTopSearchListWorker.getText().toString();
            if (_etTopSearchListStore_ != null) _sTopSearchListStoreValue_ = _etTopSearchListStore_.getText().toString();
            if (_etTopSearchListAddr != null) _sTopSearchListAddrValue = _etTopSearchListAddr.getText().toString();
        } catch (Exception ex) {
        }
        _sTopSearchListWorkerAgencyValue = "";
        _sTopSearchListStoreAgencyValue = "";
    }

    /**
     * Applies a popup pick: it sets the chosen name and its agency and clears the other two
     * filters and their boxes. A sArgType other than "worker" or "store" changes nothing, but a
     * refresh is still requested.
     */
    private void _TopSearchListPopupSetAndSearch(String sArgType, String sArgValue, String sAgencyName_) {
        if (sArgType.equals("worker")) {
            try {
                if (_etTopSearchListWorker != null) {
                    _sTopSearchListWorkerValue = sArgValue;
                    _sTopSearchListWorkerAgencyValue = sAgencyName_;
                    _sTopSearchListStoreValue_ = "";
                    _sTopSearchListStoreAgencyValue = "";
                    _sTopSearchListAddrValue = "";
                    _etTopSearchListWorker.setText(sArgValue);
                    _etTopSearchListStore_.setText("");
                    _etTopSearchListAddr.setText(""); //클리어하고 시작
                }
            } catch (Exception ex) {
            }
        } else if (sArgType.equals("store")) {
            try {
                if (_etTopSearchListStore_ != null) {
                    _sTopSearchListStoreValue_ = sArgValue;
                    _sTopSearchListStoreAgencyValue = sAgencyName_;
                    _sTopSearchListWorkerValue = "";
                    _sTopSearchListWorkerAgencyValue = "";
                    _etTopSearchListStore_.setText(sArgValue);
                    _etTopSearchListWorker.setText("");
                    _sTopSearchListAddrValue = "";
                    _etTopSearchListAddr.setText(""); //클리어하고 시작
                }
            } catch (Exception ex) {
            }
        }
        // Setting this flag is the only step that makes the background loop rebuild the lists and
        // redraw; the search itself runs there.
        DataClass.bNeedScreenRefreshFlag = true;
    }

    /**
     * Reads the boxes and then requests a refresh, so the loop filters with the new values.
     */
    private void _TopSearchSetAndRefresh() {
        _TopSearchListSet();
        DataClass.bNeedScreenRefreshFlag = true;
    }

    /**
     * Disabling the view during the handler blocks a second click while the clear runs; the same
     * pattern appears in the other click handlers.
     */
    public void onClickTopSearchListClear(final View view) {
        view.setEnabled(false);
        _TopSearchListClear();
        view.setEnabled(true);
    }

    private void _TopSearchListClear() {
        try {
            if (_etTopSearchListWorker != null) _etTopSearchListWorker.setText("");
            if (_etTopSearchListStore_ != null) _etTopSearchListStore_.setText("");
            if (_etTopSearchListAddr != null) _etTopSearchListAddr.setText("");
        } catch (Exception ex) {
        }
        // These are cleared again in _TopSearchListSet, which runs right after through
        // _TopSearchSetAndRefresh.
        _sTopSearchListWorkerAgencyValue = "";
        _sTopSearchListStoreAgencyValue = "";
        _TopSearchSetAndRefresh();
    }

    public void onClickTopSearchListPopupSelect(final View view) {
        view.setEnabled(false);
        // Flips the mode, then restyles the controls and persists the new value.
        _bTopSelectListPopupUseFlag = (!_bTopSelectListPopupUseFlag);
        _TopSearchListShowPopupFlag();
        _TopSearchListSavePopupFlag();
        view.setEnabled(true);
    }

    private void _TopSearchListShowPopupFlag() {
        if (_bTopSelectListPopupUseFlag) {
            // In popup mode, only the destination box is made focusable again; the worker and
            // store boxes become tap targets for their popups.
            _btnTopSearchListPopup.setBackgroundColor(-16751743);
            _btnTopSearchListPopup.setTextColor(-1);
            _btnTopSearchListPopup.setText("팝업O");
            _etTopSearchListWorker.setFocusable(false);
            _etTopSearchListStore_.setFocusable(false);
            _etTopSearchListAddr.setFocusableInTouchMode(true);
            _etTopSearchListAddr.setFocusable(true);
        } else {
            // Turning popup mode off copies the clear button's background and text color, so both
            // buttons look the same.
            _btnTopSearchListPopup.setBackground(_btnTopSearchListClearAll.getBackground());
            _btnTopSearchListPopup.setTextColor(_btnTopSearchListClearAll.getCurrentTextColor());
            _btnTopSearchListPopup.setText("팝업X");
            _etTopSearchListWorker.setFocusableInTouchMode(true);
            _etTopSearchListWorker.setFocusable(true);
            _etTopSearchListStore_.setFocusableInTouchMode(true);
            _etTopSearchListStore_.setFocusable(true);
        }
    }

    private void _TopSearchListSavePopupFlag() {
        if (_bTopSelectListPopupUseFlag) {
            ToolsClass.SharedPreferencesSet(this, "TopSelectListPopupUseFlag", "1");
        } else {
            ToolsClass.SharedPreferencesSet(this, "TopSelectListPopupUseFlag", "0");
        }
    }

    /**
     * Returns false for a null item or when any active filter fails. For example, with worker
     * filter "A" from a popup with agency "X", an item needs a worker name that passes
     * _MatchCheckChosung against "A", an assign agency equal to "X" and a worker name exactly "A".
     * With the same "A" typed in, the agency value is empty and only the first test applies.
     */
    private boolean _TopSearchCheck(CallItemClass calItem_) {
        if (calItem_ == null) return false;
        // The filter strings must be non-null here; only assignments from EditText text or
        // literals are shown.
        if (!_sTopSearchListWorkerValue.equals("")) {
            if (!_MatchCheckChosung(calItem_.getWorkerName(), _sTopSearchListWorkerValue)) return false;
            if (!_sTopSearchListWorkerAgencyValue.equals("")) {
                if (!calItem_.getAssignAgencyName().equals(_sTopSearchListWorkerAgencyValue)) return false;
                if (!calItem_.getWorkerName().equals(_sTopSearchListWorkerValue)) return false;
            }
        }
        if (!_sTopSearchListStoreValue_.equals("")) {
            if (!_MatchCheckChosung(calItem_.getRealStoreName(), _sTopSearchListStoreValue_)) return false;
            if (!_sTopSearchListStoreAgencyValue.equals("")) {
                if (!calItem_.getRegAgencyName().equals(_sTopSearchListStoreAgencyValue)) return false;
                if (!calItem_.getRealStoreName().equals(_sTopSearchListStoreValue_)) return false;
            }
        }
        // The destination filter never has an agency part, so it always uses only the partial
        // match.
        if (!_sTopSearchListAddrValue.equals(""))
            if (_MatchCheckChosung(calItem_.getDestination(), _sTopSearchListAddrValue) == false) return false;
        return true;
    }

    public void onClickTopSearchListStore(final View view) {
        view.setEnabled(false);
        _TopSearchListPopupStore();
        view.setEnabled(true);
    }

    public void onClickTopSearchListWorker(final View view) {
        view.setEnabled(false);
        _TopSearchListPopupWorker();
        view.setEnabled(true);
    }

    public void onClickTopSearchListAddr(final View view) {
        view.setEnabled(false);
        _TopSearchListPopupAddr();
        view.setEnabled(true);
    }

    /**
     * Does nothing unless popup mode is on. It reuses the cached list when the agency is
     * unchanged, otherwise rebuilds it, and shows a message when the XML is still empty.
     */
    private void _TopSearchListPopupWorker() {
        if (_bTopSelectListPopupUseFlag == false) return;
        // An agency switch invalidates the cache, so a list built for one agency is not shown for
        // another.
        if (!_TopSearchListPopupWorker_LastAgencyName.equals(GlobalClass.sAgencyName))
            _sTopSearchListPopupWorkerListXml = "";
        if (_sTopSearchListPopupWorkerListXml.equals(""))
            _TopSearchListPopupMakeWorkerListXml();
        if (!_sTopSearchListPopupWorkerListXml.equals("")) {
            // Set before opening the popup, so the selection that comes back can be matched to the
            // worker list.
            _sTopSearchListPopupCalledStatus = "worker";
            _TopSearchListPopupCallPopup(_sTopSearchListPopupWorkerListXml);
        } else {
            GlobalClass.MessageBoxAutoClose("현재 기사 리스트를 만들 수 없습니다. 잠시 뒤에 다시 요청해 주십시오");
        }
    }

    /**
     * Same flow as _TopSearchListPopupWorker, using the store list and cache.
     */
    private void _TopSearchListPopupStore() {
        if (_bTopSelectListPopupUseFlag == false) return;
        if (!_TopSearchListPopupStore_LastAgencyName.equals(GlobalClass.sAgencyName))
            _sTopSearchListPopupStoreListXml = "";
        if (_sTopSearchListPopupStoreListXml.equals(""))
            _TopSearchListPopupMakeStoreListXml();
        if (!_sTopSearchListPopupStoreListXml.equals("")) {
            _sTopSearchListPopupCalledStatus = "store";
            _TopSearchListPopupCallPopup(_sTopSearchListPopupStoreListXml);
        } else {
            GlobalClass.MessageBoxAutoClose("현재 상점 리스트를 만들 수 없습니다. 잠시 뒤에 다시 요청해 주십시오");
        }
    }

    private void _TopSearchListPopupAddr() {

    }

    /**
     * Turns the comma list from DataClass.GetWorkerList into numbered tags. For example, "[OK] A,
     * B" becomes "A, B", then the pieces "A" and " B", then "<item1>A</item1><item2>B</item2>".
     */
    private void _TopSearchListPopupMakeWorkerListXml() {
        String sXml = "";
        String Src = DataClass.GetWorkerList(GlobalClass.sAgencyName);
        Src = Src.replace("[OK]", ""); /* strip the [OK] status token */
        Src = Src.trim();
        String[] sOutings = Src.split(",");
        String sTemp;
        // The loop counts from 1 so that tag numbers start at 1 while the array is read at i - 1.
        for (int i = 1; i <= sOutings.length; i++) {
            sTemp = String.valueOf(i);
            sXml = sXml + "<item" + sTemp + ">" + sOutings[i - 1].trim() + "</item" + sTemp + ">";
        }
        _sTopSearchListPopupWorkerListXml = sXml;
    }

    /**
     * Same conversion as the worker list, with the source taken from DataClass.GetStoreList.
     */
    private void _TopSearchListPopupMakeStoreListXml() {
        String sXml = "";
        String Src = DataClass.GetStoreList(GlobalClass.sAgencyName);
        Src = Src.replace("[OK]", ""); /* strip the [OK] status token */
        Src = Src.trim();
        String[] sOutings = Src.split(",");
        String sTemp;
        for (int i = 1; i <= sOutings.length; i++) {
            sTemp = String.valueOf(i);
            sXml = sXml + "<item" + sTemp + ">" + sOutings[i - 1].trim() + "</item" + sTemp + ">";
        }
        _sTopSearchListPopupStoreListXml = sXml;
    }

    /**
     * Passes data through static fields instead of Intent extras. ARGRECV is reset first, so an
     * earlier popup's answer is not taken for this one.
     */
    private void _TopSearchListPopupCallPopup(String sXml_) {
        SearchSelectListActivity.ARGSEND = sXml_;
        SearchSelectListActivity.ARGRECV = "";
        Intent theIntent = new Intent(this, SearchSelectListActivity.class);
        ToolsClass.StartActivity(this, theIntent);
    }

    //대기콜 상단고정 - 10 - 로직
    public void onClickWaitCallViewFirst(final View view) {
        view.setEnabled(false);

        int iTempColor;
        String sTempCaption;
        // Toggles the global wait-call-first flag. The caption's box symbol and the colors show
        // the new state.
        if (GlobalClass.bWaitCallViewFirstFlag) {
            GlobalClass.bWaitCallViewFirstFlag = false;
            iTempColor = -1509889;
            sTempCaption = "□ 대기콜상단고정";
        } else {
            GlobalClass.bWaitCallViewFirstFlag = true;
            iTempColor = -16741377;
            sTempCaption = "▣ 대기콜상단고정";
        }
        tvTopWaitCallViewFirst.setText(sTempCaption);
        tvTopWaitCallViewFirst.setTextColor(GlobalClass.bWaitCallViewFirstFlag ? -1 : -16741377);
        tvTopWaitCallViewFirst.setBackgroundColor(iTempColor);
        // Asks for the registered-list refresh that reorders calls with the new setting.
        DataClass.bNeedRefreshFlagReg = true;

        view.setEnabled(true);
    }

    private void _CancelJob() {
    }

    private void _Debug(String sMsg) {
    }

    private void _SetJobOrderDo(String sArg) {
    }

    private void _SetTimeLimitWhenNeeded() {
    }

    public void onClickOrderStoreName(final View view) {
    }

    /**
     * Background loop for this activity. onPreExecute resets the shared display state,
     * doInBackground polls the global flags, and each publishProgress call reaches _ScreenUpdate
     * on the UI thread through onProgressUpdate.
     */
    private class theAsyncThread extends AsyncTask<String, String, String> {
        /**
         * The last status text sent, so the status line is published only when it changes.
         */
        private String _sLastStatusMsg;
        private String _sNewStatus;
        /**
         * 0 while the heartbeat indicator is normal, 1 while it is flashing.
         */
        private int _iBlinkStatus;
        private long _lLastDingDongSoundTick;
        /**
         * Counts how long the loop has been held by iSuspendJobNow_Sync, in steps of 10.
         */
        private int iSuspendJobNow_Sync_DelayedCount;

        private theAsyncThread() {
            _sLastStatusMsg = "";
            _sNewStatus = "";
            _iBlinkStatus = 0;
            _lLastDingDongSoundTick = 0;
            iSuspendJobNow_Sync_DelayedCount = 0;
        }

        /**
         * The display-set value is written under ToolsClass's sync lock, which the other threads
         * are expected to share.
         */
        private void _InitData() {
            ToolsClass.SyncLock_();
            GlobalClass.iCurDisplayDataSet_Sync = 1;
            ToolsClass.SyncUnlock_();
            GlobalClass.alCallItemSetScreenLock = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            // Skips initialisation when the activity is already closing.
            if (activity != null && !activity.isFinishing()) {
                _InitData(); //최초 1회 초기화
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Param) {
            try {
                // An activity that is no longer the current main activity is closed.
                if (activity != null && activity != GlobalClass.oThisJobMainActivity) {
                    activity.finish();
                    return "OK";
                }
                // The loop also ends once another activity is registered, or when
                // bEndAsyncJob_Sync is set. Any exception, including a timeout from task.get,
                // leaves the loop through the catch and returns "OK".
                while (activity == GlobalClass.oThisJobMainActivity) {
                    //종료는 제일 먼저 처리
                    if (GlobalClass.bEndAsyncJob_Sync) break;

                    // The flag is cleared before the check runs, so each request triggers one
                    // Update2Check call.
                    if (GlobalClass.bUpdate2CheckNeededFlag_) {
                        GlobalClass.bUpdate2CheckNeededFlag_ = false;
                        GlobalClass.Update2Check();
                    }

                    //배차시지연제어 - 20 - 로직 (엔진 작업 지연) - 화면에 표시되지 않음
                    if (GlobalClass.iSuspendJobNow_Sync > 0) {
                        // Each pass takes 10 off the suspend counter and sleeps 10. For example, a
                        // value of 30 holds the loop for three passes before the work below runs
                        // in the third pass.
                        GlobalClass.iSuspendJobNow_Sync = GlobalClass.iSuspendJobNow_Sync - 10;
                        ToolsClass.Sleep(10);

                        //혹시 못 풀어주면 풀어주기 위한 코드
                        iSuspendJobNow_Sync_DelayedCount = iSuspendJobNow_Sync_DelayedCount + 10;
                        // After more than 5000 counted (500 held passes), the hold is released,
                        // but only when a screen refresh is pending.
                        if (iSuspendJobNow_Sync_DelayedCount > 5000) {
                            if (DataClass.bNeedScreenRefreshFlag)
                                GlobalClass.iSuspendJobNow_Sync = 0;
                        }
                    }

                    if (GlobalClass.iSuspendJobNow_Sync <= 0) {
                        iSuspendJobNow_Sync_DelayedCount = 0;

//****************************************************************************************************
                        if (DataClass.bStopScreenRefreshFlag) { //가장 우선
                            ToolsClass.Sleep(10);
                            continue;
                        }
//****************************************************************************************************
                        if (DataClass.bWorkerJobAssingCancelRequestExistsFlag) {
                            if (!WorkerJobAssignCancelRequestActivity.bWorkerJobAssingCancelRequestShowingFlag) {
                                _WorkerJobAssignCancelRequestShow();
                            }
                            ToolsClass.Sleep(10);
                            continue;
                        }
//****************************************************************************************************

                        if (DataClass.bNeedScreenRefreshFlag) {
                            DataClass.bNeedViewMapRefreshFlag = true;
                            DataClass.bNeedScreenRefreshFlag = false;
                            DataClass.bNeedScreenRefreshFlagReg = true;
                            DataClass.bNeedScreenRefreshFlagIngEnd = true;
                        }

                        // Computed after the split, so this is true if any of the three flags was
                        // set, whether by the split or directly by other code.
                        boolean bTempRefreshFlag = DataClass.bNeedScreenRefreshFlag || DataClass.bNeedScreenRefreshFlagReg || DataClass.bNeedScreenRefreshFlagIngEnd;

                        if (DataClass.bNeedScreenRefreshFlagReg) {
                            DataClass.bNeedScreenRefreshFlagReg = false;
                            CompletableFuture<Void> task = _CopySetViewingArrayOrderAsync();
                            // Blocks this thread until the async copy finishes. A timeout throws
                            // and ends the loop through the outer catch.
                            task.get(180, TimeUnit.SECONDS); //여유있게 3분 대기한다.

                            //대기콜 뱃지 표시 - 10 - 로직 (등록탭)
                            if (DataClass.bNeedScreenRefreshFlagIngEnd) {
                                // The badge is updated here unless the current job mode is 1.
                                if (GlobalClass.iCurJobMode_Sync != 1)
                                    publishProgress("BADGE", "", "");
                            }
                        }
                        if (DataClass.bNeedScreenRefreshFlagIngEnd) {
                            DataClass.bNeedScreenRefreshFlagIngEnd = false;
                            // The in-progress/ended copy runs synchronously, after the registered
                            // copy when both are pending.
                            _CopySetViewingArrayIngEnd();

                            //대기콜 뱃지 표시 - 20 - 로직
                            if (GlobalClass.iCurJobMode_Sync != 2 && GlobalClass.iCurJobMode_Sync != 4)
                                publishProgress("BADGE", "", "");
                        }
                        if (bTempRefreshFlag) {
                            // One empty progress call per pass asks _ScreenUpdate to redraw.
                            publishProgress("", "", "");
                            ToolsClass.Sleep(0);
                        }

                        // While iDingDongSound is positive, an extra update is published at most
                        // once every 3000 ticks of GetDateLongNow.
                        if (DataClass.iDingDongSound > 0) {
                            long lTickCount = ToolsClass.GetDateLongNow();
                            if ((_lLastDingDongSoundTick + 3000) <= lTickCount) {
                                publishProgress("", "", "");
                                _lLastDingDongSoundTick = ToolsClass.GetDateLongNow();
                            }
                        }

                        // With no override, the status is the remaining money with thousands
                        // separators. The chargeable amount is added in blue when it differs, and
                        // "..." replaces both while no server name is set.
                        if (GlobalClass.sNewDEStatusMsgOverride.equals("")) {
                            _sNewStatus = ToolsClass.NumString2CommaString(GlobalClass.sAgencyRemainMoney_);
                            if (!GlobalClass.sAgencyRemainMoneyChargeable.equals(GlobalClass.sAgencyRemainMoney_))
                                _sNewStatus = _sNewStatus + " <font color='blue'>(" + ToolsClass.NumString2CommaString(GlobalClass.sAgencyRemainMoneyChargeable) + ")</font>";
                            if (GlobalClass.sServerName.equals("")) _sNewStatus = "...";
                        } else {
                            _sNewStatus = GlobalClass.sNewDEStatusMsgOverride;
                        }

                        if (!_sLastStatusMsg.equals(_sNewStatus)) {
                            _sLastStatusMsg = _sNewStatus;
                            // A status containing this marker text goes out as the second progress
                            // value, all others as the first, so _ScreenUpdate can show the two
                            // kinds differently.
                            int offset = _sLastStatusMsg.indexOf("네트");
                            if (offset >= 0)
                                publishProgress("", _sLastStatusMsg, "");
                            else
                                publishProgress(_sLastStatusMsg, "", "");
                            // After a status change the loop restarts without sleeping.
                            continue;
                        }

                        boolean isAlreadySlept = false;
                        // In job mode 1, with a call-get delay set and a reservation pending, the
                        // loop waits for the reserved tick instead of the plain 10 sleep.
                        if (GlobalClass.iCurJobMode_Sync == 1
                                && DataClass.iAgencyCallGetDelaySecond_ > 0
                                && 0L < GlobalClass.lJobGetAllowedNextTicksReserved_) {
                            long lTickCount = ToolsClass.GetDateLongNow();
                            if (lTickCount < GlobalClass.lJobGetAllowedNextTicksReserved_) {
                                // If more than 30 ticks remain, it sleeps 10 and checks again;
                                // otherwise it sleeps the rest. Any wait of 1000 or less also
                                // counts as done, so with 500 left the reservation is cleared
                                // after one short sleep. With 2000 left, the loop carries on and
                                // waits again on the next pass.
                                if (30L < (GlobalClass.lJobGetAllowedNextTicksReserved_ - lTickCount)) {
                                    ToolsClass.Sleep(10);
                                } else {
                                    isAlreadySlept = true;
                                    ToolsClass.Sleep(GlobalClass.lJobGetAllowedNextTicksReserved_ - lTickCount);
                                }
                                if (GlobalClass.lJobGetAllowedNextTicksReserved_ - lTickCount <= 1000L)
                                    isAlreadySlept = true;
                            } else {
                                isAlreadySlept = true;
                            }
                            if (isAlreadySlept) {
                                // Clearing the reservation ends the wait, and the empty update
                                // lets the screen act on it.
                                GlobalClass.lJobGetAllowedNextTicksReserved_ = 0L;
                                publishProgress("", "", "");
                                continue;
                            }
                        } else {
                            ToolsClass.Sleep(10);
                        }

                        // The heartbeat counts only while positive, 10 per pass. Above 5000 the
                        // indicator flashes, above 5080 it returns to normal and the count goes
                        // back to 0, which stops counting until iHeartBeat is set positive again.
                        if (GlobalClass.iHeartBeat > 0) {
                            GlobalClass.iHeartBeat = GlobalClass.iHeartBeat + 10;
                            if ((GlobalClass.iHeartBeat > 5000 + 80) && (_iBlinkStatus == 1)) {
                                _iBlinkStatus = 0;
                                publishProgress("HEARTBEAT", "NORMAL", "");
                                GlobalClass.iHeartBeat = 0;
                            }
                            if ((GlobalClass.iHeartBeat > 5000) && (_iBlinkStatus == 0)) {
                                _iBlinkStatus = 1;
                                publishProgress("HEARTBEAT", "FLASH", "");
                            }
                        }

                    }
                }
            } catch (Exception e) {
            }
            return "OK";
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Updates are dropped once the activity is gone or closing, since _ScreenUpdate
            // touches its views.
            if (activity == null || activity.isFinishing()) return;
            String sResult = "";
            String sIncomingNotification = "";
            String sUpdateText = "";
            try {
                // Every publishProgress call here sends three values; if fewer arrive, the
                // remaining ones stay empty strings.
                sResult = progress[0];
                sIncomingNotification = progress[1];
                sUpdateText = progress[2];
            } catch (Exception ex) {
            }

            _ScreenUpdate(sResult, sIncomingNotification, sUpdateText);
        }

        @Override
        protected void onPostExecute(String result) {
            if (activity != null) activity.isFinishing();

            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {

            super.onCancelled();
        }

    }
}
