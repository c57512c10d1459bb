package com.prisarel.callmanagency;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class ToolsClass {
	public static boolean WebViewLoadUrl_Internal_loadingFinished = false;
	public static String WebViewLoadUrl_Internal_html = "";

	// ################################################
	public static boolean _bTTSInitedFlag = false;
	public static TextToSpeech _TTS = null;
	
	/**
	 * Speaks only when the phone state string is "IDLE" or "UNKNOWN", so announcements never play
	 * during a ringing or active call.
	 */
	public static void TTSPlayAsyncFlushWithCallStateCheck(String s,final double TTSSpeed,Context _ctx)
	{
		String s2=InfoGetPhoneState(_ctx);
		if(s2.equals("IDLE")==false) { if(s2.equals("UNKNOWN")==false) { return; } }
		TTSPlayAsyncFlush(s,TTSSpeed);	
	}
	public static void TTSPlaySilence(long time)
	{
		// Silence is queued with QUEUE_ADD, so it plays after any speech already queued.
		if(_bTTSInitedFlag==false) { return; }
		if(_TTS==null) { return; }
		try
		{
			_TTS.playSilence(time, TextToSpeech.QUEUE_ADD, null);
		}
		catch(Exception ee)
		{
		}
	}
	public static void TTSPlayAsync(final String s,final int _TTSPlayMultiStream)
	{
		TTSPlayAsync(s,_TTSPlayMultiStream,1.0);
	}
	public static void TTSPlayAsync(final String s,final int _TTSPlayMultiStream,final double TTSSpeed)
	{
		if(_bTTSInitedFlag==false) { return; }
		if(_TTS==null) { return; }
		String s2="";
		String s3="`";
		String s4="~";
		String s5="(G)";
		String s6="|";
		String s7="*";
		String s8="☎";
		String s9="전화";
		String s10="☏";
		String s11="전화";
		String s12="-> 요금이";
		String s13="요금이";
		String s14="->";
		String s15="에서";
		String s16="(";
		String s17=" ";
		String s18=")";
		String s19=" ";
		String s20="[";
		String s21=" ";
		String s22="]";
		String s23=" ";
		String text=s;
		// The newline becomes the split marker, so this replacement must come before the split.
		// Replacing "-> 요금이" before "->" keeps the longer match from being broken up.
		text=text.replace("\n",s3);
		text=text.replace(s4,s15);
		text=text.replace(s5,s2);
		text=text.replace(s6,s17);
		text=text.replace(s7,s2);
		text=text.replace(s8,s9);
		text=text.replace(s10,s11);
		text=text.replace(s12,s13);
		text=text.replace(s14,s15);
		text=text.replace(s16,s17);
		text=text.replace(s18,s19);
		text=text.replace(s20,s21);
		text=text.replace(s22,s23);

		text=_TTS_CleanCharater(text);
		// a line break splits the text into two utterances with a short pause between them
		int no=text.indexOf(s3);
		try
		{
		// The first part keeps the caller's queue mode. The rest is queued with QUEUE_ADD so it
		// follows, and any further markers split it again recursively.
		if(no>=0)
		{
			String left = substring(text,0,no);
			String right= substring(text,no+1);
			TTSPlayAsync(left,_TTSPlayMultiStream,TTSSpeed);
			TTSPlaySilence(10);
			TTSPlayAsync(right,TextToSpeech.QUEUE_ADD ,TTSSpeed);
			return;
		}
		Locale locSpanish = Locale.KOREA;
		_TTS.setLanguage(locSpanish);
		// Inside 0.9–1.1 the rate is not set, so whatever rate an earlier call set stays in
		// effect.
		if((0.9<TTSSpeed) && (TTSSpeed<1.1))
		{
		}
		else
		{
			_TTS.setSpeechRate((float)TTSSpeed);
			_TTS.setPitch((float)1);
		}
		_TTS.speak(text, _TTSPlayMultiStream , null);
		}
		catch(Exception ee)
		{
		}
	}

	public static boolean TTSIsPlaying()
	{
		boolean RETURN=false;
		try
		{
		if(_TTS==null) { return RETURN; }
		RETURN=_TTS.isSpeaking();
		}
		catch(Exception ee)
		{
			
		}		
		return RETURN;
	}
	/**
	 * Blocks the caller: waits up to 1000 × 10 ms = 10 s for speech to start, then up to 3000 × 10
	 * ms = 30 s for it to finish.
	 */
	public static void TTSPlaySync(final String s)
	{
		TTSPlayAsync(s);
		int cnt=0;
		while(cnt<1000)
		{
			if(ToolsClass.TTSIsPlaying()) { break; }
			Sleep(10);
			cnt=cnt+1;
		}
		cnt=0;
		while(cnt<3000)
		{
			if(ToolsClass.TTSIsPlaying()==false) { break; }
			Sleep(10);
			cnt=cnt+1;
		}
	}
	
	public static void NotificationIconRemove(Context _ctx)
	{
		
		NotificationManager nManager = (NotificationManager) _ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels every notification this app has posted.
		nManager.cancelAll();		
	}
	
	public static void ThreadPolicyAllowMainThreadNetwork()
	{
		// permitAll lifts StrictMode checks only for the calling thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}
	public static void MemoryFreeGarbageCollector()
	{
		System.gc();
		Runtime.getRuntime().gc();		
	}
	/**
	 * Clears listeners, drawables and tags through the whole view tree, then asks for garbage
	 * collection.
	 */
	public static void MemoryFreeAtOnDestory(Activity oThis)
	{
		View view = oThis.getWindow().getDecorView();
		MemoryFreeAtOnDestory(view);
	}
	public static void MemoryFreeAtOnDestory(View v)
	{
		if (v != null)
		{
			try
			{
				unbindViewReferences(v);
				if (v instanceof ViewGroup)
				{
					unbindViewGroupReferences((ViewGroup) v);
				}
			}
			catch (Exception ignore) { }
		}
	    MemoryFreeGarbageCollector();
	}
	/**
	 * Children are unbound recursively before removeAllViews, while they can still be reached
	 * through getChildAt.
	 */
	private static void unbindViewGroupReferences(ViewGroup viewGroup)
	{
		int nrOfChildren = viewGroup.getChildCount();
	    for (int i = 0; i < nrOfChildren; i++)
		{
	    	View view = viewGroup.getChildAt(i);
	        unbindViewReferences(view);
	        if (view instanceof ViewGroup)
			{
	        	unbindViewGroupReferences((ViewGroup) view);
	        }
	    }
	    try
		{
	        viewGroup.removeAllViews();
	    }
		catch (Exception ignore) { }
	}
	private static void unbindViewReferences(View view)
	{
	    try
		{
	        view.setOnClickListener(null);
	    }
		catch (Exception ignore) { }
	    try
		{
	        view.setOnCreateContextMenuListener(null);
	    }
		catch (Exception ignore) { }
	    try
		{
	        view.setOnFocusChangeListener(null);
	    }
		catch (Exception ignore) { }
	    try
		{
	        view.setOnKeyListener(null);
	    }
		catch (Exception ignore) { }
	    try
		{
	        view.setOnLongClickListener(null);
	    }
		catch (Exception ignore) { }
	    try
		{
	        view.setOnClickListener(null);
	    }
		catch (Exception ignore) { }
	    try
		{
	        view.setTouchDelegate(null);
	    }
		catch (Exception ignore) { }
	    Drawable d = view.getBackground();
	    if (d != null)
		{
	        // Clearing the callback detaches the drawable from the view so it no longer holds a
	        // reference to it.
	        try { d.setCallback(null); } catch (Exception ignore) { }
	        try {
	            if (d instanceof BitmapDrawable)
				{
	                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
	                view.setBackgroundDrawable(null);
	                if (bitmap != null)
					{
	                    bitmap.isRecycled();
	                }
	            }
	        }
			catch (Exception ignore) { }
	        view.setBackgroundDrawable(null);
	    }
	    if (view instanceof ImageView)
		{
	        ImageView iv = (ImageView) view;
	        d = iv.getDrawable();
	        if (d != null)
			{
	            d.setCallback(null);
	        }
	        iv.setImageDrawable(null);
	    }
		else if (view instanceof WebView)
		{
	        WebView wv = (WebView) view;
	        wv.destroyDrawingCache();
	        // A WebView is destroyed here, so it cannot be used after this call.
	        wv.destroy();
	    }
	    try
		{
	        view.setBackgroundDrawable(null);
	    }
		catch (Exception ignore) { }
	    try { view.setAnimation(null); }
		catch (Exception ignore) { }
	    try { view.setContentDescription(null); }
		catch (Exception ignore) { }
	    try { view.setTag(null); }
		catch (Exception ignore) { }
	}

	public static void CallDial(Activity oThis,String phonenumber)
	{
		Uri nuri = Uri.parse("tel:" + phonenumber);
		// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
		Intent myintent=new Intent(Intent.ACTION_CALL,nuri);
		oThis.startActivity(myintent);	
		return;		
	}

	public static void CallDialShowDialScreenOnly(final Activity oThis, final String PhoneNum) {
		if(((oThis==null)==false) && (oThis.isFinishing()==false)) {
			oThis.runOnUiThread(new Runnable() {
				public void run() {
					try {
						// ACTION_DIAL only opens the dialer with the number filled in and needs no
						// permission.
						oThis.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PhoneNum)));
					} catch(Exception e) { }
				}
			});
		}
	}
	
	public static void SmsSend(String PhoneNum,String BodyText)
	{
		try
		{
		// No sent or delivery intents are passed and errors are swallowed, so the caller never
		// learns whether the message went out.
		SmsManager _smsSender=SmsManager.getDefault();
		_smsSender.sendTextMessage(PhoneNum,null,BodyText,null,null);	
		}catch(Exception e) { }
	}
	
	public static void SmsSendPopup(Activity oThis, String PhoneNum,String BodyText)
	{
		try 
		{
			String _phone_num = "";
			String _smsbody = "";
			// Dashes are removed from the number, and the body is prefilled through the "sms_body"
			// extra.
			_phone_num = PhoneNum.replace("-","");
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + _phone_num));
			_smsbody = BodyText;
			sendIntent.putExtra("sms_body", _smsbody);
			oThis.startActivity(sendIntent);
		}
		catch (Exception ignore)
		{
		}
	}

	public static void KeypadFocusShow(final Activity _oThis,final EditText _et)
	{
		// The try covers only the posting; an exception inside the delayed runnable is not caught
		// here.
		try {
			_et.postDelayed(new Runnable()
			{ 
				public void run()
				{
					_et.requestFocus(); 
					_oThis.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					InputMethodManager imm = (InputMethodManager)_oThis.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(_et,0);				
				} 
			},300);		
		}
		catch(Exception ee) {}
	}
	public static void KeypadFocusShow(Activity oThis,int _etViewId)
	{
		try {
			EditText et = (EditText) oThis.findViewById(_etViewId);
			KeypadFocusShow(oThis,et);
		}
		catch(Exception ee) {}
	} 	
	
	private static ScrollView _ScrollViewFullScrollDownStore = null;
	/**
	 * Only the view from the most recent call is scrolled. The first posted runnable to run clears
	 * the field, so any later runnable does nothing.
	 */
	public static void ScrollViewFullScrollDown(final ScrollView oThis)
	{
		_ScrollViewFullScrollDownStore = oThis;
		oThis.post
		(
			new Runnable() 
			{ 
				@Override
				public void run() 
				{
					if(_ScrollViewFullScrollDownStore==null) { return; }
					try 
					{					
					   _ScrollViewFullScrollDownStore.fullScroll(ScrollView.FOCUS_DOWN);
				    } 
					catch(Exception e2) {  }
					_ScrollViewFullScrollDownStore = null;
				} 
			} 
		); 
	}

	private static Activity _oThisKeypadHide = null;
	private static EditText _etKeypadHide = null;
	/**
	 * Hides the keyboard 300 ms later on the UI thread through onPostExecute. The shared fields
	 * hold the latest call's activity and field, so overlapping calls all act on the last one.
	 */
	public static void KeypadHide(Activity oThis,EditText _et,final View _view)
	{
		_oThisKeypadHide = oThis;
		_etKeypadHide = _et;
		AsyncTask<Void,Void,Void> thread = new AsyncTask<Void,Void,Void>()
		{
			protected Void doInBackground(Void... unVoid)
			{
				Sleep(300);
				return null;
			}
			protected void onPostExecute(Void unused)
			{
				 try { 
					 ((InputMethodManager)_oThisKeypadHide.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(_etKeypadHide.getWindowToken(),0); 
					 // The optional view is hidden only after the keyboard hide call.
					 if(_view==null) {  }
					 else { _view.setVisibility(View.GONE); }
				 } catch(Exception e) { } 
				 _oThisKeypadHide=null;
				 _etKeypadHide=null;
			}
		};
		thread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}
	public static void KeypadHide(Activity oThis,EditText _et)
	{
		KeypadHide(oThis,_et,null);
	}
	public static void KeypadHide(Activity oThis)
	{
		 oThis.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	public static void KeypadScrollTypeAdjustPan(Activity oThis)
	{
		 oThis.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
	public static void KeypadScrollTypeAdjustResize(Activity oThis)
	{
		 oThis.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	public static void KeypadHide(Activity oThis,int _etViewId,View _view)
	{
		_oThisKeypadHide = oThis;				
		_etKeypadHide = (EditText)(oThis.findViewById(_etViewId));
		KeypadHide(oThis,_etKeypadHide,_view);
	}
	public static void KeypadHide(Activity oThis,int _etViewId)
	{
		KeypadHide(oThis,_etViewId,null);
	}
	public static void RaiseTouchEventUp(int x,int y,View _view)
	{
		// Only an ACTION_UP event is sent, with no matching DOWN. Its event time is the down time
		// plus 100 ms.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis()+100,MotionEvent.ACTION_UP,x,y,0);
		try { _view.dispatchTouchEvent(event); } catch(Exception ee) { }
	}
	
	public static double MapGetDistance(double StartLat,double StartLng,double GoalLat,double GoalLng)
	{
		double RETURN;
		RETURN = 0;
		// Any coordinate at or below zero returns 0 without computing anything.
		if((StartLat<=0)||(StartLng<=0)||(GoalLat<=0)||(GoalLng<=0)) { return RETURN; }
		try
		{
		// haversine formula, earth radius in km
		double R;
		R = 6376.5;
		double zzz;
		double lat1;
		double lon1;
		double lat2;
		double lon2;
		double dLat;
		double dLon;
		lat1=MapD2R(StartLat);
		lon1=MapD2R(StartLng);
		lat2=MapD2R(GoalLat);
		lon2=MapD2R(GoalLng);
		dLat=lat2-lat1;
		dLon=lon2-lon1;
		zzz=Math.pow((Math.sin(dLat/2)),2)+(Math.cos(lat1)*Math.cos(lat2)* Math.pow((Math.sin(dLon/2)),2));
		RETURN = R*2*(Math.atan2((Math.sqrt(zzz)),(Math.sqrt(1-zzz))));		
		// The km result is converted to meters.
		RETURN = RETURN * 1000;
		return RETURN;
		}
		catch(Exception ee) { }		
		return 0;
	}	
	public static double MapGetDistanceAndroid(double StartLat,double StartLng,double GoalLat,double GoalLng)
	{
		double RETURN;
		RETURN = 0;
		Location locationA;
		Location locationB;
		float distance;
		try
		{
		locationA = new Location("point A");
		locationA.setLatitude(StartLat);
		locationA.setLongitude(StartLng);
		locationB = new Location("point B");
		locationB.setLatitude(GoalLat);
		locationB.setLongitude(GoalLng);
		// distanceTo returns meters. Any exception leaves the result at 0.
		distance = locationA.distanceTo(locationB);
		RETURN = distance;
		}
		catch(Exception ee) { }		
		return RETURN;
	}

	public static String MapGetAddressFromCoordinates(Context _ctx,double Lat,double Lng)
	{
		String RETURN = "";
		String result = "fail";
		String address = "";
	    Geocoder gpsGeocoder = new Geocoder(_ctx, Locale.getDefault());
	    List<Address> addresses = null;
	    try
	    {
	        // Up to 7 results are requested, but only the first is used.
	        addresses = gpsGeocoder.getFromLocation(Lat,Lng,7);
	    }
	    catch (IOException ioException)
	    {
	        // Catch network or other I/O problems.
			return ToolsClass.XmlMakeItem("result",result) + ToolsClass.XmlMakeItem("errmsg","지오코더 서비스 사용불가");
	    }
	    catch (IllegalArgumentException illegalArgumentException)
	    {
	        // Catch invalid latitude or longitude values.
			return ToolsClass.XmlMakeItem("result",result) + ToolsClass.XmlMakeItem("errmsg","잘못된 GPS 좌표");
	    }
	    if (addresses == null || addresses.size() == 0)
		{
			return ToolsClass.XmlMakeItem("result",result) + ToolsClass.XmlMakeItem("errmsg","주소 미발견");
	    }
		else
		{
			address=addresses.get(0).getAddressLine(0).toString();
			// The result is a tag fragment such as "<result>ok</result><addr>...</addr>". On
			// failure it holds result "fail" and an errmsg item.
			RETURN = ToolsClass.XmlMakeItem("result","ok") + ToolsClass.XmlMakeItem("addr",address);
			return RETURN;
		}
	}

	public static String MapGetCoordinatesFromAddress(Context _ctx,String _AddrString)
	{
		String RETURN = "";
		String result = "fail";
		double lat = 0;
		double lng = 0;
	    Geocoder geoCoder = new Geocoder(_ctx, Locale.getDefault());
	    List<Address> addresses = null;
	    try
	    {
	        addresses = geoCoder.getFromLocationName(_AddrString, 7);
	    }
	    catch (IOException ioException)
	    {
	        // Catch network or other I/O problems.
			return ToolsClass.XmlMakeItem("result",result) + ToolsClass.XmlMakeItem("errmsg","지오코더 서비스 사용불가");
	    }
	    catch (IllegalArgumentException illegalArgumentException)
	    {
	        // Catch invalid address values.
			return ToolsClass.XmlMakeItem("result",result) + ToolsClass.XmlMakeItem("errmsg","잘못된 주소");
	    }
	    if (addresses == null || addresses.size() == 0)
		{
			return ToolsClass.XmlMakeItem("result",result) + ToolsClass.XmlMakeItem("errmsg","주소 미발견");
	    }
		else
		{
	        Address address = addresses.get(0);
			lat=address.getLatitude();
			lng=address.getLongitude();
			RETURN = ToolsClass.XmlMakeItem("result","ok") +
				ToolsClass.XmlMakeItem("lat",String.valueOf(lat)) +
				ToolsClass.XmlMakeItem("lng",String.valueOf(lng));
			return RETURN;
		}
	}
	
	public static void MapShowGoogleMap(Context _ctx,double Lat,double Lng)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("geo:" + Lat + "," + Lng));
		_ctx.startActivity(intent);
	}	
	
	/**
	 * The distance is truncated to whole meters, for example 1234.9 becomes 1234.
	 */
	public static double MapGetDistance(String Lat1,String Lng1,String Lat2,String Lng2)
	{		
		double epsd;
		epsd = MapGetDistance(MapCoordToDoubleWithCheck(Lat1),MapCoordToDoubleWithCheck(Lng1),MapCoordToDoubleWithCheck(Lat2),MapCoordToDoubleWithCheck(Lng2));
		long kk = (long)epsd;
		return (double)kk;
	}
	
	public static double MapCoord520ToDouble(String s)
	{
		return ToDouble(MapCoord520ToCoord(s));		
	}
	/**
	 * Reads the total distance from the route page HTML. Returns -1 if a marker is missing, the
	 * first marker sits before index 50, or the value is not positive. Example: "12.3km" gives
	 * 12300 and "850m" gives 850. The value is also stored in the shared result field.
	 */
	private static long _GetMeterValue(String html)
	{
		long RETURN = -1;
	    int no=-1;
	    no=html.indexOf("추천</");
	    if(no<50) { return RETURN; }
	    String hi="";
	    hi=html.substring(no);
	    no=hi.indexOf("소요시간 및 총 거리");
	    if(no<0) { return RETURN; }
	    hi=hi.substring(no);
	    // The distance text must appear within 350 characters after the section heading.
	    hi=hi.substring(0,Math.min(350,hi.length()));
	    no=hi.indexOf("m</span>");
	    if(no<0) { return RETURN; }
	    // The cut keeps the "m" so that a km value still ends in "km" for the check below.
	    hi=hi.substring(0,no+1);
	    no=hi.lastIndexOf(">");
	    if(no<0) { return RETURN; }
	    hi=hi.substring(no+1);
	    // 값
	    if(hi.indexOf("km")<0)
	    {
	        _MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter = ToBigDecimal(hi.replace("m","").replace(" ","")).multiply(new BigDecimal(1)).setScale(0,BigDecimal.ROUND_HALF_UP).longValue();
			if (_MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter > 0)
			{
				return _MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter;
			}
	    }
	    else
	    {
			_MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter = ToBigDecimal(hi.replace("km","").replace(" ","")).multiply(new BigDecimal(1000)).setScale(0,BigDecimal.ROUND_HALF_UP).longValue();
			if (_MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter > 0)
			{
				return _MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter;
			}
	    }
	    return RETURN;
	}
	
	private static long _MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter = -1;
	/**
	 * Starts the route lookup and returns -1 at once; the distance arrives later through
	 * MapGetDistanceNaverRouteMinDistance_GetResult(), which stays -1 until a value is found. The
	 * background thread waits up to 70 × 100 ms = 7 s for the page to load, then 5 s more, then
	 * polls the page HTML up to 70 times.
	 */
	public static double MapGetDistanceNaverRouteMinDistance_ProguardKeepNeeded(double _StartLat,double _StartLng,double _GoalLat,double _GoalLng,final Activity oThis)
	{	
		double RETURN;
		RETURN = -1;	
		WebView _wvTest = new WebView(oThis);
		final double StartLat = _StartLat;
		final double StartLng = _StartLng;
		final double GoalLat = _GoalLat;
		final double GoalLng = _GoalLng;
		String startlat   = String.valueOf(StartLat);
		String startlng   = String.valueOf(StartLng);
		String goallat    = String.valueOf(GoalLat);
		String goallng    = String.valueOf(GoalLng);
		String _location1 = "sss";
		String _location2 = "eee";
		// These shared fields are reset before the load starts because the polling thread reads
		// them to decide when the page is ready.
		WebViewLoadUrl_Internal_loadingFinished = false;
		WebViewLoadUrl_Internal_html = "";
		 _MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter = -1;
		WebviewLoadUrl
		(
			_wvTest,
			"https://m.search.naver.com/search.naver?query=빠른길찾기&nso_path=" +
			"placeType^place;" +
			"name^" + _location1 + ";" +
			"address^;" +
			"longitude^" + startlng + ";" +
			"latitude^" + startlat + ";" +
			"code^|" +
			"type^place;" +
			"name^" + _location2 + ";" +
			"address^;" +
			"longitude^" + goallng + ";" +
			"latitude^" + goallat + ";" +
			"code^|" +
			"objtype^path;" +
			"by^car"
		);
		// the result is read later through MapGetDistanceNaverRouteMinDistance_GetResult()
		Thread threadTmp = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
				int cnt=0;
				while(cnt<70)
				{
					Sleep(100);
					if(WebViewLoadUrl_Internal_loadingFinished) { break; }
					cnt=cnt+1;
				}
				Sleep(5000);
				WebViewLoadUrl_Internal_html = "";
				_MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter = -1;
				if(((oThis==null)==false) && (oThis.isFinishing()==false))
				{
				oThis.runOnUiThread(new Runnable()
				{
					public void run()
					{
					WebviewGetHtml_StartGet_UIThread(_wvTest);
					int cnt=0;
					while(cnt<70)
					{
						Sleep(100);
						String html = WebViewLoadUrl_Internal_html;
						if(html.equals("")==false)
						{
							int no=-1;
							no=html.indexOf("추천</");
							// Without the marker the page is not ready yet, so the HTML is cleared
							// and requested again on the next poll.
							if(no<0)
							{
								WebViewLoadUrl_Internal_html = "";
								WebviewGetHtml_StartGet_UIThread(_wvTest);
							}
							else
							{
								_MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter = _GetMeterValue(html);
								if(_MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter>=0) { break; }
							}
						}
						cnt=cnt+1;
					}
					}
				});
				}
				}catch(Exception ee) { }
			}
		});
		threadTmp.start();
		return RETURN;
	}	
	public static long MapGetDistanceNaverRouteMinDistance_GetResult() { return _MapGetDistanceNaverRouteMinDistance_sTotalDistanceMeter; }
	
	public static double MapCoordToDoubleWithCheck(String s)
	{
		if(s.indexOf(".")>=0)
		{
			return ToDouble(MapCoord520ToCoord(s));			
		}
		return MapCoord520ToDouble(s);
	}

	public static String Coord520ToCoord(String s) { return MapCoord520ToCoord(s); }
	/**
	 * Only a 25-character string is treated as the 520 form; any other string is returned
	 * unchanged. Example: "0003756650000000000000000" gives "37.5665". An all-zero side becomes
	 * "0".
	 */
	public static String MapCoord520ToCoord(String s)
	{
		// 520 좌표 -> 좌표
		if(s.length()!=25) { return s; }
		String left = substring(s,0,5);
		String right = substring(s,5);
		// 좌측 0 제거.
		while(true)
		{
			if(substring(left,0,1).equals("0")==false) { break; }
			left = substring(left,1);
			if(left.equals("")) { left="0"; break; }
		}
		// 우측 0 제거.
		while(true)
		{
			if(substring(right,right.length()-1,right.length()).equals("0")==false) { break; }
			right = substring(right,0,right.length()-1);
			if(right.equals("")) { right="0"; break; }
		}
		// APPEND
		String RETURN=left + "." + right;
		return RETURN;
	}

	/**
	 * Pads the integer part to 5 digits and the fraction to 20, cutting longer parts. Example:
	 * "37.5665" gives "00037" + "56650000000000000000". A string without a dot is returned as is.
	 */
	public static String MAPCoordinate520(String s)
	{
		// 좌표 -> 520 좌표
		if(s.equals("")) { return ""; }
		int no;
		no = s.indexOf(".");
		if(no<0) { return s; }
		String LEFT = substring(s,0,no);
		String RIGHT = substring(s,no+1);
		//좌측정리
		if(LEFT.length()>5)
		{
			LEFT = substring(LEFT,0,5);
		} 
		//우측정리
		if(RIGHT.length()>20)
		{
			RIGHT = substring(RIGHT,0,20);
		}
		//우측완성
		RIGHT = RIGHT + "00000000000000000000";
		RIGHT = substring(RIGHT,0,20);
		//좌측완성
		LEFT = "00000" + LEFT;
		LEFT = substring(LEFT,LEFT.length()-5);

		String RETURN = LEFT + RIGHT;
		return RETURN;
	}
	
	public static String _Sql(String s)
	{
		String RETURN="";
		try
		{
		// Doubles single quotes for use inside an SQL string literal. A null input returns "".
		RETURN = s.replace("'","''");
		}catch(Exception ignore) {}
		return RETURN;
	}

	public static String GetSqlServerClientIp_check_comment()
	{
		String RETURN = "";
		// @@SPID is the current session, so the subquery yields the client address of this
		// connection.
		RETURN = RETURN + "(SELECT client_net_address FROM sys.dm_exec_connections WHERE Session_id = @@SPID)";
		return RETURN;
	}
	
	/**
	 * Uses the first start marker and the first end marker after it. Example: ("a[b]c", "[", "]")
	 * gives "b". Returns "" when either marker is missing.
	 */
	public static String GetBetweenString(String all,String start,String end)
	{
		String RETURN = "";
		int no=-1;
		no = all.indexOf(start);
		if(no<0) { return RETURN; }
		all = substring(all,no + start.length());
		no = all.indexOf(end);
		if(no<0) { return RETURN; }
		RETURN = substring(all,0,no);
		return RETURN;
	}

	public static String XmlMakeItem(String tag,String val)
	{
		String RETURN = "";
		// The tag is trimmed, but the value is inserted exactly as given.
		RETURN = "<" + tag.trim() + ">" + val + "</" + tag.trim() + ">";
		return RETURN;
	}

}
