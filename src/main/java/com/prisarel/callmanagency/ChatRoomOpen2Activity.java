/*
 * Shows a member list built from the chat member XML, with a profile icon, a name and a phone icon
 * on each row, and opens a chat room when a row is tapped. onResume calls _RefreshList, which
 * refills four parallel lists (names, uids, selection flags, phone numbers) and installs a new
 * adapter and row-click listener; index i in each list describes the same row. Tapping the first
 * row opens the agency-wide room with every row selected. Tapping another row builds a 1:1 room
 * key and passes it to ChatToolsClass.CheckOpenChatRoomNoFinishAsync on a MyExecutor thread. The
 * open-room button instead creates a room from the room-name field and the selected rows, then
 * moves to ChatRoomActivity.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class ChatRoomOpen2Activity extends Activity {

    private ListView myList;
    /**
     * Row texts shown by MyAdapter; listUid, listSelected ("1" or "") and listTelNo hold the same
     * row's uid, flag and phone number, so all four are cleared and appended together to keep
     * their indexes aligned.
     */
    private ArrayList<String> listName_ = new ArrayList<String> ();
    private ArrayList<String> listUid   = new ArrayList<String> ();

    private ArrayList<String> listSelected  = new ArrayList<String>();
    private ArrayList<String> listTelNo     = new ArrayList<String>();

    private MyAdapter   _adapter            = null;
    private EditText    _etRoomName = null;

    /**
     * On the positive button, looks up the view with id chargestore_chargepassword in this
     * activity's layout and gives it focus.
     */
    DialogInterface.OnClickListener dialogClickListenerOk = new DialogInterface.OnClickListener() {
        @Override
        public void onClick (DialogInterface dialog, int which ) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    EditText etChargePass = (EditText)findViewById(R.id.chargestore_chargepassword);
                    etChargePass.requestFocus();

                    break;
            }
        }
    };

    /**
     * Dials nothing itself: checks that iPos lies in 0..size-1, reads that row's number and passes
     * it to ToolsClass.CallDialShowDialScreenOnly; an out-of-range index or a failed read returns
     * without action.
     */
    private void _CallPhone(int iPos) {
        String sTelNoFull ;

        if( listTelNo.size()>iPos && iPos>=0 ) {
            try {
                sTelNoFull = listTelNo.get( iPos );
            } catch( Exception ex ) {
                return ;
            }

            ToolsClass.CallDialShowDialScreenOnly( this , sTelNoFull );
        }
    }

    /**
     * Back leaves this screen for SetupActivity through ToolsClass.StartActivityAndFinish instead
     * of the default back behaviour.
     */
    public void onBackPressed() {
        Intent intChatRoom ;

        intChatRoom = new Intent( this , SetupActivity.class ) ;
        ToolsClass.StartActivityAndFinish( this , intChatRoom );

    }

    @Override
    public void onStart() {
        super.onStart() ;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before any row is drawn, because MyAdapter.getView passes
        // GlobalClass.oThisChatRoomOpen2Activity to ToolsClass.ImageViewShowBig for every profile
        // icon.
        GlobalClass.oThisChatRoomOpen2Activity = this ;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatroomopen2);

        myList = (ListView)findViewById( R.id.chatroomopen2_mainlist ) ;
        _etRoomName = (EditText)findViewById( R.id.chatroomopen2_roomname ) ;

        _Init();
    }

    private void _Init() {
        _InitTouchHandler() ;
    }

    private void _InitTouchHandler() {
        // List touches go to onTouchEvent, and its return value is passed back, so a true result
        // (CheckTouch gave 2 on ACTION_UP) consumes the event before the ListView sees it.
        myList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                return onTouchEvent(ev);
            } } );
    }

    /**
     * Runs on a MyExecutor thread, so the two blocking get calls below do not stall the UI; only
     * iPs is read, and it indexes listUid.
     */
    private CompletableFuture<Void> _CallItemClickedAsync(AdapterView view, int iPs, String sName, String sUid, String sSelected ) {
        return CompletableFuture.runAsync(() -> {
            String sMyUid ;

            // Tapping a row whose uid is the own uid ends the task without contacting the server.
            if( listUid.get( iPs ).toString().equals( ChatToolsClass.GetMyUid() ) ) return ;

            String sSelectedUid = listUid.get( iPs ).toString();
            sMyUid = ChatToolsClass.GetMyUid() ;

            // 1:1 room key: "*" + the two uids in sorted order
            String roomKey = "*" ;
            // Both users get the same key whichever side taps: own "b" with selected "a" gives
            // compare>0 and "*ab"; own "a" with selected "b" gives compare<0 and also "*ab".
            int compare = sMyUid.compareTo( sSelectedUid );
            if( compare>=0 ) {
                roomKey = roomKey + sSelectedUid + sMyUid;
            } else {
                roomKey = roomKey + sMyUid + sSelectedUid;
            }

            try {
                CompletableFuture<String> ParamSN = ChatToolsClass.ChatMakeRoomNickNameAsync( roomKey );
                // Waits at most 30 seconds for the nickname; a timeout throws TimeoutException,
                // which the catch below turns into a message box.
                String sParamSN = ParamSN.get( 30, TimeUnit.SECONDS ) ;

                String sMemberList = "<uid1>" + sMyUid + "</uid1><uid2>" + sSelectedUid + "</uid2>" ;

                // Also bounded at 30 seconds, so the whole tap can block this worker for up to a
                // minute before the message box appears.
                _CheckOpenChatRoomAsync( roomKey , sParamSN , sMemberList ).get( 30, TimeUnit.SECONDS ) ;

            } catch( Exception ex ) {
                GlobalClass.MessageBoxAutoClose( "네트워크확인" ) ;
            }

        }, new MyExecutor() );
    }


    /**
     * Rebuilds all row data from ChatToolsClass.ChatMakeMemberListToOpenXml; row 0 is always the
     * agency-wide entry, followed by every other member except the own uid.
     */
    private void _RefreshList() {
        String sRet ;
        String sName ;
        String sUid ;
        String sTelNo ;

        sRet = ChatToolsClass.ChatMakeMemberListToOpenXml() ;

        listName_.clear();
        listUid.clear();
        listSelected.clear();
        listTelNo.clear() ;

        // 대리점 전체 항목
        listName_.add( "대리점전체" ) ;
        // Row 0 is the agency-wide entry. It carries the own uid, unselected, and an empty tel, so
        // its phone icon stays hidden.
        listUid.add( ChatToolsClass.GetMyUid() ) ;
        listSelected.add( "" ) ;
        listTelNo.add( "" ) ;

        // Reads name1/uid1, name2/uid2 … until uidN is empty; the i>0 test only stops on int
        // overflow, so the real exit is the break below. With uid1 and uid2 present, i=3 finds no
        // uid and builds the adapter.
        for( int i=1; i>0; i++ ) {
            String sI = String.valueOf( i ) ;

            sName   = ToolsClass.XmlGetValue( sRet , "name" + sI );
            sUid    = ToolsClass.XmlGetValue( sRet , "uid" + sI );

            if( sUid.equals("") ) {
                // A size of 1 means only the agency row exists, so a placeholder row with empty
                // uid and phone is added to tell the user nobody is available.
                if( listName_.size()<=1 ) {
                    listUid.add( "" ) ;
                    listSelected.add( "" ) ;
                    listName_.add( "현재 대화 참여 가능한 사람이 없습니다" ) ;
                    listTelNo.add( "" ) ;
                }

                _adapter = new MyAdapter( this , listName_ ) ;
                try {
                    // The first visible position is read before setAdapter and restored after it,
                    // so a refresh does not scroll the list back to the top.
                    int pos = myList.getFirstVisiblePosition() ;
                    myList.setAdapter( _adapter ) ;
                    myList.setSelection( pos ) ;
                } catch( Exception e2 ) {
                }

                myList.setDividerHeight( 0 );
                _adapter.notifyDataSetChanged() ;

                // Row 0 is recognised by its text rather than its index; any other row starts the
                // 1:1 flow, whose returned future is not awaited here.
                myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView parent, View view, int position, long id) {
                        if( listName_.get( position ).equals( "대리점전체" ) ) {
                            _ChatAgencyAll() ;

                            return ;
                        }

                        String sItemName = listName_.get(position); // 클릭한 행의 정보 가져오기

                        _CallItemClickedAsync( parent , position , sItemName , listUid.get( position ) , listSelected.get( position ) ) ;
                    }
                });

                break ;
            }

            // The phone number is read only after the uid check, so the placeholder branch above
            // never consumes a tel entry.
            sTelNo  = ToolsClass.XmlGetValue( sRet , "tel" + sI );

            // The own uid is dropped from the member rows; row 0 already carries it.
            if( !sUid.equals( ChatToolsClass.GetMyUid() ) ) { // 내건 리스트에 안넣는다.
                listName_.add( sName );
                listUid.add( sUid );
                listTelNo.add( sTelNo ) ;

                if( sUid.equals( ChatToolsClass.GetMyUid() ) ) {
                    listSelected.add( "1" );
                } else {
                    listSelected.add( "" );
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // The list is rebuilt on every return to this screen, so member changes made elsewhere
        // show up, then the keypad is hidden for the room-name field.
        _RefreshList();

        ToolsClass.KeypadHide( this, _etRoomName ) ;
    }


    /**
     * Numbers only the selected rows, in list order: flags ["1","","1"] with uids [u0,u1,u2] give
     * "<uid1>u0</uid1><uid2>u2</uid2>"; with nothing selected the result is "".
     */
    private String _ChatRoomMakeMemberListXml() {
        String sMem1 = "" ;
        String sMemUid ;
        int iUid = 1 ;
        for( int i=1; i<=listSelected.size(); i++ ) {
            if( listSelected.get( i-1 ).equals( "1" ) ) {
                try {
                    sMemUid = listUid.get( i-1 ) ;
                    sMem1 += "<uid" + String.valueOf( iUid ) + ">" + sMemUid + "</uid" + String.valueOf( iUid ) + ">" ;
                    iUid++;
                } catch( Exception ex ) {
                    break ;
                }
            }
        }

        return sMem1;
    }

    /**
     * The room-name text is read on the executor thread; an empty field falls back to
     * ChatToolsClass.GetDefaultRoomName.
     */
    private CompletableFuture<Void> _ChatRoomOpenAsync() {
        return            CompletableFuture.runAsync(() -> {
                                EditText    oEtRoomName ;
                                String      sValue = "" ;
                                String      sMem1 = "" ;
                                String      sRoomName ;

                                oEtRoomName = _etRoomName ;
                                sValue      = oEtRoomName.getText().toString();
                                if( sValue.equals("") ) {
                                    sValue = ChatToolsClass.GetDefaultRoomName() ;
                                }

                                // 2.선택된 애들만
                                sMem1 = _ChatRoomMakeMemberListXml();

                                sRoomName = sValue ;

                                // [*] Create Room
                                try {
                                    // Failures and timeouts complete the future exceptionally, so
                                    // the caller does not move on to the chat room screen.
                                    CompletableFuture<String> out3 = ChatToolsClass.ChatMakeRoomAsync( sRoomName, sMem1 );
                                    out3.get(30, TimeUnit.SECONDS) ;
                                }catch(Exception ex){
                                    throw new RuntimeException( ex ) ;
                                }
                            }, new MyExecutor() ) ;
    }


    /**
     * Flags every row, row 0 and any placeholder included, then redraws the list.
     */
    public void onClickSelectAllMember( View view ) {
        for( int i=1; i<=listSelected.size(); i++ ) {
            listSelected.set( i-1, "1" ) ;
        }

        _adapter.notifyDataSetChanged() ;
    }

    /**
     * thenAccept and exceptionally run off the UI thread, so both re-enable the button through
     * runOnUiThread; only a successful creation leaves for ChatRoomActivity.
     */
    public void onClickOpenChatRoom( View view ) {
        view.setEnabled( false ) ;  // 버튼 연속으로 못누르게

        _ChatRoomOpenAsync().thenAccept(result -> {
            runOnUiThread(() -> {
                view.setEnabled( true ) ;

                Intent intChatRoom ;

                intChatRoom = new Intent( this , ChatRoomActivity.class ) ;
                ToolsClass.StartActivityAndFinish( this , intChatRoom );

            } );
        }).exceptionally(ex -> {
            runOnUiThread(() -> view.setEnabled( true ) );
            return null;
        });
    }

    public void onClickChatAgencyAll( View view ) {
        _ChatAgencyAll() ;
    }

    /**
     * Agency-wide room keyed "*A[" + GlobalClass.sAgencyId + "]"; the nickname wait is bounded at
     * 30 seconds and any failure shows the network-error box.
     */
    private CompletableFuture<Void> _ChatAgencyAll() {
        return CompletableFuture.runAsync(() -> {
            String sMemList ;

            try {
                String sParam1 = "*A[" + GlobalClass.sAgencyId + "]" ;
                CompletableFuture<String> ParamSN = ChatToolsClass.ChatMakeRoomNickNameAsync( sParam1 );
                String sParamSN = ParamSN.get( 30 , TimeUnit.SECONDS ) ;

                // Selecting every row first makes the member XML hold all uids, the own one from
                // row 0 included.
                _SelectAllMember() ;
                sMemList = _ChatRoomMakeMemberListXml() ;

                // This future is not awaited, so the task ends right after the call returns.
                _CheckOpenChatRoomAsync( sParam1 , sParamSN , sMemList ) ;

            } catch( Exception ex ) {
                GlobalClass.MessageBoxAutoCloseNetworkErr();

                return ;
            }

        }, new MyExecutor() );
    }

    /**
     * Passes this activity as the context for ChatToolsClass.CheckOpenChatRoomNoFinishAsync.
     */
    public CompletableFuture<Void> _CheckOpenChatRoomAsync( String sParam1 , String sParam2 , String sParam3 ) {
        return ChatToolsClass.CheckOpenChatRoomNoFinishAsync( this , sParam1 , sParam2 , sParam3 ) ;
    }

    private void _SelectAllMember() {
        // [*]전체 상담원
        for( int i=1; i<=listSelected.size(); i++ ) {
            listSelected.set( i-1, "1" ) ;
        }
    }

    /**
     * Touch-down position and time, saved on ACTION_DOWN and compared against later MOVE and UP
     * points in GlobalClass.CheckTouch.
     */
    private int _iTouchStoreXDown = 0 ;
    private int _iTouchStoreYDown = 0 ;

    private int _iTouchStoreXUp = 0 ;
    private int _iTouchStoreYUp = 0 ;

    private long _lTouchStoreTimeStart = 0 ;
    private long _lTouchStoreTimeEnd = 0 ;

    /**
     * Cleared on every ACTION_DOWN; while true, MOVE and UP skip the CheckTouch call.
     */
    private boolean _bTouchIgnoreUpFlag = false ;

    /**
     * Returns true only when CheckTouch gives 2 on ACTION_UP; a 3 calls _StoreAnnounceRegGo, and
     * every other case returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int iH ;

        int x = (int)ev.getX();
        int y = (int)ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // touch down code
                _iTouchStoreXDown = x ;
                _iTouchStoreYDown = y ;
                _lTouchStoreTimeStart = ToolsClass.GetDateLongNow() ;
                _bTouchIgnoreUpFlag = false ;
                break;

            case MotionEvent.ACTION_MOVE:
                if( _bTouchIgnoreUpFlag ) {
                    break ;
                }
                _lTouchStoreTimeEnd = ToolsClass.GetDateLongNow() ;
                // The result of the MOVE check is discarded; only the UP result decides the
                // outcome.
                GlobalClass.CheckTouch( _iTouchStoreXDown , _iTouchStoreYDown , _lTouchStoreTimeStart , x , y , _lTouchStoreTimeEnd ) ;
                break;

            case MotionEvent.ACTION_UP:
                if( _bTouchIgnoreUpFlag ) {
                    break ;
                }
                _iTouchStoreXUp = x ;
                _iTouchStoreYUp = y ;
                _lTouchStoreTimeEnd = ToolsClass.GetDateLongNow() ;
                iH = GlobalClass.CheckTouch( _iTouchStoreXDown , _iTouchStoreYDown , _lTouchStoreTimeStart , _iTouchStoreXUp , _iTouchStoreYUp , _lTouchStoreTimeEnd ) ;
                 if( iH==2 ) {
                     return(true) ;
                 } else if( iH==3 ) {
                     _StoreAnnounceRegGo() ;
                 }

                break;
        }
        return false;
    }

    /**
     * Calls GlobalClass.AlertMsgStoreJob with this activity, then finishes the screen.
     */
    private void _StoreAnnounceRegGo() {
        GlobalClass.AlertMsgStoreJob( this , "" ) ;

        finish();
    }

    public void onClickStoreAnnounce( View view ) {
        _StoreAnnounceRegGo() ;
    }

    public void onClickChatAgency1( View view ) { }

    /**
     * Draws rows from the chatroomopen2_line layout and indexes listUid and listTelNo by position,
     * so those lists must be at least as long as listName_.
     */
    private class MyAdapter extends ArrayAdapter<String>
    {
        public MyAdapter(Context context, List<String> objects) {
            super(context, R.layout.chatroomopen2_line , objects ) ;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String  sUid1 = "" ;
            String  sName2 ;

            ViewHolder holder;

            // A view is inflated only when no recycled one is offered; the holder kept in its tag
            // saves repeated findViewById lookups.
            if (convertView == null) {
                // inflator 얻기
                LayoutInflater inflater ;
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate( R.layout.chatroomopen2_line , null ) ;

                // ViewHolder 만들기..
                holder = new ViewHolder() ;
                holder.ivIconProfile   = (ImageView)convertView.findViewById( R.id.chatroomopen2_line_iconprofile ) ;
                holder.tvName          = (TextView)convertView.findViewById( R.id.chatroomopen2_line_name ) ;
                holder.ivIconPhone     = (ImageView)convertView.findViewById( R.id.chatroomopen2_line_iconphone ) ;

                convertView.setTag( holder) ;
            } else {
                holder = (ViewHolder)convertView.getTag() ;
            }

            // ViewHolder setting.
            sUid1 = listUid.get( position ) ;
            // "A[" is tested before "S[", so a uid such as "S[7]" gets the store icon, one with
            // neither marker gets the person icon, and one with both gets the none icon.
            if( sUid1.indexOf( "A[" )>=0 ) {
                ToolsClass.ImageViewShowBig( GlobalClass.oThisChatRoomOpen2Activity , holder.ivIconProfile, R.drawable.icon_chat_none ) ;
            } else if( sUid1.indexOf( "S[" )>=0 ) {
                ToolsClass.ImageViewShowBig( GlobalClass.oThisChatRoomOpen2Activity , holder.ivIconProfile, R.drawable.icon_chat_store ) ;
            } else {
                ToolsClass.ImageViewShowBig( GlobalClass.oThisChatRoomOpen2Activity , holder.ivIconProfile, R.drawable.icon_chat_man ) ;
            }

            sName2 = listName_.get( position ) ;
            holder.tvName.setText( sName2 ) ;

            String sTel ;
            sTel = listTelNo.get( position ) ;
            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether a
            // row has a phone number or not.
            if( sTel.equals( "" ) ) {
                holder.ivIconPhone.setVisibility( View.INVISIBLE ) ;
            } else {
                holder.ivIconPhone.setVisibility( View.VISIBLE ) ;
            }
            // The listener reads the position back from the tag at click time, so a recycled view
            // always dials the row it currently shows.
            holder.ivIconPhone.setTag( String.valueOf( position ) ) ;
            holder.ivIconPhone.setOnClickListener( new View.OnClickListener() {
                /**
                 * 클릭될 뷰에 대한 콜백.
                 * @param convertView 클릭된 뷰.
                 */
                @Override
                public void onClick( View convertView ) {
                    int iInner ;

                    iInner = ToolsClass.ToInt( convertView.getTag().toString() ) ;
                    _CallPhone( iInner ) ;
                }
            });

            return( convertView ) ;
        }
    }


    /**
     * Caches the three child views of a row so getView can rebind a recycled view without looking
     * them up again.
     */
    private static class ViewHolder {
        public ImageView        ivIconProfile ;
        public TextView         tvName ;
        public ImageView        ivIconPhone ;
    }

}
