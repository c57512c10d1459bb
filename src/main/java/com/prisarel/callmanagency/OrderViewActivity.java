/*
 * Shows one call's details and lets the user act on it according to the job mode: assign a worker,
 * undo an assignment, change the worker, start payment, or cancel the call outright. On every
 * resume, a chain on MyExecutor takes a snapshot of the selected position and job mode from
 * GlobalClass under the sync lock. It then loads the call item from cache or database, queries the
 * server with a [GJINF] command, and fills the views and binds the buttons on the UI thread.
 * Results reach other screens through GlobalClass fields and flags written under
 * ToolsClass.SyncLock_, and most exits go through onBackPressed back to JobMainActivity.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Executor threads fill the call item and server detail fields, and UI-thread blocks posted after
 * them read those fields.
 */
public class OrderViewActivity extends Activity
{
    /**
     * Set by _GetShowCallItemAsync. It is null until then, or when loading fails, so _InitAsync
     * binds no buttons in that case. The cancel and button code dereferences it and relies on that
     * load having finished.
     */
    private CallItemClass _oCallItem;
    /**
     * Call id copied from the loaded item. It is empty until the load finishes, and it is used in
     * the [GJINF] command and handed to the worker, payment and assignment screens.
     */
    private String _sCallIdNoStore = "";
    /**
     * These six fields and the fee below are reset and refilled by each [GJINF] query and shown by
     * _ShowCallItemDataUiAsync.
     */
    private String _sCallTel1Store = "";
    private String _sCallTel2Store = "";
    private String _sStoreAddressStore = "";
    private String _sAgencyNameStore = "";
    private String _sAssignedWorkerNameStore = "";
    private String _sAssignedWorkerTelStore = "";
    private String _sCallFeeStore = "";
    /**
     * Copied from iCurJobMode_Sync on each load. It picks the prompt and the Yes/No behaviour: 1
     * offers direct assignment, 2 offers to undo an assignment, and 4 only confirms.
     */
    private int _iJobMode=1;


    @Override
    public void onBackPressed() {
        // Clears iSuspendJobNow_Sync under the lock, then brings JobMainActivity to the front
        // without animation and finishes this screen. A successful cancel, Yes in modes 2 and
        // above, and No all leave through here.
        ToolsClass.SyncLock_();
        GlobalClass.iSuspendJobNow_Sync=0;
        ToolsClass.SyncUnlock_();
        ToolsClass.StartActivityReorderNoAnimationAndFinish(this, new Intent(OrderViewActivity.this,JobMainActivity.class));
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        // Publishes this instance in GlobalClass.oThisOrderViewActivity before the superclass
        // setup runs.
        GlobalClass.oThisOrderViewActivity = this;
        super.onCreate( savedInstanceState );
        // Only inflates the layout; the data is loaded in onResume.
        setContentView( R.layout.orderviewset );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads everything on every resume, so coming back from the worker-change or payment
        // screen shows fresh data.
        _InitAsync();
    }

    private void _CancelJobStart()
    {
        Button btnCancel = (Button)findViewById(R.id.orderviewset_cancelcall);
        // Disabled so repeat taps do nothing while the check, dialog or request is pending; every
        // later path enables it again.
        btnCancel.setEnabled(false);
        // The result code is compared as a string: "3".compareTo("4") is negative, so the call may
        // be cancelled, while "4" or "5" give zero or more and are refused.
        if(_oCallItem.getResultCode().compareTo("4")>=0)
        {
            ToolsClass.MessageBoxAutoCloseShort(this,"이미 완료, 취소된 콜은 취소를 할 수 없습니다");
            btnCancel.setEnabled(true);
            return;
        }
        // Only asks for confirmation; dialogClickListenerCancelProceed does the work.
        ToolsClass.MessageBoxSelect12(this,this.dialogClickListenerCancelProceed
                ,"콜 취소 확인"
                ,"정말 이 콜을 완전 취소하겠습니까? 취소후에는 다시 배정 할 수 없습니다."
                ,"콜취소처리"
                ,"돌아가기"
        );
    }

    DialogInterface.OnClickListener dialogClickListenerCancelProceed = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog,int which)
        {
            // Looked up at click time, because this listener object is built with the activity,
            // before the layout is set.
            Button btnCancel = (Button)findViewById(R.id.orderviewset_cancelcall);
            switch (which)
            {
            case DialogInterface.BUTTON_POSITIVE:
                // The cancel runs off the UI thread. Back on the UI thread the button is enabled
                // again, and the screen is left only when the result is true.
                _CancelJobDoMainUiAsync().thenAccept(b->{
                            OrderViewActivity.this.runOnUiThread(()->{
                                btnCancel.setEnabled(true);
                                if(b)
                                    onBackPressed();
                            });
                        }
                );

                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Nothing is sent to the server; the user is told the call was not cancelled.
                GlobalClass.MessageBoxAutoClose("취소되지 않았습니다");
                btnCancel.setEnabled(true);
            break;
            }

        }

    };

    /**
     * Resolves to true only when the server accepts the cancel. Every false path shows a message
     * and posts a re-enable of the button. The agency check and the server call each block this
     * worker thread for up to 30 seconds.
     */
    private CompletableFuture<Boolean> _CancelJobDoMainUiAsync()
    {
        Button btnCancel = (Button)findViewById(R.id.orderviewset_cancelcall);

        return CompletableFuture.supplyAsync( ()->
        {
            //+ 취소 가능여부 체크
            if(_oCallItem.getResultCode().compareTo("4")>=0)
            {
                // The status is checked again on the item loaded at that moment.
                ToolsClass.MessageBoxAutoCloseShort(this,"이미 완료, 취소가 된 콜입니다. 취소를 할 수 없습니다");
                runOnUiThread(()->{
                    btnCancel.setEnabled(true);
                });

                return false;
            }
            //- 취소 가능여부 체크

            //+ 대리점 재확인
            if(!_oCallItem.getRegAgencyName().equals(GlobalClass.sAgencyName))
            {
                try
                {
                    // Runs only when the call was registered by another agency than
                    // GlobalClass.sAgencyName. Only a true answer lets the cancel continue.
                    boolean bCorrectAgency = GlobalClass.CheckCenterAdminModeActivatedAsync().get(30, TimeUnit.SECONDS);
                    if(!bCorrectAgency)
                    {
                        ToolsClass.MessageBoxAutoCloseShort(this,"대리점이 다릅니다. 취소할 수 없습니다.");
                        runOnUiThread(()->
                        {
                            btnCancel.setEnabled(true);
                        });

                        return false;
                    }
                }
                catch(Exception _ex)
                {
                    // A timeout or any failure of that check also refuses the cancel.
                    ToolsClass.MessageBoxAutoCloseShort(this,"네트워크 무응답. 취소할 수 없습니다.");
                    runOnUiThread(()->
                    {
                        btnCancel.setEnabled(true);
                    });

                    return false;
                }
            }
            //- 대리점 재확인

            String sCallIdNoStore = _oCallItem.getCallIdNo();

            // The tag is followed directly by the id; for example, id 12345 gives
            // [JOBCANCEL]12345.
            String sCommand = "[JOBCANCEL]" + sCallIdNoStore;
            String sResponse="";
            try
            {
                // Any exception, including the 30 second timeout, is swallowed and leaves
                // sResponse empty, so the next check treats it as a failure.
                sResponse = GlobalClass.TcpSendRecvCallManAsync(sCommand,"").get(30, TimeUnit.SECONDS);
            }
            catch(Exception ex)
            {
            }

            if(sResponse.equals(""))
            {
                GlobalClass.MessageBoxAutoClose("콜이 완전히 취소되지 않았습니다. 확인 해 주십시오.");
                runOnUiThread(()->
                {
                    btnCancel.setEnabled(true);
                });

                return false;
            }

            // A reply without [OK] anywhere in it counts as a failure.
            if(sResponse.indexOf("[OK]")<0)
            {
                GlobalClass.MessageBoxAutoClose("콜이 완전히 취소되지 않았습니다. 확인 해 주십시오.");
                runOnUiThread(()->
                {
                    btnCancel.setEnabled(true);
                });

                return false;
            }

            // 완료 되었으면 기록 ----------------------------------
            String sInsertMemo = "A콜취소(" + GlobalClass.GetDeviceCheckCodeForLog() + "),";
            // After the server accepts, a cancel memo with the device check code is appended to
            // this call's record.
            DataClass.CallDataMemoAdd(sCallIdNoStore,sInsertMemo);
            //------------------------------------------------------------

            GlobalClass.MessageBoxAutoClose("콜 취소되었습니다");
            runOnUiThread(()->
            {
                btnCancel.setEnabled(true);
            });
            // The only path that returns true.
            return true;
        },new MyExecutor());
    }

    public void onClickCancelCall(View v)
    {
        // Starts the cancel flow: the status check first, then the confirmation dialog.
        _CancelJobStart();
    }

    private void _CancelJob()
    {
    }

    private void _SetTimeLimitWhenNeeded()
    {
    }

    public void onClickChangeWorker(View v)
    {
        // Hands the call to WorkerChange2Activity through GlobalClass fields rather than intent
        // extras.
        GlobalClass.sPayViewCallId = _sCallIdNoStore;
        GlobalClass.oPayViewCallItem = _oCallItem;

        ToolsClass.StartActivity(OrderViewActivity.this,new Intent(OrderViewActivity.this,WorkerChange2Activity.class));
    }

    private void _OnClickYesButton()
    {
        // With no network, nothing is done apart from the message.
        if(!GlobalClass.GetCheckVibrateNetworkStatus(this))
        {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }
        switch(_iJobMode)
        {
            case 1:
            {
                // Mode 1 passes the id through sOrderIdStore to WorkerSelect2Activity and finishes
                // directly, so onBackPressed and its flag reset do not run here.
                GlobalClass.sOrderIdStore = _sCallIdNoStore;
                ToolsClass.StartActivityAndFinish(OrderViewActivity.this,new Intent(OrderViewActivity.this,WorkerSelect2Activity.class));
            }
            break;
            case 2:
            {
                // The assignment is undone only for status 2 or 3. The lock-guarded flags are set
                // when that async call completes, which can be after _EndAllJob has already left
                // this screen.
                if(_oCallItem.getResultCode().equals("2") || _oCallItem.getResultCode().equals("3"))
                {
                    GlobalClass.CallJobCancelWorkerApplyAsync(this,_sCallIdNoStore,true,true,false,"")
                            .thenAccept(b->{
                                ToolsClass.SyncLock_();
                                GlobalClass.iCurJobMode_Sync = 2;
                                GlobalClass.bRefresh_Sync = true;
                                GlobalClass.iSuspendJobNow_Sync = 0;
                                ToolsClass.SyncUnlock_();
                            });
                }

                _EndAllJob();
            }
            break;
            default:
                // Other modes ask for a refresh and clear the suspend flag before leaving.
                ToolsClass.SyncLock_();
                GlobalClass.bRefresh_Sync
                        = true;
                GlobalClass.iSuspendJobNow_Sync=0;
                ToolsClass.SyncUnlock_();

                _EndAllJob();
                break;
        }
    }

    private void _OnClickNoButton()
    {
        // In mode 1, No goes through _CancelEndAllJob; every other mode just ends.
        switch(_iJobMode)
        {
            case 1:
            {
                _CancelEndAllJob();
            }
            break;
            case 2:
            {
                _EndAllJob();
            }
            break;
            default:
            {
                _EndAllJob();
            }
            break;
        }
    }

    private void _EndAllJob()
    {
        // When _timer is null, cancel throws and the catch swallows it, so onBackPressed still
        // runs.
        try
        {   _timer.cancel();
            _timer = null;
        }
        catch (Exception ex)
        {
        }

        onBackPressed();
    }

    private void _CancelEndAllJob()
    {
        // Also reached when the server query fails, through _ShowCallItemDataUiAsync.
        _CancelJob();

        _EndAllJob();
    }

    private void _OnClickPayStartButton()
    {
        // Hands the call to PayViewDoActivity through the same GlobalClass fields used for the
        // worker change.
        GlobalClass.sPayViewCallId = _sCallIdNoStore;
        GlobalClass.oPayViewCallItem = _oCallItem;
        ToolsClass.StartActivity(OrderViewActivity.this,new Intent(OrderViewActivity.this,PayViewDoActivity.class));
    }

    /**
     * Dereferences _oCallItem, so it may only run after a successful load, as _InitAsync ensures.
     */
    private void _InitButton()
    {
        Button button_No = (Button)findViewById(R.id.orderviewset_yes);
        button_No.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _OnClickYesButton();
                    }
                }
        );

        Button button_NO = (Button)findViewById(R.id.orderviewset_no);
        button_NO.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _OnClickNoButton();
                    }
                }
        );

        Button button_Pay = (Button)findViewById(R.id.orderviewset_cardpaymoney);
        button_Pay.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _OnClickPayStartButton();
                    }
                }
        );

        Button buttonChangeWorker = (Button)findViewById(R.id.orderviewset_changeworker);
        // Visible only for status 2 or 3, the same statuses for which mode 2 undoes an assignment.
        if(_oCallItem.getResultCode().equals("2") || _oCallItem.getResultCode().equals("3"))
        {
            buttonChangeWorker.setVisibility(View.VISIBLE);
        }
        else
        {
            buttonChangeWorker.setVisibility(View.INVISIBLE);
        }

        Button btnCancel = (Button)findViewById(R.id.orderviewset_cancelcall);
        // Only the colour follows the status here: grey at "4" or above in string order, red
        // otherwise. The refusal itself happens in _CancelJobStart.
        if(_oCallItem.getResultCode().compareTo("4")>=0 )
        {
            btnCancel.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonxml_darkgray));
        }
        else
        {
            btnCancel.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonxml_red));
        }
    }

    /**
     * Resolves false, after showing a message, on an empty or non-[OK] reply. Otherwise it
     * resolves true, even when fields are missing.
     */
    private CompletableFuture<Boolean> _GetCallJobInfoAsync()
    {
        return CompletableFuture.supplyAsync( ()->
        {
            // For example, agency A and id " 12 " give [GJINF]A/12, because the id is trimmed.
            String sCommand = "[GJINF]" + GlobalClass.sAgencyName + "/" + _sCallIdNoStore.trim();

            String sResponse="";
            try
            {
                sResponse = GlobalClass.TcpSendRecvCallManAsync(sCommand,"").get(30, TimeUnit.SECONDS);
            }
            catch(Exception ex)
            {
            }

            if(sResponse.equals(""))
            {
                // An empty reply covers both no response and a swallowed exception or timeout.
                GlobalClass.MessageBoxAutoClose("서버로부터 자료를 받을 수 없거나 이미 취소된 작업입니다");

                return false;
            }

            if(sResponse.indexOf("[OK]")<0)
            {
                // The reply, with [FAIL] removed, is shown as the reason.
                GlobalClass.MessageBoxAutoClose("작업을 완료하지 못했습니다.\n사유 ["+sResponse.replace("[FAIL]","").trim()+"]");

                return false;
            }

            // Fields are positional after [OK] is removed and the text is split on "/".
            String[] arrayResponse = sResponse.replace("[OK]","").split("/");

            //+ 조회
            _sCallTel1Store = "";
            _sCallTel2Store = "";
            _sStoreAddressStore = "";
            _sAgencyNameStore = "";
            _sAssignedWorkerNameStore = "";
            _sAssignedWorkerTelStore = "";
            // The fee starts at "0", so a missing fee is shown as 0.
            _sCallFeeStore = "0";
            try
            {
                // Assignment stops at the first missing index. For example, "[OK]addr/t1/t2/x/ag"
                // splits into 5 parts, so indexes 0 to 4 are set; index 6 then throws and is
                // caught, leaving the fee "0", the worker blank and sAgencyRemainMoney_ at its
                // earlier value. When index 6 exists, it overwrites the address taken from index
                // 0.
                _sStoreAddressStore = arrayResponse[0];
                _sCallTel1Store = arrayResponse[1];
                _sCallTel2Store = arrayResponse[2];
                _sAgencyNameStore = arrayResponse[4];
                _sStoreAddressStore = arrayResponse[6];
                _sCallFeeStore = arrayResponse[7].trim();
                GlobalClass.sAgencyRemainMoney_ = arrayResponse[8].trim();
                _sAssignedWorkerNameStore = arrayResponse[14].trim();
                _sAssignedWorkerTelStore = arrayResponse[15].trim();
            }
            catch( Exception ex )
            {
            }
            // An empty balance becomes "0", so the later ToLong gets a number.
            if(GlobalClass.sAgencyRemainMoney_.equals(""))
                GlobalClass.sAgencyRemainMoney_ = "0";

            return true;
        },new MyExecutor());
    }

    /**
     * Runs on MyExecutor even though it is started from the UI thread. Because of that, the
     * _InitButton block queued by _InitAsync can run before these views are filled.
     */
    private CompletableFuture<Void> _ShowCallItemDataUiAsync( CallItemClass _oCallItem_ )
    {
        return CompletableFuture.runAsync( ()->
        {
            // 서버 조회
            try
            {
                // Waits up to 30 seconds. On false, it pauses 2 seconds and then ends the screen
                // on the UI thread; on an exception it only shows a message and leaves the views
                // unfilled.
                boolean bResult = _GetCallJobInfoAsync().get(30,TimeUnit.SECONDS);
                if(!bResult)
                {
                    ToolsClass.Sleep(2000);
                    runOnUiThread(()->
                    {
                        _CancelEndAllJob();
                    });
                    return;
                }
            }
            catch (Exception ex)
            {
                GlobalClass.MessageBoxAutoClose("현재 콜 자료를 가져올 수 없습니다");
                return;
            }

            ToolsClass.Sleep(0);

            long l = 0;
            try
            {
                // A parse failure leaves l at 0.
                l = ToolsClass.ToLong(GlobalClass.sAgencyRemainMoney_);
            }
            catch(Exception _ex)
            {
            }
            // Only warns, and never when the fee is 0. For example, a balance of "3000" with a fee
            // of 5000 shows the warning, but nothing is blocked.
            if(l<GlobalClass.iAgencyOrderFee)
            {
                if(GlobalClass.iAgencyOrderFee!=0)
                {
                    GlobalClass.MessageBoxAutoClose("대리점 잔액(" + ToolsClass.NumString2CommaString(GlobalClass.sAgencyRemainMoney_) + ")이 " + String.valueOf(GlobalClass.iAgencyOrderFee) + "원 미만입니다.\n충전 해 주십시오");
                }
            }

            runOnUiThread(()->
            {
                String sPrompString = "";

                TextView storenamedisplay = (TextView) findViewById(R.id.orderviewset_storename);
                storenamedisplay.setText(_oCallItem_.getDisplayStoreName());

                TextView tel1display = (TextView) findViewById(R.id.orderviewset_tel1);
                tel1display.setText(_sCallTel1Store);

                TextView tel2display = (TextView) findViewById(R.id.orderviewset_tel2);
                tel2display.setText(_sCallTel2Store);

                TextView addrdisplay = (TextView) findViewById(R.id.orderviewset_addr);
                addrdisplay.setText(_sStoreAddressStore);

                TextView agencydisplay = (TextView) findViewById(R.id.orderviewset_agency);
                String sJobAgencyNameStore = _oCallItem_.getRegAgencyName();
                // A registering agency that differs from the server's agency is shown with a
                // prefix; in every other case the server's agency name is shown.
                if(!sJobAgencyNameStore.equals(""))
                {
                    if(!sJobAgencyNameStore.equals(_sAgencyNameStore))
                    {
                        agencydisplay.setText("접수:" + sJobAgencyNameStore.trim() + ")");
                    }
                    else
                    {
                        agencydisplay.setText(_sAgencyNameStore);
                    }
                }
                else
                {
                    agencydisplay.setText(_sAgencyNameStore);
                }

                TextView workerNameDisplay = (TextView) findViewById(R.id.orderviewset_workername);
                workerNameDisplay.setText(_sAssignedWorkerNameStore);

                TextView workerTelDisplay = (TextView) findViewById(R.id.orderviewset_workertel);
                workerTelDisplay.setText(_sAssignedWorkerTelStore);

                TextView destinationDisplay = (TextView) findViewById(R.id.orderviewset_destination);
                destinationDisplay.setText(_oCallItem_.getDestination());

                TextView remainmoneydisplay = (TextView) findViewById(R.id.orderviewset_remainmoney);
                // The balance line and the card-pay area are always hidden on this screen.
                remainmoneydisplay.setVisibility(View.GONE);

                TextView feedisplay = (TextView) findViewById(R.id.orderviewset_callfee);
                feedisplay.setText(ToolsClass.NumString2CommaString(_sCallFeeStore));


                LinearLayout cardpayarea = (LinearLayout)findViewById(R.id.orderviewset_cardpayarea);
                cardpayarea.setVisibility(View.GONE);

                Button btnYes = (Button) findViewById(R.id.orderviewset_yes);
                btnYes.setVisibility(View.VISIBLE);
                Button btnNo = (Button) findViewById(R.id.orderviewset_no);

                // Yes is always made visible; No is shown for modes 1, 2 and 4, and any other mode
                // keeps the layout default and shows "Error".
                switch(_iJobMode)
                {
                    case 1:
                        btnYes.setVisibility(View.VISIBLE);
                        btnNo.setVisibility(View.VISIBLE);
                        sPrompString = "콜을 지정 배정하겠습니까?";
                        break;
                    case 2:
                        sPrompString = "확인되었습니까?";
                        if(_oCallItem_.getResultCode().equals("2"))
                            sPrompString = "배정된 콜을 배정취소하겠습니까?";
                        else if(_oCallItem_.getResultCode().equals("3"))
                            sPrompString = "픽업 배정된 콜을 배정취소하겠습니까?";
                        btnNo.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        sPrompString = "확인되었습니까?";
                        btnNo.setVisibility(View.VISIBLE);
                        break;
                    default:
                        sPrompString = "Error";
                        break;
                }

                TextView message = (TextView)findViewById(R.id.orderviewset_prompt);
                message.setText(sPrompString);
            });
        },new MyExecutor());
    }

    private CompletableFuture<Void> _GetShowCallItemAsync()
    {
        return CompletableFuture.runAsync( ()->
        {
            ToolsClass.SyncLock_();
            int iTempSelectedPosition;
            int iTempCurDisplayDataSet;
            
            // The position, data set and job mode are read under one lock, so they come from the
            // same moment.
            iTempSelectedPosition = GlobalClass.iSelectedPosition;
            iTempCurDisplayDataSet = GlobalClass.iCurDisplayDataSet_Sync;
            _iJobMode = GlobalClass.iCurJobMode_Sync;
            ToolsClass.SyncUnlock_();

            String oCallItemTemp = null;
            try
            {
                // The list entry at the selected position is the key for the cache or database
                // lookup. An invalid position throws and ends in the catch below, which finishes
                // the screen.
                oCallItemTemp = GlobalClass.alCallItemSetScreenLock.get(iTempSelectedPosition);
                _oCallItem = DataClass.GetCallItemFromCacheOrDbAsync(oCallItemTemp).get(15, TimeUnit.SECONDS);
                // A null item just stops here; _InitAsync then sees null and binds no buttons.
                if(_oCallItem==null)
                    return;

                _sCallIdNoStore = _oCallItem.getCallIdNo();

                //접수 대리점이 비어 있으면 다시 조회
                if(_oCallItem.getRegAgencyName().equals(""))
                {
                    // When the registering agency is empty, the item is fetched again by call id.
                    // If it is null again, loading stops.
                    _oCallItem = DataClass.GetCallItemFromCacheOrDb_nullAsync(_sCallIdNoStore,"").get(15, TimeUnit.SECONDS);
                    if(_oCallItem==null)
                        return;
                }

                runOnUiThread(()->
                {
                    // Hands the item to the display step, which runs the server query.
                    _ShowCallItemDataUiAsync(_oCallItem);
                });
            }
            catch( Exception _ex )
            {
                // The message of any failure, such as a timeout or a bad position, is shown, and
                // the screen finishes without animation.
                String sMsg = _ex.getMessage();

                runOnUiThread(()->
                {
                    GlobalClass.MessageBoxAutoClose( sMsg );
                    finish();
                    overridePendingTransition( 0, 0 );  //애니메이션 없애기
                    return;
                });
            }
        },new MyExecutor());
    }

    private CompletableFuture<Void> _InitAsync()
    {
        return CompletableFuture.runAsync( ()->
        {
            // The call lookup is waited on, so the UI block below is queued only after the call
            // item has been loaded.
            _GetShowCallItemAsync().join();

            runOnUiThread(()->
            {
                // Skipped when loading failed, because _InitButton dereferences _oCallItem.
                if(_oCallItem!=null)
                    _InitButton();

                ToolsClass.Sleep(0);

                _SetTimeLimitWhenNeeded();  // 콜 타이머 설정
            });
        },new MyExecutor());
    }
    /**
     * Starts null; _EndAllJob cancels it and sets it back to null.
     */
    private CountDownTimer _timer = null;
}
