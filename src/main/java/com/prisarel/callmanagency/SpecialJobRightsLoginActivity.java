/*
 * Login screen for special jobs: it checks an id and password through GlobalClass, then opens the
 * management screen for the job named in the static XMLARG string. It opens that screen only if
 * the user's rights XML grants the job with "1". The login call fills
 * GlobalClass.sSpecialJobRightUserId and sSpecialJobRightsXml, which are read right after it. Each
 * failed check shows a message and keeps the screen open.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class SpecialJobRightsLoginActivity extends Activity{

	/**
	 * Request XML, read for its "jobtype" and "jobtype2" values at login.
	 */
	public static  String XMLARG = "";

	public void onBackPressed() {
  		super.onBackPressed();
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		GlobalClass.oThisSpecialJobRightsLoginActivity = this;
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.specialjobrightslogin);
	}
	
	
    public void onClickCancel(View v) {
    	v.setEnabled(false);
    	onBackPressed();
    	v.setEnabled(true);
    }	
    
    private void _LoginProcess() {
    	String sUserId = ToolsClass.EditTextGetText(this, R.id.loginid);
    	String sUserPw = ToolsClass.EditTextGetText(this, R.id.loginpw);
    	
    	// Must run before the check below, because that check reads the global user id and rights
    	// XML this call is passed credentials for.
    	GlobalClass.CheckInitSpecialJobRightsXml(true, sUserId, sUserPw);
    	
		_LoginProcessChkAndJump(sUserId);
    }
    
    private void _LoginProcessChkAndJump(String sUserId) {
		Intent intent;
		
    	// An empty global user id after the login call counts as a failed login.
    	if (GlobalClass.sSpecialJobRightUserId.equals("")) {
    		GlobalClass.MessageBox(this, "로그인 실패 : 아이디와 암호를 확인해 주십시오");
    		return;
    	}
    	
    	String sJobType = ToolsClass.XmlGetValue(XMLARG, "jobtype");
		if (sJobType.equals("")) {
    		GlobalClass.MessageBox(this, "요청작업이 없습니다");
    		return;
		}

		// 해당 작업에 대한 권한 값이 "1"이어야 진행
		if (!ToolsClass.XmlGetValue(GlobalClass.sSpecialJobRightsXml, sJobType).equals("1")) {
    		GlobalClass.MessageBox(this, "권한이 없습니다");
    		return;
		}
    	
		intent = null;
    	// For example, "mngcharge" with jobtype2 "chargestore" opens ChargeStoreMainPagerActivity,
    	// and any other jobtype2 falls back to SetupActivity.
    	if (sJobType.equals("mngcharge")) {
    		String sJobType2 = ToolsClass.XmlGetValue(XMLARG, "jobtype2");
    		if (sJobType2.equals("chargeworker")) {
	    		intent = new Intent(this, ChargeWorkerActivity.class);
    		}
    		else if (sJobType2.equals("chargestore")) {
	    		intent = new Intent(this, ChargeStoreMainPagerActivity.class);
    		}
    		else {
				intent = new Intent(this, SetupActivity.class);
    		}
    	}
    	else if (sJobType.equals("mngstore")) {
    		intent = new Intent(this, ManageStoreMainPagerActivity.class);
    	}
    	else if (sJobType.equals("mngworker")) {
    		intent = new Intent(this, ManageWorkerMainPagerActivity.class);
    	}
    	
		// A granted jobtype other than the three handled above leaves the intent null.
		if (intent == null) {
    		GlobalClass.MessageBox(this, "요청작업을 처리할 수 없습니다");
    		return;
		}

    	ToolsClass.StartActivityAndFinishNoAnimation(this, intent);
    }	
	
    public void onClickLogin(View v) {
    	v.setEnabled(false);
    	_LoginProcess();
    	v.setEnabled(true);
    }
}
