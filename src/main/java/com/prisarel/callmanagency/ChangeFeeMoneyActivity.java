/*
 * Lets the user change a call's fee. A background thread finds the call, and on the UI thread its
 * fee text, with commas removed, becomes both the original and the working amount. Step buttons
 * and typing both feed the working amount. A TextWatcher on the input box keeps that amount
 * between 0 and 200000, and _ShowCurStatus writes it back and shows the signed difference. OK
 * refuses calls whose result code counts as completed; otherwise it sends the original and new
 * fees through GlobalClass.ModifyCallFeeAsync and closes the screen whatever the result.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

public class ChangeFeeMoneyActivity extends Activity
{
	private CallItemClass _oCallItem = null;			// 오더 1건
	private String _sStoreNameStore = "";
	private boolean _bButtonClickEnabledFlag = true;
	private int _iFeeMoney = 0; 					//  원
	private int _iModifiedFeeMoney = 0; 				// 수정 후 지불 요금
	private ListenerEditText _etInputMoneyAfter = null;

	// 이 화면에서는 버튼 중복 클릭 제한을 사용하지 않는다.
	private boolean _ButtonFlagGetRight()
	{
		// No lock here: every tap proceeds, so repeated OK taps can each start a request.
		return true;
	}

	private void _ButtonFlagFreeRight()
	{
	}
	
	//------------------------------------------
	@Override
	public void onResume()
	{
		DataClass.bStopScreenRefreshFlag = true;
		super.onResume();
	    // Loading runs on a worker thread; 확인 does nothing before the first call has been read.
	    _Init();
	    _ButtonFlagFreeRight();
	}
	
	//------------------------------------------
	@Override
	public void onPause()
	{
    	super.onPause();
    	DataClass.bStopScreenRefreshFlag = false;
	}
	
	//------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		GlobalClass.oThisChangeFeeMoneyActivity = this;
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.changefeemoney);

	    // The listener is attached after setContentView because findViewById needs the inflated
	    // layout.
	    _ReadyInputListener();
	}

	//------------------------------------------
	public void onClickPlusOne(View v)
	{
		// The working amount is only bounded on display. For example, 199800 plus 500 is 200300;
		// writing it to the box triggers the watcher, which cuts it to 200000.
		_iModifiedFeeMoney += 100;
		_ShowCurStatus();
	}

	//------------------------------------------
	public void onClickPlusFive(View v)
	{
		_iModifiedFeeMoney += 500;
		_ShowCurStatus();
	}

	//------------------------------------------
	public void onClickMinusOne(View v)
	{
		_iModifiedFeeMoney -= 100;
		_ShowCurStatus();
	}

	//------------------------------------------
	public void onClickMinusFive(View v)
	{
		_iModifiedFeeMoney -= 500;
		_ShowCurStatus();
	}

	//------------------------------------------
	public void onClickReset(View v)
	{
		_iModifiedFeeMoney = _iFeeMoney;
		_ShowCurStatus();
	}

	//---------------------------------------------------
	private void _ReadyInputListener()
	{
		final ListenerEditText _etInputMoneyAfter = (ListenerEditText) findViewById(R.id.changefeemoney_moneyafter);
		
		_etInputMoneyAfter.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// setText here and in _ShowCurStatus re-enters this method, and the equality check
				// below ends the chain. For example, typing 250000 is clamped to 200000; the
				// nested call stores 200000 and rewrites the same text, and the next call finds
				// the values equal and stops.
				int iNewValue = ToolsClass.ToInt(_etInputMoneyAfter.getText().toString());

				// 입력값을 0 ~ 200000 범위로 제한한다.
				if (iNewValue>200000){
					iNewValue = 200000;
					_etInputMoneyAfter.setText(String.valueOf(iNewValue));
					_etInputMoneyAfter.setSelection(_etInputMoneyAfter.getText().length());
				}
				else if (iNewValue<0){
					iNewValue = 0;
					_etInputMoneyAfter.setText(String.valueOf(iNewValue));
					_etInputMoneyAfter.setSelection(_etInputMoneyAfter.getText().length());
				}

				if (_iModifiedFeeMoney != iNewValue) {

					_iModifiedFeeMoney = iNewValue;
					_ShowCurStatus();
					_etInputMoneyAfter.setSelection(_etInputMoneyAfter.getText().length());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	//------------------------------------------
	public void onClickOk(View v)
	{
		// 네트웍이 끊겨 있는 경우는 그냥 리턴 시킨다.
		if(GlobalClass.GetCheckVibrateNetworkStatus(this) == false)
		{
			GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
			return;
		}
		
		if (_ButtonFlagGetRight() == false) return;
		if (_oCallItem == null) return;
		
		_oCallItem.getDestination();

		// The trimmed code is compared with "4" as a string, character by character, so "4" and
		// "5" count as completed while "3" does not.
		if (_oCallItem.getResultCode().trim().compareTo("4") >= 0) //완료 상태일 때.
		{
			ToolsClass.MessageBoxShow(this, "알림", "완료콜 요금변경은 현재되지 않습니다.", "확인");
			_EndAllJob();
			return;
		}

		// A false result shows a notice first; the screen closes in both cases.
		GlobalClass.ModifyCallFeeAsync(this, _oCallItem.getCallIdNo(), _iFeeMoney, _iModifiedFeeMoney)
			.thenAccept(b -> {
				if (b == false) {
					ToolsClass.MessageBoxShow(this, "알림", "요금 변경이 되지 않았습니다. 네트웍 상태 혹은 다른 곳에서 수정 여부를 확인 해 주십시오", "확인");
					_EndAllJob();
					return;
				}
				_EndAllJob();
			});
	}

	//------------------------------------------
	public void onClickCancel(View v)
	{
		if(_ButtonFlagGetRight() == false) return;
		_EndAllJob();
	}

	//------------------------------------------
	private void _ShowCallItemData(CallItemClass oCallItem)
	{
		String sDestination = oCallItem.getDestination().replace("(G)","");

		// For example, "12,000" sets both amounts to 12000, so the screen opens with no change.
		_iModifiedFeeMoney = _iFeeMoney = ToolsClass.ToInt(oCallItem.getCallFee().replace(",",""));
		_ShowCurStatus();
	}
	
	//------------------------------------------
	private void _ShowCurStatus()
	{
		String sMoneyBefore = ToolsClass.Num2CommaString(_iFeeMoney );

		((TextView)findViewById(R.id.changefeemoney_moneybefore)).setText(sMoneyBefore);

		// Minus steps can go below zero, so the value is clamped to 0 here; the setText below then
		// fires the watcher, which finds the value equal and returns. The difference label gets a
		// "+" prefix, and a "+-" is collapsed to "-", so a decrease shows with a single minus
		// sign.
		if (_iModifiedFeeMoney < 0) _iModifiedFeeMoney = 0;
		((ListenerEditText)this.findViewById(R.id.changefeemoney_moneyafter)).setText(String.valueOf(_iModifiedFeeMoney));

		((TextView)findViewById(R.id.changefeemoney_feeadder)).setText(("+" + ToolsClass.Num2CommaString(_iModifiedFeeMoney - _iFeeMoney)).replace("+-", "-"));
	}
	
	//------------------------------------------
	private void _GetShowCallItem()
	{
		// The selection is copied under the lock, and the lock is released before the fetch waits.
		ToolsClass.SyncLock_();
		int iSelectedPosition = GlobalClass.iSelectedPosition;
		int iCurDisplayDataSet_Sync = GlobalClass.iCurDisplayDataSet_Sync;
		ToolsClass.SyncUnlock_();

		try 
		{
			if (GlobalClass._oCallItemSelected == null)		// 리스트 화면에서 눌려졌을 경우는 이미 CallItem이 메모리에 존재한다.
			{														// 따로 DB에서 읽어 들여야 한다.
				// Waits up to 15 s on the worker thread. A timeout ends in the catch block, which
				// closes the screen.
				if (iCurDisplayDataSet_Sync == 1) 	_oCallItem = DataClass.GetCallItemFromCacheOrDbAsync(GlobalClass.alCallItemSetScreenLock.get(iSelectedPosition)).get(15, TimeUnit.SECONDS);
				else 					 _oCallItem = DataClass.GetCallItemFromCacheOrDbAsync(GlobalClass.alCallItemSetScreenLock.get(iSelectedPosition)).get(15, TimeUnit.SECONDS);
			}
			else _oCallItem = GlobalClass._oCallItemSelected;

			if(_oCallItem == null) 
			{
				GlobalClass.MessageBoxAutoClose("네트워크 자료 미수신2");
				runOnUiThread(() -> { finish(); overridePendingTransition(0, 0); });
				return;
			}
			
			// Posted to the UI thread because _ShowCallItemData writes to views.
			runOnUiThread(() -> _ShowCallItemData(_oCallItem));
		}
		catch(Exception e)
		{
			GlobalClass.MessageBoxAutoClose(e.getMessage());
			runOnUiThread(() -> { finish(); overridePendingTransition(0, 0); });
		}
	}
		
	//------------------------------------------
	private void _EndAllJob()
	{
		_ButtonFlagFreeRight();
		finish();
		overridePendingTransition(0, 0);
	}

	//------------------------------------------
	private void _Init()
	{
		// Loading gets its own thread so the 15-second wait stays off the UI thread.
		new Thread(() -> _GetShowCallItem()).start();
		ToolsClass.Sleep(0);
	}
}
