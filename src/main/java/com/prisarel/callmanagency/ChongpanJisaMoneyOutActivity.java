/*
 * Screen for moving money out of the jisa balance. onCreate reads the agency's flag bits and
 * closes the screen when neither of the two low bits is set. onResume runs _Init once to load the
 * names and the current jisa balance. The click handler checks the amount, calls
 * DataClass.JisaMoneyMove and then reloads through _AfterJobUiAsync. Back always goes to
 * SetupActivity.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class ChongpanJisaMoneyOutActivity extends Activity {
    /**
     * Bit flags read from DataClass. Bit 0x2 decides whether the jisa section is loaded and shown.
     */
    private int _iChongpan1Jisa2Both3SubJisa4Flag = 0;
    private String _sChongpanName = "";
    private long _lChongpanCurrentMoney = 0;
    private String _sJisaName = "";
    private long _lJisaCurrentMoney = 0;

    /**
     * Keeps onResume from reloading each time the screen comes back. _AfterJobUiAsync clears it to
     * force a refresh.
     */
    private boolean _bInitedFlag = false;

    @Override
    public void onBackPressed() {
        ToolsClass.StartActivityAndFinish(this, new Intent(this, SetupActivity.class));

        return;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle oBundle_) {
        GlobalClass.oThisChongpanJisaMoneyOutActivity_ = this;
        super.onCreate(oBundle_);
        setContentView(R.layout.chongpanjisamoneyout);

        _iChongpan1Jisa2Both3SubJisa4Flag = DataClass.GetChongpanJisaSubJisaFlag(GlobalClass.sAgencyName);
        // Flag 4 gives 4 & 3 = 0 and closes the screen. Flag 2 or 3 keeps it open.
        if ((_iChongpan1Jisa2Both3SubJisa4Flag & 0x3) == 0) {
            finish();
        }

        return;
    }
    @Override
    public void onResume() {
        super.onResume();

        _Init();

        return;
    }

    private void _Init() {
        if (_bInitedFlag) {
            return;
        }

        _bInitedFlag = true;

        _sChongpanName = DataClass.GetChongpanName(GlobalClass.sAgencyName);

        LinearLayout oLosLayout_ = null;

        oLosLayout_ = findViewById(R.id.chongpanjisamoneymout_jisalayout);
        // The section starts hidden and is shown only when bit 0x2 is set and a jisa name is
        // found.
        oLosLayout_.setVisibility(View.GONE);
        if ((_iChongpan1Jisa2Both3SubJisa4Flag & 0x2) == 0x2) {
            _sJisaName = DataClass.GetJisaName_(GlobalClass.sAgencyName);
            if (!_sJisaName.equals("")) {
                _lJisaCurrentMoney = DataClass.GetJisaCurrentMoney(_sChongpanName, _sJisaName);
                ToolsClass.TextViewSet(this, R.id.chongpanjisamoneyout_jisaname, _sJisaName);
                ToolsClass.TextViewSet(this, R.id.chongpanjisamoneyout_jisacurrentmoney, ToolsClass.Num2CommaString(_lJisaCurrentMoney));
                oLosLayout_.setVisibility(View.VISIBLE);
            }
        }

        return;
    }

    private void _AfterJobUiAsync() {
        try {
            ToolsClass.EditTextSetText(this, R.id.chongpanjisamoneyout_jisamoneyinput, "");
        } catch (Exception e_) {
        }

        GlobalClass.MessageBoxAutoClose("이전되었습니다.");

        // Once the remaining money has been refreshed, it clears the init flag and reruns _Init on
        // the UI thread, so the new balance is shown.
        GlobalClass.UpdateAgencyRemainMoney2Async().thenAccept(v -> {
            runOnUiThread(() -> {
                _bInitedFlag = false;
                _Init();
                return;
            });
        });

        return;
    }

    public void onClickMoneyOutJisa(View oView_) {
        String sRet_ = "";
        long lMoney_ = 0;

        // The button stays disabled while the amount is checked and moved, and every return path
        // below enables it again.
        oView_.setEnabled(false);

        lMoney_ = ToolsClass.ToLong(ToolsClass.EditTextGetText(this, R.id.chongpanjisamoneyout_jisamoneyinput));
        // Rejects amounts above the balance loaded by _Init. For example, a balance of 10,000 with
        // an input of 12,000 is refused.
        if (_lJisaCurrentMoney < lMoney_) {
            GlobalClass.MessageBoxAutoClose("현재 잔액보다 큰 값을 입력 할 수 없습니다");
            oView_.setEnabled(true);
            return;
        }

        sRet_ = DataClass.JisaMoneyMove(_sChongpanName, _sJisaName, lMoney_, GlobalClass.sAgencyName);
        // A non-empty result is an error message and is shown as it is.
        if (!sRet_.equals("")) {
            GlobalClass.MessageBoxAutoClose(sRet_);
            oView_.setEnabled(true);
            return;
        }

        _AfterJobUiAsync();

        oView_.setEnabled(true);

        return;
    }
    public void onClickMoneyOutChongpan(View oView_) {
        return;
    }
}
