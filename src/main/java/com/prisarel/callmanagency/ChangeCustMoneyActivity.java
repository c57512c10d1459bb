/*
 * Lets the user change a call's customer payment amount. A background thread finds the call,
 * fetches its current amount with a 10-second wait, and fills the before label and the input box
 * on the UI thread. The step buttons change a working amount that is written into the box, and OK
 * sends whatever the box holds together with the original amount. The click flag is taken in
 * onResume and freed only once the amount is shown, so OK and cancel are refused until loading
 * succeeds. On success a server push with code "001" is requested and a summary is shown before
 * the screen closes.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

//--------------------------------------------------------
// 고객 결제 요금 변경 화면. 변경 요청 후 서버 푸시로 통보한다.
//--------------------------------------------------------
public class ChangeCustMoneyActivity extends Activity
{
	private CallItemClass _oCallItem = null;			// 오더 1건
	private String _sStoreNameStore = "";
	private boolean _bButtonClickEnabledFlag = true;
	private int _iFeeMoney = 0; 					//  원 요금
	private int _iModifiedFeeMoney = 0; 				// 수정 후 지불 요금
	
	// -----------------------------------------------------
	// 동기화 객체를 이용해서 버튼이 동시에 2번 눌려지지 않도록. 초기에는 true가 들어 있어야 동작한다.
	// ----------------------------------------------------
	private boolean _ButtonFlagGetRight()
	{
		// Test-and-set under the shared lock: the first caller gets true, and later callers get
		// false until _ButtonFlagFreeRight runs.
		ToolsClass.SyncLock_();

		if (_bButtonClickEnabledFlag == false)
		{
			ToolsClass.SyncUnlock_();
			return false;
		}

		_bButtonClickEnabledFlag = false;

		ToolsClass.SyncUnlock_();

		return true;
	}

	private void _ButtonFlagFreeRight()
	{
		ToolsClass.SyncLock_();
		_bButtonClickEnabledFlag = true;
		ToolsClass.SyncUnlock_();
	}

	//------------------------------------------
	@Override
	public void onResume()
	{
		DataClass.bStopScreenRefreshFlag = true;
		super.onResume();
	    // Loading runs on a worker thread; the buttons stay locked until it has finished.
	    _ButtonFlagGetRight();
	    _Init();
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
		GlobalClass.oThisChangeCustMoneyActivity = this;
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.changecustmoney);
	}
	
	//------------------------------------------
	public void onClickPlusOne(View v)
	{
		// The steps apply to the working amount, not to typed text. Typing 12000 over a loaded
		// 10000 and then pressing +100 shows 10100.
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
		// Returns to the amount fetched at load time, or to 0 if that fetch failed.
		_iModifiedFeeMoney = _iFeeMoney;	
		_ShowCurStatus();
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
		
		// Taken after the network check; _EndAllJob releases it on both outcomes.
		if (_ButtonFlagGetRight() == false) return;
		
		String sDestination = _oCallItem.getDestination();

		// The value sent is whatever is in the input box now: the step buttons' amount, or one
		// typed over it.
		_iModifiedFeeMoney = ToolsClass.ToInt(ToolsClass.EditTextGetText(this, R.id.changecustmoney_moneyinput));
		
		// The original amount is sent alongside the new one.
		DataClass.ChangeCustMoneyRequestMoneyAsync(_oCallItem.getCallIdNo(),_iFeeMoney,_iModifiedFeeMoney)
		.thenAccept(b -> {
			if(!b){
				GlobalClass.MessageBoxAutoClose("고객 결제 요금 변경이 되지 않았습니다. 네트웍 상태 혹은 다른 곳에서 수정 여부를 확인 해 주십시오");
				_EndAllJob();
				return;
			}
	
			// 서버 푸시로 변경을 통보한다.
			GlobalClass.RequestServerPushOwnAsync("001",_oCallItem.getCallIdNo());
			GlobalClass.MessageBoxAutoClose("고객결제요금이\n" + ToolsClass.Num2CommaString(_iFeeMoney) + " 에서\n" +  ToolsClass.Num2CommaString(_iModifiedFeeMoney) + " 원으로\n변경되었습니다");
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

		try
		{
			// This runs on the thread started in _Init, so the blocking wait of up to 10 seconds
			// keeps the UI thread free.
			String sFeeData = DataClass.CallGetCustPayMoneyRequestLeadcallDubakiAsync(this,oCallItem.getCallIdNo()).get(10, TimeUnit.SECONDS);	// 시간 증가/요금 변경등 고객의 수정 요금 금액
			_iFeeMoney = ToolsClass.ToInt(sFeeData);
		}
		catch(Exception e)
		{
			// On a timeout or an error the original amount becomes 0, but the screen still fills
			// and the flag is still freed.
			_iFeeMoney = 0;
			GlobalClass.MessageBoxAutoClose("네트워크 미응답. 닫은 후 다시 실행해봐주십시오");
		}
			
		// Freeing the flag here releases the lock taken in onResume.
		runOnUiThread(() -> { _iModifiedFeeMoney = _iFeeMoney; _ShowCurStatus(); _ButtonFlagFreeRight(); });
	}
	
	//------------------------------------------
	private void _ShowCurStatus()
	{
		String sMoneyBefore = ToolsClass.Num2CommaString(_iFeeMoney);
		
		((TextView)findViewById(R.id.changecustmoney_moneybefore)).setText(sMoneyBefore);

		EditText edText = (EditText)findViewById(R.id.changecustmoney_moneyinput);
		// Rewriting the box on every step replaces anything typed into it.
		edText.setText(String.valueOf(_iModifiedFeeMoney));

		// 커서를 입력칸 가장 뒤로 이동
		ToolsClass.EditTextCursorLastPositionSet(edText);
		
		ToolsClass.KeypadFocusShow(this, edText);
	}
	
	//------------------------------------------
	private void _GetShowCallItem()
	{
		ToolsClass.SyncLock_();
		int iSelectedPosition = GlobalClass.iSelectedPosition;
		int iCurDisplayDataSet_Sync = GlobalClass.iCurDisplayDataSet_Sync;
		ToolsClass.SyncUnlock_();

		try 
		{
			if (GlobalClass._oCallItemSelected == null)		// 리스트 화면에서 눌려졌을 경우는 이미 CallItem이 메모리에 존재한다.
			{														// 따로 DB에서 읽어 들여야 한다.
				// Either flag value fetches the entry at the copied position, with a 10-second
				// limit; a timeout lands in the catch block.
				if (iCurDisplayDataSet_Sync == 1) 	_oCallItem = DataClass.GetCallItemFromCacheOrDbAsync(GlobalClass.alCallItemSetScreenLock.get(iSelectedPosition)).get(10, TimeUnit.SECONDS);
				else 					 _oCallItem = DataClass.GetCallItemFromCacheOrDbAsync(GlobalClass.alCallItemSetScreenLock.get(iSelectedPosition)).get(10, TimeUnit.SECONDS);
			}
			else _oCallItem = GlobalClass._oCallItemSelected;

			if(_oCallItem == null)
			{
				GlobalClass.MessageBoxAutoClose("네트워크 자료 미수신");
				runOnUiThread(() -> { finish(); overridePendingTransition(0, 0); });
				return;
			}

			_ShowCallItemData(_oCallItem);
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
		// This is posted to the UI thread, so the request callback can call it.
		runOnUiThread(() -> { _ButtonFlagFreeRight(); finish(); overridePendingTransition(0, 0); });
	}

	//------------------------------------------
	private void _Init()
	{
		// Loading gets its own thread, so the blocking waits stay off the UI thread.
		new Thread(() -> _GetShowCallItem()).start();
		ToolsClass.Sleep(0);
	}
}
