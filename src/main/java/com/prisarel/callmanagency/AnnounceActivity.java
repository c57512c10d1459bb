/*
 * Shows an announcement screen, inserting the device phone number into its second line; OK or back
 * opens LoginActivity and finishes this one.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AnnounceActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        GlobalClass.oThisAnnouceActivity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announce);
        _InitContent();
    }

    public void onBackPressed() {
        ToolsClass.StartActivityAndFinish(this, new Intent(this, LoginActivity.class));
    }

    public void onClickOk(View view) {
        onBackPressed();
    }

    private void _InitContent() {
        String sPhoneNumber = ToolsClass.TelNormalize(GlobalClass.GetDevicePhoneNumber(this));
        // If the normalized number is empty, the digits of the device ID are used instead.
        if (sPhoneNumber.equals("")) {
            sPhoneNumber = ToolsClass.GetDigitOnly(ToolsClass.InfoGetDeviceId(this));
        }
        try {
            TextView textView = (TextView) findViewById(R.id.annouce_line2);
            // Any failure here is swallowed, leaving the line's text unchanged.
            textView.setText(textView.getText().toString().replace("010-1234-5678", sPhoneNumber));
        } catch (Exception e) {
        }
    }
}
