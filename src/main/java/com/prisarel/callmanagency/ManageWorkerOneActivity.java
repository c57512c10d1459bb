/*
 * Shows one worker's form, which either registers a new worker or edits a stored one, chosen by
 * the "mode" tag of GlobalClass.sXmlArg. onResume copies that argument into _sXmlArgBackup once,
 * and _Init then looks up the views and fills the form. Data moves through the __s string buffer
 * fields: _Screen2Buf turns widgets into "0"/"1" flags and trimmed text, _Buf2Screen does the
 * reverse, and the XML builders send the buffers to DataClass. In an edit, _BufBackup snapshots
 * the loaded buffer before the screen is read, so only changed tags go out in the background.
 * Touches on the activity, its parent layout and its scroll view all reach onTouchEvent, where a
 * CheckTouch result of 2 leaves the screen as the back key does.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class ManageWorkerOneActivity extends Activity {
    @Override 
    public void onBackPressed() { 
    	// Clearing the copied argument makes onResume run _Init again from GlobalClass.sXmlArg if
    	// this instance is ever resumed, rather than keeping the old mode and worker.
    	_sXmlArgBackup = "";
    	ToolsClass.StartActivityAndFinish(this, new Intent(this, ManageWorkerMainPagerActivity.class));
    } 
 
    @Override 
    public void onCreate(Bundle savedInstanceState) {  
    	// Publishes this instance in a static global before the layout exists, so code that
    	// reaches it through that field may find views not yet created.
    	GlobalClass.oThisManageWorkerOneActivity = this;
    	ToolsClass.MemoryFreeGarbageCollector();
    	super.onCreate(savedInstanceState);        
        // The layout must be set before any findViewById in _InitFindId; the form itself is filled
        // later, in onResume.
        setContentView(R.layout.manageworkeronelayout);
    }
    
    private CheckBox _chkboxWorkerViewOlderFirst = null;
    private CheckBox _chkboxSmsAutoStore = null;
    
    /**
     * Sets the checkbox from the flag stored under the current agency name. The catch swallows any
     * exception, so a lookup failure leaves the box as the layout defines it and the field may
     * stay null.
     */
    private void _InitWorkerViewOlderFirstCheckbox() {
    	try {
    		boolean bOrderViewOldFirst = DataClass.GetAgencyOrderOldFirstFlag(GlobalClass.sAgencyName);
    		_chkboxWorkerViewOlderFirst = (CheckBox)findViewById(R.id.setup2_workerviewolderfirst);
    		_chkboxWorkerViewOlderFirst.setChecked(bOrderViewOldFirst);
    	}
    	catch(Exception e) {            		
    	}
    }
    
    public void onClickWorkerViewOlderFirst(View v) {     
    	// The view stays disabled for 500 ms, which blocks a second tap while the flag is saved
    	// and the message is shown.
    	v.setEnabled(false);
    	
    	boolean bEnable = _chkboxWorkerViewOlderFirst.isChecked();
    	
		// Writes under GlobalClass.sAgencyName, the same key _InitWorkerViewOlderFirstCheckbox
		// reads, so the box and the stored flag stay in step.
		DataClass.SetAgencyOrderOldFirstFlag(GlobalClass.sAgencyName, bEnable);		
		
		String sMessage = null;
		if(bEnable) sMessage = "기사 콜과거순으로만 보기 설정되었습니다";
		else sMessage = "기사 콜과거순으로만 보기 해제되었습니다";
		ToolsClass.MessageBoxShow(this, "설정완료", sMessage, "확인");
    
		// postDelayed runs the re-enable on the view's UI thread after 500 ms, not at once, which
		// is what gives the tap guard its length.
		v.postDelayed(() -> v.setEnabled(true), 500);
    }
    
    /**
     * Only looks the view up; unlike the older-first box, no stored state is applied here.
     */
    private void _InitSmsAutoStoreCheckbox() {
    	try {
    		_chkboxSmsAutoStore = (CheckBox)findViewById(R.id.setup2_sms_store_auto);
    	}
    	catch(Exception e) {     		
    	}
    }
    
    /**
     * On the positive button it ticks the box before calling _onClickSmsStoreAuto, so that method
     * sees the checked state. The negative button and any other value of which do nothing.
     */
    private DialogInterface.OnClickListener dlgAutoSmsSet = new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
	        switch (which){
	        case DialogInterface.BUTTON_POSITIVE:
	        		_chkboxSmsAutoStore.setChecked(true);
	        		_onClickSmsStoreAuto();
	            break;
	        case DialogInterface.BUTTON_NEGATIVE:    
	        	     break;
	        }
	    }
	};
	
	public void onClickSmsStoreAuto(View v) {
	}
	
	public void _onClickSmsStoreAuto() {
	}
    
    /**
     * Touch state for gesture detection: the down position and time are kept so MOVE and UP can
     * hand CheckTouch a start and an end point. _bTouchIgnoreUpFlag is reset to false on every
     * ACTION_DOWN; while it is false, MOVE and UP are checked.
     */
    private int _iTouchStoreXDown = 0;
    private int _iTouchStoreYDown = 0;
    private int _iTouchStoreXUp = 0;
    private int _iTouchStoreYUp = 0;
    private long _lTouchStoreTimeStart = 0;
    private long _lTouchStoreTimeEnd = 0;
    private boolean _bTouchIgnoreUpFlag = false;
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are truncated to int, so sub-pixel movement is lost before CheckTouch
        // compares positions.
        int iX = (int)event.getX();
        int iY = (int)event.getY();        
        
         // getAction keeps pointer-index bits for secondary fingers, so those events match no case
         // and fall through to return false.
         switch(event.getAction()) {
	         case MotionEvent.ACTION_DOWN:
	        	 _iTouchStoreXDown = iX;
	        	 _iTouchStoreYDown = iY;
	        	 _lTouchStoreTimeStart = ToolsClass.GetDateLongNow();
	        	 _bTouchIgnoreUpFlag = false;      
	        	 break;
	         case MotionEvent.ACTION_MOVE:        
	        	if(_bTouchIgnoreUpFlag == false) {
	        		_lTouchStoreTimeEnd = ToolsClass.GetDateLongNow();
	            	// The result on MOVE is ignored; only the check on UP can act.
	            	GlobalClass.CheckTouch(_iTouchStoreXDown, _iTouchStoreYDown, _lTouchStoreTimeStart, iX, iY, _lTouchStoreTimeEnd);
	        	}        	                               	
	            break;	
	         case MotionEvent.ACTION_UP:  
	        	if(_bTouchIgnoreUpFlag == false) {
	        		_iTouchStoreXUp = iX;
	        		_iTouchStoreYUp = iY;
	            	_lTouchStoreTimeEnd = ToolsClass.GetDateLongNow();
	            	int iResult = GlobalClass.CheckTouch(_iTouchStoreXDown, _iTouchStoreYDown, _lTouchStoreTimeStart, _iTouchStoreXUp, _iTouchStoreYUp, _lTouchStoreTimeEnd);
	            	// Only a result of 2 leaves the screen, through onBackPressed, and the event
	            	// is then consumed; every other result falls through to return false.
	            	if(iResult == 2) {
	            		onBackPressed();
	            		return true;
	            	}
	        	}	           	 
	        	break;
         } 
         // Returning false lets the calling view, such as the ScrollView, carry on with its own
         // handling of the event.
         return false;
    }   
    
    /**
     * Copy of GlobalClass.sXmlArg taken on the first resume. Empty means the form has not been
     * built yet; onBackPressed clears it again.
     */
    String _sXmlArgBackup = "";
    
	public void onResume() {
    	super.onResume();        	
    	
    	// The login state is reloaded on every resume. With an empty agency id the user goes to
    	// LoginActivity, "1" is stored under EndServiceFlag in the preferences named after the
    	// package plus ".PersistentService", and the form is never built.
    	GlobalClass.LoginStatusLoad(this);
    	if(GlobalClass.sAgencyId.equals("")) {
	    	Intent intent = new Intent(this, LoginActivity.class);
			ToolsClass.StartActivityAndFinish(this, intent);
			
			ToolsClass.SharedPreferencesSet(this,ToolsClass.InfoGetPackageName(this)+".PersistentService", 
					"EndServiceFlag", "1");
	    	return;
    	}
    	
    	// Only the first resume after creation builds the form. Later resumes, for example after a
    	// dialog or a return from another app, keep what the user has typed.
    	if(_sXmlArgBackup.equals("")) {
    		_sXmlArgBackup = GlobalClass.sXmlArg;    		
    		
    		_Init();    		    		
    	}
    }
	
	/**
	 * Display only: copies a global voice alarm flag into its checkbox and writes nothing back;
	 * the four methods below follow the same pattern for other alarm kinds.
	 */
	private void _VoiceAlarmRegStatus() {
		CheckBox cb = (CheckBox)findViewById(R.id.setup2_voicealarm_reg);
		cb.setChecked(GlobalClass.bVoiceAlarmReg);		
	}
	
	private void _VoiceAlarmAssignStatus() {
		CheckBox cb = (CheckBox)findViewById(R.id.setup2_voicealarm_assign);
		cb.setChecked(GlobalClass.bVoiceAlarmAssign);
	}
	
	private void _VoiceAlarmPickupStatus() {
		CheckBox cb = (CheckBox)findViewById(R.id.setup2_voicealarm_pickup);
		cb.setChecked(GlobalClass.bVoiceAlarmPickup);
	}
	
	private void _VoiceAlarmCompletedStatus() {
		CheckBox cb = (CheckBox)findViewById(R.id.setup2_voicealarm_completed);
		cb.setChecked(GlobalClass.bVoiceAlarmCompleted);
	}
	
	private void _VoiceAlarmCancelStatus() {
		CheckBox cb = (CheckBox)findViewById(R.id.setup2_voicealarm_cancel);
		cb.setChecked(GlobalClass.bVoiceAlarmCancel);
	}
	
	/**
	 * The if/else is the same as setChecked(GlobalClass.bSelectbarUseFlag); it is one-way, like
	 * the alarm helpers.
	 */
	private void _ShowSelectbarUseFlag() {
		CheckBox cb = (CheckBox)findViewById(R.id.setup2_selectbar_use);
		if(GlobalClass.bSelectbarUseFlag) cb.setChecked(true);
		else cb.setChecked(false);
	}
	
	/**
	 * Mirrors DataClass.bMessageAlarmUseFlag_ into the checkbox; nothing is stored back.
	 */
	private void _ShowMessageAlarmUseFlag() {
		CheckBox cb = (CheckBox)findViewById(R.id.setup2_messagealarm_);
		if(DataClass.bMessageAlarmUseFlag_) cb.setChecked(true);
		else cb.setChecked(false);
	}
	
		
	@Override
	public void onPause() {
		super.onPause();
	}       
    
    /**
     * Views that consume touches stop them from reaching the activity's own onTouchEvent. Sending
     * the parent layout's and the scroll view's events to it by hand keeps the gesture check
     * working over the whole form.
     */
    private void _InitTouchHandler() {
    	LinearLayout ll = (LinearLayout)findViewById(R.id.setup2_parent);
    	ll.setOnTouchListener(new View.OnTouchListener() {		
			public boolean onTouch(View v, MotionEvent event) {
				return onTouchEvent(event);
			}
		});
    	
    	ScrollView sv = (ScrollView)findViewById(R.id.setup2_mainscroll);
    	sv.setOnTouchListener(new View.OnTouchListener() {		
			public boolean onTouch(View v, MotionEvent event) {
				return onTouchEvent(event);
			}
		});
    }
    
    /**
     * Form widgets, filled together once by _InitFindId; every helper after it assumes they are
     * non-null.
     */
    private TextView _tvTitle = null;
    private EditText _etWorkerName = null;
    private EditText _etWorkerId = null;
    private EditText _etWorkerPw = null;
    private EditText _etWorkerMemo = null;
    private EditText _etWorkerTel = null;
    private CheckBox _chkCheckTelWhenLogin = null;
    private SingleLineTextView _tvWorkerCallFeeType = null;
    private EditText _etWorkerCallFeeMoneyPercent = null;
    private EditText _etWorkerDayPayMoney = null;
    private SingleLineTextView _tvWorkerCallFeeTypeQuick = null;
    private EditText _etWorkerCallFeeMoneyQuick = null;
    private SingleLineTextView _tvWorkerCallFeeTypeNoManageStore = null;
    private EditText _etWorkerCallFeeMoneyNoManageStore = null;
    private SingleLineTextView _tvWorkerPenaltyHideDest = null;
    private SingleLineTextView _tvWorkerPenaltyLimitCall = null;
    private SingleLineTextView _tvWorkerStopFlag = null;
    private EditText _etWorkerCallShowDelay = null;
    private CheckBox _chkAgencyappAllowTelCheck = null;
    private EditText _etAgencyappAllowTel = null;
    private CheckBox _chkStoreChargeRight = null;
    private CheckBox _chkWorkerChargeRight = null;
    private CheckBox _chkHideAgencyRemainMoney = null;
    private LinearLayout _llNewRegButtonLayout = null;
    private LinearLayout _llModifyButtonLayout = null;
    
    /**
     * Index positions matter. _Buf2Screen picks an entry by stored value and _Screen2Buf maps the
     * shown text back by substring. For example, fee type "1" shows index 0, which contains "수수료",
     * and reads back as "1"; index 1 has no "수수료" and reads back as "0".
     */
    private String[] _saWorkerCallFeeTypeValue = { "요금수수료율 차감 \u25BC", "콜당요금차감 \u25BC" };
    private String[] _saWorkerCallFeeTypeQuickValue = { "심부름 요금 수수료율 차감 \u25BC", "심부름 콜당요금 차감 \u25BC" };
    private String[] _saWorkerCallFeeTypeNoManageStoreValue = { "사용안함 \u25BC", "사용함 \u25BC" };
    private String[] _saWorkerPenaltyHideDestValue = { "사용안함 \u25BC", "목적지감춤 \u25BC" };
    /**
     * Index n stands for an n-call limit: "3콜제한 ▼" reads back as "3", and _Buf2Screen rebuilds
     * that same text from "3". Index 0 is shown for a stored 0.
     */
    private String[] _saWorkerPenaltyLimitCallValue = { "콜제한없음 \u25BC", "1콜제한 \u25BC", "2콜제한 \u25BC", "3콜제한 \u25BC", "4콜제한 \u25BC",
    		"5콜제한 \u25BC", "6콜제한 \u25BC", "7콜제한 \u25BC", "8콜제한 \u25BC", "9콜제한 \u25BC",	"10콜제한 \u25BC" };
    private String[] _saWorkerStopFlagValue = { "설정 안 함 \u25BC", "사용 중지 \u25BC" };
    
    /**
     * A non-null title means every lookup has already run, since all fields are filled together,
     * so repeated _Init calls skip the work.
     */
    private void _InitFindId() {
    	if(_tvTitle != null) return;
    	
    	_tvTitle = (TextView)findViewById(R.id.manageworkeronelayout_title);
    	_etWorkerName = (EditText)findViewById(R.id.manageworkeronelayout_etWorkerName);
    	_etWorkerId = (EditText)findViewById(R.id.manageworkeronelayout_etWorkerId);
    	_etWorkerPw = (EditText)findViewById(R.id.manageworkeronelayout_etWorkerPw);
    	_etWorkerMemo = (EditText)findViewById(R.id.manageworkeronelayout_etWorkerMemo);
    	_etWorkerTel = (EditText)findViewById(R.id.manageworkeronelayout_etWorkerTel);
    	_chkCheckTelWhenLogin = (CheckBox)findViewById(R.id.manageworkeronelayout_check_tel_when_login);
    	_tvWorkerCallFeeType = (SingleLineTextView)findViewById(R.id.manageworkeronelayout_callfeetype);
    	_etWorkerCallFeeMoneyPercent = (EditText)findViewById(R.id.manageworkeronelayout_callfeemoneypercent);
    	_etWorkerDayPayMoney = (EditText)findViewById(R.id.manageworkeronelayout_daypay_money);
	 	_tvWorkerCallFeeTypeQuick = (SingleLineTextView)findViewById(R.id.manageworkeronelayout_callfeetypequick);
    	_etWorkerCallFeeMoneyQuick = (EditText)findViewById(R.id.manageworkeronelayout_callfeemoneyquick);
    	_tvWorkerCallFeeTypeNoManageStore = (SingleLineTextView)findViewById(R.id.manageworkeronelayout_callfeetypenomanagestore);
    	_etWorkerCallFeeMoneyNoManageStore = (EditText)findViewById(R.id.manageworkeronelayout_callfeemoneynomanagestore);
    	_tvWorkerPenaltyHideDest = (SingleLineTextView)findViewById(R.id.manageworkeronelayout_penalty_hide_dest);
    	_tvWorkerPenaltyLimitCall = (SingleLineTextView)findViewById(R.id.manageworkeronelayout_penalty_limit_call);
    	_tvWorkerStopFlag = (SingleLineTextView)findViewById(R.id.manageworkeronelayout_stopflag);
    	_etWorkerCallShowDelay = (EditText)findViewById(R.id.manageworkeronelayout_callshow_delay);
    	_chkAgencyappAllowTelCheck = (CheckBox)findViewById(R.id.manageworkeronelayout_agencyapp_allow_tel_check);
    	_etAgencyappAllowTel = (EditText)findViewById(R.id.manageworkeronelayout_agencyapp_allow_tel);
    	_chkStoreChargeRight = (CheckBox)findViewById(R.id.manageworkeronelayout_store_charge_right);
    	_chkWorkerChargeRight = (CheckBox)findViewById(R.id.manageworkeronelayout_worker_charge_right);
    	_chkHideAgencyRemainMoney = (CheckBox)findViewById(R.id.manageworkeronelayout_hide_agency_remain_money);
    	_llNewRegButtonLayout = (LinearLayout)findViewById(R.id.manageworkeronelayout_newreg_panel);
    	_llModifyButtonLayout = (LinearLayout)findViewById(R.id.manageworkeronelayout_modify_panel);    	
    }
    
    /**
     * Resets the widgets only: text is emptied and each selector goes to index 0. The __s buffers
     * keep their values until _Screen2Buf overwrites them on save.
     */
    private void _InitNewReg() {
    	_tvTitle.setText("기사신규등록");
    	_etWorkerName.setText("");
		_etWorkerId.setText("");
		_etWorkerPw.setText("");
		_etWorkerMemo.setText("");
		_etWorkerTel.setText("");
		_chkCheckTelWhenLogin.setChecked(false);
		_tvWorkerCallFeeType.setText(_saWorkerCallFeeTypeValue[0]);
		_etWorkerCallFeeMoneyPercent.setText("");
		_etWorkerDayPayMoney.setText("");
		_tvWorkerCallFeeTypeQuick.setText(_saWorkerCallFeeTypeQuickValue[0]);
		_etWorkerCallFeeMoneyQuick.setText("");
		_tvWorkerCallFeeTypeNoManageStore.setText(_saWorkerCallFeeTypeNoManageStoreValue[0]);
		_etWorkerCallFeeMoneyNoManageStore.setText("");
		_tvWorkerPenaltyHideDest.setText(_saWorkerPenaltyHideDestValue[0]);
		_tvWorkerPenaltyLimitCall.setText(_saWorkerPenaltyLimitCallValue[0]);
		_tvWorkerStopFlag.setText(_saWorkerStopFlagValue[0]);
		_etWorkerCallShowDelay.setText("");
		_chkAgencyappAllowTelCheck.setChecked(false);
		_etAgencyappAllowTel.setText("");
		_chkStoreChargeRight.setChecked(false);
		_chkWorkerChargeRight.setChecked(false);
		_chkHideAgencyRemainMoney.setChecked(false);
		
		_EnableDisableControl("new");		
	    _llNewRegButtonLayout.setVisibility(View.VISIBLE);
	    _llModifyButtonLayout.setVisibility(View.GONE);
    }
    
    /**
     * Any mode except "modify" enables the fields. In modify mode name and id are locked;
     * _Buf2DataModifyMakeXml always sends them, and _StoreData2Buf looks the worker up by the
     * buffered name.
     */
    private void _EnableDisableControl(String sMode) {
    	boolean bEnabled = ((sMode.equals("modify")) ? (false) : (true));
    	_etWorkerName.setEnabled(bEnabled);
    	_etWorkerId.setEnabled(bEnabled);
    }
    
    /**
     * Two parallel sets of strings: the working buffer, and a backup used as the base for change
     * detection. __sCheckTelWhenLoginAgencyForce has no backup and is in neither outgoing XML; it
     * is filled by the load and read only by _Buf2Screen.
     */
    private String 
    	__sWorkerName = "",
    	__sAgencyName = "",
    	__sWorkerId = "",
    	__sWorkerPw = "",
    	__sWorkerMemo = "",
    	__sWorkerTel = "",
    	__sCheckTelWhenLogin_ = "",
    	__sCheckTelWhenLoginAgencyForce = "",
    	__sWorkerCallFeeType = "",
    	__sWorkerCallFeeMoneyPercent = "",
    	__sWorkerDayPayMoney = "",
    	__sWorkerCallFeeTypeQuick = "",
    	__sWorkerCallFeeMoneyQuick = "",
    	__sWorkerCallFeeTypeNoManageStore = "",
    	__sWorkerCallFeeMoneyNoManageStore = "",
    	__sWorkerPenaltyHideDest = "",
    	__sWorkerPenaltyLimitCall = "",
    	__sWorkerStopFlag = "",
    	__sWorkerCallShowDelay = "",
    	__sAgencyappAllowTelCheck = "",
    	__sAgencyappAllowTel = "",
    	__sStoreChargeRight = "",
    	__sWorkerChargeRight = "",
    	__sHideAgencyRemainMoney = "",
    
    	__sBackupWorkerName = "",
    	__sBackupAgencyName = "",
    	__sBackupWorkerId = "",
    	__sBackupWorkerPw = "",
    	__sBackupWorkerMemo = "",
    	__sBackupWorkerTel = "",
    	__sBackupCheckTelWhenLogin = "",
    	__sBackupWorkerCallFeeType = "",
    	__sBackupWorkerCallFeeMoneyPercent = "",
    	__sBackupWorkerDayPayMoney = "",
    	__sBackupWorkerCallFeeTypeQuick = "",
    	__sBackupWorkerCallFeeMoneyQuick = "",
    	__sBackupWorkerCallFeeTypeNoManageStore = "",
    	__sBackupWorkerCallFeeMoneyNoManageStore = "",
    	__sBackupWorkerPenaltyHideDest = "",
    	__sBackupWorkerPenaltyLimitCall = "",
    	__sBackupWorkerStopFlag = "",
    	__sBackupWorkerCallShowDelay = "",
    	__sBackupAgencyappAllowTelCheck = "",
    	__sBackupAgencyappAllowTel = "",
    	__sBackupStoreChargeRight = "",
    	__sBackupWorkerChargeRight = "",
    	__sBackupHideAgencyRemainMoney = "";
    
    /**
     * Called in onClickModify before _Screen2Buf, while the buffer still holds what _StoreData2Buf
     * loaded, so the backup reflects stored data and not the user's edits.
     */
    private void _BufBackup() {
    	__sBackupWorkerName = __sWorkerName;
    	__sBackupAgencyName = __sAgencyName;
    	__sBackupWorkerId = __sWorkerId;
    	__sBackupWorkerPw = __sWorkerPw;
    	__sBackupWorkerMemo = __sWorkerMemo;
    	__sBackupWorkerTel = __sWorkerTel;
    	__sBackupCheckTelWhenLogin = __sCheckTelWhenLogin_;
    	__sBackupWorkerCallFeeType = __sWorkerCallFeeType;
    	__sBackupWorkerCallFeeMoneyPercent = __sWorkerCallFeeMoneyPercent;
    	__sBackupWorkerDayPayMoney = __sWorkerDayPayMoney;
    	__sBackupWorkerCallFeeTypeQuick = __sWorkerCallFeeTypeQuick;
    	__sBackupWorkerCallFeeMoneyQuick = __sWorkerCallFeeMoneyQuick;
    	__sBackupWorkerCallFeeTypeNoManageStore = __sWorkerCallFeeTypeNoManageStore;
    	__sBackupWorkerCallFeeMoneyNoManageStore = __sWorkerCallFeeMoneyNoManageStore;
    	__sBackupWorkerPenaltyHideDest= __sWorkerPenaltyHideDest;
    	__sBackupWorkerPenaltyLimitCall= __sWorkerPenaltyLimitCall;
    	__sBackupWorkerStopFlag= __sWorkerStopFlag;
    	__sBackupWorkerCallShowDelay= __sWorkerCallShowDelay;
    	__sBackupAgencyappAllowTelCheck= __sAgencyappAllowTelCheck;
    	__sBackupAgencyappAllowTel= __sAgencyappAllowTel;
    	__sBackupStoreChargeRight= __sStoreChargeRight;
    	__sBackupWorkerChargeRight= __sWorkerChargeRight;
    	__sBackupHideAgencyRemainMoney= __sHideAgencyRemainMoney;
    }
    
    /**
     * Runs on the UI thread and blocks until DataClass returns. onClickReg treats "" as success
     * and shows any other text as the error.
     */
    private String _Buf2DataNewReg() {
		return DataClass.WorkerNewReg(this, _Buf2DataNewRegMakeXml());
    }
    
    
    /**
     * The XML is built inside the background task from the __s fields, so they must stay unchanged
     * until it runs. If the call throws or takes longer than 30 seconds, the preset network
     * message is returned, which the caller shows as a failure.
     */
    private CompletableFuture<String> _Buf2DataModifyAsync() {
    	return CompletableFuture.supplyAsync(() -> {
	    	String result = "네트워크 미응답. 수정되었는지 다시 확인해주십시오";
	    	String xml_arg = _Buf2DataModifyMakeXml();
	    	try {
	    		CompletableFuture<String> xml_result = DataClass.WorkerModifyAsync(this, xml_arg);    		
				result = xml_result.get(30, TimeUnit.SECONDS);
	    	} catch (Exception e) {}
	    	return result;
    	}, new MyExecutor());
    }
    
    /**
     * Every buffer except the agency-force value is sent, in fixed order, whatever the backup
     * holds; a new worker has no stored data to diff against.
     */
    private String _Buf2DataNewRegMakeXml() {
    	String sXml = "";
    	sXml += ToolsClass.XmlMakeItem("workername", __sWorkerName);
    	sXml += ToolsClass.XmlMakeItem("agencyname", __sAgencyName);
    	sXml += ToolsClass.XmlMakeItem("workerid", __sWorkerId);
    	sXml += ToolsClass.XmlMakeItem("workerpw", __sWorkerPw);
    	sXml += ToolsClass.XmlMakeItem("workermemo", __sWorkerMemo);
    	sXml += ToolsClass.XmlMakeItem("workertel", __sWorkerTel);
    	sXml += ToolsClass.XmlMakeItem("checktelwhenlogin", __sCheckTelWhenLogin_);
    	sXml += ToolsClass.XmlMakeItem("workercallfeetype", __sWorkerCallFeeType);
    	sXml += ToolsClass.XmlMakeItem("workercallfeemoneypercent", __sWorkerCallFeeMoneyPercent);
    	sXml += ToolsClass.XmlMakeItem("workerdaypaymoney", __sWorkerDayPayMoney);
	 	sXml += ToolsClass.XmlMakeItem("workercallfeetypequick", __sWorkerCallFeeTypeQuick);
    	sXml += ToolsClass.XmlMakeItem("workercallfeemoneyquick", __sWorkerCallFeeMoneyQuick);
    	sXml += ToolsClass.XmlMakeItem("workercallfeetypenomanagestore", __sWorkerCallFeeTypeNoManageStore);
    	sXml += ToolsClass.XmlMakeItem("workercallfeemoneynomanagestore", __sWorkerCallFeeMoneyNoManageStore);
    	sXml += ToolsClass.XmlMakeItem("workerpenaltyhidedest", __sWorkerPenaltyHideDest);
    	sXml += ToolsClass.XmlMakeItem("workerpenaltylimitcall", __sWorkerPenaltyLimitCall);
    	sXml += ToolsClass.XmlMakeItem("workerstopflag", __sWorkerStopFlag);
    	sXml += ToolsClass.XmlMakeItem("workercallshowdelay", __sWorkerCallShowDelay);
    	sXml += ToolsClass.XmlMakeItem("agencyappallowtelcheck", __sAgencyappAllowTelCheck);
    	sXml += ToolsClass.XmlMakeItem("agencyappallowtel", __sAgencyappAllowTel);
    	sXml += ToolsClass.XmlMakeItem("storechargeright", __sStoreChargeRight);
    	sXml += ToolsClass.XmlMakeItem("workerchargeright", __sWorkerChargeRight);
    	sXml += ToolsClass.XmlMakeItem("hideagencyremainmoney", __sHideAgencyRemainMoney);
    	return sXml;
    }
    
    /**
     * Null counts as "", so null against "" is "no change"; any exception also yields "". Example:
     * ("workermemo", "b", "a") gives one item, while ("workermemo", "a", "a") gives "".
     */
    private String _XmlMakeWhenDiff(String sTagName, String sData, String sBackupData) {
		try {
			if(sData == null) sData = "";
			if(sBackupData == null) sBackupData = "";			
			if(sData.equals(sBackupData)) return "";
			return ToolsClass.XmlMakeItem(sTagName, sData);
		} catch(Exception e) { }
		return "";
    }
    
    /**
     * Worker name, agency and id are always sent. Every other tag appears only if changed (the three
     * rights all go when one of them changes), so an unchanged password is left out.
     */
    private String _Buf2DataModifyMakeXml() {
    	String sXml = "";
    	sXml += ToolsClass.XmlMakeItem("workername", __sWorkerName);
    	sXml += ToolsClass.XmlMakeItem("agencyname", __sAgencyName);
    	sXml += ToolsClass.XmlMakeItem("workerid", __sWorkerId);
    	sXml += _XmlMakeWhenDiff("workerpw", __sWorkerPw, __sBackupWorkerPw);
    	sXml += _XmlMakeWhenDiff("workermemo", __sWorkerMemo, __sBackupWorkerMemo);
    	sXml += _XmlMakeWhenDiff("workertel", __sWorkerTel, __sBackupWorkerTel);
    	sXml += _XmlMakeWhenDiff("checktelwhenlogin", __sCheckTelWhenLogin_, __sBackupCheckTelWhenLogin);
    	sXml += _XmlMakeWhenDiff("workercallfeetype", __sWorkerCallFeeType, __sBackupWorkerCallFeeType);
    	sXml += _XmlMakeWhenDiff("workercallfeemoneypercent", __sWorkerCallFeeMoneyPercent, __sBackupWorkerCallFeeMoneyPercent);
    	sXml += _XmlMakeWhenDiff("workerdaypaymoney", __sWorkerDayPayMoney, __sBackupWorkerDayPayMoney);
	 	sXml += _XmlMakeWhenDiff("workercallfeetypequick", __sWorkerCallFeeTypeQuick, __sBackupWorkerCallFeeTypeQuick);
    	sXml += _XmlMakeWhenDiff("workercallfeemoneyquick", __sWorkerCallFeeMoneyQuick, __sBackupWorkerCallFeeMoneyQuick);
    	sXml += _XmlMakeWhenDiff("workercallfeetypenomanagestore", __sWorkerCallFeeTypeNoManageStore, __sBackupWorkerCallFeeTypeNoManageStore);
    	sXml += _XmlMakeWhenDiff("workercallfeemoneynomanagestore", __sWorkerCallFeeMoneyNoManageStore, __sBackupWorkerCallFeeMoneyNoManageStore);
    	sXml += _XmlMakeWhenDiff("workerpenaltyhidedest", __sWorkerPenaltyHideDest, __sBackupWorkerPenaltyHideDest);
    	sXml += _XmlMakeWhenDiff("workerpenaltylimitcall", __sWorkerPenaltyLimitCall, __sBackupWorkerPenaltyLimitCall);
    	sXml += _XmlMakeWhenDiff("workerstopflag", __sWorkerStopFlag, __sBackupWorkerStopFlag);
    	sXml += _XmlMakeWhenDiff("workercallshowdelay", __sWorkerCallShowDelay, __sBackupWorkerCallShowDelay);
    	sXml += _XmlMakeWhenDiff("agencyappallowtelcheck", __sAgencyappAllowTelCheck, __sBackupAgencyappAllowTelCheck);
    	sXml += _XmlMakeWhenDiff("agencyappallowtel", __sAgencyappAllowTel, __sBackupAgencyappAllowTel);
    	// The three share one column (기사추가설정), rebuilt from the tags sent: when one changes, all three go.
    	boolean bRightsChanged = !(__sStoreChargeRight + __sWorkerChargeRight + __sHideAgencyRemainMoney).equals(__sBackupStoreChargeRight + __sBackupWorkerChargeRight + __sBackupHideAgencyRemainMoney);
    	sXml += _XmlMakeWhenDiff("storechargeright", __sStoreChargeRight, bRightsChanged ? "" : __sBackupStoreChargeRight);
    	sXml += _XmlMakeWhenDiff("workerchargeright", __sWorkerChargeRight, bRightsChanged ? "" : __sBackupWorkerChargeRight);
    	sXml += _XmlMakeWhenDiff("hideagencyremainmoney", __sHideAgencyRemainMoney, bRightsChanged ? "" : __sBackupHideAgencyRemainMoney);
    	
    	return sXml;
    }
    
    /**
     * Returns trimmed text, and "" for a null view or any exception, so the buffers never hold
     * null from this path.
     */
    private String _EdittextGetText(EditText et) {
    	if(et == null) return "";
    	String s = "";
    	try {
    		s = et.getText().toString().trim();
    	} catch(Exception e) { }
    	return s;
    }
    
    private String _TextviewGetText(TextView tv) {
    	if(tv == null) return "";
    	String s = "";
    	try {
    		s = tv.getText().toString().trim();
    	} catch(Exception e) { }
    	return s;
    }
    
    /**
     * Maps a checkbox to "1" or "0"; a null view or an exception reads as "0", never "".
     */
    private String _CheckboxGetText(CheckBox chk) {
    	if(chk == null) return "0";
    	String s = "0";
    	try {
    		s = ((chk.isChecked()) ? ("1") : ("0"));
    	} catch(Exception e) { }
    	return s;
    }
    
    /**
     * Turns the widgets into the string form DataClass expects. Unlike the other fields, the name
     * is read without a null guard, and the agency comes from the global login state instead of
     * the screen.
     */
    private void _Screen2Buf() {
    	__sWorkerName = _etWorkerName.getText().toString().trim();
    	__sAgencyName = GlobalClass.sAgencyName;
    	__sWorkerId = _EdittextGetText(_etWorkerId);
    	__sWorkerPw = _EdittextGetText(_etWorkerPw);
    	__sWorkerMemo = _EdittextGetText(_etWorkerMemo);
    	__sWorkerTel = _EdittextGetText(_etWorkerTel);
    	__sCheckTelWhenLogin_ = _CheckboxGetText(_chkCheckTelWhenLogin);
    	__sWorkerCallFeeType = _TextviewGetText(_tvWorkerCallFeeType);
    	// The selector's text is matched by substring, so the array wording decides the value. Any
    	// text with "수수료" becomes "1", and everything else, including an empty view, becomes "0".
    	if(__sWorkerCallFeeType.indexOf("수수료") >= 0) __sWorkerCallFeeType = "1"; else __sWorkerCallFeeType = "0";
    	__sWorkerCallFeeMoneyPercent = _EdittextGetText(_etWorkerCallFeeMoneyPercent);
    	__sWorkerDayPayMoney = _EdittextGetText(_etWorkerDayPayMoney);
    	__sWorkerCallFeeTypeQuick = _TextviewGetText(_tvWorkerCallFeeTypeQuick);
    	if(__sWorkerCallFeeTypeQuick.indexOf("수수료") >= 0) __sWorkerCallFeeTypeQuick = "1"; else __sWorkerCallFeeTypeQuick = "0";
    	__sWorkerCallFeeMoneyQuick = _EdittextGetText(_etWorkerCallFeeMoneyQuick);
    	__sWorkerCallFeeTypeNoManageStore = _TextviewGetText(_tvWorkerCallFeeTypeNoManageStore);
    	// The mapping is inverted here: text containing "안함" gives "0", and anything else gives
    	// "1".
    	if(__sWorkerCallFeeTypeNoManageStore.indexOf("안함") >= 0) __sWorkerCallFeeTypeNoManageStore = "0";
    	else __sWorkerCallFeeTypeNoManageStore = "1";
    	__sWorkerCallFeeMoneyNoManageStore = _EdittextGetText(_etWorkerCallFeeMoneyNoManageStore);
    	__sWorkerPenaltyHideDest = _TextviewGetText(_tvWorkerPenaltyHideDest);
    	if(__sWorkerPenaltyHideDest.indexOf("감춤") >= 0) __sWorkerPenaltyHideDest = "1"; else __sWorkerPenaltyHideDest = "0";
    	__sWorkerPenaltyLimitCall = _TextviewGetText(_tvWorkerPenaltyLimitCall);
    	// Trace for "5콜제한 ▼": the three replaces leave "5", GetDigitOnly keeps "5", and ToInt
    	// turns it into "5". For "콜제한없음 ▼" the digit-free remainder becomes whatever ToInt gives
    	// for it.
    	__sWorkerPenaltyLimitCall = __sWorkerPenaltyLimitCall.replace("콜제한", "");
    	__sWorkerPenaltyLimitCall = __sWorkerPenaltyLimitCall.replace("\u25BC", "");
    	__sWorkerPenaltyLimitCall = __sWorkerPenaltyLimitCall.replace(" ", "");
    	__sWorkerPenaltyLimitCall = String.valueOf(ToolsClass.ToInt(ToolsClass.GetDigitOnly(__sWorkerPenaltyLimitCall)));
    	__sWorkerStopFlag = _TextviewGetText(_tvWorkerStopFlag);
    	if(__sWorkerStopFlag.indexOf("중지") >= 0) __sWorkerStopFlag = "1"; else __sWorkerStopFlag = "0";
    	__sWorkerCallShowDelay = _EdittextGetText(_etWorkerCallShowDelay);
    	__sAgencyappAllowTelCheck = _CheckboxGetText(_chkAgencyappAllowTelCheck);
    	__sAgencyappAllowTel = _EdittextGetText(_etAgencyappAllowTel);
    	__sStoreChargeRight = _CheckboxGetText(_chkStoreChargeRight);
    	__sWorkerChargeRight = _CheckboxGetText(_chkWorkerChargeRight);
    	__sHideAgencyRemainMoney = _CheckboxGetText(_chkHideAgencyRemainMoney);  	
    }
    
    /**
     * Reverses _Screen2Buf. Values outside "0"/"1" land on a default choice, so the screen may not
     * round-trip a stored odd value exactly.
     */
    private void _Buf2Screen() {
    	_etWorkerName.setText(__sWorkerName);
    	_etWorkerId.setText(__sWorkerId);
    	_etWorkerPw.setText(__sWorkerPw);
    	_etWorkerMemo.setText(__sWorkerMemo);
    	_etWorkerTel.setText(__sWorkerTel);    	
    	// A stored value of "1" or "11" ticks the box. Read back, it becomes "1", so a stored "11"
    	// differs from its backup and the tag is sent on the next modify.
    	_chkCheckTelWhenLogin.setChecked(((__sCheckTelWhenLogin_.equals("1")) || (__sCheckTelWhenLogin_.equals("11"))));    	
    	// An agency-forced value of "10" or "11" locks the checkbox so the user cannot change it;
    	// any other value unlocks it.
    	if(__sCheckTelWhenLoginAgencyForce.equals("10") || __sCheckTelWhenLoginAgencyForce.equals("11")) {
    		_chkCheckTelWhenLogin.setEnabled(false);
    	} else {
    		_chkCheckTelWhenLogin.setEnabled(true);
    	}
    	// "1" shows index 0, and every other value, including "", shows index 1. This matches the
    	// "수수료" test in _Screen2Buf.
    	if(__sWorkerCallFeeType.equals("1")) {
    		_tvWorkerCallFeeType.setText(_saWorkerCallFeeTypeValue[0]);
    	} else {
    		_tvWorkerCallFeeType.setText(_saWorkerCallFeeTypeValue[1]);
    	}
    	_etWorkerCallFeeMoneyPercent.setText(__sWorkerCallFeeMoneyPercent);
    	_etWorkerDayPayMoney.setText(__sWorkerDayPayMoney);    	
	 	if(__sWorkerCallFeeTypeQuick.equals("1")) {
	 		_tvWorkerCallFeeTypeQuick.setText(_saWorkerCallFeeTypeQuickValue[0]);
    	} else {
    		_tvWorkerCallFeeTypeQuick.setText(_saWorkerCallFeeTypeQuickValue[1]);
    	}
    	_etWorkerCallFeeMoneyQuick.setText(__sWorkerCallFeeMoneyQuick);    	
    	// Only "0" shows the first entry; any other value, including "", shows "사용함 ▼", which
    	// reads back as "1".
    	if(__sWorkerCallFeeTypeNoManageStore.equals("0")) {
	 		_tvWorkerCallFeeTypeNoManageStore.setText(_saWorkerCallFeeTypeNoManageStoreValue[0]);
    	} else {
    		_tvWorkerCallFeeTypeNoManageStore.setText(_saWorkerCallFeeTypeNoManageStoreValue[1]);
    	}
    	_etWorkerCallFeeMoneyNoManageStore.setText(__sWorkerCallFeeMoneyNoManageStore);    	
    	if(__sWorkerPenaltyHideDest.equals("1")) {
    		_tvWorkerPenaltyHideDest.setText(_saWorkerPenaltyHideDestValue[1]);
    	}else {
    		_tvWorkerPenaltyHideDest.setText(_saWorkerPenaltyHideDestValue[0]);
    	}
    	// Builds "n콜제한 ▼" to match an array entry, and replaces the 0 case with the no-limit
    	// entry. A value above 10 gives text that is not in the list, yet it still parses back to
    	// the same number.
    	String sWorkerPenaltyLimitCallView = ToolsClass.ToInt(__sWorkerPenaltyLimitCall) + "콜제한 \u25BC";
    	if(sWorkerPenaltyLimitCallView.equals("0콜제한 \u25BC")) sWorkerPenaltyLimitCallView = _saWorkerPenaltyLimitCallValue[0];
    	_tvWorkerPenaltyLimitCall.setText(sWorkerPenaltyLimitCallView);
    	if(__sWorkerStopFlag.equals("1")) {
    		_tvWorkerStopFlag.setText(_saWorkerStopFlagValue[1]);
    	}else {
    		_tvWorkerStopFlag.setText(_saWorkerStopFlagValue[0]);
    	}
    	_etWorkerCallShowDelay.setText(__sWorkerCallShowDelay);
    	_chkAgencyappAllowTelCheck.setChecked(__sAgencyappAllowTelCheck.equals("1"));
    	_etAgencyappAllowTel.setText(__sAgencyappAllowTel);
    	_chkStoreChargeRight.setChecked(__sStoreChargeRight.equals("1"));
    	_chkWorkerChargeRight.setChecked(__sWorkerChargeRight.equals("1"));
    	_chkHideAgencyRemainMoney.setChecked(__sHideAgencyRemainMoney.equals("1"));
    }
    
    /**
     * Looks the worker up by the buffered name and agency, so both must be set first: _InitModify
     * takes them from the argument, and after a failed modify the name still matches because the
     * field is locked.
     */
    private void _StoreData2Buf() {
    	String sXml = DataClass.GetWorkerDataForEdit(__sWorkerName, __sAgencyName);
    	_WorkerData2BufSub(sXml);
    }
    
    /**
     * Overwrites every buffer, the agency-force value included, with whatever XmlGetValue returns
     * for each tag. The "" return value is ignored by the only caller.
     */
    private String _WorkerData2BufSub(String sXml) {
    	__sWorkerName = ToolsClass.XmlGetValue(sXml, "workername");
    	__sAgencyName = ToolsClass.XmlGetValue(sXml, "agencyname");
    	__sWorkerId = ToolsClass.XmlGetValue(sXml, "workerid");
    	__sWorkerPw = ToolsClass.XmlGetValue(sXml, "workerpw");
    	__sWorkerMemo = ToolsClass.XmlGetValue(sXml, "workermemo");
    	__sWorkerTel = ToolsClass.XmlGetValue(sXml, "workertel");
		__sCheckTelWhenLogin_ = ToolsClass.XmlGetValue(sXml, "checktelwhenlogin");
		__sCheckTelWhenLoginAgencyForce = ToolsClass.XmlGetValue(sXml, "agencyforcechecktel");
		__sWorkerCallFeeType = ToolsClass.XmlGetValue(sXml, "workercallfeetype");
		__sWorkerCallFeeMoneyPercent = ToolsClass.XmlGetValue(sXml, "workercallfeemoneypercent");
		__sWorkerDayPayMoney = ToolsClass.XmlGetValue(sXml, "workerdaypaymoney");
		__sWorkerCallFeeTypeQuick = ToolsClass.XmlGetValue(sXml, "workercallfeetypequick");
		__sWorkerCallFeeMoneyQuick = ToolsClass.XmlGetValue(sXml, "workercallfeemoneyquick");
		__sWorkerCallFeeTypeNoManageStore = ToolsClass.XmlGetValue(sXml, "workercallfeetypenomanagestore");
		__sWorkerCallFeeMoneyNoManageStore = ToolsClass.XmlGetValue(sXml, "workercallfeemoneynomanagestore");
		__sWorkerPenaltyHideDest = ToolsClass.XmlGetValue(sXml, "workerpenaltyhidedest");
		__sWorkerPenaltyLimitCall = ToolsClass.XmlGetValue(sXml, "workerpenaltylimitcall");
		__sWorkerStopFlag = ToolsClass.XmlGetValue(sXml, "workerstopflag");
		__sWorkerCallShowDelay = ToolsClass.XmlGetValue(sXml, "workercallshowdelay");
		__sAgencyappAllowTelCheck = ToolsClass.XmlGetValue(sXml, "agencyappallowtelcheck");
		__sAgencyappAllowTel = ToolsClass.XmlGetValue(sXml, "agencyappallowtel");
		__sStoreChargeRight = ToolsClass.XmlGetValue(sXml, "storechargeright");
		__sWorkerChargeRight = ToolsClass.XmlGetValue(sXml, "workerchargeright");
		__sHideAgencyRemainMoney = ToolsClass.XmlGetValue(sXml, "hideagencyremainmoney");		
		return "";
    }
    
    /**
     * Order matters: the lookup keys come first, then the load, then the screen fill, then the
     * lock, and finally the panel that shows only the modify buttons.
     */
    private void _InitModify() {    	
        _tvTitle.setText("기사수정");        
        __sWorkerName = ToolsClass.XmlGetValue(_sXmlArgBackup, "workername");
        __sAgencyName = ToolsClass.XmlGetValue(_sXmlArgBackup, "agencyname");
        _StoreData2Buf();
    	_Buf2Screen();
    	_EnableDisableControl("modify");
    	_llNewRegButtonLayout.setVisibility(View.GONE);
    	_llModifyButtonLayout.setVisibility(View.VISIBLE);        	
    }
    
    /**
     * Only "newworker" starts a new registration; any other mode, or none at all, opens the edit
     * path.
     */
    private void _Init() {
    	_InitFindId();
    	String sMode = ToolsClass.XmlGetValue(_sXmlArgBackup, "mode");    	
    	if(sMode.equals("newworker")) _InitNewReg();
    	else _InitModify();
    }
    
    /**
     * Checks the id as it currently sits in the edit box, synchronously on the UI thread.
     */
    public void onClickChkIdDup(View v) {
    	v.setEnabled(false);
    	String sWorkerId = ToolsClass.EditTextGetText(this, R.id.manageworkeronelayout_etWorkerId);
    	if(DataClass.CheckWorkerIdDuplicate(sWorkerId)) {
    		GlobalClass.MessageBox(this, "아이디가 중복됩니다");    		
    	} else {
    		GlobalClass.MessageBox(this, "아이디가 중복되지 않습니다.");
    	}
    	v.setEnabled(true);
    }
    
    public void onClickCancel(View v) {
    	v.setEnabled(false);
    	onBackPressed();
    	v.setEnabled(true);
    }
    
    public void onClickWorkerCallFeeType(View v) {
    	v.setEnabled(false);
    	// The target view and the same array that _Screen2Buf maps back from are both passed, so
    	// whatever entry ends up shown can be decoded on save.
    	ToolsClass.MessageBoxSelectList(this, "차감형식", _tvWorkerCallFeeType, _saWorkerCallFeeTypeValue);
    	v.setEnabled(true);
    }
    
    public void onClickWorkerCallFeeTypeQuick(View v) {
    	v.setEnabled(false);
    	ToolsClass.MessageBoxSelectList(this, "심부름 차감형식", _tvWorkerCallFeeTypeQuick, _saWorkerCallFeeTypeQuickValue);
    	v.setEnabled(true);
    }
	
	public void onClickWorkerPenaltyHideDest(View v) {
		v.setEnabled(false);
    	ToolsClass.MessageBoxSelectList(this, "페널티", _tvWorkerPenaltyHideDest, _saWorkerPenaltyHideDestValue);
    	v.setEnabled(true);
	}
		
	public void onClickWorkerLimitCall(View v) {
		v.setEnabled(false);
    	ToolsClass.MessageBoxSelectList(this, "페널티", _tvWorkerPenaltyLimitCall, _saWorkerPenaltyLimitCallValue);
    	v.setEnabled(true);
	}	
	
	public void onClickWorkerStopFlag(View v) {
		v.setEnabled(false);
    	ToolsClass.MessageBoxSelectList(this, "사용중지", _tvWorkerStopFlag, _saWorkerStopFlagValue);
    	v.setEnabled(true);
	}
    
    /**
     * The text is trimmed first, so input of only spaces counts as blank and yields "<title> 미입력".
     */
    private String _CheckEditBlank(EditText edittext, String sTitle) {
        String s = edittext.getText().toString().trim();
        if(s.equals("")) return sTitle + " 미입력";
        else return "";
    }
        
    /**
     * Checks name, id and password in that order and returns the first blank as a message, or ""
     * when all are filled. The password is required in edit mode too; there _Buf2Screen fills it
     * from stored data.
     */
    private String _ValidateInput() {
    	String sCheckEditBlank;
        
        sCheckEditBlank = _CheckEditBlank(_etWorkerName,"기사명"); 
        if(sCheckEditBlank.equals("") == false) {
        	return sCheckEditBlank;
        }
        
        sCheckEditBlank = _CheckEditBlank(_etWorkerId,"기사아이디"); 
        if(sCheckEditBlank.equals("") == false) {
        	return sCheckEditBlank;
        }
        
        sCheckEditBlank = _CheckEditBlank(_etWorkerPw,"기사암호"); 
        if(sCheckEditBlank.equals("") == false) {
        	return sCheckEditBlank;
        }
        
        return "";
    }
    
    /**
     * Registration runs validation, then _Screen2Buf, then a synchronous save. Success leaves the
     * screen; on failure the button is re-enabled so the user can correct the input and retry.
     */
    public void onClickReg(View v) {
    	v.setEnabled(false);    	
    	String sValidateInput = _ValidateInput();
    	if(sValidateInput.equals("") == false) {
    		GlobalClass.MessageBox(this, sValidateInput);
    		v.setEnabled(true);
    		return;
    	}
        
    	_Screen2Buf();
    	String sResult = _Buf2DataNewReg();
    	if(sResult.equals("")) {    		
    		GlobalClass.MessageBoxAutoClose("기사 등록되었습니다");
    		onBackPressed();
    	} else {
    		GlobalClass.MessageBox(this, sResult);
    		v.setEnabled(true);
    		return;
    	}
    	   	
    	v.setEnabled(true);
    }
    
    public void onClickModify(View v) {
    	v.setEnabled(false);
 
    	String sValidateInput = _ValidateInput();
    	if(sValidateInput.equals("") == false) {
    		GlobalClass.MessageBox(this, sValidateInput);
    		v.setEnabled(true);
    		return;
    	}
    	
    	// The backup must come before _Screen2Buf. Reversed, the backup would equal the screen
    	// values and every optional tag would be left out.
    	_BufBackup();
    	_Screen2Buf();

    	// The callback runs on the executor thread, so all view and dialog work is posted to the
    	// UI thread. The button stays disabled until the result comes back.
    	_Buf2DataModifyAsync().thenAccept((result) -> {
	    	runOnUiThread(() -> {
			   	String sResult = result;
		    	if(sResult.equals("")) {		    	
		    		GlobalClass.MessageBoxAutoClose("기사 수정되었습니다");
		    		onBackPressed();
		    		v.setEnabled(true);
		    	} else {
		    		// On failure the buffer is reloaded from stored data, so the next attempt
		    		// diffs against it again, while the screen keeps the user's edits.
		    		_StoreData2Buf();
		    		GlobalClass.MessageBox(this, sResult);
		    	   	v.setEnabled(true);
		    		return;
		    	}			   				   	
			});
    	});	
    }
}
