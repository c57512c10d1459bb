package com.prisarel.callmanagency;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class ToolsClass {
    private static ReentrantLock _lockSync = new ReentrantLock();

	public static String XmlGetValue(String sXml, String sTag, String sDefault) {
		if(sXml != null){
			String sValue = XmlGetValue(sXml, sTag);
			// An empty value counts as absent, so a present but empty tag also yields sDefault.
			if(!sValue.equals("")) return sValue;
		}
		return sDefault;
	}

	// <tag> ... </tag> 항목을 제거한다. 닫는 태그가 없으면 끝까지 제거한다.
	public static String XmlRemoveItem(String sXml, String sTag) {
		int iStartPos = sXml.indexOf("<" + sTag + ">");
		if(iStartPos < 0) return sXml;
		int iEndTagPos = sXml.indexOf("</" + sTag + ">");
		// The end position includes the closing tag, so the whole element is cut out. For
		// "<a>x</a>y" with tag "a", the start is 0, the closing tag is at 4 and iEndPos is 4 + 4 =
		// 8, which leaves "y".
		int iEndPos = iEndTagPos < 0 ? sXml.length() : ("</" + sTag + ">").length() + iEndTagPos;
		return substring(sXml, 0, iStartPos) + substring(sXml, iEndPos);
	}

	public static String XmlGetValue(String sXml, String sTag) {
		if(sXml == null) return "";
		// Angle brackets are removed so both "tag" and "<tag>" can be passed.
		String sTagName = sTag.replaceAll("<", "").replaceAll(">", "");
		String sValue;
		try{
			int iStartPos = sXml.indexOf("<" + sTagName.trim() + ">");
			if(iStartPos < 0){
				// <tag value/> 형태
				int iAttrStartPos = sXml.indexOf("<" + sTagName.trim() + " ");
				if(iAttrStartPos < 0) return "";
				String sRest = substring(sXml, iAttrStartPos + 2);
				int iNextTagPos = sRest.indexOf("<");
				int iCloseEndPos = sRest.indexOf("/>");
				if(iCloseEndPos < 0) return "";
				if(iNextTagPos >= 0 && iNextTagPos <= iCloseEndPos) return "";
				// sRest 기준 위치를 sXml 기준 위치로 바꾸고 "/>"까지 포함한다.
				iCloseEndPos += iAttrStartPos + 2 + 2;
				return substring(sXml, iAttrStartPos, iCloseEndPos).replace("<" + sTagName.trim() + " ", "").replace("/>", "").trim();
			}
			int iEndPos = sXml.indexOf("</" + sTagName.trim() + ">");
			if(iEndPos < 0) return "";
			// The first opening tag and the first closing tag are used, and the text between them
			// is trimmed.
			sValue = substring(sXml, iStartPos, iEndPos).replace("<" + sTagName.trim() + ">", "").trim();
		}catch(Exception e){
			return "";
		}
		try{
			// Only a value that starts with the CDATA marker is unwrapped. Both end markers,
			// including the spaced form, are then removed anywhere in the value.
			if(sValue.length() >= 9 && substring(sValue, 0, 9).equals("<![CDATA[")){
				sValue = sValue.replace("<![CDATA[", "");
				sValue = sValue.replace("]]>", "");
				sValue = sValue.replace("] ]>", "");
			}
		}catch(Exception e){
		}
		return sValue;
	}

	public static void ButtonBackgroundColorSet(Button button, int iColor) {
		button.getBackground().setColorFilter(iColor, PorterDuff.Mode.MULTIPLY);
	}

	public static void SyncLock_() {
		_lockSync.lock();
	}

	public static boolean SyncLockTry() {
		try{
			// A zero timeout returns at once: true if the lock was free or is already held by this
			// thread, false otherwise. The lock is reentrant, so every successful lock needs its
			// own unlock.
			return _lockSync.tryLock(0, TimeUnit.SECONDS);
		}catch(Exception e){
			return false;
		}
	}

	public static void SyncUnlock_() {
		try{
			// Unlocking from a thread that does not hold the lock throws
			// IllegalMonitorStateException, which is swallowed here.
			_lockSync.unlock();
		}catch(Exception e){
		}
	}

	public static void InstallApkLocal(Context oThis, String sApkUri) {
		StartActivity(oThis, new Intent("android.intent.action.VIEW")
				.setDataAndType(Uri.parse(sApkUri), "application/vnd.android.package-archive"));
	}

	// 패키지 이름만 주면 마켓 주소로 바꾼다.
	public static void InstallApkMarket(Context oThis, String sPackageOrUri) {
		String sUri = sPackageOrUri.indexOf("://") < 0 ? "market://details?id=" + sPackageOrUri : sPackageOrUri;
		Intent intent = new Intent("android.intent.action.VIEW").setData(Uri.parse(sUri));
		try{
			StartActivity(oThis, intent);
		}catch(Exception e){
			MessageBoxAutoClose(oThis, e.getMessage());
		}
	}

	public static int GetIdFromName(Context oThis, String sName, String sPackageName) {
		// getIdentifier returns 0 when no such id exists.
		return oThis.getResources().getIdentifier(sName, "id", sPackageName);
	}

	public static String GetString(Context oThis, int id) {
		return oThis.getResources().getString(id);
	}

	public static String GetEditTextString(Activity thisact, int id) {
		// A missing view or one of another type throws here, whereas EditTextGetText returns "" in
		// that case.
		return ((EditText)(thisact.findViewById(id))).getText().toString();
	}

	private static EditText _EditTextCursorLastPositionSet_et = null;
	public static void EditTextCursorLastPositionSet(EditText et){
		// The view is kept in a static field until the posted runnable runs. A second call before
		// then replaces it, and the first runnable to run clears it.
		_EditTextCursorLastPositionSet_et = et;
		et.post(new Runnable() {		
			@Override
			public void run() {
				try{
					_EditTextCursorLastPositionSet_et.append("");
					_EditTextCursorLastPositionSet_et.setSelection(_EditTextCursorLastPositionSet_et.getText().length());
					_EditTextCursorLastPositionSet_et = null;
				}catch (Exception e) {
				}
			}
		});
	}

	public static void EditTextSetText(Activity thisact,int id, String text) {
		EditText editText = null;
		try {
			editText =  (EditText)(thisact.findViewById(id));
			editText.setText(text);
		} catch (Exception e) {
		}
		
	}

	public static String EditTextGetText(Activity thisact,int id) {
		EditText editText = null;
		try {
			editText =  (EditText)(thisact.findViewById(id));
			return editText.getText().toString();
		} catch (Exception e) {
		}
		return "";
	}
	
    private static EditText _EditTextFocusAndShowInputPanel_et = null;
    
	public static void EditTextFocusAndShowInputPanel(EditText et) {
		_EditTextFocusAndShowInputPanel_et = et;
		
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The tap is sent 200 ms later.
        new Handler().postDelayed(new Runnable() {
        	@Override
        	public void run() {
    			if(_EditTextFocusAndShowInputPanel_et == null) return;
    			

            	MotionEvent motionEvent = null;
            	
            	// A down followed by an up at (0, 0) is delivered as a tap on the view.
            	motionEvent = MotionEvent.obtain(
                	SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), 
                    MotionEvent.ACTION_DOWN, 
                    0, 0, 0);
				_EditTextFocusAndShowInputPanel_et.dispatchTouchEvent(motionEvent);
            	motionEvent = MotionEvent.obtain(
                	SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), 
                    MotionEvent.ACTION_UP, 
                    0, 0, 0);
				_EditTextFocusAndShowInputPanel_et.dispatchTouchEvent(motionEvent);
        		
				_EditTextFocusAndShowInputPanel_et = null;
        	}
        }, 200);
		
	}
	
	public static void TextViewChangeContentAutoHtml(final TextView tvTextForChangeAuto, final String sText1, final String sText2, long Blinking_SPEED){
		
		// end animation때마다 reverse로 다른 내용으로 변경하면서  애니메이션을 반복 계속 해준다.
		final Animation animation = new AlphaAnimation(1, 1);
		animation.setDuration(Blinking_SPEED);  //animation speed controller
		animation.setStartOffset(20);
		animation.setAnimationListener(new Animation.AnimationListener() {
	
			
		    @Override
		    public void onAnimationEnd(Animation animation) {
		    	// text1과 같으면 text2로 변경하고. 다르면 text1로 변경한다.

		    	String realText = fromHtml(sText1).toString(); // html일 경우 toString()함수를 이용해야 TextView.getText().toString할때 같게 됨.

		    	if(tvTextForChangeAuto.getText().toString().equals(realText) == true){
		    		tvTextForChangeAuto.setText(ToolsClass.fromHtml(sText2));
				}else {
		    		tvTextForChangeAuto.setText(ToolsClass.fromHtml(sText1));
				}
		    	
		    	
		    	tvTextForChangeAuto.	startAnimation(animation);		
		    }
		    @Override
		    public void onAnimationRepeat(Animation animation) {
		    }
		    @Override
		    public void onAnimationStart(Animation animation) {
		    }
		});
		// Any earlier animation on the view is removed before the new loop starts.
		tvTextForChangeAuto.clearAnimation();
		tvTextForChangeAuto.setAnimation(null);
		tvTextForChangeAuto.startAnimation(animation);
	}
	public static void TextViewChangeContentAutoNoHtml(final TextView tvTextForChangeAuto, final String sText1, final String sText2, long Blinking_SPEED){
		
		final Animation animation = new AlphaAnimation(1, 1);
		animation.setDuration(Blinking_SPEED);  //animation speed controller
		animation.setStartOffset(20);
		animation.setAnimationListener(new Animation.AnimationListener() {
	
			
		    @Override
		    public void onAnimationEnd(Animation animation) {
		    	// text1과 같으면 text2로 변경하고. 다르면 text1로 변경한다.
		    	if(tvTextForChangeAuto.getText().toString().equals(sText1) == true){
		    		tvTextForChangeAuto.setText(sText2);
				}else
				{
			    	tvTextForChangeAuto.setText(sText1);
				}
		    	
		    	
		    	tvTextForChangeAuto.	startAnimation(animation);		
		    }
		    @Override
		    public void onAnimationRepeat(Animation animation) {
		    }
		    @Override
		    public void onAnimationStart(Animation animation) {
		    }
		});
		tvTextForChangeAuto.clearAnimation();
		tvTextForChangeAuto.setAnimation(null);
		tvTextForChangeAuto.startAnimation(animation);
	}
	public static void TextViewBlinking(TextView tvTextForBlinking){
		TextViewBlinking(tvTextForBlinking, 500);
	}
	public static void TextViewBlinking(TextView tvTextForBlinking,long Blinking_SPEED){
		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(Blinking_SPEED);  //animation speed controller
		animation.setStartOffset(20);
		// REVERSE with INFINITE fades in and then out forever. The default of 500 ms gives a
		// one-second cycle.
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(Animation.INFINITE);
		tvTextForBlinking.startAnimation(animation);
	}

	public static void TextViewSet(Activity thisact,int id, long lValue) {
		TextViewSet(thisact, id, String.valueOf(lValue));
	}

	public static void TextViewSet(Activity thisact,int id, int iValue) {
		TextViewSet(thisact, id, String.valueOf(iValue));
	}
	public static void TextViewSet(Activity thisact,int id, String sText) {
		TextView txtView = null;
		try {
			txtView =  (TextView)(thisact.findViewById(id));
			txtView.setText(sText);
		} catch (Exception e) {
		}
	}
	public static void CheckBoxCheckedSet(Activity thisact,int id, boolean bUseChecked) {
		CheckBox checkBox = null;
		try {
			checkBox =  (CheckBox)(thisact.findViewById(id));
			if( checkBox != null ) checkBox.setChecked(bUseChecked);
		} catch (Exception e) {
		}
	}
    
	public static boolean CheckBoxIsChecked(Activity thisact, int id) {
		CheckBox checkBox = null;
		try {
			checkBox =  (CheckBox)(thisact.findViewById(id));
			if( checkBox == null ) return false;
			if( !checkBox.isChecked() ) return false;
		} catch (Exception e) {
		}
		return true;
	}
	public static String TextViewGet(Activity thisact, int id) {
		TextView txtView = null;
		try {
			txtView =  (TextView)(thisact.findViewById(id));
			if( txtView != null ) return txtView.getText().toString();
		} catch (Exception e) {
		}
		return "";
	}     
    
	public static String NumString2CommaString(String sNum) {
		return Num2CommaString(sNum);
	}


	public static String Num2CommaString(String sNum) {
		// Existing commas are stripped first so formatted input can be reformatted. "1,234,567"
		// gives "1,234,567" again, and any fraction is truncated by ToLong.
		return Num2CommaString(ToLong(sNum.replace(",", "")));
	}

	public static String Num2CommaString(long lNum) {
		// There are no fraction digits, so float and double values round half-even: 1234.5 gives
		// "1,234" and 1235.5 gives "1,236". The separator follows the default locale.
		DecimalFormat myFormatter = new DecimalFormat("###,###,###,###");
		return myFormatter.format(lNum);
	}	
	public static String Num2CommaString(int iNum) {
		DecimalFormat myFormatter = new DecimalFormat("###,###,###,###");
		return myFormatter.format(iNum);
	}
	public static String Num2CommaString(float fNum) {
		DecimalFormat myFormatter = new DecimalFormat("###,###,###,###");
		return myFormatter.format(fNum);
	}

	public static String Num2CommaString(double dNum) {

		DecimalFormat myFormatter = new DecimalFormat("###,###,###,###");
		return myFormatter.format(dNum);
	}	
	
	public static  String GetDigitOnly(String sStr, String sStrIfEmptyThenUseThis){
		
		String sChar;
		String sStr2 = "";
		int length = sStr.length();
		for (int i = 0; i < length; i++) {
			sChar = ToolsClass.substring(sStr,i,i+1);
			
			// Only ASCII 0 to 9 pass this test.
			if(sChar.compareTo("0")>= 0 && sChar.compareTo("9") <= 0){
				sStr2 += sChar;
			}
		}
		
		return sStr2;
	}
	public static  String GetDigitOnly(String sStr){
		return GetDigitOnly(sStr,sStr);
	}
	public static  String _TTS_CleanCharater(String sStr){
		
		String sChar;
		String sStr2 = "";
		int length = sStr.length();
		for (int i = 0; i < length; i++) {
			sChar = ToolsClass.substring(sStr,i,i+1);
			// Hangul syllables, ASCII letters, digits and a few marks are kept. Every other
			// character becomes one space, so the output is as long as the input.
			if(sChar.compareTo("가")>= 0 && sChar.compareTo("힣")<= 0 ){
				sStr2 += sChar;
			}else if(((sChar.compareToIgnoreCase("a")>= 0 && sChar.compareToIgnoreCase("z") <= 0))){
				sStr2 += sChar;
			}else if(
				(sChar.compareTo("0")>= 0 && sChar.compareTo("9") <= 0)
					|| sChar.equals(".")
					|| sChar.equals("+")
					|| sChar.equals("-")
				){
				sStr2 += sChar;
			}else if(
					sChar.equals("`")
					|| sChar.equals(",")
					|| sChar.equals(" ")
				){
					sStr2 += sChar;
			}else{
				sStr2 += " ";
			}
		}
		
		return sStr2;
	}
	
	public static  String GetDigitSignDotOnly(String sStr, String sStrIfEmptyThenUseThis){
		
		String sChar;
		String sStr2 = "";
		int length = sStr.length();
		for (int i = 0; i < length; i++) {
			sChar = ToolsClass.substring(sStr,i,i+1);
			
			// Signs and dots are kept wherever they occur. "KRW -1,234.5" gives "-1234.5", but
			// "1-2" stays "1-2" and then fails to parse in the To* converters.
			if(sChar.compareTo("0")>= 0 && sChar.compareTo("9") <= 0
				|| sChar.equals(".")
				|| sChar.equals("+")
				|| sChar.equals("-")
			){
				sStr2 += sChar;
			}
		}
		
		return sStr2;
	}
	public static  String GetDigitSignDotOnly(String sStr){
		return GetDigitSignDotOnly(sStr,sStr);
	}
	public static String substring(String sStr, int iStartPos){
		int iLen = sStr.length();
	
		// A start past the length gives "". A negative start throws inside String.substring and
		// also ends as "".
		if(iLen < iStartPos){
			return "";
		}
		try{
			return sStr.substring(iStartPos);
		}catch(Exception e){
			return "";
		}
	}
	public static String substring(String sStr, int iStartPos, int iEndPos){
		
		int iLen = sStr.length();
		if (iStartPos < 0)
			iStartPos = 0;
		if (iEndPos < 0)
			iEndPos = 0;
	
		// Out-of-range bounds are clamped instead of throwing. Negative positions become 0, an end
		// past the length becomes the length, and an empty or inverted range gives "". For
		// example, ("abc", 1, 10) gives "bc".
		if(iLen < iStartPos) return "";
		if(iLen < iEndPos) iEndPos = sStr.length();
		if(iEndPos <= iStartPos) return "";
		
		
		try{
			return sStr.substring(iStartPos, iEndPos);
		}catch(Exception e){
			return "";
		}
		
	}
	// 전화번호를 번호그룹형태로 바꾸기.
	public static String TelNormalize(String sTr) {
		// Non-digits are dropped first, and each prefix split recurses on the rest. "0212345678"
		// becomes "02-1234-5678", "01012345678" becomes "010-1234-5678" and "050123456789" becomes
		// "0501-2345-6789". With no leading 0, a 7-digit number matches the 5 to 7 test, so the
		// split before the last four digits applies only to 8 digits. Other lengths come back as
		// bare digits.
		sTr = ToolsClass.GetDigitOnly(sTr);
		if(sTr.length() < 4){ return sTr;};
		
		if(ToolsClass.substring(sTr,0,1).equals("0") != true){
			// 앞자리 0이 없는 번호는 국번과 번호로 나눈다.
			if(5 <= sTr.length() &&  sTr.length() <= 7)
				return ToolsClass.substring(sTr,0,4) + "-" + ToolsClass.substring(sTr,4);
            else if(sTr.length() >= 7 && 8 >= sTr.length()) // 8자리이면 4자리 국번과 4자리 번호
				return ToolsClass.substring(sTr , 0, sTr.length() - 4) + "-" + ToolsClass.substring(sTr , sTr.length() - 4);
		}else{
			if(ToolsClass.substring(sTr , 0, 2).equals("02")){ // 2자리 지역번호 02
				return "02-" + TelNormalize(ToolsClass.substring(sTr,2));
			}
			else if(ToolsClass.substring(sTr, 0, 3).equals("050") == false){ // 3자리 지역번호
				return ToolsClass.substring(sTr , 0, 3) + "-" + TelNormalize(ToolsClass.substring(sTr , 3));
			}else{
                // A bare "0501" with nothing after it is returned unsplit.
                if(sTr.length() == 4)
                {
                    return sTr;
                }else{
                    // 050 + xxxx + xxxx 이다.
                    return ToolsClass.substring(sTr , 0, 4) + "-" + TelNormalize(ToolsClass.substring(sTr , 4));
                }
			}
		}
		
		return sTr;
	}
	
	public static long ToLong(String sStr){
		try{
			// The value is parsed as a double and cast, so the fraction is cut toward zero and
			// results beyond the long range saturate. Digits past double precision (about 2^53)
			// are lost. An empty or unparsable result gives 0.
			return (long)Double.parseDouble(ToolsClass.GetDigitSignDotOnly(sStr));
		}catch(Exception e){
			return 0;
		}
	}
	public static int ToInt(String sStr){
		try{		
			// Casting from double saturates, so "3,000,000,000" gives 2147483647 rather than
			// wrapping.
			return (int)Double.parseDouble(ToolsClass.GetDigitSignDotOnly(sStr));
		}catch(Exception e){
			return 0;
		}
	}
	public static float ToFloat(String sStr) {
		try{		
			return (float)Float.parseFloat(ToolsClass.GetDigitSignDotOnly(sStr));
		}catch(Exception e){
			return 0;
		}		
	}    
	public static double ToDouble(String sStr) {
		try{		
			return (double)Double.parseDouble(ToolsClass.GetDigitSignDotOnly(sStr));
		}catch(Exception e){
			return 0;
		}		
	}     
	public static BigDecimal ToBigDecimal(String sStr) {
		try{		
			// BigDecimal parses the filtered text exactly, with no double rounding. Any parse
			// failure gives 0.
			return new BigDecimal(ToolsClass.GetDigitSignDotOnly(sStr));
		}catch(Exception e){
			return new BigDecimal(0);
		}		
	}   
	public static void finish(Activity thisact) {
		try {
			if(thisact != null){
				thisact.finish();
			}
		} catch (Exception e) {
		}
	}       
	public static void Sleep(long lSleepMs){
		try {
			Thread.sleep(lSleepMs);
		} catch (InterruptedException e) {
		}
	}	
	public static int ViewGetBackgroundColor(View view) {

	    Drawable background=view.getBackground();
	    // Only plain color backgrounds report a color. Other drawables and a null background give
	    // 0.
	    if(background instanceof ColorDrawable)
	        return ((ColorDrawable)background).getColor();
	    else
	        return 0;
	}
	public static boolean ViewGetScreenPosition(View view, int[] a_iLocationCrop) {
		int[] iLocation = new int[4];
		try{
			view.getLocationOnScreen(iLocation);
			iLocation[2] = iLocation[0] + view.getWidth();
			iLocation[3] = iLocation[1] + view.getHeight();
		}catch (Exception e) {
			return false;
		}
		
		return true;
	}  
	public static void ViewSetMarginDp(View view,int iLeft, int iTop, int iRight, int iBottom){
		try {
			// A negative argument leaves that margin unchanged. If the layout params are not
			// MarginLayoutParams, the cast fails and nothing is set.
			if(iLeft >= 0)((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = iLeft;
			if(iTop >= 0)((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = iTop;
			if(iRight >= 0)((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = iRight;
			if(iBottom >= 0)((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = iBottom;
		}catch (Exception e) {
		}
	}
	public static void ViewSetWidthHeightPixel(View view,int iWidth, int iHeight){
		try {
			if(iWidth >= 0)view.getLayoutParams().width = iWidth;
			if(iHeight >= 0)view.getLayoutParams().height = iHeight;
		}catch (Exception e) {
		}		
	}
	
	public static int PixelToDp(Activity activity, int iPixcelId){
		int dp = 0;

		try{
			// getDimensionPixelSize reads a dimension resource. A missing id gives 0.
			dp = (int)activity.getResources().getDimensionPixelSize(iPixcelId);
		}catch (Exception e) {
			dp = 0;
		}

		return dp;
	}
	public static int DpToPixel(Activity activity, int dp){
		float px = 0;
		try{
		     // The value is dp multiplied by the display density, truncated. For example, 10 dp at
		     // density 2.625 gives 26.
		     px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)dp, activity.getResources().getDisplayMetrics());
		}catch (Exception e) {
     		px = 0;
		}
	     
		return (int)px;
	}   
	private static Activity _oEndProgramActivityStore = null;
	public static void EndProgramAsk(Activity activity) {
	    // The activity stays in a static field until the dialog is answered. The positive button
	    // passes it to GlobalClass.EndProgramClean.
	    _oEndProgramActivityStore = activity;
	    MessageBoxSelect12(_oEndProgramActivityStore, dialogEndProgram, "종료확인" , "종료하겠습니까?" , "종료", "취소");
	    
	}

	private static DialogInterface.OnClickListener dialogEndProgram = new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
	        switch (which){
	        case DialogInterface.BUTTON_POSITIVE:
	           	GlobalClass.EndProgramClean(_oEndProgramActivityStore);
	        case DialogInterface.BUTTON_NEGATIVE:
	           	break;
	        }
	    }
	}; 
	/**
	 * Each ancestor in the getParent chain is finished in turn, then the activity itself. Without
	 * a parent, only the activity is finished.
	 */
	public static void ActivityCloseAll_(Activity activity){
		 try{
			 if (activity != null){
     				 Activity actTmp = null, actTmpNext = null;
     			        try      {
     			        	actTmp = activity.getParent();       
     			            if (actTmp == null) {         
     			               activity.finish();              
     			               return;                  
     			            }       
     			        } catch (Exception e1) {            
     			            return;                     
     			        } 
     			       	boolean bRepeat = true;
     			        while (bRepeat) {                       
     			            actTmpNext = null;              
     			            try {                           
     			               actTmpNext = actTmp.getParent(); 
     			            } catch (Exception e1) {        
     			               break;                       
     			            }                               
     			            try {                           
     			               actTmp.finish(); 
     			               actTmp = actTmpNext;         
     			            } catch (Exception e2) {        
     			                actTmp = actTmpNext;
     			                bRepeat = false;
     			            }                               
     			        }       
						activity.finish();	
			 }
		 }catch (Exception e1) {            
			    return;                     
		 } 
	}	
	public static void GoHomeScreen(Context oThis) {
		Intent i = new Intent("android.intent.action.MAIN");
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.addCategory(Intent.CATEGORY_HOME);
		oThis.startActivity(i);
	}	
	public static void EndProgram(Context oThis){
		if( oThis == null ) return;
        try {
        	StayAliveCpu(oThis, false);
        	
			// Build.VERSION.SDK is the API level as a string. Below 8, restartPackage is called
			// directly. Otherwise a thread polls this process's importance.
			if(ToolsClass.ToInt(Build.VERSION.SDK) < 8){
				ActivityManager activityManager = (ActivityManager) oThis.getSystemService(Context.ACTIVITY_SERVICE);
				activityManager.restartPackage(oThis.getPackageName());
			}else{
				final Thread waitThread = new Thread(new Runnable() {
				    public void run(){
				        final ActivityManager activityManager = (ActivityManager) oThis.getSystemService(Context.ACTIVITY_SERVICE);
				        final String processName = oThis.getApplicationInfo().processName;
				        // 내 프로세스가 백그라운드가 되면 종료한다.
				        while(true){
				            final List<ActivityManager.RunningAppProcessInfo> proceses = activityManager.getRunningAppProcesses();
				            if(proceses == null) break;
				            for(final ActivityManager.RunningAppProcessInfo process : proceses){
				                if(process.processName.equals(processName)){
				                    if(process.importance>=ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
				                    	 activityManager.restartPackage(oThis.getPackageName());
				                    Thread.yield();
				                    break;
				                }
				            }
				        }
				    }
				}, "Process Killer");
				waitThread.start();
			}
			
			// 서비스 중단하기
			String sPackageName = InfoGetPackageName(oThis);
			// Get a handle to the Activity Manager
			final ActivityManager	activityManager = (ActivityManager)oThis.getSystemService(Context.ACTIVITY_SERVICE);
			// Get the list of running services
			List<ActivityManager.RunningServiceInfo> serviceListInfo = activityManager.getRunningServices(1000);
			// Cycle through to look for your particular service
			for (ActivityManager.RunningServiceInfo serviceInfo : serviceListInfo) {
				// A service is stopped when its process name contains the package name or when it
				// runs in this process id. At most 1000 services are listed.
				if (serviceInfo.process.indexOf(sPackageName) >= 0) {
					Intent mIntent = new Intent();
					mIntent.setComponent(serviceInfo.service);
					oThis.stopService(mIntent);
				} else {
					
					// 내 프로세스에서 실행 중인 서비스도 중단한다.
					if (serviceInfo.pid == android.os.Process.myPid()) {
						Intent mIntent = new Intent();
						mIntent.setComponent(serviceInfo.service);
						oThis.stopService(mIntent);
					}
					
					
				}
			}
			
			// Starting the home screen moves this app to the background.
			Intent i = new Intent("android.intent.action.MAIN");
			i.addCategory(Intent.CATEGORY_DEFAULT);
			i.addCategory(Intent.CATEGORY_HOME);
			oThis.startActivity(i);

			new Handler().postDelayed(new Runnable() {
	    	        @Override
	    	        public void run()
	    	        {
						activityManager.restartPackage(oThis.getPackageName());
	    	        }
	    	    },1000);
			new Handler().postDelayed(new Runnable() {
	    	        @Override
	    	        public void run()
	    	        {
						activityManager.restartPackage(oThis.getPackageName());
	    	        }
	    	    },2000);
		
			new Handler().postDelayed(new Runnable() {
			        @Override
			        public void run()
			        {
						activityManager.restartPackage(oThis.getPackageName());
						StayAliveCpu(oThis, false);
			        }
			    },3000);
    				
		} catch (Exception e) {
		}
		// This is reached even when a step above throws, because exceptions are swallowed.
		System.exit(0);
	}
}
