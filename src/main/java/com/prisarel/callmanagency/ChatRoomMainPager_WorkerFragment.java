/*
 * Shows the members a user can open a chat with, and opens or creates a chat room for one or more
 * of them. onResume rebuilds the list on each resume. A row click opens a one-to-one room, or the
 * agency-wide room for the fixed first row. Button handlers select every member, open a named room
 * for the selected members, or open the agency room. Network work runs on MyExecutor, and each
 * step blocks for at most 30 seconds. Results that touch views are posted back to the UI thread.
 * The four lists in the fragment are parallel, and index i in each describes list row i.
 */
package com.prisarel.callmanagency;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.TimeUnit;

public class ChatRoomMainPager_WorkerFragment extends Fragment
{
    /**
     * Parallel per-row data: display name, uid, selection flag ("1" means selected) and phone
     * number. MyAdapter is backed by listName and reads the other three by the same position, so
     * all four must always grow and shrink together.
     */
    private ArrayList<String> listName = new ArrayList<>(), listUid = new ArrayList<>(), listSelected = new ArrayList<>(), listTelNo = new ArrayList<>();
    private ListView myList;
    private MyAdapter _adapter = null;
    private EditText _etRoomName = null;
    private ViewGroup _rootView = null;

    private int mPageNumber;

    /**
     * Guards against negative and out-of-range row numbers before reading the phone number. It
     * then shows the dial screen for that number without placing the call.
     */
    private void _CallPhone(int no)
    {
        if (listTelNo.size() <= no) return;
        if (no < 0) return;
        String no2 = "";
        try
        {
            no2 = listTelNo.get(no);
        }
        catch (Exception ex)
        {
            return;
        }
        ToolsClass.CallDialShowDialScreenOnly(getActivity(), no2);
    }

    /**
     * Use this factory rather than the constructor: onCreate reads the "page" argument, and
     * getArguments() would be null without it.
     */
    public static ChatRoomMainPager_WorkerFragment create(int pageNumber)
    {
        ChatRoomMainPager_WorkerFragment fragment = new ChatRoomMainPager_WorkerFragment();
        Bundle args = new Bundle();
        args.putInt("page", pageNumber);
        fragment.setArguments(args);
        return fragment;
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
        mPageNumber = getArguments().getInt("page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Views are cached in fields because the click handlers, _RefreshList and
        // dialogClickListenerOk all reach them after this method returns.
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.chatroomopen2, container, false);
        _rootView = rootView;
        myList = (ListView)rootView.findViewById(R.id.chatroomopen2_mainlist);
        _etRoomName = (EditText)rootView.findViewById(R.id.chatroomopen2_roomname);
        _Init();
        return rootView;
    }

    private void _Init()
    {
        _InitTouchHandler();
    }

    private CompletableFuture<Void> _CallItemClickedAsync(AdapterView arg0, int position, String name, String uid, String selected)
    {
        return CompletableFuture.runAsync(
                () ->
                {
                    // Clicking a row that carries the user's own uid does nothing. The fixed first
                    // row carries it, but the click handler already sends that row to the agency
                    // chat.
                    if (listUid.get(position).toString().equals(ChatToolsClass.GetMyUid()))
                    {
                        return;
                    }
                    String uid2 = listUid.get(position).toString();
                    String oldUid = ChatToolsClass.GetMyUid();
                    String room = "",  newUid = "";
                    // one-to-one room id: both uids in sorted order
                    if (oldUid.compareTo(uid2) >= 0)
                        newUid = uid2 + oldUid;
                    else
                        newUid = oldUid + uid2;
                    // Example: my uid "B7" and the other uid "A3" give "B7".compareTo("A3") >= 0,
                    // so newUid is "A3B7" and room is "*A3B7". Either user gets the same id.
                    room = "*" + newUid;
                    // A "[]" in the id means an empty bracketed id, which is treated as a lost
                    // login.
                    if (room.indexOf("[]") >= 0)
                    {
                        ToolsClass.MessageBoxAutoClose(getActivity(),"로그인을 다시 해 주십시오");
                        return;
                    }
                    final String uid2_xml = "<uid1>" + oldUid + "</uid1><uid2>" + uid2 + "</uid2>";

                    // The nickname must be fetched before the room check, which needs it. Any
                    // failure or 30-second timeout only shows the network message, so the returned
                    // future still completes normally.
                    try
                    {
                        String nick = ChatToolsClass.ChatMakeRoomNickNameAsync(room).get(30, TimeUnit.SECONDS);
                        _CheckOpenChatRoomAsync(room, nick, uid2_xml).get(30, TimeUnit.SECONDS);
                    }
                    catch (Exception ex)
                    {
                        GlobalClass.MessageBoxAutoClose("네트워크연결확인");
                    }
                },
                new MyExecutor()
        );
    }

    private void _RefreshList()
    {
        // Rebuilds every list from scratch so the rows stay index-aligned. Row 0 is always a fixed
        // label that carries the user's own uid and no phone number, so its phone icon is hidden.
        String xmlStr = ChatToolsClass.ChatMakeMemberListToOpenXml();
        listName.clear();
        listUid.clear();
        listSelected.clear();
        listTelNo.clear();
        listName.add("전체기사");
        listUid.add(ChatToolsClass.GetMyUid());
        listTelNo.add("");
        listSelected.add("");
        // Reads name1/uid1/tel1, name2/uid2/tel2 and so on until the first empty uid. Example:
        // uid1 "X", uid2 equal to my uid and uid3 empty give rows [label, X]. Entries with my own
        // uid are skipped.
        for (int i = 1; ;++i)
        {
            String sName = ToolsClass.XmlGetValue(xmlStr, "name" + String.valueOf(i));
            String sUid = ToolsClass.XmlGetValue(xmlStr, "uid" + String.valueOf(i));
            if (sUid.equals(""))
            {
                // If only the label row exists, a message row with empty uid and phone is appended
                // so the list isn't blank.
                if (listName.size() <= 1)
                {
                    listUid.add("");
                    listSelected.add("");
                    listName.add("현재 대화 참여 가능한 사람이 없습니다");
                    listTelNo.add("");
                }
                break;
            }
            String sTelNo = ToolsClass.XmlGetValue(xmlStr, "tel" + String.valueOf(i));
            if (sUid.equals(ChatToolsClass.GetMyUid()))
                continue;
            listName.add(sName);
            listUid.add(sUid);
            listTelNo.add(sTelNo);
            if (sUid.equals(ChatToolsClass.GetMyUid()))
            {
                listSelected.add("1");
            }
            else
            {
                listSelected.add("");
            }
        }
        _adapter = new MyAdapter(getActivity(), listName);
        try
        {
            // The first visible position is read before the new adapter is set and restored after
            // it, so a refresh keeps the scroll place.
            int first = myList.getFirstVisiblePosition();
            myList.setAdapter(_adapter);
            myList.setSelection(first);
        }
        catch (Exception ex)
        {
        }

        myList.setDividerHeight(0);
        _adapter.notifyDataSetChanged();

        myList.setOnItemClickListener(
                new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView arg0, View v, int position, long id) {
                        String x = listName.get(position);
                        // Label rows go to the agency-wide room. All other rows get a one-to-one
                        // room built from that row's uid.
                        if (x.equals("대리점전체") || x.equals("전체기사")) {
                            _ChatAgencyAllAsync();
                            return;
                        }
                        _CallItemClickedAsync(arg0, position, listName.get(position), listUid.get(position), listSelected.get(position));
                    }
                }
        );
    }

    @Override
    public void onResume()
    {
        super.onResume();
        _RefreshList();
        ToolsClass.KeypadHide(getActivity(),_etRoomName);
    }

    /**
     * Builds a member list for the selected rows only. The counter j numbers them without gaps.
     * Example: flags ["1","","1"] with uids u0,u1,u2 give "<uid1>u0</uid1><uid2>u2</uid2>". The
     * result is "" when nothing is selected.
     */
    private String _ChatRoomMakeMemberListXml()
    {
        String xml = "";
        for (int i = 1, j = 1; ; ++i)
        {
            if (i > listSelected.size()) break;
            if (listSelected.get(i-1).equals("1"))
            {
                String s = String.valueOf(j);
                try
                {
                    String s2 = listUid.get(i-1);
                    xml = xml + "<uid" + s + ">" + s2 + "</uid" + s + ">";
                    j++;
                }
                catch (Exception ex)
                {
                    break;
                }
            }
        }
        return xml;
    }

    private CompletableFuture<Void> _ChatRoomOpenAsync()
    {
        return CompletableFuture.runAsync(
                () ->
                {
                    // A blank room name falls back to the default name.
                    String room = _etRoomName.getText().toString();
                    if (room.equals(""))
                    {
                        room = ChatToolsClass.GetDefaultRoomName();
                    }
                    String xml = _ChatRoomMakeMemberListXml();
                    try
                    {
                        // Failures show the network message and complete the future exceptionally,
                        // so the caller does not open the chat room screen.
                        ChatToolsClass.ChatMakeRoomAsync(room, xml).get(30, TimeUnit.SECONDS);
                    }
                    catch (Exception ex)
                    {
                        GlobalClass.MessageBoxAutoClose("네트워크연결확인");
                        throw new CompletionException(ex);
                    }
                },
                new MyExecutor()
        );
    }

    /**
     * Marks every row, including the label row (own uid) and any message row, so the member list
     * covers the whole list.
     */
    private void _SelectAllMember()
    {
        for (int i = 1; i <= listSelected.size(); ++i)
            listSelected.set(i-1, "1");
    }

    /**
     * Needs _adapter, which is set only by _RefreshList during onResume.
     */
    public void onClickSelectAllMember(View v)
    {
        _SelectAllMember();
        _adapter.notifyDataSetChanged();
    }

    public void onClickOpenChatRoom(View v)
    {
        // The button stays disabled until the open attempt finishes, which blocks double taps. It
        // is re-enabled whether the attempt succeeded or failed.
        v.setEnabled(false);
        _ChatRoomOpenAsync().whenComplete(
                (x, err) ->
                {
                    // whenComplete runs off the UI thread, so view changes and the activity start
                    // are posted back to it.
                    getActivity().runOnUiThread(
                            () ->
                            {
                                v.setEnabled(true);
                                // The chat room screen starts only on success, and the current
                                // activity is finished.
                                if (err != null) return;
                                Intent it = new Intent(getActivity(), ChatRoomActivity.class);
                                ToolsClass.StartActivityAndFinish(getActivity(), it);
                            }
                    );
                }
        );
    }

    public void onClickChatAgencyAll(View v)
    {
        v.setEnabled(false);
        // thenAccept runs only when the future completes normally. _ChatAgencyAllAsync catches its
        // network failures itself, so those still re-enable the button.
        _ChatAgencyAllAsync().thenAccept(
                (x) ->
                {
                    getActivity().runOnUiThread(
                            () ->
                            {
                                v.setEnabled(true);
                            }
                    );
                }
        );
    }

    private CompletableFuture<Void> _ChatAgencyAllAsync()
    {
        return CompletableFuture.runAsync(
                () ->
                {
                    // The room id comes from the trimmed agency id. A blank id yields "*A[]",
                    // which the "[]" check turns into the re-login message.
                    String room = "*A[" + GlobalClass.sAgencyId.trim() + "]";
                    if (room.indexOf("[]") >= 0)
                    {
                        ToolsClass.MessageBoxAutoClose(getActivity(),"로그인을 다시 해 주십시오");
                        return;
                    }
                    try
                    {
                        String nick = ChatToolsClass.ChatMakeRoomNickNameAsync(room).get(30, TimeUnit.SECONDS);
                        // Selection must come before the member list is built, because
                        // _ChatRoomMakeMemberListXml includes only rows flagged "1".
                        _SelectAllMember();
                        String xml = _ChatRoomMakeMemberListXml();
                        _CheckOpenChatRoomAsync(room, nick, xml).get(30, TimeUnit.SECONDS);
                    }
                    catch (Exception ex)
                    {
                        GlobalClass.MessageBoxAutoClose("네트워크 확인");
                    }
                },
                new MyExecutor()
        );
    }

    public void onClickChatAgency1(View v)
    {
    }

    /**
     * Delegates to ChatToolsClass with this fragment's activity. The name suggests the activity is
     * not finished afterwards.
     */
    public CompletableFuture<Void> _CheckOpenChatRoomAsync(String sRoomId, String nickName, String roomId_xml)
    {
        return ChatToolsClass.CheckOpenChatRoomNoFinishAsync(getActivity(), sRoomId, nickName, roomId_xml);
    }

    private void _StoreAnnounceRegGo()
    {
        // Passes an empty message to the store job alert, then closes the hosting activity.
        GlobalClass.AlertMsgStoreJob(getActivity(), "");
        getActivity().finish();
    }

    public void onClickStoreAnnounce(View v)
    {
        _StoreAnnounceRegGo();
    }

    private void _InitTouchHandler()
    {

    }

    /**
     * On the positive button, focus moves to the password field found in this fragment's root
     * view. The negative button does nothing.
     */
    DialogInterface.OnClickListener dialogClickListenerOk = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            switch (which)
            {
                case DialogInterface.BUTTON_POSITIVE:
                {
                    EditText passwordEt1 = (EditText) _rootView.findViewById(R.id.chargestore_chargepassword);
                    passwordEt1.requestFocus();
                    break;
                }
                case DialogInterface.BUTTON_NEGATIVE:
                {
                    break;
                }
            }
        }
    };

    /**
     * Rows are recycled, so every bind must set the icon, the name, phone visibility and the click
     * listener again. Otherwise a reused view keeps another row's state.
     */
    private class MyAdapter extends ArrayAdapter<String>
    {
        public MyAdapter(Context context, List<String> imageAndTexts)
        {
            super(context, R.layout.chatroomopen2_line, imageAndTexts);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;
            if (convertView == null)
            {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.chatroomopen2_line, null);
                holder = new ViewHolder();
                holder.ivIconProfile = (ImageView) convertView.findViewById(R.id.chatroomopen2_line_iconprofile);
                holder.tvName = (TextView) convertView.findViewById(R.id.chatroomopen2_line_name);
                holder.ivIconPhone = (ImageView) convertView.findViewById(R.id.chatroomopen2_line_iconphone);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            String uid = listUid.get(position);
            // The profile icon is chosen by a marker inside the uid: "A[" gives icon_chat_none,
            // "S[" gives icon_chat_store, and anything else gives icon_chat_man.
            if (uid.indexOf("A[") >= 0)
                ToolsClass.ImageViewShowBig(GlobalClass.oThisChatRoomOpen2Activity, holder.ivIconProfile, R.drawable.icon_chat_none);
            else if (uid.indexOf("S[") >= 0)
                ToolsClass.ImageViewShowBig(GlobalClass.oThisChatRoomOpen2Activity, holder.ivIconProfile, R.drawable.icon_chat_store);
            else
                ToolsClass.ImageViewShowBig(GlobalClass.oThisChatRoomOpen2Activity, holder.ivIconProfile, R.drawable.icon_chat_man);
            String name = listName.get(position);
            holder.tvName.setText(name);
            // The phone icon is hidden rather than removed for rows without a number, so the row
            // layout does not shift.
            if (listTelNo.get(position).equals(""))
            {
                holder.ivIconPhone.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.ivIconPhone.setVisibility(View.VISIBLE);
            }
            // row index for the phone click handler
            holder.ivIconPhone.setTag(String.valueOf(position));
            holder.ivIconPhone.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v)
                    {
                        // Reads back the row number stored as a string tag. _CallPhone rejects
                        // values that are out of range.
                        _CallPhone(ToolsClass.ToInt(v.getTag().toString()));
                    }
                });
            return convertView;
        }
    }

    /**
     * Caches a row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    private static class ViewHolder
    {
        public ImageView ivIconProfile;
        public TextView tvName;
        public ImageView ivIconPhone;
    }
}
