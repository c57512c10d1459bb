/*
 * Main job screen: onCreate registers this instance in shared static state, sets up globals, the
 * database connection, services and push registration, then loads stored preferences into static
 * flags. Two list builders each copy a view map from DataClass under a try-lock, filter its keys
 * by the three top search values, and swap the result into a shared GlobalClass list while
 * publishing badge counts. The in-progress/ended builder also filters by result code and the
 * select-bar checks. When the lock or cache is not ready, a builder sets a DataClass refresh flag
 * and returns, leaving the previous list in place for a later pass.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class JobMainActivity extends Activity {

    /**
     * Static, so it outlives activity recreation; onCreate only ever moves a value of 1 to 2, and
     * leaves 0 and 2 unchanged.
     */
    private static int _iRestoreWorkerListTabFlagNone0Requested1Done2 = 0;

    private Activity activity;

    /**
     * Copies of the DataClass view maps, so iteration and lookups run after the shared lock is
     * released.
     */
    private LinkedHashMap<String, String> hmCallItemViewingOrder_LocalBackupTemp;
    private LinkedHashMap<String, String> hmCallItemViewingIngEnd_LocalBackupTemp;

    /**
     * Select-bar checks read by _CopySetViewingArrayIngEnd; when the bar is enabled and all four
     * are false, they count as all true.
     */
    private boolean _bSelectbarCheckIngBeforePickup;
    private boolean _bSelectbarCheckIngPickup;

    private boolean _bSelectbarCheckDone;
    private boolean _bSelectbarCheckCanceled;

    /**
     * All three empty means no search filtering. The list builders call equals on each, so all
     * three must be non-null before either builder runs.
     */
    private String _sTopSearchListWorkerValue;
    private String _sTopSearchListStoreValue_;
    private String _sTopSearchListAddrValue;
    private boolean _bTopSelectListPopupUseFlag;

    private boolean _bCallItemClickIgnore;

    /**
     * Static reference set by _ActivityThisSave; it keeps pointing at the last created instance.
     */
    private static Activity _oEndProgramActivityStore;

    /**
     * Runs on a MyExecutor thread. The future completes after the shared order list and
     * iBadgeCounterWait are replaced, or early, with nothing replaced, when the view lock is busy.
     */
    private CompletableFuture<Void> _CopySetViewingArrayOrderAsync(){

        return CompletableFuture.runAsync(() -> {

            // Does not block; on failure the refresh flag asks for a later rebuild.
            if(!DataClass.HashMapViewTryLock()){
                DataClass.bNeedScreenRefreshFlagReg = true;
                return;
            }
            // Unlocks right after copying, so the slow per-key lookups below never hold the view
            // lock.
            hmCallItemViewingOrder_LocalBackupTemp = new LinkedHashMap<String, String>(DataClass.hmCallItemViewingOrder_);
            DataClass.HashMapViewUnlock();

            ArrayList<String> alListLocalTemp =  new ArrayList<String>();

            String key = "";
            CallItemClass callItemClass = null;
            Iterator<String> it = hmCallItemViewingOrder_LocalBackupTemp.keySet().iterator();
            while(it.hasNext()){
                key = it.next();
                // With no search value set, every key is kept without a lookup; otherwise each key
                // is fetched and matched.
                if( _sTopSearchListWorkerValue.equals("") &&
                        _sTopSearchListStoreValue_.equals("") &&
                        _sTopSearchListAddrValue.equals("")
                ){
                    // pass
                }else{
                    try {
                        // Waits up to 15 seconds per key, so a pass over 4 slow keys can block
                        // this thread for up to 60 seconds.
                        callItemClass = (CallItemClass) DataClass.GetCallItemFromCacheOrDbAsync(key).get(15L, TimeUnit.SECONDS);
                    }catch(Exception e){
                        // A timeout or failure requests a refresh and drops this key from the
                        // current pass.
                        DataClass.bNeedRefreshFlagReg = true;
                        callItemClass = null;
                    }
                    if(callItemClass == null || _TopSearchCheck(callItemClass) == false)
                        continue;
                }
                alListLocalTemp.add(key);
            }

            synchronized (GlobalClass.alCallItemSetOrderLock) {
                GlobalClass.alCallItemSetOrderLock = new ArrayList<String>();
                GlobalClass.alCallItemSetOrderLock.addAll(alListLocalTemp);
            }
            // The badge equals the number of kept keys: 10 keys with 3 search matches gives 3.
            GlobalClass.iBadgeCounterWait = alListLocalTemp.size();
        }, new MyExecutor());

    }

    /**
     * Runs on the calling thread. It rebuilds the in-progress/ended list and all four status
     * badges from one snapshot.
     */
    private void _CopySetViewingArrayIngEnd(){

        if(!DataClass.HashMapViewTryLock()){
            DataClass.bNeedScreenRefreshFlagIngEnd = true;
            return;
        }
        hmCallItemViewingIngEnd_LocalBackupTemp = new LinkedHashMap<String, String>(DataClass.hmCallItemViewingIngEnd_);
        DataClass.HashMapViewUnlock();

        // The flags are read once, so the whole pass uses one consistent set of checks.
        boolean l_bSelectbarCheckIngBeforePickup = _bSelectbarCheckIngBeforePickup;
        boolean l_bSelectbarCheckIngPickup = _bSelectbarCheckIngPickup;
        boolean l_bSelectbarCheckDone = _bSelectbarCheckDone;
        boolean l_bSelectbarCheckCanceled = _bSelectbarCheckCanceled;
        // 선택바 미사용 또는 전체 해제시 모두 표시
        if(GlobalClass.bSelectbarUseFlag){
            // An enabled bar with nothing checked shows every status, the same as a disabled bar.
            if(l_bSelectbarCheckIngBeforePickup == false && l_bSelectbarCheckIngPickup == false &&
                    l_bSelectbarCheckDone == false && l_bSelectbarCheckCanceled == false
            ){
                l_bSelectbarCheckIngBeforePickup = l_bSelectbarCheckIngPickup =
                        l_bSelectbarCheckDone = l_bSelectbarCheckCanceled = true;
            }
        }else{
            l_bSelectbarCheckIngBeforePickup = l_bSelectbarCheckIngPickup =
                    l_bSelectbarCheckDone = l_bSelectbarCheckCanceled = true;
        }

        // Counts include hidden categories: a matching item is counted even when its check is off.
        int iBadgeCounterIngBeforePickup = 0;
        int iBadgeCounterIngPickup = 0;
        int iBadgeCounterCompleted = 0;
        int iBadgeCounterCanceled = 0;

        ArrayList<String> alListLocalTemp =  new ArrayList<String>();
        int iCheckTemp;
        String sResultCode;
        // Any exception ends the loop early. The keys and counts gathered up to that point are
        // still published below.
        try {
            CallItemClass callItemClassLocalTemp = null;
            String key = "";
            Iterator<String> it = hmCallItemViewingIngEnd_LocalBackupTemp.keySet().iterator();
            while( it.hasNext() ){
                key = it.next();
                // Checked for every key. In sync mode 1, with the full refresh not yet done or a
                // reg refresh pending, the pass is abandoned and the shared list and badges are
                // left untouched.
                if((DataClass.bDoneRefreshFlagAll == false || DataClass.bNeedRefreshFlagReg == true) && GlobalClass.iCurJobMode_Sync == 1){ // 화면 리스트 only 캐시, 비동기 갱신 항상 필요(전체)
                    DataClass.bNeedScreenRefreshFlagIngEnd = true;
                    return;
                }
                callItemClassLocalTemp = DataClass.GetCallItemFromCacheOnly(key);
                // On a cache miss, a rebuild is flagged for when the cache fills. With any search
                // value set, the item is skipped because it cannot be matched; otherwise it is
                // listed but counts toward no badge.
                if(callItemClassLocalTemp == null){
                    GlobalClass.bNeedScreenRefreshIngEndWhenCachedFilledFlag = true;
                    if (!_sTopSearchListWorkerValue.equals("") || !_sTopSearchListStoreValue_.equals("") || !_sTopSearchListAddrValue.equals("")) {
                        continue;
                    }
                    iCheckTemp = 1;
                }else{
                    if (_sTopSearchListWorkerValue.equals("") && _sTopSearchListStoreValue_.equals("") && _sTopSearchListAddrValue.equals("")) {
                        iCheckTemp = 1;
                    }else{
                        if (_TopSearchCheck(callItemClassLocalTemp) == true) {
                            iCheckTemp = 1;
                        }else{
                            continue;
                        }
                    }
                    sResultCode = callItemClassLocalTemp.getResultCode();
                    // Code "1" keeps iCheckTemp at 1 and counts no badge. Codes "2" to "5" each
                    // add to their badge and show only if their check is on. Any other code leaves
                    // iCheckTemp at 0, so the item is hidden. Example: code "3" with the pickup
                    // check off adds 1 to iBadgeCounterIngPickup and is not listed.
                    if(! sResultCode.equals("1") ) {
                        iCheckTemp = 0;
                        if (sResultCode.equals("2")) {
                            iBadgeCounterIngBeforePickup += 1;
                            if (l_bSelectbarCheckIngBeforePickup == true) {
                                iCheckTemp = 1;
                            }
                        } else if (sResultCode.equals("3")) {
                            iBadgeCounterIngPickup += 1;
                            if (l_bSelectbarCheckIngPickup == true) {
                                iCheckTemp = 1;
                            }
                        } else if (sResultCode.equals("4")) {
                            iBadgeCounterCompleted += 1;
                            if (l_bSelectbarCheckDone == true) {
                                iCheckTemp = 1;
                            }
                        } else if (sResultCode.equals("5")) {
                            iBadgeCounterCanceled += 1;
                            if (l_bSelectbarCheckCanceled == true) {
                                iCheckTemp = 1;
                            }
                        }
                    }
                }

                if(iCheckTemp == 1) {
                    alListLocalTemp.add(key);
                }
            }
        }catch(Exception e){

        }

        // A new list is built and filled inside the monitor of the current list object, so the
        // field never refers to a half-filled list it will keep.
        synchronized (GlobalClass.alCallItemSetIngEndLock) {
            GlobalClass.alCallItemSetIngEndLock = new ArrayList<String>();
            GlobalClass.alCallItemSetIngEndLock.addAll(alListLocalTemp);
        }

        GlobalClass.iBadgeCounterIngBeforePickup = iBadgeCounterIngBeforePickup;
        GlobalClass.iBadgeCounterIngPickup = iBadgeCounterIngPickup;
        GlobalClass.iBadgeCounterCompleted = iBadgeCounterCompleted;
        GlobalClass.iBadgeCounterCanceled = iBadgeCounterCanceled;
    }

    /**
     * Marks the cancel-request screen as showing, then starts that activity right away; the alert
     * sound plays on a pool thread and is not awaited.
     */
    private void _WorkerJobAssignCancelRequestShow(){
        WorkerJobAssignCancelRequestActivity.bWorkerJobAssingCancelRequestShowingFlag = true;

        // Item clicks and screen refresh are turned off together under the ToolsClass lock.
        ToolsClass.SyncLock_();
        _bCallItemClickIgnore = true;
        DataClass.bStopScreenRefreshFlag = true;
        ToolsClass.SyncUnlock_();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Other playback is stopped first so only the cancel-request sound is heard.
                GlobalClass.StopAllPlaying();
                GlobalClass.PlaySoundVibrationSync(JobMainActivity.this, R.raw.reqassigncancel);
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ToolsClass.StartActivity(this, new Intent(activity, WorkerJobAssignCancelRequestActivity.class));

    }

    /**
     * Called first in onCreate, before GlobalInit(this), so the globals already refer to this
     * instance.
     */
    private void _ActivityThisSave(){
        GlobalClass.oThisJobMainActivity = this;
        GlobalClass.oApplicationContextStore = this.getApplicationContext();
        _oEndProgramActivityStore = this;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        _ActivityThisSave();
        // If global init fails, the program ends and the rest of the setup is skipped.
        if ( GlobalClass.GlobalInit(this) == false ) {
            ToolsClass.EndProgram(this);
            return;
        }

        GlobalClass.AgencyTitleGetSharedSetLocal();

        GlobalClass.bEndAsyncJob_Sync = false;
        // Clears EndServiceFlag in the preference file named after the package.
        ToolsClass.SharedPreferencesSet(this, ToolsClass.InfoGetPackageName(this) + ".PersistentService", "EndServiceFlag", "");

        // Done before _InitService and the database connection setup that follow.
        ToolsClass.ThreadPolicyAllowMainThreadNetwork();

        _InitService();

        // The password is fetched asynchronously and waited on for up to 10 seconds. On any
        // failure or timeout, an auto-closing "unknown error, please restart" message appears and
        // setup continues.
        try {
            CompletableFuture cf = GlobalClass.GetCallUserPwAsync();
            DataClass.DbConnectionSetSync(GlobalClass.GetCallServerIp() + ":" + GlobalClass.GetCallServerPort(), GlobalClass.GetCallDbName(), GlobalClass.GetCallUserName(), (String) cf.get(10L, TimeUnit.SECONDS));
        }catch(Exception e){
            GlobalClass.MessageBoxAutoClose("미확인에러. 재시작해주십시오");
        }

        setContentView(R.layout.jobmain);

        // Both id caches run only after setContentView has set the jobmain layout.
        _JobMainIdCache();

        _OrderViewIdCache();

        GlobalClass.ServerRandomPortSet();

        GlobalClass.DefaultBackColorSetWithDateTime();

        _Init();

        GlobalClass.StartPushClient(this);

        // Runs only while the stored flag is empty. It saves "1", reads it back and starts GCM
        // registration, so later launches skip this.
        if( GlobalClass.sGCMGlobalClassPushAllowedFlag.equals("") ){
            ToolsClass.SharedPreferencesSet(this, "GCMGlobalClassPushAllowedFlag", "1");
            GlobalClass.sGCMGlobalClassPushAllowedFlag = ToolsClass.SharedPreferencesGet(this, "GCMGlobalClassPushAllowedFlag", "1");
            GCMGlobalClass.CheckAndRegAsync(this);
        }

        _InitSharedPreferences();

        ToolsClass.TTSStart(this);

        GlobalClass.CheckSetSyncAgencyAppViewDelayWithWorkerAppAsync();

        GlobalClass.CheckInitAlarmSync_();

        // 메인화면 재진입. 다시한번 리스트프레그먼트 복원
        if(_iRestoreWorkerListTabFlagNone0Requested1Done2 == 1){
            // Moves the flag from requested (1) to done (2) when the main screen is re-entered.
            _iRestoreWorkerListTabFlagNone0Requested1Done2 = 2;
        }

    }

    private void _InitSharedPreferences(){
        // AlertType defaults to 1 and AddrLineShowLimit to 0 when nothing is stored.
        GlobalClass.iAlertType = ToolsClass.ToInt(ToolsClass.SharedPreferencesGet(this, "AlertType", String.valueOf(1)));
        GlobalClass.iListFontSizeRatio = GlobalClass.ListFontSizeRatioGet(this);
        GlobalClass.iAddrLineShowLimit = ToolsClass.ToInt(ToolsClass.SharedPreferencesGet(this, "AddrLineShowLimit", "0"));

        // Each flag below is true only when the stored value is exactly "1". Reg, assign, message
        // alarm and select bar default to on; completed, pickup, cancel and the top popup default
        // to off.
        if( ToolsClass.SharedPreferencesGet(this, "VoiceAlarmReg", "1").equals("1") ){
            GlobalClass.bVoiceAlarmReg = true;
        }else{
            GlobalClass.bVoiceAlarmReg = false;
        }

        if( ToolsClass.SharedPreferencesGet(this, "VoiceAlarmAssign", "1").equals("1") ){
            GlobalClass.bVoiceAlarmAssign = true;
        }else{
            GlobalClass.bVoiceAlarmAssign = false;
        }

        if( ToolsClass.SharedPreferencesGet(this, "VoiceAlarmCompleted", "0").equals("1") ){
            GlobalClass.bVoiceAlarmCompleted = true;
        }else{
            GlobalClass.bVoiceAlarmCompleted = false;
        }

        if( ToolsClass.SharedPreferencesGet(this, "VoiceAlarmPickup", "0").equals("1") ){
            GlobalClass.bVoiceAlarmPickup = true;
        }else{
            GlobalClass.bVoiceAlarmPickup = false;
        }

        if( ToolsClass.SharedPreferencesGet(this, "VoiceAlarmCancel", "0").equals("1") ){
            GlobalClass.bVoiceAlarmCancel = true;
        }else{
            GlobalClass.bVoiceAlarmCancel = false;
        }

        if( ToolsClass.SharedPreferencesGet(this, "MessageAlarmUseFlag", "1").equals("1") ){
            DataClass.bMessageAlarmUseFlag_ = true;
        }else{
            DataClass.bMessageAlarmUseFlag_ = false;
        }

        if( ToolsClass.SharedPreferencesGet(this, "SelectbarUseFlag", "1").equals("1") ){
            GlobalClass.bSelectbarUseFlag = true;
        }else{
            GlobalClass.bSelectbarUseFlag = false;
        }

        if( ToolsClass.SharedPreferencesGet(this, "TopSelectListPopupUseFlag", "0").equals("1") ){
            _bTopSelectListPopupUseFlag = true;
        }else{
            _bTopSelectListPopupUseFlag = false;
        }

        // Called last, after _bTopSelectListPopupUseFlag has been loaded from storage.
        _TopSearchListShowPopupFlag();
    }


}
