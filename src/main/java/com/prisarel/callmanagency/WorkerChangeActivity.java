/*
 * Lets the user move the call on display (GlobalClass.sPayViewCallId) to another worker picked
 * from the agency's worker list. Each resume fetches the list over TCP on a MyExecutor thread and
 * fills the ListView on the UI thread. A tap stores the chosen name and this activity in static
 * fields and opens a yes/no dialog. On yes, the current assignment is cancelled first; only if
 * that succeeds does _SetJobOrderDoAsync run _DoCallGetJobAsync, which checks worker and agency
 * balances against their fees, requests the assignment and deducts the worker fee, then returns to
 * JobMainActivity.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class WorkerChangeActivity extends Activity {
    /**
     * Row index that getView paints with the highlight colour; -1 matches no row, and every new
     * MyAdapter resets it to -1.
     */
    private static int _iListSelectedPosition = -1;

    /**
     * Static stores written by _CallItemClicked just before the dialog opens and read later by
     * dialogClickListenerYesNo, which has no other way to know the tapped name or the activity.
     */
    private static String _sWorkerNameStore = "";
    private static Activity _oThisStore = null;
    private final ArrayList<String> listWorkers = new ArrayList<>();
    private ListView myList;
    private MyAdapter _adapter = null;
    /**
     * Worker balance written by _GetCallJobInfoAsync and read by the fee check in
     * _DoCallGetJobAsync, so the lookup must finish before that check runs.
     */
    private String _sWorkerRemainMoneyStore = "";
    /**
     * Yes/no handler for the reassignment dialog; the negative button does nothing, so the current
     * assignment stays.
     */
    DialogInterface.OnClickListener dialogClickListenerYesNo = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // 기존 배정을 먼저 취소한 뒤 선택한 기사로 새로 배정한다
                case DialogInterface.BUTTON_POSITIVE:
                    // YES BUTTON
                    if (!GlobalClass.GetCheckVibrateNetworkStatus(GlobalClass.oThisWorkerChangeActivity)) {
                        GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
                        break;
                    }
                    // _SetJobOrderDoAsync reads the call id from GlobalClass.sOrderIdStore rather
                    // than from a parameter, so it must be set to the displayed call before the
                    // chain starts.
                    GlobalClass.sOrderIdStore = GlobalClass.sPayViewCallId;
                    // The new assignment runs only in thenAccept after the cancel reports true; a
                    // false result leaves the existing worker assigned and shows a message.
                    GlobalClass.CallJobCancelWorkerApplyAsync(_oThisStore, GlobalClass.sPayViewCallId, false, false, false, "").thenAccept(canceled -> {
                        if (!canceled) {
                            GlobalClass.MessageBoxAutoClose("배정을 취소하지 못했습니다. 배정 변경이 되지 않았습니다");
                            return;
                        }
                        _SetJobOrderDoAsync(_sWorkerNameStore);
                    });
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    // NO BUTTON
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        ToolsClass.StartActivityReorderNoAnimationAndFinish(this, new Intent(this, JobMainActivity.class));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before anything else because the dialog's network check passes this global
        // reference.
        GlobalClass.oThisWorkerChangeActivity = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.workerselect2);

        myList = (ListView) findViewById(R.id.workerselect2_mainlist);
    }

    /**
     * Sends "[GJINF]worker/call/agency" and waits up to 30 seconds; a timeout or exception leaves
     * the reply empty. An empty reply or one without "[OK]" shows a message and yields false. On
     * success the reply is split on "/", token 5 becoming the worker balance and token 8 the
     * shared agency balance.
     */
    private CompletableFuture<Boolean> _GetCallJobInfoAsync(String sWorkerName, String sCallId, String sAgencyName) {
        return CompletableFuture.supplyAsync(() -> {
            String sCode = "";
            String sMsg = "";

            sCode = "[GJINF]" + sWorkerName + "/" + sCallId + "/" + sAgencyName.trim();
            try {
                sMsg = GlobalClass.TcpSendRecvCallManAsync(sCode, "").get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
            }

            if (sMsg.equals("")) {
                GlobalClass.MessageBoxAutoClose("서버로부터 자료를 받을 수 없거나 이미 취소된 작업입니다");
                return false;
            } else if (sMsg.indexOf("[OK]") < 0) {
                GlobalClass.MessageBoxAutoClose("작업을 완료하지 못했습니다.\n사유 [" + sMsg.replace("[FAIL]", "").trim() + "]");
                return false;
            }

            sMsg = sMsg.replace("[OK]", "");
            String[] sArrayToken = sMsg.split("/");

            // 기사잔액과 대리점잔액을 받는다
            _sWorkerRemainMoneyStore = "0";
            try {
                _sWorkerRemainMoneyStore = sArrayToken[5].trim();
                GlobalClass.sAgencyRemainMoney_ = sArrayToken[8].trim();
            } catch (Exception e) {

            }
            // Empty balances become "0" so the later Long.valueOf parse has a number to read.
            if (!GlobalClass.sAgencyRemainMoney_.equals("")) {

            } else {
                GlobalClass.sAgencyRemainMoney_ = "0";
            }
            if (!_sWorkerRemainMoneyStore.equals("")) {

            } else {
                _sWorkerRemainMoneyStore = "0";
            }
            return true;
        }, new MyExecutor());
    }

    /**
     * Sends "[GETCALLW]worker/call/agency"; an empty reply or one without "[OK]" gives false.
     * After success a second "[SREQ]callId/1/1" request is sent whose reply and failure are
     * ignored, so the result depends only on the first request.
     */
    private CompletableFuture<Boolean> _GetCallOrderAsync(String sWorkerName, String sAgencyName, String sCallId) {
        return CompletableFuture.supplyAsync(() -> {
            String sRcvMsg = "";
            String sRequestCode = "[GETCALLW]" + sWorkerName + "/" + sCallId + "/" + sAgencyName.trim();

            try {
                sRcvMsg = GlobalClass.TcpSendRecvCallManAsync(sRequestCode, "").get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
            }

            if (sRcvMsg.equals("")) {
                return false;
            } else if (sRcvMsg.indexOf("[OK]") < 0) {
                return false;
            }

            sRequestCode = "[SREQ]" + sCallId + "/1/1";
            try {
                GlobalClass.TcpSendRecvCallManAsync(sRequestCode, "").get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
            }

            return true;
        }, new MyExecutor());
    }

    private CompletableFuture<Boolean> _DoCallGetJobAsync(String sCallId, String sArg) {
        return CompletableFuture.supplyAsync(() -> {
            // 기사명 뒤에 대리점명이 붙어 있으면 분리하고, 없으면 현재 대리점으로 처리한다
            String sWorkerName = sArg;
            String sAgencyName = "";
            int iWorkerNameLength = sWorkerName.lastIndexOf("\u3279");
            if (sWorkerName.lastIndexOf("\u3279") < 0) {
                iWorkerNameLength = sWorkerName.lastIndexOf("@");
            }

            // An index of 0 or -1 keeps the whole argument as the worker name and uses the current
            // agency.
            if (iWorkerNameLength > 0) {
                sWorkerName = sArg.substring(0, iWorkerNameLength).trim();
                sAgencyName = sArg.substring(iWorkerNameLength + 1).trim();
            } else {
                sAgencyName = GlobalClass.sAgencyName;
            }

            int iWorkerFee = 0;
            String sWorkerNumber = "";
            int iAgencyFee = 0;
            String sAgencyRemainMoney = "";
            try {
                // A failed lookup stops here. The fee check below reads the balance this call
                // stores.
                if (!_GetCallJobInfoAsync(sWorkerName, sCallId, sAgencyName).get(30, TimeUnit.SECONDS)) {
                    return false;
                }

                sWorkerNumber = GlobalClass.GetWorkerIdAsync(sWorkerName, sAgencyName).get(30, TimeUnit.SECONDS);

                iWorkerFee = GlobalClass.GetWorkerOrderFeeWithCallIdAsync(sCallId, sWorkerNumber, sAgencyName).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                GlobalClass.MessageBoxAutoClose("네트워크 미응답. 확인해 주십시오");
                return false;
            }

            // Passes when the agency's skip flag is "1", the balance covers the fee, or the fee is
            // 0. Example: balance "5000" and fee 3000 passes; balance "2000" and fee 3000 shows
            // the top-up message. A non-numeric balance makes Long.valueOf throw, failing this
            // future, and the caller's catch reports it.
            if (DataClass.AgencyGetkWorkerRemainPointCheckSkipFlag(sAgencyName).equals("1") ||
                    Long.valueOf(_sWorkerRemainMoneyStore) >= iWorkerFee || iWorkerFee == 0) {

            } else {
                GlobalClass.MessageBoxAutoClose("잔액(" + ToolsClass.NumString2CommaString(_sWorkerRemainMoneyStore) + ")이 " + iWorkerFee + "원 미만입니다.\n충전 해 주십시오");
                return false;
            }

            try {
                // The agency balance is allowed 15 seconds and the agency fee 30.
                sAgencyRemainMoney = GlobalClass.GetAgencyRemainPointAsync(sAgencyName)
                        .get(15, TimeUnit.SECONDS);
                iAgencyFee = GlobalClass.GetAgencyOrderFeeAsync(sAgencyName)
                        .get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                GlobalClass.MessageBoxAutoClose("네트워크 미응답. 확인해 주십시오");
                return false;
            }

            // Same rule as the worker check but with no skip flag.
            if (Long.valueOf(sAgencyRemainMoney) >= iAgencyFee || iAgencyFee == 0) {
                try {
                    // get() has no timeout here; the wait is bounded by the two 30-second requests
                    // inside _GetCallOrderAsync.
                    boolean bCallOrderResult = _GetCallOrderAsync(sWorkerName, sAgencyName, sCallId)
                            .get();
                    if (!bCallOrderResult) {
                        GlobalClass.MessageBoxAutoClose("콜을 배정하지 못했습니다.\n다른 곳에서 배정하거나 취소되었는지 확인 해 주십시오.");
                        return false;
                    }

                    // 기사 오더금을 공제한다
                    GlobalClass.PointAdjustAsync(sCallId, iWorkerFee * -1);
                } catch (Exception e) {
                    GlobalClass.MessageBoxAutoClose("네트워크 미응답. 확인해 주십시오");
                    return false;
                }
            } else {
                GlobalClass.MessageBoxAutoClose("대리점 잔액(" + ToolsClass.NumString2CommaString(sAgencyRemainMoney) + ")" +
                        "이 " + iAgencyFee + "원 미만입니다.\n충전 해 주십시오");

                return false;
            }

            return true;
        }, new MyExecutor());
    }

    /**
     * Shows and records the chosen name, runs the assignment for GlobalClass.sOrderIdStore and
     * waits for it. A false result or an exception shows a message and stays on this screen. Only
     * success leaves for JobMainActivity.
     */
    private CompletableFuture<Void> _SetJobOrderDoAsync(String sArg) {
        return CompletableFuture.runAsync(() -> {
            boolean bResult = false;

            GlobalClass.MessageBoxAutoClose(sArg);
            GlobalClass.sSelectedWorkerName = sArg;
            try {
                bResult = _DoCallGetJobAsync(GlobalClass.sOrderIdStore, sArg)
                        .get();
                if (!bResult) {
                    GlobalClass.MessageBoxAutoClose("배정을 하지 못했습니다 (기배정되었거나 포인트부족입니다)");
                    return;
                }
            } catch (Exception e) {
                GlobalClass.MessageBoxAutoClose("배정을 하지 못했습니다 (네트워크 미응답)");
                return;
            }

            // This lambda runs on a MyExecutor thread, so the activity switch is posted to the UI
            // thread.
            runOnUiThread(() -> {
                ToolsClass.StartActivityReorderNoAnimationAndFinish(WorkerChangeActivity.this, new Intent(WorkerChangeActivity.this, JobMainActivity.class));
            });
        }, new MyExecutor());
    }

    /**
     * Saves the tapped name and this activity in the static stores the dialog listener reads, then
     * asks for confirmation with the current worker's name in the title.
     */
    private void _CallItemClicked(String sClickedWorkerName) {
        _sWorkerNameStore = sClickedWorkerName;
        _oThisStore = this;

        ToolsClass.MessageBoxSelect12(
                this,
                dialogClickListenerYesNo,
                "현재배정[" + GlobalClass.oPayViewCallItem.getWorkerName().trim() + "]",
                "[" + sClickedWorkerName + "] 기사로 배정 변경하겠습니까?",
                "확인",
                "취소"
        );
    }

    /**
     * Requests "[AGC]GWL/agency" with a 30-second wait; a reply without "[OK]", including an empty
     * one, is treated as an empty list. The rest is split on commas, trimmed and stripped of
     * blanks. Example: "[OK]Kim, Lee,,Park@X" gives Kim, Lee and Park@X.
     */
    private CompletableFuture<Void> _RefreshListAsync() {
        return CompletableFuture.runAsync(() -> {
            String sWorkerName_Number_In_Agency = "";
            String sMsg = "";
            String sAgencyName = GlobalClass.sAgencyName;
            String sCode = "[AGC]GWL/" + sAgencyName;

            try {
                // 대리점 기사목록을 가져온다
                sMsg = GlobalClass.TcpSendRecvCallManAsync(sCode, "")
                        .get(30, TimeUnit.SECONDS);
            } catch (Exception e) {

            }

            if (sMsg.indexOf("[OK]") < 0) {

            } else {
                sWorkerName_Number_In_Agency = sMsg;
            }

            sWorkerName_Number_In_Agency = sWorkerName_Number_In_Agency.replace("[OK]", "");
            String[] sArrayToken = sWorkerName_Number_In_Agency.split(",");

            ArrayList<String> listNew = new ArrayList<>();
            for (int i = 0; i < sArrayToken.length; ++i) {
                if (!sArrayToken[i].trim().equals("")) {
                    listNew.add(sArrayToken[i].trim());
                }
            }
            // Captured for the click listener so the placeholder row added when the list is empty
            // cannot be chosen.
            boolean bNoWorkers = listNew.isEmpty();
            if (bNoWorkers) {
                listNew.add("해당하는 기사가 없습니다");
            }

            // The list, adapter and listener are replaced on the UI thread because the ListView
            // may only be touched there.
            runOnUiThread(() -> {
                listWorkers.clear();
                listWorkers.addAll(listNew);
                _adapter = new MyAdapter(this, listWorkers);
                myList.setAdapter(_adapter);

                _adapter.notifyDataSetChanged();

                myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
                        if (bNoWorkers) {
                            return;
                        }
                        _CallItemClicked(listWorkers.get(i));
                    }
                });
            });
        }, new MyExecutor());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetched on every resume so the list reflects the server each time the screen returns.
        _RefreshListAsync();
    }

    private class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, List<String> objects) {
            super(context, android.R.layout.simple_list_item_1, objects);

            _iListSelectedPosition = -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);

            if (position == _iListSelectedPosition) {
                v.setBackgroundColor(ToolsClass.GetColor(v.getContext(), R.color.brand_blue_light));
                return v;
            }

            // 다른 대리점 기사(이름 뒤에 구분자가 붙은 항목)는 다른 색으로 표시한다
            int iLengthDND = listWorkers.get(position).lastIndexOf("\u3279");
            if (iLengthDND < 0) {
                iLengthDND = listWorkers.get(position).lastIndexOf("@");
            }
            if (iLengthDND >= 0) {
                v.setBackgroundColor(0xFF555500);
            } else {
                v.setBackgroundColor(ToolsClass.GetColor(v.getContext(), R.color.brand_surface));
            }

            return v;
        }
    }

    /**
     * Layout click handler that leaves the same way as the back key.
     */
    public void onClickPopUpMenuIngBack(View v) {
        onBackPressed();
    }

}
