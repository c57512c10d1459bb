/*
 * Static helpers for GCM push: registering and unregistering the device token with the app's
 * server, sending a push message through the GCM Sender, and the matching GCMRegistrar calls. The
 * async methods run on a new MyExecutor and wait up to 30 seconds for each server job. They yield
 * false, or just return, when that job fails, throws or times out.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gcm.server.Message;
import com.google.android.gcm.server.Sender;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class GCMGlobalClass 
{
	public static int _iNotificationBarIcon = R.drawable.callman;
	
	public static String _sNotificationAppTitleName = "대리점";
	
	private static boolean _bGcmInform = false;
	
	/**
	 * Always replaces the stored icon with flc_agency before returning it.
	 */
	public static int GetNotificationIconResource()
	{
		_iNotificationBarIcon = R.drawable.flc_agency;

		return _iNotificationBarIcon;
	}
	
	/**
	 * Calls the three-argument overload with register=true and waits up to 30 seconds. A timeout
	 * or any exception gives false.
	 */
	public static CompletableFuture<Boolean> RegisterToOurServerAsync(Context ctx, String regId)
	{
		return CompletableFuture.supplyAsync( () -> {
			try {
				return RegisterToOurServerAsync( ctx, regId, true ).get( 30, TimeUnit.SECONDS );
			} catch(Exception e) {
				return false;
			}
		}, new MyExecutor() );		
	}
	
	public static CompletableFuture<Boolean> RegisterToOurServerAsync(Context ctx, final String regId, boolean register)
	{
		return CompletableFuture.supplyAsync( () -> {
			try {
				if( GlobalClass.ServerJob_PushRegisterAsync(regId).get( 30, TimeUnit.SECONDS ) == false ) return false;
			} catch(Exception e) {
				return false;
			}
			// The registered-on-server flag is set only after the server job succeeded and only
			// when register is true.
			if (register) GCMRegistrar.setRegisteredOnServer(ctx, true);
			return true;
		}, new MyExecutor() );
	}	
	
	public static CompletableFuture<Void> UnregisterFromOurServerAsync(Context ctx, final String regId) {
		return CompletableFuture.runAsync( () -> {
			try {				
				if( GlobalClass.ServerJob_PushUnregisterAsync(regId).get(30, TimeUnit.SECONDS) == false ) return;
			} catch(Exception e) {
				return;
			}
			// The flag is cleared only after the server confirms the unregister.
			GCMRegistrar.setRegisteredOnServer(ctx, false);
		}, new MyExecutor() );
	}

	public static String _sGCMApiKey = "YOUR_GCM_API_KEY";
	
	public static String _sGCMSenderId = "YOUR_GCM_SENDER_ID";
	
	/**
	 * The send retries up to 3 times. An IOException yields false.
	 */
	public static boolean GCMPushSend(String sTokenID, String sMessageValue)
	{
		Sender sender = new Sender( _sGCMApiKey );

        // timeToLive is in seconds, so 1800 keeps an undelivered message for 30 minutes. The
        // payload sits under the key "message".
        Message message = new Message.Builder()
		.delayWhileIdle(false)		// true : 디바이스 로그인 시점에 메세지 전송, false : 디바이스가 개방된 것이 감지되면 바로 전송.
		.timeToLive(1800)			// 메세지 유지 기간
		.addData("message", sMessageValue)
		.build();
		
		try {
			sender.send(message,sTokenID,3);
		} catch(IOException e) {
			return false;
		}
		return true;
	}
	
	// 푸시서비스에 장비 등록
	public static void GCMRegister(Activity activity)
	{
		GCMRegistrar.register(activity, _sGCMSenderId);
		// The allowed flag is stored as "1" right after the registration request is made, without
		// waiting for its result.
		ToolsClass.SharedPreferencesSet(activity,"GCMGlobalClassPushAllowedFlag","1");
	}
	
	// 기 등록된 장비 등록 해제
	public static void GCMUnregister(String sTokenId,Activity activity)
	{
		GlobalClass.ServerJob_PushUnregisterAsync(sTokenId);
		GCMRegistrar.unregister(activity);
		ToolsClass.SharedPreferencesSet(activity,"GCMGlobalClassPushAllowedFlag","0");
	}
	
    // 푸시 초기화 필요 플래그만 해제한다.
	public static CompletableFuture<Boolean> CheckAndRegAsync(final Activity activity)
	{
		// Performs no registration; it only clears bGCMInitNeeded and completes with true.
		return CompletableFuture.supplyAsync( () ->{
			GlobalClass.bGCMInitNeeded = false;
			return true;
		}, new MyExecutor() );
	}
	
	private static AsyncTask<Void, Void, Void> mRegisterTask;

}
