/*
 * Lists the stores the user can reach and lets them write a notice to one of them. onResume
 * rebuilds the list from ChatToolsClass.ChatMakeStoreListToOpenXml into four parallel lists.
 * Tapping a row records its name in GlobalClass.sSelectedStoreName and opens an input panel. The
 * send button either posts the text through GlobalClass.AlertMsgSendStore or, when the box is
 * empty, starts speech input; onActivityResult returns the chosen phrase to the box. Helpers
 * running on MyExecutor build member XML from the selection flags and open chat rooms through
 * ChatToolsClass, and some of them are reached from the activity's click forwarding.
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

public class ChatRoomMainPager_StoreFragment extends Fragment {
    public static final String ARG_PAGE = "page";

    /**
     * Read back from the arguments bundle in onCreate.
     */
    private int mPageNumber;

    private ListView myList;
    private ArrayList<String> listName_=new ArrayList<String>();
    private ArrayList<String> listUid =new ArrayList<String>();
    /**
     * Holds "1" for a selected row and "" otherwise; _ChatRoomMakeMemberListXml turns the "1" rows
     * into members.
     */
    private ArrayList<String> listSelected=new ArrayList<String>();
    /**
     * An empty string means the row has no number, and getView then hides that row's phone icon.
     */
    private ArrayList<String> listTelNo=new ArrayList<String>();
    private MyAdapter _adapter=null;
    private EditText _etRoomName=null;

    private ViewGroup _rootView=null;
    private Button _btSend=null;
    private ListenerEditText _etInput=null;
    /**
     * Candidate phrases from the last speech result, kept so the choice dialog's click handler can
     * index into them.
     */
    private ArrayList<String> _arSTTResult;
    private String _arSTTUserSelectedResult;

    /**
     * Only KEYCODE_BACK reported by the input box hides the panel, so pressing back while the
     * keypad is up closes the input panel instead of leaving the page.
     */
    private ListenerEditText.KeyImeChange _funcKeyImeChange = new ListenerEditText.KeyImeChange() {
        @Override
        public void onKeyIme(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                LinearLayout loLayout = (LinearLayout) _rootView.findViewById(R.id.announcereg2store_input_layout);
                loLayout.setVisibility(View.GONE);
            }
        }
    };

    private void _CallPhone(int iIdx) {
        // Rejects negative indexes and indexes past the end. Row 0 and the placeholder row carry
        // "" as their number.
        if(listTelNo.size()<=iIdx || iIdx<0) { return; }
        String sTelNo="";
        try {
            sTelNo = listTelNo.get(iIdx);
        } catch(Exception e) { return; }
        ToolsClass.CallDialShowDialScreenOnly(getActivity(),sTelNo);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given page number.
     */
    public static ChatRoomMainPager_StoreFragment create(int pageNumber) {
        ChatRoomMainPager_StoreFragment fragment = new ChatRoomMainPager_StoreFragment();
        // Arguments are kept when the fragment is re-created, which is why onCreate reads the page
        // number from them rather than from a field.
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public ChatRoomMainPager_StoreFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment was built through create, because the empty constructor sets
        // no arguments.
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the pager attaches the returned view itself.
        ViewGroup rootView=(ViewGroup)inflater.inflate(R.layout.announcereg2store,container,false);
        _rootView=rootView;

        myList=(ListView)_rootView.findViewById(R.id.announcereg2store_mainlist);
        // Must run after _rootView is assigned, since every init step looks its views up from it.
        _Init();
        return _rootView;
    }
    private void _InitViewId() {
        //무음입력관련
        _btSend=(Button)_rootView.findViewById(R.id.btnOk);
        _etInput=(ListenerEditText) _rootView.findViewById(R.id.announcereg2store_input_content);
        _etRoomName=(EditText) _rootView.findViewById(R.id.announcereg2store_roomname);
    }
    private void _Init() {
        // View lookup comes first because the button and text-watcher setup use those fields.
        _InitViewId();
        _InitButton();
        _InitEditBackPressed();
        _InitTouchHandler();
    }
    private void _InitEditBackPressed() {
        //키패드 상태표시
        _etInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The label follows the raw length, while _RegStoreSend tests the trimmed text.
                // For example, two spaces show "전송", but pressing the button then starts voice
                // input.
                int iLen=_etInput.getText().length();
                if(iLen>0) {
                    _btSend.setText("전송");
                } else {
                    _btSend.setText("음성");
                }
            }
            public void afterTextChanged(Editable s) {
            }
        });
        _etInput.setKeyImeChangeListener(_funcKeyImeChange);
    }
    private void _InitButton() {
        //전송 취소버튼
        _btSend.setText("음성");
        _btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _RegStoreSend();
            }
        });
        Button btnCancel=(Button)_rootView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _CloseInputLayout();
                // Closes the panel and also hides the keypad attached to the input box.
                ToolsClass.KeypadHide(getActivity(), R.id.announcereg2store_input_content);
            }
        });
    }
    private CompletableFuture<Void> _CallItemClickedAsync(AdapterView parent, int position, String sRoomId, String sRoomName, String sMemberListXml) {
        return CompletableFuture.runAsync(() -> {
            //단체공지 제외
            if(listUid.get(position).toString().equals(ChatToolsClass.GetMyUid())){return;}

            String id2=listUid.get(position).toString();
            String id1=ChatToolsClass.GetMyUid();
            String sPairId;
            // Puts the smaller uid first so both users get the same room code. For example, with
            // my uid "b7" and the other uid "a3", id1.compareTo(id2) >= 0, so the pair id is
            // "a3b7" and the room code is "*a3b7".
            if(id1.compareTo(id2)>=0) { sPairId=id2+ id1; } else { sPairId=id1+ id2; }
            String sRoomCode="*"+sPairId;
            String sRoomNickName2="";
            String sMemberListXml2="";
            try {
                sRoomNickName2= ChatToolsClass.ChatMakeRoomNickNameAsync(sRoomCode).get(30, TimeUnit.SECONDS);
                //개인채팅멤버 xml만들기
                sMemberListXml2="";
                // A one-to-one room has exactly two members: my uid first, then the other uid.
                sMemberListXml2="<uid1>"+id1+"</uid1><uid2>"+id2+"</uid2>";

                //하나밖에 없음
                CompletableFuture result=_CheckOpenChatRoomAsync(sRoomCode, sRoomNickName2,sMemberListXml2);
                // Each remote step waits at most 30 seconds; any failure is caught and dropped,
                // and the future still completes normally.
                result.get(30, TimeUnit.SECONDS);
            } catch(Exception e) {}
        }, new MyExecutor());
    }
    /**
     * Row 0 is always "전체상점" with my uid and no phone number. Store rows follow from
     * name1/uid1/tel1, name2/… until a uid is empty, and my own uid is skipped. listName_, listUid
     * listTelNo and listSelected share indexes.
     */
    private void _RefreshList() {
        // Aliases listName_, so the click listener below reads the same list that the adapter
        // displays.
        final ArrayList<String> list=listName_;
        String sLastCommand=ChatToolsClass.ChatMakeStoreListToOpenXml();

        list.clear();
        listUid.clear();
        listSelected.clear();
        listTelNo.clear();
        String s1,s2;
        list.add("전체상점");
        s2=ChatToolsClass.GetMyUid();
        listUid.add(s2);
        listTelNo.add("");
        listSelected.add("");

        // Entries are numbered from 1, and the first missing uid ends the loop. If uid3 is absent,
        // uid4 and later are never read.
        for(int i=1;true;i++) {
            s1=String.valueOf(i);
            String sName=ToolsClass.XmlGetValue(sLastCommand,"name"+s1);
            s2=ToolsClass.XmlGetValue(sLastCommand,"uid"+s1);
            if(s2.equals("")) {
                break;
            }
            String sTelNo=ToolsClass.XmlGetValue(sLastCommand,"tel"+s1);
            if(s2.equals(ChatToolsClass.GetMyUid())) {
                // Skipping does not break the numbering; the next index is still read, so only my
                // own entry is left out.
                continue;//나는 뺀다.
            }
            list.add(sName);
            listUid.add(s2);
            listTelNo.add(sTelNo);
            if(s2.equals(ChatToolsClass.GetMyUid())) {
                listSelected.add("1");
            } else {
                listSelected.add("");
            }

        }
        // When no store was added, a placeholder row with an empty uid and number keeps the four
        // lists the same length.
        if(list.size()<=1) {
            listUid.add("");
            listSelected.add("");
            list.add("현재 대화 참여 가능한 사람이 없습니다");
            listTelNo.add("");
        }
        _adapter=new MyAdapter(getActivity(),list);
        try {
            // The first visible position is saved before the new adapter resets the list and
            // restored after it, so a refresh does not jump back to the top.
            int iLastVisiblePosition = myList.getFirstVisiblePosition();
            myList.setAdapter(_adapter);
            myList.setSelection(iLastVisiblePosition);
        } catch(Exception e) {}
        myList.setDividerHeight(0);
        _adapter.notifyDataSetChanged();
        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, android.view.View v, int position, long id) {
                // The row's display name is passed on, not its uid; _RegStoreSend later cuts the
                // name at the first ':'.
                String storeName = list.get(position);

                _StartAnnounceRegInput(storeName);

            }
        });
    }
    private void _StartAnnounceRegInput(String sSelectedStoreName) {
        // _RegStoreSend reads the recipient from this global, not from the row.
        GlobalClass.sSelectedStoreName = sSelectedStoreName;

        LinearLayout loLayout=(LinearLayout)_rootView.findViewById(R.id.announcereg2store_input_layout);
        loLayout.setVisibility(View.VISIBLE);
        TextView loName=(TextView)_rootView.findViewById(R.id.announcereg2store_input_storename);
        loName.setText(sSelectedStoreName);

        EditText loInput=(EditText)_rootView.findViewById(R.id.announcereg2store_input_content);
        loInput.setText("");
        ToolsClass.EditTextFocusAndShowInputPanel(loInput);
        // Pan mode keeps the input box visible above the keypad.
        ToolsClass.KeypadScrollTypeAdjustPan(getActivity());
    }
    private void _CloseInputLayout() {
        LinearLayout loLayout=(LinearLayout)_rootView.findViewById(R.id.announcereg2store_input_layout);
        loLayout.setVisibility(View.GONE);
    }
    public void onClickInputCancel(View v) {
        _CloseInputLayout();
    }
    public void onClickInputSend(View v) {
        _RegStoreSend();
    }
    /**
     * Used as the button handler of the completion dialog in _RegStoreSend; the positive button
     * moves focus to the chargestore_chargepassword field.
     */
    DialogInterface.OnClickListener dialogClickListenerOk = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    EditText loInputRegNo=(EditText) _rootView.findViewById(R.id.chargestore_chargepassword);
                    loInputRegNo.requestFocus();
                    break;
            }
        }
    };

    private void _RegStoreSend() {
        // When the network check fails, nothing is read or sent and the panel stays open.
        if(GlobalClass.GetCheckVibrateNetworkStatus(getActivity())==false) {
            ToolsClass.MessageBoxAutoClose(getActivity(),"네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }
        String sContent=((EditText)_rootView.findViewById(R.id.announcereg2store_input_content)).getText().toString();
        // Every "/" is turned into "|" before trimming; the recipient name gets the same
        // treatment when it stands before a colon.
        sContent= sContent.replace("/","|");
        sContent= sContent.trim();

        // An empty trimmed text switches to speech input; the results come back through
        // onActivityResult, which handles request code 1000.
        if(sContent.equals("")) {
            //무음처리
            String sSayWhat="내용을 말씀 해 주십시오";
            if(ToolsClass.STTInput(this,sSayWhat)==false) {
                ToolsClass.MessageBoxAutoClose(getActivity(),"음성 입력 기능을 지원하지 않습니다");
            }
            return;
        }
        String sToStoreId=GlobalClass.sSelectedStoreName;
        //쪽지보내기
        int iPosl = sToStoreId.indexOf(":");
        String sToName = "";
        if (iPosl < 0) {
            sToName = sToStoreId;
        } else {
            sToName = sToStoreId.substring(0, iPosl);
            sToName=sToName.replace("/","|");
            sToName=sToName.trim();
        }
        // On failure the panel stays open, so the typed text is kept for another try.
        if(GlobalClass.AlertMsgSendStore(sToName, GlobalClass.sAgencyName, sContent)==false) {
            ToolsClass.MessageBoxAutoClose(getActivity(), "상점 공지 등록이 제대로 되지 않았습니다. 확인 해 주십시오.");
            return;
        }

        ToolsClass.MessageBoxOk(getActivity(), dialogClickListenerOk, "상점공지등록완료", "공지사항 등록이 되었습니다", "확인");

        // The panel closes only after a successful send.
        _CloseInputLayout();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK and data is handled; anything else is ignored.
        if(requestCode==1000 && resultCode==Activity.RESULT_OK && data != null)
        {
            _arSTTResult = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String[] items = new String[_arSTTResult.size()];
            _arSTTResult.toArray(items);

            new AlertDialog.Builder(getActivity())
                    .setTitle("선택하세요.")
                    .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            _arSTTUserSelectedResult = _arSTTResult.get(i);
                            _etInput.setText(_arSTTUserSelectedResult);
                            dialogInterface.dismiss();
                        }
                    }).create().show();
        }
    }
    @Override
    public void onResume(){
        super.onResume();
        // Rebuilt on every resume, so the list always reflects the current store XML.
        _RefreshList();
        if(!GlobalClass.sAlertMsgToStore.equals("")) {
            GlobalClass.sSelectedStoreName=GlobalClass.sAlertMsgToStore;
            // The pending target is cleared before the panel opens, so a later resume does not
            // open it again.
            GlobalClass.sAlertMsgToStore="";
            _StartAnnounceRegInput(GlobalClass.sSelectedStoreName);
        }
    }
    /**
     * Members are numbered in order among the selected rows only. For example, flags ["", "1",
     * "1"] with uids u0, u1, u2 give "<uid1>u1</uid1><uid2>u2</uid2>"; with no selection the
     * result is "".
     */
    private String _ChatRoomMakeMemberListXml() {
        String sMembers="";
        String iDx="";
        int iDxNumber=0;
        for(int i=1;i<=listSelected.size();i++) {
            if(listSelected.get(i - 1).equals("1")) {
                iDxNumber++;
                iDx=String.valueOf(iDxNumber);
                try {
                    sMembers += "<uid" + iDx + ">" + listUid.get(i-1).toString() + "</uid" + iDx + ">";
                } catch(Exception e) { break; }
            }
        }
        return sMembers;
    }
    private CompletableFuture<Void> _ChatRoomOpenAsync() {
        return CompletableFuture.runAsync(() -> {
            String sRoomName=_etRoomName.getText().toString();
            if(sRoomName.equals("")) {
                // An empty room name falls back to ChatToolsClass's default name.
                sRoomName=ChatToolsClass.GetDefaultRoomName();
            }
            String sMemberListXml=_ChatRoomMakeMemberListXml();
            try {
                ChatToolsClass.ChatMakeRoomAsync(sRoomName,sMemberListXml).get(30, TimeUnit.SECONDS);
            } catch(Exception e) { throw new RuntimeException(e); }
        }, new MyExecutor());
    }
    /**
     * Marks every row, including the header row and the placeholder row.
     */
    private void _SelectAllMember() {
        for(int i=1;i<=listSelected.size();i++) {
            listSelected.set(i-1,"1");
        }
    }
    /**
     * Reached from the activity's forwarding by reflection, so this and the other forwarded
     * handlers must stay public with a single View parameter.
     */
    public void onClickSelectAllMember(View v) {
        _SelectAllMember();
        _adapter.notifyDataSetChanged();
    }
    public void onClickOpenChatRoom(View v) {
        // The button stays disabled until the room call finishes. whenComplete runs on success and
        // on failure, and re-enables the button on the UI thread in both cases.
        v.setEnabled(false);
        CompletableFuture result=_ChatRoomOpenAsync();
        result.whenComplete((action, ex) -> getActivity().runOnUiThread(() -> {
            v.setEnabled(true);
            if (ex != null) {
                GlobalClass.MessageBoxAutoClose("네트워크 연결확인");
                return;
            }
            //채팅방 입장
            Intent intent=new Intent(getActivity(),ChatRoomActivity.class);
            ToolsClass.StartActivityAndFinish(getActivity(), intent);
        }));
    }

    public void onClickChatAgency1(View v) {
    }
    public void onClickChatAgencyAll(View v) {
        //전체기사
        v.setEnabled(false);
        CompletableFuture result=_ChatAgencyAllAsync();
        // thenAccept runs only on normal completion; the body of _ChatAgencyAllAsync catches
        // Exception around its remote calls.
        result.thenAccept(action -> getActivity().runOnUiThread(() -> v.setEnabled(true)));
    }
    private CompletableFuture<Void> _ChatAgencyAllAsync() {
        return CompletableFuture.runAsync(() -> {
            try {
                // The room code is built from the agency id; for example, id "7" gives "*A[7]".
                String sRoomCode="*A["+ GlobalClass.sAgencyId+"]";
                String sRoomNickName2= ChatToolsClass.ChatMakeRoomNickNameAsync(sRoomCode).get(30, TimeUnit.SECONDS);

                // Selects all rows before building the XML, so the header row's own uid becomes
                // uid1.
                _SelectAllMember();

                //멤버 xml만들기
                String sMemberListXml2=_ChatRoomMakeMemberListXml();

                //하나밖에 없음
                CompletableFuture result=_CheckOpenChatRoomAsync(sRoomCode, sRoomNickName2,sMemberListXml2);
                result.get(30, TimeUnit.SECONDS);
            } catch(Exception e) {
                GlobalClass.MessageBoxAutoClose("네트워크 연결확인");
            }
        }, new MyExecutor());
    }
    public CompletableFuture<Void> _CheckOpenChatRoomAsync(String sRoomCode, String sRoomNickName2,String sMemberListXml2) {
        //회사방 열기
        CompletableFuture result=ChatToolsClass.CheckOpenChatRoomAsync(getActivity(), sRoomCode, sRoomNickName2, sMemberListXml2, true);

        return result;
    }

    private void _WorkerMessageGo() {
        ToolsClass.StartActivityAndFinish(getActivity(), new Intent(getActivity(),ChatRoomOpen2Activity.class));
    }
    public void onClickWorkerMessage(View v) {
        _WorkerMessageGo();
    }

    /**
     * Caches a row's views so that recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        public TextView tvName;
        public ImageView ivIconProfile;
        public ImageView ivIconPhone;
    }

    private class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context ctx, List<String> strings) {
            super(ctx,R.layout.announcereg2store_line,strings);
        }

        @Override
        public View getView(final int iPosition, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only new rows are inflated; a recycled row gets its holder back from the view tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.announcereg2store_line, null);
                holder = new ViewHolder();
                holder.ivIconProfile=(ImageView)convertView.findViewById(R.id.announcereg2store_line_iconprofile);
                holder.tvName=(TextView)convertView.findViewById(R.id.announcereg2store_line_name);
                holder.ivIconPhone=(ImageView)convertView.findViewById(R.id.announcereg2store_line_iconphone);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String sUid=listUid.get(iPosition);
            // The icon depends on markers in the uid: "A[" gives the none icon, "S[" the store
            // icon, and anything else the person icon. A uid containing both markers gets the
            // first match.
            if(sUid.indexOf("A[")>=0) {
                ToolsClass.ImageViewShowBig(GlobalClass.oThisChatRoomMainPagerActivity, holder.ivIconProfile, R.drawable.icon_chat_none);
            } else if(sUid.indexOf("S[")>=0) {
                ToolsClass.ImageViewShowBig(GlobalClass.oThisChatRoomMainPagerActivity, holder.ivIconProfile, R.drawable.icon_chat_store);
            } else {
                ToolsClass.ImageViewShowBig(GlobalClass.oThisChatRoomMainPagerActivity, holder.ivIconProfile, R.drawable.icon_chat_man);
            }

            String sX=listName_.get(iPosition);
            holder.tvName.setText(sX);
            if(listTelNo.get(iPosition).equals("")) {
                holder.ivIconPhone.setVisibility(View.INVISIBLE);
            } else {
                holder.ivIconPhone.setVisibility(View.VISIBLE);
            }
            //리스너로 처리
            holder.ivIconPhone.setTag(String.valueOf(iPosition));
            holder.ivIconPhone.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sX=v.getTag().toString();
                    _CallPhone(ToolsClass.ToInt(sX));
                }
            });
            return convertView;
        }
    }
    private void _InitTouchHandler() {

    }

    private int _iTouchStoreXDown=0;
    private int _iTouchStoreYDown=0;
    private int _iTouchStoreXUp=0;
    private int _iTouchStoreYUp=0;
    private long _lTouchStoreTimeStart=0;
    private long _lTouchStoreTimeEnd=0;
    private boolean _bTouchIgnoreUpFlag=false;

}
