/*
 * Edits the agency's single extra-money amount, with a radio pair for on or off. onResume loads
 * the current amount asynchronously into the radios and the field and keeps it in
 * _sOldSettingMoney. Leaving through the back button saves only when the entered state differs
 * from that loaded value, then returns to SetupActivity.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

public class ExtraMoneySettingActivity extends Activity 
{
	/**
	 * Holds the value loaded in _Init. It is written from the async callback and compared in
	 * _SaveExtraMoneySetting to decide whether anything changed.
	 */
	private String _sOldSettingMoney="";
	
	@Override
	public void onBackPressed() {
		ToolsClass.StartActivityAndFinish(ExtraMoneySettingActivity.this, new Intent(ExtraMoneySettingActivity.this,SetupActivity.class));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		GlobalClass.oThisExtraMoneySetting1Activity = ExtraMoneySettingActivity.this;		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extramoneysetting);
	} //onCreate(Bundle savedInstanceState)
	
	@Override
	public void onResume() 
	{
		super.onResume();
		_Init();
		GlobalClass.LoginStatusLoad(ExtraMoneySettingActivity.this);
		if( GlobalClass.sAgencyId.equals("")==true ) {
			ToolsClass.StartActivityAndFinish(ExtraMoneySettingActivity.this, new Intent(ExtraMoneySettingActivity.this,LoginActivity.class));
			ToolsClass.SharedPreferencesSet(ExtraMoneySettingActivity.this, ToolsClass.InfoGetPackageName( ExtraMoneySettingActivity.this )+".PersistentService","EndServiceFlag","1");
			return;
		}		
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
	}
		
	private void _Init()
	{
		try {
			GlobalClass.AgencyExtraMoneySettingGetAsync().thenAccept((sOldSettingMoney) -> {
				_sOldSettingMoney = sOldSettingMoney;
				runOnUiThread(() -> {
					EditText et = (EditText)findViewById(R.id.extramoneysetting_money);
					// compareTo compares text, not numbers, so "500" turns the on radio on, while
					// "" or "0" turns the off radio on and clears the field.
					if( sOldSettingMoney.compareTo("0")>0 ) {
						RadioButton rb = (RadioButton)findViewById(R.id.extramoneysetting_on);
						rb.setChecked(true);
						et.setText(sOldSettingMoney);
					} else {
						RadioButton rb = (RadioButton)findViewById(R.id.extramoneysetting_off);
						rb.setChecked(true);
						et.setText("");
					}
				});
			});
		}
		catch(Exception e) {
		}
	}
	
	/**
	 * With no network the save is cancelled. With "on", the trimmed amount is sent only if it
	 * differs from the loaded value. With "off", an empty amount is sent only if a value was
	 * loaded. Success messages come from the async callbacks.
	 */
	private void _SaveExtraMoneySetting() 
	{
		if( GlobalClass.GetCheckVibrateNetworkStatus(ExtraMoneySettingActivity.this)==false ) {
			GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
			return;
		} 
		
		RadioButton rbExtraOn = (RadioButton)findViewById(R.id.extramoneysetting_on);
		try {
			if( rbExtraOn.isChecked() ) {
				EditText et = (EditText)findViewById(R.id.extramoneysetting_money);
				final String sMoney = et.getText().toString().trim();
				if( sMoney.equals(_sOldSettingMoney)==false ) {
					GlobalClass.AgencyExtraMoneySettingSetAsync(sMoney).thenAccept((bDone) -> {
						if( bDone ) {	
							GlobalClass.MessageBoxAutoClose(sMoney+"원 할증이 설정되었습니다");
						}
					});			
				}
			} else {
				if( _sOldSettingMoney.equals("")==false ) {
					GlobalClass.AgencyExtraMoneySettingSetAsync("").thenAccept((bDone) -> {
						if( bDone ) {
							GlobalClass.MessageBoxAutoClose("할증이 해제되었습니다");
						}
					});	
				}
			}			
		} catch(Exception e) {
			GlobalClass.MessageBoxAutoClose(e.getMessage());
		}
	}
	
	public void onClickExtraOn(View aView) 
	{
		EditText et = (EditText)findViewById(R.id.extramoneysetting_money);
		String sMoneyValue = et.getText().toString().trim();
		// Only warns: empty text or "0" compares as not above "0" and shows the message. Nothing
		// is saved here.
		if( sMoneyValue.compareTo("0")<=0 ) {
			GlobalClass.MessageBoxAutoClose("할증 금액을 입력 해 주십시오.");
		}
	}
	
	public void onClickBackButton(View aView) 
	{
		// The save is only started here; the screen leaves at once and does not wait for the
		// server reply.
		_SaveExtraMoneySetting();
		ExtraMoneySettingActivity.this.onBackPressed();
	}
		
	public void onClickExtraOff(View aView) 
	{
	}
	
}
