/*
 * Test screen that starts a card payment through another app. The start button disables itself,
 * saves the worker and CAT ids that CardPayResult later reads, and sends a setrequest XML built
 * from the form fields. Only if the reply contains "OK" does it launch the package and activity
 * named in the form; the button is re-enabled when the whole chain completes. Back returns to the
 * login screen, and _Init also starts PersistentService.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class CardTestActivity extends Activity
{
	@Override
	public void onBackPressed()
	{
		Intent oIntent = new Intent(this, LoginActivity.class) ;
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
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardtest);

		_Init();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		((EditText)findViewById(R.id.cardtest_deviceid)).setText(ToolsClass.InfoGetDeviceId(this));
	}

	private CompletableFuture<Boolean> _XmlSaveRequestAsync()
	{
		String sCurrentWorkerID = ((EditText)findViewById(R.id.cardtest_workerid)).getText().toString();
		String sCurrentDeviceID = ((EditText)findViewById(R.id.cardtest_deviceid)).getText().toString();
		sCurrentDeviceID = ToolsClass.InfoGetDeviceId(this);
		String sCurrentCatId = ((EditText)findViewById(R.id.cardtest_catid)).getText().toString();
		String sCurrentCatIdPw = ((EditText)findViewById(R.id.cardtest_catidpw)).getText().toString();
		String sCurrentStoreName = ((EditText)findViewById(R.id.cardtest_storename)).getText().toString();
		String sCurrentStoreBno = ((EditText)findViewById(R.id.cardtest_storebno)).getText().toString();
		String sCurrentOrderMoney = ((EditText)findViewById(R.id.cardtest_ordermoney)).getText().toString();

		// 나중에 결과 처리시 사용되기에 저장해 둠
		ToolsClass.SharedPreferencesSet(this, "CardPayWorkerIdSave", sCurrentWorkerID);
		ToolsClass.SharedPreferencesSet(this, "CardPayCatIdSave", sCurrentCatId);

		String sXml  = "<setrequest>" + "<workerid>" + sCurrentWorkerID + "</workerid>" ;
		sXml += "<deviceid>" + sCurrentDeviceID + "</deviceid>" ;
		sXml += "<catid>" + sCurrentCatId + "</catid>" ;
		sXml += "<catidpw>" + sCurrentCatIdPw + "</catidpw>" ;
		sXml += "<storename>" + sCurrentStoreName + "</storename>" ;
		sXml += "<storebno>" + sCurrentStoreBno + "</storebno>" ;
		sXml += "<ordermoney>" + sCurrentOrderMoney + "</ordermoney>" ;
		sXml += "</setrequest>";
		final String sXmlFinal = sXml;

		return CompletableFuture.supplyAsync(()->
		{
			String sResult = "";
			try
			{
				// Waits up to 30 seconds; on timeout or failure sResult stays empty, so the check
				// below returns false.
				sResult = GlobalClass.TcpSendRecvCallManXmlAsync(sXmlFinal).get(30, TimeUnit.SECONDS);
			}
			catch (Exception exception)
			{
				;
			}

			if (sResult.indexOf("OK") < 0)
			{
				return false;
			}
			else
			{
				return true;
			}
		}, new MyExecutor()) ;
	}

	private void _RunPayModule()
	{
		String sPackageName = ((EditText)findViewById(R.id.cardtest_packagename)).getText().toString();
		String sActivity = ((EditText)findViewById(R.id.cardtest_activityname)).getText().toString();
		ToolsClass.RunOtherProgram(this, sPackageName, sActivity);
	}

	private CompletableFuture<Void> _PayStartAsync()
	{
		return CompletableFuture.runAsync(() ->
		{
			// join keeps this task open until the reply has been handled, so the future seen by
			// the click handler completes only after the pay module has launched or the error
			// message has been shown.
			_XmlSaveRequestAsync().thenAccept(result ->
			{
				if (result == true)
				{
					_RunPayModule() ;
					GlobalClass.MessageBoxAutoClose("결제를 시작합니다");
				}
				else
				{
					GlobalClass.MessageBoxAutoClose("XML 저장 실패") ;
				}
			}).join();
		}, new MyExecutor());
	}

	private void _InitButton()
	{
		((Button)findViewById(R.id.btnCardTestPayStart)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Disabling the button blocks repeated starts while a request is pending. It is
				// re-enabled through runOnUiThread because the completion may run off the UI
				// thread.
				v.setEnabled(false);
				(_PayStartAsync()).thenAccept(result ->
				{
					runOnUiThread(() ->
					{
						v.setEnabled(true);
					});
				});
			}
		});
	}

	private void _Init()
	{
		_InitButton() ;
		startService(new Intent(this, PersistentService.class));
	}
}
