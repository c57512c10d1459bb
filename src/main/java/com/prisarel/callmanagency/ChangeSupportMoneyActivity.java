/*
 * Lets an agency worker view and change the support amount of one selected call. Each resume loads
 * the call on a background executor, either from GlobalClass._oCallItemSelected or by looking up
 * the saved list position, then shows the amount and fills the input. The plus, minus and reset
 * buttons adjust a pending amount. OK checks the network, a shared click flag, own-agency
 * ownership, the charge password (asynchronously), and a 10000 cap. It then submits the change,
 * notifies, and closes the screen.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

// 지원금 변경

public class ChangeSupportMoneyActivity extends Activity
{
    /**
     * Call being edited; set only on the UI thread after loading finishes, so onClickOk refuses to
     * act while it is still null.
     */
    private CallItemClass _oCallItem;

    private String _sStoreNameStore = "";

    /**
     * Re-entry guard shared by OK and Cancel; always read and written under ToolsClass.SyncLock_.
     */
    private boolean _bButtonClickEnabledFlag = true;
    /**
     * Amount loaded from the call: shown as the "before" value, used as the reset target, and sent
     * as the old amount on submit.
     */
    private int _iSupportMoney = 0;
    private int _iModifiedSupportMoney = 0;

    /**
     * Test-and-set under the lock, so checking and clearing cannot interleave; a second tap while
     * a request is pending gets false.
     */
    private boolean _ButtonFlagGetRight()
    {
        ToolsClass.SyncLock_();
        if(!_bButtonClickEnabledFlag)
        {
            ToolsClass.SyncUnlock_();
            return false;
        }

        _bButtonClickEnabledFlag = false;
        ToolsClass.SyncUnlock_();

        return true;
    }

    /**
     * Every exit path of onClickOk calls this, otherwise both buttons would stay dead until the
     * next onResume.
     */
    private void _ButtonFlagFreeRight()
    {
        ToolsClass.SyncLock_();
        _bButtonClickEnabledFlag = true;
        ToolsClass.SyncUnlock_();
    }

    @Override
    public void onResume()
    {
        // Set before super.onResume and cleared after super.onPause, so outside screen refresh
        // stays stopped only while this screen is visible.
        DataClass.bStopScreenRefreshFlag = true;
        super.onResume();
        _Init();
        // Frees any claim left from before a pause so the buttons work again.
        _ButtonFlagFreeRight();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        DataClass.bStopScreenRefreshFlag = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        GlobalClass.oThisChangeSupportMoneyActivity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changesupportmoney);
    }

    public void onClickPlusOne(View view)
    {
        // The input field is rewritten after each step; onClickOk later re-reads that field, so
        // typed values also count.
        _iModifiedSupportMoney += 100;
        _ShowCurStatus();
    }

    public void onClickPlusFive(View view)
    {
        _iModifiedSupportMoney += 500;
        _ShowCurStatus();
    }

    public void onClickMinusOne(View view)
    {
        // May go below zero, e.g. 300 minus 500 gives -200, which _ShowCurStatus turns into 0.
        _iModifiedSupportMoney -= 100;
        _ShowCurStatus();
    }

    public void onClickMinusFive(View view)
    {
        _iModifiedSupportMoney -= 500;
        _ShowCurStatus();
    }

    public void onClickReset(View view)
    {
        _iModifiedSupportMoney = _iSupportMoney;
        _ShowCurStatus();
    }

    // Checks the entered charging password; when none is set, the agency login password is checked instead
    private CompletableFuture<Boolean> _CheckChargePasswordUiAsync()
    {
        // The typed password is read here on the UI thread, before the work moves to the executor.
        String m_sNewChargingPassword = ((EditText)findViewById(R.id.changesupportmoney_chargepassword)).getText().toString().trim();
        return CompletableFuture.supplyAsync(() -> {
            String sChargePassword = "";
            try
            {
                // Blocks the worker thread for up to 30 seconds; a timeout or any exception means
                // failure.
                sChargePassword = DataClass.GetAgencyWorkerChargingPasswordAsync(GlobalClass.sAgencyName).get(30L, TimeUnit.SECONDS);
            }
            catch(Exception e)
            {
                return false;
            }
            if(sChargePassword == null)
                return false;

            boolean bLoginResult = false;
            // An empty stored password falls back to a login with the agency id and the typed
            // password.
            if(sChargePassword.equals(""))
            {
                try
                {
                    bLoginResult = GlobalClass.LoginAsync(ChangeSupportMoneyActivity.this, GlobalClass.sAgencyId, m_sNewChargingPassword).get(30L, TimeUnit.SECONDS);
                    if(!bLoginResult)
                        return false;
                }
                catch(Exception e)
                {
                    return false;
                }
            }
            else if(!sChargePassword.equals(m_sNewChargingPassword))
                return false;
            // Reached only when the login succeeded or the typed password matched the stored one.
            return true;
        }, new MyExecutor());
    }

    public void onClickOk(View view)
    {
        // The button is disabled at once, and each return path below re-enables it.
        view.setEnabled(false);

        if(!GlobalClass.GetCheckVibrateNetworkStatus(ChangeSupportMoneyActivity.this))
        {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            view.setEnabled(true);
            return;
        }

        // Another handler holds the flag, so this tap is dropped quietly.
        if(!_ButtonFlagGetRight())
        {
            view.setEnabled(true);
            return;
        }

        if(_oCallItem == null)
        {
            _ButtonFlagFreeRight();
            view.setEnabled(true);
            return;
        }

        // Only calls registered by this worker's own agency may be changed.
        if(!_oCallItem.getRegAgencyName().equals(GlobalClass.sAgencyName))
        {
            ToolsClass.MessageBoxShow(ChangeSupportMoneyActivity.this, "알림", "자사 상점만 지원금 변경이 가능합니다.", "확인");
            _ButtonFlagFreeRight();
            view.setEnabled(true);
            return;
        }

        // The flag and the disabled button stay claimed until the password result comes back on
        // the UI thread.
        _CheckChargePasswordUiAsync().thenAccept(bRet -> runOnUiThread(() ->
        {
            if(!bRet)
            {
                ToolsClass.MessageBoxShow(ChangeSupportMoneyActivity.this, "알림", "충전 암호를 확인해 주십시오", "확인");
                _ButtonFlagFreeRight();
                view.setEnabled(true);
                return;
            }
            // Taken from the input text, not from _iModifiedSupportMoney, so typed edits win; e.g.
            // typing 12000 fails the cap below. Only an upper bound is checked here.
            _iModifiedSupportMoney = ToolsClass.ToInt(ToolsClass.EditTextGetText(ChangeSupportMoneyActivity.this,
                    R.id.changesupportmoney_moneyinput));

            if(_iModifiedSupportMoney > 10000)
            {
                ToolsClass.MessageBoxShow(ChangeSupportMoneyActivity.this, "알림", "10000 이하로 지정해 주십시오", "확인");
                _ButtonFlagFreeRight();
                view.setEnabled(true);
                return;
            }

            // Sends the amount loaded at start together with the new one; on false the screen
            // stays open for another try.
            if(!DataClass.ChangeSupportMoney(_oCallItem.getCallIdNo(), _oCallItem.getRegAgencyName(), _iSupportMoney, _iModifiedSupportMoney))
            {
                ToolsClass.MessageBoxShow(ChangeSupportMoneyActivity.this, "알림", "지원금 변경이 되지 않았습니다. 네트웍 상태 혹은 다른 곳에서 수정 여부를 확인 해 주십시오", "확인");
                _ButtonFlagFreeRight();
                view.setEnabled(true);
                return;
            }

            // Push request with code "001" for this call; its result is not awaited.
            GlobalClass.RequestServerPushOwnAsync("001", _oCallItem.getCallIdNo());

            // Builds the message from the old and new amounts with comma formatting, e.g. 1,000
            // and 1,500.
            String sHeader = "지원금이\n";
            sHeader += ToolsClass.Num2CommaString(_iSupportMoney)+" 에서\n" +
                    ToolsClass.Num2CommaString(_iModifiedSupportMoney)+" 원으로\n" + "변경되었습니다";
            // The worker is alerted only when the call has a worker name.
            if(!_oCallItem.getWorkerName().equals(""))
                GlobalClass.AlertMsgSendWorkerAsync(_oCallItem.getWorkerName(), _oCallItem.getAssignAgencyName(), sHeader);
            GlobalClass.MessageBoxAutoClose(sHeader);
            _EndAllJob();
            _ButtonFlagFreeRight();
            view.setEnabled(true);
        }));
    }

    public void onClickCancel(View view)
    {
        // Claims and at once releases the flag, so Cancel does nothing while an OK request holds
        // it.
        if(!_ButtonFlagGetRight())
            return;
        _ButtonFlagFreeRight();

        _EndAllJob();
    }

    private void _ShowCallItemData(CallItemClass oCallItem)
    {
        String sDestination1 = oCallItem.getDestination().replace("(G)", "");
        // Both amounts start from the call's sum, so the "before" value and the reset target
        // agree.
        _iModifiedSupportMoney = _iSupportMoney = ToolsClass.ToInt(oCallItem.getCallSupportMoneySum());
        _ShowCurStatus();
    }

    private void _ShowCurStatus()
    {
        ((TextView)findViewById(R.id.changesupportmoney_moneybefore)).setText(ToolsClass.Num2CommaString(_iSupportMoney));
        EditText oEditText = findViewById(R.id.changesupportmoney_moneyinput);

        // Zero or negative amounts are normalized to 0 and shown as an empty field with hint "0".
        if(_iModifiedSupportMoney > 0)
        {
            String s = String.valueOf(_iModifiedSupportMoney);
            oEditText.setText(s);
        }
        else
        {
            _iModifiedSupportMoney = 0;
            oEditText.setText("");
            oEditText.setHint("0");
        }

        ToolsClass.EditTextCursorLastPositionSet(oEditText);
        ToolsClass.KeypadFocusShow(ChangeSupportMoneyActivity.this, oEditText);
    }

    private void _EndAllJob()
    {
        _ButtonFlagFreeRight();
        finish();
        // Passing 0, 0 turns off the exit animation.
        overridePendingTransition(0, 0);
    }

    private void _GetShowCallItem()
    {
        // Snapshots the selection under the lock so the background task works with consistent
        // values.
        ToolsClass.SyncLock_();
        final int iSelectedPosition = GlobalClass.iSelectedPosition;
        final int iCurDisplayDataSet = GlobalClass.iCurDisplayDataSet_Sync;
        ToolsClass.SyncUnlock_();

        new MyExecutor().execute(() -> {
            CallItemClass oCallItem = null;
            Exception oError = null;
            try
            {
                // A call already chosen globally is used as is; otherwise the item at the saved
                // position is looked up, waiting up to 15 seconds.
                if(GlobalClass._oCallItemSelected == null)
                {
                    if(iCurDisplayDataSet == 1)
                        oCallItem = DataClass.GetCallItemFromCacheOrDbAsync(GlobalClass.alCallItemSetScreenLock.get(iSelectedPosition)).get(15, TimeUnit.SECONDS);
                    else
                        oCallItem = DataClass.GetCallItemFromCacheOrDbAsync(GlobalClass.alCallItemSetScreenLock.get(iSelectedPosition)).get(15, TimeUnit.SECONDS);
                }
                else
                    oCallItem = GlobalClass._oCallItemSelected;
            }
            catch(Exception e)
            {
                oError = e;
            }
            final CallItemClass oLoaded = oCallItem;
            final Exception oLoadError = oError;
            // Back on the UI thread, a load error or a null result closes the screen with a
            // message; otherwise the call is shown.
            runOnUiThread(() -> {
                if(oLoadError != null)
                {
                    GlobalClass.MessageBoxAutoClose(oLoadError.getMessage());
                    finish();
                    overridePendingTransition(0, 0);
                    return;
                }
                _oCallItem = oLoaded;
                if(_oCallItem == null)
                {
                    GlobalClass.MessageBoxAutoClose("네트워크 자료 미수신3");
                    finish();
                    overridePendingTransition(0, 0);
                    return;
                }

                _ShowCallItemData(_oCallItem);
            });
        });
    }

    private void _Init()
    {
        // Loading is asynchronous, so _Init returns before the call is shown.
        _GetShowCallItem();

        ToolsClass.Sleep(0L);
    }
}
