package com.prisarel.callmanagency;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

public class ToolsClass {
	
    //region Image
    	    
    public static Bitmap ImageGetResizedBitmap(String sFilePath, int iWidth, int iHeight, boolean bResize, boolean bFit, boolean bForce)
    {
        try {
        	
			int iOrientation = 0;
			try
			{
				if(bResize)
				{
					iOrientation = ImageFileGetOrientation(sFilePath);
					if(iOrientation == 90 || iOrientation == 270)
					{
						int tmp = iWidth;
						iWidth = iHeight;
						iHeight = tmp;
					}
				}
			}
			catch(Exception e)
			{}
    		
			InputStream in = new FileInputStream(sFilePath);
            
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            option.inPurgeable = true;
            //Image의 폭과 높이만 체크한다.
            BitmapFactory.decodeStream(in, null, option);
            in.close();
            
            int newWidth = option.outWidth;
            int newHeight = option.outHeight;


            in = new FileInputStream(sFilePath);
            option = new BitmapFactory.Options();
            
            if(newWidth > iWidth || newHeight > iHeight || bForce)
            {	//조정이 필요하다면 Resize
	            option.inSampleSize = Math.max(newWidth/iWidth, newHeight/iHeight);
            }
            else
            {	//Resize 할 필요없다.
            	option.inSampleSize = 1;
            }
            
            option.inPurgeable = true;
            Bitmap img = BitmapFactory.decodeStream(in, null, option);
            
            if(bFit)
            {
	            if(newWidth > iWidth || newHeight > iHeight || bForce)
	            {	//1. 정확하게 FIT할 수 있도록 크기 조절.
		    		//이 방법은 Aspect Ratio를 유지하면서 전체를 이미지를 넣을 수 있다.
		    		Matrix matrix = new Matrix();
		    		
		    		RectF src = new RectF(0, 0, img.getWidth(), img.getHeight());
		    		RectF dst = new RectF(0, 0, iWidth, iHeight);
		    		
		    		matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		    		
		    		float[] values = new float[9];
		    		matrix.getValues(values);
		    		
		    		img = BitmapResizeRotate(img, (int)(img.getWidth() * values[0]), (int)(img.getHeight() * values[4]), iOrientation);
	            }
            }
            return img;
        }
        catch (IOException e) {
            return null;
        }
    }
    
    public static Bitmap ImageGetResizedBitmap(Activity activity, String imgUrl, int iWidth, int iHeight, boolean bFit)
    {
    	if(iWidth <= 0 || iHeight <= 0)
    	{	//화면크기를 조사한다.
    		Point p = InfoGetScreenSize(activity);
    		
			iWidth = p.x;
			iHeight = p.y;
    	}
    	
    	Bitmap result = null;
    	
    	if(iWidth > 0 && iHeight > 0)
    	{
	        try
	        {
	            InputStream in = new URL(imgUrl).openStream();
	            
	            BitmapFactory.Options option = new BitmapFactory.Options();
	            option.inJustDecodeBounds = true;
	            option.inPurgeable = true;
	            //Image의 폭과 높이만 체크한다.
	            BitmapFactory.decodeStream(in, null, option);
	            in.close();
	            
	            int newWidth = option.outWidth;
	            int newHeight = option.outHeight;

	            in = new URL(imgUrl).openStream();
	            //Resize 해서 읽는다.
	            //Image를 읽을 때 지정한 폭과 높이로 조정해서 읽어준다.
	            option = new BitmapFactory.Options();
	            option.inSampleSize = Math.max(newWidth/iWidth, newHeight/iHeight);
	            option.inPurgeable = true;
	            Bitmap img = BitmapFactory.decodeStream(in, null, option);
	            result = img;
	            
	            if(bFit)
	            {	//1. 정확하게 FIT할 수 있도록 크기 조절.
		    		//이 방법은 Aspect Ratio를 유지하면서 전체를 이미지를 넣을 수 있다.
		    		Matrix matrix = new Matrix();
		    		
		    		RectF src = new RectF(0, 0, img.getWidth(), img.getHeight());
		    		RectF dst = new RectF(0, 0, iWidth, iHeight);
		    		
		    		matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		    		
		    		float[] values = new float[9];
		    		matrix.getValues(values);
		    		
		    		result = BitmapResizeRotate(img, (int)(img.getWidth() * values[0]), (int)(img.getHeight() * values[4]), 0);
	            }
	        }
	        catch (Exception e) {
	        }
    	}
        return result;
    }
    
    
    public static void ImageFileResize(String sFilePath, String sOutFilePath, int iWidth, int iHeight)
    {
		try {
			Bitmap bmp = ToolsClass.ImageGetResizedBitmap(sFilePath, iWidth, iHeight, true, true, false);
			
			if(bmp != null) {
				FileOutputStream f = new FileOutputStream(sOutFilePath);
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, f);
			}
		} catch (Exception e) {
		}
 	}
    
    public static int ImageFileGetOrientation(String path)
    {
    	int exifOrientation = 0;
    	
    	try
    	{
    		ExifInterface exif = new ExifInterface(path);
    		int exifAttribute = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1); 
    		
    		if(exifAttribute == ExifInterface.ORIENTATION_ROTATE_90)
    		{
    			exifOrientation = 90; 
    		}
    		else if(exifAttribute == ExifInterface.ORIENTATION_ROTATE_180)
    		{
    			exifOrientation = 180;
    		}
    		else if(exifAttribute == ExifInterface.ORIENTATION_ROTATE_270)
    		{
    			exifOrientation = 270;
    		}
    	}
    	catch(Exception e)
    	{}
    	
    	return exifOrientation;
    }
    
    public static Bitmap BitmapResizeRotate(Bitmap bitmap, int newW, int newH, int orientation)
    {
    	int w = bitmap.getWidth();
    	int h = bitmap.getHeight();

    	Matrix matrix = new Matrix();
    	matrix.postScale((float)newW / w, (float)newH / h);
		if(orientation > 0)
		{
	    	matrix.postRotate(orientation);
		}
    	return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
    }
 
    public static String ImageReturnedIntentGetFilePath(Activity activity, Intent data)
    {
    	String sfilePath = "";
    	try
    	{
            Uri selectedImage = data.getData();
            String[] filePathColumn = { android.provider.MediaStore.Images.Media.DATA };
            Cursor cursor = activity.getContentResolver().query(selectedImage,filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            sfilePath = cursor.getString(columnIndex);
            cursor.close();
    	}
    	catch(Exception e)
    	{}
    	
    	return sfilePath;
    }
 
    public static void ImageViewShowBig(Activity activity, String ImageFilePath, ImageView imageView1)
    {
    	Point displaysize = InfoGetScreenSize(activity);

		int WDisplay = displaysize.x;
		int HDisplay = displaysize.y;

		if(WDisplay > 0 && HDisplay > 0)
		{
			ImageViewShowBig(ImageFilePath, imageView1, WDisplay, HDisplay);
		}
    }
    public static void ImageViewShowBig(String ImageFilePath, ImageView imageView1, int WDisplay, int HDisplay)
    {
    	if(WDisplay > 0 && HDisplay > 0)
    	{
			try
			{	//Orientation에 따라서 가로세로를 바꿔줘야 한다.
				int iOrientation = ImageFileGetOrientation(ImageFilePath);
				if(iOrientation == 90 || iOrientation == 270)
				{
					int temp = WDisplay;
					WDisplay = HDisplay;
					HDisplay = temp;
				}

		        InputStream in = new FileInputStream(ImageFilePath);

		        BitmapFactory.Options option = new BitmapFactory.Options();
		        option.inJustDecodeBounds = true;
		        option.inPurgeable = true;
		        //Image의 폭과 높이만 체크한다.
		        BitmapFactory.decodeStream(in, null, option);
		        in.close();
		        
		        int newWidth = option.outWidth;
		        int newHeight = option.outHeight;

		    	//Resize 해서 읽는다.
				in = new FileInputStream(ImageFilePath);
		    	
		    	option = new BitmapFactory.Options();
		    	
		    	option.inSampleSize = Math.max(newWidth/WDisplay, newHeight/HDisplay);
		    	option.inPurgeable = true;
		    	
		    	Bitmap img = BitmapFactory.decodeStream(in, null, option);
		    	
		    	Matrix matrix = new Matrix();
				
				RectF src = new RectF(0, 0, img.getWidth(), img.getHeight());
				RectF dst = new RectF(0, 0, WDisplay, HDisplay);
				
				matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
				
				float[] values = new float[9];
				matrix.getValues(values);
				
				Bitmap temp = BitmapResizeRotate(img, (int)(img.getWidth() * values[0]), (int)(img.getHeight() * values[4]), iOrientation);
		    	try
		    	{
		    		imageView1.setImageBitmap(temp);
		    	}
	            catch(Exception e2)
	            {
	            	String errorMessage3 = e2.getMessage();
	            }
			}
	        catch(IOException e1)
	        {
	        	String errorMessage2 = e1.getMessage();
	        }
    	}
    }
    
    //endregion

    //region Bluetooth 제어
    static public boolean BluetoothIsOn()
    {
    	boolean bluetoothAvailable = false;
    	
    	{
			BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
			if (btAdapter.isEnabled()) 
			{
				bluetoothAvailable = true;
			}
    	}
    	
    	return bluetoothAvailable;
    }
    
    static public void BluetoothOnOff(boolean bOn)
    {	//true면 켠다
    	{
			BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
			if (btAdapter.isEnabled()) 
			{
				if(!bOn)
				{
					btAdapter.disable();
				}
			}
			else
			{
				if(bOn)
				{
					btAdapter.enable();
				}
			}
    	}
    }
    //endregion

	//region Browser
    public static void WwwBrowserOpenUrl(Context context, String url)
    {
    	try
    	{
			Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW);
			browserIntent.setData(Uri.parse(url));
			context.startActivity(browserIntent);
    	}
    	catch(Exception e)
    	{
    	}
    }
    
    public static void WebviewLoadUrlScale(WebView pWebview, String sUrl, int sc)
    {
    	WebSettings wSettings = pWebview.getSettings();
    	wSettings.setLoadWithOverviewMode(true);
    	wSettings.setJavaScriptEnabled(true);
    	pWebview.getSettings().setAllowFileAccess(true);
    	pWebview.getSettings().setDomStorageEnabled(true);
    	pWebview.setInitialScale(sc);

		pWebview.setPadding(0,0,0,0);
		
    	WebViewLoadUrl_Internal(pWebview, sUrl);
    }
    
    public static void WebviewLoadUrl100(WebView pWebview, String sUrl)
    {
    	WebviewLoadUrlScale(pWebview, sUrl, 100);
    }
    
    public static void WebviewLoadUrl(WebView pWebview, String sUrl, int iForcePost)
    {
    	WebSettings wSettings = pWebview.getSettings();
    	wSettings.setLoadWithOverviewMode(true);
    	wSettings.setJavaScriptEnabled(true);
    	wSettings.setBuiltInZoomControls(true);
    	pWebview.getSettings().setDisplayZoomControls(false);
    	pWebview.getSettings().setTextZoom(100);
    	pWebview.getSettings().setAllowFileAccess(true);
    	pWebview.getSettings().setDomStorageEnabled(true);
    	pWebview.getSettings().setLoadsImagesAutomatically(true);
    	WebViewLoadUrl_Internal(pWebview, sUrl, iForcePost);
    }

    public static void WebviewLoadUrl(WebView pWebview, String sUrl)
    {
    	WebviewLoadUrl(pWebview, sUrl, 0);
    }

    public static int WebViewLoadUrl_Internal_progress = 0;
    public static boolean WebViewLoadUrl_Internal_loadingFinished = false;
    public static boolean WebViewLoadUrl_Internal_redirect = false;
    public static String WebViewLoadUrl_Internal_html = "";
    
    public static class MyJavascriptInterface
    {	//페이지의 html을 받아서 저장한다.
    	@JavascriptInterface
    	public void getHtml(String sHtml)
    	{
    		ToolsClass.WebViewLoadUrl_Internal_html = sHtml;
    	}
    }
    
    public static void WebViewLoadUrl_Internal(final WebView pWebview, String sUrl)
    {
    	WebViewLoadUrl_Internal(pWebview, sUrl, 0);
    }
    
    public static void WebViewLoadUrl_Internal(final WebView pWebview, String sUrl, final int iForcePost)
    {	//html을 얻어오기 위한 javascript.   
		try
		{
			WebViewLoadUrl_Internal_progress = 0;
	        WebViewLoadUrl_Internal_loadingFinished = false;
	        WebViewLoadUrl_Internal_redirect = false;
	        WebViewLoadUrl_Internal_html = "";
	        
	        final WebChromeClient thisWebChromeClient = new WebChromeClient() 
			{
				@Override  
				public void onProgressChanged(WebView view, int newProgress) 
				{  
					WebViewLoadUrl_Internal_progress = newProgress;
				}  
			};
			pWebview.setWebChromeClient(thisWebChromeClient);
			
			pWebview.setWebViewClient(new WebViewClient() 
			{
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) 
				{
			        if(!WebViewLoadUrl_Internal_loadingFinished) 
			        {
			        	WebViewLoadUrl_Internal_redirect = true;
			        }
			 
			        WebViewLoadUrl_Internal_loadingFinished = false;
			        _WebViweAutoLoadUrlAutoPost(view, url, iForcePost);
					return true; // URL overriding.
				}
			 	
	        	@Override
			    public void onPageStarted(WebView view, String url, Bitmap facIcon) 
			    {
			        WebViewLoadUrl_Internal_loadingFinished = false;
			    }
			 
			    @Override
			    public void onPageFinished(WebView view, String url) 
			    {
			        if(!WebViewLoadUrl_Internal_redirect)
			        {
			        	WebViewLoadUrl_Internal_loadingFinished = true;
			        }
			 
			        if(WebViewLoadUrl_Internal_loadingFinished && !WebViewLoadUrl_Internal_redirect) 
			        {
			        } 
			        else 
			        {
			            WebViewLoadUrl_Internal_redirect = false;
			        }
			    }
			});
    	}
		catch(Exception e)
		{}

		
		try
		{
			pWebview.addJavascriptInterface(new MyJavascriptInterface(), "Android");
	    	_WebViweAutoLoadUrlAutoPost(pWebview, sUrl, iForcePost);
		}
		catch(Exception e)
		{}
    }
    
    private static void _WebViweAutoLoadUrlAutoPost(WebView pWebview, String sUrl, int iForcePost)
    {	//iForcePost가 지정되었거나 URL 길이가 1000을 넘으면 HTTP POST 방식을 쓴다.
    	if(pWebview == null || sUrl == null || sUrl.equals(""))
    	{
    		return;
    	}
    	
    	int iQuestion = -1;
    	
    	if(iForcePost > 0 || sUrl.length() > 1000)
    	{
    		iQuestion = sUrl.indexOf("?"); 
    	}
    	
    	if(iQuestion < 0)
    	{	//자동 판정으로 POST 하지 않아도 괜찮은 경우
	        pWebview.loadUrl(sUrl);
    	}
    	else
    	{	//"POST"로 데이터를 보낸다.
    		String sOnlyUrl = sUrl.substring(0, iQuestion);
    		String sOnlyParam = sUrl.substring(iQuestion + 1);
			pWebview.postUrl(sOnlyUrl, sOnlyParam.getBytes());
    	}
    }
    
    public static String WebviewGetHtml_StartGet_UIThread(WebView pWebview)
    {
		pWebview.loadUrl("javascript:window.Android.getHtml(document.getElementsByTagName('html')[0].innerHTML);");
		
		Sleep(0); 
		
		try
		{
			if(WebViewLoadUrl_Internal_html.equals("") && pWebview.getContext().getApplicationContext().getApplicationInfo().targetSdkVersion >= 17)
			{
				return "@JavascriptInterface 추가 필요";
			}
		}
		catch(Exception e)
		{}
		
		return WebViewLoadUrl_Internal_html;
    }
    
    public static void WebviewLoadImageUrl(WebView pWebview, String sUrl)
    {	
    	WebSettings wSettings = pWebview.getSettings();
    	wSettings.setLoadWithOverviewMode(true); 
    	wSettings.setJavaScriptEnabled(true);
    	pWebview.getSettings().setDomStorageEnabled(true);
    	
    	wSettings.setBuiltInZoomControls(true);
    	
    	WebViewLoadUrl_Internal(pWebview, sUrl);
    }
    
    public static void WebviewSetBody(WebView pWebview, String sBodyInLinkingWithoutBodyTag) 
    {
    	pWebview.getSettings().setLoadWithOverviewMode(true);
    	pWebview.getSettings().setUseWideViewPort(true);
    	
    	pWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    	pWebview.getSettings().setJavaScriptEnabled(true);
    	
    	pWebview.getSettings().setAllowFileAccess(true);
    	pWebview.getSettings().setDomStorageEnabled(true);
    	
    	pWebview.getSettings().setLoadsImagesAutomatically(true);
    	pWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
    	
		String sCss = "<head><meta name=\"viewport\" content=\"width=device-width, user-scalable=no\" /><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /></head><body>" + sBodyInLinkingWithoutBodyTag + "</body>";
		
		pWebview.loadData(sCss, "text/html; charset=UTF-8", null);
    }
    
    public static void WebviewSetBodyNoHeadBodyTag(WebView pWebview, String sFullHtmlIncludingTag)
    {
    	pWebview.getSettings().setLoadWithOverviewMode(true);
    	pWebview.getSettings().setUseWideViewPort(true);
    	
    	pWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    	pWebview.getSettings().setJavaScriptEnabled(true);
    	
    	pWebview.getSettings().setAllowFileAccess(true);
    	pWebview.getSettings().setDomStorageEnabled(true);
    	
    	pWebview.getSettings().setLoadsImagesAutomatically(true);
    	
    	pWebview.loadData(sFullHtmlIncludingTag, "text/html; charset=UTF-8", null);
    }
    
    public static Spanned fromHtml(String sHtml)
    {
    	return Html.fromHtml(sHtml, Html.FROM_HTML_MODE_LEGACY);
    }
    
    public static String GetQrcodeUrl(String txt)
    {
		return "http://chart.apis.google.com/chart?cht=qr&chs=400x400&chld=H|0&chl=" + txt;
    }

	//endregion

	//region TextView
    public static void EditTextMaxLengthByte(EditText editText, int iMaxByte)
    {	//입력받을 글자의 수를 Byte 단위로 제한한다.
    	editText.setFilters(new InputFilter[] { new ByteLengthFilter(iMaxByte, "KSC5601") });
    }
    
	//endregion
    
    //region (이미지등) Asynchronous download http

    public static void HttpSetImageViewPicture(Activity activity, ImageView imageView1, String url)
    {
        new DownloadImageTask(imageView1, activity, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

	//endregion

	//region Url Encode
	
    public static String HttpUrlEncodeUtf8(String Url)
    {
    	return HttpUrlEncode(Url, "UTF-8").replace("+", "%20");
    }
    
    
    public static String HttpUrlEncodeEuckr(String Url)
    {
    	return HttpUrlEncode(Url, "euc-kr");
    }
    
    public static String HttpUrlEncode(String Url, String enc)
    {
    	String Url_EncodingUrl = "";
    	
    	try
    	{
			Url_EncodingUrl = URLEncoder.encode(Url, enc);
    	}
    	catch(Exception e)
    	{}
    	return Url_EncodingUrl;
    }
    
	//endregion

	//region 한글 초성검색
    public static boolean HangulMatchCheckChosung(String Data, String ChosungKeyword)
    {	//초성만으로도 비교하고 원문도 비교해서 검색해 본다.
    	boolean bHit = false;
    	
    	if(ChosungKeyword.equals(""))
    	{	//검색문구가 없으면 모두 검색한다.
    		bHit = true;
    	}
    	else if(Data.equals(""))
    	{	//검색대상이 없으면 검색되지 않는다.
    		bHit = false;
		}
    	else if(Data.indexOf(ChosungKeyword) >= 0)
    	{	//일단 원문이 있는지 조사해 본다.(검색문자가 있고 검색대상이 없는 경우는 예외처리를 거쳤음)
    		bHit = true;
    	}
    	else
    	{	//원문비교로 검색되지 않았다면 초성으로만 구성된 것인지 다시 체크해 본다.
    		//원문이 ㄱ나다ㄹ마 라면 "ㄱㄴㄷㄹㅁ"로 바꾸어서 비교한다. 유니코드 기준으로 "가"~"나"사이에 있는 것들을 초성 "ㄱ"로 바꾸어 버린다.
    		String mStr1 = HangulChosungGet(Data);
    		String mStr2 = HangulChosungGet(ChosungKeyword);
    		
    		if(mStr1.indexOf(mStr2) >= 0)
    		{	//초성검색에 걸렸더라도 확실하게 초성으로만 입력한 경우만 검색되도록 하다.
    			if(ChosungKeyword.equals(mStr2))
    			{
    				bHit = true;
    			}
    		}
    	}
    	
    	return bHit;
    }
    
    public static String HangulChosungGet(String sStr)
    {	//한글의 초성을 모두 추출한다.
    	//한글이 아닌 글자는 소문자로 바꾸어 돌려준다.
    	
    	String Result = "";
    	
    	if(sStr == null)
    	{
    		return "";
    	}
    	
    	//스페이스를 모두 제거한다.
    	String mStr = sStr.replace(" ", "");
    	mStr = mStr.toLowerCase(); 
    	
    	String mStr1;
    	
    	int iLen = mStr.length();
    	
    	for (int X = 0; X < iLen; X++) 
    	{
    		mStr1 = substring(mStr, 0, 1);
    		mStr = substring(mStr, 1);
    		
    		Result += _HangulChosungGetParseOne(mStr1);
    	}
    	
    	return Result;
    }
    
	//초성 구간: sNN1 = 시작 글자, sNN2 = 끝 글자(미포함), sNN3 = 초성
	private static String s011 = "";
	private static String s012;
	private static String s013;
	private static String s021 = "";
	private static String s022;
	private static String s023;
	private static String s031 = "";
	private static String s032;
	private static String s033;
	private static String s041 = "";
	private static String s042;
	private static String s043;
	private static String s051 = "";
	private static String s052;
	private static String s053;
	private static String s061 = "";
	private static String s062;
	private static String s063;
	private static String s071 = "";
	private static String s072;
	private static String s073;
	private static String s081 = "";
	private static String s082;
	private static String s083;
	private static String s091 = "";
	private static String s092;
	private static String s093;
	private static String s101 = "";
	private static String s102;
	private static String s103;
	private static String s111 = "";
	private static String s112;
	private static String s113;
	private static String s121 = "";
	private static String s122;
	private static String s123;
	private static String s131 = "";
	private static String s132;
	private static String s133;
	private static String s141 = "";
	private static String s142;
	private static String s143;
	
	private static void _InitHangulChosungPart()
	{
      	s011 = "가";
      	s012 = "나";
      	s013 = "ㄱ";
      	s021 = "나";
      	s022 = "다";
      	s023 = "ㄴ";
      	s031 = "다";
      	s032 = "라";
      	s033 = "ㄷ";
      	s041 = "라";
      	s042 = "마";
      	s043 = "ㄹ";
      	s051 = "마";
      	s052 = "바";
      	s053 = "ㅁ";
      	s061 = "바";
      	s062 = "사";
      	s063 = "ㅂ";
      	s071 = "사";
      	s072 = "아";
      	s073 = "ㅅ";
      	s081 = "아";
      	s082 = "자";
      	s083 = "ㅇ";
      	s091 = "자";
      	s092 = "차";
      	s093 = "ㅈ";
      	s101 = "차";
      	s102 = "카";
      	s103 = "ㅊ";
      	s111 = "카";
      	s112 = "타";
      	s113 = "ㅋ";
      	s121 = "타";
      	s122 = "파";
      	s123 = "ㅌ";
      	s131 = "파";
      	s132 = "하";
      	s133 = "ㅍ";
      	s141 = "하";
      	s142 = "힣";
      	s143 = "ㅎ";
	}
    
    private static String _HangulChosungGetParseOne(String sStr)
    {	//한글로 입력된 한 글자의 초성을 돌려준다.
    	String sReturn = "";
    	
    	if(s011.equals(""))
		{
    		_InitHangulChosungPart();
		}
    	
    	if( sStr.compareTo(s011)>=0 && sStr.compareTo(s012)<0)
    	{   // 가~나사이의 글자 : ㄱ
    		sReturn = s013;
    	}
    	else if(sStr.compareTo(s021)>=0 && sStr.compareTo(s022)<0)
    	{   // 나~다사이의 글자 : ㄴ
    		sReturn = s023;
    	}
    	else if(sStr.compareTo(s031)>=0 && sStr.compareTo(s032)<0)
    	{   // 다~라사이의 글자 : ㄷ
    		sReturn = s033;
    	}
    	else if(sStr.compareTo(s041)>=0 && sStr.compareTo(s042)<0)
    	{   // 라~마사이의 글자 : ㄹ
    		sReturn = s043;
    	}
    	else if(sStr.compareTo(s051)>=0 && sStr.compareTo(s052)<0)
    	{   // 마~바사이의 글자 : ㅁ
    		sReturn = s053;
    	}
    	else if(sStr.compareTo(s061)>=0 && sStr.compareTo(s062)<0)
    	{   // 바~사사이의 글자 : ㅂ
    		sReturn = s063;
    	}
    	else if(sStr.compareTo(s071)>=0 && sStr.compareTo(s072)<0)
    	{   // 사~아사이의 글자 : ㅅ
    		sReturn = s073;
    	}
    	else if(sStr.compareTo(s081)>=0 && sStr.compareTo(s082)<0)
    	{   // 아~자사이의 글자 : ㅇ
    		sReturn = s083;
    	}
    	else if(sStr.compareTo(s091)>=0 && sStr.compareTo(s092)<0)
    	{   // 자~차사이의 글자 : ㅈ
    		sReturn = s093;
    	}
    	else if(sStr.compareTo(s101)>=0 && sStr.compareTo(s102)<0)
    	{   // 차~카사이의 글자 : ㅊ
    		sReturn = s103;
    	}
    	else if(sStr.compareTo(s111)>=0 && sStr.compareTo(s112)<0)
    	{   // 카~타사이의 글자 : ㅋ
    		sReturn = s113;
    	}
    	else if(sStr.compareTo(s121)>=0 && sStr.compareTo(s122)<0)
    	{   // 타~파사이의 글자 : ㅌ
    		sReturn = s123;
    	}
    	else if(sStr.compareTo(s131)>=0 && sStr.compareTo(s132)<0)
    	{   // 파~하사이의 글자 : ㅍ
    		sReturn = s133;
    	}
    	else if(sStr.compareTo(s141)>=0 && sStr.compareTo(s142)<0)
    	{   // 하~힣사이의 글자 : ㅎ
    		sReturn = s143;
    	}
    	else
    	{	//한글로 파싱되지 않는 경우는 그대로 만들어 돌려주자
    		sReturn = sStr.toLowerCase();
    	}

    	return sReturn;    	
    }
	//endregion
  
    public static String Iso8859_1ToUtf8(String data)
    {	//ISO-8859-1로 읽힌 문자열을 UTF-8로 다시 해석한다.
    	if(data.equals(""))
    	{
    		return "";
		}
    	String ret;
    	try
    	{
    		byte[] text= data.getBytes("iso-8859-1");
    		ret= new String(text,"utf-8");
    	}
    	catch(UnsupportedEncodingException e)
    	{
    		return null;
    	}
    	return ret;
    }
}
