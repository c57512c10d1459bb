/*
 * Shows the payment details of the call item in GlobalClass.oPayViewCallItem and lets the user
 * start payment in an external payment app. onCreate runs _InitAsync, which starts
 * _GetShowCallItemAsync without waiting and posts _InitButton to the UI thread.
 * _GetShowCallItemAsync waits for _GetPayInfoAsync to load payment data over TCP into the fields,
 * then posts _ShowCallItemData to render them. A tap on the pay button runs _XmlSaveRequestAsync,
 * which sends the fields as XML and, on an OK reply, launches the payment app. The fields are
 * written on MyExecutor threads and read on the UI thread, and every blocking wait is capped at 30
 * seconds.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class PayViewDoActivity extends Activity {
    /**
     * _oCallItem and the string fields below are refilled by each _GetPayInfoAsync run;
     * _sPayResult selects the status shown by _ShowCallItemData.
     */
    private CallItemClass _oCallItem;
    private String      _sWorkerId = "";
    private String      _sDeviceId = "";
    private String      _sStoreName = "";
    private String      _sCatId = "";
    private String      _sCatPw = "";
    private String      _sBusinessNo = "";
    private String      _sOrderMoney = "";
    private String      _sPayResult = "";

    @Override
    public void onBackPressed() {
        // Back always leaves for OrderViewActivity and finishes this screen.
        ToolsClass.StartActivityAndFinish(this, new Intent(this, OrderViewActivity.class));
    }

    public void onCreate(Bundle savedInstanceState) {
        GlobalClass.oThisPayViewDoActivity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payviewdo);

        _InitAsync();
    }

    /**
     * Resolves true only when the server reply contains "OK" anywhere. A send error or timeout
     * leaves the reply empty, so the result is false.
     */
    private CompletableFuture <Boolean> _XmlSaveRequestAsync() {
        return CompletableFuture.supplyAsync(()->{
            String sWorkerId = _sWorkerId;
            // Reads the device id fresh here instead of using _sDeviceId.
            String sDeviceId = ToolsClass.InfoGetDeviceId(this);
            String sCatId = _sCatId;
            String sCatPw = _sCatPw;
            String sStoreName = _sStoreName;
            String sBusinessNo = _sBusinessNo;
            String sOrderMoney = _sOrderMoney;
            // Worker id, CAT id and call id are stored before the request is sent, so they are
            // saved whether or not the server accepts it. If _oCallItem is null, getCallIdNo
            // throws and the future completes exceptionally; the caller's get then leaves the
            // result false.
            ToolsClass.SharedPreferencesSet(this, "CardPayWorkerIdSave", sWorkerId);
            ToolsClass.SharedPreferencesSet(this, "CardPayCatIdSave", sCatId);
            ToolsClass.SharedPreferencesSet(this, "CardPayCallIdSave", _oCallItem.getCallIdNo());
            String sSendXml = "<setrequest><workerid>" + sWorkerId + "</workerid>";
            sSendXml += "<deviceid>" + sDeviceId + "</deviceid>";
            sSendXml += "<catid>" + sCatId + "</catid>";
            sSendXml += "<catidpw>" + sCatPw + "</catidpw>";
            // '&' is stripped because the values are concatenated straight into XML text, where it
            // would begin an entity.
            sSendXml += "<storename>" + sStoreName.replace("&", "") + "</storename>";
            sSendXml += "<storebno>" + sBusinessNo + "</storebno>";
            sSendXml += "<ordermoney>" + sOrderMoney + "</ordermoney>";
            sSendXml += "</setrequest>";
            String sRecv = "";
            try {
                CompletableFuture<String> ProcessMultiXmlPlus_Task = GlobalClass.TcpSendRecvCallManXmlAsync(sSendXml);
                sRecv = ProcessMultiXmlPlus_Task.get(30, TimeUnit.SECONDS);
            } catch (Exception ex) {}
            if (sRecv.indexOf("OK") < 0) {
                return false;
            }
            return true;
        }, new MyExecutor());
    }

    /**
     * Starts the external payment app by package and activity name through
     * ToolsClass.RunOtherProgram.
     */
    private void _RunPayModule() {
        ToolsClass.RunOtherProgram(this, "com.blueriver.leadcall.u3000", "com.blueriver.leadcall.u3000.MainActivity");
    }

    /**
     * Waits up to 30 seconds for the save request. Any exception or timeout keeps bResult false
     * and shows the failure message; only a true result launches the payment app.
     */
    private CompletableFuture<Void> _OnClickPayStartButtonAsync() {
        return CompletableFuture.runAsync(()->{
            boolean bResult = false;
            try {
                CompletableFuture<Boolean> XmlSaveRequestAsync_Task = _XmlSaveRequestAsync();
                bResult = XmlSaveRequestAsync_Task.get(30, TimeUnit.SECONDS);
            }catch(Exception ex) {}
            if(bResult) {
                _RunPayModule();
                GlobalClass.MessageBoxAutoClose("결제를 시작합니다");
            }else{
                GlobalClass.MessageBoxAutoClose("XML 저장 실패");
            }
        }, new MyExecutor());
    }

    private void _InitButton() {
        Button oPayStartButton = (Button)findViewById(R.id.payviewdo_paybutton);
        oPayStartButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // The button stays disabled until the click job completes normally; thenAccept
                // then re-enables it on the UI thread.
                v.setEnabled(false);
                CompletableFuture<Void> OnClickPayStartButtonAsync_Task = _OnClickPayStartButtonAsync();
                OnClickPayStartButtonAsync_Task.thenAccept(result->{
                    runOnUiThread(()->{
                       v.setEnabled(true);
                    });
                });
            }
        });
    }

    /**
     * Every field is reset before the request, so a failed fetch never leaves a previous call
     * item's data in place. With a null item, only the device id gets a value.
     */
    private CompletableFuture<Void> _GetPayInfoAsync(CallItemClass oCallItem) {
        return CompletableFuture.runAsync(()->{
            if(oCallItem == null) {
                _oCallItem = null;
                _sWorkerId = "";
                _sDeviceId = ToolsClass.InfoGetDeviceId(this);
                _sStoreName = "";
                _sCatId = "";
                _sCatPw = "";
                _sBusinessNo = "";
                _sOrderMoney = "";
                _sPayResult = "";
            }else {
                _oCallItem = oCallItem;
                _sWorkerId = GlobalClass.sAgencyId;
                _sDeviceId = ToolsClass.InfoGetDeviceId(this);
                _sStoreName = oCallItem.getRealStoreName();
                _sCatId = "";
                _sCatPw = "";
                _sBusinessNo = "";
                _sOrderMoney = "";
                _sPayResult = "";
                String sSendTcpString = "[GETPAYINF]" + oCallItem.getCallIdNo();
                String sRecv = "";
                try {
                    CompletableFuture<String> TcpSendRecv_Task = GlobalClass.TcpSendRecvCallManAsync(sSendTcpString, "");
                    sRecv = TcpSendRecv_Task.get(30, TimeUnit.SECONDS);
                } catch (Exception ex) {}
                // An empty reply, or one without "[OK]", leaves the fields at their reset values.
                // _ShowCallItemData then shows them as insufficient payment info.
                if (sRecv.equals("")) {
                    return;
                }
                if (sRecv.indexOf("[OK]") < 0) {
                    return;
                }
                // Response format: [OK]catid/catpw/businessno/ordermoney/payresult
                String sRsp = sRecv.replace("[OK]", "");
                // Fields are filled in order, and filling stops at the first missing part.
                // Example: "[OK]1234567890/1234/1112233333" sets catid, catpw and business number;
                // infs[3] then throws, so ordermoney and payresult stay empty.
                String[] infs = sRsp.split("/");
                try {
                    _sCatId = infs[0].trim();
                    _sCatPw = infs[1].trim();
                    _sBusinessNo = infs[2].trim();
                    _sOrderMoney = infs[3].trim();
                    _sPayResult = infs[4].trim();
                }catch(Exception ex) {}
            }
        }, new MyExecutor());
    }

    /**
     * Does nothing for a null item. Payment info counts as complete only with a 10-character
     * catid, a 4-character password and a non-empty business number; otherwise the
     * insufficient-info state wins regardless of the pay result.
     */
    private void _ShowCallItemData(CallItemClass oCallItem) {
        if(oCallItem != null) {
            TextView oStoreName = (TextView) findViewById(R.id.payviewdo_storename);
            oStoreName.setText(oCallItem.getRealStoreName());
            TextView oDestinationData = (TextView) findViewById(R.id.payviewdo_destination);
            oDestinationData.setText(oCallItem.getDestination());
            TextView oBusinessNo = (TextView) findViewById(R.id.payviewdo_bno);
            oBusinessNo.setText(_sBusinessNo);
            TextView oOrderMoney = (TextView) findViewById(R.id.payviewdo_ordermoney);
            oOrderMoney.setText(ToolsClass.NumString2CommaString(_sOrderMoney));
            TextView oPayStatus = (TextView) findViewById(R.id.payviewdo_paystatus);
            Button oPayStartButton = (Button)findViewById(R.id.payviewdo_paybutton);
            oPayStartButton.setVisibility(View.VISIBLE);
            if((_sCatId.length() != 10) || (_sCatPw.length() != 4) || (_sBusinessNo.equals(""))) {
                oPayStatus.setText("결제정보부족 자동결제 안됨");
                oPayStartButton.setText("결제 불가");
                oPayStartButton.setVisibility(View.VISIBLE);
            }else if((_sPayResult.equals("0")) || (_sPayResult.equals(""))) {
                oPayStatus.setText("결제 대기 중");
                oPayStartButton.setText("결제 시작");
            } else if(_sPayResult.equals("1")) {
                oPayStatus.setText("정상 결제 승인");
                oPayStartButton.setText("결제 확인, 취소");
            } else if(_sPayResult.equals("2")) {
                oPayStatus.setText("결제 취소");
                oPayStartButton.setText("결제 재시도, 확인");
            }else if(_sPayResult.equals("3")) {
                oPayStatus.setText("결제 자동 취소");
                oPayStartButton.setText("결제 불가");
                oPayStartButton.setVisibility(View.GONE);
            }
        }
    }

    private CompletableFuture<Void> _GetShowCallItemAsync() {
        return CompletableFuture.runAsync(()->{
                    try {
                        // _GetPayInfoAsync swallows its own network errors, so an unreachable
                        // server still reaches the display with empty fields. The network message
                        // appears only when this outer 30-second wait itself fails or times out.
                        CompletableFuture<Void> GetPayInfoAsync_Task = _GetPayInfoAsync(GlobalClass.oPayViewCallItem);
                        GetPayInfoAsync_Task.get(30, TimeUnit.SECONDS);
                    } catch (Exception ex) {
                        GlobalClass.MessageBoxAutoClose("네트워크 미연결. 자료를 가져오지 못했습니다");
                        return;
                    }
                    runOnUiThread(() -> {
                        _ShowCallItemData(GlobalClass.oPayViewCallItem);
                    });
                },
                new MyExecutor());
    }

    private CompletableFuture<Void> _InitAsync() {
        return CompletableFuture.runAsync(()->{
            // The pay-info task is not awaited, so the click listener is installed at once while
            // the details may still be loading.
            CompletableFuture<Void> GetShowCallItemAsync_Task = _GetShowCallItemAsync();
            runOnUiThread(()->{
               _InitButton();
            });
        }, new MyExecutor());
    }
}
