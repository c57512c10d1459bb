package com.prisarel.callmanagency;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ToolsClass {
    /**
     * Four independent checks run in order. An exception in one only skips to the next, and any
     * single hit returns true.
     */
    private static boolean IsEmulator(final Context iThis) {
        try{
            TelephonyManager telephonyManager = null;
            telephonyManager = (TelephonyManager) iThis.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.getLine1Number();
            String szDeviceId = telephonyManager.getSimOperator();
            // A missing SIM or an empty operator code counts as an emulator.
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) return true;
            if (szDeviceId == null || szDeviceId.length() <= 0) return true;
            if (szDeviceId.equals("45008") || szDeviceId.equals("45005") || szDeviceId.equals("45002")) {}
            else if (szDeviceId.equals("45006")) {}
        }catch(Exception e){
            e.getMessage();
        }
        try{
            TelephonyManager telephonyManager = (TelephonyManager)iThis.getSystemService(Context.TELEPHONY_SERVICE);
            if( telephonyManager == null ) return true;
            String szPhoneNumber = telephonyManager.getDeviceSoftwareVersion();
            if (szPhoneNumber == null ||szPhoneNumber.equals("")) return true;
            String szNetEqUal = telephonyManager.getNetworkOperatorName();
            if (szNetEqUal.toLowerCase().indexOf("android") >= 0)  return true;
        }catch(Exception e){
            e.getMessage();
        }
        try{
            // This is a string comparison, so any radio version sorting at or before "00000",
            // including an empty one, counts as an emulator.
            if (Build.getRadioVersion().compareTo("00000") <= 0)   return true;//마지막으로 현재 장착되어있는 Baseband 버전을 갖고옵니다
        }catch(Exception e){
        }
        //가상머신 체크
        try{
            // The build fields are joined and lowercased, so a marker can match anywhere in the
            // combined text, even across field boundaries.
            String szDevice =Build.FINGERPRINT + Build.DEVICE + Build.MODEL + Build.BRAND + Build.PRODUCT+ Build.MANUFACTURER +Build.HARDWARE;
            szDevice = szDevice.toLowerCase();
            return (  szDevice.contains("generic")
                    || szDevice.contains("unknown")
                    || szDevice.contains("emulator")
                    || szDevice.contains("sdk")
                    || szDevice.contains("genymotion")
                    || szDevice.contains("x86")
                    || szDevice.contains("goldfish")
                    || szDevice.contains("ranchu")
                    || szDevice.contains("google_sdk")
                    || szDevice.contains("genymotion")
                    || szDevice.contains("sdk_google")
                    || szDevice.contains("sdk")
                    || szDevice.contains("simulator")
                    || szDevice.contains("test-keys")

            );
        }catch(Throwable e) {}

        // Reached only when the build-string check throws, since that block always returns.
        return false;
    }

	/**
	 * Only ever returns "OFFHOOK" or "UNKNOWN". Without READ_PHONE_STATE it is always "UNKNOWN".
	 */
	public static String InfoGetPhoneState(final Context iThis)
	{
		try {
			// Without the permission the state is unknown
			if (ContextCompat.checkSelfPermission(iThis, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) { return "UNKNOWN"; }
			// Check if the phone is in a call
			TelecomManager telecomManager = (TelecomManager) iThis.getSystemService(Context.TELECOM_SERVICE);
			if (telecomManager != null && telecomManager.isInCall()) return "OFFHOOK";
		} catch (Exception e) {}
		return "UNKNOWN";
	}
	public static String InfoGetPhoneNumber(final Context iThis)
	{
		try {
			// On an emulator this fixed value is returned before the telephony service is touched.
			if( IsEmulator(iThis) ) return "01000000000";
		}catch (Exception e) {  }

		try {
			TelephonyManager telephonyManager = null;
			telephonyManager = (TelephonyManager) iThis.getSystemService(Context.TELEPHONY_SERVICE);
			String szPhoneNumber = "";
			if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA  )
			{
				// GSM, SIP etc.
				szPhoneNumber = String.valueOf(telephonyManager.getLine1Number());
			}
			else
			{
				// CDMA
				szPhoneNumber = String.valueOf(telephonyManager.getLine1Number());
			}
			szPhoneNumber = szPhoneNumber.replace("+", "");
			szPhoneNumber = szPhoneNumber.replace("-", "");
			szPhoneNumber = szPhoneNumber.replace(" ", "");
			// String.valueOf on a null number yields "null", which is 4 characters. So a missing
			// number, like any number of 5 characters or fewer, falls back to the SIM serial.
			if (szPhoneNumber.length() <= 5) {
				szPhoneNumber = String.valueOf(telephonyManager.getSimSerialNumber());
				szPhoneNumber = szPhoneNumber.replace("+", "");
				szPhoneNumber = szPhoneNumber.replace("-", "");
				szPhoneNumber = szPhoneNumber.replace(" ", "");
			}
			else
			{
                // The "82" check runs before the "10" check, so both can apply: +82 10-1234-5678
                // becomes 821012345678, then 1012345678, then 01012345678.
                if( substring(szPhoneNumber, 0, 2).equals("82")) szPhoneNumber = substring(szPhoneNumber, 2);
				if( substring(szPhoneNumber, 0, 2).equals("10")) szPhoneNumber="0"+szPhoneNumber;
			}
			// Any exception in the lookup yields "" instead.
			return szPhoneNumber;
		} catch (Exception e) {return "";}
    }

	public static boolean InfoIsIgnoringBatteryOptimizations(final Context iThis) //배터리최적화 예외,
	{
		PowerManager pm;
		pm = (PowerManager)iThis.getSystemService(Context.POWER_SERVICE);
		return pm.isIgnoringBatteryOptimizations(iThis.getPackageName());
	}
	public static void RequestIgnoringBatteryOptimization(final Context iThis)
	{
		// Prompts only when the app is not already exempt from battery optimization.
		if( InfoIsIgnoringBatteryOptimizations(iThis) == false)
		{
			Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
			intent.setData(Uri.parse("package:" + iThis.getPackageName()));
			iThis.startActivity(intent);
		}
	}


	/**
	 * Falls back in order: telephony device id, then ANDROID_ID, then the phone number lookup. A
	 * null context returns "".
	 */
	public static String InfoGetDeviceId(final Context iThis)
	{
      	if(iThis == null) return "";
		try {
			TelephonyManager telephonyManager;
			telephonyManager =(TelephonyManager)iThis.getSystemService(Context.TELEPHONY_SERVICE);

			@SuppressLint("MissingPermission") final String imei = telephonyManager.getDeviceId();

			if (imei != null) return imei;
		} catch (Exception e) {}
		try {
			final String android_id = Settings.Secure.getString(iThis.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (android_id != null) return android_id;
		}catch( Exception e) {   }

		return InfoGetPhoneNumber(iThis);
	}

    public static String InfoGetSignString( final Context iThis)
    {
        if( iThis == null ) return "";
        String szKeyHash = "";
        try {
            PackageInfo info = iThis.getPackageManager().getPackageInfo(iThis.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures)
            {
                // Each signature adds its hashCode after a space, and the final trim removes the
                // leading one. With no signatures, or on failure, the result is "".
                szKeyHash += " "+ String.valueOf(signature.hashCode());

                try {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    String szSHA   = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                }
                catch (NoSuchAlgorithmException e) {  }
            }
        }
        catch (Exception e) { }
        return  szKeyHash.trim();
    }

	public static boolean InfoGetScreenOnStatus( final Context iThis)
	{
		PowerManager pm = (PowerManager)iThis.getSystemService(Context.POWER_SERVICE);
		return pm.isScreenOn();
	}

    public static Point InfoGetScreenSize( final Activity iThis)
    {
        WindowManager wm = iThis.getWindowManager();
        Point size = new Point();
        Display display = wm.getDefaultDisplay();
        display.getSize(size);
        return size;
    }



	public static  String InfoGetExternalStoragePath11()
	{
		// This default is kept if the public Downloads lookup throws, and the directory is created
		// either way.
		String ret ="/storage/emulated/0";
		try {ret = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS).getPath(); } catch (Exception e) {}
		ret = ret.replace("///","//");
		try { FileMakeDir(ret); } catch (Exception e) {}
		return ret;
	}

    public static String InfoGetExternalStorageAppOwnPath(final Context iThis) {return  InfoGetExternalStoragePath11();}

	public static String InfoGetCacheDir(final Context iThis) {return  iThis.getCacheDir().toString();}

	public static String InfoGetPackageName(final Context iThis) {
		try {	return iThis.getPackageName();	} catch (Exception e) {}
		return "";
	} /** 패키지명 구하기 catch */

	/**
	 * Built from the package name, so an empty name gives "/data/data//files".
	 */
	public static String InfoGetLocalFilePath(final Context iThis) {return "/data/data/"+InfoGetPackageName(iThis)+"/files";}

	public static int InfoGetVersionCode(final Context iThis){return InfoGetVersionCode(iThis,iThis.getPackageName());}
    public static int InfoGetVersionCode(final Context iThis , String szPackageName) {
		// An unknown package, or any other failure, gives 0.
		try{			return iThis.getPackageManager().getPackageInfo(szPackageName, 0).versionCode;		}catch (Exception e) {}
		return 0;
	} /** 앱 버전코드 구하기 catch */
	public static String InfoGetVersionCodeString(final Context iThis , String szPackageName){ return String.valueOf(InfoGetVersionCode( iThis, szPackageName )); }; /** 앱 버전코드 문자열 구하기 catch */

	public static String InfoGetVersionName(final Context iThis){return InfoGetVersionName(iThis,iThis.getPackageName());}
    public static String InfoGetVersionName(final Context iThis , String szPackageName) /** 앱 버전이름 구하기  */
	{
		// Any failure gives "".
		try 			{return iThis.getPackageManager().getPackageInfo(szPackageName, 0).versionName;		} catch (Exception e) {		}
		return "";
	} /** 앱 버전이름 구하기 catch */


	public static boolean InfoGetWifiOnCheck(final Context iThis)
	{
		try {
			// Any failure, including a missing Wi-Fi service, reads as disabled.
			return ((WifiManager) iThis.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
		} catch (Exception e) {		}
		return false;
	} /** 최신의 와이파이 온오프 리턴 catch */
	public static void SystemWifiOnOff(final Activity iThis, boolean bOn)
	{
        try {
            ((WifiManager) iThis.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(bOn);
        } catch (Exception e) {    }


        {
			// If the radio did not reach the requested state, the user is shown a message and the
			// Wi-Fi settings panel.
			if( InfoGetWifiOnCheck(iThis) != bOn )
            {
				MessageBoxAutoClose( iThis, "와이파이를 꺼 주십시오");
				iThis.startActivity(new Intent(Settings.Panel.ACTION_WIFI));
            }
        }
	}

	public static boolean InfoGetWifiState( final Activity iThis)	 {
        ConnectivityManager connManager = (ConnectivityManager) iThis.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi.isConnectedOrConnecting();
    }  /** 와이파이 실 네트워크 상태 검사 */

 	public static boolean InfoGet3gState( final Activity iThis)
    {
        ConnectivityManager connManager = (ConnectivityManager) iThis.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mWifi.isConnectedOrConnecting();
    }  /** 3G 실 네트워크 상태 검사 */



	public static String UriGetRealPath(Uri contentUri, final Activity iThis)/** uri 주소 리얼패스로  변환하기   */
	{
		String[] proj =         {        MediaStore.Images.Media.DATA    } ;
		// Only the first row's data column is returned.
		Cursor cursor = iThis.managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
    }

 	public static boolean FileGetExternalStorageWritable()
	{
		String state = Environment.getExternalStorageState();
		// Only a read-write mount counts. Read-only and all other states return false.
		if ( Environment.MEDIA_MOUNTED.equals(state) ) return true;
		else if ( Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)   ) return false;
		// Something else is wrong. It may be one of many other states, but all we need
		//  to know is we can neither read nor write
		return false;
	}

	public static void FileWrite(Activity iThis, String szFile, String szStr)
	{
		try
		{
			FileOutputStream fOut =null;
			// Paths containing "data/data" are reduced to a name relative to the app files
			// directory, because openFileOutput takes a bare name. Mode 0 replaces any existing
			// content.
			if( szFile.indexOf("data/data")>=0)
			{
				szFile = szFile.replace(InfoGetLocalFilePath(iThis)+"/","");
				fOut = iThis.openFileOutput(szFile, 0);
			}
			else fOut = new FileOutputStream(szFile);
			// Bytes use the platform default charset, matching the decoding in FileRead.
			fOut.write(szStr.getBytes());
			fOut.close();
		} catch (Exception e){e.printStackTrace();}
	}

	public static String FileRead(final Context iThis, String szFilePathName)
	{
        // A missing file and a read failure both return "", so callers cannot tell them apart from
        // an empty file.
        if(FileExistsCheck( szFilePathName )==false) return "";
		try{
            FileInputStream fin = new FileInputStream(szFilePathName);
            DataInputStream in = new DataInputStream(fin);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();

            byte[]b = new byte[50];
            int  len= 50;
            while((len = in.read(b, 0, 50)) != -1){            bo.write(b, 0, len);        }

            String szLoaded = new String(bo.toByteArray());
            in.close();
            fin.close();
            return  szLoaded;
        } catch (Exception e){e.printStackTrace();}
        return "";
    }

	public static boolean FileExistsCheck(String tmpPN) /** 파일 존재 여부 */
    {
        File f = new File(tmpPN);
        return f.exists();
    }

	public static long FileGetSize(String tmpPN) /** 파일 크기 구하기 */
    {
        File f = new File(tmpPN);
        return f.length();
    }

	public static void FileMakeDir(String FileMakeDirPath)
    {
        File temp = new File(FileMakeDirPath);
        temp.mkdirs();
	}

	public static boolean FileDelete(String szPath)/** 파일 삭제  성공 유무 */
	{
		File file = new File(szPath);

		// Children are deleted first because File.delete fails on a non-empty directory.
		if (file.isDirectory()) //폴더일 경우 재귀 호출
		{
			String[] children = file.list();
			for (int i = 0; i < children.length; i++)         {
				FileDelete( szPath+"/"+ children[i]);
			}
		}
		// Returns false when the path is already gone.
		if (!file.exists()) return false;
		return file.delete();
	}

	private static Typeface _fonttypeface=null;
	public static View FontSetPart( final Activity iThis, View v, String szFontFileName)
	{
		try{
		// The typeface is loaded once and cached. Later calls keep the first font even if they
		// pass a different file name.
		if(_fonttypeface == null) _fonttypeface = Typeface.createFromAsset(iThis.getAssets(), szFontFileName);
		FontSetViewOne( v );
		} catch (Exception e) { return null;  }
		return v;
	}
	private static void FontSetViewOne(View v)
	{
		if (v instanceof TextView) {	((TextView) v).setTypeface(_fonttypeface);	}
		if (v instanceof ViewGroup) {
			FontSetViewGroupReferences((ViewGroup) v);
		}
	}
	public static View FontSetAll(final Activity iThis, int iLayOutID, String szFontFileName)
	{
		try{
			if(_fonttypeface == null) _fonttypeface = Typeface.createFromAsset(iThis.getAssets(), szFontFileName);
			LayoutInflater inflater = LayoutInflater.from(iThis);
			View v = inflater.inflate(iLayOutID, null);
			// The inflated root must be a ViewGroup. Otherwise the cast throws and null is
			// returned.
			FontSetViewGroupReferences((ViewGroup) v);
			return v;
		} catch (Exception e) { return null;  }
	}
	private static void FontSetViewGroupReferences(final ViewGroup root)
	{
		final int childCount = root.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = root.getChildAt(i);
			// A view that is both a TextView and a ViewGroup gets the font and is also descended
			// into.
			if (child instanceof TextView) {	((TextView) child).setTypeface(_fonttypeface);	}
			if (child instanceof ViewGroup) {		FontSetViewGroupReferences((ViewGroup) child);	}
		}
	}

	public static View.OnTouchListener ImagePressedEffect() { return ImagePressedEffect(0x77EEDDFF); }
	public static View.OnTouchListener ImagePressedEffect(final int color) // 누르는 동안 이미지에 색을 덮음
	{
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN)
				{
					ImageView iv = (ImageView) v;
					// SRC_ATOP tints only where the image already has opaque pixels.
					iv.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
					iv.invalidate();
				}
				else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				{
					ImageView iv = (ImageView) v;
					iv.getDrawable().clearColorFilter();
					iv.invalidate();
				}
				// Returning false leaves the event unconsumed, so click handling on the view still
				// runs.
				return false;
			}
		};
	}

	public static Drawable BitmapToDrawable(Activity iThis, Bitmap bitmap) // Convert bitmap to drawable
	{
		Drawable d = new BitmapDrawable(iThis.getResources(),bitmap);
		// Use the converted drawable object
		return  d;
	}
	public static Bitmap DrawableToBitmap(Activity iThis, int MainImageDrawableID )   {
		return  BitmapFactory.decodeResource(iThis.getResources(),MainImageDrawableID);
	}
	public static Bitmap BitmapMerge(Bitmap originalBitmap,	Bitmap logoBitmap, int leftPadding, int topPadding) // ex : BitmapMerge(bitmap1, bitmap2, 20, 30)
	{
		// The result has the original's size and config, so any part of the logo past the edges is
		// clipped.
		Bitmap mergedBitmap = Bitmap.createBitmap(originalBitmap.getWidth(),		originalBitmap.getHeight(), originalBitmap.getConfig());
		Canvas canvas = new Canvas(mergedBitmap);
		canvas.drawBitmap(originalBitmap, 0, 0, null);
		canvas.drawBitmap(logoBitmap, leftPadding, topPadding, null);
		return mergedBitmap;
	}

	public static void ImageViewShowBig( final Activity iThis, final ImageView imageView, final int drawableId) {ImageViewShowBig(iThis, imageView, drawableId,0);}
	public static void ImageViewShowBig( final Activity iThis, final ImageView imageView, final int drawableId,final int Invert)
	{
        try {
           if (iThis == null || iThis.isFinishing()||imageView==null)  	return;
        // The arguments are kept in static fields for the UI-thread task. A second call before
        // that task runs overwrites them, and both tasks then use the later values.
        _ImageViewShowBigTempimageView = imageView;
        _ImageViewShowBigTempoThis = iThis;
        _ImageViewShowBigTempresId =drawableId;
        iThis.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Measuring with 0, 0 (unspecified) gives the view's natural size. If that is
                // zero, the screen size is used instead.
                _ImageViewShowBigTempimageView.measure(0, 0);
                int width = _ImageViewShowBigTempimageView.getMeasuredWidth();
                int height = _ImageViewShowBigTempimageView.getMeasuredHeight();
                if( width <= 0 || height <= 0)
                {
                    Point p = ToolsClass.InfoGetScreenSize(_ImageViewShowBigTempoThis);
                    width = p.x;
                    height= p.y;
                }
                if( width <= 0 || height <= 0) return;
                Bitmap bm = ImageGetResizedBitmap(_ImageViewShowBigTempoThis	,_ImageViewShowBigTempresId	,width,	height,	false,	false);
				if( bm == null) return;
				// Only a positive Invert value inverts the colours.
				if(Invert > 0) {
					bm = ImageInvertBitmapColors(bm);
					if(bm ==null) return;
				}
                _ImageViewShowBigTempimageView.setImageBitmap(bm);
            }
        });
        }catch (Exception e) {  }
	}
	private static ImageView _ImageViewShowBigTempimageView =null;
	private static Activity _ImageViewShowBigTempoThis =null;
	private static int _ImageViewShowBigTempresId =0;

	private static LinearLayout _LinearLayoutDrawBigTempll		= null;
	private static Activity		_LinearLayoutDrawBigTempoThis	= null;
	private static int			_LinearLayoutDrawBigTempresId	= 0;
	public static void LinearLayoutDrawBig( final Activity iThis,LinearLayout ll, int resId)
	{
		try {if(iThis == null || iThis.isFinishing()) return;
		_LinearLayoutDrawBigTempll = ll;
		_LinearLayoutDrawBigTempoThis = iThis;
		_LinearLayoutDrawBigTempresId =resId;
		iThis.runOnUiThread(new Runnable() { @Override public void run() {
				// No measure call is made here, so a layout not yet laid out reports zero and the
				// screen size is used.
				int width = _LinearLayoutDrawBigTempll.getMeasuredWidth();
				int height = _LinearLayoutDrawBigTempll.getMeasuredHeight();
				if( width <= 0 || height <= 0)
				{
					Point p = ToolsClass.InfoGetScreenSize(_LinearLayoutDrawBigTempoThis);
					width = p.x;
					height= p.y;
				}
				if( width > 0 && height > 0)
				{
					Bitmap bm = ImageGetResizedBitmap(_LinearLayoutDrawBigTempoThis, _LinearLayoutDrawBigTempresId	,width,	height,	false,	false);
					if(bm!=null) _LinearLayoutDrawBigTempll.setBackgroundDrawable(new BitmapDrawable(bm));
				}
			}
		}); }catch(Exception e) { MessageBoxAutoClose(iThis,"LDrawBig Error"); }
	}

    public static Bitmap ImageInvertBitmapColors(final Bitmap SrcBitmap)
    {
        int width = 0; int height = 0; int alpha = 0; int green = 0;int blue = 0; int red = 0;int pixel = 0;int pixels[] = null;
		// Copying to a mutable ARGB_8888 bitmap lets the pixels be rewritten without touching the
		// source.
		Bitmap bmpDst = SrcBitmap.copy(Bitmap.Config.ARGB_8888, true);
		width = bmpDst.getWidth(); height = bmpDst.getHeight();
		pixels = new int[width * height];

		bmpDst.getPixels(pixels, 0, width, 0, 0, width, height);//pixels에 저장

		for(int i = 0; i < pixels.length; ++i)
		{
			pixel = pixels[i];    alpha = Color.alpha(pixel);
            // Alpha is kept and each colour channel is mirrored, so (255, 10, 200, 0) becomes
            // (255, 245, 55, 255).
            red   = 255 - Color.red(pixel);       green = 255 - Color.green(pixel);       blue  = 255 - Color.blue(pixel);
			pixels[i] = Color.argb(alpha, red, green, blue);
		}
		bmpDst.setPixels(pixels, 0, width, 0, 0, width, height);   return bmpDst;//pixels에서 저장
    }

   	public static Bitmap ImageGetResizedBitmap(Context iThis, int resId,int reqWidth, int reqHeight, boolean getRealBitmap, boolean getFitBitmap)/** 	width,height가 1 미만이면 null, getFitBitmap이 false면 샘플링된 비트맵 그대로  */
   	{ try {
 		InputStream resources = iThis.getResources().openRawResource(resId);
   		BitmapFactory.Options options = new BitmapFactory.Options();
   		options.inJustDecodeBounds = true;
   		options.inPurgeable = true;
   		BitmapFactory.decodeStream(resources,null,options);
   		resources.close();

   		int draww = options.outWidth;
   		int drawh = options.outHeight;
   		resources = null;
 		// The bounds-only decode consumed the first stream, so a fresh one is opened for the pixel
 		// decode.
 		resources = iThis.getResources().openRawResource(resId);
   		options.inJustDecodeBounds = false;

   		// A width or height below 1 returns null before any pixels are decoded.
   		if( reqWidth < 1 || reqHeight < 1) 		return null;// 얼라인 불필요 할 때

   		int sample = 1;
   		while(draww/sample/2 >= reqWidth && drawh/sample/2 >= reqHeight) 		sample++;
   		options.inSampleSize = sample;
   		options.inPurgeable = true;
   		Bitmap tmp = BitmapFactory.decodeStream(resources, null, options);

   		// Without fitting, the caller gets the sampled bitmap, whose size only approximates the
   		// request.
   		if(getFitBitmap==false) 		return  tmp;

   		RectF inRect = new RectF(0, 0, tmp.getWidth(),tmp.getHeight());
   		RectF outRect = new RectF(0, 0, reqWidth, reqHeight);
   		Matrix m = new Matrix();
   		m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
   		float[] values = new float[9];
   		m.getValues(values);
   		// Entries 0 and 4 are the X and Y scale. CENTER uses one scale for both, so the aspect
   		// ratio is kept: 1000x750 fitted into 500x500 gives 0.5, so 500x375.
   		reqWidth  = (int)(tmp.getWidth() * values[0]);
   		reqHeight = (int)(tmp.getHeight() * values[4]);
   		return BitmapResizeRotate(tmp, reqWidth, reqHeight, 0);
   		} catch (IOException e) { return null; } }

}
