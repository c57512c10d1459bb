/*
 * Loads the agency's worker list over TCP, asks for confirmation when a worker is tapped, and on
 * confirmation assigns the order held in GlobalClass.sOrderIdStore to that worker. Control flows
 * from onResume to _RefreshListAsync, which fills listWorkers and the adapter; a tap goes to
 * _CallItemClicked, then dialogClickListenerYesNo, then _SetJobOrderDoAsync, which runs
 * _DoCallGetJobAsync. That method chains the job-info query, fee and balance checks, the
 * assignment request and the point deduction in a fixed order. Network work runs on MyExecutor,
 * and every view change is posted with runOnUiThread.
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

/**
 * 콜 선택 배정 기능.
 * 대리점의 기사 리스트를 불러주고,
 * 선택한 기사에게 콜을 배정한다.
 */
public class WorkerSelectActivity extends Activity {

    // ======================================================================================================================
    // 전역변수
    // ======================================================================================================================
    private ListView myList;
    /**
     * Index of the highlighted row, where -1 means none; each MyAdapter construction resets it to
     * -1.
     */
    private static int _iListSelectedPosition = -1;
    /**
     * Backs both the adapter and the click lookup, and is only modified inside runOnUiThread, so
     * row positions and names stay in step.
     */
    private ArrayList<String> listWorkers = new ArrayList<>();

    private MyAdapter _adapter = null;

    /**
     * Carries the tapped worker name from _CallItemClicked to the dialog's confirm button, because
     * the shared listener has no access to the clicked item.
     */
    private static String _sWorkerNameStore = "";
    /**
     * Written by _GetCallJobInfoAsync on a worker thread and read by _DoCallGetJobAsync only after
     * that future has completed; it must hold a number string for Long.valueOf.
     */
    private String _sWorkerRemainMoneyStore = "";


    /**
     * Goes back to JobMainActivity through ToolsClass instead of the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        // JobMainActivity로 바로 복귀
        ToolsClass.StartActivityReorderNoAnimationAndFinish(this, new Intent(this, JobMainActivity.class));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Clears the global only while it still points to this instance, so a newer instance
        // registered in onCreate is not dropped.
        if (GlobalClass.oThisWorkerSelectActivity == this) {
            GlobalClass.oThisWorkerSelectActivity = null;
        }
        super.onDestroy();
    }



    @Override
    public void onCreate(Bundle icicle) {

        // Registered before anything else; the dialog listener passes this global to the network
        // check.
        GlobalClass.oThisWorkerSelectActivity = this;
        super.onCreate(icicle);

        // 리스트는 onResume()의 _RefreshListAsync()에서 불러온다
        setContentView(R.layout.workerselect);

        // The list stays empty until onResume starts the refresh.
        myList = (ListView) findViewById(R.id.workerselect_mainlist);
    }

    // ======================================================================================================================
    // TCP 함수 (CompletableFuture) - 선택된 기사에게 콜 배정
    // ======================================================================================================================

    /*
        작업 정보를 조회하여 기사 잔액과 대리점 잔액을 저장한다.
        [GJINF]기사명/콜아이디/대리점명
    */
    private CompletableFuture<Boolean> _GetCallJobInfoAsync ( final String sWokerNameParam, final String sIdParam, final String sAgencyNameParam ) {
        // Sends [GJINF]worker/callId/agency and, on an [OK] reply, removes the tag and splits the
        // rest on "/". Field 5 is kept as the worker balance and field 8 goes to
        // GlobalClass.sAgencyRemainMoney_; for example "[OK]a/b/c/d/e/1000/g/h/500" gives 1000 and
        // 500.
        return CompletableFuture.supplyAsync ( () -> {

            String sWorkerName = sWokerNameParam;
            String sId = sIdParam;
            String sAgencyName = sAgencyNameParam.trim();

            String sSendSum = "[GJINF]" + sWorkerName + "/" + sId + "/" + sAgencyName;
            String sReturnData = "";
            try {
                // A timeout or exception leaves the reply empty, which leads to the no-data
                // message below.
                sReturnData = GlobalClass.TcpSendRecvCallManAsync(sSendSum, "").get(30, TimeUnit.SECONDS);
            } catch (Exception e) {  }

            if (sReturnData.equals("")) {
                // 응답이 없다면
                GlobalClass.MessageBoxAutoClose ( "서버로부터 자료를 받을 수 없거나 이미 취소된 작업입니다" );
                return false;
            }

            // Any reply without [OK] counts as a failure; the [FAIL] tag is stripped so only the
            // reason is shown.
            if (sReturnData.indexOf("[OK]") < 0) {
                // "[OK]" 가 포함오지 않는다면
                GlobalClass.MessageBoxAutoClose ( "작업을 완료하지 못했습니다.\n사유 [" + sReturnData.replace("[FAIL]", "").trim() + "]" );
                return false;
            }

            else {

                sReturnData = sReturnData.replace ("[OK]", "");
                String [] sArray = sReturnData.split("/");
                // The default "0" stays when the reply has fewer than six fields. With six to
                // eight fields the worker value is set, but the agency global keeps its earlier
                // value.
                _sWorkerRemainMoneyStore = "0";

                try { _sWorkerRemainMoneyStore = sArray[5].trim(); GlobalClass.sAgencyRemainMoney_ = sArray[8].trim(); } catch (Exception e) { }

                // Empty fields become "0", so that the later Long.valueOf comparisons get a
                // number.
                if (GlobalClass.sAgencyRemainMoney_.equals("")) {
                    GlobalClass.sAgencyRemainMoney_ = "0";
                }

                if (_sWorkerRemainMoneyStore.equals(""))
                {
                    _sWorkerRemainMoneyStore = "0";
                }

                return true;
            }

        }, new MyExecutor() );

    }



    // ======================================================================================================================
    // 콜관리 기사에게 배정에 대한 함수
    // ======================================================================================================================
    private CompletableFuture<Boolean> _GetCallOrderAsync ( final String sWorkerName_, final String sAgencyName_, final String sCallId_) {

        // Sends [GETCALLW]worker/callId/agency. Only when the reply contains [OK] does it also
        // send an [SREQ]callId/1/1 status request. The status reply and its failures are ignored,
        // so the result reflects the GETCALLW reply alone.
        return CompletableFuture.supplyAsync ( () -> {

            String sReturn= "";
            String sWorkerName = sWorkerName_;
            String sAgencyName = sAgencyName_.trim();

            String sSendSum = "[GETCALLW]" + sWorkerName + "/" + sCallId_ + "/" + sAgencyName;
            try {
                sReturn = GlobalClass.TcpSendRecvCallManAsync(sSendSum, "").get(30, TimeUnit.SECONDS);
            } catch (Exception e) {  }

            // Empty means a timeout or exception; the caller then shows its assignment-failure
            // message.
            if (sReturn.equals("")){
                return false;
            }

            else {

                if (sReturn.indexOf("[OK]") < 0) {
                    // "[OK]" 가 포함오지 않는다면
                    return false;
                } else {
                    // 상태 업데이트 요청
                    sSendSum = "[SREQ]" + sCallId_ + "/1/1";
                    try {
                        GlobalClass.TcpSendRecvCallManAsync(sSendSum, "").get(30, TimeUnit.SECONDS);
                    } catch (Exception e) {  }

                    return true;
                }
            }

        }, new MyExecutor() );
    }



    /*
        포인트 및 수수료가 충분한지 다시한번 검사하고, 콜을 배정한다.
    */
    private CompletableFuture<Boolean> _DoCallGetJobAsync ( final String sCallId_, final String sWorkerNameParam )
    {
        // Runs the checks in order: job info, worker fee, worker balance, agency balance and fee,
        // and assignment. It deducts the worker fee only after all of these pass, and any false
        // return stops the chain before the server assigns the call.
        return CompletableFuture.supplyAsync ( () -> {

            int iBalayeongCharge = 0, iAgencyCharge = 0;
            int iDotPosi = 0;

            String sWorkerName = sWorkerNameParam;
            // The name splits at the last "㉨", or else the last "@"; "A1@B2" gives worker "A1" and
            // agency "B2". A separator at index 0 or none at all keeps the whole string as the
            // worker, with the agency taken from GlobalClass.sAgencyName.
            iDotPosi  = sWorkerName.lastIndexOf("㉨");

            if (iDotPosi < 0) {
                iDotPosi  = sWorkerName.lastIndexOf("@");
            }

            String sAgencyName = "";
            if (iDotPosi > 0)
            {
                sWorkerName = sWorkerNameParam.substring ( 0, iDotPosi ).trim();
                sAgencyName = sWorkerNameParam.substring ( iDotPosi + 1 ).trim();
            }

            else {
                sAgencyName = GlobalClass.sAgencyName;
            }

            try {
                // On an [OK] reply it fills _sWorkerRemainMoneyStore; any other result stops the
                // assignment.
                if (!_GetCallJobInfoAsync(sWorkerName, sCallId_, sAgencyName).get(30, TimeUnit.SECONDS)) {
                    return false;
                }
                // The worker id must be resolved before the fee lookup can use it; each wait is
                // limited to 30 seconds, and any exception returns false without a message.
                int workerFee = GlobalClass.GetWorkerOrderFeeWithCallIdAsync(sCallId_, GlobalClass.GetWorkerIdAsync(sWorkerName,sAgencyName).get(30, TimeUnit.SECONDS), sAgencyName).get(30, TimeUnit.SECONDS);
                iBalayeongCharge = workerFee;
            }

            catch (Exception e) { return false; }

            // A flag of "1" for the agency skips the worker balance check entirely.
            if (DataClass.AgencyGetkWorkerRemainPointCheckSkipFlag(sAgencyName).equals("1")) {

            }
            else{
                // Checked only for a nonzero fee; with a balance of "3000" and a fee of 5000, 3000
                // < 5000 shows the top-up message and returns false.
                if ( (Long.valueOf(_sWorkerRemainMoneyStore)) < iBalayeongCharge && iBalayeongCharge != 0) {
                    GlobalClass.MessageBoxAutoClose("잔액(" + ToolsClass.NumString2CommaString(_sWorkerRemainMoneyStore) + ")이 " + String.valueOf(iBalayeongCharge) + "원 미만입니다.\n충전 해 주십시오");
                    return false;
                }
            }

            String sAgencyRemainData = "";
            try {
                // The agency balance is fetched again here rather than taken from the value that
                // _GetCallJobInfoAsync stored.
                sAgencyRemainData = GlobalClass.GetAgencyRemainPointAsync(sAgencyName).get(15, TimeUnit.SECONDS);
                iAgencyCharge = GlobalClass.GetAgencyOrderFeeAsync(sAgencyName).get(30, TimeUnit.SECONDS);
            }
            catch (Exception e) { iAgencyCharge = 0; }

            // Same rule as the worker check: a balance of "2000" with a fee of 3000 rejects, and a
            // fee of 0 never rejects.
            if ( (Long.valueOf(sAgencyRemainData)) < iAgencyCharge && iAgencyCharge != 0) {
                GlobalClass.MessageBoxAutoClose ( "대리점 잔액(" + ToolsClass.NumString2CommaString ( sAgencyRemainData ) + ")이 " + String.valueOf ( iAgencyCharge ) + "원 미만입니다.\n충전 해 주십시오" );
                return false;
            }



            try {
                // get() has no timeout of its own and relies on the 30-second waits inside
                // _GetCallOrderAsync.
                Boolean boGetInfoSuccess = _GetCallOrderAsync(sWorkerName, sAgencyName, sCallId_).get();
                if (! boGetInfoSuccess)
                {
                    // 배정에 실패했을 경우
                    GlobalClass.MessageBoxAutoClose ( "콜을 배정하지 못했습니다.\n다른 곳에서 배정하거나 취소되었는지 확인 해 주십시오." );
                    return false;
                }
            }
            catch (Exception e) {
                GlobalClass.MessageBoxAutoClose ( "네트워크 미연결. 배정상태는 다시 확인 해 주십시오." );
                return false;
            }

            // 배정에 성공했을 경우 기사 수수료만큼 포인트 차감
            GlobalClass.PointAdjustAsync(sCallId_, iBalayeongCharge * (-1));

            return true;

        }, new MyExecutor() );
    }

    private CompletableFuture<Void> _SetJobOrderDoAsync(String sWorkerName) {
        // Shows the name, stores it in GlobalClass.sSelectedWorkerName, then blocks until the
        // assignment chain ends. It returns to JobMainActivity only on success; every failure
        // shows a message and leaves this screen open.
        return CompletableFuture.runAsync(() -> {

            GlobalClass.MessageBoxAutoClose ( sWorkerName  );
            GlobalClass.sSelectedWorkerName = sWorkerName;

            try {
                // Waits until the nested steps, each with its own timeout, have finished, so the
                // reported result matches what the server did.
                boolean bRet = _DoCallGetJobAsync(GlobalClass.sOrderIdStore, sWorkerName).get();
                if (!bRet){
                    // 여러가지 사유로 인해 성공하지 했을 경우
                    GlobalClass.MessageBoxAutoClose ( "배정을 하지 못했습니다 (기배정되었거나 포인트부족입니다)" );
                    return;
                }
            }
            catch (Exception e) {
                GlobalClass.MessageBoxAutoClose ( "배정을 하지 못했습니다 (네트워크 미응답)" );
                return;
            }

            // UI 업데이트는 메인스레드에서 실행
            runOnUiThread(() -> {

                // 처리가 완료되면 JobMainActivity로 복귀한다.
                ToolsClass.StartActivityReorderNoAnimationAndFinish(WorkerSelectActivity.this, new Intent(WorkerSelectActivity.this, JobMainActivity.class) );
            });

        }, new MyExecutor() );
    }

    // ======================================================================================================================
    // 기사 배정 확인 대화상자 처리
    // ======================================================================================================================
    DialogInterface.OnClickListener dialogClickListenerYesNo = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                // BUTTON1 and BUTTON2 are the dialog's first and second buttons; the second only
                // closes the dialog.
                case DialogInterface.BUTTON1:

                    // 네트워크가 연결이 되지 않았을 경우 처리 중단
                    if (! GlobalClass.GetCheckVibrateNetworkStatus(GlobalClass.oThisWorkerSelectActivity) ) {
                        GlobalClass.MessageBoxAutoClose ( "네트웍 연결이 되지 않았습니다. 취소됩니다." );
                        return;
                    }

                    _SetJobOrderDoAsync (_sWorkerNameStore);
                    break;

                case DialogInterface.BUTTON2:
                    break;
            }
        }

    };

    private void _CallItemClicked ( String sSelectedWorker ) {
        // The placeholder row shown for an empty list is not a worker and must not open the
        // dialog.
        if ( sSelectedWorker.equals("해당하는 기사가 없습니다") ) return;
        _sWorkerNameStore = sSelectedWorker;
        ToolsClass.MessageBoxSelect12 (WorkerSelectActivity.this, dialogClickListenerYesNo, "배정 확인", "[" + sSelectedWorker + "] 기사에게 배정하겠습니까?", "배정", "취소" );
    }

    private CompletableFuture<Void> _RefreshListAsync () {
        // Sends [AGC]GWL/agency and reads a comma-separated reply. A reply without [OK], including
        // a timeout, counts as empty. Blank entries are dropped, so "[OK]A, B,," yields A and B,
        // and an empty result becomes the single placeholder row.
        return CompletableFuture.runAsync(() -> {
            // 워커 리스트 얻기
            // GWL (Get Worker List)
            String sSendSum = "[AGC]GWL/" + GlobalClass.sAgencyName;
            String sRecv = "";
            try {
                sRecv = GlobalClass.TcpSendRecvCallManAsync(sSendSum, "").get(30, TimeUnit.SECONDS);
            } catch (Exception e) {}

            String sWorkers = "";
            if (sRecv.indexOf("[OK]") >= 0 ) {
                sWorkers = sRecv;
            }

            sWorkers = sWorkers.replace ( "[OK]", "" );
            String[] workers = sWorkers.split(",");

            // A new list is filled here, copied into listWorkers on the UI thread, and a new
            // adapter is built over it there.
            final ArrayList<String> listNew = new ArrayList<>();
            for (int i = 0; i < workers.length; i++) {
                String sWorker = workers[i].trim();
                if (!sWorker.isEmpty()) {
                    listNew.add(sWorker);
                }
            }

            if (listNew.isEmpty()) {
                // The placeholder is an ordinary list item; _CallItemClicked ignores a click on it.
                listNew.add("해당하는 기사가 없습니다");
            }

            // UI 업데이트는 메인 스레드에서 수행
            runOnUiThread(() -> {
                // Done on the UI thread because the adapter reads listWorkers during drawing.
                listWorkers.clear();
                listWorkers.addAll(listNew);
                _adapter = new MyAdapter(WorkerSelectActivity.this, listWorkers);
                myList.setAdapter(_adapter);
                _adapter.notifyDataSetChanged();

                // The listener reads listWorkers at click time, so positions match the list from
                // the latest refresh.
                myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick ( AdapterView parent, View v, int position, long id ) {
                        _CallItemClicked(listWorkers.get(position));
                    }
                });
            });
        }, new MyExecutor());
    }


    // ======================================================================================================================
    // 기사 리스트 어댑터
    // ======================================================================================================================
    private class MyAdapter extends ArrayAdapter<String> {

        /**
         * Colors rows to show the highlighted position and workers named with an agency separator.
         */
        public MyAdapter(Context context, List<String> users) {
            super(context, android.R.layout.simple_list_item_1, users);
            _iListSelectedPosition = -1; // 어떤 아이템도 선택되지 않았다고 설정
        }

        // ======================================================================================================================
        // 기사 리스트 항목 표시
        // ======================================================================================================================
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView may reuse convertView, so every branch sets a background; otherwise a
            // recycled row would keep its old color.
            View view = super.getView(position, convertView, parent);

            // 선택된 아이템에 대한 처리
            if (position == _iListSelectedPosition) {
                view.setBackgroundColor(ToolsClass.GetColor(view.getContext(), R.color.brand_blue_light)); // 선택된 아이템에 색상 적용
            } else {

                // 대리점 구분자가 있는 기사는 어둡게 표시한다
                int iPosi = listWorkers.get(position).lastIndexOf("㉨");

                if (iPosi < 0)
                {
                    iPosi = listWorkers.get(position).lastIndexOf("@");
                }

                // Any "㉨" or "@", even at index 0, darkens the row, although _DoCallGetJobAsync
                // splits the agency off only when the separator comes after the first character.
                if (iPosi >= 0) {
                    view.setBackgroundColor(0xFF555500);    // 어두운색상
                }

                else {
                    view.setBackgroundColor(ToolsClass.GetColor(view.getContext(), R.color.brand_surface));
                }
            }

            return view;
        }
    }

    // ======================================================================================================================
    // 화면 복귀 시 리스트 새로고침
    // ======================================================================================================================
    @Override
    public void onResume() {
        // Runs on every resume, including the first one after onCreate, so the list reflects the
        // server each time the screen returns.
        super.onResume();
        // 리스트 새로고침을 비동기 처리
        _RefreshListAsync ();
    }
}
