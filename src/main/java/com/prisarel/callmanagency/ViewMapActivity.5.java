package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Screen for one worker's in-progress calls, with actions on the selected call: cancel, assignment
 * cancel, worker change, fee change and phone calls.
 */
public class ViewMapActivity extends Activity {
    private ListView lvWorkerListRightIng_;

    private LinearLayout llJobMainWorkerListMenu = null;
    private Button btCancelJob = null;

    private TextView _tvWorkerInfoPanelWorkerName;
    private ArrayList<String> saWorkerListIngDataDisplay = new ArrayList<>();
    private ArrayList<String> saWorkerListIngDataCallId = new ArrayList<>();
    private MyAdapterStatusIng _adapterWorkerListIng = null;
    private ViewMapActivity _oThisViewMapActivityStore = null;

    private int _ShowWorkerStatusAsync_RunningFlag = 0;
    private String _sWorkerListSelectedCallIdStore = "";
    private String _sWorkerListSelectedDisplayStore = "";
    private String _sCallIdNoStore = "";

    public interface OnItemClickListener {
        void onButtonClick(int position);
    }

    private void _WorkerLongTouchMenu(final String sWorkerName, final String sWorkerAgencyName) {
        final ArrayList<String> saSelectList = new ArrayList<>();
        saSelectList.add("기사메시지");
        saSelectList.add("전화 걸기");
        saSelectList.add("강제 퇴근");

        ToolsClass.MessageBoxSelectList(this, "선택해주세요", "취소", saSelectList, new ToolsClass.OnStringSelectedListener() {
            @Override
            public void onStringSelected(String selectedItem) {
                // An empty selection is treated as cancel.
                if(selectedItem.isEmpty() || selectedItem.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "취소", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(selectedItem.equals("기사메시지"))
                    {
                        try {
                            // Blocks for up to 15 seconds on the thread running this callback;
                            // failures are ignored.
                            GlobalClass.AlertMsgWorkerJobAsync(ViewMapActivity.this, sWorkerName, sWorkerAgencyName).get(15, TimeUnit.SECONDS);
                        } catch (Exception e) {}
                    }
                    else if(selectedItem.equals("전화 걸기"))
                    {
                        _DoWorkerPhoneCallUiAsync(sWorkerName, sWorkerAgencyName);
                    }
                    else if(selectedItem.equals("강제 퇴근"))
                    {
                        // The log and the worker alert go out at once. The logout follows after a
                        // 5-second sleep on MyExecutor, matching the notice.
                        GlobalClass.MessageBoxAutoClose("5초 뒤 로그아웃 처리하겠습니다");
                        // 업체 강제 퇴근 로그 남기기
                        String _sDetail = "agency-viewmap";
                        _sDetail += GlobalClass.GetDeviceCheckCodeForLog();
                        DataClass.DBLogSaveExt("관제앱기사강제퇴근", sWorkerAgencyName + "-" + sWorkerName + " 강제퇴근 요청", _sDetail, sWorkerAgencyName);

                        GlobalClass.AlertMsgSendWorkerAsync(sWorkerName, sWorkerAgencyName, "요청으로 퇴근처리됩니다");
                        CompletableFuture.runAsync(()->{
                            // 5초 대기후 로그아웃 처리
                            ToolsClass.Sleep(5000L);
                            GlobalClass.WorkerForceLogoutAsync(sWorkerName, sWorkerAgencyName).thenAccept(result-> {
                                GlobalClass.MessageBoxAutoClose("로그아웃 처리되었습니다");
                                // The screen refresh and the refresh flag run only after the
                                // logout future completes.
                                _RefreshScreenDataAllUI();
                                _RefreshWorkerListAndMapUiAsync("");
                                DataClass.bNeedViewMapRefreshFlag = true;
                            });
                        }, new MyExecutor());
                    }
                }
            }
        });
    }

    // 기사의 진행 중인 콜 목록(경과시간, 상점명, 도착지) 보여주기
    private void _TopShowOneWorkerCallListDbAsync(String _sWorkerRealName, String _sAgencyRealName) {
        // 중복 실행 방지
        if(_ShowWorkerStatusAsync_RunningFlag > 0)
            return;
        // Set before the thread starts and released on the UI thread once the list is rebuilt, or
        // in the catch below. A call made while it is set returns without doing anything.
        _ShowWorkerStatusAsync_RunningFlag = 1;

        // 기사 업체 정보 분리
        if(_sAgencyRealName.equals(""))
        {
            // With no agency name given, the worker name is split into worker and agency, and both
            // are taken from the returned XML.
            String _sTempPtr = DataClass.SplitWorkerNameAgencyNameXml(_sWorkerRealName, _sAgencyRealName);
            _sWorkerRealName = ToolsClass.XmlGetValue(_sTempPtr, "workername");
            _sAgencyRealName = ToolsClass.XmlGetValue(_sTempPtr, "agencyname");
        }

        // Held in an array so the inner Runnables can reach the activity; inside them, this is the
        // Runnable.
        final Activity[] oaThis = {this};
        final String finalSWorkerName = _sWorkerRealName;
        final String finalSAgencyName = _sAgencyRealName;
        new Thread(new Runnable() {
            public void run() {
                try {
                    String _sSendDataGJNL = "[GJNL]" + finalSWorkerName + "/2/0/" + finalSAgencyName + "//20";
                    String _sRetTcpSendRecv = "";
                    try {
                        CompletableFuture<String> _oFutureRet = GlobalClass.TcpSendRecvCallManAsync(_sSendDataGJNL, "");
                        _sRetTcpSendRecv = _oFutureRet.get(30, TimeUnit.SECONDS);
                    } catch (Exception e) {}
                    // Anything without "[OK]", including an empty or timed-out reply, becomes an
                    // empty string. Splitting that still yields one element, so the loop below
                    // runs once.
                    if(!_sRetTcpSendRecv.trim().equalsIgnoreCase(""))
                    {
                        // 결과 처리
                        if(_sRetTcpSendRecv.indexOf("[OK]") >= 0)
                        {
                            _sRetTcpSendRecv = _sRetTcpSendRecv.replace("[OK]", "");
                        } else {
                            _sRetTcpSendRecv = "";
                        }
                    }
                    else
                    {
                        _sRetTcpSendRecv = "";
                    }
                    String[] _saCallId = _sRetTcpSendRecv.split("/");
                    // Both lists are cleared before the lookups. If a lookup throws, the outer
                    // catch leaves them empty.
                    saWorkerListIngDataDisplay.clear();
                    saWorkerListIngDataCallId.clear();
                    // 화면 지우기
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // UI 로직 처리 부분
                            if(_adapterWorkerListIng != null)
                            {
                                try {
                                    _adapterWorkerListIng.notifyDataSetChanged();
                                } catch (Exception e) {}
                            }
                        }}); // runOnUiThread

                    String _sTempCallId = "";
                    for (int i = 0; i < _saCallId.length; i++) {
                        _sTempCallId = _saCallId[i];
                        // An entry may carry a suffix after the first "_". Only the part before it
                        // is used as the call id, e.g. "123_x" gives "123".
                        int _tempIndex = _sTempCallId.indexOf("_");
                        if(_tempIndex >= 0)
                            _sTempCallId = _sTempCallId.substring(0, _tempIndex);

                        CallItemClass _oTempCallItem = null;
                        String _sDisplayBbzxj = "";

                        CompletableFuture<CallItemClass> _oFutureRet = DataClass.GetCallItemFromCacheOrDb_nullAsync(_sTempCallId,"");
                        // Waits up to 15 seconds per call. A timeout or failure leaves the loop
                        // through the outer catch, which releases the running flag.
                        _oTempCallItem = _oFutureRet.get(15, TimeUnit.SECONDS);

                        // 완료,취소 작업들은 제외
                        if(_oTempCallItem != null)
                        {
                            // This compares strings, not numbers. It skips codes from "4" upward
                            // only while codes stay single-digit.
                            if(_oTempCallItem.getResultCode().compareTo("4") >= 0) {
                                continue;
                            }
                        }

                        String _sTemp = "";
                        if(_oTempCallItem != null)
                        {
                            // 배차시간이 몇분 되었는지 표시
                            _sTemp = GlobalClass.MakeElapsedStringLine2(_oTempCallItem, _oTempCallItem.getCallRegTime(), "");

                            // The row holds three fields joined by "$%": elapsed time, store name,
                            // destination.
                            _sTemp += "$%";
                            _sTemp += _oTempCallItem.getDisplayStoreName();
                            _sTemp += "$%";
                            _sTemp += GlobalClass.DestinationFix(_oTempCallItem, _oTempCallItem.getDestination());
                        }
                        else
                        {
                            _sTemp = "";
                        }

                        _sDisplayBbzxj = _sTemp;

                        if(_sDisplayBbzxj.equals(""))
                            continue;

                        if(!_sDisplayBbzxj.equals(""))
                        {
                            saWorkerListIngDataDisplay.add(_sDisplayBbzxj);
                            // The two lists stay parallel by index; the click handler reads both
                            // at the same position.
                            saWorkerListIngDataCallId.add(_sTempCallId);
                        }
                    }

                    // 내역 없음 표시
                    if(saWorkerListIngDataDisplay.size() <= 0)
                    {
                        // Placeholder row with an empty call id. The select menu returns early on
                        // an empty id, so clicking it does nothing.
                        saWorkerListIngDataDisplay.add("$%내역 무$%");
                        saWorkerListIngDataCallId.add("");
                    }

                    // 화면 추가
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // UI 로직 처리 부분
                            ArrayList<String> alWorkerListIngDataDisplay = new ArrayList<>();
                            // The adapter gets a copy of the display list. The call-id list is
                            // still read directly on click.
                            synchronized (saWorkerListIngDataDisplay) {
                                alWorkerListIngDataDisplay.addAll(saWorkerListIngDataDisplay);
                            }

                            try{
                                // Scroll position is saved before the adapter is replaced and
                                // restored after it, so a refresh keeps the user's place.
                                int scrollIndex = lvWorkerListRightIng_.getFirstVisiblePosition();
                                View view = lvWorkerListRightIng_.getChildAt(0);
                                int scrollTop = (view == null) ? 0 : view.getTop();

                                _adapterWorkerListIng = new MyAdapterStatusIng(oaThis[0], alWorkerListIngDataDisplay);
                                lvWorkerListRightIng_.setAdapter(_adapterWorkerListIng);
                                // The list height is fixed to three rows, whatever the number of
                                // entries.
                                setListViewHeightBasedOnItems(lvWorkerListRightIng_, 3);

                                if(_adapterWorkerListIng != null)
                                {
                                    try {
                                        _adapterWorkerListIng.notifyDataSetChanged();
                                    } catch (Exception e) {}
                                }

                                try {
                                    lvWorkerListRightIng_.setSelectionFromTop(scrollIndex, scrollTop);
                                }catch (Exception e){}

                                // Drops the listener from the previous refresh before setting the
                                // new one.
                                lvWorkerListRightIng_.setOnItemClickListener(null);
                                lvWorkerListRightIng_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    public void onItemClick(AdapterView parent, View v, int position, long id) {
                                        _sWorkerListSelectedCallIdStore = saWorkerListIngDataCallId.get(position).trim();
                                        _sWorkerListSelectedDisplayStore = saWorkerListIngDataDisplay.get(position).trim();
                                        _ShowWorkerListJobSelectMenu();
                                    }
                                });
                            } catch (Exception e){}

                            // 함수 수행 완료 변수
                            _ShowWorkerStatusAsync_RunningFlag = 0;
                        }}); // runOnUiThread
                } catch (Exception e) {
                    String _sErrorText = e.getMessage() + " ";
                    // 오류 시에도 다시 실행할 수 있도록 해제
                    _ShowWorkerStatusAsync_RunningFlag = 0;
                }
                // 대기 상자 닫기
                runOnUiThread(new Runnable() {
                    public void run() {
                        // UI 로직 처리 부분
                        ToolsClass.WaitboxClose();
                    }});
            }
        }).start();
    }

    /**
     * Measures the first _nMaxVisibleCount rows by position, whatever the adapter's count.
     * measure(0, 0) gives each row its unconstrained size. Example: three rows of 40 px with a 2
     * px divider give 120 + 2 * 2 = 124 px.
     */
    public void setListViewHeightBasedOnItems(ListView listView, int _nMaxVisibleCount) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            // Get total height of the visible items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < _nMaxVisibleCount; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + listView.getDividerHeight() * (_nMaxVisibleCount - 1);
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    // 콜 취소
    public void onClickIngOrderCancel(View v) {
        _CancelJobStart();
    }

    // 콜 취소 작업 시작
    private void _CancelJobStart() {
        // 네트웍 연결 상태 확인
        if(GlobalClass.GetCheckVibrateNetworkStatus(this) == false) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }

        // Disabled while the checks run and re-enabled on each rejection. It stays disabled when
        // the confirmation dialog is shown.
        btCancelJob.setEnabled(false);
        if(GlobalClass.IsCallCancelAvailable(GlobalClass._oCallItemSelected) == false) {
            GlobalClass.MessageBoxAutoClose("완료후 3시간 경과, 취소된 콜은 취소를 할 수 없습니다");
            btCancelJob.setEnabled(true);
            return;
        }

        // 그룹핑 콜 작업 가능 여부
        if(GlobalClass.CheckGroupingCallCancelAvailable(GlobalClass._oCallItemSelected) == false) {
            GlobalClass.MessageBoxAutoClose("현재 묶음콜이 부분완료된 상태로 요청한 취소 작업을 처리할 수 없습니다.");
            btCancelJob.setEnabled(true);
            return;
        }

        ToolsClass.MessageBoxSelect12(this, dialogClickListenerCancelProceed, "콜 취소 확인",
                "정말 이 콜을 완전 취소하겠습니까? 취소후에는 다시 변경 할 수 없습니다.", "예", "아니오");
    }

    // 배정 취소
    public void onClickIngOrderAssignCancel(View v) {
        _OrderAssignCancelStart();
    }

    // 배정 취소 작업 시작
    private void _OrderAssignCancelStart() {
        // 네트웍 연결 상태 확인
        if(GlobalClass.GetCheckVibrateNetworkStatus(this) == false) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }

        try {
            if(GlobalClass._oCallItemSelected != null)
            {
                // 배정, 픽업 상태에서만 가능
                if(!GlobalClass._oCallItemSelected.getResultCode().equals("2")
                        && !GlobalClass._oCallItemSelected.getResultCode().equals("3")) {
                    GlobalClass.MessageBoxAutoClose("현재 배정,픽업 상태가 아닙니다");
                    return;
                }

                // 그룹핑 콜 작업 가능 여부
                if(GlobalClass.CheckGroupingCallCancelAvailable(GlobalClass._oCallItemSelected) == false) {
                    GlobalClass.MessageBoxAutoClose("현재 묶음콜이 부분완료된 상태로 요청한 배정취소 작업을 처리할 수 없습니다.");
                    return;
                }

                ToolsClass.MessageBoxSelect12(this, dialogClickListenerAssignCancelProceed, "콜 배정 취소 확인",
                        "정말 이 콜을 배정 취소하겠습니까?", "예", "아니오");
            }
        } catch (Exception e) {}
    }

    // 배정 변경
    public void onClickIngOrderAssignChange(View v) {
        onClickChangeWorker(v);
    }

    // 진행 작업 관리 버튼 - 기사 변경
    public void onClickChangeWorker(View v) {
        _WorkerChangeStart(false);
    }

    // 기사 변경 작업 시작 (기사 1명만 보기 선택 가능)
    private void _WorkerChangeStart(Boolean _bShowOnlyOneWorker) {
        // 네트웍 연결 상태 확인
        if(GlobalClass.GetCheckVibrateNetworkStatus(this) == false) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }

        try {
            if(GlobalClass._oCallItemSelected == null)
            {
                return; // 아무일도 실행되지 않음
            }
            // The shared call id and item are set before the group check, so they are already set
            // even when the check rejects.
            GlobalClass.sPayViewCallId = _sCallIdNoStore;
            GlobalClass.oPayViewCallItem = GlobalClass._oCallItemSelected;
            // 한명의 기사만 보여주기
            if(_bShowOnlyOneWorker) {
                GlobalClass.sXmlArg = "<showonlyoneworker>1</showonlyoneworker>";
            }
            else {
                GlobalClass.sXmlArg = "<showonlyoneworker>0</showonlyoneworker>";
            }

            // 그룹핑 콜 작업 가능 여부
            if(GlobalClass.CheckGroupingCallCancelAvailable(GlobalClass._oCallItemSelected) == false) {
                GlobalClass.MessageBoxAutoClose("현재 묶음콜이 부분완료된 상태로 요청한 배정변경 작업을 처리할 수 없습니다.");
                return;
            }
            Intent intent = new Intent(this, WorkerChange2Activity.class);
            // Caller is set before the activity starts.
            WorkerChange2Activity.CallerSet("viewmap");
            ToolsClass.StartActivity(this, intent);
        } catch (Exception e) {}

        // Reached only when the try block runs to its end or throws; its early returns skip
        // closing this screen. With false, this screen closes after starting the worker change.
        if(_bShowOnlyOneWorker == false) {
            onBackPressed();
        }
    }

    // 요금 변경
    public void onClickIngOrderChangeMoney(View v) {
        _ChangeMoneyJobStart();
    }

    // 요금변경 작업 시작
    private void _ChangeMoneyJobStart() {

        // 네트웍 연결 상태 확인
        if(GlobalClass.GetCheckVibrateNetworkStatus(this) == false) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }
        try {
            // Context is _oThisViewMapActivityStore, while the start call uses this.
            Intent intent = new Intent(_oThisViewMapActivityStore, ChangeFeeMoneyActivity.class);
            ToolsClass.StartActivity(this, intent);
        } catch (Exception e) {}

        // Closes this screen even if starting the fee activity threw.
        onBackPressed();
    }

    // 뒤로 가기
    public void onClickPopUpMenuIngBack(View v) {
        onBackPressed();
    }

    // 상점 전화걸기
    public void onClickStorePhoneCall(View v) {
        _DoStorePhoneCall();
    }

    private void _DoStorePhoneCall()
    {
        // 상점 전화번호로 다이얼 화면 띄우기
        String _sWorkerTel = GlobalClass.GetStoreCallableTel();
        if(_sWorkerTel.equals(""))
        {
            GlobalClass.MessageBoxAutoClose("업체 전화 번호가 등록되어있지 않습니다");
        }
        else {
            ToolsClass.CallDialShowDialScreenOnly(ViewMapActivity.this, _sWorkerTel);
        }
    }

    // 기사 전화걸기
    public void onClickWorkerPhoneCall(View v) {
        _DoWorkerPhoneCallUiAsync();
    }

    /**
     * Takes the worker name from the info panel, then looks up the id (up to 15 seconds) and the
     * phone number (up to 20 seconds) on MyExecutor. Any failure or timeout shows the network
     * error message.
     */
    private CompletableFuture<Void> _DoWorkerPhoneCallUiAsync() {
        return CompletableFuture.runAsync(() -> {
            // 기사 전화번호 찾아서 전화 걸기
            try {
                String _sWorkerId = "";
                CompletableFuture<String> _oFutureRet = DataClass.GetWorkerIdFromNameAsync(_tvWorkerInfoPanelWorkerName.getText().toString());
                _sWorkerId = _oFutureRet.get(15, TimeUnit.SECONDS);

                _oFutureRet = DataClass.GetWorkerTelFromIdAsync(_sWorkerId);
                String _sWorkerTel = _oFutureRet.get(20, TimeUnit.SECONDS);
                if (_sWorkerTel.equals("")) {
                    GlobalClass.MessageBoxAutoClose("기사 전화 번호가 등록되어있지 않습니다");
                } else {
                    // The dial screen is opened on the UI thread.
                    runOnUiThread(() -> {
                        // 다이얼 화면 띄우기
                        ToolsClass.CallDialShowDialScreenOnly(ViewMapActivity.this, _sWorkerTel);
                    });
                }
            } catch (Exception e) {
                GlobalClass.MessageBoxAutoCloseNetworkErr();
            }
        }, new MyExecutor());
    }

    /**
     * Same lookup, but the worker and agency names are passed in, for the long-touch menu.
     */
    private CompletableFuture<Void> _DoWorkerPhoneCallUiAsync(String _sWorkerRealName, String _sAgencyRealName) {
        return CompletableFuture.runAsync(() -> {
            // 기사 전화번호 찾아서 전화 걸기
            try {
                String _sWorkerId = "";
                CompletableFuture<String> _oFutureRet = DataClass.GetWorkerIdFromNameAsync(_sWorkerRealName, _sAgencyRealName);
                _sWorkerId = _oFutureRet.get(15, TimeUnit.SECONDS);

                _oFutureRet = DataClass.GetWorkerTelFromIdAsync(_sWorkerId);
                String _sWorkerTel = _oFutureRet.get(20, TimeUnit.SECONDS);
                if (_sWorkerTel.equals("")) {
                    GlobalClass.MessageBoxAutoClose("기사 전화 번호가 등록되어있지 않습니다");
                } else {
                    runOnUiThread(() -> {
                        // 다이얼 화면 띄우기
                        ToolsClass.CallDialShowDialScreenOnly(ViewMapActivity.this, _sWorkerTel);
                    });
                }
            } catch (Exception e) {
                GlobalClass.MessageBoxAutoCloseNetworkErr();
            }
        }, new MyExecutor());
    }

    private void _ShowWorkerListJobSelectMenu() {
        // An empty id, as in the placeholder row, opens no menu.
        if(_sWorkerListSelectedCallIdStore.equals(""))
            return;

        // 네트웍 확인
        if(!GlobalClass.InfoGetNetworkConnectedExt())
        {
            GlobalClass.MessageBoxAutoCloseNetworkErr();
            return;
        }

        try {
            // Waits up to 15 seconds. A failure sets the selected item to null, and the method
            // then returns without showing the menu.
            CompletableFuture<CallItemClass> _oFutureRet = DataClass.GetCallItemFromCacheOrDb_nullAsync(_sWorkerListSelectedCallIdStore,"");
            GlobalClass._oCallItemSelected = _oFutureRet.get(15, TimeUnit.SECONDS);
        } catch (Exception e){ GlobalClass._oCallItemSelected = null; }

        if(GlobalClass._oCallItemSelected == null)
            return;

        // Stored for _WorkerChangeStart, which copies it back into the shared pay-view id.
        _sCallIdNoStore = _sWorkerListSelectedCallIdStore;
        GlobalClass.sPayViewCallId = _sCallIdNoStore;
        GlobalClass.oPayViewCallItem = GlobalClass._oCallItemSelected;

        if(_sCallIdNoStore.equals("")==false) {
            llJobMainWorkerListMenu.setVisibility(View.VISIBLE);
            // 배정변경 버튼 활성화 여부
            _MenuEnableDisableWorkerMenu(GlobalClass._oCallItemSelected);
        }
    }

}
