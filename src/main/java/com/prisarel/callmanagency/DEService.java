/*
 * Runs a long-lived polling loop inside a foreground Android service. onStartCommand shows a
 * persistent notification, then starts a worker thread that calls handleStart. handleStart
 * repeatedly checks network and database reachability, reloads settings when static "need update"
 * flags in GlobalClass and DataClass ask for it, and runs partial or full data refreshes. Those
 * refreshes raise screen and map refresh flags for other code to act on. All coordination goes
 * through shared static fields, and the loop ends only when GlobalClass.bEndAsyncDe_Sync becomes
 * true, which onTaskRemoved sets.
 */
package com.prisarel.callmanagency;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.concurrent.TimeUnit;

public class DEService extends Service
{
	/**
	 * Notification id used only on the pre-Android-O path; the channel path in
	 * startMyOwnForeground posts under id 2 instead.
	 */
	private static final int ONGOING_NOTIFICATION = 1;

	/**
	 * Static, so it is shared by every instance. handleStart sets it on entry and clears it when
	 * its loop exits, and onDestroy also clears it. While it is true, onStartCommand starts no
	 * second worker thread and posts no new notification.
	 */
	private static boolean _bServiceRunningFlag = false;

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId)
	{
		// Cleared before the running check, so a start that arrives after a stop request leaves an
		// already running loop going, as long as that loop has not yet seen the request at the top
		// of its while.
		GlobalClass.bEndAsyncDe_Sync = false;

		if(_bServiceRunningFlag == true)
			return START_STICKY;

		_ShowNotifyIcon();

		final int startId_ = startId;
		// handleStart blocks for the life of the loop, so it runs on its own named thread rather
		// than on the thread that delivers onStartCommand.
		Thread workerThread = new Thread(new Runnable()
		{
			public void run()
			{
				handleStart(intent, startId_);
			}
		}, "DEService");

		workerThread.start();

		// START_STICKY asks the system to recreate the service if it kills the process, which
		// leads to a new onStartCommand and a new loop.
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Resetting the flag lets a later start launch the loop again. The worker thread itself
		// stops only when bEndAsyncDe_Sync turns true, not because of onDestroy.
		_bServiceRunningFlag = false;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent)
	{
		// The end flag is set before stopping, so the worker loop leaves at its next check of
		// bEndAsyncDe_Sync, and the connection wait loop leaves within about half a second.
		GlobalClass.bEndAsyncDe_Sync = true;

		stopSelf();

		GlobalClass.EndProgramClean(this);
	}

	/**
	 * Synchronized, and it rechecks both flags, so a worker thread that starts late or runs twice
	 * returns at once. After the loop it clears the running flag and tries stopSelf and then
	 * stopForeground. Each call is wrapped on its own, so a failure in the first does not skip the
	 * second.
	 */
	synchronized void handleStart(Intent intent, int iStartId)
	{
		if((_bServiceRunningFlag == true) || (GlobalClass.bEndAsyncDe_Sync == true))
			return;

		_bServiceRunningFlag = true;

		GlobalClass.LoginStatusLoad(this);

		if(GlobalClass.oApplicationContextStore == null)
			GlobalClass.oApplicationContextStore = getApplicationContext();

		DataClass.bDoneRefreshFlagAll = false;
		GlobalClass.bEndAsyncDe_Sync = false;
		// Starts at 3*60000+20000 = 200000 ms, already above the 150000 ms threshold checked near
		// the end of the loop. The first pass that gets there therefore reads the server delay
		// setting at once.
		int iCallCheckSystemDelayTimer = 1000 * 60 * 3 + 1000 * 20;
		int iCallCheckSystemDelayAddValue2 = 0;
		int iMultiRefreshTimer = 0;

		// Nonzero means the DB connection must be set up again before querying. It is raised
		// whenever polling is paused or the stored context was lost.
		int iNeedCallServerConnectFlag = 1;

		// Starts true, so the first pass is never treated as a reconnect.
		boolean bPrevNetworkConnected = true;

		// Adds up slept milliseconds. At 1800000 ms (30 minutes) it forces a full refresh and
		// starts counting again.
		long lRefreshCancelTimer = 0;

		while(GlobalClass.bEndAsyncDe_Sync == false)
		{
			// Per-pass sleep in ms. It is 150 at base, 550 for hours 17–21, and 250 for hours
			// 11–13, plus the server-provided extra. For example, hour 18 with an extra of 100
			// gives 650 ms.
			int iTimer = 150;

			int iCurNowTime = ToolsClass.GetDateHour();
			if((17 <= iCurNowTime) && (iCurNowTime <= 21))
				iTimer += 400;
			else if((11 <= iCurNowTime) && (iCurNowTime <= 13))
				iTimer += 100;

			iTimer += iCallCheckSystemDelayAddValue2;

			if(GlobalClass.oApplicationContextStore == null)
			{
				GlobalClass.oApplicationContextStore = getApplicationContext();
				iNeedCallServerConnectFlag = 1;
			}


			// Marking the connection as needed means that once the tracking flag turns nonzero,
			// the first active pass sets up the DB connection again.
			if(GlobalClass._iLastJobRecoveryModeTrackingFlag_ == 0)
			{ // 일반적인 경우는 그냥 sleep만 한다.
				ToolsClass.Sleep(iTimer);
				iNeedCallServerConnectFlag = 1;
				continue;
			}

			if(GlobalClass.sAgencyId.equals(""))
			{
				ToolsClass.Sleep(iTimer);
				iNeedCallServerConnectFlag = 1;
				continue;
			}

			// The password arrives asynchronously with a 15-second limit. A timeout or any other
			// exception shows the message and leaves the flag at 1, so the setup is retried on the
			// next pass.
			if(iNeedCallServerConnectFlag != 0)
			{
				try
				{
					DataClass.DbConnectionSetSync(GlobalClass.GetCallServerIp() + ":" + GlobalClass.GetCallServerPort(), GlobalClass.GetCallDbName(), GlobalClass.GetCallUserName(), GlobalClass.GetCallUserPwAsync().get(15, TimeUnit.SECONDS));

					iNeedCallServerConnectFlag = 0;
				}
				catch(Exception e)
				{
					GlobalClass.MessageBoxAutoClose("네트워크 연결 안됨. 종료후 다시 시작해 주십시오");

					iNeedCallServerConnectFlag = 1;
				}
			}

			// The connection counts as up only if the device reports network and
			// DbValidateConnection returns a positive value.
			boolean bConnectedFlag = GlobalClass.InfoGetNetworkConnectedExt();
			if(bConnectedFlag == true)
			{
				if(DBAsyncClass.DbValidateConnection() <= 0)
					bConnectedFlag = false;
			}

			// Normally 30000 ms, and 3000 ms after a lost connection. It is used only as the point
			// at which iMultiRefreshTimer is reset to zero.
			int iNextRefreshWaitTimer = 30000;
			if(bConnectedFlag == false)
			{
				iNextRefreshWaitTimer = 3000;


				// Waits until the DB answers. Each try shows a status message, sleeps 500 ms, and
				// keeps the heartbeat nonzero. It leaves on a stop request, or when "select 1"
				// returns "1"; success clears the message and forces a full refresh.
				while(true)
				{
					GlobalClass.sNewDEStatusMsgOverride = "네트워크 연결중";

					ToolsClass.Sleep(500);

					if(GlobalClass.iHeartBeat == 0)
						GlobalClass.iHeartBeat = 1;

					if(GlobalClass.bEndAsyncDe_Sync == true)
					{
						bConnectedFlag = false;
						_bServiceRunningFlag = false;

						break;
					}

					// With the device offline, each try costs 500 + 500 = 1000 ms.
					if(ToolsClass.InfoGetNetworkConncted(getApplicationContext()) == false)
					{
						ToolsClass.Sleep(500);
						continue;
					}

					boolean bDbConnectFlag = false;
					try
					{
						// A timeout, an exception, a null result (its equals call throws and is
						// caught), or any value other than "1" counts as not connected, and the
						// wait goes on.
						String sQResult2 = DBAsyncClass.GetOneValueAsync("select 1").get(15, TimeUnit.SECONDS);
						if(sQResult2.equals("1"))
							bDbConnectFlag = true;
					}
					catch(Exception e)
					{
						bDbConnectFlag = false;
					}

					if(bDbConnectFlag == false)
						continue;

					GlobalClass.sNewDEStatusMsgOverride = "";

					DataClass.bDoneRefreshFlagAll = false;

					iNextRefreshWaitTimer = 3000;
					break;
				}
			}


			// Each of these repeated checks drops the rest of the pass and restarts it without the
			// sleep near the end of the loop. When the link is down, the next pass's connection
			// wait loop provides the pacing.
			if(GlobalClass.InfoGetNetworkConnectedExt() == false)
				continue;


			// An empty flag means the one-time settings batch has not succeeded. It is set to "1"
			// up front and reset to "" on any exception, so the whole batch is retried on a later
			// pass.
			if(DataClass.sDoneUpdateEtcSettingFlag.equals("") == true)
			{
				try
				{
					DataClass.sDoneUpdateEtcSettingFlag = "1";

					DataClass.bNeedUpdateCallViewDelayRequestFlag = true;

					GlobalClass.UpdateAgencyRemainMoney2Async();

					GlobalClass.sAgencyTitle = DataClass.AgencyGetTitleAsync(GlobalClass.sAgencyName).get(20, TimeUnit.SECONDS);

					GlobalClass.GetSetShowAgencyRemainMoneyFlag(); // 1회...
					GlobalClass.GetSetCompletedCallViewFlag();
					GlobalClass.GetSetPosWaitViewFlag();
					GlobalClass.GetServerName();

					GlobalClass.GetSetChongpanJisaCenterAdminFlagSync();

					GlobalClass.bUpdate2CheckNeededFlag_ = true;
					GlobalClass.UpdateUseMinusTimeCounter(); // 1회

					GlobalClass.UpdateAgencyGpsCoordAsync();
				}
				catch(Exception e)
				{
					DataClass.sDoneUpdateEtcSettingFlag = "";
				}
			}


			// Each "need update" block follows the same rule: clear the flag, fetch with a
			// timeout, and set the flag again in the catch so the fetch is retried next pass. A
			// changed value requests a refresh.
			if(DataClass.bNeedUpdateWaitCallRightFlag == true)
			{
				DataClass.bNeedUpdateWaitCallRightFlag = false;

				try
				{
					GlobalClass.GetSetWaitCallRightAsync().get(60, TimeUnit.SECONDS);

					DataClass.bDoneRefreshFlagAll = false;
				}
				catch(Exception e)
				{
					DataClass.bNeedUpdateWaitCallRightFlag = true;
				}
			}


			if(GlobalClass.InfoGetNetworkConnectedExt() == false)
				continue;


			if(GlobalClass.bNeedUpdateShowWaitAssignCallCountFlag == true)
			{
				GlobalClass.bNeedUpdateShowWaitAssignCallCountFlag = false;

				// The old value is kept for comparison. If the fetch fails, the global keeps its
				// old value, no change is seen, and no refresh is requested. A real change asks
				// only for the registration refresh.
				int iPrevShowCountFlag = GlobalClass.iShowWaitAssignCallCountFlag;

				try
				{
					GlobalClass.iShowWaitAssignCallCountFlag = DataClass.CheckWaitAssignCallCountShowModeAsync(GlobalClass.sAgencyName).get(20, TimeUnit.SECONDS);
				}
				catch(Exception e)
				{ // 에러맞남.. 다음기회에 처리된다..
					GlobalClass.bNeedUpdateShowWaitAssignCallCountFlag = true;
				}

				if(GlobalClass.iShowWaitAssignCallCountFlag != iPrevShowCountFlag)
					DataClass.bNeedRefreshFlagReg = true;
			}



			if(GlobalClass.bNeedUpdateWorkerViewAllFlag == true)
			{
				GlobalClass.bNeedUpdateWorkerViewAllFlag = false;

				boolean bPrevWorkerViewAllFlag = GlobalClass.bWorkerViewAllFlag;

				try
				{
					GlobalClass.bWorkerViewAllFlag = DataClass.GetWorkerViewAllFlagAsync(GlobalClass.sAgencyName).get(10, TimeUnit.SECONDS);
				}
				catch(Exception e)
				{
					GlobalClass.bNeedUpdateWorkerViewAllFlag = true;
				}

				if(GlobalClass.bWorkerViewAllFlag != bPrevWorkerViewAllFlag)
					DataClass.bDoneRefreshFlagAll = false;

			}


			if(GlobalClass.bNeedUpdateAgencyForceModeAndRejectableFlag == true)
			{
				GlobalClass.bNeedUpdateAgencyForceModeAndRejectableFlag = false;

				boolean bPrevAgencyForceModeFlag = GlobalClass.bAgencyForceModeFlag_;

				try
				{
					GlobalClass.bAgencyForceModeFlag_ = DataClass.CheckAgencyForceModeAsync(GlobalClass.sAgencyName).get(20, TimeUnit.SECONDS);

					if(GlobalClass.bAgencyForceModeFlag_ != bPrevAgencyForceModeFlag)
						DataClass.bDoneRefreshFlagAll = false;


					// Reached only after the force-mode fetch succeeds. A failure in either fetch
					// re-raises one shared flag, so both values are fetched again next pass.
					boolean bPrevAgencyAssignWorkerRejectableFlag = GlobalClass.bAgencyAssignWorkerRejectableFlag;

					GlobalClass.bAgencyAssignWorkerRejectableFlag = DataClass.CheckAgencyAssignRejectableAsync(GlobalClass.sAgencyName).get(15, TimeUnit.SECONDS);
					if(GlobalClass.bAgencyAssignWorkerRejectableFlag != bPrevAgencyAssignWorkerRejectableFlag)
						DataClass.bDoneRefreshFlagAll = false;
				}
				catch(Exception e)
				{
					GlobalClass.bNeedUpdateAgencyForceModeAndRejectableFlag = true;
				}
			}


			if(GlobalClass.bNeedUpdateCallGetPrioritySetting == true)
			{
				GlobalClass.bNeedUpdateCallGetPrioritySetting = false;

				try
				{
					GlobalClass.SetCallGetPriorityVariablesAsync(GlobalClass.sAgencyName).get(30, TimeUnit.SECONDS);
				}
				catch(Exception e)
				{
					GlobalClass.bNeedUpdateCallGetPrioritySetting = true;
				}
			}


			if(GlobalClass.InfoGetNetworkConnectedExt() == false)
				continue;


			if(DataClass.bNeedUpdateOtherAgencyMarkShowFlag == true)
			{
				DataClass.bNeedUpdateOtherAgencyMarkShowFlag = false;

				// The flag is cleared before an async call whose result is not awaited here, so a
				// failure of that call does not cause a retry from this loop.
				DataClass.GetSetOtherAgencyMarkShowFlagAsync(GlobalClass.sUserGroup);
			}


			if(DataClass.bNeedUpdateCustomerMoneyWorkerToStoreAutoInputFlag == true)
			{
				DataClass.GetSetCustomerMoneyWorkerToStoreAutoInputFlag(GlobalClass.sUserGroup);

				DataClass.bNeedUpdateCustomerMoneyWorkerToStoreAutoInputFlag = false;
			}


			if(DataClass.bNeedUpdateShowOrderOldFirstOnlyRemainTimeOrderFlag == true)
			{
				DataClass.bNeedUpdateShowOrderOldFirstOnlyRemainTimeOrderFlag = false;

				boolean bPrevShowOrderRemainTimeOrderFlag = GlobalClass.bShowOrderRemainTimeOrderFlag_;

				GlobalClass.bShowOrderRemainTimeOrderFlag_ = DataClass.GetAgencyOrderRemainTimeOrderFlag(GlobalClass.sUserGroup);

				if(bPrevShowOrderRemainTimeOrderFlag != GlobalClass.bShowOrderRemainTimeOrderFlag_)
					DataClass.bDoneRefreshFlagAll = false;
			}


			if(GlobalClass.InfoGetNetworkConnectedExt() == false)
				continue;


			if(DataClass.bNeedUpdateChatMessageFlag == true)
			{
				DataClass.bNeedUpdateChatMessageFlag = false;

				int iUnreadCount = 0;
				try
				{
					// The empty-string argument is passed as is. The result is awaited for at most
					// 15 seconds.
					iUnreadCount = ChatToolsClass.ChatCheckMyUnreadMessageCountAsync("").get(15, TimeUnit.SECONDS);
				}
				catch(Exception e)
				{
					// A failed count keeps the stored count, and the check is retried.
					iUnreadCount = DataClass.iChatMessageUnreadCount;

					DataClass.bNeedUpdateChatMessageFlag = true;
				}

				if(DataClass.iChatMessageUnreadCount != iUnreadCount)
				{
					// The sound fires only when the count increases.
					if(iUnreadCount > DataClass.iChatMessageUnreadCount)
					{ // 메시지가 증가 했다면... ding dong음을 나게하자...
						DataClass.iDingDongSound = 1;
						DataClass.bChatMessageDingDongFlag = true;
					}
				}

				// The count is stored, and the screen and map refreshes are requested even when
				// the count did not change.
				DataClass.iChatMessageUnreadCount = iUnreadCount;

				DataClass.bNeedScreenRefreshFlag = true;
				DataClass.bNeedViewMapRefreshFlag = true;
			}



			if(DataClass.bNeedUpdateCallViewDelayRequestFlag == true)
			{
				DataClass.bNeedUpdateCallViewDelayRequestFlag = false;

				GlobalClass.CheckSetSyncAgencyAppViewDelayWithWorkerAppAsync();
			}



			if(DataClass.bNeedUpdateAgencyViewOtherAgencyCallDisabledFlag_ == true)
			{
				DataClass.bNeedUpdateAgencyViewOtherAgencyCallDisabledFlag_ = false;

				GlobalClass.CheckSetAgencyViewOtherAgencyCallDisabledFlag();

				DataClass.bDoneRefreshFlagAll = false;
			}


			if(DataClass.bNeedUpdateAgencySharingViewDelayRequestFlag_ == true)
			{
				DataClass.CheckSetAgencySharingShowDelay_(GlobalClass.sUserGroup);

				DataClass.bNeedUpdateAgencySharingViewDelayRequestFlag_ = false;
			}


			if(GlobalClass.InfoGetNetworkConnectedExt() == false)
				continue;


			// A false bDoneRefreshFlagAll is the shared request for a full refresh. Here it is
			// turned into both partial refreshes, and any code that clears it triggers this path
			// on the next connected pass.
			if(DataClass.bDoneRefreshFlagAll == false)
			{
				DataClass.bDoneRefreshFlagAll = true;

				DataClass.bNeedRefreshFlagReg = true;
				DataClass.bNeedRefreshFlagIngEnd = true;
			}



			// A positive tick value is a scheduled refresh time compared against GetDateLongNow.
			// Zero or a negative value means nothing is scheduled.
			if((0 < DataClass.lNextRefreshOrderTicks_) && (DataClass.lNextRefreshOrderTicks_ <= ToolsClass.GetDateLongNow()))
				DataClass.bNeedRefreshFlagReg = true;


			if(GlobalClass.InfoGetNetworkConnectedExt() == false)
				continue;



			if(DataClass.bNeedRefreshFlagReg == true)
			{
				DataClass.bNeedRefreshFlagReg = false;

				// A true result means the registration data changed. That raises the registration
				// screen flag and the map flag and resets iMultiRefreshTimer.
				boolean bDataChangedFlag = DataClass.PartRefreshDataReg();

				if(bDataChangedFlag == true)
				{
					DataClass.bNeedScreenRefreshFlagReg = true;
					DataClass.bNeedViewMapRefreshFlag = true;

					iMultiRefreshTimer = 0;
				}
			}// 최신 등록정보 가져오기 부분 종료...


			if(GlobalClass.InfoGetNetworkConnectedExt() == false)
				continue;



			if(DataClass.bDoneFullRefreshFlag == false)
			{ // app restart후 처음 한번만 진행한다.
				// Both done flags are set before the call, and both partial requests are cleared
				// so the full refresh takes their place in this pass. The full refresh is
				// attempted once whatever it returns.
				DataClass.bDoneFullRefreshFlag = true;
				DataClass.bDoneRefreshFlagAll = true;

				DataClass.bNeedRefreshFlagReg = false;
				DataClass.bNeedRefreshFlagIngEnd = false;

				boolean bDataChangedFlag = DataClass.FullRefreshData();

				if(bDataChangedFlag == true)
				{
					DataClass.bNeedScreenRefreshFlag = true;
					DataClass.bNeedViewMapRefreshFlag = true;
				}
			}

			if(GlobalClass.InfoGetNetworkConnectedExt() == false)
				continue;



			if(DataClass.bNeedRefreshFlagIngEnd == true)
			{
				DataClass.bNeedRefreshFlagIngEnd = false;

				boolean bDataChangedFlag = DataClass.PartRefreshDataIngEnd();

				if(bDataChangedFlag == true)
				{
					GlobalClass.UpdateAgencyRemainMoney2Async();

					DataClass.bNeedScreenRefreshFlagIngEnd = true;
					DataClass.bNeedViewMapRefreshFlag = true;

					iMultiRefreshTimer = 0;
				}

				// Restarting here skips loading unloaded items and the sleep, so those run only on
				// passes with no pending in-progress or ended refresh.
				continue;
			}



			if(GlobalClass.InfoGetNetworkConnectedExt() == false)
				continue;



			// 추가 회수 요청 명령이 있는지 체크한다....
			if(DataClass.LoadUnloadedCallItemOne() == false)
			{ // 추가분 回收요청 sync call명령을 실행할 명령이 없으면 다시 call detail 정보를 갱신한다.
				// Reached only when LoadUnloadedCallItemOne returns false. A true result restarts
				// the pass at once, so pending items load one per pass with no sleep until none
				// remain.
				if(GlobalClass.bNeedScreenRefreshIngEndWhenCachedFilledFlag == true)
				{
					GlobalClass.bNeedScreenRefreshIngEndWhenCachedFilledFlag = false;

					DataClass.bNeedScreenRefreshFlag = true;
					DataClass.bNeedViewMapRefreshFlag = true;
				}
			}
			else
				continue;


			if(GlobalClass.InfoGetNetworkConnectedExt() == false)
				continue;


			ToolsClass.Sleep(iTimer);
			// Both timers count only the time slept here, not time spent in queries or in the
			// connection wait.
			iMultiRefreshTimer += iTimer;
			lRefreshCancelTimer += iTimer;

			// 600 * 1000 * 3 = 1800000 ms. With a 150 ms sleep, that is about 12000 sleeping
			// passes.
			if((600 * 1000 * 3) <= lRefreshCancelTimer)
			{ // 30분마다 전체 refresh한다.
				lRefreshCancelTimer = 0;

				DataClass.bDoneRefreshFlagAll = false;
				iMultiRefreshTimer = 0;
			}


			// Reset once it reaches 30000 ms, or 3000 ms after a lost connection. A data change
			// also resets it to zero.
			if(iNextRefreshWaitTimer <= iMultiRefreshTimer)
			{
				iMultiRefreshTimer = 0;
			}


			if((bPrevNetworkConnected == false) && (bConnectedFlag == true))
			{ // 네트워크가 다시 연결되면 전체 refresh하고 지연 검사 타이머를 초기화한다.
				DataClass.bDoneRefreshFlagAll = false; // 전체 refresh by force creation
				iCallCheckSystemDelayTimer = 0;
			}
			// The threshold 60 * 1000 * 2.5 = 150000 ms is compared as a double. After a reconnect
			// sets the timer to 0, the delay setting is next read only after another 150000 ms of
			// sleep.
			iCallCheckSystemDelayTimer += iTimer;
			if((60 * 1000 * 2.5) <= iCallCheckSystemDelayTimer)
			{ // 2분30초주기로 실행 체크한다.
				iCallCheckSystemDelayTimer = 0;

				String sCallCheckSystemDelay = DataClass.GetCallCheckSystemDelay();
				// Reads the extra sleep from the XML setting string, defaulting to "0". It is
				// added to iTimer from the next pass on.
				iCallCheckSystemDelayAddValue2 = ToolsClass.ToInt(ToolsClass.XmlGetValue(sCallCheckSystemDelay, "앱검사기본지연추가", "0"));

				int iCallCheckSystemDelayAddValue1 = ToolsClass.ToInt(ToolsClass.XmlGetValue(sCallCheckSystemDelay, "앱검사갱신후지연추가", "0"));
			}


			// The heartbeat is raised to 1 whenever it reads 0, both here at the end of a full
			// pass and inside the connection wait.
			if(GlobalClass.iHeartBeat == 0)
				GlobalClass.iHeartBeat = 1;


			// Remembers this pass's state, so a change from false to true is seen as a reconnect
			// on the next full pass.
			bPrevNetworkConnected = bConnectedFlag;
		}

		_bServiceRunningFlag = false;

		try
		{
			stopSelf();
		}
		catch(Exception e)
		{
		}

		try
		{
			stopForeground(true);
		}
		catch(Exception e)
		{
		}

		_bServiceRunningFlag = false;
	}


	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means clients cannot bind; the service runs only as a started service.
		return null;
	}


	@TargetApi(Build.VERSION_CODES.O)
	private void startMyOwnForeground()
	{
		// Android O and later need a notification channel before startForeground. The channel is
		// created with IMPORTANCE_NONE under the package name. If the NotificationManager is null,
		// the method returns without calling startForeground.
		String NOTIFICATION_CHANNEL_ID = GlobalClass.GetAppPackageName(this);  //Channel 이름은 package명과 동일하게 한다.
		String channelName = "Persistent Service";

		NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
		chan.setLightColor(Color.BLUE);
		chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
		NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		if(manager == null)
			return;

		manager.createNotificationChannel(chan);

		Intent intent_ = getPackageManager().getLaunchIntentForPackage(getPackageName()).setPackage(null).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Android 12 (API 31) and later require PendingIntents to declare mutability, hence
		// FLAG_IMMUTABLE there. The intent reopens the app's launcher activity, resetting the task
		// if needed.
		PendingIntent pendingIntent = (android.os.Build.VERSION.SDK_INT >= 31) ? PendingIntent.getActivity(this, 0, intent_, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(this, 0, intent_, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
		Notification notification = notificationBuilder
			.setOngoing(true)
			.setContentIntent(pendingIntent)
			.setSmallIcon(GCMGlobalClass.GetNotificationIconResource())
			.setContentTitle("대리점 실행중")
			.setPriority(NotificationCompat.PRIORITY_HIGH)
			.setCategory(Notification.CATEGORY_SERVICE)
			.build();
		startForeground(2, notification);
	}

	private void _ShowNotifyIcon()
	{
		// Chooses the channel-based notification on Android O and later. Older versions use a
		// builder without a channel and post under ONGOING_NOTIFICATION.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			startMyOwnForeground();
			return;
		}

		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName()).setPackage(null).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent pendingIntent = (android.os.Build.VERSION.SDK_INT >= 31) ? PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new NotificationCompat.Builder(this)
			.setOngoing(true)
			.setContentIntent(pendingIntent)
			.setSmallIcon(GCMGlobalClass.GetNotificationIconResource())
			.setContentTitle("대리점 실행중")
			.build();
		startForeground(ONGOING_NOTIFICATION, notification);
	}
}
