/*
 * Shows the outcome of a card payment when the screen resumes, then reports that outcome to the
 * server. onResume asks the server for the result with an XML request built from worker and CAT
 * ids saved in shared preferences, waiting up to 60 seconds. The reply is mapped to -1, 0 or 1, a
 * message is displayed, and a [SETPAYRESULT] line with that code is sent. The activity registers
 * itself in GlobalClass on create and finishes whenever it stops.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class CardPayResult extends Activity
{
	@Override
	public void onBackPressed()
	{
		Intent oIntent = new Intent(this, OrderViewActivity.class) ;
		ToolsClass.StartActivityAndFinish(this, oIntent);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		GlobalClass.oThisCardPayResult = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardpayresult);

		_Init();
	}

	// 결과 업데이트
	private CompletableFuture<Void> _UpdateCardPayResultAsync(int nResult)
	{
		return CompletableFuture.runAsync(() ->
		{
			String sCurrentWorkerID = ToolsClass.SharedPreferencesGet(this, "CardPayWorkerIdSave", "") ;
			String sCurrentCATID = ToolsClass.SharedPreferencesGet(this, "CardPayCatIdSave", "") ;
			// The slash-separated line is call id, worker id, CAT id, result and device id; all
			// but the result come from shared preferences. The reply counts as saved only if it
			// contains [OK].
			GlobalClass.TcpSendRecvCallManAsync("[SETPAYRESULT]"
				+ ToolsClass.SharedPreferencesGet(this, "CardPayCallIdSave", "")
				+"/"+sCurrentWorkerID
				+"/"+sCurrentCATID
				+"/"+nResult
				+"/"+ToolsClass.InfoGetDeviceId(this)
				, ""
			).thenAccept(sResult ->
			{
				if (sResult.indexOf("[OK]") < 0)
				{
					GlobalClass.MessageBoxAutoClose("결과 저장이 되지 않았습니다. 수동 처리 해 주십시오") ;
				}
				else
				{
					GlobalClass.MessageBoxAutoClose("카드 결제 완료") ;
				}
			}) ;
		}, new MyExecutor()) ;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// A one-element array lets the lambdas write the code; a network failure (-1) is reported
		// to the server as 0.
		final int[] nResult = {-1};

		_XmlGetResultAsync().thenAccept(nStatus ->
		{
			// Login state is reloaded first; without an agency id the program ends and no result
			// is shown or sent.
			GlobalClass.LoginStatusLoad(this);
			if (GlobalClass.sAgencyId.equals(""))
			{
				GlobalClass.MessageBoxAutoClose("정상적인 로그인이 되지 않았습니다");
				GlobalClass.EndProgramClean(this);
				return;
			}

			String sMessage = "" ;
			nResult[0] = nStatus;
			if (nStatus < 0)
			{
				sMessage = "네트워크 미연결로 결제 결과 확인 안됨";
				GlobalClass.MessageBoxAutoClose(sMessage);
				nResult[0] = 0;
			}
			else if (nStatus == 0)
			{
				sMessage = "결제 실패";
			}
			else
			{
				sMessage = "결제 성공";
			}

			final String sMessageFinal = sMessage;
			runOnUiThread(() ->
			{
				((TextView) findViewById(R.id.payresult_status)).setText(sMessageFinal.substring(0, 5));
				((TextView) findViewById(R.id.payresult_status2)).setText(sMessageFinal);

				// 결과값을 업데이트한다
				_UpdateCardPayResultAsync(nResult[0]) ;
			});
		});
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Finishing on stop means leaving the screen discards it instead of keeping it in the back
		// stack.
		finish();
		overridePendingTransition(0,0);
	}

	private CompletableFuture<Integer> _XmlGetResultAsync()
	{
		return CompletableFuture.supplyAsync(() ->
		{
			String sXml = "";
			String sCurrentWorkerID = ToolsClass.SharedPreferencesGet(this, "CardPayWorkerIdSave", "");
			String sCurrentCATID = ToolsClass.SharedPreferencesGet(this, "CardPayCatIdSave", "");
			sXml  = "<getresult>" + "<workerid>" + sCurrentWorkerID + "</workerid>" ;
			sXml += "<deviceid>" + ToolsClass.InfoGetDeviceId(this) + "</deviceid>" ;
			sXml += "<catid>" + sCurrentCATID + "</catid>" ;
			sXml += "</getresult>";

			String sResult;
			try
			{
				// 60초 대기
				sResult = GlobalClass.TcpSendRecvCallManXmlAsync(sXml).get(60, TimeUnit.SECONDS);
			}
			catch (Exception exception)
			{
				// A timeout, interruption or failed request gives -1.
				return -1;
			}

			// "processing" is checked first, so a reply containing it gives 0 even if "accept"
			// also appears; "accept" alone gives 1, and anything else gives 0.
			if (sResult.indexOf("processing") >= 0)
				return 0;
			else if (sResult.indexOf("accept") >= 0)
				return 1;

			return 0;
		}, new MyExecutor());
	}

	private void _InitButton()
	{
		((Button)findViewById(R.id.payresult_btngoback)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void _Init()
	{
		_InitButton() ;
	}
}
