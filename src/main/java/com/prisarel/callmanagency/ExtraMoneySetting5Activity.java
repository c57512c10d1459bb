/*
 * Lists the agency's stores as checkboxes and applies mode-5 extra-money settings to the checked
 * stores. listStoreName holds each row as a "[1]" or "[0]" selection prefix followed by the store
 * name, and listStoreGroup holds the matching group at the same index. onResume goes on only when
 * the agency mode is "5" and a login exists, then _RefreshList rebuilds both lists, which resets
 * every checkbox. Row clicks, check-all and group selection rewrite the prefixes in place, refresh
 * the adapter and update the status text and radio buttons. onClickApply turns the checked names
 * and the chosen radio options into one XML string and sends it with DataClass.ExtraMoney5Set.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ExtraMoneySetting5Activity extends Activity {

	/**
	 * Each entry is a "[0]" or "[1]" selection flag followed by the display name. Index 0 is
	 * always the agency-default row added by _RefreshList, and MyAdapter renders this list
	 * directly.
	 */
	private
	ArrayList<String> listStoreName = new ArrayList<String>();
	/**
	 * Kept the same length as listStoreName, so index i names the group of row i;
	 * _GroupListSelectSet reads both lists by the same index.
	 */
	private
	ArrayList<String> listStoreGroup = new ArrayList<String>();
	private
	ListView myList;
	
	/**
	 * Stays null until the first _RefreshList. The click, toggle and group handlers call
	 * notifyDataSetChanged on it, so they depend on a list having been built.
	 */
	private MyAdapter _adapter = null;
	
	@Override
	public void onBackPressed() {
		// Back always opens SetupActivity and finishes this screen instead of returning to the
		// previous one.
		ToolsClass.StartActivityAndFinish(ExtraMoneySetting5Activity.this, new Intent(ExtraMoneySetting5Activity.this,SetupActivity.class));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		GlobalClass.oThisExtraMoneySetting5Activity = ExtraMoneySetting5Activity.this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extramoneysetting5);
		
		myList = (ListView) this.findViewById(R.id.extramoneysetting2_list);
	} //onCreate(Bundle savedInstanceState)
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// The mode arrives asynchronously, so all view work is posted to the UI thread. Any mode
		// other than "5" shows a message and leaves through onBackPressed.
		DataClass.GetAgencyExtraMoneyModeAsync(GlobalClass.sAgencyName).thenAccept((mode) -> {
			runOnUiThread(() -> {
				if( mode.equals("5")==false ) { //5번만 지원한다.
					GlobalClass.MessageBoxAutoClose("미지원 할증모드입니다");
					ExtraMoneySetting5Activity.this.onBackPressed();
				} else {
					GlobalClass.LoginStatusLoad(ExtraMoneySetting5Activity.this);
					// An empty agency id after LoginStatusLoad means there is no login: the screen
					// switches to LoginActivity and sets EndServiceFlag to "1" in the
					// PersistentService preferences.
					if( GlobalClass.sAgencyId.equals("")==true ) {
						ToolsClass.StartActivityAndFinish(ExtraMoneySetting5Activity.this, new Intent(ExtraMoneySetting5Activity.this,LoginActivity.class));
						ToolsClass.SharedPreferencesSet(ExtraMoneySetting5Activity.this, ToolsClass.InfoGetPackageName( ExtraMoneySetting5Activity.this )+".PersistentService","EndServiceFlag","1");
						return;
					}
					// Runs on every resume, so returning to the screen clears all selections back
					// to "[0]".
					_RefreshList();	
				}
			});
		});	
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
	}
	
	/**
	 * Flips the three-character prefix of the clicked row, e.g. "[1]StoreA" becomes "[0]StoreA".
	 * Any prefix other than "[1]" becomes "[1]". A manual change no longer matches a group, so the
	 * group button label is reset.
	 */
	private void _CallItemClicked(final AdapterView aView,int index,String sPhoneNumber) 
	{
		String sOldValue = listStoreName.get(index);
		String sNewValue;
		
		if( sOldValue.substring(0,3).equals("[1]") ) {
			sNewValue = "[0]"+sOldValue.substring(3);
		} else {
			sNewValue = "[1]"+sOldValue.substring(3);
		}
		
		listStoreName.set(index,sNewValue);
      _adapter.notifyDataSetChanged();
		_GroupSelectButtonReset();
		_UpdateStatusText();
	}	
	
	/**
	 * Counts rows whose prefix is "[1]" and skips rows of three characters or fewer. It remembers
	 * the text after the prefix of the last checked row, so exactly one checked "[1]StoreA" passes
	 * "StoreA" on, and zero or several checked rows pass "".
	 */
	private void _UpdateStatusText() 
	{
		String sPhoneNumberOne="";
		int nSelected=0;
		for (int i = 0; i < listStoreName.size(); i++) {
			String sItem = listStoreName.get(i);
			if( sItem.length()<4 ) continue;
			if( sItem.substring(0,3).equals("[1]") ) {
				sPhoneNumberOne = sItem.substring(3);
				nSelected++;
			} 
		}
		
		ToolsClass.TextViewSet(ExtraMoneySetting5Activity.this,R.id.extramoney5_status_text,"총 "+String.valueOf(nSelected)+"개 상점 선택");		
		if( nSelected==1 ) _UpdateSelectForStoreOne(sPhoneNumberOne);
		else _UpdateSelectForStoreOne("");
	}
	
	/**
	 * With "" every radio group is set to no-change. With a name, that store's saved setting XML
	 * is loaded and the use radios show its current state. The value radio is always reset to
	 * no-change.
	 */
	private void _UpdateSelectForStoreOne(String sPhoneNumberOne) 
	{
		RadioButton rbInstantMoneyUseNoChange = (RadioButton) findViewById(R.id.extramoney5_instantmoneyuse_nochange);
		RadioButton rbInstantMoneyUseSet = (RadioButton) findViewById(R.id.extramoney5_instantmoneyuse_set);
		RadioButton rbInstantMoneyUseClear = (RadioButton) findViewById(R.id.extramoney5_instantmoneyuse_clear);
		RadioButton rbInstantMoneyValueNoChange = (RadioButton) findViewById(R.id.extramoney5_instantmoneyvalue_nochange);
		RadioButton rbInstantMoneyValueValueSet = (RadioButton) findViewById(R.id.extramoney5_instantmoneyvalue_set);
		EditText etInstantMoneyValue = (EditText) findViewById(R.id.extramoney5_instantmoneyvalue_input);
		RadioButton rbTimeMoneyUseNoChange = (RadioButton) findViewById(R.id.extramoney5_timemoneyuse_nochange);
		RadioButton rbTimeMoneyUseSet= (RadioButton) findViewById(R.id.extramoney5_timemoneyuse_set);
		RadioButton rbTimeMoneyUseClear = (RadioButton) findViewById(R.id.extramoney5_timemoneyuse_clear);
		
		if( sPhoneNumberOne.equals("")==true ) {
			rbInstantMoneyUseNoChange.setChecked(true);
			rbInstantMoneyUseSet.setChecked(false);
			rbInstantMoneyUseClear.setChecked(false);
			rbInstantMoneyValueNoChange.setChecked(true);
			rbInstantMoneyValueValueSet.setChecked(false);	
			rbTimeMoneyUseNoChange.setChecked(true);
			rbTimeMoneyUseSet.setChecked(false);
			rbTimeMoneyUseClear.setChecked(false);
		} else {
			rbInstantMoneyValueNoChange.setChecked(true);
			rbInstantMoneyValueValueSet.setChecked(false);			
			String sXml = DataClass.GetExtraMoney5Setting(GlobalClass.sAgencyName,sPhoneNumberOne);
			int nTimeMoneyApply = ToolsClass.ToInt(ToolsClass.XmlGetValue(sXml, "timemoneyapply", ""));
			int nInstantMoneyApply = ToolsClass.ToInt(ToolsClass.XmlGetValue(sXml, "instantmoneyapply", ""));
			int nInstantMoneyValue = ToolsClass.ToInt(ToolsClass.XmlGetValue(sXml, "instantmoneyvalue", ""));
			// A parsed timemoneyapply above 0 selects Set; 0 or anything else selects Clear. The
			// instant-money block below follows the same rule.
			if( nTimeMoneyApply>0 ) {
				rbTimeMoneyUseSet.setChecked(true);
				rbTimeMoneyUseNoChange.setChecked(false);
				rbTimeMoneyUseClear.setChecked(false);
			} else {
				rbTimeMoneyUseClear.setChecked(true);
				rbTimeMoneyUseNoChange.setChecked(false);
				rbTimeMoneyUseSet.setChecked(false);
			}
			if( nInstantMoneyApply>0 ) {
				rbInstantMoneyUseSet.setChecked(true);
				rbInstantMoneyUseNoChange.setChecked(false);
				rbInstantMoneyUseClear.setChecked(false);
			} else {
				rbInstantMoneyUseClear.setChecked(true);
				rbInstantMoneyUseNoChange.setChecked(false);
				rbInstantMoneyUseSet.setChecked(false);
			}			
			// The saved amount is only displayed here. The value radio stays on no-change, so
			// onClickApply sends no amount unless the user picks Set.
			etInstantMoneyValue.setText(String.valueOf(nInstantMoneyValue));
		}
	}
	
	private void _RefreshList() 
	{
		// The reply counts only if it contains the "[OK]" marker. Otherwise it is treated as
		// empty, and the list then holds just the default row. The marker is stripped before tags
		// are read.
		String sXmlStoreList = DataClass.GetStoreListForExtraMoney5Xml(GlobalClass.sAgencyName);		
		final String stag="[OK]";
		if( sXmlStoreList.indexOf(stag)<0 ) sXmlStoreList="";
		sXmlStoreList = sXmlStoreList.replace(stag, "");
		
		listStoreName.clear();
		listStoreGroup.clear();	
		// Row 0 is the fixed agency-default entry, with group "설정없음".
		listStoreName.add("[0]대리점기본설정");
		listStoreGroup.add("설정없음");
		// Reads storename1, storename2 and so on until the first missing name, which leaves only
		// the bare "[0]". For example, storename1 to storename3 present and storename4 absent
		// gives four rows. At most 9999 stores are read.
		for(int i=1;i<10000;i++) {
			String sIndex = String.valueOf(i);
			String sStoreName = "[0]" + ToolsClass.XmlGetValue(sXmlStoreList, "storename"+sIndex);	
			String sStoreGroup =  ToolsClass.XmlGetValue(sXmlStoreList, "storegroup"+sIndex);
			if( sStoreName.equals("")==true || sStoreName.equals("[0]")==true ) break;
			listStoreName.add(sStoreName);
			listStoreGroup.add(sStoreGroup);
		}
		
		// The adapter wraps listStoreName itself, so later set() calls followed by
		// notifyDataSetChanged show up without building a new adapter.
		_adapter = new MyAdapter(ExtraMoneySetting5Activity.this,R.layout.extramoneysetting2_line, listStoreName);		
		try {
			// Saves the first visible row before swapping adapters and restores it afterwards, so
			// a refresh keeps the scroll position.
			int nFirstVisiblePosition = myList.getFirstVisiblePosition();
			myList.setAdapter(_adapter);
			myList.setSelection(nFirstVisiblePosition);
		} catch(Exception e) {
		}	
      _adapter.notifyDataSetChanged();
		
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView a, View v, int position, long id) {
				
				ExtraMoneySetting5Activity.this._CallItemClicked(a, position, listStoreName.get(position));
			}
		});		
	}		
	
	/**
	 * Caches the row's CheckBox in the view tag so that recycled rows skip findViewById.
	 */
	private static class ViewHolder 
	{
		public CheckBox chkStoreName;
	}	
		
	/**
	 * The array index is the mode that _ExtraOnOffSet takes: 0 none, 1 amount in 원, 2 percent. The
	 * dialog lists the items in this order, so the tapped index can be passed straight through.
	 */
	private String[] _saTypeSelectionText = {"설정없음", "할증(원)", "할증(%)" } ;
	private static CharSequence[] _itemsListSelect=null;
	
	public void onClickExtraOn(View aView) {
		_ExtraOnOffSet(1);
	}

	public void onClickExtraOff(View aView) {
		_ExtraOnOffSet(0);
	}

	/**
	 * Mode 0 hides the amount field and unit. Modes 1 and 2 show them with unit "원" or "%" and
	 * move the cursor to the end of the text. Any other value changes nothing.
	 */
	private void _ExtraOnOffSet(int nOn) 
	{
		TextView tvType = (TextView)findViewById(R.id.extramoneysetting2_extramoneytype_selection);
		TextView tvUnit = (TextView)findViewById(R.id.extramoneysetting2_typeinput_unit_text);
		EditText etExtraMoney = (EditText) findViewById(R.id.extramoneysetting2_extramoney);
		
		if( nOn==0 ) {
			tvType.setText(_saTypeSelectionText[nOn]+"   ▼");
			etExtraMoney.setVisibility(View.INVISIBLE);
			tvUnit.setVisibility(View.INVISIBLE);
		} else if( nOn==1 ) {
			tvType.setText(_saTypeSelectionText[nOn]+"   ▼");
			etExtraMoney.setVisibility(View.VISIBLE);
			tvUnit.setVisibility(View.VISIBLE);
			tvUnit.setText("원");
			etExtraMoney.setSelection(etExtraMoney.getText().length());
		} else if( nOn==2 ) {
			tvType.setText(_saTypeSelectionText[nOn]+"   ▼");
			etExtraMoney.setVisibility(View.VISIBLE);
			tvUnit.setVisibility(View.VISIBLE);
			tvUnit.setText("%");
			etExtraMoney.setSelection(etExtraMoney.getText().length());
		}
	}
	
	public void onClickTypeSelectionButton(View aView) 
	{	
		List possibilities = new ArrayList();
		for (int i = 0; i < _saTypeSelectionText.length; i++) {
			possibilities.add(_saTypeSelectionText[i]);
		}

		// Rebuilt from _saTypeSelectionText each time the dialog opens, so the item order always
		// matches the mode indexes.
		_itemsListSelect = (CharSequence[]) possibilities
				.toArray(new CharSequence[possibilities.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("할증선택");
		builder.setItems(_itemsListSelect,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						_ExtraOnOffSet(item);
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}	

	/**
	 * Sets every row, including the default row at index 0, to the new state of the check-all box.
	 */
	public void onClickCheckAllToggle(View aView) 
	{
		boolean bNewValueIsChecked = ((CheckBox)aView).isChecked();
		for (int i = 0; i < listStoreName.size(); i++) {
			String sItem = listStoreName.get(i);
			String sNewValue;
			if( bNewValueIsChecked==true ) {
				sNewValue = "[1]"+sItem.substring(3);
			} else {
				sNewValue = "[0]"+sItem.substring(3);
			}
			listStoreName.set(i,sNewValue);
		}	
      _adapter.notifyDataSetChanged();
		_UpdateStatusText();
		_GroupSelectButtonReset();
	}	

	/**
	 * Numbers the tags by selection order, not by row index. For rows "[0]Default", "[1]A",
	 * "[0]B", "[1]C" the result is <storename1>A</storename1><storename2>C</storename2>. When
	 * nothing is checked, the user is told and no request is sent.
	 */
	private void _SaveStoresAll() 
	{
		String sXml="";
		String sStoreNameTag="";
		int nSelected=0;
		
		Iterator<String> it = listStoreName.iterator();
		while (it.hasNext()) {
			String sItem = it.next();
			if( sItem.substring(0,3).equals("[1]") ) {
				String sStoreName = sItem.substring(3);
				nSelected++;
				sStoreNameTag = "<storename"+String.valueOf(nSelected)+">"+sStoreName+"</storename"+String.valueOf(nSelected)+">";
				sXml+=sStoreNameTag;
			}
		}
		
		if( sXml.equals("") ) {
			ToolsClass.MessageBoxShow(ExtraMoneySetting5Activity.this, "알림", "선택한 상점이 없어서 변경이 되지 않았습니다.", "확인");
			return;
		}

		RadioButton rbInstantMoneyUseSet = (RadioButton) findViewById(R.id.extramoney5_instantmoneyuse_set);
		RadioButton rbInstantMoneyUseClear = (RadioButton) findViewById(R.id.extramoney5_instantmoneyuse_clear);
		RadioButton rbInstantMoneyValueValueSet = (RadioButton) findViewById(R.id.extramoney5_instantmoneyvalue_set);
		EditText etInstantMoneyValue = (EditText) findViewById(R.id.extramoney5_instantmoneyvalue_input);
		RadioButton rbTimeMoneyUseNoChange = (RadioButton) findViewById(R.id.extramoney5_timemoneyuse_nochange);
		RadioButton rbTimeMoneyUseSet= (RadioButton) findViewById(R.id.extramoney5_timemoneyuse_set);
		RadioButton rbTimeMoneyUseClear = (RadioButton) findViewById(R.id.extramoney5_timemoneyuse_clear);
	
		// A use tag is added only when Set (1) or Clear (0) is chosen. Choosing no-change leaves
		// the tag out, and the absence of the tag is what means no change.
		String sSetXml="";
		int nInstantMoneyUse;
		if( rbInstantMoneyUseSet.isChecked() ) {
			nInstantMoneyUse = 1;
			sSetXml = sSetXml + "<instantmoneyuse>" + String.valueOf(nInstantMoneyUse) + "</instantmoneyuse>";		
		} else if( rbInstantMoneyUseClear.isChecked() ) {
			nInstantMoneyUse = 0;
			sSetXml = sSetXml + "<instantmoneyuse>" + String.valueOf(nInstantMoneyUse) + "</instantmoneyuse>";		
		} 
		int nTimeMoneyUse;
		if( rbTimeMoneyUseSet.isChecked() ) {
			nTimeMoneyUse = 1;
			sSetXml = sSetXml + "<timemoneyuse>" + String.valueOf(nTimeMoneyUse) + "</timemoneyuse>";		
		} else if( rbTimeMoneyUseClear.isChecked() ) {
			nTimeMoneyUse = 0;
			sSetXml = sSetXml + "<timemoneyuse>" + String.valueOf(nTimeMoneyUse) + "</timemoneyuse>";		
		} 
		int nInstantMoneyValue;
		// The amount is sent only when the value radio is Set, together with
		// instantmoneyvalueset=1 to mark it.
		if( rbInstantMoneyValueValueSet.isChecked() ) {
			nInstantMoneyValue = ToolsClass.ToInt(etInstantMoneyValue.getText().toString());
			sSetXml = sSetXml + "<instantmoneyvalueset>" + String.valueOf(1) + "</instantmoneyvalueset>";		
			sSetXml = sSetXml + "<instantmoneyvalue>" + String.valueOf(nInstantMoneyValue) + "</instantmoneyvalue>";		
		}
		
		// The option tags come first and the store list follows, all sent in one ExtraMoney5Set
		// call.
		sSetXml = sSetXml + sXml;
		DataClass.ExtraMoney5Set(GlobalClass.sAgencyName,sSetXml);

	}		
	
	private void _SaveAllItems() {
		_SaveStoresAll();
	}
	
	/**
	 * The save runs synchronously between the wait box and the completion message, with the button
	 * disabled while it runs. A server push with code "003" is then requested asynchronously and
	 * is not awaited.
	 */
	public void onClickApply(View aView) {
		ToolsClass.KeypadHide(ExtraMoneySetting5Activity.this,R.id.extramoneysetting2_extramoney);
   	ToolsClass.WaitboxShow(ExtraMoneySetting5Activity.this,"저장중","잠시만 기다려주십시오");
      aView.setEnabled(false);
      _SaveAllItems();
		GlobalClass.RequestServerPushOwnAsync("003", "");
      aView.setEnabled(true);
      ToolsClass.WaitboxClose();
      ToolsClass.MessageBoxShow(ExtraMoneySetting5Activity.this,"완료","변경 내용이 저장되었습니다","확인");
	}			

	private static CharSequence[] _itemsListSelectGroupSelect=null;
	
	public void onClickGroup(View aView) 
	{	
      aView.setEnabled(false);
		_SelectGroup();
      aView.setEnabled(true);
	}	
	
	/**
	 * Collects the distinct values of listStoreGroup, including the default row's "설정없음", and
	 * sorts them. The static array keeps that order so the click handler can map the tapped index
	 * back to a group name.
	 */
	private void _SelectGroup() 
	{	
		List possibilities = new ArrayList();
			
		// 중복 없는 그룹 목록
		possibilities.clear();
		Iterator<String> it = listStoreGroup.iterator();
		while (it.hasNext()) {
			String sItem = it.next();			
			if( possibilities.contains(sItem)==false ) 
				possibilities.add(sItem);
		}
		Collections.sort(possibilities);
		
		_itemsListSelectGroupSelect = (CharSequence[]) possibilities
				.toArray(new CharSequence[possibilities.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("변경할 상점그룹 선택");
		builder.setItems(_itemsListSelectGroupSelect,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Guards against an index outside the group array before reading from it.
						if( item<_itemsListSelectGroupSelect.length ) {
							String sGroup = _itemsListSelectGroupSelect[item].toString();
				   	      GlobalClass.MessageBoxAutoClose(_itemsListSelectGroupSelect[item].toString()+" 그룹 선택중...");
							_GroupListSelectSet(sGroup);
						}
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		
	}	
	
	/**
	 * Checks exactly the rows whose group equals the chosen one and unchecks all others. With
	 * groups ["설정없음","A","B","A"] and "A" chosen, rows 1 and 3 become "[1]". The button then shows
	 * the group name.
	 */
	private void _GroupListSelectSet(String sSelectGroup) 
	{
		Button bt = (Button)findViewById(R.id.extramoneysetting_group_select);
		bt.setText(sSelectGroup);
		
		for (int i = 0; i < listStoreName.size(); i++) {
			String sItem = listStoreName.get(i);
			String sNewValue;			
			String sGroup = listStoreGroup.get(i);
			if( sGroup.equals(sSelectGroup)==true ) {
				sNewValue = "[1]"+sItem.substring(3);
			} else {
				sNewValue = "[0]"+sItem.substring(3);
			}
			listStoreName.set(i,sNewValue);
		}	
      _adapter.notifyDataSetChanged();
		_UpdateStatusText();
	}		
	
	private void _GroupSelectButtonReset() 
	{
		Button bt = (Button)findViewById(R.id.extramoneysetting_group_select);
		bt.setText("그룹선택");
	}		

	//MyAdapter
	private class MyAdapter extends ArrayAdapter<String> 
	{
		public MyAdapter(Context context, int textViewResourceId, List<String> objects) {
			super(context, textViewResourceId, objects);
		}

		/**
		 * Splits the row text at the first "]": the part inside the brackets is the flag and the
		 * rest is the label, so "[1] StoreA" gives flag "1" and label "StoreA". Text without "]"
		 * becomes the label with flag "0". Only flag "1" checks the box.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View line;
			ViewHolder v = null; 

			if (null == convertView) {
				LayoutInflater li = (LayoutInflater) ExtraMoneySetting5Activity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				line = li.inflate(R.layout.extramoneysetting2_line, null);
				
				v = new ViewHolder();
				v.chkStoreName = (CheckBox) line.findViewById(R.id.extramoneysetting2_line_chk);
				line.setTag(v);
			} else {
				line = convertView;
				v = (ViewHolder) line.getTag();
			}

			String snValue = listStoreName.get(position);
			String sFlag="";
			int nPos = snValue.indexOf("]");
			if( nPos>=0 ) {
				sFlag = snValue.substring(0, nPos).replace("[", "").trim();
				snValue = snValue.substring(nPos+1).trim();
			}
			if( sFlag.equals("")==true ) sFlag="0";
			
			if( sFlag.equals("1")==true ) 
				v.chkStoreName.setChecked(true);
			else 
				v.chkStoreName.setChecked(false);

			v.chkStoreName.setText(snValue);
			
			return line;
		}
	}	
}
