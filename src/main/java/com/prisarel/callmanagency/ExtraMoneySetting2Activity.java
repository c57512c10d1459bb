/*
 * Lets an agency edit its surcharge settings for mode "2": one agency-wide surcharge type (none, a
 * won amount or a percent) with its value, plus an on/off flag for each store. onResume checks the
 * mode and the login state, then _RefreshListUiAsync loads the agency settings and the store list
 * on a worker and posts the results to the UI thread. Each store lives in listStores as "[1]" or
 * "[0]" followed by its name. Row clicks and the check-all box rewrite that prefix, and MyAdapter
 * reads it back into checkboxes. onClickApply saves the agency part first and the store flags only
 * if that succeeded.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class ExtraMoneySetting2Activity extends Activity {

    /**
     * Backing list for the adapter; each entry is a three-character use prefix plus the store
     * name, so handlers change it in place and then call notifyDataSetChanged.
     */
    private ArrayList<String> listStores = new ArrayList<String>();
    private ListView myList;
    private MyAdapter _adapter = null;
    /**
     * Written by _SaveAllItems and read by onClickApply straight after the call, to decide whether
     * to push and confirm.
     */
    private boolean _bSaveSucceeded = false;

    /**
     * The array index is the surcharge type code 0, 1 or 2: _ExtraOnOffSet renders the label from
     * it and _SaveAgencyPart parses the label back into it, so the order must stay fixed.
     */
    private String[] _saTypeSelectionText =  { "설정없음", "할증(원)", "할증(%)" } ;
    /**
     * Rebuilt each time the type dialog opens.
     */
    private static CharSequence[] _itemsListSelect = null;

    // --------------------------------------------------------------
    // Android Lifecycle Override
    // --------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // Back always leaves for SetupActivity through ToolsClass.StartActivityAndFinish,
        // including when onResume rejects the mode.
        ToolsClass.StartActivityAndFinish(ExtraMoneySetting2Activity.this ,  new Intent(ExtraMoneySetting2Activity.this , SetupActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState){

        // Stores this instance in GlobalClass before the layout is set up.
        GlobalClass.oThisExtraMoneySetting2Activity_ = ExtraMoneySetting2Activity.this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.extramoneysetting2);


        myList = (ListView)findViewById(R.id.extramoneysetting2_list);
    }

    @Override
    public void onResume(){
        super.onResume();

        // 할증기능 설정이 2 인경우만 진입 가능하게한다
        DataClass.GetAgencyExtraMoneyModeAsync(GlobalClass.sAgencyName).thenAccept(_extra_money_mode -> runOnUiThread(()->{

            // Only surcharge mode "2" is handled here; any other value shows a message and leaves
            // through onBackPressed.
            if (!_extra_money_mode.equals("2")){
                GlobalClass.MessageBoxAutoClose("미지원 할증모드입니다");
                onBackPressed();
                return ;
            }

            GlobalClass.LoginStatusLoad(this);
            // An empty agency id after reloading the login state sends the user to LoginActivity
            // and sets EndServiceFlag to "1" under the package name plus ".PersistentService".
            if (GlobalClass.sAgencyId.equals("")){
                ToolsClass.StartActivityAndFinish(ExtraMoneySetting2Activity.this ,  new Intent(ExtraMoneySetting2Activity.this , LoginActivity.class));
                // 데이터 확인해서 끊어준다
                ToolsClass.SharedPreferencesSet(this, ToolsClass.InfoGetPackageName(this) + ".PersistentService" , "EndServiceFlag" , "1");
                return;
            }

            // Runs on every resume, so returning to the screen refetches settings and stores.
            _RefreshListUiAsync();
        }));
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    // --------------------------------------------------------------
    // User Function
    // --------------------------------------------------------------

    private void _CallItemClicked(AdapterView parent, int idx , String sItem){

        // Flips the prefix: "[1]A" becomes "[0]A", and any other prefix becomes "[1]". Entries
        // shorter than three characters are ignored.
        String sSelectionItem = listStores.get(idx);
        if (sSelectionItem.length() < 3) return;
        String sSelectionFirst = sSelectionItem.substring(0,3);
        if (sSelectionFirst.equals("[1]")){
            sSelectionFirst = "[0]" + sSelectionItem.substring(3);
        }else {
            sSelectionFirst = "[1]" + sSelectionItem.substring(3);
        }
        listStores.set(idx , sSelectionFirst);

        _adapter.notifyDataSetChanged();
    }

    private CompletableFuture<Void> _RefreshListUiAsync(){
        // Runs on MyExecutor. The two settings requests are started without waiting on them, so
        // their UI updates may land before or after the list; the store list call blocks this
        // worker.
        return (CompletableFuture.runAsync(()->{

            DataClass.GetAgencyExtraSettingImsiAsync(GlobalClass.sAgencyName).thenAccept( _installment_money_type -> runOnUiThread(()->{
               // Server type "1" shows won and "2" shows percent; any other value shows none.
               if (_installment_money_type.equals("1") ) {
                   _ExtraOnOffSet(1);
               }else if (_installment_money_type.equals("2") ){
                   _ExtraOnOffSet(2);
               }else {
                   _ExtraOnOffSet(0);
               }
            }));

            DataClass.GetAgencyExtraSettingImsiMoneyAsync(GlobalClass.sAgencyName).thenAccept( _extra_fee -> runOnUiThread(()->{
                EditText et = (EditText) findViewById(R.id.extramoneysetting2_extramoney);
                if (et == null) return ;
                et.setText(_extra_fee);
            }));

            String wresult = DataClass.GetStoreListForExtraMoney2(GlobalClass.sAgencyName);
            ///////////////////////////////////////
            if (wresult.indexOf("[OK]") < 0){
                // 실패
                wresult = "";
            }
            wresult = wresult.replace("[OK]","");
            ///////////////////////////////////////
            String[] wlist = wresult.isEmpty() ? new String[0] : wresult.split(",");

            ArrayList<String> newStores = new ArrayList<String>();
            for (int i = 0; i < wlist.length ; i++){


                // 사용여부 "[0]"/"[1]" + 매장명, 매장명 안의 쉼표는 "``" 로 전달됨
                String sAgencyName = wlist[i].trim().replace("``", ",");
                newStores.add(sAgencyName);

            }
            // With no stores, a single message row is shown instead.
            if (wlist.length <= 0 ){
                newStores.add("해당하는 상점이 없습니다");
            }

            runOnUiThread(()->{

                // The new entries are built in newStores on the worker, and listStores is only
                // replaced here on the UI thread.
                listStores.clear();
                listStores.addAll(newStores);

                _adapter = new MyAdapter(this , R.layout.extramoneysetting2_line, listStores);

                try {
                    // Keeps the scroll position across the adapter swap; any exception from this
                    // is ignored.
                    int idx = myList.getFirstVisiblePosition();

                    myList.setAdapter(_adapter);

                    myList.setSelection(idx);
                }catch (Exception e){}

                _adapter.notifyDataSetChanged();

                myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The click handler gets the position, which indexes listStores directly.
                        _CallItemClicked(parent , position , listStores.get(position));
                    }});
            });

        }, new MyExecutor()));
    }

    private void _ExtraOnOffSet(int _type){

        TextView selection = (TextView)findViewById(R.id.extramoneysetting2_extramoneytype_selection);
        TextView unit_text = (TextView)findViewById(R.id.extramoneysetting2_typeinput_unit_text);
        EditText extra = (EditText)findViewById(R.id.extramoneysetting2_extramoney);
        // Type 0 hides the value field and its unit. Types 1 and 2 show them with unit "원" or "%"
        // and move the cursor to the end of the value. Any other number changes nothing.
        if (_type == 0){		// no
            selection.setText(_saTypeSelectionText[_type] + "   ▼");
            extra.setVisibility(View.INVISIBLE);
            unit_text.setVisibility(View.INVISIBLE);
        }else if (_type == 1){	// won
            selection.setText(_saTypeSelectionText[_type] + "   ▼");
            extra.setVisibility(View.VISIBLE);
            unit_text.setVisibility(View.VISIBLE);
            unit_text.setText("원");
            extra.setSelection(extra.getText().length());
        }else if (_type == 2){	// rate
            selection.setText(_saTypeSelectionText[_type] + "   ▼");
            extra.setVisibility(View.VISIBLE);
            unit_text.setVisibility(View.VISIBLE);
            unit_text.setText("%");
            extra.setSelection(extra.getText().length());
        }
    }

    private int _SaveAgencyPart(){
        //////////////////////////////////////
        // 전체적용
        //////////////////////////////////////
        String _whole_selection = ((TextView)findViewById(R.id.extramoneysetting2_extramoneytype_selection)).getText().toString().trim();
        int _ExtraMoneyType = 0;
        if (_whole_selection.indexOf(_saTypeSelectionText[0]) >= 0){
            _ExtraMoneyType = 0;
        }else if (_whole_selection.indexOf(_saTypeSelectionText[1]) >= 0){	// 할증: 원
            _ExtraMoneyType = 1 ;
        }else if (_whole_selection.indexOf(_saTypeSelectionText[2]) >= 0){	// 할증: %
            _ExtraMoneyType = 2 ;
        }
        // Thousands separators are stripped, so "1,000" is sent as "1000".
        String _ExtraMoneyValue = ToolsClass.GetEditTextString(this ,  R.id.extramoneysetting2_extramoney).replace(",","");

        // 본사 설정 부분 저장
        int _iTempResult = DataClass.SetAgencyExtraSettingImsi(GlobalClass.sAgencyName,  _ExtraMoneyType, _ExtraMoneyValue );

        // The caller treats a result of zero or below as failure.
        return _iTempResult ;
    }

    private void _SaveStoresAll(){
        for (String storeItem : listStores){

            // A "[1]" prefix saves "1" and any other prefix saves "0", with the name taken from
            // character 3 onward. Each store is a separate call, and its result is not checked.
            if (storeItem.length() < 3) continue;

            String sUseFlag = storeItem.substring(0,3);

            if (sUseFlag.equals("[1]"))
                sUseFlag = "1";
            else
                sUseFlag = "0" ;

            String sStorename = storeItem.substring(3);
            // 사용여부 + 매장명 (3자리 - 숫자)
            DataClass.SetStoreExtraSettingMode2UseFlag(GlobalClass.sAgencyName ,  sStorename, sUseFlag);
        }
    }
    private void _SaveAllItems()
    {
        // Cleared first so an earlier success is not reused; store flags are only saved once the
        // agency part succeeds.
        _bSaveSucceeded = false;
        int _iResult = _SaveAgencyPart();
        if (_iResult <= 0){
            // 실패
            ToolsClass.MessageBoxShow(ExtraMoneySetting2Activity.this ,  "알림" ,"저장이 되지 않았습니다. PC프로그램에서 최초 1번은 설정을 해주십시오", "확인");
            return ;
        }

        _SaveStoresAll();
        _bSaveSucceeded = true;
    }

    // --------------------------------------------------------------
    // UI Event Handling
    // --------------------------------------------------------------

    public void onClickExtraOn(View v){
        _ExtraOnOffSet(1);
    }

    public void onClickExtraOff(View v){
        _ExtraOnOffSet(0);
    }


    /**
     * The dialog lists the labels in array order, so the clicked index is passed directly as the
     * type code.
     */
    public void onClickTypeSelectionButton(View v){	// 할증형식 선택

        List<String> listItems = new ArrayList<String>();
        for (int i = 0; i < _saTypeSelectionText.length ; i++){
            listItems.add(_saTypeSelectionText[i]);
        }
        _itemsListSelect = (CharSequence[]) listItems.toArray(new CharSequence[listItems.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("할증선택");
        builder.setItems(_itemsListSelect, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {

                _ExtraOnOffSet(index);

                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();

        alert.show();
    }

    public void onClickCheckAllToggle(View v){

        boolean _bAllCheck = ((CheckBox)v).isChecked();

        for (int i = 0; i < listStores.size() ; i ++){
            String sData = listStores.get(i);
            if (sData == null ) continue;
            // Entries of three characters or fewer hold a prefix with no name and are left alone.
            if (sData.length() <= 3 ) continue;
            try {
                if (_bAllCheck){	// 모두 사용
                    sData = "[1]" + sData.substring(3);
                }else{	// 모두 불사용
                    sData = "[0]" + sData.substring(3);
                }
                listStores.set(i, sData);
            }catch (Exception e){}
        }

        // Checkboxes follow on redraw, since getView rebuilds each row from listStores.
        _adapter.notifyDataSetChanged();
    }

    /**
     * Saving runs synchronously on this thread between showing and closing the wait box. The
     * button is disabled meanwhile, and push "003" is sent only after a successful save.
     */
    public void onClickApply(View v){

        ToolsClass.KeypadHide(this , R.id.extramoneysetting2_extramoney);

        ToolsClass.WaitboxShow(this,"저장중", "잠시만 기다려주십시오");;
        v.setEnabled(false);

        _SaveAllItems();

        if (_bSaveSucceeded) GlobalClass.RequestServerPushOwnAsync("003" , "");

        v.setEnabled(true);
        ToolsClass.WaitboxClose();

        if (_bSaveSucceeded) ToolsClass.MessageBoxShow(this ,  "완료" , "변경 내용이 저장되었습니다", "확인");
    }

    // --------------------------------------------------------------
    // Internal  Class / Interface
    // --------------------------------------------------------------

    private static class ViewHolder{
        public CheckBox chkStoreName ;
    }

    private class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;

            if (convertView == null ){
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated only when no recycled view is given.
                convertView = vi.inflate(R.layout.extramoneysetting2_line, null);

                viewHolder = new ViewHolder();
                viewHolder.chkStoreName = (CheckBox) convertView.findViewById(R.id.extramoneysetting2_line_chk);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // The flag is the text before the first "]" with "[" removed, and the shown name is
            // the trimmed rest. For example "[1] A" gives flag "1" and name "A". With no "]" the
            // flag is "0" and the full text is shown.
            String s = listStores.get(position);
            String sUseFlag = "";
            int iPosUseFlag = s.indexOf("]");
            if ( iPosUseFlag >= 0){
                sUseFlag = s.substring(0,iPosUseFlag);
                sUseFlag = sUseFlag.replace("[","").trim();
                s = s.substring(iPosUseFlag + 1).trim();
            }
            if (sUseFlag.equals("")) sUseFlag = "0";

            if (sUseFlag.equals("1")){	// 사용
                viewHolder.chkStoreName.setChecked(true);
            }else{	// 미사용
                viewHolder.chkStoreName.setChecked(false);
            }
            viewHolder.chkStoreName.setText(s);

            return convertView;
        }
    }
}
