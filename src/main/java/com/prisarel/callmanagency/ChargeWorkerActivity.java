/*
 * Lets an agency operator pick a worker from a server-loaded list and add or deduct that worker's
 * balance after a password check. onResume checks a charge right, clears the shared selection,
 * reloads the list in the background and wires the buttons. Tapping a row stores its "name :
 * money" text in GlobalClass.sSelectedWorkerName, which both the adapter's highlight and the
 * charge flow read. Pressing charge reads the form on the UI thread, then checks the password and
 * sends a slash-separated command off it, turning the button back on in the failure and success
 * branches. GlobalClass.oThisChargeWorkerActivity_ marks whether this screen is still live, so
 * late results can skip their UI work.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class ChargeWorkerActivity extends Activity {

	private ListView myList;
	/**
	 * Rows are "name : money" strings; the adapter and the click listener both index this same
	 * list, so it is cleared and refilled in place.
	 */
	private ArrayList<String> listWorkers = new ArrayList<>();
	/**
	 * Recreated on every refresh and null until the first refresh finishes; rows only become
	 * clickable after that point.
	 */
	private MyAdapter _adapter = null;

	/**
	 * Positive button of the wrong-password dialog puts focus back on the password field for
	 * retyping.
	 */
	DialogInterface.OnClickListener dialogClickListenerOk = (dialog, which) -> {
		switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
				((EditText) findViewById(R.id.chargeworker_chargepassword)).requestFocus();
                break;
        }
	};

	// 현재 액티비티의 Back 버튼을 누를 경우
	@Override
	public void onBackPressed() {
		// Clearing the live-screen marker makes any charge still in flight skip its UI follow-up.
		GlobalClass.oThisChargeWorkerActivity_ = null;

		Intent intent = new Intent(this, SetupActivity.class);
		ToolsClass.StartActivityAndFinish(this, intent);
		return;
	} // onBackPressed()

	//현재 액티비티가 사용자에게 표시될 때 호출된다. onCreate() 다음에 호출되며, 재시작되는 경우 onStart()가 호출된다.
	@Override
	public void onStart() {
		super.onStart();
	} //onStart()

	@Override
	protected void onDestroy() {
		// Clears the marker only if it still points here, so a newer instance that registered
		// itself stays set.
		if (GlobalClass.oThisChargeWorkerActivity_ == this) GlobalClass.oThisChargeWorkerActivity_ = null;
		super.onDestroy();
	}


	//액티비티가 처음 화면에 그려질때
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered first so background charge callbacks see this screen as live.
		GlobalClass.oThisChargeWorkerActivity_ = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chargeworker);

		myList = (ListView) findViewById(R.id.chargeworker_list_mainlist);
		if (GlobalClass.CheckSpecialJobRight("mngcharge") == false) {
			GlobalClass.MessageBoxAutoClose("권한이 없습니다");
			finish();
		}
	} // onCreate


	/**
	 * Stores the full row text, e.g. "Kim : 5000"; the redraw lets the adapter highlight it by
	 * name.
	 */
	private void _CallItemClicked(AdapterView parent, int position, String sSelectedWorkerName) {
		ToolsClass.MessageBoxAutoCloseShort(this, sSelectedWorkerName);
		GlobalClass.sSelectedWorkerName = sSelectedWorkerName;
		_adapter.notifyDataSetChanged();
	}

	private void _RefreshList() {
		ToolsClass.WaitboxShow(ChargeWorkerActivity.this, "", "잠시만 기다려 주십시오");

		new AsyncTask<Void, Void, Void>() {
			String sXml = "";
			String[] saItem;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Void doInBackground(Void... voids) {
				// Runs on a pool thread; the XML is parsed only on the UI thread in onPostExecute.
				sXml = DataClass.GetWorkerListForCharge(GlobalClass.sAgencyName, 0);
				return null;
			}

			@Override
			protected void onProgressUpdate(Void... items) {}

			protected void onPostExecute(Void result) {
				listWorkers.clear();
				// Reads numbered tags workername1, workername2, ... until the first empty name,
				// pairing each with the same-numbered workerremainmoney; two workers give "A :
				// 100" and "B : 200", and the loop stops at 3.
				for (int ikf = 1; ; ikf++) {
					String sKf = String.valueOf(ikf);
					String sWorkerName = ToolsClass.XmlGetValue(sXml, "workername" + sKf);
					if (sWorkerName.equals("")) break;
					String sWorkerRemainMoney = ToolsClass.XmlGetValue(sXml, "workerremainmoney" + sKf);
					String sWorkerNameAndMoney = sWorkerName + " : " + sWorkerRemainMoney;
					listWorkers.add(sWorkerNameAndMoney);
				}

				// An empty result gets one placeholder row, which the click listener ignores by
				// its exact text.
				if(listWorkers.size() <= 0) {
					listWorkers.add("해당하는 기사가 없습니다");
				}
				_adapter = new MyAdapter(ChargeWorkerActivity.this, listWorkers);

				try {
					// Restores the first visible index on the new adapter so the scroll position
					// survives a refresh.
					int index = myList.getFirstVisiblePosition();
					myList.setAdapter(_adapter);
					myList.setSelection(index);
				} catch (Exception e) { }
				_adapter.notifyDataSetChanged();

				myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView parent, View view, int position, long id) {
						String sSelectedWorkerName = listWorkers.get(position);
						if (sSelectedWorkerName.equals("해당하는 기사가 없습니다")) return;
						_CallItemClicked(parent, position, sSelectedWorkerName);
					}
				});

				// The wait box opened at the start of the refresh closes only after the new
				// adapter and listener are in place.
				ToolsClass.WaitboxClose();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void _OnClickChargeButtonUiAsync() {
		Button button = (Button) findViewById(R.id.chargeworker_button_charge);
		// The click handler disabled the button, so every early return here enables it again.
		if(GlobalClass.GetCheckVibrateNetworkStatus(this) == false) {
			GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
			button.setEnabled(true);
			return;
		}

		EditText edtChargePassword = (EditText) findViewById(R.id.chargeworker_chargepassword);
		String sPassword = edtChargePassword.getText().toString().trim();
		// The password field is cleared immediately, whatever the outcome.
		edtChargePassword.setText("");

        EditText edtMoney = (EditText) findViewById(R.id.chargeworker_text_money);
		String sMoney = edtMoney.getText().toString();

		String sWorkerNameAndMoney = GlobalClass.sSelectedWorkerName;
		if (sWorkerNameAndMoney.equals("")) {
			GlobalClass.MessageBoxAutoClose("먼저 충전 할 기사를 선택 해 주십시오");
			button.setEnabled(true);
			return;
		}
		int iFind = sWorkerNameAndMoney.indexOf(":");
		// Drops the money part and any slashes, since "/" separates command fields; "Kim : 5000"
		// becomes "Kim".
		String sWorkerName = iFind >= 0 ? sWorkerNameAndMoney.substring(0, iFind).replace("/", "").trim() : sWorkerNameAndMoney;

		String sInsertLogCode = "A2W " + GlobalClass.GetDeviceCheckCodeForLog().replace("/","");

		String sNotifyMessage = "충전 " + sMoney + " 되었습니다";
		// Any minus sign, e.g. "-10000", switches the notice to deduction wording.
		if (sMoney.indexOf("-") >= 0) sNotifyMessage = "차감 " + sMoney + " 되었습니다";
		EditText edtMemo = (EditText) findViewById(R.id.chargeworker_text_memo);
		String sMemo = edtMemo.getText().toString().trim();
		if (sMemo.equals("") == false) {
			// Memo cut to 50 characters, prefixed, and added to the notice on its own line.
			sMemo = "충전메모:" + ToolsClass.substring(sMemo, 0, 50);
			sNotifyMessage += "\n" + sMemo;
			edtMemo.setText("");
		}

		// 특수문자 제거
		String sMemoForCommand = sMemo.equals("") == false ? ("(" + sMemo + ")").replace("/", ".") : sMemo;

		// Checked again just before the remote work, after the form has been read and cleared.
		if(GlobalClass.GetCheckVibrateNetworkStatus(this) == false) {
			GlobalClass.MessageBoxAutoClose("네트웍 연결이 잠시 끊긴 상태입니다. 다시 확인해 주십시오");
			button.setEnabled(true);
			return;
		}

		// Effectively final copy so the lambdas below can capture it.
		String finalSNotifyMessage = sNotifyMessage;
		CompletableFuture.runAsync(() -> {
			final int timeoutSec = 30;
			String sServerPassword = "";
			// Each remote wait is capped at 30 seconds; a failed or timed-out fetch of the stored
			// charge password ends the attempt with a network error.
			try { sServerPassword = DataClass.GetAgencyWorkerChargingPasswordAsync(GlobalClass.sAgencyName).get(timeoutSec, TimeUnit.SECONDS); } catch (Exception e) { runOnUiThread(() -> button.setEnabled(true)); GlobalClass.MessageBoxAutoCloseNetworkErr(); return; }
			boolean passwordMatched = false;
			// With no stored charge password (empty result), the typed one is verified by logging
			// in with the agency id; a failed or timed-out login counts as a mismatch.
			if (sServerPassword.equals("")) {
				boolean loginSuccess = false;
				try { loginSuccess = GlobalClass.LoginAsync(this, GlobalClass.sAgencyId, sPassword).get(timeoutSec, TimeUnit.SECONDS); } catch (Exception e) { }
				passwordMatched = loginSuccess;
			} else {
				passwordMatched = sServerPassword.equals(sPassword);
			}

			if (!passwordMatched) {
				runOnUiThread(() -> {
					button.setEnabled(true);
					ToolsClass.MessageBoxOk(this, dialogClickListenerOk, "충전 암호 틀림", "충전 암호가 틀립니다. 확인 해 주십시오", "확인");
				});
				return;
			}


			// If the screen was left meanwhile, no command is sent.
			if(GlobalClass.oThisChargeWorkerActivity_ != null) {
				// The memo shares a field with the fixed suffix; with an empty memo:
				// "[AGC]WORKERCHARGE/AgencyA/Kim/10000/기사충전S/대리점PHONE/A2W ...".
				String sCommandData = "[AGC]WORKERCHARGE" + "/" + GlobalClass.sAgencyName + "/" + sWorkerName + "/" + sMoney + "/" + sMemoForCommand + "기사충전S/" + "대리점PHONE" + "/" + sInsertLogCode;
				try {
					GlobalClass.TcpSendRecvCallManAsync(sCommandData, "ERR").thenAccept(sRecvCallMan -> {
						try {
							// Any reply without "OK" is a failure; the reply is shown and the list
							// reloaded to show the server's state.
							int iFind2 = sRecvCallMan.indexOf("OK");
							if (iFind2 < 0) {
								runOnUiThread(() -> {
									button.setEnabled(true);
									ToolsClass.MessageBoxAutoClose(this, "충전실패." + sRecvCallMan);
									_RefreshList();
								});
								return;
							}

							// The worker is notified only after the server confirmed.
							GlobalClass.AlertMsgSendWorkerAsync(sWorkerName, GlobalClass.sAgencyName, finalSNotifyMessage);

							if (GlobalClass.oThisChargeWorkerActivity_ != null) {
								runOnUiThread(() -> {
									ToolsClass.KeypadHide(this, edtMoney);
									ToolsClass.MessageBoxShow(this, "충전완료", "기사 [" + sWorkerName + "]에게 " + finalSNotifyMessage, "확인");
									// Rechecked inside the UI task, since the screen may have
									// closed between posting and running.
									if (GlobalClass.oThisChargeWorkerActivity_ == null) return;
									_RefreshList();
									button.setEnabled(true);
								});
							}
						} catch (Exception e) { }
					});
				} catch (Exception ex) {
					// Covers only starting the send; exceptions inside the callback are swallowed
					// by the inner catch.
					GlobalClass.MessageBoxAutoClose("네트워크 응답이 없습니다. 결과를 확인해 주십시오");
				}
			}
		}, new MyExecutor());
	}

	private void _OnClickChargeMoneyAddButton(int iAmount) {
		EditText edtMoney = (EditText) findViewById(R.id.chargeworker_text_money);
		String sMoney = edtMoney.getText().toString();
		int iMoney = 0;
		// Empty or non-numeric text counts as 0: empty plus 10000 gives "10000", and "-5000" plus
		// 10000 gives "5000".
		try { iMoney = Integer.parseInt(sMoney);} catch (Exception e) { }
		iMoney += iAmount;
		edtMoney.setText(String.valueOf(iMoney));
	}

	/**
	 * Plain text rows with the selected worker highlighted.
	 */
	private class MyAdapter extends ArrayAdapter<String> {
		public MyAdapter(Context context, List<String> objects) {
			super(context, android.R.layout.simple_list_item_1, objects);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);

			// Compares names without the balance part, so a selection still matches after a
			// refresh changes the money.
			String sWorkerlistitem = listWorkers.get(position);
			int iKf = sWorkerlistitem.lastIndexOf(":");
			if (iKf < 0) {
			} else {
				sWorkerlistitem = sWorkerlistitem.substring(0, iKf).trim();
			}

			String sSelectedWorkerItem = GlobalClass.sSelectedWorkerName;
			iKf = sSelectedWorkerItem.lastIndexOf(":");
			if (iKf < 0) {
			} else {
				sSelectedWorkerItem = sSelectedWorkerItem.substring(0, iKf).trim();
			}

			// Rows without a colon, such as the placeholder, compare by full text.
			if(sSelectedWorkerItem.equals(sWorkerlistitem)) {
				view.setBackgroundColor(ToolsClass.GetColor(view.getContext(), R.color.brand_blue_light));
			} else {
				view.setBackgroundColor(ToolsClass.GetColor(view.getContext(), R.color.brand_surface));
			}
			return view;
		}
	}

	private void _ButtonInit() {
		Button button = (Button) findViewById(R.id.chargeworker_button_charge);
		// Disabled before the handler runs so further taps start nothing until a handler path
		// enables it.
		button.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {v.setEnabled(false); _OnClickChargeButtonUiAsync();}});
		button = (Button) findViewById(R.id.chargeworker_button_10000);
		// Presets add to the current amount instead of replacing it.
		button.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {_OnClickChargeMoneyAddButton(10000); } });
		button = (Button) findViewById(R.id.chargeworker_button_30000);
		button.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {_OnClickChargeMoneyAddButton(30000); } });
		button = (Button) findViewById(R.id.chargeworker_button_50000);
		button.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {_OnClickChargeMoneyAddButton(50000); } });
		button = (Button) findViewById(R.id.chargeworker_button_100000);
		button.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {_OnClickChargeMoneyAddButton(100000); } });
	}

	// 액티비티가 다시 표시될때마다 실행된다
	public void onResume() { //onPause() -> onResume()
		super.onResume();

		String sDevicePhoneNumber = GlobalClass.GetDevicePhoneNumber(this);
		// The right is checked on every resume, keyed on the device phone number.
		boolean isOk = DataClass.CheckChargeWorkerRight(sDevicePhoneNumber);
		if(isOk == false) {
			ToolsClass.MessageBoxShow(this, "알림", "기사 충전 권한이 없습니다", "확인");
			finish();
			return;
		}

		// Reset on each resume, so a charge needs a fresh pick.
		GlobalClass.sSelectedWorkerName = "";
		_RefreshList();
		_Init();
	}

	private void _Init() {
		_ButtonInit();
		EditText edtMoney = (EditText) findViewById(R.id.chargeworker_text_money);
		edtMoney.setText("");
		edtMoney.requestFocus();
		// The money field has focus, but the soft keypad stays hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
} // end of class  ChargeWorkerActivity
