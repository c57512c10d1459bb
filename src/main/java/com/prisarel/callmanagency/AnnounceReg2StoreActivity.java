/*
 * Lists stores as rows and lets the user write an announcement for the chosen store in an input
 * panel that opens over the list. _RefreshList fills four parallel lists (names, uids, selection
 * flags, phone numbers), and MyAdapter and the click handlers read them by the same position, so
 * every add must go to all four. Sending goes through _RegStoreSend, which starts speech input
 * when the text is empty; the recognizer result comes back in onActivityResult and is written into
 * the input. Other handlers open chat rooms on background futures, and a swipe caught in
 * onTouchEvent switches to another screen.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class AnnounceReg2StoreActivity extends Activity
{
	/**
	 * Row labels, and the list MyAdapter is built on, so its size sets the row count; the other
	 * three lists must have an entry at every index it has.
	 */
	private ArrayList<String> listName_ = new ArrayList ();
	private ArrayList<String> listUid = new ArrayList ();
	/**
	 * Per-row flag where "1" means the row's uid goes into the member XML built by
	 * _ChatRoomMakeMemberListXml.
	 */
	private ArrayList<String> listSelected = new ArrayList ();
	private ArrayList<String> listTelNo = new ArrayList ();
	private ListView myList;
	private MyAdapter _adapter = null;
	private EditText _etRoomName = null;
	/**
	 * Holds a row's child views in the row view's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	private static class ViewHolder
	{
		public ImageView ivIconProfile;
		public TextView tvName;
		public ImageView ivIconPhone;
		
	}

	@Override
	public void onBackPressed() 
	{
		// An open input panel is hidden first, and then the activity still finishes on the same
		// back press.
		LinearLayout llInput = (LinearLayout)findViewById(R.id.announcereg2store_input_layout);		if (llInput.getVisibility() == View.VISIBLE)			_CloseInputLayout();		
		super.onBackPressed();
		finish();
	}			

	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Set before anything else, because MyAdapter passes this static reference to
		// ToolsClass.ImageViewShowBig when it draws rows.
		GlobalClass.oThisAnnounceReg2StoreActivity = this;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.announcereg2store);
		myList = (ListView) findViewById(R.id.announcereg2store_mainlist);

		_Init();		

	}

	private void _InitViewId()
	{
		_etInput = (ListenerEditText)findViewById(R.id.announcereg2store_input_content);			_btSend = (Button)findViewById(R.id.btnOk);
		_etRoomName = (EditText)findViewById(R.id.announcereg2store_roomname);
	}
	
	private void _Init()
	{
		// Must run first, because the button and text-watcher setup below use _etInput and
		// _btSend.
		_InitViewId();
		_InitButton();
		_InitEditBackPressed();

		
		_InitTouchHandler();
	}
	
	private void _InitEditBackPressed()
	{
		_etInput.addTextChangedListener(new TextWatcher() 
		{
			public void afterTextChanged(Editable s) 
			{
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
			}
			
			// Switches the send button's label by whether the field is empty; _RegStoreSend makes
			// the same empty check to choose between sending and speech input.
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				int iLen = _etInput.getText().length();
				if (iLen > 0)
				{
					_btSend.setText("전송");
				}
				else
				{
					_btSend.setText("음성");
				}					
			}
		});		
		_etInput.setKeyImeChangeListener(_funcKeyImeChange);		
	}

	private ListenerEditText.KeyImeChange _funcKeyImeChange = new ListenerEditText.KeyImeChange()
	{
		@Override
		public void onKeyIme(int keyCode, KeyEvent event)
		{
			// A back key while the soft keyboard is up hides the input panel at once, not only the
			// keyboard.
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				LinearLayout llInput = (LinearLayout)findViewById(R.id.announcereg2store_input_layout);				llInput.setVisibility(View.GONE);
			}
		}
	};
	
	private Button _btSend = null;	private ListenerEditText _etInput = null;		
	private void _InitButton()
	{
		_btSend.setText("음성");
		_btSend.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{			
				_RegStoreSend();				
			}
		});			
		
		// Cancel hides the panel and the keyboard, but keeps the typed text until
		// _StartAnnounceRegInput clears it next time.
		Button btCancel = (Button)findViewById(R.id.btnCancel);
		btCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{			
				_CloseInputLayout();
				ToolsClass.KeypadHide(AnnounceReg2StoreActivity.this, R.id.announcereg2store_input_content);
			}
		});			
		
	}
	
	private void _InitTouchHandler()
	{
		// Passes list touches to onTouchEvent; because that returns false except on a handled
		// swipe, the list still scrolls and takes item clicks.
		myList.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View view, MotionEvent event) 
			{
				return onTouchEvent(event);
			}
		});		
	}
	/**
	 * Opens a one-to-one room with the row's uid in the background, and does nothing for the
	 * user's own uid.
	 */
	private CompletableFuture<Void> _CallItemClickedAsync(final AdapterView parent, final int position, final String sSell, final String sBid, final String sBuy)
	{
		return CompletableFuture.runAsync(() ->
		{ 	
			if (listUid.get(position).toString().equals(ChatToolsClass.GetMyUid()) == false)
			{
				String sUid1 = listUid.get(position).toString();
				String sMyUid = ChatToolsClass.GetMyUid();
				String sWhole = sUid1 + sMyUid;
				// The two uids are joined with the smaller one first, so both users get the same
				// pin: my uid "A" with "B" gives "*AB", and my uid "C" with "B" gives "*BC".
				if (sMyUid.compareTo(sUid1) < 0)
					sWhole = sMyUid + sUid1;
				final String sRoomPin = "*" + sWhole;
				String sRoomName = "";
				try
				{
					// A failure or a 30-second timeout is swallowed and the room name stays empty.
					sRoomName = ChatToolsClass.ChatMakeRoomNickNameAsync(sRoomPin).get(30, TimeUnit.SECONDS);
				}
				catch(Exception e)
				{
				}				
								
				String sMemberList = "<uid1>" + sMyUid + "</uid1><uid2>" + sUid1 + "</uid2>";
				// A uid without the "S[" prefix is wrapped as "S[uid]" in the member XML.
				if (sUid1.startsWith("S[") == false)
					sMemberList = "<uid1>" + sMyUid + "</uid1><uid2>S[" + sUid1 + "]</uid2>";					

				try
				{
					_CheckOpenChatRoomAsync(sRoomPin, sRoomName, sMemberList).get(30L, TimeUnit.SECONDS);
				}
				catch(Exception e)
				{
				}
			}
		} , new MyExecutor());
	}
		
	/**
	 * Rebuilds all four lists from the store XML and attaches a new adapter; it runs on every
	 * onResume.
	 */
	private void _RefreshList(){
		String sStoreListXml = ChatToolsClass.ChatMakeStoreListToOpenXml();
		listName_.clear();
		listUid.clear();		listSelected.clear();
		listTelNo.clear();
		// Row 0 is a fixed header carrying the user's own uid and no phone number.
		listName_.add("전체상점");
		listUid.add(ChatToolsClass.GetMyUid());
		listTelNo.add("");
		listSelected.add("");
		// Reads name1/uid1/tel1, name2/uid2/tel2 and so on, and stops at the first index whose uid
		// is empty.
		for (int iLoop=1;;iLoop++)
		{
			String sLoop = String.valueOf(iLoop);
			String sStoreName = ToolsClass.XmlGetValue(sStoreListXml, "name" + sLoop);
			String sStoreUid = ToolsClass.XmlGetValue(sStoreListXml, "uid" + sLoop);
			if (sStoreUid.equals(""))
				break;
			String sStoreTelNo = ToolsClass.XmlGetValue(sStoreListXml, "tel" + sLoop);
			// Entries with the user's own uid are skipped, so that uid only appears in the header
			// row.
			if (sStoreUid.equals(ChatToolsClass.GetMyUid()) == false)
			{				
				listName_.add(sStoreName);				listUid.add(sStoreUid);				listTelNo.add(sStoreTelNo);
				if (sStoreUid.equals(ChatToolsClass.GetMyUid()) == true)
					listSelected.add("1");
				else
					listSelected.add("");
			}
		}
		// With only the header left, adds a message row with an empty uid and phone, so its phone
		// icon is hidden.
		if (listName_.size() <= 1)
		{
			listUid.add("");			listSelected.add("");			listName_.add("현재 대화 참여 가능한 사람이 없습니다");			listTelNo.add("");
		}
		

		_adapter = new MyAdapter(this,   listName_);
		try
		{
			// Reads the scroll position before swapping adapters and restores it after, so a
			// refresh keeps the list where it was.
			int iFirstVisible = myList.getFirstVisiblePosition();
			myList.setAdapter(_adapter);
			myList.setSelection(iFirstVisible);			
		}
		catch (Exception ex)
		{

		}
		myList.setDividerHeight(0);
		_adapter.notifyDataSetChanged();

		myList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView parent, View v, int position, long id){
				// The header and message rows are clickable too, and their label text becomes the
				// store name.
				String sSelectedStoreName = listName_.get(position).toString();
				_StartAnnounceRegInput(sSelectedStoreName);
			}
		});			
		
		
	}

	private void _StartAnnounceRegInput(String sSelectedStoreName)
	{
		// The chosen name is kept in GlobalClass because _RegStoreSend reads it from there, not
		// from the view.
		GlobalClass.sSelectedStoreName = sSelectedStoreName;			LinearLayout llInput = (LinearLayout)findViewById(R.id.announcereg2store_input_layout);			llInput.setVisibility(View.VISIBLE);

		ToolsClass.TextViewSet(AnnounceReg2StoreActivity.this, R.id.announcereg2store_input_storename, sSelectedStoreName);
		// Clears any earlier draft and resets the label to match the empty field.
		_etInput.setText("");			_btSend.setText("음성");			

		ToolsClass.EditTextFocusAndShowInputPanel(_etInput);

		
	}
	private void _CloseInputLayout()
	{
		LinearLayout llInput = (LinearLayout)findViewById(R.id.announcereg2store_input_layout);				llInput.setVisibility(View.GONE);		
	}
	public void onClickInputCancel(View v)
	{
		_CloseInputLayout();
	}		
	
	public void onClickInputSend(View v)
	{
		_RegStoreSend();		
	}
	
	private void _RegStoreSend()
	{
		// Stops with a message when GlobalClass reports no network.
		if (GlobalClass.GetCheckVibrateNetworkStatus(AnnounceReg2StoreActivity.this) == false)
		{
			GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
			return;
		}		
		
		// "/" in the text becomes "|" before sending, and surrounding spaces are trimmed.
		String sInput = ((EditText)findViewById(R.id.announcereg2store_input_content)).getText().toString().replace("/", "|").trim();


		if (sInput.equals(""))
		{
			// With empty text the button asks for speech; STTInput returning false means no
			// recognizer is available.
			if (ToolsClass.STTInput(AnnounceReg2StoreActivity.this, "내용을 말씀 해 주십시오"))
				return;
			else
			{
				GlobalClass.MessageBoxAutoClose("음성 입력 기능을 지원하지 않습니다");				
				return;
			}				
		}

		String sStoreName =  GlobalClass.sSelectedStoreName;
		// Only the part before the first ":" is sent, with "/" replaced, so "Shop A:note" sends
		// "Shop A"; a name with no ":" is sent unchanged.
		int iPos = sStoreName.indexOf(":");
		if (iPos >= 0)
			sStoreName = sStoreName.substring(0, iPos).replace("/", "|").trim();
		
		boolean b = GlobalClass.AlertMsgSendStore(sStoreName, GlobalClass.sAgencyName, sInput);		
		if (b == false)
		{
			GlobalClass.MessageBoxAutoClose("상점 공지 등록이 제대로 되지 않았습니다. 확인 해 주십시오.");
			return;
		}		
		
		
		// The dialog's listener is dialogClickListenerOk; the panel is closed right after the
		// dialog is shown, without waiting for the user.
		ToolsClass.MessageBoxOk(AnnounceReg2StoreActivity.this, dialogClickListenerOk, "상점공지등록완료", "공지사항 등록이 되었습니다", "확인");		
		_CloseInputLayout();
		
	}		
	DialogInterface.OnClickListener dialogClickListenerOk = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// Only the positive button moves focus; other buttons just close the dialog.
			if (which != DialogInterface.BUTTON_POSITIVE)
				return;

			EditText et = (EditText)findViewById(R.id.chargestore_chargepassword);			
			et.requestFocus();

		}
	};
	
	/**
	 * The recognizer candidates are kept in a field so the choice dialog's click handler can index
	 * them by "which".
	 */
	private ArrayList<String> _arSTTResult = null;    private String _arSTTUserSelectedResult = null;	    
	@Override
	public void onActivityResult(int iRequestCode, int iResult, Intent oData)
	{
		super.onActivityResult(iRequestCode, iResult, oData);			
		// 1000 is the request code used for speech-to-text input
		if (iRequestCode == 1000)	
		{
			if (iResult == RESULT_OK)
			{
				if (oData != null)
				{
					_arSTTResult = oData.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);					String[] arResult = new String[_arSTTResult.size()];					_arSTTResult.toArray(arResult);										
					// Lists every recognizer candidate with none preselected; the picked one goes
					// into the input, and the text watcher then changes the button label.
					new AlertDialog.Builder(this).setTitle("선택하세요.").setSingleChoiceItems(arResult, -1, new DialogInterface.OnClickListener() 
					{
						@Override		                
						public void onClick(DialogInterface dialog, int which) 
						{
							_arSTTUserSelectedResult = _arSTTResult.get(which);
							_etInput.setText(_arSTTUserSelectedResult);
							dialog.dismiss();
						}
					}).create().show();											
				}
			}				
		}
	}	
	@Override
	public void onResume() 
	{
		super.onResume();
		_RefreshList();
		// A store name left in GlobalClass.sAlertMsgToStore opens the input panel for that store;
		// clearing it first makes this happen only once.
		if (GlobalClass.sAlertMsgToStore.equals("") == false)
		{
			GlobalClass.sSelectedStoreName = GlobalClass.sAlertMsgToStore;			GlobalClass.sAlertMsgToStore = "";
			_StartAnnounceRegInput(GlobalClass.sSelectedStoreName);
		}
	}

	/**
	 * Numbers the selected uids from 1 with no gaps: if rows 0 and 2 are flagged, the result is
	 * "<uid1>u0</uid1><uid2>u2</uid2>".
	 */
	private String _ChatRoomMakeMemberListXml()
	{
		int iLoop2 = 1;
		String sXmlData = "";
		for (int iLoop=1;iLoop<=listSelected.size();iLoop++)
		{
			if (listSelected.get(iLoop -1).equals("1") == false)
				continue;
			try
			{
				sXmlData = sXmlData + "<uid" + String.valueOf(iLoop2)+ ">" + listUid.get(iLoop -1) + "</uid" + String.valueOf(iLoop2) + ">";
				iLoop2++;
			}
			catch (Exception ex)
			{
				break;
			}
		}				
		
		return sXmlData;
	}
	private CompletableFuture<Void> _ChatRoomOpenAsync()
	{
		return CompletableFuture.runAsync(() ->
		{ 			
			// A blank room-name field falls back to ChatToolsClass.GetDefaultRoomName.
			String sRoomName = _etRoomName.getText().toString();
			if (sRoomName.equals(""))
				sRoomName = ChatToolsClass.GetDefaultRoomName();				
			String sXmlData = _ChatRoomMakeMemberListXml();
			
			try
			{
				ChatToolsClass.ChatMakeRoomAsync(sRoomName, sXmlData).get(30L, TimeUnit.SECONDS);
			}
			catch (Exception ex)
			{
				// Rethrown so the returned future fails, which onClickOpenChatRoom reports to the
				// user.
				throw new RuntimeException(ex);
			}
		} , new MyExecutor());
	}
	private void _SelectAllMember()
	{
		for (int iLoop = 1;iLoop<=listSelected.size();iLoop++)
			listSelected.set(iLoop-1, "1");
	}
	public void onClickSelectAllMember(View v)
	{
		_SelectAllMember();
		_adapter.notifyDataSetChanged();
	}
	public void onClickOpenChatRoom(View v)
	{
		// The button is disabled until the future settles and is enabled again on the UI thread
		// whatever the outcome.
		v.setEnabled(false);
		this._ChatRoomOpenAsync().whenComplete((v2, t) ->
        {
        	runOnUiThread(() -> 
    		{
            	v.setEnabled(true);
				if (t != null)
				{
					GlobalClass.MessageBoxAutoClose("대화방 개설이 제대로 되지 않았습니다. 확인 해 주십시오.");
					return;
				}
				// On success the activity hands over to ChatRoomActivity and finishes.
				Intent intent = new Intent(AnnounceReg2StoreActivity.this, ChatRoomActivity.class);
				ToolsClass.StartActivityAndFinish(AnnounceReg2StoreActivity.this, intent);
    		});
        });		
	        
	}
	
	private CompletableFuture<Void> _ChatAgencyAllAsync()
	{
    	return CompletableFuture.runAsync(() ->
        {
    		// The room pin is built from the agency id in GlobalClass, so every call for the same
    		// agency uses the same pin.
    		String sRoomPin="*A["+GlobalClass.sAgencyId+"]";
    		String sRoomName = "";
    		try
    		{
    			sRoomName = ChatToolsClass.ChatMakeRoomNickNameAsync(sRoomPin).get(30, TimeUnit.SECONDS);
    		}
    		catch(Exception e)
    		{
    		}

    		// Flags every row, the header included, before the member XML is built from those
    		// flags.
    		_SelectAllMember();
    		String sXmlData = _ChatRoomMakeMemberListXml();		
    		try
    		{
    			_CheckOpenChatRoomAsync(sRoomPin, sRoomName, sXmlData).get(30, TimeUnit.SECONDS);
    		}
    		catch(Exception e)
    		{
    		}
    	} , new MyExecutor());
		
	}	
	public void onClickChatAgencyAll(View v)
	{
		v.setEnabled(false);
		// thenAccept runs only on normal completion; _ChatAgencyAllAsync swallows its own errors,
		// so its future normally completes that way.
		this._ChatAgencyAllAsync().thenAccept(v2 ->
        {
        	runOnUiThread(() -> 
    		{
            	v.setEnabled(true);
    		});
        });		
	}
	public CompletableFuture<Void> _CheckOpenChatRoomAsync(String sRoomPin, String sRoomName, String sXmlMemberDataList)
	{
    	return ChatToolsClass.CheckOpenChatRoomAsync(AnnounceReg2StoreActivity.this, sRoomPin, sRoomName, sXmlMemberDataList, true);
	}
    private class MyAdapter extends ArrayAdapter<String>
    {
    	public MyAdapter(Context context, List<String> list)
    	{
    		super(context, R.layout.announcereg2store_line, list);
    	}

    	/**
    	 * Reuses convertView through the ViewHolder in its tag, and rebinds icon, name and phone
    	 * button from the parallel lists at this position.
    	 */
    	public View getView(int position, View convertView, ViewGroup parent) 
    	{
    		ViewHolder holder = null;

    		if (convertView == null) {
    			LayoutInflater inflater = (LayoutInflater)AnnounceReg2StoreActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        		convertView = inflater.inflate(R.layout.announcereg2store_line, null);      		       		
           		holder = new ViewHolder();
           		holder.ivIconProfile = (ImageView)convertView.findViewById(R.id.announcereg2store_line_iconprofile);
           		holder.tvName = (TextView)convertView.findViewById(R.id.announcereg2store_line_name);
           		holder.ivIconPhone = (ImageView)convertView.findViewById(R.id.announcereg2store_line_iconphone);
           		convertView.setTag(holder);
           	}else{
           		holder = (ViewHolder)convertView.getTag();
        	}

			String sLine = listUid.get(position).toString();
			// The icon is chosen by uid prefix in this order: "A[" first, then "S[", then a
			// default person icon.
			if (sLine.indexOf("A[") >= 0)
				ToolsClass.ImageViewShowBig(GlobalClass.oThisAnnounceReg2StoreActivity, holder.ivIconProfile, R.drawable.icon_chat_none);
			else
			if (sLine.indexOf("S[") >= 0)
				ToolsClass.ImageViewShowBig(GlobalClass.oThisAnnounceReg2StoreActivity, holder.ivIconProfile, R.drawable.icon_chat_store);
			else
				ToolsClass.ImageViewShowBig(GlobalClass.oThisAnnounceReg2StoreActivity, holder.ivIconProfile, R.drawable.icon_chat_man);
			sLine = listName_.get(position).toString();
			holder.tvName.setText(sLine);					
			// Visibility 4 (INVISIBLE) keeps the icon's space for rows with no number; 0 (VISIBLE)
			// shows it.
			if (listTelNo.get(position).toString().equals(""))
				holder.ivIconPhone.setVisibility(4);
			else
				holder.ivIconPhone.setVisibility(0);
			
			// The position is stored in the tag as a string and parsed back on click, so a
			// recycled row dials its current position.
			holder.ivIconPhone.setTag(String.valueOf(position));
			holder.ivIconPhone.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					_CallPhone(ToolsClass.ToInt(v.getTag().toString()));					
				}
			});				
    		return convertView;
    	}
    }
    private int _iTouchStoreXDown = 0, _iTouchStoreYDown=0, _iTouchStoreXUp = 0, _iTouchStoreYUp = 0;
    private long _lTouchStoreTimeStart = 0, _lTouchStoreTimeEnd = 0;
    private boolean _bTouchIgnoreUpFlag = false;
	@Override
	public boolean onTouchEvent(MotionEvent oEvent) 
	{
		int _iTouchX = (int)oEvent.getX();
		int _iTouchY = (int)oEvent.getY();

		// DOWN records the start point and time, MOVE reports progress to CheckTouch, and UP asks
		// CheckTouch for the gesture direction.
		switch (oEvent.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				_iTouchStoreXDown = _iTouchX;				_iTouchStoreYDown = _iTouchY;
				_lTouchStoreTimeStart = ToolsClass.GetDateLongNow();
				_bTouchIgnoreUpFlag = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (_bTouchIgnoreUpFlag == false)
				{
					_lTouchStoreTimeEnd = ToolsClass.GetDateLongNow();
					GlobalClass.CheckTouch(_iTouchStoreXDown, _iTouchStoreYDown, _lTouchStoreTimeStart, _iTouchX, _iTouchY, _lTouchStoreTimeEnd);							
				}
				break;
			case MotionEvent.ACTION_UP:			
				if (_bTouchIgnoreUpFlag == false)
				{				
					_iTouchStoreXUp = _iTouchX;					_iTouchStoreYUp = _iTouchY;
					_lTouchStoreTimeEnd = ToolsClass.GetDateLongNow();				
					int iDirection = GlobalClass.CheckTouch(_iTouchStoreXDown, _iTouchStoreYDown, _lTouchStoreTimeStart, _iTouchStoreXUp, _iTouchStoreYUp, _lTouchStoreTimeEnd);
					// A gesture in direction 2 switches to the worker message screen
					if (iDirection == 2)
					{
						_WorkerMessageGo();
						return true;
					}										
				}
				break;
		}
		// Returning false for everything except the handled swipe lets the list keep its normal
		// touch handling.
		return false;
	}

	private void _CallPhone(int iPos)
	{
		// The bounds check guards against a stale tag position after the list has been rebuilt
		// smaller.
		if (listTelNo.size() > iPos && iPos >= 0)
		{
			String sTelNo;					
			try
			{
				sTelNo = listTelNo.get(iPos);
			}
			catch (Exception ex)
			{
				return;
			}
			// Opens the dialer with the number filled in, without placing the call.
			ToolsClass.CallDialShowDialScreenOnly(AnnounceReg2StoreActivity.this, sTelNo);
		}
	}
	private void _WorkerMessageGo()
	{		
		// Opens ChatRoomOpen2Activity and closes this screen.
		ToolsClass.StartActivityAndFinish(AnnounceReg2StoreActivity.this, new Intent(AnnounceReg2StoreActivity.this, ChatRoomOpen2Activity.class));						                
		finish();
	}
	public void onClickWorkerMessage(View v)
	{
		_WorkerMessageGo();
	}
	public void onClickChatAgency1(View v)
	{
		
	}
}
