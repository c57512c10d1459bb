/*
 * Lets the user pick members from a list and create a chat room named by the room-name field.
 * onResume refills three parallel lists (names, uids, selection flags) from
 * ChatToolsClass.ChatMakeMemberListToOpenXml and installs a fresh adapter that tints each row by
 * its flag. Tapping a row toggles its flag, except the own uid, which stays selected.
 * onClickOpenChatRoom builds uid XML from the selected rows, calls
 * ChatToolsClass.ChatMakeRoomAsync on a MyExecutor thread and, on success, moves to
 * ChatRoomActivity.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class ChatRoomOpenActivity extends Activity {

    private ListView myList;
    /**
     * Row texts; listUid and listSelected ("1" or "") hold the same row's uid and flag, so all
     * three are cleared and appended together.
     */
    private ArrayList<String> listName = new ArrayList<String> ();
    private ArrayList<String> listUid  = new ArrayList<String> ();
    private ArrayList<String> listSelected  = new ArrayList<String>();

    private MyAdapter _adapter = null;

    private EditText _etRoomName = null;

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
        // Registers this screen in GlobalClass before the layout is set.
        GlobalClass.oThisChatRoomOpen1Activity = this ;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatroomopen);

        myList = (ListView)findViewById( R.id.chatroomopen_mainlist ) ;

        _etRoomName = (EditText)findViewById( R.id.chatroomopen_roomname ) ;
        // The field starts with the default room name; _ChatRoomOpenAsync also falls back to that
        // name if the user clears it.
        _etRoomName.setText( ChatToolsClass.GetDefaultRoomName() ) ;
    }


    /**
     * Toggles the tapped row: "" becomes "1" and "1" becomes "", except that the own uid's row is
     * forced back to "1". Tapping it while selected leaves it selected.
     */
    private void _CallItemClicked( AdapterView view, int iPs, String sName, String sUid, String sSelected ) {
        boolean bSelectIt ;
        if( sSelected.equals("") ) {
            bSelectIt = true ;
        } else {
            bSelectIt = false ;
        }

        if( listUid.get( iPs ).toString().equals( ChatToolsClass.GetMyUid() ) ) { // 내 항목은 선택 해제할 수 없다
            bSelectIt = true ;
        }

        if( bSelectIt ) {
            listSelected.set( iPs, "1" ) ;
        } else {
            listSelected.set( iPs, "" ) ;

        }

        _adapter.notifyDataSetChanged() ;
    }

    private void _RefreshList() {
        String sRet ;
        String sName ;
        String sUid ;

        sRet = ChatToolsClass.ChatMakeMemberListToOpenXml() ;

        listName.clear();
        listUid.clear();
        listSelected.clear();

        // Reads nameN/uidN from N=1 until uidN is empty; the break below is the real exit. The own
        // uid stays in the list and starts selected, so it is always part of a new room.
        for( int i=1; i>0; i++ ) {
            String sI = String.valueOf( i ) ;

            sName   = ToolsClass.XmlGetValue( sRet , "name" + sI );
            sUid    = ToolsClass.XmlGetValue( sRet , "uid" + sI );

            if( sUid.equals("") ) {
                // An empty member list gets a single placeholder row with an empty uid, which the
                // member XML builder skips.
                if( listName.size()<=0 ) {
                    listUid.add( "" ) ;
                    listSelected.add( "" ) ;
                    listName.add( "현재 대화 참여 가능한 사람이 없습니다" ) ;
                }

                _adapter = new MyAdapter( this , listName ) ;
                try {
                    // The scroll position is saved before setAdapter and restored after it, so
                    // refreshing does not jump to the top.
                    int pos = myList.getFirstVisiblePosition() ;
                    myList.setAdapter( _adapter ) ;
                    myList.setSelection( pos ) ;
                } catch( Exception e2 ) {
                }

                _adapter.notifyDataSetChanged() ;

                myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView parent, View view, int position, long id) {
                        String sItemName = listName.get(position); // 클릭한 행의 정보 가져오기

                        _CallItemClicked( parent , position , sItemName , listUid.get( position ) , listSelected.get( position ) ) ;
                    }
                });

                break ;
            }

            listName.add( sName );
            listUid.add( sUid );

            if( sUid.equals( ChatToolsClass.GetMyUid() ) ) {
                listSelected.add( "1" );
            } else {
                listSelected.add( "" );
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        _RefreshList();
        // _Init runs after _RefreshList on every resume, once the adapter exists.
        _Init() ;

        ToolsClass.KeypadHide( this , _etRoomName ) ;
    }

    private void _Init() {
        _ButtonInit();
    }

    /**
     * For flags ["1","1",""] with uids [u0,"",u2] the result is "<uid1>u0</uid1>", because the
     * empty uid is skipped and does not use up a number.
     */
    private String _ChatRoomMakeMemberListXml() {
        String sMem1 = "" ;
        int    iUid = 1 ;
        String sMemUid ;

        // Only rows marked "1" with a non-empty uid are included, numbered uid1, uid2… in list
        // order; with none selected the result is "".
        for( int i=1; i<=listSelected.size(); i++ ) {
            if( listSelected.get( i-1 ).equals( "1" ) && !listUid.get( i-1 ).equals( "" ) ) {
                try {
                    sMemUid = listUid.get( i - 1 ) ;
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
     * Reads the room-name field on the executor thread and waits at most 30 seconds for
     * ChatToolsClass.ChatMakeRoomAsync.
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
                                    // Errors and timeouts complete the future exceptionally, so
                                    // the caller does not move on to the chat room screen.
                                    CompletableFuture<String> out3 = ChatToolsClass.ChatMakeRoomAsync( sRoomName, sMem1 );
                                    out3.get(30, TimeUnit.SECONDS) ;
                                }catch(Exception ex){
                                    throw new RuntimeException( ex ) ;
                                }
                            }, new MyExecutor() ) ;
    }


    /**
     * Flags every row, the placeholder included, then redraws so every row takes the selected
     * colour.
     */
    public void onClickSelectAllMember( View view ) {
        for( int i=1; i<=listSelected.size(); i++ ) {
            listSelected.set( i-1, "1" ) ;
        }

        _adapter.notifyDataSetChanged() ;
    }

    /**
     * The button stays disabled until creation succeeds or fails; both outcomes re-enable it on
     * the UI thread, and only success opens ChatRoomActivity.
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

    /**
     * Uses the platform's one-text-line row; only the background is changed here, so the same
     * listSelected flags drive both the tint and the member XML.
     */
    private class MyAdapter extends ArrayAdapter<String>
    {
        public MyAdapter(Context context, List<String> objects) {
            super(context , android.R.layout.simple_list_item_1 , objects ) ;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view ;

            view = super.getView(position, convertView, parent) ;

            // selected rows get a highlighted background
            if( listSelected.get( position ).equals( "" ) ) {
                // An empty flag gives brand_surface and any other value gives brand_blue_light;
                // because the colour is set on every call, recycled rows never keep a stale tint.
                view.setBackgroundColor( ToolsClass.GetColor( view.getContext() , R.color.brand_surface ) );
            } else {
                view.setBackgroundColor( ToolsClass.GetColor( view.getContext() , R.color.brand_blue_light ) );
            }

            return view;
        }
    }


    private void _ButtonInit() {
    }


}
