/*
 * Posts a notice to one store or to all stores of the current agency. Each onResume rebuilds the
 * target list from DataClass.GetStoreList: the preset target in GlobalClass.sAlertMsgToStore comes
 * first when set, then the all-stores entry, then the fetched names. A tap stores the row text in
 * GlobalClass.sSelectedStoreName and highlights it through the static _iListSelectedPosition that
 * the adapter reads. onClickSend hands the typed text and that selection to
 * GlobalClass.AlertMsgSendStore.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class AnnounceRegActivity extends Activity {
    private ListView myList;
    private ArrayList<String>listStores = new ArrayList<String>();
    /**
     * Highlighted row index, -1 for none. It is static, so every instance of this activity shares
     * it, and getView reads it to color rows.
     */
    private static int _iListSelectedPosition = -1;
    private MyAdapter _adapter = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GlobalClass.oThisAnnouceRegActivity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announcereg);

        myList = (ListView) findViewById(R.id.announcereg_list_mainlist);

    }
    /**
     * Records the tapped text as the target, then repaints at once. ListView children cover only
     * the visible rows, so the position becomes a child index: first visible 3 and position 5 give
     * child 2. A missing child throws, and the empty catch ends that step.
     */
    private void _CallItemClicked(AdapterView parent, int iPosition, String selectedStore){
        ToolsClass.MessageBoxAutoCloseShort(this, selectedStore);
        GlobalClass.sSelectedStoreName = selectedStore;

        _iListSelectedPosition = iPosition;

        try{
            for(int i = 0; i < listStores.size(); i++){
                parent.getChildAt(i).setBackgroundColor(ToolsClass.GetColor(parent.getContext(), R.color.brand_surface));
            }
        }catch(Exception e){}

        int iPosition2 = iPosition - parent.getFirstVisiblePosition();
        try {
            parent.getChildAt(iPosition2).setBackgroundColor(ToolsClass.GetColor(parent.getContext(), R.color.brand_blue_light));
        } catch (Exception e) {}
    }
    private void _RefreshList(){
        String sResult;
        String[] arrTemp;
        int i;

        sResult = DataClass.GetStoreList(GlobalClass.sAgencyName);
        // A reply without the [OK] marker counts as empty. Otherwise the marker is dropped and the
        // rest is split on commas, so "[OK]A, B" gives "A" and " B", which are trimmed below. The
        // empty check keeps split from yielding one blank entry.
        if( sResult.indexOf("[OK]") < 0)
            sResult = "";
        sResult = sResult.replace("[OK]","");

        arrTemp = sResult.trim().equals("") ? new String[0] : sResult.split(",");

        listStores.clear();


        // The selection restarts at the preset target on every refresh, so sending without a tap
        // goes there.
        GlobalClass.sSelectedStoreName = GlobalClass.sAlertMsgToStore;

        if( !GlobalClass.sAlertMsgToStore.equals("") )
            listStores.add(GlobalClass.sAlertMsgToStore);
        listStores.add("전체상점");

        for(i = 0; i < arrTemp.length; i++){
            listStores.add(arrTemp[i].trim());
        }


        // This placeholder is added only when the reply held no names, and it follows the
        // all-stores row.
        if( arrTemp.length <= 0){
            listStores.add("해당하는 상점이 없습니다");
        }

        // The MyAdapter constructor resets _iListSelectedPosition to -1, so the preset row's index
        // 0 must be set after it.
        _adapter = new MyAdapter(this, listStores);
        if( !GlobalClass.sAlertMsgToStore.equals("") )
            _iListSelectedPosition = 0;
        myList.setAdapter(_adapter);

        _adapter.notifyDataSetChanged();

        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                String selectedItem = listStores.get(position);
                _CallItemClicked(parent, position, selectedItem);
            }
        });

    }
    public void onClickSend(View v){
        if( GlobalClass.GetCheckVibrateNetworkStatus(this) == false) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }

        EditText tb = (EditText)findViewById(R.id.announcereg_text);
        String sText = tb.getText().toString();
        sText = sText.replace("/", "|");
        sText = sText.trim();

        if( sText.equals("") ){
            ToolsClass.MessageBoxOk(this, dialogClickListenerOk, "내용 입력 요청", "내용을 입력 해 주십시오", "확인");
            return;
        }

        // Only the text before the first ':' is sent, with '/' turned into '|' and trimmed: "Store
        // A : 12" becomes "Store A". A target with no ':' goes unchanged.
        String sSendToStore = GlobalClass.sSelectedStoreName;
        int iPos = sSendToStore.indexOf(":");
        if( iPos >= 0) {
            sSendToStore = sSendToStore.substring(0, iPos);

            sSendToStore = sSendToStore.replace("/", "|");
            sSendToStore  = sSendToStore.trim();
        }

        // The send is synchronous. A false result shows an error and stops before the success
        // dialog.
        if( GlobalClass.AlertMsgSendStore(sSendToStore, GlobalClass.sAgencyName, sText) == false ){
            GlobalClass.MessageBoxAutoClose("상점 공지 등록이 제대로 되지 않았습니다. 확인 해 주십시오.");
            return;
        }


        ToolsClass.MessageBoxOk(this, dialogClickListenerOk, "상점공지등록완료", "공지사항 등록이 되었습니다", "확인");
    }
    DialogInterface.OnClickListener dialogClickListenerOk = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        _RefreshList();
        _Init();
    }
    private class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, List<String> users) {
            super(context, android.R.layout.simple_list_item_1, users);
            _iListSelectedPosition = -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if(true){
                view = super.getView(position, convertView, parent);
                // Both colors are set because a recycled convertView can still carry the other
                // one.
                if ( position == _iListSelectedPosition) {
                    view.setBackgroundColor( ToolsClass.GetColor(view.getContext(), R.color.brand_blue_light ));
                }
                else
                    view.setBackgroundColor( ToolsClass.GetColor(view.getContext(), R.color.brand_surface ));
            }
            return view;
        }

    }
    private void _Init() {
        EditText TextView1 = (EditText)findViewById(R.id.announcereg_text);
        TextView1.requestFocus();

        // The field gets focus, but the soft keyboard stays hidden on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
