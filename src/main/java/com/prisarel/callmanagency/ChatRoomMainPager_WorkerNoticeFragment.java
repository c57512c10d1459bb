/*
 * Lists the members of a roster string and lets the user send a notice to one of them, or open a
 * group chat room with the selected members or with the whole agency. onResume rebuilds four
 * parallel lists (name, uid, selected flag, phone), and the adapter and click handlers read them
 * by row position. Tapping a row stores the row's name in GlobalClass.sSelectedWorkerName and
 * opens the input panel. _RegWorkerSend later reads that name back, either sends the typed text or
 * starts speech input, and shows the result. The room-opening work runs as futures on MyExecutor
 * and hands UI changes back through runOnUiThread.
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

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class ChatRoomMainPager_WorkerNoticeFragment extends Fragment {
	/**
	 * Page index, read back from the "page" argument in onCreate.
	 */
	private int mPageNumber;
	private ListView myList;

	/**
	 * Four lists that are kept the same length and indexed by list row. listSelected holds "1" for
	 * a selected row and "" otherwise. The adapter, _CallPhone and _ChatRoomMakeMemberListXml all
	 * look rows up by the same position.
	 */
	private ArrayList<String> listName_ = new ArrayList<String>();
	private ArrayList<String> listUid = new ArrayList<String>();
	private ArrayList<String> listSelected = new ArrayList<String>();
	private ArrayList<String> listTelNo = new ArrayList<String>();
	private MyAdapter _adapter = null;

	private EditText _etRoomName = null;
	private ViewGroup _rootView = null;
	private ArrayList<String> _arSTTResult;
	private String _arSTTUserSelectedResult;
	private Button _btSend = null;
	private ListenerEditText _etInput = null;

	/**
	 * When the input field reports the back key, the input panel is hidden, with the same effect
	 * as _CloseInputLayout.
	 */
	private ListenerEditText.KeyImeChange _funcKeyImeChange = new ListenerEditText.KeyImeChange() {
		@Override
		public void onKeyIme(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				LinearLayout ll = (LinearLayout) _rootView.findViewById(R.id.announcereg2store_input_layout);
				ll.setVisibility(View.GONE);
			}
		}
	};
	
	
	/**
	 * Opens the dialer with the phone number of row iPos. A negative position or one at or past
	 * the list size returns without dialing. Row 0, the "전체기사" entry, has an empty number.
	 */
	private void _CallPhone(int iPos) {
		String telno = "";

		if (listTelNo.size() <= iPos) {
			return;
		}else if (iPos < 0) {
			return;
		}
		try {
			telno = listTelNo.get(iPos);
		} catch (Exception e) {
			return;
		}
		ToolsClass.CallDialShowDialScreenOnly(getActivity(), telno);
	}


	/**
	 * When the success dialog's positive button is pressed, focus moves to a field looked up in
	 * the root view.
	 */
	DialogInterface.OnClickListener dialogClickListenerOk = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				EditText input_cp = (EditText) _rootView.findViewById(R.id.chargestore_chargepassword);
				input_cp.requestFocus();
				break;
			}

		}
	};

	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Puts the page number in the arguments bundle so that it is kept when the framework recreates
	 * the fragment; onCreate reads it back.
	 */
	public static ChatRoomMainPager_WorkerNoticeFragment create(int pageNumber) {
		ChatRoomMainPager_WorkerNoticeFragment fragment = new ChatRoomMainPager_WorkerNoticeFragment();
		Bundle args = new Bundle();
		args.putInt("page", pageNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() returns this bundle only when the fragment was built through create.
		mPageNumber = getArguments().getInt("page");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// inflate로 불러 들인 것 안에 myList변수를 분리 함
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.announcereg2store, container, false);

		// Kept so that helpers called after inflation can look up views in the layout.
		_rootView = rootView;
		myList = (ListView) rootView.findViewById(R.id.announcereg2store_mainlist);

		// Runs after the layout is inflated, because _Init looks up views in _rootView.
		_Init();
		return rootView;
	}

	private void _InitViewId() {
		_btSend = (Button) _rootView.findViewById(R.id.btnOk);
		_etInput = (ListenerEditText) _rootView.findViewById(R.id.announcereg2store_input_content);
		_etRoomName = (EditText) _rootView.findViewById(R.id.announcereg2store_roomname);
	}

	/**
	 * _InitViewId has to run first, because the later steps use the button and field it assigns.
	 */
	private void _Init() {
		_InitViewId();
		_InitButton();
		_InitEditBackPressed();
		_InitTouchHandler();
	}

	private void _InitEditBackPressed() {
		_etInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The button label shows the mode. Any text means send, and an empty field means
				// voice. _RegWorkerSend uses the same emptiness test to choose what to do.
				if (_etInput.getText().length() > 0) {
					_btSend.setText("전송");
				} else {
					_btSend.setText("음성");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		_etInput.setKeyImeChangeListener(_funcKeyImeChange);

	}

	private void _InitButton() {
		// Starts in voice mode because the input field starts empty.
		_btSend.setText("음성");
		_btSend.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				_RegWorkerSend();
			}
		});
		
		Button btnCancel = (Button) _rootView.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				_CloseInputLayout();
				// Cancel hides both the input panel and the keypad.
				ToolsClass.KeypadHide(getActivity(), R.id.announcereg2store_input_content);
			}
		});
	}


	//근로자 선택시
	private CompletableFuture<Void> _CallItemClickedAsync(AdapterView<?> parent, int position, String name,String uid,String tel) {
		// Runs on MyExecutor. The room id is "*" followed by both uids, with the smaller one
		// first, so both users get the same id. For example, uids "b" and "a" give "*ab" whichever
		// side starts the chat.
		return CompletableFuture.runAsync(() -> {
			String myUid = "";
			String othersUid = "";
			String strRoomId = "";
			String roomNickName = "";
			String strCommuLine = "";
							
			// Tapping your own uid's row ends the task without opening a room.
			if(listUid.get(position).toString().equals(ChatToolsClass.GetMyUid())) return;
			
			othersUid = listUid.get(position).toString();
			myUid = ChatToolsClass.GetMyUid();
	
			strRoomId = "*"+(myUid.compareTo(othersUid) >= 0 ? othersUid + myUid : myUid + othersUid);
					
			try {
				// Each remote step waits at most 30 seconds. A timeout or failure lands in the
				// catch, shows a message, and the future still completes normally.
				roomNickName = ChatToolsClass.ChatMakeRoomNickNameAsync(strRoomId).get(30, TimeUnit.SECONDS);
				
				// The two members are encoded as uid1 for yourself and uid2 for the other person.
				strCommuLine = "<uid1>" + (String) myUid + "</uid1><uid2>" + (String) othersUid + "</uid2>";
				// 대화방 열어주기
				_CheckOpenChatRoomAsync(strRoomId, roomNickName, strCommuLine).get(30, TimeUnit.SECONDS);
			
			}catch (Exception e) {
				GlobalClass.MessageBoxAutoClose("네트워크 확인");
				return;
			}
		}, new MyExecutor());
	}
	
	/**
	 * Clears and refills the four lists from the roster. Row 0 is always "전체기사" with your own uid
	 * and no phone. After that, name1/uid1/tel1, name2/uid2/tel2 and so on are read until a uid
	 * comes back empty, and entries with your own uid are skipped. For example, a roster with uid1
	 * = you and uid2 = x gives the rows [전체기사, x].
	 */
	private void _RefreshList() {
		int iMember = 0;
		
		String listRoster = ChatToolsClass.ChatMakeMemberListToOpenXml();
		
		listName_.clear();
		listUid.clear();
		this.listSelected.clear();
		listTelNo.clear();
		
		listName_.add("전체기사");
		listUid.add(ChatToolsClass.GetMyUid());
		listTelNo.add("");
		this.listSelected.add("");
		
		iMember = 1;
	
		String strMaxLineName, strMaxLineUid,strMaxLineTel;
		while (true) {
			strMaxLineName = ToolsClass.XmlGetValue(listRoster, "name"+ iMember);
			strMaxLineUid = ToolsClass.XmlGetValue(listRoster, "uid"+ iMember);
	
			// The first empty uid ends the scan, so entries after a gap in the numbering are not
			// read.
			if(strMaxLineUid.equals("")) {
				//멤버 1명도 없는 경우
				if(listName_.size()<=1) {
					listUid.add("");
					listSelected.add("");
					listName_.add("현재 대화 참여 가능한 사람이 없습니다");
					listTelNo.add("");
				}	
				break;
			}
			strMaxLineTel = ToolsClass.XmlGetValue(listRoster, "tel"+ iMember);
			if(!strMaxLineUid.equals(ChatToolsClass.GetMyUid())) {
				listName_.add(strMaxLineName);
				listUid.add(strMaxLineUid);
				listTelNo.add(strMaxLineTel);
	
				if(strMaxLineUid.equals(ChatToolsClass.GetMyUid())) {
					this.listSelected.add("1");
				}else{
					this.listSelected.add("");
				}
			}	
			iMember ++;
		}
		
		// A new adapter is built on each refresh. The first visible position is saved and restored
		// so the list does not jump back to the top.
		_adapter = new MyAdapter(getActivity(), listName_);

		try {
			int index = myList.getFirstVisiblePosition();
			myList.setAdapter(_adapter);
			myList.setSelection(index);
		} catch (Exception e) {
		}
		
		//grid line 없에기
		myList.setDividerHeight(0); 
		_adapter.notifyDataSetChanged();

		// Every row, including row 0 and the placeholder, opens the input panel addressed to that
		// row's display name.
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String sSelectedWorkerNameAgency = listName_.get(position);
				_StartAnnounceRegInput(sSelectedWorkerNameAgency);
			}
		});

	}
	
	/**
	 * Stores the name globally so that _RegWorkerSend can read it later. It then shows the panel,
	 * clears the previous text, focuses the field with the keyboard up, and sets adjust-pan so the
	 * panel stays above the keypad.
	 */
	private void _StartAnnounceRegInput(String sSelectedWorkerName) {
		// 기사 목록
		GlobalClass.sSelectedWorkerName = sSelectedWorkerName;
		
		LinearLayout ll = (LinearLayout) _rootView.findViewById(R.id.announcereg2store_input_layout);
		ll.setVisibility(View.VISIBLE);
		ToolsClass.TextViewSet(getActivity(),R.id.announcereg2store_input_storename,sSelectedWorkerName);
		
		EditText et; 

		et = (EditText)_rootView.findViewById(R.id.announcereg2store_input_content);
		et.setText("");

		ToolsClass.EditTextFocusAndShowInputPanel(et);

		//밀어내기 속성
		ToolsClass.KeypadScrollTypeAdjustPan(getActivity());
	}

	private void _CloseInputLayout() {
		LinearLayout ll = (LinearLayout) _rootView.findViewById(R.id.announcereg2store_input_layout);
		ll.setVisibility(View.GONE);
	}

	public void onClickInputCancel(View v) {
		_CloseInputLayout();
	}

	public void onClickInputSend(View v) {
    	_RegWorkerSend();
   }
	
	/**
	 * Checks the network first. It then reads the text with "/" replaced by "|" and trims it.
	 * Empty text starts speech input instead of sending, and a false result from STTInput is
	 * reported as unsupported.
	 */
	private void _RegWorkerSend() {
		String sWorkerName = "";
		EditText et; 
		
		// 네트워크 연결 체크
		boolean bConnected = GlobalClass.GetCheckVibrateNetworkStatus(getActivity());
		if (bConnected == false) {
			ToolsClass.MessageBoxAutoClose(getActivity(),"네트웍 연결이 되지 않았습니다. 취소됩니다.");
			return;
		}	
		
		et = (EditText)_rootView.findViewById(R.id.announcereg2store_input_content);
		String inputContent = et.getText().toString().replace("/", "|").trim();
		
		if(inputContent.equals("")) {
			//음성
			if(ToolsClass.STTInput(this,"내용을 말씀 해 주십시오")) return;
			
			ToolsClass.MessageBoxAutoClose(getActivity(),"음성 입력 기능을 지원하지 않습니다");
			return;
		}
		
		String selectedWorkerName = GlobalClass.sSelectedWorkerName; 
		// The worker name is cut at the first ":", so "Kim : 010" becomes "Kim". A name without a
		// colon is used whole, with no replace or trim.
		int iLen = selectedWorkerName.indexOf(":");
		if(iLen>=0) {
			sWorkerName = selectedWorkerName.substring(0,iLen).replace("/", "|").trim();
		}else{
			sWorkerName = selectedWorkerName;
		}
		// 기사공지등록
		GlobalClass.AlertMsgSendWorkerAsync(sWorkerName,GlobalClass.sAgencyName,inputContent).thenAccept(bOkProc -> {
			if(bOkProc==false) {
				GlobalClass.MessageBoxAutoClose("기사 공지 등록이 제대로 되지 않았습니다. 확인 해 주십시오.");
				return;
			}

			getActivity().runOnUiThread(()-> {
				ToolsClass.MessageBoxOk(getActivity(),
						dialogClickListenerOk,"기사공지등록완료",	"공지사항 등록이 되었습니다", "확인");
				_CloseInputLayout();
			});
		});
	}
	
	// 음성입력 STT
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only results for request code 1000 that have OK status and a non-null intent are
		// handled. The recognizer's candidate strings are shown as a single-choice list.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK && intent != null) {
			_arSTTResult = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String[] strResult = new String[_arSTTResult.size()];
			_arSTTResult.toArray(strResult);
			final String[] _item = strResult;

			new AlertDialog.Builder(getActivity())
					.setTitle("선택하세요.")
					.setSingleChoiceItems(_item, -1,
							new DialogInterface.OnClickListener() {
								// 체크한 이후 처리방법
								@Override
								public void onClick(DialogInterface dialog, int which) {
									_arSTTUserSelectedResult = _arSTTResult.get(which);
									
									// Putting the chosen text in the field switches the button
									// label to "전송" through the text watcher. The user then taps
									// again to send it.
									_etInput.setText(_arSTTUserSelectedResult);
									dialog.dismiss();
								}
							}).create().show();
		}
	}

	/**
	 * The list is rebuilt on every resume. A pending target in sAlertMsgToWorker opens the input
	 * panel once, and clearing it stops the panel from opening again on the next resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		_RefreshList();
		
		if(!GlobalClass.sAlertMsgToWorker.equals("")) {
			GlobalClass.sSelectedWorkerName = GlobalClass.sAlertMsgToWorker;
			GlobalClass.sAlertMsgToWorker = "";
			
			_StartAnnounceRegInput(GlobalClass.sSelectedWorkerName);
		}
		
	}

	/**
	 * Builds uid tags for the selected rows only, numbering them from 1 in row order. For example,
	 * flags ["1","","1"] with uids a, b, c give "<uid1>a</uid1><uid2>c</uid2>". The result is an
	 * empty string when no row is selected.
	 */
	private String _ChatRoomMakeMemberListXml(){
        int i = 0;
        int iNo = 1;
        String strCommuLine = "";
        
        for (i = 1; i <= listSelected.size(); i++) {
        	if (listSelected.get(i - 1).equals("1") == false) {
        		continue;
        	}
        	try {
            	strCommuLine = strCommuLine + "<uid" + String.valueOf(iNo) + ">"
                        + listUid.get(i - 1) + "</uid"
                        + String.valueOf(iNo) + ">";
            	iNo++;
            }catch (Exception e) {
            	break;
            }
        }
        
        return strCommuLine;
	}
	
    private CompletableFuture<Void> _ChatRoomOpenAsync(){
        return CompletableFuture.runAsync(() -> {
            String strRoomName = "";
            String strCommuLine = "";

            // A blank room name falls back to the default name.
            strRoomName = _etRoomName.getText().toString();
            if (strRoomName.equals("")) {
                strRoomName = ChatToolsClass.GetDefaultRoomName();
            }

            strCommuLine = _ChatRoomMakeMemberListXml();

            // 대화방 열어주기
            try {
                // A failure or timeout completes the returned future exceptionally.
                ChatToolsClass.ChatMakeRoomAsync(strRoomName,strCommuLine).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                // Rethrowing makes the returned future complete exceptionally, so
                // onClickOpenChatRoom receives it as err.
                throw new RuntimeException(e);
            }
        }, new MyExecutor());
    }
	
	// 전체 체크
	private void _SelectAllMember() {
		// Marks every row as selected, including row 0 and any placeholder row.
		for (int i = 1; i <= listSelected.size(); i++) {
			listSelected.set(i - 1, "1");
		}
	}

	public void onClickSelectAllMember(View view) {
		_SelectAllMember();
		_adapter.notifyDataSetChanged();
	}
	
	public void onClickOpenChatRoom(View v){
		// The view is disabled while the room opens and is enabled again on the UI thread whatever
		// the outcome. Only a successful open goes on to ChatRoomActivity.
		v.setEnabled(false);
		_ChatRoomOpenAsync().whenComplete((bOkProc, err) -> {
			getActivity().runOnUiThread(() -> {
				v.setEnabled(true);
				if (err != null) return;
				Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
				ToolsClass.StartActivityAndFinish(getActivity(), intent);
			});
		});
	}

	public void onClickChatAgency1(View v) {
	}

	public void onClickChatAgencyAll(View v) {
		v.setEnabled(false);
		// The body of _ChatAgencyAllAsync catches its own exceptions, so this future completes
		// normally and thenAccept re-enables the view.
		_ChatAgencyAllAsync().thenAccept(bOkProc -> {
			getActivity().runOnUiThread(() -> {
				v.setEnabled(true);
			});
		});
	}
	
	
	private CompletableFuture<Void> _ChatAgencyAllAsync(){
		return CompletableFuture.runAsync(() -> {
			String strRoomUid = "";
			String strRoomName = "";
			String strCommuLine = "";

			try {
				// The agency room id is "*A[" followed by the agency id and "]". Every row is then
				// selected, so the member line includes row 0's own uid.
				strRoomUid = "*A["+GlobalClass.sAgencyId+"]";
				strRoomName = ChatToolsClass.ChatMakeRoomNickNameAsync(strRoomUid).get(30, TimeUnit.SECONDS);
				
				_SelectAllMember();
				strCommuLine = _ChatRoomMakeMemberListXml();
				// 대화방 열어주기
				_CheckOpenChatRoomAsync(strRoomUid, strRoomName, strCommuLine).get(30, TimeUnit.SECONDS);
			
			}catch (Exception e) {
				GlobalClass.MessageBoxAutoClose("네트워크확인");
				return;
			}
			
		}, new MyExecutor());
	}

	/**
	 * Passes the current activity along and sets the last flag to true.
	 */
	public CompletableFuture<Void> _CheckOpenChatRoomAsync(String strRoomUid, String strRoomName, String strCommuLine){
		return ChatToolsClass.CheckOpenChatRoomAsync(getActivity(), strRoomUid, strRoomName, strCommuLine,true);
	}

	private void _WorkerMessageGo() {
		ToolsClass.StartActivityAndFinish(getActivity(),new Intent(getActivity(), ChatRoomOpen2Activity.class));
	}
	
	public void onClickWorkerMessage(View v) {
		_WorkerMessageGo();
	}
	
	
	/**
	 * Caches a row's views in its tag, so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		public ImageView ivIconProfile, ivIconPhone;
		public TextView tvName;
	}


	private class MyAdapter extends ArrayAdapter<String> {
		public MyAdapter(Context context, List<String> items) {
			super(context, R.layout.announcereg2store_line, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A new row is inflated only when there is no recycled view to reuse.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.announcereg2store_line, null);
				
				holder = new ViewHolder();
				holder.ivIconProfile = (ImageView) convertView.findViewById(R.id.announcereg2store_line_iconprofile);
				holder.tvName = (TextView) convertView.findViewById(R.id.announcereg2store_line_name);
				holder.ivIconPhone = (ImageView) convertView.findViewById(R.id.announcereg2store_line_iconphone);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			String strUid = listUid.get(position);
			
			// The profile icon depends on the uid. A uid containing "A[" gets one icon, one
			// containing "S[" gets another, and any other uid gets the person icon. The checks run
			// in that order.
			if(strUid.indexOf("A[")>=0) {
				ToolsClass.ImageViewShowBig(GlobalClass.oThisChatRoomMainPagerActivity,holder.ivIconProfile,R.drawable.icon_chat_none);
			}else if(strUid.indexOf("S[")>=0) {
				ToolsClass.ImageViewShowBig(GlobalClass.oThisChatRoomMainPagerActivity,holder.ivIconProfile,R.drawable.icon_chat_store);
			}else{
				ToolsClass.ImageViewShowBig(GlobalClass.oThisChatRoomMainPagerActivity,holder.ivIconProfile,R.drawable.icon_chat_man);
			}
				
			String str = listName_.get(position);
			
			holder.tvName.setText(str);
			
			//전화번호 출력 여부
			if(listTelNo.get(position).equals("")) {
				holder.ivIconPhone.setVisibility(View.INVISIBLE);
			}else{
				holder.ivIconPhone.setVisibility(View.VISIBLE);
			}
			// The row position is stored as a string tag and parsed back on click. Because the tag
			// and listener are reset on every bind, a recycled view always dials the row it
			// currently shows.
			holder.ivIconPhone.setTag(String.valueOf(position));
			holder.ivIconPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int iPos = ToolsClass.ToInt(v.getTag().toString());
					_CallPhone(iPos);
				}
			});

			
			return convertView;
		}

	}
	
	// 터치 처리를 위한 핸들러
	private int _iTouchStoreXDown = 0;
	private int _iTouchStoreYDown = 0;
	private int _iTouchStoreXUp = 0;
	private int _iTouchStoreYUp = 0;
	private long _lTouchStoreTimeStart = 0;
	private long _lTouchStoreTimeEnd = 0;
	private boolean _bTouchIgnoreUpFlag = false;
	
	private void _InitTouchHandler() {
	}
}
