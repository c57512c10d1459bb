/*
 * Runs the job screen. It places phone calls to customers and workers, switches a call between
 * prepay and afterpay, and keeps a searchable worker list on the left. Choosing a worker starts a
 * background thread that sends two "[GJNL]" TCP requests, one for in-progress jobs and one for
 * finished jobs, and fills the two right-hand lists through runOnUiThread. Tapping an in-progress
 * row loads its call item into GlobalClass._oCallItemSelected, which the payment-change methods
 * later read. State is shared through static fields, which outlive any one activity instance, and
 * through GlobalClass statics. listWorkers, _WorkerListRecvDataStore and the right-hand list
 * fields must be non-null before the refresh and status methods run.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class JobMainActivity extends Activity {

    /**
     * Position of the last tapped row in the left list, or -1 before any tap; written only by the
     * left list's click listener.
     */
    private static int _iWorkerListListSelectedPosition = -1;
    /**
     * Worker entry from the last left-list tap, with its two-character prefix and any "$%" or "$^"
     * tail removed.
     */
    private static String _sWorkerNameStore = "";
    private static String _LastClickedWorkerName = "";
    /**
     * Raw worker string, which may carry an agency name, of the worker whose jobs are on screen.
     * The phone and map handlers split it into worker and agency.
     */
    private static String _sWorkerNameAsyncStore = "";
    /**
     * Restore flag whose name lists 0 none, 1 requested and 2 done; within this class only the
     * map-view handler writes it, setting 1.
     */
    private static int _iRestoreWorkerListTabFlagNone0Requested1Done2 = 0;
    private ListView lvWorkerListLeft;
    private ListView lvWorkerListRightIng;
    private ListView lvWorkerListRightDone;
    private Activity activity;

    /**
     * Call id of the in-progress job last opened from the right list.
     */
    private String _sCallIdNoStore;
    /**
     * Source of the customer number; when it is null the number counts as empty.
     */
    private TextView _tvOrderViewCustTel;

    public void onClickCustTel(View v) {
        _DoCustPhoneCall();
    }

    /**
     * Reads the number from _tvOrderViewCustTel. An empty or absent number shows an auto-closing
     * message instead of calling ToolsClass.CallDialShowDialScreenOnly.
     */
    private void _DoCustPhoneCall() {
        String sTel = "";
        if (null != _tvOrderViewCustTel) {
            sTel = _tvOrderViewCustTel.getText().toString();
        }
        if (sTel.equals("")) {
            GlobalClass.MessageBoxAutoClose("고객 전화 번호가 등록되어있지 않습니다");
            return;
        }
        ToolsClass.CallDialShowDialScreenOnly(this, sTel);
    }

    public void onClickStorePhoneCall(View v) {
        _DoStorePhoneCall();
    }

    /**
     * Same pattern as the customer call, but the number comes from
     * GlobalClass.GetWorkerCallableTel.
     */
    private void _DoWorkerPhoneCall() {
        String tel = GlobalClass.GetWorkerCallableTel();
        if (tel.equals("")) {
            GlobalClass.MessageBoxAutoClose("기사 전화 번호가 등록되어있지 않습니다");
            return;
        }
        ToolsClass.CallDialShowDialScreenOnly(this, tel);
    }

    public void onClickWorkerPhoneCall(View v) {
        _DoWorkerPhoneCall();
    }

    public void onClickAfterpayToPrepay(View v) {
        _AfterpayToPrepayMain();
    }

    public void onClickPrepayToAfterpay(View v) {
        _PrepayToAfterpayMain();
    }

    public void onClickChangeCustPayType(View v) {
        // The button is disabled while GlobalClass._ChangeCustPayType runs and enabled again right
        // after it returns.
        v.setEnabled(false);
        GlobalClass._ChangeCustPayType(this);
        v.setEnabled(true);
    }

    /**
     * Needs GlobalClass._oCallItemSelected to be set, for example by _ShowWorkerListJobSelectMenu.
     * The screen is left through onBackPressed on both success and failure, after the result
     * message.
     */
    private void _AfterpayToPrepayMain() {
        Boolean bResult = GlobalClass._AfterpayToPrepayDoSub(GlobalClass._oCallItemSelected.getCallIdNo());
        GlobalClass.MessageBoxAutoClose((bResult) ? "고객 후결제가 선결제로 변경되었습니다" : "선결제로 변경되지 않았습니다. 확인 해 주십시오");
        onBackPressed();
    }

    /**
     * When DataClass.bCustomerMoneyWorkerToStoreAutoInputFlag is set, waits up to 30 seconds for
     * the customer payment amount. If ToInt yields 0 or less, for example "0", it starts
     * _CustMoneyChangeMoneyJobStart and stays on the screen. A positive amount such as "15000"
     * falls through to onBackPressed. A timeout or exception shows a message and also falls
     * through to onBackPressed.
     */
    private void _PrepayToAfterpayMain() {
        String sCallIdNo = GlobalClass._oCallItemSelected.getCallIdNo();
        Boolean bResult = GlobalClass._PrepayToAfterpayDoSub(sCallIdNo);
        GlobalClass.MessageBoxAutoClose((bResult) ? "고객 선결제가 후결제로 변경되었습니다" : "후결제로 변경되지 않았습니다. 확인 해 주십시오");
        if (true == DataClass.bCustomerMoneyWorkerToStoreAutoInputFlag) {
            try {
                CompletableFuture<String> result = DataClass.CallGetCustPayMoneyRequestLeadcallDubakiAsync(this, sCallIdNo);
                String sT = result.get(30, TimeUnit.SECONDS);
                int iMoneyCheck = ToolsClass.ToInt(sT);

                if (iMoneyCheck <= 0) {
                    GlobalClass._CustMoneyChangeMoneyJobStart(this);
                    return;
                }
            } catch (Exception ee) {
                GlobalClass.MessageBoxAutoClose("기사 상점 자동 충전 모드입니다. 네트워크 미응답으로 결제금액 확인 필요");
            }
        }
        onBackPressed();
    }

    private void _WorkerListCallItemClicked(String sWorkerName) {
        // The network check comes first, so nothing is stored or fetched while offline.
        Boolean bNetworkChk = GlobalClass.GetCheckVibrateNetworkStatus(this);
        if (!bNetworkChk) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }

        // Drop the two-character prefix and anything after the "$%" / "$^" markers
        if (sWorkerName.length() > 2) {
            _sWorkerNameStore = sWorkerName.substring(2);
        } else {
            _sWorkerNameStore = sWorkerName;
        }

        // Example: "01Kim$%Agency" becomes "Kim$%Agency" after the prefix is dropped. "$%" is
        // found at index 3, so both sWorkerName and _sWorkerNameStore become "Kim". The "$^" cut
        // below then works on the already shortened string.
        int iSdAt = _sWorkerNameStore.indexOf("$%");
        if (iSdAt >= 0) {
            sWorkerName = _sWorkerNameStore.substring(0, iSdAt);
            _sWorkerNameStore = sWorkerName;
        }
        iSdAt = _sWorkerNameStore.indexOf("$^");
        if (iSdAt >= 0) {
            sWorkerName = _sWorkerNameStore.substring(0, iSdAt);
            _sWorkerNameStore = sWorkerName;
        }

        _LastClickedWorkerName = _sWorkerNameStore;
        _ShowWorkerStatusUIAsync(sWorkerName);
    }

    /**
     * Opens the job chosen in the in-progress list. The placeholder row stores an empty call id,
     * so tapping it returns here without any lookup.
     */
    private void _ShowWorkerListJobSelectMenu() {
        if (true == _sWorkerListSelectedCallIdStore.equals("")) {
            return;
        }
        if (!GlobalClass.InfoGetNetworkConnectedExt()) {
            GlobalClass.MessageBoxAutoCloseNetworkErr();
            return;
        }
        try {
            // Blocks for up to 15 seconds. A timeout or lookup failure shows the network error and
            // leaves the earlier selection untouched.
            CompletableFuture<CallItemClass> result1 = DataClass.GetCallItemFromCacheOrDb_nullAsync(_sWorkerListSelectedCallIdStore, "");
            GlobalClass._oCallItemSelected = result1.get(15, TimeUnit.SECONDS);
        } catch (Exception ee) {
            GlobalClass.MessageBoxAutoCloseNetworkErr();
            return;
        }

        if (GlobalClass._oCallItemSelected != null) {
            // Publishes the same id and item to the pay-view globals and to _sCallIdNoStore before
            // handing the item to _CallItemClicked.
            GlobalClass.sPayViewCallId = _sCallIdNoStore = _sWorkerListSelectedCallIdStore;
            GlobalClass.oPayViewCallItem = GlobalClass._oCallItemSelected;
            if (false == GlobalClass._oCallItemSelected.equals("")) {
                _CallItemClicked(GlobalClass._oCallItemSelected);
            }
        }
        return;
    }

    private MyAdapter _adapterWorkerList;
    private int _iRefreshWorkerListSearch_IngCount = 0;
    /**
     * Backing list for the left adapter. It is cleared and refilled in place, so the adapter and
     * the click listener always read this same list.
     */
    private ArrayList<String> listWorkers;
    /**
     * Comma-separated worker entries that the search filters; it must be set before
     * _RefreshWorkerListSearch runs.
     */
    private String _WorkerListRecvDataStore;
    /**
     * Rebuilds the left list from _WorkerListRecvDataStore, keeping only entries that match
     * sSearchText. Overlapping calls are settled by the counter: each call increments it and, on
     * every exit, decrements it. Example: call A is running with the count at 1, and call B
     * arrives and raises it to 2. B then spins in 10 ms steps for at most 1000 rounds, about 10
     * seconds. At A's next checkpoint A sees 2, lowers it to 1 and returns, which lets B end its
     * wait and finish the rebuild.
     */
    private void _RefreshWorkerListSearch(String sSearchText) {
        if (lvWorkerListLeft == null) {
            return;
        }

        // A newer search request that arrives meanwhile makes this one give up
        _iRefreshWorkerListSearch_IngCount++;
        for (int i = 0; i < 1000 && _iRefreshWorkerListSearch_IngCount > 1; i++) {
            ToolsClass.Sleep(10);
        }

        String[] sArr = _WorkerListRecvDataStore.split(",");
        // Empties the list and notifies at once, so the view shows no stale rows while the
        // filtered list is built.
        listWorkers.clear();
        if (_adapterWorkerList != null) {
            try {
                _adapterWorkerList.notifyDataSetChanged();
            } catch (Exception ee) {
            }
        }

        if (1 < _iRefreshWorkerListSearch_IngCount) {
            _iRefreshWorkerListSearch_IngCount -= 1;
            return;
        }


        for (int i = 0; i < sArr.length; i++) {
            // Matching uses the untrimmed entry, but the trimmed entry is what gets stored and
            // shown.
            if (_WorkerListMatchingCheck(sArr[i], sSearchText)) {
                listWorkers.add(sArr[i].trim());
            }
            if (1 < _iRefreshWorkerListSearch_IngCount) {
                _iRefreshWorkerListSearch_IngCount -= 1;
                return;
            }
        }


        if (1 < _iRefreshWorkerListSearch_IngCount) {
            _iRefreshWorkerListSearch_IngCount -= 1;
            return;
        }

        // Only added when the split yields no entries, for example a string made only of commas.
        // An empty string splits into one empty entry. A search that matches nothing leaves the
        // list empty.
        if (sArr.length <= 0) {
            listWorkers.add("해당하는 기사가 없습니다");
        }

        if (1 < _iRefreshWorkerListSearch_IngCount) {
            _iRefreshWorkerListSearch_IngCount -= 1;
            return;
        }

        // A fresh adapter is bound on every completed refresh; it wraps the same listWorkers
        // object.
        _adapterWorkerList = new MyAdapter(this, listWorkers);
        lvWorkerListLeft.setAdapter(_adapterWorkerList);
        if (_adapterWorkerList != null) {
            try {
                _adapterWorkerList.notifyDataSetChanged();
            } catch (Exception ee) {
            }
        }

        if (1 < _iRefreshWorkerListSearch_IngCount) {
            _iRefreshWorkerListSearch_IngCount -= 1;
            return;
        }

        lvWorkerListLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored in a static, so the position is still there after this activity instance
                // is replaced.
                _iWorkerListListSelectedPosition = position;

                if (_adapterWorkerList != null) {
                    try {
                        _adapterWorkerList.notifyDataSetChanged();
                    } catch (Exception ee) {
                    }
                }
                _WorkerListCallItemClicked(listWorkers.get(position));
            }
        });

        if (1 < _iRefreshWorkerListSearch_IngCount) {
            _iRefreshWorkerListSearch_IngCount -= 1;
            return;
        }

        // After each completed rebuild, the placeholder name is passed through the normal click
        // path, so the status panes reload for it rather than keep the previous worker.
        _WorkerListCallItemClicked("-미선택-");
        _iRefreshWorkerListSearch_IngCount -= 1;
        return;
    }

    /**
     * When no agency name is given, it is split out of the combined string by the XML helper. The
     * results are then copied into single-assignment locals, because the anonymous Runnable below
     * can only capture effectively final variables.
     */
    private void _ShowWorkerStatusAsync(String sWorkerName_agencyNameIncluded, String sAgencyNameIfNotIncluded) {
        String sWorkerNameT = sWorkerName_agencyNameIncluded;
        String sAgencyNameT = sAgencyNameIfNotIncluded;
        if (sAgencyNameT.equals("")) {
            String xmlChk = DataClass.SplitWorkerNameAgencyNameXml(sWorkerName_agencyNameIncluded, sAgencyNameIfNotIncluded);
            sWorkerNameT = ToolsClass.XmlGetValue(xmlChk, "workername");
            sAgencyNameT = ToolsClass.XmlGetValue(xmlChk, "agencyname");
        }
        String sWorkerName = sWorkerNameT;
        String sAgencyName = sAgencyNameT;

        // Inside the anonymous Runnables, "this" means the Runnable, so the activity is carried in
        // this one-element array for the adapter constructors.
        Activity[] oaThis = {this};

        new Thread(new Runnable() {
            public void run() {
                try {
                    String sSend = "";
                    String sRecv = "";
                    String sFinal = "";
                    String sT = "";

                    // Jobs in progress
                    sSend = "[GJNL]" + sWorkerName + "/2/0/" + sAgencyName + "//20";
                    sFinal = "";
                    try {
                        sRecv = GlobalClass.TcpSendRecvCallManAsync(sSend, "").get(20, TimeUnit.SECONDS);
                    } catch (Exception ee) {
                    }
                    if (false == sRecv.trim().equalsIgnoreCase("")) {
                        if (sRecv.indexOf("[OK]") >= 0) {
                            sFinal = sRecv.replace("[OK]", "");
                        }
                    }
                    String[] sInArrResult = sFinal.split("/");

                    ArrayList<String> saWorkerListIngDataDisplayTemp = new ArrayList<>();
                    saWorkerListIngDataDisplayTemp.clear();
                    ArrayList<String> saWorkerListIngDataCallIdTemp = new ArrayList<>();
                    saWorkerListIngDataCallIdTemp.clear();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (_adapterWorkerListIng != null) {
                                try {
                                    _adapterWorkerListIng.notifyDataSetChanged();
                                } catch (Exception ee) {
                                }
                            }
                        }
                    });
                    for (int i = 0; i < sInArrResult.length; i++) {
                        sT = sInArrResult[i];
                        int iAn = sT.indexOf("_");
                        if (iAn >= 0) {
                            sT = sT.substring(0, iAn);
                        }
                        CompletableFuture<CallItemClass> result = DataClass.GetCallItemFromCacheOrDb_nullAsync(sT, "");
                        // Waits up to 10 seconds per id. A timeout here throws out of the whole
                        // run into the outer catch, so the finished-jobs request is then skipped
                        // as well.
                        CallItemClass oCallItem = result.get(10, TimeUnit.SECONDS);

                        if (oCallItem != null) {
                            String sS4 = "";
                            CallItemClass oCBI = oCallItem;
                            if (oCBI != null) {
                                String sMsgusePlusLine = GlobalClass.MakeElapsedStringLine2(oCBI, oCBI.getCallRegTime(), "");
                                String sLineEx = GlobalClass.DestinationFix(oCBI, oCBI.getDestination());
                                // A row is made of the elapsed-time line, the store name and the
                                // fixed destination, joined with "$%".
                                sS4 = sMsgusePlusLine + "$%" + oCBI.getDisplayStoreName() + "$%" + sLineEx;
                            }
                            if (sS4.equals("")) {
                            } else {
                                // A display row and its call id are only ever added together, so
                                // index i in both lists always refers to the same job; the click
                                // listener below depends on this.
                                saWorkerListIngDataDisplayTemp.add(sS4);
                                saWorkerListIngDataCallIdTemp.add(sT);
                            }
                        }
                    }

                    if (saWorkerListIngDataDisplayTemp.size() <= 0) {
                        // The placeholder row gets an empty call id, which keeps the two lists
                        // aligned and makes a tap on it a no-op.
                        saWorkerListIngDataDisplayTemp.add("$%내역 무$%");
                        saWorkerListIngDataCallIdTemp.add("");
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The shared lists are replaced only on the UI thread, from copies
                            // built on the worker thread, so the adapter never sees them
                            // half-filled.
                            saWorkerListIngDataDisplay_.clear();
                            saWorkerListIngDataDisplay_.addAll(saWorkerListIngDataDisplayTemp);
                            saWorkerListIngDataCallId_.clear();
                            saWorkerListIngDataCallId_.addAll(saWorkerListIngDataCallIdTemp);

                            _adapterWorkerListIng = new MyAdapterStatusIng(oaThis[0], saWorkerListIngDataDisplay_);
                            lvWorkerListRightIng.setAdapter(_adapterWorkerListIng);
                            if (_adapterWorkerListIng != null) {
                                try {
                                    _adapterWorkerListIng.notifyDataSetChanged();
                                } catch (Exception ee) {
                                }
                            }

                            // Any earlier listener is removed before the new one is attached to
                            // the freshly bound adapter.
                            lvWorkerListRightIng.setOnItemClickListener(null);
                            lvWorkerListRightIng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Reads both lists at the tapped position, which relies on the
                                    // alignment kept above.
                                    _sWorkerListSelectedCallIdStore = saWorkerListIngDataCallId_.get(position).trim();
                                    _sWorkerListSelectedDisplayStore = saWorkerListIngDataDisplay_.get(position).trim();
                                    _ShowWorkerListJobSelectMenu();
                                }
                            });
                        }
                    });

                    // Finished jobs
                    sSend = "[GJNL]" + sWorkerName + "/4/0/" + sAgencyName + "//20";
                    sFinal = "";
                    sRecv = "";
                    try {
                        // Uses the same request and parse as the in-progress query, but with "/4/"
                        // and a 30-second wait. A failure is swallowed and leaves an empty result.
                        sRecv = GlobalClass.TcpSendRecvCallManAsync(sSend, "").get(30, TimeUnit.SECONDS);
                    } catch (Exception ee) {

                    }
                    if (false == sRecv.trim().equalsIgnoreCase("")) {
                        if (sRecv.indexOf("[OK]") >= 0) {
                            sFinal = sRecv.replace("[OK]", "");
                        }
                    }

                    sInArrResult = sFinal.split("/");

                    // No call id list is kept for finished jobs, and no click listener is set on
                    // this list.
                    ArrayList<String> saWorkerListDoneDataTemp = new ArrayList<>();
                    saWorkerListDoneDataTemp.clear();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (_adapterWorkerListDone != null) {
                                try {
                                    _adapterWorkerListDone.notifyDataSetChanged();
                                } catch (Exception ee) {
                                }
                            }
                        }
                    });
                    for (int i = 0; i < sInArrResult.length; i++) {
                        sT = sInArrResult[i];

                        int iAn = sT.indexOf("_");
                        if (iAn >= 0) {
                            sT = sT.substring(0, iAn);
                        }

                        CompletableFuture<CallItemClass> result = DataClass.GetCallItemFromCacheOrDb_nullAsync(sT, "");
                        // A timeout here also ends the run through the outer catch, after the
                        // in-progress list has already been posted.
                        CallItemClass oCallItem = result.get(15, TimeUnit.SECONDS);

                        String sS4 = "";
                        if (oCallItem != null) {
                            CallItemClass oCBI = oCallItem;
                            String sMsgusePlusLine = GlobalClass.MakeElapsedStringLine2(oCBI, oCBI.getCallRegTime(), "");
                            String sLineEx = GlobalClass.DestinationFix(oCBI, oCBI.getDestination());
                            sS4 = sMsgusePlusLine + "$%" + oCBI.getDisplayStoreName() + "$%" + sLineEx;
                        }

                        if (sS4.equals("")) {
                        } else {
                            saWorkerListDoneDataTemp.add(sS4);
                        }
                    }
                    if (saWorkerListDoneDataTemp.size() <= 0) {
                        saWorkerListDoneDataTemp.add("$%내역 무$%");
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            saWorkerListDoneData_.clear();
                            saWorkerListDoneData_.addAll(saWorkerListDoneDataTemp);

                            _adapterWorkerListDone = new MyAdapterStatusDone(oaThis[0], saWorkerListDoneData_);
                            lvWorkerListRightDone.setAdapter(_adapterWorkerListDone);
                            if (_adapterWorkerListDone != null) {
                                try {
                                    _adapterWorkerListDone.notifyDataSetChanged();
                                } catch (Exception ee) {
                                }
                            }
                        }
                    });
                } catch (Exception ee) {
                    // Any failure in either query ends up here and shows the network error once.
                    String sMSg = ee.getMessage() + " ";
                    GlobalClass.MessageBoxAutoCloseNetworkErr();
                }
                // Runs after the try/catch, so the wait box is closed on both success and failure.
                runOnUiThread(new Runnable() {
                    public void run() {
                        ToolsClass.WaitboxClose();
                    }
                });
            }
        }).start();
    }

    /**
     * Display rows of the in-progress list; index-aligned with saWorkerListIngDataCallId_.
     */
    private ArrayList<String> saWorkerListIngDataDisplay_;
    private ArrayList<String> saWorkerListIngDataCallId_;
    private MyAdapterStatusIng _adapterWorkerListIng;

    /**
     * Call id and display text of the in-progress row last tapped; an empty id means the
     * placeholder row.
     */
    private String _sWorkerListSelectedCallIdStore;
    private String _sWorkerListSelectedDisplayStore;

    private ArrayList<String> saWorkerListDoneData_;
    private MyAdapterStatusDone _adapterWorkerListDone;

    /**
     * Both a worker name and an agency name must come out of _sWorkerNameAsyncStore, otherwise a
     * message is shown. The button stays disabled until the asynchronous number lookup completes
     * and is re-enabled on the UI thread. Inside the lambda "this" still means the activity,
     * unlike in the anonymous Runnables above.
     */
    public void onClickWorkerSelectTelCall(View v) {
        String xmlChk = DataClass.SplitWorkerNameAgencyNameXml(_sWorkerNameAsyncStore, "");
        String sWorkerName = ToolsClass.XmlGetValue(xmlChk, "workername");
        String sAgencyName = ToolsClass.XmlGetValue(xmlChk, "agencyname");
        if (sWorkerName.equals("") || sAgencyName.equals("")) {
            GlobalClass.MessageBoxAutoClose("기사가 선택되지 않았습니다");
            return;
        }

        v.setEnabled(false);
        DataClass.GetWorkerCallableTelAsync(sAgencyName, sWorkerName)
                .thenAccept ( (String sTel) -> {
                    runOnUiThread(() -> {
                        v.setEnabled(true);
                        if (sTel.equals("")) {
                            GlobalClass.MessageBoxAutoClose("기사 전화 번호가 등록되어있지 않습니다");
                            return;
                        }
                        ToolsClass.CallDialShowDialScreenOnly(this, sTel);
                    });
                })
        ;
    }

    /**
     * Sets the restore flag to 1 and saves the left list position before opening the map with the
     * "jobmain" tag.
     */
    public void onClickWorkerSelectMapView(View v) {
        String xmlChk = DataClass.SplitWorkerNameAgencyNameXml(_sWorkerNameAsyncStore, "");
        String sWorkerName = ToolsClass.XmlGetValue(xmlChk, "workername");
        String sAgencyName = ToolsClass.XmlGetValue(xmlChk, "agencyname");
        if (sWorkerName.equals("") || sAgencyName.equals("")) {
            GlobalClass.MessageBoxAutoClose("기사가 선택되지 않았습니다");
            return;
        }

        _iRestoreWorkerListTabFlagNone0Requested1Done2 = 1;
        _WorkerListLeftPositionSave();
        GlobalClass.ShowMapTotalView(this, sAgencyName, sWorkerName, "jobmain");
    }

    /**
     * Posts to the UI thread, where the title view is updated. If
     * R.id.workerselect2_right_ing_title is missing from the layout, it returns before storing the
     * name or starting the fetch. An empty agency makes _ShowWorkerStatusAsync split the agency
     * out of the name itself.
     */
    private void _ShowWorkerStatusUIAsync(String sWorkerName_agencyNameIncluded) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    TextView tvEn = (TextView) findViewById(R.id.workerselect2_right_ing_title);
                    if (tvEn == null) {
                        return;
                    }
                    tvEn.setText(sWorkerName_agencyNameIncluded);
                } catch (Exception ee) {
                }
                _sWorkerNameAsyncStore = sWorkerName_agencyNameIncluded;
                String sAgencyNameIfNotIncluded = "";
                _ShowWorkerStatusAsync(sWorkerName_agencyNameIncluded, sAgencyNameIfNotIncluded);
            }
        });

        return;
    }

    /**
     * Matches when sSearchText occurs in sSrc or in the string HangulChosungGet returns for it. An
     * empty search text matches every entry, because indexOf("") is 0.
     */
    private boolean _MatchCheckChosung(String sSrc, String sSearchText) {
        String sChosung = ToolsClass.HangulChosungGet(sSrc);
        if (sSrc.indexOf(sSearchText) < 0 && sChosung.indexOf(sSearchText) < 0) {
            return false;
        }
        return true;
    }

    /**
     * The only matching rule applied to left-list entries is _MatchCheckChosung.
     */
    private boolean _WorkerListMatchingCheck(String source, String sSearchText) {
        if (_MatchCheckChosung(source, sSearchText))
        {
            return true;
        }

        return false;
    }

}
