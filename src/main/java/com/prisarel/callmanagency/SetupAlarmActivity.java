/*
 * Alarm sound settings screen. A spinner offers five built-in sounds, silent and manual file, and
 * stores the choice both in the shared preference "sAlarmSoundPath" and in
 * GlobalClass.sAlarmSoundPath. The values stored are "1" to "5", "0" for silent, a full path from
 * the browse dialog, or "" when that dialog is cancelled. On resume, a missing agency id sends the
 * user to LoginActivity and sets an end-service preference flag. The remaining buttons start other
 * setup screens and finish this one.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class SetupAlarmActivity extends Activity implements AdapterView.OnItemSelectedListener {
	private OpenDialog _Dialog = null;
	/**
	 * Rebuilt by each _InitAlarmSelectList call, and onItemSelected maps the spinner position back
	 * through it.
	 */
	private static ArrayList<String> arraylist;
	private int _DelayValueStore = 0;

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(SetupAlarmActivity.this, SetupActivity.class);
		ToolsClass.StartActivityAndFinish(SetupAlarmActivity.this, intent);
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		GlobalClass.oThisSetupAlarmActivity = this;
		ToolsClass.MemoryFreeGarbageCollector();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.setupalarm);

		_Init();
		_InitAlarmSelectList();
	}

	private OpenDialogOnFileSelectedListener _OnAlarmFileSelected = new OpenDialogOnFileSelectedListener() {
		@Override
		public void onSelected( String sDir, String sFilename ) {
			String sFileName;

			// An empty file name is ignored, leaving the previous setting untouched.
			if ( sFilename.length() > 0 ) {
				sFileName = sDir + sFilename;
				((TextView) findViewById(R.id.setupalarm_alarmfilepath)).setText(sFileName);

				ToolsClass.PlaySound(sFileName);
				ToolsClass.SharedPreferencesSet(getApplicationContext(), "sAlarmSoundPath", sFileName);
				GlobalClass.sAlarmSoundPath = sFileName;
				
				// Rebuilds the spinner; because the stored value is now a path, the selection
				// lands on index 6.
				_InitAlarmSelectList();
			}
		}
	};

	private void _InitAlarmSelectList() {
		arraylist = new ArrayList<String>();
		arraylist.add("기본사운드1");
		arraylist.add("기본사운드2");
		arraylist.add("기본사운드3");
		arraylist.add("기본사운드4");
		arraylist.add("기본사운드5");
		arraylist.add("무음");
		arraylist.add("수동파일지정");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arraylist);
		Spinner spn = (Spinner)this.findViewById(R.id.setupalarm_alarmselect);
		spn.setPrompt("기본 사운드 선택");
		spn.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		spn.setOnItemSelectedListener(this);

		// Maps the stored value to a spinner index: "1" to "5" give 0 to 4, "0" gives 5, and
		// anything else, including "" and file paths, gives 6.
		if ( GlobalClass.sAlarmSoundPath.equals("1") ) { spn.setSelection(0); }
		else if ( GlobalClass.sAlarmSoundPath.equals("2") ) { spn.setSelection(1); }
		else if ( GlobalClass.sAlarmSoundPath.equals("3") ) { spn.setSelection(2); }
		else if ( GlobalClass.sAlarmSoundPath.equals("4") ) { spn.setSelection(3); }
		else if ( GlobalClass.sAlarmSoundPath.equals("5") ) { spn.setSelection(4); }
		else if ( GlobalClass.sAlarmSoundPath.equals("0") ) { spn.setSelection(5); }
		// 사용자 지정 파일 경로는 "수동파일지정" 항목으로 표시
		else { spn.setSelection(6); }
	}

	@Override
	public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
		// Strips the prefix, so 기본사운드3 becomes "3", while 무음 and 수동파일지정 pass through unchanged.
		// PlayDingDong then runs on every selection.
		_AlarmFileSet(arraylist.get(position).trim().replace("기본사운드", ""));
		GlobalClass.PlayDingDong(this);
	}

	@Override
	public void onNothingSelected( AdapterView<?> parent ) {
	}

	private void _AlarmFileSet( String sAlarmNum ) {
		TextView obj;

		obj = (TextView) findViewById(R.id.setupalarm_alarmfilepath);

		// The manual entry stores nothing; a file is chosen only through the browse button.
		if ( sAlarmNum.indexOf("수동") >= 0 ) {
			return;
		}

		// Silent is stored as "0", which _InitAlarmSelectList maps back to index 5.
		if ( sAlarmNum.indexOf("무음") >= 0 ) {
			obj.setText(sAlarmNum);
			ToolsClass.SharedPreferencesSet(getApplicationContext(), "sAlarmSoundPath", "0");
			GlobalClass.sAlarmSoundPath = "0";
			return;
		}
		
		// The remaining case is "1" to "5", which is stored as-is and passed to PlaySound.
		obj.setText(sAlarmNum);
		ToolsClass.PlaySound(sAlarmNum);

		ToolsClass.SharedPreferencesSet(getApplicationContext(), "sAlarmSoundPath", sAlarmNum);
		GlobalClass.sAlarmSoundPath = sAlarmNum;
	}

	@Override
	public void onResume() {
		super.onResume();

		GlobalClass.LoginStatusLoad(this);
		if ( GlobalClass.sAgencyId.equals("") ) {
			Intent intent = new Intent(this, LoginActivity.class);
			ToolsClass.StartActivityAndFinish(this, intent);

			// Writes EndServiceFlag "1" into the preference file named after the package plus
			// ".PersistentService".
			ToolsClass.SharedPreferencesSet(this, ToolsClass.InfoGetPackageName(this) + ".PersistentService", "EndServiceFlag", "1");
		}
	}

	private void _ShowOpenDialog() {
		_Dialog = new OpenDialog(SetupAlarmActivity.this);
		_Dialog.setOnFileSelected(_OnAlarmFileSelected);
		_Dialog.setOnCanceled(_OnAlarmCanceled);
		_Dialog.setCaption("MP3 파일 선택", "선택", "취소/기본알림음복구");
		_Dialog.Show();
	}

	/**
	 * Cancelling stores "", which _Init shows as [기본알림음] and the spinner maps to index 6.
	 */
	private OpenDialogOnNotifyEventListener _OnAlarmCanceled = new OpenDialogOnNotifyEventListener() {
		@Override
		public void onNotify( Object oObj ) {
			((TextView) findViewById(R.id.setupalarm_alarmfilepath)).setText("[기본알림음]");
			ToolsClass.SharedPreferencesSet(getApplicationContext(), "sAlarmSoundPath", "");
			GlobalClass.sAlarmSoundPath = "";
		}
	};

	private void _OnClickBrowseAlarmFileButton() {
		_ShowOpenDialog();
	}

	private void _RenewShowDelayTime() {
		String sDelayText = "";

		// For example, 0 shows "0분", 1 shows "0분 + 즉시 불가", and 5 shows "5분 대리점 지연".
		if ( _DelayValueStore == 0 ) {
			sDelayText = "0분";
		} else if ( _DelayValueStore == 1 ) {
			sDelayText = "0분 + 즉시 불가";
		} else {
			sDelayText = String.valueOf(_DelayValueStore) + "분 대리점 지연";
		}

		((TextView) findViewById(R.id.setup_delayshowtext)).setText(sDelayText);
	}

	public void onClickDelay( View v ) {
	}

	public void onClickSharingSetting( View v ) {
		// Without sharing rights a message box is shown and the screen stays open.
		if ( GlobalClass.CheckSharingSettingRights() == false ) {
			ToolsClass.MessageBoxShow(this, "알림", "공유설정은 PC 지사에서 해주십시오.", "닫기");
			return;
		}
		Intent intent = new Intent(this, SharingSettingActivity.class);
		ToolsClass.StartActivityAndFinish(this, intent);
	}

	public void onClickAnnounceReg( View v ) {
		Intent intent = new Intent(this, AnnounceRegActivity.class);
		ToolsClass.StartActivityAndFinish(this, intent);
	}
	
	public void onClickCallReg( View v ) {
		// Sets CallRegActivity's customer list type to 0 before starting it.
		CallRegActivity.ListCustTypeSet(0);

		Intent intent = new Intent(this, CallRegActivity.class);
		ToolsClass.StartActivityAndFinish(this, intent);
	}

	public void onClickExtraMoneySetting( View v ) {
		Intent intent = new Intent(this, ExtraMoneySettingActivity.class);
		ToolsClass.StartActivityAndFinish(this, intent);
	}

	public void onClickViewMap( View v ) {
		Intent intent = new Intent(SetupAlarmActivity.this, ViewMapActivity.class);
		ToolsClass.StartActivityReorderNoAnimationAndFinish(SetupAlarmActivity.this, intent);
	}

	private void _InitButton() {
		((Button) findViewById(R.id.setupalarm_browsealarmfile)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				_OnClickBrowseAlarmFileButton();
			}
		});
	}

	private void _Init() {
		// Any exception while filling the path view is swallowed, so _InitButton still runs.
		try {
			TextView txt = (TextView) findViewById(R.id.setupalarm_alarmfilepath);
			if ( GlobalClass.sAlarmSoundPath.equals("") ) {
				txt.setText("[기본알림음]");
			} else {
				txt.setText(GlobalClass.sAlarmSoundPath);
			}
		} catch ( Exception ex ) {
		}

		_InitButton();
	}

}
