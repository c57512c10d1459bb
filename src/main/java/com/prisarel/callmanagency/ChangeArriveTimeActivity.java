/*
 * Shows one call's arrival time as its registration time plus a minute offset taken from the end
 * of its destination text, lets the user step that offset, and on OK writes the destination back
 * with a new "/N분" suffix. _GetShowCallItemAsync finds the call on a MyExecutor thread and hands
 * it to _ShowCallItemDataUIAsync, which sets both minute fields on the UI thread and draws them. A
 * flag guarded by ToolsClass.SyncLock_/SyncUnlock_ decides which of OK, cancel or back may
 * proceed, and onResume frees it. OK runs the destination update, then the store message, then an
 * optional worker alert, before returning to JobMainActivity.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class ChangeArriveTimeActivity extends Activity
{
	private CallItemClass _oCallItem = null;			// 오더 1건
	private String _sStoreNameStore = "";
	private boolean _bButtonClickEnabledFlag = true;
	private String _sCallRegTime = ""; 					// 등록 시간. 이것을 기준으로 도착시간을 계산한다
	/**
	 * Minutes parsed from the destination at load time; reset returns to this value, and the
	 * message reports the change relative to it.
	 */
	private int _iDelayMinutes = 0; 					//  지연시간.
	private int _iModifiedMinutes = 0; 					//  바꾼 후 시간.

	// -----------------------------------------------------
	// 동기화 객체를 이용해서 버튼이 동시에 2번 눌려지지 않도록. 초기에는 true가 들어 있어야 동작한다.
	// ----------------------------------------------------
	private boolean _ButtonFlagGetRight()
	{
		// Test-and-set: the first caller flips the flag to false and gets true, and every later
		// caller gets false until _ButtonFlagFreeRight runs.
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

	//---------------------------------------------------
	@Override
	public void onBackPressed()
	{
		// The flag is taken here and never released, so further back presses are ignored until
		// onResume frees it again.
		if(_ButtonFlagGetRight() == false) return;
		ToolsClass.StartActivityReorderNoAnimation(this, new Intent(this, JobMainActivity.class));
	}

	//---------------------------------------------------
	@Override
	public void onResume()
	{
		DataClass.bStopScreenRefreshFlag = true;
		super.onResume();
	    _InitAsync();
	    // The flag is freed before loading ends, so OK can be tapped early; onClickOk then returns
	    // on a null call.
	    _ButtonFlagFreeRight();
	}
	
	//---------------------------------------------------
	@Override
	public void onPause()
	{
    	super.onPause();
    	DataClass.bStopScreenRefreshFlag = false;
	}
	
	//---------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		GlobalClass.oThisChangeArriveTimeActivity = this;
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.changearrivetime);
	}
	
	//---------------------------------------------------
	public void onClickPlusOne(View v)
	{
		// Only the working value changes, and nothing is sent until OK. For example, with a
		// 30-minute delay, two +5 taps and one -1 tap give 39.
		_iModifiedMinutes ++;
		_ShowCurStatus();
	}
	
	//---------------------------------------------------
	public void onClickPlusFive(View v)
	{
		_iModifiedMinutes += 5;
		_ShowCurStatus();
	}

	//---------------------------------------------------
	public void onClickMinusOne(View v)
	{
		_iModifiedMinutes -- ;
		_ShowCurStatus();
	}
	
	//---------------------------------------------------
	public void onClickMinusFive(View v)
	{
		_iModifiedMinutes -= 5;
		_ShowCurStatus();
	}
	
	//---------------------------------------------------
	public void onClickReset(View v)
	{
		_iModifiedMinutes = _iDelayMinutes;
		_ShowCurStatus();
	}
	
	//---------------------------------------------------
	public void onClickOk(View v)
	{
		// 네트웍이 끊겨 있는 경우는 그냥 리턴 시킨다.
		if(GlobalClass.GetCheckVibrateNetworkStatus(this) == false)
		{
			GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
			return;
		}
		
		// The network check comes before the flag is taken, so a failed check leaves the buttons
		// usable.
		if (_ButtonFlagGetRight() == false) return;
		if (_oCallItem == null)
		{
			_ButtonFlagFreeRight();
			return;
		}
		
		String sDestination = _oCallItem.getDestination();
		// Drops an existing minute suffix. The tail after the last "/" is cut only if it contains
		// "분", so "강남역/30분" becomes "강남역", while "A/B" is kept whole.
		int iMinusIndex = sDestination.lastIndexOf("/");
		if(iMinusIndex >= 0)
		{
			if(ToolsClass.substring(sDestination,iMinusIndex + 1).indexOf("분") >= 0) sDestination = sDestination.substring(0, iMinusIndex).trim();
		}
		
		final String sDestinationBase = sDestination;
		final String sDest = sDestination + "/" + String.valueOf(_iModifiedMinutes) + "분";
		
		GlobalClass.UpdateDestinationAsync(_oCallItem.getCallIdNo(), sDest)
		.thenAccept(b1 -> {
			// A false or null result frees the flag and keeps the screen open for another try.
			if (Boolean.TRUE.equals(b1) == false)
			{
				_ButtonFlagFreeRight();
				return;
			}
			// String.valueOf already puts "-" on a negative difference, so "+" is added only for
			// an increase. With a delay of 30, a value of 35 gives "(+5분)", 25 gives "(-5분)" and
			// 30 gives "(0분)".
			String sSign = _iModifiedMinutes > _iDelayMinutes ? "+" : "";
			
			// 발송 메시지 보내기
			String sSms = "도착시간변경 " + sDest + "(" + sSign + String.valueOf(_iModifiedMinutes - _iDelayMinutes) + "분)";
			// The result b of the store message is not read; the steps below run once it
			// completes.
			GlobalClass.SendMessageStoreWithCallIdAsync(_oCallItem.getCallIdNo(),sSms)
				.thenAccept(b -> {			
					// 기사가 배정된 경우 기사에게 알린다.
					if (_oCallItem.getWorkerName().equals("") == false)
					{
						// Builds the worker text: "(G)" is removed, the text is cut before the
						// first "(" when that is past index 0, and the old minutes are appended.
						// For example, "강남역(2층)" with 30 changed to 35 becomes "강남역 30-> 35분으로…".
						String sDestinationDai = sDestinationBase.replace("(G)","");
						int iDai = sDestinationDai.indexOf("(");
						if (iDai > 0) sDestinationDai = sDestinationDai.substring(0,iDai).trim();
						sDestinationDai += " " + String.valueOf(_iDelayMinutes);
						String sAlert = sDestinationDai + "-> " + String.valueOf(_iModifiedMinutes) + "분으로  도착시간이 변경되었습니다.(대리점변경)";
						GlobalClass.AlertMsgSendWorkerAsync(_oCallItem.getWorkerName(), GlobalClass.sAgencyName, sAlert);
					}
	
					// _EndAllJob frees the flag so that onBackPressed can take it and go back;
					// posting keeps the navigation on the UI thread.
					runOnUiThread(() -> { _EndAllJob(); });
					
				});		
		});
	}

	//---------------------------------------------------
	public void onClickCancel(View v)
	{
		if(_ButtonFlagGetRight() == false) return;
		_EndAllJob();
	}

	//---------------------------------------------------
	private void _ShowCallItemDataUIAsync(CallItemClass oCallItem)
	{
		runOnUiThread(() -> {
			// Unlike onClickOk, this strips "(G)" before parsing. For example, "강남역(G)/ 25 분"
			// gives the tail " 25 ", which becomes 25. A destination with no "/" gives 0, and a
			// tail without "분" parses as "0".
			String sDestination = oCallItem.getDestination().replace("(G)","");
			int iMinusIndex = sDestination.lastIndexOf("/");
			int iBunIndex = 0;
			if(iMinusIndex < 0) _iDelayMinutes = 0;
			else
			{
				String s = sDestination.substring(iMinusIndex+1);
				iBunIndex  = s.indexOf("분");
				if(iBunIndex < 0) s = "0";
				else s = s.substring(0, iBunIndex).trim();
				_iDelayMinutes = ToolsClass.ToInt(s);
			}
			_sCallRegTime = oCallItem.getCallRegTime();
			_iModifiedMinutes = _iDelayMinutes;
			_ShowCurStatus();
		});
	}
	
	//---------------------------------------------------
	private void _ShowCurStatus()
	{
		Date dateCallRegTime = ToolsClass.GetDateFromString(_sCallRegTime);				// 등록시간
		
		// The minutes become milliseconds added to the registration time, and characters 11 to 15
		// of the formatted result are shown, followed by the minute count in parentheses.
		String sTimeBefore = ToolsClass.GetDateTimeString(dateCallRegTime.getTime() + (_iDelayMinutes * 1000*60)).substring(11,16) + "(" + String.valueOf(_iDelayMinutes) + "분)";
		String sTimeAfter = ToolsClass.GetDateTimeString(dateCallRegTime.getTime() + (_iModifiedMinutes * 1000*60)).substring(11,16) + "(" + String.valueOf(_iModifiedMinutes) + "분)";

		((TextView)findViewById(R.id.changearrivetime_timebefore)).setText(sTimeBefore);
		((TextView)findViewById(R.id.changearrivetime_timeafter)).setText(sTimeAfter);
		((TextView)findViewById(R.id.changearrivetime_minadder)).setText(String.valueOf(_iModifiedMinutes));
	}
	
	//---------------------------------------------------
	private CompletableFuture<Void> _GetShowCallItemAsync()
	{
		return CompletableFuture.runAsync(() -> { 
			// Position and data-set flag are copied under the lock, and the lock is released
			// before the wait of up to 22 seconds.
			ToolsClass.SyncLock_();
			int iSelectedPosition = GlobalClass.iSelectedPosition;
			int iCurDisplayDataSet_Sync = GlobalClass.iCurDisplayDataSet_Sync;
			ToolsClass.SyncUnlock_();
	
			try
			{
				// A call already held in _oCallItemSelected is used as is. Otherwise the entry at
				// the copied position is fetched, with the same call for either flag value.
				if (GlobalClass._oCallItemSelected == null) 
				{
					if (iCurDisplayDataSet_Sync == 1) 	
					{
						_oCallItem = DataClass.GetCallItemFromCacheOrDbAsync(GlobalClass.alCallItemSetScreenLock.get(iSelectedPosition)).get(22, TimeUnit.SECONDS);
					}
					else 		
					{
						_oCallItem = DataClass.GetCallItemFromCacheOrDbAsync(GlobalClass.alCallItemSetScreenLock.get(iSelectedPosition)).get(22, TimeUnit.SECONDS);
					}
				}
				else _oCallItem = GlobalClass._oCallItemSelected;
				if(_oCallItem == null) 
				{
					GlobalClass.MessageBoxAutoClose("네트웍 자료 미수신"); 
					runOnUiThread(() -> { finish(); overridePendingTransition(0, 0); });
					return;
				}
				
				_ShowCallItemDataUIAsync(_oCallItem);
			}
			catch(Exception e)
			{
				// A timeout, a bad position or any other failure shows the exception message and
				// closes the screen without animation.
				GlobalClass.MessageBoxAutoClose(e.getMessage());
				runOnUiThread(() -> {finish(); overridePendingTransition(0, 0);});
			}
		}, new MyExecutor()
		);
	}

	//---------------------------------------------------
	private void _EndAllJob()
	{
		// The flag is freed first because the callers hold it, and onBackPressed returns at once
		// if it cannot take it.
		_ButtonFlagFreeRight();
		onBackPressed();
	}

	//---------------------------------------------------
	private void _InitAsync()
	{
		_GetShowCallItemAsync();
		
		ToolsClass.Sleep(0);
	}
}
