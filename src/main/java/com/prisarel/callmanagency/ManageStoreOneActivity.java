/*
 * Shows the form for one store, either to register a new store or to modify an existing one. The
 * "mode" value in the XML argument that GlobalClass.sXmlArg holds at the first resume picks which.
 * Data passes through three layers: widgets, a buffer of string fields, and XML sent to DataClass.
 * _Screen2Buf and _Buf2Screen move values between widgets and buffer, and the make-XML methods
 * build requests from the buffer. A modify request carries only the fields that differ from a
 * backup taken just before the screen is read. The screen also opens address search and card-van
 * registration, copies dong settings to another store, and treats a swipe that
 * GlobalClass.CheckTouch reports as 2 like the back key.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.app.AlertDialog;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Fields fall into four groups: widgets that _InitFindId looks up once, fixed option labels for
 * the pick lists, a working buffer of field values, and a backup of that buffer for change
 * detection.
 */
public class ManageStoreOneActivity extends Activity {
	private TextView _tvTitle;
	private EditText _etStoreName;
	private EditText _etStoreTel1;
	private EditText _etStoreTel2;
	private EditText _etStoreId_;
	private EditText _etStorePw;
	private TextView _tvStoreBankVaccountNo_;
	private EditText _etStoreBNoBasic;
	private EditText _etStoreBOwnerName;
	private EditText _etStoreBOwnerSocNo;
	private TextView _tvStoreAddr1;
	private EditText _etStoreAddr2;
	/**
	 * Pick-list fields are text views rather than inputs. _Screen2Buf turns them into codes by
	 * searching their displayed text for key substrings, so the label arrays below and that
	 * parsing must stay in step.
	 */
	private SingleLineTextView _tvStoreMangeType;
	private EditText _etStoreMemo;
	private SingleLineTextView _tvStorePrepayType;
	private SingleLineTextView _tvStoreNeedCoordinates;
	private SingleLineTextView _tvStoreCallFeeType;
	private EditText _etStoreCallFeeMoney;
	private SingleLineTextView _tvStoreMonthPayType;
	private SingleLineTextView _tvStoreMonthPayDay;
	private EditText _etStoreMonthPayMoney;
	private SingleLineTextView _tvStoreStopFlag;
	private SingleLineTextView _tvStoreDelay;
	private SingleLineTextView _tvStoreChangeDestinationFlag;
	/**
	 * Each checkbox becomes "1" when checked and "0" otherwise in the buffer, and is checked again
	 * only when the loaded value equals "1".
	 */
	private CheckBox _chkNeedCustTel;
	private CheckBox _chkNeedPrepayMoneyInput;
	private CheckBox _chkNeedMoneyInput;
	private CheckBox _chkAllowMoneyOutData_;
	private CheckBox _chkAllowCancelAssignedCall;
	private CheckBox _chkNaviCallFee;
	private CheckBox _chkUseRoadAddress;
	private CheckBox _chkAutoTransferCustMoneyWorkerToStore;

	/**
	 * Only one of these two panels is visible at a time. New-registration mode shows the first and
	 * modify mode shows the second, which keeps onClickReg and onClickModify apart.
	 */
	private LinearLayout _llNewRegButtonLayout;
	private LinearLayout _llModifyButtonLayout;

	/**
	 * Copy of the launch argument taken at the first onResume. While it is empty, the next
	 * onResume runs full initialisation. Once set, later resumes treat GlobalClass.sXmlArg as a
	 * reply from another screen, such as address search. onBackPressed clears it again.
	 */
	String _sXmlArgBackup = "";

	/**
	 * Assigned only by the init helpers below; click handlers that use these fields must cope with
	 * null or a failed lookup.
	 */
	private CheckBox _chkboxWorkerViewOlderFirst = null;
	private CheckBox _chkboxSmsAutoStore = null;

	/**
	 * Listener for the confirmation shown on the first-run path of _onClickSmsStoreAuto. By the
	 * time the user taps OK, SmsAutoFirstRunNeededFlag has already been set to "0". The rerun
	 * therefore skips the first-run branch and goes on to the asynchronous enable call.
	 */
	private DialogInterface.OnClickListener dlgAutoSmsSet =
			new DialogInterface.OnClickListener() {

				@Override

				public void onClick(DialogInterface dialog, int which) {

					switch (which){

						case DialogInterface.BUTTON_POSITIVE: {
							// Re-checks the box first, because _onClickSmsStoreAuto decides
							// between enable and disable from the checked state alone.
							_chkboxSmsAutoStore.setChecked(true);
							_onClickSmsStoreAuto();
							break;
						}
					}
				}
			}
	;

	/*-----------------------------------------*/
	// 좌우 터치 구분
	/*-----------------------------------------*/
	private int _iTouchStoreXDown = 0;
	/**
	 * Start and end points and times of one gesture, stored between the DOWN, MOVE and UP events
	 * of onTouchEvent and passed to GlobalClass.CheckTouch as one down/up pair.
	 */
	private int _iTouchStoreYDown = 0;
	private int _iTouchStoreXUp = 0;
	private int _iTouchStoreYUp = 0;
	private long _lTouchStoreTimeStart = 0;
	private long _lTouchStoreTimeEnd = 0;
	/**
	 * Cleared on every ACTION_DOWN; while false, MOVE and UP events are evaluated.
	 */
	private boolean _bTouchIgnoreUpFlag = false;
	/*-----------------------------------------*/


	private String []_saStoreManageTypeValue = {"관리업소 ▼", "비관리업소 ▼"};
	/**
	 * Labels for the pick lists. Index 0 is the default that _InitNewReg shows. _Buf2Screen picks
	 * entries by index, and _Screen2Buf recognises them by substrings such as "선불", "가능" or "중지".
	 */
	private String []_saStorePrepayTypeValue = {"선불 ▼", "후불 ▼"};
	private String []_saStoreNeedCoordinatesValue = {"좌표없는 목적지 호출 불가 ▼", "좌표없는 목적지 호출 가능 ▼"};
	/**
	 * The order on screen is not the stored code order. Index 1 is saved as "3", index 2 as "1",
	 * index 3 as "2", and index 0 as "0". _Buf2Screen uses the reverse mapping.
	 */
	private String []_saStoreCallFeeTypeValue = {"설정 안 함 ▼", "콜당차감 ▼", "(일)의무차감 ▼", "(일)약정차감 ▼"};
	private String []_saStoreMonthPayTypeValue = {"미사용 ▼", "사용 ▼"};
	/**
	 * The last entry is not a number; _Screen2Buf stores it as "31", so after a reload the field
	 * shows "31" rather than this label.
	 */
	private String []_saStoreMonthPayDayValue = {
			"1", "2", "3", "4", "5", "6", "7", "8", "9",
			"10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
			"20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
			"30", "31", "말일"
	};
	private String []_saStoreStopFlagValue = {"설정 안 함 ▼", "사용 중지 ▼"};
	/**
	 * Index 0 is stored as 0 and index 1 as 1. Every other entry is a number followed by " ▼",
	 * which _Screen2Buf strips and _Buf2Screen adds back. For example, "25 ▼" is saved as "25" and
	 * shown again as "25 ▼", so stored values must keep that exact spacing to match a list entry.
	 */
	private String []_saStoreDelayValue = {
			"설정 안 함 ▼", "즉시 ▼", "3 ▼", "4 ▼", "5 ▼", "6 ▼", "7 ▼", "8 ▼", "9 ▼",
			"10 ▼", "11 ▼", "12 ▼", "13 ▼", "14 ▼", "15 ▼", "16 ▼", "17 ▼", "18 ▼", "19 ▼",
			"20 ▼", "25 ▼", "30 ▼", "35 ▼", "40 ▼", "45 ▼", "50 ▼", "55 ▼", "60 ▼",
			"65 ▼", "70 ▼", "75 ▼", "80 ▼", "85 ▼", "90 ▼"
	};

	private String []_saStoreChangeDestinationFlagValue = {"배정후 변경금지 ▼", "배정후 변경가능 ▼"};

	/**
	 * Working buffer, holding values in the form the data layer uses. It is filled by
	 * _StoreData2BufSub from the stored record or by _Screen2Buf from the widgets, and read by the
	 * XML builders and _Buf2Screen.
	 */
	private String __sStoreName = "";
	private String __sAgencyName = "";
	private String __sStoreTel1 = "";
	private String __sStoreTel2 = "";
	private String __sStoreId_ = "";
	private String __sStorePw = "";
	/**
	 * Only loaded from the record and displayed; _Screen2Buf never reads it back and neither XML
	 * builder sends it.
	 */
	private String __sStoreBankVAccountNo_ = "";
	private String __sStoreBNoBasic = "";
	private String __sStoreBOwnerName = "";
	private String __sStoreBOwnerSocNo = "";
	private String __sStoreAddr1 = "";
	/**
	 * Coordinates have no widget. They come from the loaded record or from _SetAddr after an
	 * address search, and _Screen2Buf leaves them as they are.
	 */
	private String __sStoreLat520 = "";
	private String __sStoreLng520 = "";
	private String __sStoreAddr2 = "";
	private String __sStoreManageType = "";
	private String __sStoreMemo = "";
	private String __sStorePrepayType = "";
	private String __sStoreNeedCoordinates = "";
	private String __sStoreCallFeeType = "";
	private String __sStoreCallFeeMoney = "";
	private String __sStoreMonthPayType = "";
	private String __sStoreMonthPayDay = "";
	private String __sStoreMonthPayMoney = "";
	private String __sStoreStopFlag = "";
	private String __sStoreDelay = "";
	private String __sStoreChangeDestinationFlag = "";
	private String __sStoreNeedCustTel = "";
	private String __sStoreNeedPrepayMoneyInput = "";
	private String __sStoreNeedMoneyInput = "";
	private String __sStoreAllowMoneyOutData_ = "";
	private String __sStoreAllowCancelAssignedCall = "";
	private String __sStoreNaviCallFee = "";
	private String __sStoreUseRoadAddress = "";
	private String __sAutoTransferCustMoneyWorkerToStore = "";

	/**
	 * Snapshot of the buffer taken by _BufBackup at the start of onClickModify;
	 * _Buf2DataModifyMakeXml compares each buffer field with its backup to decide what to send.
	 */
	private String __sBackupStoreName = "";
	private String __sBackupAgencyName = "";
	private String __sBackupStoreTel1 = "";
	private String __sBackupStoreTel2 = "";
	private String __sBackupStoreId_ = "";
	private String __sBackupStorePw = "";
	private String __sBackupBankVAccountNo_ = "";
	private String __sBackupBNoBasic = "";
	private String __sBackupBOwnerName = "";
	private String __sBackupBOwnerSocNo = "";
	private String __sBackupStoreAddr1 = "";
	private String __sBackupStoreLat520 = "";
	private String __sBackupStoreLng520 = "";
	private String __sBackupStoreAddr2 = "";
	private String __sBackupStoreManageType = "";
	private String __sBackupStoreMemo = "";
	private String __sBackupStorePrepayType = "";
	private String __sBackupStoreNeedCoordinates = "";
	private String __sBackupStoreCallFeeType = "";
	private String __sBackupStoreCallFeeMoney = "";
	private String __sBackupStoreMonthPayType = "";
	private String __sBackupStoreMonthPayDay = "";
	private String __sBackupStoreMonthPayMoney = "";
	private String __sBackupStoreStopFlag = "";
	private String __sBackupStoreDelay = "";
	private String __sBackupStoreChangeDestinationFlag = "";
	private String __sBackupStoreNeedCustTel = "";
	private String __sBackupStoreNeedPrepayMoneyInput = "";
	private String __sBackupStoreNeedMoneyInput = "";
	private String __sBackupStoreAllowMoneyOutData_ = "";
	private String __sBackupStoreAllowCancelAssignedCall = "";
	private String __sBackupStoreNaviCallFee = "";
	private String __sBackupStoreUseRoadAddress = "";
	private String __sBackupAutoTransferCustMoneyWorkerToStore = "";


	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Publishes this instance globally. The dialog listeners and the store list callback pass
		// it as the context for follow-up dialogs.
		GlobalClass.oThisManageStoreOneActivity = this;

		ToolsClass.MemoryFreeGarbageCollector();
    	
    	super.onCreate(savedInstanceState);
       // Only the layout is set here. Widget lookup and filling wait for onResume, so that the
       // login check runs before any data is loaded.
       setContentView(R.layout.managestoreonelayout);
	}


	/*--------------------------------------------------------------------*/
	// 기사 콜과거순으로만 배차받기 기능버튼 셋업
	/*--------------------------------------------------------------------*/
	private void _InitWorkerViewOlderFirstCheckbox(){
		try {
			// Reads the agency's flag from DataClass and mirrors it on the checkbox. Any
			// exception, including a missing view, leaves the checkbox untouched.
			boolean bDataOnOff_ = DataClass.GetAgencyOrderOldFirstFlag(GlobalClass.sAgencyName);
			_chkboxWorkerViewOlderFirst = (CheckBox)this.findViewById(R.id.setup2_workerviewolderfirst);
			_chkboxWorkerViewOlderFirst.setChecked(bDataOnOff_);
		}
		catch (Exception e){
		}
	}

	/*--------------------------------------------------------------------*/
	// 기사 콜과거순으로만 배차받기 클릭 핸들러
	/*--------------------------------------------------------------------*/
	public void onClickWorkerViewOlderFirst(View v){
		// The button stays disabled while the flag is saved and the message is built, and is
		// re-enabled half a second later so that a quick second tap does not repeat the change.
		v.setEnabled(false);

		boolean bOn = _chkboxWorkerViewOlderFirst.isChecked();
		// The new value is taken from the checkbox after the click has toggled it, so the saved
		// flag matches what the user now sees.
		DataClass.SetAgencyOrderOldFirstFlag(GlobalClass.sAgencyName, bOn);

		String sTitle = "설정완료";
		String sText = "기사 콜과거순으로만 보기 ";
		if (bOn) sText = sText + "설정";
		else sText = sText + "해제";
		sText = sText + "되었습니다";

		ToolsClass.MessageBoxShow(this, sTitle, sText, "확인");

		v.postDelayed(() -> v.setEnabled(true), 500);

	}
	/*--------------------------------------------------------------------*/
	// END---기사 콜과거순으로만 배차받기 기능버튼 셋업
	/*--------------------------------------------------------------------*/


	/*--------------------------------------------------------------------*/
	// 상점입금 SMS 자동 처리 설정 체크박스 셋업
	/*--------------------------------------------------------------------*/
	private void _InitSmsAutoStoreCheckbox(){
		try {
			// The lookup result is kept in a field because _onClickSmsStoreAuto and the dialog
			// listener both use it.
			_chkboxSmsAutoStore = (CheckBox)this.findViewById(R.id.setup2_sms_store_auto);
		}
		catch (Exception e){
		}
	}
	/*--------------------------------------------------------------------*/
	// END----상점입금 SMS 자동 처리 설정 체크박스 셋업
	/*--------------------------------------------------------------------*/



	/*--------------------------------------------------------------------*/
	// 상점입금 SMS 자동 처리 설정 체크박스 클릭
	/*--------------------------------------------------------------------*/
	public void onClickSmsStoreAuto(View v){
		_onClickSmsStoreAuto();
	}


	public void _onClickSmsStoreAuto(){

		// Nothing happens until _InitSmsAutoStoreCheckbox has assigned the field.
		if (_chkboxSmsAutoStore == null) {
			return;
		}

		boolean bOn = _chkboxSmsAutoStore.isChecked();
		// SmsStoreAutoFlag holds one "<agency>NAME</agency>" entry per agency with the feature on.
		// sMustKeep is this agency's entry and is added or removed below.
		String sPrev = ToolsClass.SharedPreferencesGet(this, "SmsStoreAutoFlag", "");
		String sMustKeep = "<agency>" + GlobalClass.sAgencyName + "</agency>";

		if (bOn) {

			// An empty version string skips the first-run check entirely and goes straight to the
			// asynchronous enable call.
			String sAutoVersion = GlobalClass.CallAutoAppGetVersion(this);

			if (sAutoVersion.equals(""))  {
			}
			else {
				String s1stRun = ToolsClass.SharedPreferencesGet(this, "SmsAutoFirstRunNeededFlag", "");
				// Set to "1" by _ShowSmsStoreAutoFlag when the helper reports no usable version.
				// The first enable after that starts the service once, asks the user to confirm
				// through dlgAutoSmsSet, and clears the flag. The enable call itself then runs
				// when the user confirms.
				if (s1stRun.equals("1")) {
					GlobalClass.RunSmsAutoServiceOnce(this);
					ToolsClass.MessageBoxOk(this, dlgAutoSmsSet, "확인", "상점 자동충전 설정완료", "확인");
					ToolsClass.SharedPreferencesSet(this, "SmsAutoFirstRunNeededFlag", "0");
					return;
				}
			}

			// The preference is updated only inside the callback and only when the call reports
			// success, so a failed enable leaves the stored list as it was.
			GlobalClass
					.SmsAutoStoreRunSetAsync(this, true)
					.thenAccept(bRes -> {
						String sMsg = "";

						if (bRes == true) {
							// The entry is removed before it is prepended, so repeated enables
							// never duplicate it. With agency A and a stored value of
							// "<agency>B</agency>", the result is
							// "<agency>A</agency><agency>B</agency>".
							ToolsClass.SharedPreferencesSet(this, "SmsStoreAutoFlag", sMustKeep + sPrev.replace(sMustKeep, ""));

							sMsg = "";
							sMsg = "상점입금 SMS 자동 처리 기능 사용하게 설정중...";
						} else {
							sMsg = "설정되지 않았습니다. 확인 해 주십시오.";
						}

						GlobalClass.MessageBoxAutoClose(sMsg);
					});
		}
		else {

			GlobalClass
					.SmsAutoStoreRunSetAsync(this, false)
					.thenAccept(bRes -> {
						String sMsg = "";

						if (bRes == true) {
							// Removes every occurrence of this agency's entry and keeps the
							// entries of other agencies.
							ToolsClass.SharedPreferencesSet(this, "SmsStoreAutoFlag", sPrev.replace(sMustKeep, ""));

							sMsg = "";
							sMsg = "상점입금 SMS 자동 처리 기능 사용 안하게 설정중...";
						} else {
							sMsg = "설정되지 않았습니다. 확인 해 주십시오.";
						}

                        GlobalClass.MessageBoxAutoClose(sMsg);
                    });
		}
	}
	/*--------------------------------------------------------------------*/
	// END---상점입금 SMS 자동 처리 설정 체크박스 클릭
	/*--------------------------------------------------------------------*/




	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean bTouched_ = false;

		int iTouchX = (int) event.getX();
		int iTouchY = (int) event.getY();

		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
			{
				_iTouchStoreXDown = iTouchX;
				_iTouchStoreYDown = iTouchY;
				// Start coordinates and time are remembered so that UP can measure direction,
				// distance and duration against them.
				_lTouchStoreTimeStart = ToolsClass.GetDateLongNow();

				_bTouchIgnoreUpFlag = false;
				break;
			}

			case MotionEvent.ACTION_MOVE:
			{
				if (_bTouchIgnoreUpFlag == false){
					_lTouchStoreTimeEnd = ToolsClass.GetDateLongNow();

					int iResult =
							GlobalClass.CheckTouch(_iTouchStoreXDown, _iTouchStoreYDown,
									_lTouchStoreTimeStart,
									iTouchX, iTouchY, _lTouchStoreTimeEnd);
				}
				break;
			}

			case MotionEvent.ACTION_UP:
			{
				// CheckTouch gets the whole gesture, from the DOWN point and time to the UP point
				// and time, and returns a code. Only code 2 is acted on here.
				if (_bTouchIgnoreUpFlag == false){
					_iTouchStoreXUp = iTouchX;
					_iTouchStoreYUp = iTouchY;

					_lTouchStoreTimeEnd = ToolsClass.GetDateLongNow();

					int iResult =
							GlobalClass.CheckTouch(_iTouchStoreXDown, _iTouchStoreYDown,
									_lTouchStoreTimeStart,
									_iTouchStoreXUp, _iTouchStoreYUp, _lTouchStoreTimeEnd);

					if (iResult == 2){ // 왼쪽으로 fling
						onBackPressed();
						// Returning true marks the event as consumed only when it triggered the
						// back navigation; every other event returns false so the touched view can
						// still handle it, for example to scroll.
						bTouched_ = true;
					}
				}
				break;
			}

		}

		return bTouched_;
	}

	@Override
	public void onBackPressed() {
		// Clearing the saved argument means that, should this instance resume again, onResume runs
		// a full _Init instead of treating the argument as a reply.
		_sXmlArgBackup = "";
    	// Back always opens the store list screen and finishes this one, whether the user came
    	// from a new or a modify flow.
    	ToolsClass.StartActivityAndFinish(this, new Intent(this, ManageStoreMainPagerActivity.class));
	}

	  
	// 액티비티가 화면에 나타났을 때
	@Override
	public void onResume() {  

		super.onResume();

		// Reloads the login status on each resume; an empty agency id means no valid login.
		GlobalClass.LoginStatusLoad(this);

		if (GlobalClass.sAgencyId.equals("")){

    		ToolsClass.StartActivityAndFinish(this, new Intent(this, LoginActivity.class));

			// Writes an end flag into the preference file named after the package plus
			// ".PersistentService", after the login screen has already been started.
			String s = ToolsClass.InfoGetPackageName(this) + ".PersistentService";
			ToolsClass.SharedPreferencesSet(this, s, "EndServiceFlag", "1");
			return;
		}


	   	// On the first resume the launch argument is saved, and _Init reads the mode and store
	   	// keys from this saved copy, not from the global.
	   	if (_sXmlArgBackup.equals("")){
			_sXmlArgBackup = GlobalClass.sXmlArg;
			_Init();
		}
	   	else {
	   		// On a later resume, GlobalClass.sXmlArg may hold the reply from the address search.
	   		// An "addrtype" value marks such a reply. It is applied, and then the global is
	   		// restored to the saved launch argument, since the search request had overwritten it.
	   		String sRespDepth = ToolsClass.XmlGetValue(GlobalClass.sXmlArg, "addrtype");
	   		if (sRespDepth.equals("") == false){
	   			_SetAddr(GlobalClass.sXmlArg);
	   			GlobalClass.sXmlArg = _sXmlArgBackup;
	   		}
	   	}
	}
	
	
	/*--------------------------------------------------------------------*/
	// 초기화 부분
	/*--------------------------------------------------------------------*/

	// 음성알림들 초기화========================================================
	// 등록알림===============================
	private void _VoiceAlarmRegStatus(){


		// Each of these helpers only copies a global flag onto its checkbox; nothing is written
		// back from the screen.
		CheckBox oCheckBox = (CheckBox) findViewById(R.id.setup2_voicealarm_reg);
		oCheckBox.setChecked(GlobalClass.bVoiceAlarmReg);
	}


	// 배정알림===============================
	private void _VoiceAlarmAssignStatus(){

		CheckBox oCheckBox = (CheckBox) findViewById(R.id.setup2_voicealarm_assign);
		oCheckBox.setChecked(GlobalClass.bVoiceAlarmAssign);
	}


	// 픽업알림===============================
	private void _VoiceAlarmPickupStatus(){

		CheckBox oCheckBox = (CheckBox) findViewById(R.id.setup2_voicealarm_pickup);
		oCheckBox.setChecked(GlobalClass.bVoiceAlarmPickup);
	}


	// 완료알림===============================
	private void _VoiceAlarmCompletedStatus(){

		CheckBox oCheckBox = (CheckBox) findViewById(R.id.setup2_voicealarm_completed);
		oCheckBox.setChecked(GlobalClass.bVoiceAlarmCompleted);
	}


	// 취소알림===============================
	private void _VoiceAlarmCancelStatus(){

		CheckBox oCheckBox = (CheckBox) findViewById(R.id.setup2_voicealarm_cancel);
		oCheckBox.setChecked(GlobalClass.bVoiceAlarmCancel);
	}
 	// END---음성알림들 초기화========================================================


	// 셀렉트바 사용
	private void _ShowSelectbarUseFlag(){

		CheckBox oCheckBox = (CheckBox) findViewById(R.id.setup2_selectbar_use);

		if (GlobalClass.bSelectbarUseFlag){
			oCheckBox.setChecked(true);
		}
		else {
			oCheckBox.setChecked(false);
		}
	}


	// 메시지 알림 사용
	private void _ShowMessageAlarmUseFlag(){

		CheckBox oCheckBox = (CheckBox) findViewById(R.id.setup2_messagealarm_);

		if (DataClass.bMessageAlarmUseFlag_){
			oCheckBox.setChecked(true);
		}
		else {
			oCheckBox.setChecked(false);
		}
	}



	private void _ShowSmsStoreAutoFlag(){

		CheckBox oCheckBox = (CheckBox) findViewById(R.id.setup2_sms_store_auto);

		// The checkbox stays checked only when the feature is in use and the helper app reports a
		// version other than "" or "0".
		boolean bSmsAuto = GlobalClass.CheckIfSmsAutoUsing(this);

		if (bSmsAuto) {
			String sRes = GlobalClass.CallAutoAppGetVersion(this);
			if (sRes.equals("") || sRes.equals("0")) {
				oCheckBox.setChecked(false);
				String s = ToolsClass.SharedPreferencesGet(this, "SmsStoreAutoFlag", "");
				// When the helper has no usable version, this agency's entry is removed from the
				// stored list and the first-run flag is set to "1". The next enable through
				// _onClickSmsStoreAuto then takes the run-once path.
				s = s.replace("<agency>" + GlobalClass.sAgencyName + "</agency>", "");
				ToolsClass.SharedPreferencesSet(this, "SmsStoreAutoFlag", s);
				ToolsClass.SharedPreferencesSet(this, "SmsAutoFirstRunNeededFlag", "1");
				return;
			}


			oCheckBox.setChecked(true);
			// Called only when the feature is in use and a version was reported; the call starts
			// the update and does not wait for it.
			GlobalClass.SmsAutoServiceUpdateAsync(this);
		}
		else {
			oCheckBox.setChecked(false);
		}
	}




    @Override
    public void onPause() 
    {
        super.onPause();
    }


    private void _InitTouchHandler(){

   	 	// The parent layout and the scroll view take touches before the activity does. Both
   	 	// listeners pass them on to onTouchEvent so that a swipe is seen anywhere on the form.
   	 	LinearLayout oLayout = (LinearLayout) findViewById(R.id.setup2_parent);

		oLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return ManageStoreOneActivity.this.onTouchEvent(event);
			}
		});
		oLayout = null;

		ScrollView oScrollView = (ScrollView) findViewById(R.id.setup2_mainscroll);
		oScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return ManageStoreOneActivity.this.onTouchEvent(event);
			}
		});
    }


	private void _InitFindId(){
		// Lookup happens only once per instance. Later calls return at once because the title view
		// is already set, so the widget fields keep pointing at the same views.
		if (_tvTitle != null) return;
		_tvTitle = (TextView) findViewById(R.id.managestoreonelayout_title);
		_etStoreName = (EditText) findViewById(R.id.managestoreonelayout_etStoreName);
		_etStoreTel1 = (EditText) findViewById(R.id.managestoreonelayout_etStoreTel1);
		_etStoreTel2 = (EditText) findViewById(R.id.managestoreonelayout_etStoreTel2);
		_etStoreId_ = (EditText) findViewById(R.id.managestoreonelayout_etStoreId);
		_etStorePw = (EditText) findViewById(R.id.managestoreonelayout_etStorePw);
		_tvStoreBankVaccountNo_ = (TextView) findViewById(R.id.managestoreonelayout_bankvaccountno_);
		_etStoreBNoBasic = (EditText) findViewById(R.id.managestoreonelayout_bnobasic);
		_etStoreBOwnerName = (EditText) findViewById(R.id.managestoreonelayout_bownername);
		_etStoreBOwnerSocNo = (EditText) findViewById(R.id.managestoreonelayout_bownersocno);
		_tvStoreAddr1 = (TextView) findViewById(R.id.managestoreonelayout_storeaddr1);
		_etStoreAddr2 = (EditText) findViewById(R.id.managestoreonelayout_etStoreAddr2);
		_tvStoreMangeType = (SingleLineTextView) findViewById(R.id.managestoreonelayout_storemanagetype);
		_etStoreMemo = (EditText) findViewById(R.id.managestoreonelayout_etStoreMemo);
		_tvStorePrepayType = (SingleLineTextView) findViewById(R.id.managestoreonelayout_storeprepaytype);
		_tvStoreNeedCoordinates = (SingleLineTextView) findViewById(R.id.managestoreonelayout_needcoord);
		_tvStoreCallFeeType = (SingleLineTextView) findViewById(R.id.managestoreonelayout_callfeetype);
		_etStoreCallFeeMoney = (EditText) findViewById(R.id.managestoreonelayout_callfeemoney);
		_tvStoreMonthPayType = (SingleLineTextView) findViewById(R.id.managestoreonelayout_monthpaytype);
		_tvStoreMonthPayDay = (SingleLineTextView) findViewById(R.id.managestoreonelayout_monthpay_day);
		_etStoreMonthPayMoney = (EditText) findViewById(R.id.managestoreonelayout_monthpay_money);
		_tvStoreStopFlag = (SingleLineTextView) findViewById(R.id.managestoreonelayout_stopflag);
		_tvStoreDelay = (SingleLineTextView) findViewById(R.id.managestoreonelayout_storedelay);
		_tvStoreChangeDestinationFlag = (SingleLineTextView) findViewById(R.id.managestoreonelayout_changedestinationflag);
		_chkNeedCustTel = (CheckBox) findViewById(R.id.managestoreonelayout_need_cust_tel);
		_chkNeedPrepayMoneyInput = (CheckBox) findViewById(R.id.managestoreonelayout_need_prepay_money_input);
		_chkNeedMoneyInput = (CheckBox) findViewById(R.id.managestoreonelayout_need_money_input);
		_chkAllowMoneyOutData_ = (CheckBox) findViewById(R.id.managestoreonelayout_allow_money_out_data);
		_chkAllowCancelAssignedCall = (CheckBox) findViewById(R.id.managestoreonelayout_allow_cancel_assignedcall);
		_chkNaviCallFee = (CheckBox) findViewById(R.id.managestoreonelayout_navi_callfee);
		_chkUseRoadAddress = (CheckBox) findViewById(R.id.managestoreonelayout_use_roadaddress);
		_chkAutoTransferCustMoneyWorkerToStore = (CheckBox) findViewById(R.id.managestoreonelayout_auto_transfer_custmoney_worker_to_store);

		_llNewRegButtonLayout = (LinearLayout) findViewById(R.id.managestoreonelayout_newreg_panel);
		_llModifyButtonLayout = (LinearLayout) findViewById(R.id.managestoreonelayout_modify_panel);
	}


	private void _InitNewReg(){

		// Resets every widget to a blank value or to the first label of its list, so a form reused
		// for new registration shows no data from an earlier store.
		_tvTitle.setText("상점신규등록");

		_etStoreName.setText("");
		_etStoreTel1.setText("");
		_etStoreTel2.setText("");
		_etStoreId_.setText("");
		_etStorePw.setText("");
		_tvStoreBankVaccountNo_.setText("");
		_etStoreBNoBasic.setText("");
		_etStoreBOwnerName.setText("");
		_etStoreBOwnerSocNo.setText("");
		_tvStoreAddr1.setText("");
		_etStoreAddr2.setText("");
		_tvStoreMangeType.setText(_saStoreManageTypeValue[0]);
		_etStoreMemo.setText("");
		_tvStorePrepayType.setText(_saStorePrepayTypeValue[0]);
		_tvStoreNeedCoordinates.setText(_saStoreNeedCoordinatesValue[0]);
		_tvStoreCallFeeType.setText(_saStoreCallFeeTypeValue[0]);
		_tvStoreMonthPayType.setText(_saStoreMonthPayTypeValue[0]);
		// The month day has no default label; it stays empty until chosen, and _Screen2Buf then
		// saves an empty string.
		_tvStoreMonthPayDay.setText("");
		_etStoreMonthPayMoney.setText("");
		_tvStoreStopFlag.setText(_saStoreStopFlagValue[0]);
		_tvStoreDelay.setText(_saStoreDelayValue[0]);
		_tvStoreChangeDestinationFlag.setText(_saStoreChangeDestinationFlagValue[0]);

		_chkNeedCustTel.setChecked(false);
		_chkNeedPrepayMoneyInput.setChecked(false);
		_chkNeedMoneyInput.setChecked(false);
		_chkAllowMoneyOutData_.setChecked(false);
		_chkAllowCancelAssignedCall.setChecked(false);
		_chkNaviCallFee.setChecked(false);
		_chkUseRoadAddress.setChecked(false);
		_chkAutoTransferCustMoneyWorkerToStore.setChecked(false);

		// New mode leaves store name and id editable, and the card-charging check in _Init does
		// not run for new stores.
		_EnableDisableControl("new");

		_llNewRegButtonLayout.setVisibility(View.VISIBLE);
		_llModifyButtonLayout.setVisibility(View.GONE);

	}


	private void _EnableDisableControl(String sMode){

		boolean bEnabled = true;

		// Any mode other than "modify" enables the fields; only _InitNewReg and _InitModify call
		// this.
		if (sMode.equals("modify")) {
			bEnabled = false;
		}
		else {
			bEnabled = true;
		}

		// In modify mode the store name and id are locked. The name is used with the agency to
		// fetch the record in _StoreData2Buf, and both are sent unchanged in every modify request.
		_etStoreName.setEnabled(bEnabled);
		_etStoreId_.setEnabled(bEnabled);
	}


	private void _BufBackup(){
		// Must run before _Screen2Buf in onClickModify. The backup then holds the values as last
		// loaded, or as set by _SetAddr, and not the edited ones.
		__sBackupStoreName = __sStoreName;
		__sBackupAgencyName = __sAgencyName;
		__sBackupStoreTel1 = __sStoreTel1;
		__sBackupStoreTel2 = __sStoreTel2;
		__sBackupStoreId_ = __sStoreId_;
		__sBackupStorePw = __sStorePw;
		__sBackupBankVAccountNo_ = __sStoreBankVAccountNo_;
		__sBackupBNoBasic = __sStoreBNoBasic;
		__sBackupBOwnerName = __sStoreBOwnerName;
		__sBackupBOwnerSocNo = __sStoreBOwnerSocNo;
		__sBackupStoreAddr1 = __sStoreAddr1;
		__sBackupStoreLat520 = __sStoreLat520;
		__sBackupStoreLng520 = __sStoreLng520;
		__sBackupStoreAddr2 = __sStoreAddr2;
		__sBackupStoreManageType = __sStoreManageType;
		__sBackupStoreMemo = __sStoreMemo;
		__sBackupStorePrepayType = __sStorePrepayType;
		__sBackupStoreNeedCoordinates = __sStoreNeedCoordinates;
		__sBackupStoreCallFeeType = __sStoreCallFeeType;
		__sBackupStoreCallFeeMoney = __sStoreCallFeeMoney;
		__sBackupStoreMonthPayType = __sStoreMonthPayType;
		__sBackupStoreMonthPayDay = __sStoreMonthPayDay;
		__sBackupStoreMonthPayMoney = __sStoreMonthPayMoney;
		__sBackupStoreStopFlag = __sStoreStopFlag;
		__sBackupStoreDelay = __sStoreDelay;
		__sBackupStoreChangeDestinationFlag = __sStoreChangeDestinationFlag;
		__sBackupStoreNeedCustTel = __sStoreNeedCustTel;
		__sBackupStoreNeedPrepayMoneyInput = __sStoreNeedPrepayMoneyInput;
		__sBackupStoreNeedMoneyInput = __sStoreNeedMoneyInput;
		__sBackupStoreAllowMoneyOutData_ = __sStoreAllowMoneyOutData_;
		__sBackupStoreAllowCancelAssignedCall = __sStoreAllowCancelAssignedCall;
		__sBackupStoreNaviCallFee = __sStoreNaviCallFee;
		__sBackupStoreUseRoadAddress = __sStoreUseRoadAddress;
		__sBackupAutoTransferCustMoneyWorkerToStore = __sAutoTransferCustMoneyWorkerToStore;
	}


	private String _Buf2DataNewReg(){
		// DataClass.StoreNewReg returns a message; onClickReg treats an empty string as success
		// and shows anything else as an error.
		String xml = _Buf2DataNewRegMakeXml();
		return DataClass.StoreNewReg(this, xml);
	}

	private String _Buf2DataModify(){
		String xml = _Buf2DataModifyMakeXml();
		return DataClass.StoreModify(this, xml);
	}

	private String _Buf2DataNewRegMakeXml(){

		String xml ="";

		xml = "";
		// New registration sends every field, empty ones included, because there is no earlier
		// state to compare with.
		xml = xml + ToolsClass.XmlMakeItem("storename", __sStoreName);
		xml = xml + ToolsClass.XmlMakeItem("agencyname", __sAgencyName);
		xml = xml + ToolsClass.XmlMakeItem("tel1", __sStoreTel1);
		xml = xml + ToolsClass.XmlMakeItem("tel2", __sStoreTel2);
		xml = xml + ToolsClass.XmlMakeItem("storeid", __sStoreId_);
		xml = xml + ToolsClass.XmlMakeItem("storepw", __sStorePw);
		xml = xml + ToolsClass.XmlMakeItem("bnobasic", __sStoreBNoBasic);
		xml = xml + ToolsClass.XmlMakeItem("bownername", __sStoreBOwnerName);
		xml = xml + ToolsClass.XmlMakeItem("bownersocno", __sStoreBOwnerSocNo);

		xml = xml + ToolsClass.XmlMakeItem("storeaddr1", __sStoreAddr1);
		xml = xml + ToolsClass.XmlMakeItem("storeaddr2", __sStoreAddr2);
		xml = xml + ToolsClass.XmlMakeItem("storelat520", __sStoreLat520);
		xml = xml + ToolsClass.XmlMakeItem("storelng520", __sStoreLng520);

		xml = xml + ToolsClass.XmlMakeItem("managetype", __sStoreManageType);

		xml = xml + ToolsClass.XmlMakeItem("memo", __sStoreMemo);

		xml = xml + ToolsClass.XmlMakeItem("prepaytype", __sStorePrepayType);
		xml = xml + ToolsClass.XmlMakeItem("needcoordinates", __sStoreNeedCoordinates);
		xml = xml + ToolsClass.XmlMakeItem("callfeetype", __sStoreCallFeeType);
		xml = xml + ToolsClass.XmlMakeItem("callfeemoney", __sStoreCallFeeMoney);

		xml = xml + ToolsClass.XmlMakeItem("monthpaytype", __sStoreMonthPayType);
		xml = xml + ToolsClass.XmlMakeItem("monthpayday", __sStoreMonthPayDay);
		xml = xml + ToolsClass.XmlMakeItem("monthpaymoney", __sStoreMonthPayMoney);

		xml = xml + ToolsClass.XmlMakeItem("stopflag", __sStoreStopFlag);
		xml = xml + ToolsClass.XmlMakeItem("storedelay", __sStoreDelay);
		// The odd key spelling must stay identical here, in the modify builder and in
		// _StoreData2BufSub, or the flag would not round-trip.
		xml = xml + ToolsClass.XmlMakeItem("changedesinationflag", __sStoreChangeDestinationFlag);

		xml = xml + ToolsClass.XmlMakeItem("needcusttel", __sStoreNeedCustTel);
		xml = xml + ToolsClass.XmlMakeItem("needprepaymoneyinput", __sStoreNeedPrepayMoneyInput);
		xml = xml + ToolsClass.XmlMakeItem("needmoneyinput", __sStoreNeedMoneyInput);
		xml = xml + ToolsClass.XmlMakeItem("allowmoneyoutdata", __sStoreAllowMoneyOutData_);
		xml = xml + ToolsClass.XmlMakeItem("allowcancelassignedcall", __sStoreAllowCancelAssignedCall);
		xml = xml + ToolsClass.XmlMakeItem("navicallfeeuseflag", __sStoreNaviCallFee);
		xml = xml + ToolsClass.XmlMakeItem("useroadaddress", __sStoreUseRoadAddress);
		xml = xml + ToolsClass.XmlMakeItem("autotransfercustmoneyworkertostore", __sAutoTransferCustMoneyWorkerToStore);

		return xml;
	}


	/**
	 * Returns an XML item only when the value changed. Null on either side counts as an empty
	 * string, so null against "" sends nothing. For tel1, "0101" against "0101" gives "", while
	 * "0102" against "0101" gives the tel1 item holding "0102".
	 */
	private String _XmlMakeWhenDiff(String sKey, String sNewValue, String sOldValue){

		String sXml = "";

		if (sNewValue == null){
			sNewValue = "";
		}

		if (sOldValue == null){
			sOldValue = "";
		}

		try {
			if (sNewValue.equals(sOldValue)){

			}else {
				sXml = ToolsClass.XmlMakeItem(sKey, sNewValue);
			}
		}catch (Exception e){

		}
		return sXml;
	}

	private String _Buf2DataModifyMakeXml(){

		String xml ="";

		xml = "";
		// Name, agency and store id are always sent because the record is identified by them, and
		// these fields cannot be edited in modify mode.
		xml = xml + ToolsClass.XmlMakeItem("storename", __sStoreName);
		xml = xml + ToolsClass.XmlMakeItem("agencyname", __sAgencyName);
		xml = xml + ToolsClass.XmlMakeItem("storeid", __sStoreId_);

		xml = xml + _XmlMakeWhenDiff("tel1", __sStoreTel1, __sBackupStoreTel1);
		xml = xml + _XmlMakeWhenDiff("tel2", __sStoreTel2, __sBackupStoreTel2);
		xml = xml + _XmlMakeWhenDiff("storepw", __sStorePw, __sBackupStorePw);
		xml = xml + _XmlMakeWhenDiff("bnobasic", __sStoreBNoBasic, __sBackupBNoBasic);
		xml = xml + _XmlMakeWhenDiff("bownername", __sStoreBOwnerName, __sBackupBOwnerName);
		xml = xml + _XmlMakeWhenDiff("bownersocno", __sStoreBOwnerSocNo, __sBackupBOwnerSocNo);

		xml = xml + _XmlMakeWhenDiff("storeaddr1", __sStoreAddr1, __sBackupStoreAddr1);
		xml = xml + _XmlMakeWhenDiff("storeaddr2", __sStoreAddr2, __sBackupStoreAddr2);
		// The search is for the key followed by ">". If only the detail address changed, the main
		// address item is still added, so both parts reach the server together. For example, a
		// changed storeaddr2 with an unchanged storeaddr1 sends both.
		if (xml.indexOf("storeaddr2" + ">") >= 0
			&& xml.indexOf("storeaddr1" + ">") < 0){
			xml = xml + ToolsClass.XmlMakeItem("storeaddr1", __sStoreAddr1);
		}

		// Whenever the main address goes out, its coordinates go too, even if they did not change.
		// Otherwise each coordinate is sent only when it differs from the backup.
		if (xml.indexOf("storeaddr1" + ">") >= 0){
			xml = xml + ToolsClass.XmlMakeItem("storelat520", __sStoreLat520);
			xml = xml + ToolsClass.XmlMakeItem("storelng520", __sStoreLng520);
		}
		else {
			xml = xml + _XmlMakeWhenDiff("storelat520", __sStoreLat520, __sBackupStoreLat520);
			xml = xml + _XmlMakeWhenDiff("storelng520", __sStoreLng520, __sBackupStoreLng520);
		}

		xml = xml + _XmlMakeWhenDiff("managetype", __sStoreManageType, __sBackupStoreManageType);
		xml = xml + _XmlMakeWhenDiff("memo", __sStoreMemo, __sBackupStoreMemo);

		xml = xml + _XmlMakeWhenDiff("prepaytype", __sStorePrepayType, __sBackupStorePrepayType);
		xml = xml + _XmlMakeWhenDiff("needcoordinates", __sStoreNeedCoordinates, __sBackupStoreNeedCoordinates);
		xml = xml + _XmlMakeWhenDiff("callfeetype", __sStoreCallFeeType, __sBackupStoreCallFeeType);
		xml = xml + _XmlMakeWhenDiff("callfeemoney", __sStoreCallFeeMoney, __sBackupStoreCallFeeMoney);

		xml = xml + _XmlMakeWhenDiff("monthpaytype", __sStoreMonthPayType, __sBackupStoreMonthPayType);
		xml = xml + _XmlMakeWhenDiff("monthpayday", __sStoreMonthPayDay, __sBackupStoreMonthPayDay);
		xml = xml + _XmlMakeWhenDiff("monthpaymoney", __sStoreMonthPayMoney, __sBackupStoreMonthPayMoney);

		xml = xml + _XmlMakeWhenDiff("stopflag", __sStoreStopFlag, __sBackupStoreStopFlag);
		xml = xml + _XmlMakeWhenDiff("storedelay", __sStoreDelay, __sBackupStoreDelay);
		xml = xml + _XmlMakeWhenDiff("changedesinationflag", __sStoreChangeDestinationFlag, __sBackupStoreChangeDestinationFlag);

		xml = xml + _XmlMakeWhenDiff("needcusttel", __sStoreNeedCustTel, __sBackupStoreNeedCustTel);
		xml = xml + _XmlMakeWhenDiff("needprepaymoneyinput", __sStoreNeedPrepayMoneyInput, __sBackupStoreNeedPrepayMoneyInput);
		xml = xml + _XmlMakeWhenDiff("needmoneyinput", __sStoreNeedMoneyInput, __sBackupStoreNeedMoneyInput);
		xml = xml + _XmlMakeWhenDiff("allowmoneyoutdata", __sStoreAllowMoneyOutData_, __sBackupStoreAllowMoneyOutData_);
		xml = xml + _XmlMakeWhenDiff("allowcancelassignedcall", __sStoreAllowCancelAssignedCall, __sBackupStoreAllowCancelAssignedCall);
		xml = xml + _XmlMakeWhenDiff("navicallfeeuseflag", __sStoreNaviCallFee, __sBackupStoreNaviCallFee);
		xml = xml + _XmlMakeWhenDiff("useroadaddress", __sStoreUseRoadAddress, __sBackupStoreUseRoadAddress);
		xml = xml + _XmlMakeWhenDiff("autotransfercustmoneyworkertostore", __sAutoTransferCustMoneyWorkerToStore, __sBackupAutoTransferCustMoneyWorkerToStore);


		return xml;
	}


	private void _SetAddr(String sArg){

		// The lot-based address is preferred; the road address is used only when the former is
		// empty.
		String sAddr = ToolsClass.XmlGetValue(sArg, "jibunaddress");
		if (sAddr.equals("")) sAddr = ToolsClass.XmlGetValue(sArg, "roadaddress");

		// Coordinates go straight into the buffer because no widget holds them, and _Screen2Buf
		// does not overwrite them, so they reach the next save.
		__sStoreLat520 = ToolsClass.XmlGetValue(sArg, "lat520");
		__sStoreLng520 = ToolsClass.XmlGetValue(sArg, "lng520");


		TextView tv = (TextView) _tvStoreAddr1;
		// Only the main address label is updated; the detail address field keeps what the user
		// typed.
		if (tv != null) {
			tv.setText(sAddr);
		}
	}


	private String _EdittextGetText(EditText et) {

		// Returns the trimmed text, or "" when the widget is null or reading it throws, so buffer
		// fields never become null.
		if (et == null) return "";

		String s = "";
		try {
			s = et.getText().toString().trim();
		}catch (Exception e){

		}
		return s;
	}


	private String _TextviewGetText(TextView tv) {

		if (tv == null) return "";

		String s = "";
		try {
			s = tv.getText().toString().trim();
		}catch (Exception e){

		}
		return s;
	}


	private String _CheckboxGetText(CheckBox cb){

		// Returns "0" for a null or failing checkbox, so unchecked and missing cannot be told
		// apart.
		String s = "0";
		if (cb == null) {
			return s;
		}

		try {
			if (cb.isChecked()) s = "1";
			else s = "0";
		}
		catch (Exception e){

		}

		return s;
	}


	private void _Screen2Buf(){

		String s = _etStoreName.getText().toString().trim();
		__sStoreName = s;

		// The agency always comes from the logged-in session, not from the loaded record.
		__sAgencyName = GlobalClass.sAgencyName;

		__sStoreTel1 = _EdittextGetText(_etStoreTel1);
		__sStoreTel2 = _EdittextGetText(_etStoreTel2);
		__sStoreId_ = _EdittextGetText(_etStoreId_);
		__sStorePw = _EdittextGetText(_etStorePw);
		__sStoreBNoBasic = _EdittextGetText(_etStoreBNoBasic);
		__sStoreBOwnerName = _EdittextGetText(_etStoreBOwnerName);
		__sStoreBOwnerSocNo = _EdittextGetText(_etStoreBOwnerSocNo);

		// The address comes from a label rather than an input, and is set by _SetAddr or
		// _Buf2Screen.
		__sStoreAddr1 = _TextviewGetText(_tvStoreAddr1);

		__sStoreAddr2 = _EdittextGetText(_etStoreAddr2);


		__sStoreManageType = _TextviewGetText(_tvStoreMangeType);
		// The search is for the longer label first because the managed label is a substring of the
		// unmanaged one. "비관리업소 ▼" gives "1", and any other text, including empty, gives "0".
		if (__sStoreManageType.indexOf("비관리") >= 0) {
			// 비관리
			__sStoreManageType = "1";
		}
		else {
			// 관리
			__sStoreManageType = "0";
		}


		__sStoreMemo = _EdittextGetText(_etStoreMemo);


		__sStorePrepayType = _TextviewGetText(_tvStorePrepayType);
		// Stored as text rather than a code; any label without "선불" is saved as "후불".
		if (__sStorePrepayType.indexOf("선불") >= 0) {
			__sStorePrepayType = "선불";
		}
		else {
			__sStorePrepayType = "후불";
		}


		__sStoreNeedCoordinates = _TextviewGetText(_tvStoreNeedCoordinates);
		// Only the label containing "가능" gives "1"; the default label and any unknown text give
		// "0".
		if (__sStoreNeedCoordinates.indexOf("가능") >= 0) {
			//좌표없는 목적지 호출 가능
			__sStoreNeedCoordinates = "1";
		}
		else {
			//좌표없는 목적지 호출 불가
			__sStoreNeedCoordinates = "0";
		}


		__sStoreCallFeeType = _TextviewGetText(_tvStoreCallFeeType);
		// Checked in the order per-call, mandatory, contract. "(일)약정차감 ▼" fails the first two
		// searches and gives "2", and text matching none of them gives "0".
		if (__sStoreCallFeeType.indexOf("콜당차감") >= 0) {
			// "콜당차감"
			__sStoreCallFeeType = "3";
		}
		else
		if (__sStoreCallFeeType.indexOf("의무") >= 0) {
			// 의무차감
			__sStoreCallFeeType = "1";
		}
		else
		if (__sStoreCallFeeType.indexOf("약정") >= 0) {
			// 약정차감
			__sStoreCallFeeType = "2";
		}
		else {
			// 설정 안 함
			__sStoreCallFeeType = "0";
		}

		__sStoreCallFeeMoney = _EdittextGetText(_etStoreCallFeeMoney);
		


		__sStoreMonthPayType = _TextviewGetText(_tvStoreMonthPayType);
		// Only a label containing "미사용" gives "0"; any other text, including empty, counts as in
		// use.
		if (__sStoreMonthPayType.indexOf("미사용") >= 0) {
			// 미사용
			__sStoreMonthPayType = "0";
		}
		else {
			// 사용
			__sStoreMonthPayType = "1";
		}

		__sStoreMonthPayDay = _TextviewGetText(_tvStoreMonthPayDay);
		// Plain day numbers are saved as shown; only the last-day label is replaced, becoming
		// "31".
		if (__sStoreMonthPayDay.indexOf("말일") >= 0) {
			// 말일
			__sStoreMonthPayDay = "31";
		}
		
		__sStoreMonthPayMoney = _EdittextGetText(_etStoreMonthPayMoney);


		__sStoreStopFlag = _TextviewGetText(_tvStoreStopFlag);
		if (__sStoreStopFlag.indexOf("중지") >= 0){
			__sStoreStopFlag = "1";
		}
		else {
			__sStoreStopFlag = "0";
		}

		// "즉시"는 1분, "설정 안 함"은 0으로 저장
		__sStoreDelay = _TextviewGetText(_tvStoreDelay);
		// Example: "즉시 ▼" becomes "1 ▼", then "1", and finally the number 1; "15 ▼" ends as "15".
		// The value is passed through ToInt and back to text, so the saved delay is always in
		// numeric form.
		__sStoreDelay = __sStoreDelay.replace("즉시", "1");
		__sStoreDelay = __sStoreDelay.replace("▼", "");
		__sStoreDelay = __sStoreDelay.replace(" ", "");
		__sStoreDelay = "" + ToolsClass.ToInt(__sStoreDelay);

		__sStoreChangeDestinationFlag = _TextviewGetText(_tvStoreChangeDestinationFlag);
		// Only the label containing "가능" gives "1"; everything else, including the default, gives
		// "0".
		if (__sStoreChangeDestinationFlag.indexOf("가능") >= 0){
			__sStoreChangeDestinationFlag = "1";
		}
		else {
			__sStoreChangeDestinationFlag = "0";
		}


		// Checkbox states become "1" or "0", the same codes that _Buf2Screen compares against.
		__sStoreNeedCustTel = _CheckboxGetText(_chkNeedCustTel);
		__sStoreNeedPrepayMoneyInput = _CheckboxGetText(_chkNeedPrepayMoneyInput);
		__sStoreNeedMoneyInput = _CheckboxGetText(_chkNeedMoneyInput);
		__sStoreAllowMoneyOutData_ = _CheckboxGetText(_chkAllowMoneyOutData_);
		__sStoreAllowCancelAssignedCall = _CheckboxGetText(_chkAllowCancelAssignedCall);
		__sStoreNaviCallFee = _CheckboxGetText(_chkNaviCallFee);
		__sStoreUseRoadAddress = _CheckboxGetText(_chkUseRoadAddress);
		__sAutoTransferCustMoneyWorkerToStore = _CheckboxGetText(_chkAutoTransferCustMoneyWorkerToStore);
	}


	private void _Buf2Screen(){

		_etStoreName.setText(__sStoreName);
		_etStoreName.setText(__sStoreName);
		_etStoreTel1.setText(__sStoreTel1);
		_etStoreTel2.setText(__sStoreTel2);
		_etStoreId_.setText(__sStoreId_);
		_etStorePw.setText(__sStorePw);
		// The virtual account number is shown read-only and is never read back into the buffer.
		_tvStoreBankVaccountNo_.setText(__sStoreBankVAccountNo_);
		_etStoreBNoBasic.setText(__sStoreBNoBasic);
		_etStoreBOwnerName.setText(__sStoreBOwnerName);
		_etStoreBOwnerSocNo.setText(__sStoreBOwnerSocNo);
		_tvStoreAddr1.setText(__sStoreAddr1);
		_etStoreAddr2.setText(__sStoreAddr2);


		// Only "1" selects the unmanaged label; any other stored value, including empty, shows the
		// managed one.
		if (__sStoreManageType.equals("1")){
			_tvStoreMangeType.setText(_saStoreManageTypeValue[1]);
		}
		else {
			_tvStoreMangeType.setText(_saStoreManageTypeValue[0]);
		}
		_etStoreMemo.setText(__sStoreMemo);


		// A stored value containing "선불" selects index 0; anything else, including empty, shows
		// the second label.
		if (__sStorePrepayType.indexOf("선불") >= 0){
			_tvStorePrepayType.setText(_saStorePrepayTypeValue[0]);
		}
		else {
			_tvStorePrepayType.setText(_saStorePrepayTypeValue[1]);
		}


		if (__sStoreNeedCoordinates.equals("1")){
			_tvStoreNeedCoordinates.setText(_saStoreNeedCoordinatesValue[1]);
		}
		else {
			_tvStoreNeedCoordinates.setText(_saStoreNeedCoordinatesValue[0]);
		}

		// Reverse of the mapping in _Screen2Buf: code 3 shows index 1, 1 shows index 2, 2 shows
		// index 3, and any other value shows index 0.
		if (__sStoreCallFeeType.equals("3")){
			_tvStoreCallFeeType.setText(_saStoreCallFeeTypeValue[1]);
		}
		else
		if (__sStoreCallFeeType.equals("1")){
			_tvStoreCallFeeType.setText(_saStoreCallFeeTypeValue[2]);
		}
		else
		if (__sStoreCallFeeType.equals("2")){
			_tvStoreCallFeeType.setText(_saStoreCallFeeTypeValue[3]);
		}
		else {
			_tvStoreCallFeeType.setText(_saStoreCallFeeTypeValue[0]);
		}
		_etStoreCallFeeMoney.setText(__sStoreCallFeeMoney);


		if (__sStoreMonthPayType.equals("1")){
			_tvStoreMonthPayType.setText(_saStoreMonthPayTypeValue[1]);
		}
		else {
			_tvStoreMonthPayType.setText(_saStoreMonthPayTypeValue[0]);
		}
		// Shows the stored day as is, so a saved "31" appears as "31" even if the last-day label
		// was picked.
		_tvStoreMonthPayDay.setText(__sStoreMonthPayDay);
		_etStoreMonthPayMoney.setText(__sStoreMonthPayMoney);
		
		String s_ = "";
		if (__sStoreStopFlag.equals("1")){
			s_ = _saStoreStopFlagValue[1];
		}
		else {
			s_ = _saStoreStopFlagValue[0];
		}
		_tvStoreStopFlag.setText(s_);
		
		// Delay codes 0 and 1 use their fixed labels. Any other value is shown as its number
		// followed by " ▼". For example, "30" becomes "30 ▼", which matches a list entry.
		int iSn = ToolsClass.ToInt(__sStoreDelay);
		switch (iSn){
			case 0: {
				s_ = _saStoreDelayValue[0]; // 설정 안 함
				break;
			}

			case 1: {
				s_ = _saStoreDelayValue[1]; // 즉시
				break;
			}

			default:{
				s_ = __sStoreDelay + " ▼";
			}
		}
		_tvStoreDelay.setText(s_);


		if (__sStoreChangeDestinationFlag.equals("1")){
			s_ = _saStoreChangeDestinationFlagValue[1];
		}
		else {
			s_ = _saStoreChangeDestinationFlagValue[0];
		}
		_tvStoreChangeDestinationFlag.setText(s_);
		// END---change destination flag


		_chkNeedCustTel.setChecked(__sStoreNeedCustTel.equals("1"));
		_chkNeedPrepayMoneyInput.setChecked(__sStoreNeedPrepayMoneyInput.equals("1"));
		_chkNeedMoneyInput.setChecked(__sStoreNeedMoneyInput.equals("1"));
		// When _Init has already disabled this box, it stays unchecked whatever was stored. In the
		// call from _InitModify the box was just enabled by _Init, so the stored value is shown,
		// and _Init clears it afterwards when card charging is on.
		if (_chkAllowMoneyOutData_.isEnabled() == false){
			_chkAllowMoneyOutData_.setChecked(false);
		}
		else {
			_chkAllowMoneyOutData_.setChecked(__sStoreAllowMoneyOutData_.equals("1"));
		}
		_chkAllowCancelAssignedCall.setChecked(__sStoreAllowCancelAssignedCall.equals("1"));
		_chkNaviCallFee.setChecked(__sStoreNaviCallFee.equals("1"));
		_chkUseRoadAddress.setChecked(__sStoreUseRoadAddress.equals("1"));
		_chkAutoTransferCustMoneyWorkerToStore.setChecked(__sAutoTransferCustMoneyWorkerToStore.equals("1"));
	}

	private void _StoreData2Buf(){

		// Uses the buffer's store name and agency as keys, so they must be set first, as
		// _InitModify does from the launch argument.
		String sRes = DataClass.GetStoreDataForEdit(__sStoreName, __sAgencyName);
		_StoreData2BufSub(sRes);
	}


	private String _StoreData2BufSub(String sRes){

		String sStoreData = sRes;

		// Every buffer field is overwritten from the returned XML, including name and agency; a
		// missing element leaves whatever XmlGetValue returns for it.
		__sStoreName = ToolsClass.XmlGetValue(sStoreData, "storename");
		__sAgencyName = ToolsClass.XmlGetValue(sStoreData, "agencyname");
		__sStoreTel1 = ToolsClass.XmlGetValue(sStoreData, "tel1");
		__sStoreTel2 = ToolsClass.XmlGetValue(sStoreData, "tel2");
		__sStoreId_ = ToolsClass.XmlGetValue(sStoreData, "storeid");
		__sStorePw = ToolsClass.XmlGetValue(sStoreData, "storepw");
		__sStoreBankVAccountNo_ = ToolsClass.XmlGetValue(sStoreData, "storebankvaccountno");
		__sStoreBNoBasic = ToolsClass.XmlGetValue(sStoreData, "bnobasic");
		__sStoreBOwnerName = ToolsClass.XmlGetValue(sStoreData, "bownername");
		__sStoreBOwnerSocNo = ToolsClass.XmlGetValue(sStoreData, "bownersocno");
		__sStoreAddr1 = ToolsClass.XmlGetValue(sStoreData, "storeaddr1");
		__sStoreAddr2 = ToolsClass.XmlGetValue(sStoreData, "storeaddr2");
		__sStoreLat520 = ToolsClass.XmlGetValue(sStoreData, "storelat520");
		__sStoreLng520 = ToolsClass.XmlGetValue(sStoreData, "storelng520");
		__sStoreManageType = ToolsClass.XmlGetValue(sStoreData, "managetype");
		__sStoreMemo = ToolsClass.XmlGetValue(sStoreData, "memo");
		__sStorePrepayType = ToolsClass.XmlGetValue(sStoreData, "prepaytype");
		__sStoreNeedCoordinates = ToolsClass.XmlGetValue(sStoreData, "needcoordinates");
		__sStoreCallFeeType = ToolsClass.XmlGetValue(sStoreData, "callfeetype");
		__sStoreCallFeeMoney = ToolsClass.XmlGetValue(sStoreData, "callfeemoney");
		__sStoreMonthPayType = ToolsClass.XmlGetValue(sStoreData, "monthpaytype");
		__sStoreMonthPayDay = ToolsClass.XmlGetValue(sStoreData, "monthpayday");
		__sStoreMonthPayMoney = ToolsClass.XmlGetValue(sStoreData, "monthpaymoney");
		__sStoreStopFlag = ToolsClass.XmlGetValue(sStoreData, "stopflag");
		__sStoreDelay = ToolsClass.XmlGetValue(sStoreData, "storedelay");
		__sStoreChangeDestinationFlag = ToolsClass.XmlGetValue(sStoreData, "changedesinationflag");
		__sStoreNeedCustTel = ToolsClass.XmlGetValue(sStoreData, "needcusttel");
		__sStoreNeedPrepayMoneyInput = ToolsClass.XmlGetValue(sStoreData, "needprepaymoneyinput");
		__sStoreNeedMoneyInput = ToolsClass.XmlGetValue(sStoreData, "needmoneyinput");
		__sStoreAllowMoneyOutData_ = ToolsClass.XmlGetValue(sStoreData, "allowmoneyoutdata");
		__sStoreAllowCancelAssignedCall = ToolsClass.XmlGetValue(sStoreData, "allowcancelassignedcall");
		__sStoreNaviCallFee = ToolsClass.XmlGetValue(sStoreData, "navicallfeeuseflag");
		__sStoreUseRoadAddress = ToolsClass.XmlGetValue(sStoreData, "useroadaddress");
		__sAutoTransferCustMoneyWorkerToStore = ToolsClass.XmlGetValue(sStoreData, "autotransfercustmoneyworkertostore");

		return "";
	}


	private void _InitModify(){

		_tvTitle.setText("상점수정");

		// The keys are taken from the saved launch argument rather than the global, which address
		// search and card-van launches overwrite.
		__sStoreName = ToolsClass.XmlGetValue(_sXmlArgBackup, "storename");
		__sAgencyName = ToolsClass.XmlGetValue(_sXmlArgBackup, "agencyname");

		// Order matters: the buffer is loaded before _Buf2Screen shows it, and the fields are
		// locked after that.
		_StoreData2Buf();
		_Buf2Screen();
		_EnableDisableControl("modify");

		_llNewRegButtonLayout.setVisibility(View.GONE);
		_llModifyButtonLayout.setVisibility(View.VISIBLE);
	}

	
	private void _Init(){
		// Lookup runs only on the first call; later calls reuse the widgets already found.
		_InitFindId();

		// The box is enabled before the mode branch so that _Buf2Screen shows the stored value;
		// the card-charging check below may then turn it off.
		_chkAllowMoneyOutData_.setEnabled(true);

		// The mode is read from the copy saved in onResume; "newstore" selects registration and
		// any other value, including a missing one, selects modify.
		String sMode = ToolsClass.XmlGetValue(_sXmlArgBackup, "mode");
		if (sMode.equals("newstore")){
			_InitNewReg();
		}
		else {
			_InitModify();

			// For every server name except the one compared here, a store with card charging in
			// use gets this checkbox unchecked and disabled. Its value is then sent as "0" on the
			// next save.
			if (GlobalClass.sServerName.equals("리드콜5") == false) {
				String sUse = DataClass.GetStoreCardChargingUseFlag(__sStoreName, __sAgencyName);
				if (sUse.equals("1")){
					_chkAllowMoneyOutData_.setEnabled(false);
					_chkAllowMoneyOutData_.setChecked(false);
				}
			}
		}
   }



	public void onClickChkIdDup(View v){
		v.setEnabled(false);

		// The id is read straight from the view, so the check uses the text currently typed,
		// without going through the buffer.
		String sStoreId = ToolsClass.EditTextGetText(ManageStoreOneActivity.this, R.id.managestoreonelayout_etStoreId);

		// The button is disabled only while this call and the message run, which assumes the
		// duplicate check returns synchronously.
		boolean bDup = DataClass.CheckStoreIdDuplicate(sStoreId);

		if (bDup){
			GlobalClass.MessageBox(this, "아이디가 중복됩니다");
		}
		else {
			GlobalClass.MessageBox(this, "아이디가 중복되지 않습니다.");
		}

		v.setEnabled(true);
	}


	public void onClickCancel(View v){
		v.setEnabled(false);

		onBackPressed();

		v.setEnabled(true);
	}


	public void onClickSearchAddr(View v){
		v.setEnabled(false);

		// The current address is passed to the search screen as the previous destination; onResume
		// applies the reply when it carries an "addrtype" value.
		String sXml = "<olddest>";
		sXml = sXml + _tvStoreAddr1.getText().toString();
		sXml = sXml + "</olddest>";

		GlobalClass.sXmlArg = sXml;

		ToolsClass.StartActivityNoAnimation(this, new Intent(this, DaumPostActivity.class));



		v.setEnabled(true);
	}


	public void onClickRegStoreCardVan(View v){

		// Card-van registration needs a saved store, so it is refused in new mode before the
		// button is disabled.
		String sMode = ToolsClass.XmlGetValue(_sXmlArgBackup, "mode");
		if (sMode.equals("newstore")) {
			GlobalClass.MessageBoxAutoClose("상점 신규 저장이 완료된 후에 카드밴 신청이 가능합니다");
			return;
		}


		v.setEnabled(false);

		// Replaces the global argument with the store keys from the buffer; onResume ignores this
		// on return because it carries no "addrtype" value.
		GlobalClass.sXmlArg = "<storename>" + __sStoreName + "</storename>";
		GlobalClass.sXmlArg = GlobalClass.sXmlArg + "<agencyname>" + __sAgencyName + "</agencyname>";

		ToolsClass.StartActivityNoAnimation(this, new Intent(this, RegStoreCardVanActivity.class));

		v.setEnabled(true);
	}





	/*--------------------------------------------------------------------------------------------*/
	// 동 복사하기
	/*--------------------------------------------------------------------------------------------*/
	public void onClickDongCopy(View v){

		v.setEnabled(false);

		// The first of two confirmations. The positive button leads to choosing a target store,
		// and the negative button only reports cancellation.
		ToolsClass.MessageBoxSelect12(this,
				dialogClickListenerDongCopyStartConfirmProceed,
				"동복사 알림",
				"현재 [" + __sStoreName + "] 상점의 동을 이용하여 다른 상점에 복사합니다.\n" +
						"현재 상점의 동은 변경되지 않습니다\n" +
						"작업을 시작하겠습니까?",
				"동복사 저장할 대상 상점 선택 시작",
				"취소");



		v.setEnabled(true);
	}


    /**
     * Handles the first dong-copy confirmation; the positive button opens the target store list.
     */
    DialogInterface.OnClickListener dialogClickListenerDongCopyStartConfirmProceed = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
            {
            	_StartDongCopy();
                break;
            }

            case DialogInterface.BUTTON_NEGATIVE:
            {
            	ToolsClass.MessageBoxAutoCloseShort(GlobalClass.oThisManageStoreOneActivity, "취소되었습니다");
            	break;
            }
            }//end switch()..
        }
    };


	// 복사 대상 상점 목록
	private CharSequence[] _MessageBoxSelectList_itemsListSelect = null;
	private void _StartDongCopy(){

		// The store list arrives as numbered elements "storename1", "storename2" and so on, within
		// this agency.
		String sXml ="" + DataClass.GetStoreListForExtraMoney5Xml(__sAgencyName);


		List<String> listItems = new ArrayList<String>();
		// Reading stops at the first missing number. With storename1 "A", storename2 "B" and no
		// storename3, the list is ["A", "B"]. At most 9999 names are read.
		for (int i = 1; i < 10000; i++) {
			String sAdvName = ToolsClass.XmlGetValue(sXml, "storename" + String.valueOf(i));
			if (sAdvName.equals("")) break;
			listItems.add(sAdvName);
		}

		// Kept in a field because the item listener needs it to turn the chosen index back into a
		// name.
		_MessageBoxSelectList_itemsListSelect = listItems.toArray(new CharSequence[listItems.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("복사할 대상 상점 선택");
        builder.setItems(_MessageBoxSelectList_itemsListSelect, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
            	try {
                	String sSel = _MessageBoxSelectList_itemsListSelect[item].toString();
		    		// The chosen name is stored before the final confirmation opens, because the
		    		// proceed listener reads it from this field, not from the dialog.
		    		_sDongCopyTargetStoreName = sSel;

					ToolsClass.MessageBoxSelect12(GlobalClass.oThisManageStoreOneActivity,
							dialogClickListenerDongCopyStartProceed,
							"동복사 최종 확인",
							"기존 [" + __sStoreName + "] 상점의 동을 사용하여"
									+ " -> 새 상점 [" + sSel + "] 상점으로 복사됩니다.\n"
									+ "[" + sSel + "] 상점의 현재 동 설정 내용은 지워집니다!!!\n"
							+ "작업을 시작하겠습니까?",
							"동복사 시작",
							"취소");
            	}
            	catch (Exception e){
            		e.printStackTrace();
            	}

            	// After the confirmation opens, the chosen name is shown briefly and the picker
            	// closes.
            	GlobalClass.MessageBoxAutoClose(_MessageBoxSelectList_itemsListSelect[item].toString());
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
	}


    /**
     * Target store of the dong copy; set in the picker and read by _StartDongCopyDoJob.
     */
    private String _sDongCopyTargetStoreName = "";
    DialogInterface.OnClickListener dialogClickListenerDongCopyStartProceed = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
            {
            	_StartDongCopyDoJob();
                break;
            }

            case DialogInterface.BUTTON_NEGATIVE:
            {
            	ToolsClass.MessageBoxAutoCloseShort(GlobalClass.oThisManageStoreOneActivity, "취소되었습니다");
            	break;
            }
            }//end switch()..
        }
    };


    private void _StartDongCopyDoJob(){

    	// Source and target share the current agency; only the store name differs, taken from the
    	// picker.
    	final String sThisAgencyName = __sAgencyName;
    	final String sThisStoreName = __sStoreName;

		final String sNewAgencyName = __sAgencyName;
		final String sNewStoreName = _sDongCopyTargetStoreName;

		ToolsClass.WaitboxShow(this, "동복사 작업중", "작업시작");

		// Choosing the current store as its own target is refused, so a store never copies onto
		// itself.
		if (sThisAgencyName.equals(sNewAgencyName)
			&& sThisStoreName.equals(sNewStoreName)){
			GlobalClass.MessageBoxAutoClose("같은 상점입니다. 취소됩니다");
			ToolsClass.WaitboxClose();
			return;
		}


		DataClass.StoreDongCopyAsync(sThisAgencyName, sThisStoreName,
				sNewAgencyName, sNewStoreName);

		ToolsClass.WaitboxClose();

		GlobalClass.MessageBoxAutoClose("동복사 완료되었습니다");
    }
	/*--------------------------------------------------------------------------------------------*/
	// 동 복사하기
	/*--------------------------------------------------------------------------------------------*/




	public void onClickStoreManageType(View v){
		// Each pick-list handler opens a list of its labels for one text view. _Screen2Buf later
		// parses that text view's content, so the labels must keep the substrings it searches for.
		v.setEnabled(false);
		ToolsClass.MessageBoxSelectList(this, "관리종류", _tvStoreMangeType, _saStoreManageTypeValue);
		v.setEnabled(true);
	}


	public void onClickStorePrepayType(View v){
		v.setEnabled(false);
		ToolsClass.MessageBoxSelectList(this, "요금방식", _tvStorePrepayType, _saStorePrepayTypeValue);
		v.setEnabled(true);
	}


	public void onClickStoreCallCoordRequiredType(View v){
		v.setEnabled(false);
		ToolsClass.MessageBoxSelectList(this, "호출옵션", _tvStoreNeedCoordinates, _saStoreNeedCoordinatesValue);
		v.setEnabled(true);
	}


	public void onClickStoreCallFeeType(View v){
		v.setEnabled(false);
		ToolsClass.MessageBoxSelectList(this, "요금옵션", _tvStoreCallFeeType, _saStoreCallFeeTypeValue);
		v.setEnabled(true);
	}


	public void onClickStoreMonthPayType(View v){
		v.setEnabled(false);
		ToolsClass.MessageBoxSelectList(this, "월차감", _tvStoreMonthPayType, _saStoreMonthPayTypeValue);
		v.setEnabled(true);
	}


	public void onClickStoreMonthPayDay(View v){
		v.setEnabled(false);
		ToolsClass.MessageBoxSelectList(this, "월차감 일자", _tvStoreMonthPayDay, _saStoreMonthPayDayValue);
		v.setEnabled(true);
	}


	public void onClickStoreStopFlag(View v){
		v.setEnabled(false);
		ToolsClass.MessageBoxSelectList(this, "사용중지", _tvStoreStopFlag, _saStoreStopFlagValue);
		v.setEnabled(true);
	}


	public void onClickStoreDelay(View v){
		v.setEnabled(false);
		// The delay list must keep its first two fixed labels, since _Screen2Buf and _Buf2Screen
		// treat positions 0 and 1 specially.
		ToolsClass.MessageBoxSelectList(this, "도착시간", _tvStoreDelay, _saStoreDelayValue);
		v.setEnabled(true);
	}


	public void onClickProhibitDestChgAfterAssign(View v){
		v.setEnabled(false);
		ToolsClass.MessageBoxSelectList(this, "목적지변경", _tvStoreChangeDestinationFlag, _saStoreChangeDestinationFlagValue);
		v.setEnabled(true);
	}





	private String _CheckEditBlank(EditText et, String sHead){

		String sEditText = "";
		// Text is trimmed first, so input made only of spaces counts as missing.
		sEditText = et.getText().toString().trim();
		if (sEditText.equals("")){
			return sHead + " 미입력";
		}

		return "";
	}


	private String _ValidateInput(){

		String sMsg = "";

		// Checks run in the order name, id, password, address; the first failure is returned and
		// "" means all passed.
		sMsg = _CheckEditBlank(_etStoreName, "상점명");
		if (sMsg.equals("")){

		}
		else {
			return sMsg;
		}

		sMsg = _CheckEditBlank(_etStoreId_, "상점아이디");
		if (sMsg.equals("")){

		}
		else {
			return sMsg;
		}

		sMsg = _CheckEditBlank(_etStorePw, "상점암호");
		if (sMsg.equals("")){

		}
		else {
			return sMsg;
		}


		// The address label is checked apart from the inputs because it is a text view filled by
		// the address search, not typed.
		sMsg = _tvStoreAddr1.getText().toString().trim();
		if (sMsg.equals("")){
			return "상점 주소 미입력";
		}

		return "";
	}


	public void onClickReg(View v){
		v.setEnabled(false);

		// Validation reads the widgets directly, before anything is copied into the buffer.
		String sErrMsg = _ValidateInput();
		if (sErrMsg.equals("") == false){
			GlobalClass.MessageBox(this, sErrMsg);
			v.setEnabled(true);
			return;
		}

		_Screen2Buf();
		// An empty result from the data layer means success; any text is shown and the form stays
		// open for correction.
		sErrMsg = _Buf2DataNewReg();
		if (sErrMsg.equals("") == false){
			GlobalClass.MessageBox(this, sErrMsg);
			v.setEnabled(true);
			return;
		}


		// After success the screen returns to the store list through onBackPressed, which finishes
		// this activity.
		GlobalClass.MessageBoxAutoClose("상점이 등록되었습니다");
		onBackPressed();
		v.setEnabled(true);
	}


	public void onClickModify(View v){
		v.setEnabled(false);

		String sErrMsg = _ValidateInput();
		if (sErrMsg.equals("") == false){
			GlobalClass.MessageBox(this, sErrMsg);
			v.setEnabled(true);
			return;
		}

		// Order matters: the snapshot is taken from the buffer before _Screen2Buf overwrites it,
		// and the diff in _Buf2DataModify compares the two.
		_BufBackup();
		_Screen2Buf();
		sErrMsg = _Buf2DataModify();
		if (sErrMsg.equals("") == false){
			// On failure the buffer is reloaded from stored data, not from the screen. The next
			// attempt then compares against the stored state, while the user's edits stay visible
			// in the widgets.
			_StoreData2Buf();
			GlobalClass.MessageBox(this, sErrMsg);
			v.setEnabled(true);
			return;
		}


		// After success this screen closes and the store list opens; reopening the store loads the
		// saved values again.
		GlobalClass.MessageBoxAutoClose("상점이 수정되었습니다");
		onBackPressed();
		v.setEnabled(true);
	}
}
