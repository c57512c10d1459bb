/*
 * Lets a logged-in agency request a withdrawal from its virtual account balance. On each resume it
 * checks the login, fetches the agency's account data in the background, and on the UI thread
 * fills in the balance, withdrawable amount, last request time, receiving bank details and a
 * status line that decides whether the request button is shown. A request first passes a
 * bank-maintenance time check, then validation and the server call run on a MyExecutor thread, and
 * the result comes back as a message box whose OK button finishes the screen. Saving bank details
 * registers them with the server and reloads the data. _bUpdateMoneyNeededFlag, set along several
 * of these paths, makes onPause schedule a delayed background refresh of the agency balance.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import java.util.concurrent.CompletableFuture;

/**
 * Views are bound once in _Init and afterwards are written only from click handlers or
 * runOnUiThread blocks.
 */
public class VirtualAccountMoneyOutActivity
        extends Activity {

    /**
     * When true at onPause, a balance refresh is scheduled. It is set by back navigation, by every
     * completed data load, by a finished request and by the dialog's OK button, and no line here
     * sets it back to false.
     */
    private boolean _bUpdateMoneyNeededFlag = false;
    /**
     * Fee shown in the success message. Each data load replaces it with the server's fee value,
     * and it falls back to "600" if that value is empty when the message is built.
     */
    private String _sOutFeeStore = "600";
    private TextView
            tvRemainMoney = null,
            tvMoneyAvailableToOut = null,
            tvLastMoneyRequestDate = null;
    private LinearLayoutCompat
            llBankInfoShow = null;
    private TextView tvBankName = null,
            tvBankAccountNumber__ = null,
            tvBankAccountUserName = null;
    private LinearLayoutCompat
            llBankInfoEdit = null;
    private TextView tvBankNameEdit = null;
    private EditText etBankAccountNumberEdit = null,
            etBankAccountUserNameEdit = null;
    private TextView etRequestMoneyInput = null;
    private Button btRequestButton = null;
    private TextView tvStatus = null;
    /**
     * Snapshot of the global argument XML taken in _Init. The item names read from it are
     * agencyname, workername, command, whotype and storename, and the whole snapshot is the prefix
     * of the withdrawal request XML.
     */
    private String _sVirtualAccountArgXmlSave = "";
    /**
     * Blocks re-entry into onClickRequest while a request is pending. It is cleared when the time
     * check fails, when a request fails, or by the message box listener.
     */
    private boolean _bRequestJobIngFlag = false;

    @Override
    public void onBackPressed() {
        // The flag is set before super so that the onPause that follows back navigation schedules
        // the balance refresh.
        _bUpdateMoneyNeededFlag = true; super.onBackPressed();
    }

    @Override public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Bank selection, _MessageBox and the dialog listener reach this instance through this
        // global reference.
        GlobalClass.oThisVirtualAccountMoneyOutActivity = this;
        setContentView(R.layout.virtualaccountmoneyout);

        // Views must be bound here, because onResume writes to them right after.
        _Init();

    } // onCreate

    @Override public void onResume() {

        super.onResume();

        // Reloads the login state. An empty agency id sends the user to LoginActivity and finishes
        // this screen without loading any data.
        GlobalClass.LoginStatusLoad(this);

        if(GlobalClass.sAgencyId.equals("")) {

            ToolsClass.StartActivityAndFinish(this, new Intent(this, LoginActivity.class));
            GlobalClass.SharedPreferenceSet("EndServiceFlag", "1"); return;

        }

        // The data is reloaded on every resume, so the screen is current when the user returns
        // from another one.
        _RefreshDataAndScreen();

    } // onResume

    @Override public void onPause() {

        super.onPause();

        if(_bUpdateMoneyNeededFlag) {

            // The 20-second wait runs on a MyExecutor thread instead of the UI thread, so the
            // update can run after the activity has already closed.
            CompletableFuture.runAsync(() -> {

                // 지연 후 백그라운드로 대리점 잔고 갱신
                ToolsClass.Sleep(20000); // 20 sec

                GlobalClass.UpdateAgencyRemainMoney2Async();

            }, new MyExecutor());

        }

    } // onPause

    private void _Init() {

        tvStatus = (TextView) findViewById(R.id.vamo_status);
        tvRemainMoney = (TextView) findViewById(R.id.vamo_account_remain);
        tvMoneyAvailableToOut = (TextView) findViewById(R.id.vamo_money_available_amount);
        tvLastMoneyRequestDate = (TextView) findViewById(R.id.vamo_last_request_date);
        tvBankName = (TextView) findViewById(R.id.vamo_recv_bank_name);
        tvBankAccountNumber__ = (TextView) findViewById(R.id.vamo_recv_bank_account_number);
        tvBankAccountUserName = (TextView) findViewById(R.id.vamo_recv_bank_account_username);
        tvBankNameEdit = (TextView) findViewById(R.id.vamo_recv_bank_name_edit);
        etBankAccountNumberEdit = (EditText) findViewById(R.id.vamo_recv_bank_account_number_edit);
        etBankAccountUserNameEdit = (EditText) findViewById(R.id.vamo_recv_bank_account_username_edit);
        llBankInfoShow = (LinearLayoutCompat) findViewById(R.id.vamo_recv_bankinfoshow);
        llBankInfoEdit = (LinearLayoutCompat) findViewById(R.id.vamo_recv_bankinfoedit);
        etRequestMoneyInput = (EditText) findViewById(R.id.vamo_request_money_input);
        btRequestButton = (Button) findViewById(R.id.vamo_request_button);
        // Because the global is copied here, later changes to GlobalClass.sVirtualAccountArgXml do
        // not affect this screen.
        _sVirtualAccountArgXmlSave = GlobalClass.sVirtualAccountArgXml;

    }

    private void _RefreshDataAndScreen() {

        String sAgencyName_ = ToolsClass.XmlGetValue(_sVirtualAccountArgXmlSave, "agencyname");
        String sWorkerName_ = ToolsClass.XmlGetValue(_sVirtualAccountArgXmlSave, "workername");

        // The agency is looked up by the agency name from the snapshot. The callback is not on the
        // UI thread, so all view updates are posted through runOnUiThread.
        DataClass.VirtualAccountMoneyOutGetAgencyDataAsync(sAgencyName_)
                .thenAccept(sVirtualAccountMoneyOutAgencyXml -> {

                    runOnUiThread(() -> {

                        String sCommand_, sWhoType_, sStoreName_;

                        _bUpdateMoneyNeededFlag = true;
                        sCommand_ = ToolsClass.XmlGetValue(_sVirtualAccountArgXmlSave, "command");
                        sWhoType_ = ToolsClass.XmlGetValue(_sVirtualAccountArgXmlSave, "whotype");
                        sStoreName_ = ToolsClass.XmlGetValue(_sVirtualAccountArgXmlSave, "storename");

                        // 잔고액은 가상계좌잔액 사용
                        String sRemainMoney = ToolsClass.XmlGetValue(sVirtualAccountMoneyOutAgencyXml, "가상계좌잔액");
                        tvRemainMoney.setText(sRemainMoney);

                        // 출금가능액
                        String sMoneyAvailableToOut = ToolsClass.XmlGetValue(sVirtualAccountMoneyOutAgencyXml, "출금가능액");
                        tvMoneyAvailableToOut.setText(sMoneyAvailableToOut);
                        long nMoneyAvailableToOut = ToolsClass.ToLong(sMoneyAvailableToOut);

                        // 출금요청일시
                        String sRequestDate = ToolsClass.XmlGetValue(sVirtualAccountMoneyOutAgencyXml, "최종출금요청일시");
                        // The comparison is on text. Any value that sorts at or before "1981" is
                        // shown blank, which includes an empty value and any value starting with
                        // an earlier year.
                        if(sRequestDate.compareTo("1981") <= 0) sRequestDate = "";
                        tvLastMoneyRequestDate.setText(sRequestDate);

                        // 계좌정보 표시내용과 입력내용 동기화
                        String sRecvBankName = ToolsClass.XmlGetValue(sVirtualAccountMoneyOutAgencyXml, "통합가상계좌출금은행");
                        String sBankAccountNumber = ToolsClass.XmlGetValue(sVirtualAccountMoneyOutAgencyXml, "통합가상계좌출금계좌번호");
                        // TextBox Show mode + Edit Mode
                        String sBankAccountUserName = ToolsClass.XmlGetValue(sVirtualAccountMoneyOutAgencyXml, "통합가상계좌출금예금주");
                        // TextBox Show mode
                        tvBankName.setText(sRecvBankName);
                        tvBankAccountNumber__.setText(sBankAccountNumber);
                        tvBankAccountUserName.setText(sBankAccountUserName);
                        // TextBox Edit mode
                        tvBankNameEdit.setText(sRecvBankName);
                        etBankAccountNumberEdit.setText(sBankAccountNumber);
                        etBankAccountUserNameEdit.setText(sBankAccountUserName);
                        // Show mode is used only when both the bank name and the account number
                        // are present; the holder name does not affect the choice. Otherwise the
                        // edit form is shown so the user can fill in the details.
                        if(!sRecvBankName.equals("") && !sBankAccountNumber.equals("")) {

                            llBankInfoEdit.setVisibility(View.GONE);
                            llBankInfoShow.setVisibility(View.VISIBLE);

                        } else {

                            llBankInfoShow.setVisibility(View.GONE);
                            llBankInfoEdit.setVisibility(View.VISIBLE);

                        }

                        // 출금요청일시
                        sRequestDate = ToolsClass.XmlGetValue(sVirtualAccountMoneyOutAgencyXml, "최종출금요청일시");
                        if(sRequestDate.compareTo("1981") <= 0) sRequestDate = "";
                        tvLastMoneyRequestDate.setText(sRequestDate);

                        // 출금액 관련
                        String sMinMoneyOut = ToolsClass.XmlGetValue(sVirtualAccountMoneyOutAgencyXml, "최저잔액");
                        String sVirtualAccountMoneyOutStatus = ToolsClass.XmlGetValue(sVirtualAccountMoneyOutAgencyXml, "진행상태");
                        String sVirtualAccountMoneyOutPermit = ToolsClass.XmlGetValue(sVirtualAccountMoneyOutAgencyXml, "출금여부");
                        String sVirtualAccountMoneyOutBlock = ToolsClass.XmlGetValue(sVirtualAccountMoneyOutAgencyXml, "대리점설정출금금지");
                        _sOutFeeStore = ToolsClass.XmlGetValue(sVirtualAccountMoneyOutAgencyXml, "출금수수료");
                        String sMoneyOutStatus;
                        // A block flag of "1" overrides everything else. Example: permit "2",
                        // empty status, available amount 5000 and bank details set gives the
                        // request-possible state. With status "요청접수" the first branch fails, the
                        // nested branch is reached because "요청접수" contains no "중", and "요청접수중" is
                        // shown.
                        if(sVirtualAccountMoneyOutBlock.equals("1"))
                            sMoneyOutStatus = "대리점 출금설정 확인 필요";
                        else if(sVirtualAccountMoneyOutPermit.equals("2") &&
                                sVirtualAccountMoneyOutStatus.indexOf("요청접수") < 0 &&
                                        sVirtualAccountMoneyOutStatus.indexOf("중") < 0 &&
                                        nMoneyAvailableToOut > 0 &&
                                (!sRecvBankName.equals("") && !sBankAccountNumber.equals("")))
                                sMoneyOutStatus = "출금요청 가능";
                        else
                            if(sVirtualAccountMoneyOutPermit.equals("0") || sVirtualAccountMoneyOutPermit.equals(""))
                                sMoneyOutStatus = "가상계좌 미사용\nor\n계좌정보 미확인";
                            else if(sVirtualAccountMoneyOutPermit.equals("1"))
                                sMoneyOutStatus = "계좌정보 확인 중";
                            else if(sVirtualAccountMoneyOutStatus.indexOf("중") < 0) {
                                if (nMoneyAvailableToOut <= 0)
                                    sMoneyOutStatus = "최소 잔액 미충족";
                                else if (sRecvBankName.equals("") || sBankAccountNumber.equals(""))
                                    sMoneyOutStatus = "계좌정보 부족";
                                else if (!sVirtualAccountMoneyOutStatus.equals(""))
                                    if (sVirtualAccountMoneyOutStatus.equals("요청접수")) sMoneyOutStatus = sVirtualAccountMoneyOutStatus + "중";
                                    else sMoneyOutStatus = sVirtualAccountMoneyOutStatus;
                                else sMoneyOutStatus = "확인 필요";
                            } else sMoneyOutStatus = sVirtualAccountMoneyOutStatus;

                        tvStatus.setText(sMoneyOutStatus);
                        // Only the exact request-possible text shows and enables the button, so
                        // the button always follows the computed status.
                        if(sMoneyOutStatus.equals("출금요청 가능")) {
                            tvStatus.setBackgroundColor(0xff008bff);
                            tvStatus.setTextColor(0xffffffff);
                            btRequestButton.setVisibility(View.VISIBLE);
                            btRequestButton.setEnabled(true);
                        }
                        else {
                            tvStatus.setBackgroundColor(0xffe8f5ff);
                            tvStatus.setTextColor(ToolsClass.GetColor(tvStatus.getContext(), R.color.brand_navy));
                            btRequestButton.setVisibility(View.INVISIBLE);
                            btRequestButton.setEnabled(false);
                        }

                    });

                });

    } // _RefreshDataAndScreen

    public void onClickCancel(View view) {

        // The button is disabled around onBackPressed, which also sets the balance refresh flag.
        view.setEnabled(false);
        onBackPressed();
        view.setEnabled(true);

    } // onClickCancel

    private String _RequestTimeCheckOk() {

        try {

            // Characters 11 to 16 of the current date-time string are expected to be the
            // zero-padded HH:mm part.
            String sRequestTime = ToolsClass.substring(ToolsClass.GetDateTimeStringNow(), 11, 16);

            // Zero-padded HH:mm sorts like time. The window wraps past midnight, so the two tests
            // are ORed: "23:55" and "00:30" are blocked, while "12:00" passes.
            if (sRequestTime.compareTo("23:49") >= 0 || sRequestTime.compareTo("00:40") <= 0) return "밤 11:50분에서 00:40분까지 은행점검시간이라 이체시 오류발생 가능성이 있어 이시간대를 피해서 요청해 주십시오";

        } catch (Exception ee) {

            // Just ignored !!

        }

        // An empty result means the request time is allowed.
        return "";

    } // _RequestTimeCheckOk

    public void onClickRequest(View view) {

        // The check and the set both run on the UI thread, so a quick double tap cannot start two
        // requests.
        if (_bRequestJobIngFlag) return; _bRequestJobIngFlag = true;

        view.setEnabled(false);
        btRequestButton.setVisibility(View.INVISIBLE);
        btRequestButton.setEnabled(false);

        String sAlert = _RequestTimeCheckOk();
        if(!sAlert.equals("")) {

            // When the time is blocked, the dialog only informs the user. The button and the flag
            // are restored at once, so the user can try again later.
            ToolsClass.MessageBoxOk(this, _dialogClickListenerMessageBoxOk,
                    "알림", sAlert, "확인");
            view.setEnabled(true);
            btRequestButton.setVisibility(View.VISIBLE);
            btRequestButton.setEnabled(true);
            _bRequestJobIngFlag = false;

            return;
            
        }
        
        // The completion runs off the UI thread, so all view changes below are posted to it.
        _RequestDoMain_Async()
                .thenAccept(aBoolean -> {

                    _bUpdateMoneyNeededFlag = true;

                    runOnUiThread(() -> {

                        if(!aBoolean) {

                            view.setEnabled(true);
                            btRequestButton.setVisibility(View.VISIBLE);
                            btRequestButton.setEnabled(true);

                            // The data is reloaded so that the status line shows why the request
                            // could not be made.
                            _RefreshDataAndScreen(); // 출금 요청 할 수 없는 사유를 알기 위해서 실행함.

                            _bRequestJobIngFlag = false;

                            return;

                        }

                        if(_sOutFeeStore.equals("")) _sOutFeeStore = "600";

                        String sMsgBoxText = "출금 요청이 접수되었습니다.\n" +
                                "출금은 완료시 요청한 금액에 은행수수료(" + _sOutFeeStore +
                                ")가 포함되어 가상계좌 차감 처리됩니다.\n" +
                                "출금이 완료되는데는 5분정도 시간이 걸릴 수 있습니다.";
                        
                        // Pressing OK on this dialog finishes the activity through
                        // _dialogClickListenerMessageBoxOk.
                        ToolsClass.MessageBoxOk(this,
                                _dialogClickListenerMessageBoxOk, "알림",
                                sMsgBoxText, "확인");

                    });

                });

    } // onClickRequest

    /**
     * The entry field and the displayed withdrawable amount are compared as longs. For example,
     * 10000 requested with 8000 available returns false, while 8000 passes.
     */
    private boolean _ValidateInput(String sRequestMoney_) {

        // 출금 가능액 내 요청이어야만 함.
        if(ToolsClass.ToLong(etRequestMoneyInput.getText().toString()) > ToolsClass.ToLong(tvMoneyAvailableToOut.getText().toString()))
            return false;

        return true;

    } // _ValidateInput

    private CompletableFuture<Boolean> _RequestDoMain_Async() {

        // The input is read and trimmed on the UI thread before the work moves to the executor
        // thread.
        String sRequestMoney_ = etRequestMoneyInput.getText().toString().trim();

        return CompletableFuture.supplyAsync(() -> {

            if(!_ValidateInput(sRequestMoney_)) {

                ToolsClass.MessageBoxShow(this, "에러",
                        "금액을 확인해 주십시오", "확인");

                return false;

            }

            String sArgXmlAdder = _MakeRequestXmlAdder(sRequestMoney_);
            String sError = "";
            try {

                // This executor thread waits for the server's answer. An empty string means
                // success, any other text is the error to show, and an exception becomes "요청실패 : "
                // followed by its message.
                sError = DataClass.VirtualAccountMoneyOutRequestDoAsync(_sVirtualAccountArgXmlSave + sArgXmlAdder, this).get();

            } catch (Exception e) { sError = "요청실패 : " + e.getMessage(); }

            if(!sError.equals("")) {

                ToolsClass.MessageBoxShow(this, "에러", sError, "확인");

                return false;

            }

            _bUpdateMoneyNeededFlag = true;

            return true;

        }, new MyExecutor());

    } // _RequestDoMain_Async

    private String _MakeRequestXmlAdder(String sRequestMoney_) {

        // This is appended after the saved argument XML, so the server gets the original items
        // plus requestmoney. Escaping keeps input such as "1<2" from breaking the XML by turning
        // it into "1&lt;2".
        return "<requestmoney>" + _XmlEscapeText(sRequestMoney_) + "</requestmoney>";

    }

    /**
     * A null input gives an empty string. Only &, < and > are replaced, which is enough for
     * element text.
     */
    private static String _XmlEscapeText(String sText) {

        if(sText == null) return "";

        // "&" must be replaced first. Otherwise the "&" inside "&lt;" would be escaped again into
        // "&amp;lt;".
        return sText.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;");

    }

    public void onClickBankSelect(View view) {

        view.setEnabled(false);
        // The edit-mode bank name view is passed as the list's target, with
        // GlobalClass.saBankNames as the choices.
        ToolsClass.MessageBoxSelectList(GlobalClass.oThisVirtualAccountMoneyOutActivity,
                "입금받을은행선택", tvBankNameEdit,
                GlobalClass.saBankNames
                );
        view.setEnabled(true);

    }

    public void onClickSaveAccountInfo(View view) {

        view.setEnabled(false);
        // The save finishes asynchronously, so this refresh may still show the old server data.
        // The save's own callback reloads the data again after the server answers.
        _SaveRecvBankAccount();
        _RefreshDataAndScreen();
        view.setEnabled(true);

    } // onClickSaveAccountInfo

    /**
     * The request flag is cleared for any button. Only the positive button sets the balance
     * refresh flag and finishes the activity.
     */
    private final DialogInterface.OnClickListener _dialogClickListenerMessageBoxOk = (dialog, butWhat) -> {

        _bRequestJobIngFlag = false;
        switch(butWhat) {

            case DialogInterface.BUTTON_POSITIVE: break;
            default: return;

        }

        _bUpdateMoneyNeededFlag = true;

        GlobalClass.oThisVirtualAccountMoneyOutActivity.finish();

    };

    private void _MessageBox(String sText) {

        GlobalClass.MessageBox(GlobalClass.oThisVirtualAccountMoneyOutActivity, sText);

    }

    private void _SaveRecvBankAccount() {

        String sRecvBankName = tvBankNameEdit.getText().toString().trim();
        String sRecvBankAccountNumber = etBankAccountNumberEdit.getText().toString().trim();
        String sRecvBankAccountUserName = etBankAccountUserNameEdit.getText().toString().trim();

        // The fields are checked in the order bank, account number, holder. The first empty one
        // shows its message and nothing is sent.
        if(sRecvBankName.equals("")) {

            _MessageBox("수신 은행을 선택해 주십시오"); return;

        } else if(sRecvBankAccountNumber.equals("")) {

            _MessageBox("수신 은행 계좌번호를 입력 해 주십시오"); return;

        } else if(sRecvBankAccountUserName.equals("")) {

            _MessageBox("수신 은행 예금주명을 입력 해 주십시오"); return;

        }

        // The request carries the global agency name together with the three trimmed values.
        String sXmlArg = ToolsClass.XmlMakeItem("대리점명", GlobalClass.sAgencyName) +
                ToolsClass.XmlMakeItem("수신은행명", sRecvBankName);
        sXmlArg += ToolsClass.XmlMakeItem("수신은행계좌번호", sRecvBankAccountNumber) +
                ToolsClass.XmlMakeItem("수신은행예금주", sRecvBankAccountUserName);

        DataClass.AgencyRecvBankRegisterAsync(sXmlArg)
                .thenAccept(aBoolean -> {

                    runOnUiThread(() -> {

                        // Stops here when ActivityUiOkCheck rejects this activity, so neither the
                        // dialog nor the reload is attempted.
                        if(!ToolsClass.ActivityUiOkCheck(this)) return;
                        
                        String sRetMsg = "";
                        if(!aBoolean) {

                            sRetMsg = "저장이 되지 않았습니다. 입력값을 확인해주시고 계속 저장이 되지 않으면 연락주십시오";

                        } else {

                            sRetMsg = "저장되었습니다";

                        }

                        GlobalClass.MessageBox(this, sRetMsg);

                        // The data is reloaded whether or not the save succeeded, so the show/edit
                        // mode matches what the server holds.
                        _RefreshDataAndScreen();

                    });

                });

    } // _SaveRecvBankAccount

} // VirtualAccountMoneyOutActivity
