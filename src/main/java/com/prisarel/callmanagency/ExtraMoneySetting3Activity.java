/*
 * Edits extra-charge settings per store for agencies whose extra-charge mode is "3". Each resume
 * checks the mode asynchronously, reloads login state and rebuilds the store list from XML. Each
 * listStoreName entry carries a "[1]" or "[0]" selection prefix, and listStoreGroup holds the
 * matching group at the same index. Taps, check-all and group picks rewrite those prefixes, then
 * refresh the adapter and status text; when exactly one store is selected, its stored flags are
 * loaded into the radio buttons. Apply builds an XML update from the radio buttons plus the
 * selected store names, sends it through DataClass.ExtraMoney3Set and then requests a server push.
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
import java.util.List;

public class ExtraMoneySetting3Activity extends Activity
{
	private ListView myList;
	// 각 항목 앞의 "[1]" / "[0]" 은 선택 여부
	private ArrayList<String> listStoreName = new ArrayList<>();
	/**
	 * Index-aligned with listStoreName: index 0 is the agency default row with group "설정없음", and
	 * index i (i ≥ 1) holds the group of store i from the XML.
	 */
	private ArrayList<String> listStoreGroup = new ArrayList<>();
	/**
	 * Kept in static fields so the dialog click listeners can map a clicked index back to its
	 * text; the group array is rebuilt each time the group dialog opens.
	 */
	private static CharSequence[] _itemsListSelect;
	private static CharSequence[] _itemsListSelectGroupSelect;
	private MyAdapter _adapter = null;
	private static class ViewHolder { public CheckBox chkStoreName; }
	/**
	 * The array index is the nMode value of _ExtraOnOffSet and the item index of the type dialog:
	 * 0 none, 1 won, 2 percent.
	 */
	private String []  _saTypeSelectionText = { "설정없음", "할증(원)", "할증(%)" };

	// 버튼 클릭 시
	@Override
	public void onBackPressed()
	{
		// Leaves to SetupActivity and finishes this screen, so the back stack does not keep it.
		ToolsClass.StartActivityAndFinish(this, new Intent(this, SetupActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		GlobalClass.oThisExtraMoneySetting3Activity = this;

		super.onCreate(savedInstanceState);

		setContentView(R.layout.extramoneysetting3);

		myList = (ListView) findViewById(R.id.extramoneysetting2_list);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The mode arrives on another thread, so all UI work is posted with runOnUiThread. Because
		// the list is rebuilt on every resume, earlier check marks are lost.
		DataClass.GetAgencyExtraMoneyModeAsync(GlobalClass.sAgencyName).thenAccept(mode -> runOnUiThread(()-> {
			if (!mode.equals("3")) {
				GlobalClass.MessageBoxAutoClose("미지원 할증모드입니다");
				onBackPressed(); return;
			}

			GlobalClass.LoginStatusLoad(this);

			// An empty agency id after loading login status means no login: open the login screen
			// and set EndServiceFlag to "1" in the preferences named package +
			// ".PersistentService".
			if (GlobalClass.sAgencyId.equals("")) {
				ToolsClass.StartActivityAndFinish(this, new Intent(this, LoginActivity.class));
				ToolsClass.SharedPreferencesSet(this, ToolsClass.InfoGetPackageName(this) + ".PersistentService", "EndServiceFlag", "1");
				return;
			}

			_RefreshList();
		}));
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * Flips the prefix of the tapped row, e.g. "[0]StoreA" becomes "[1]StoreA". The group button
	 * label is then reset because the selection no longer matches a single group.
	 */
	private void _CallItemClicked(AdapterView myAdapterView, int nPosition, String sItemText)
	{
		String sItem = listStoreName.get(nPosition);
		// Relies on every entry starting with a three-character prefix, which _RefreshList
		// guarantees.
		String sCheckItem = sItem.substring(0, 3).equals("[1]") ? "[0]" + sItem.substring(3) : "[1]" + sItem.substring(3); 
		listStoreName.set(nPosition, sCheckItem);
		
		_adapter.notifyDataSetChanged();
		_GroupSelectButtonReset();
		_UpdateStatusText();
	}

	/**
	 * Counts "[1]" rows and keeps the name of the last one seen. Entries of three characters or
	 * fewer (a prefix with no name) are skipped. Only a count of exactly 1 loads that store's
	 * stored settings; any other count resets the radios to "no change".
	 */
	private void _UpdateStatusText()
	{
		String sStoreName = "";
		int nCount = 0;
		for (int i = 0; i < listStoreName.size(); i++)
		{
			String sItem = listStoreName.get(i);
			if (sItem.length() < 4) continue;
			if (sItem.substring(0, 3).equals("[1]"))
			{
				sStoreName = sItem.substring(3);
				nCount++;
			}
		}

		ToolsClass.TextViewSet(this, R.id.extramoney5_status_text, "총 " + String.valueOf(nCount) + "개 상점 선택");

		if (nCount == 1)
			_UpdateSelectForStoreOne(sStoreName);
		else
			_UpdateSelectForStoreOne("");
	}

	/**
	 * An empty name resets all three radio groups to "no change". Otherwise the instant and time
	 * "use" groups are set to Set when the stored flag is above 0 and to Clear when it is not.
	 */
	private void _UpdateSelectForStoreOne(String sStoreName)
	{
		RadioButton oRB_InstantUse_NoChange = (RadioButton)findViewById(R.id.extramoney5_instantmoneyuse_nochange);
		RadioButton oRB_InstantUse_Set = (RadioButton)findViewById(R.id.extramoney5_instantmoneyuse_set);
		RadioButton oRB_InstantUse_Clear = (RadioButton)findViewById(R.id.extramoney5_instantmoneyuse_clear);
		RadioButton oRB_InstantValue_NoChange = (RadioButton)findViewById(R.id.extramoney5_instantmoneyvalue_nochange);
		RadioButton oRB_InstantValue_Set = (RadioButton)findViewById(R.id.extramoney5_instantmoneyvalue_set);
		EditText oField_InstantValue_Input = (EditText)findViewById(R.id.extramoney5_instantmoneyvalue_input);
		RadioButton oRB_TimeUse_NoChange = (RadioButton)findViewById(R.id.extramoney5_timemoneyuse_nochange);
		RadioButton oRB_TimeUse_Set = (RadioButton)findViewById(R.id.extramoney5_timemoneyuse_set);
		RadioButton oRB_TimeUse_Clear = (RadioButton)findViewById(R.id.extramoney5_timemoneyuse_clear);
		
		if (sStoreName.equals(""))
		{
			oRB_InstantUse_NoChange.setChecked(true);
			oRB_InstantUse_Set.setChecked(false);
			oRB_InstantUse_Clear.setChecked(false);
			oRB_InstantValue_NoChange.setChecked(true);
			oRB_InstantValue_Set.setChecked(false);
			oRB_TimeUse_NoChange.setChecked(true);
			oRB_TimeUse_Set.setChecked(false);
			oRB_TimeUse_Clear.setChecked(false);
			return;
		}
		
		// The value choice is reset to "no change" even for one store, so Apply rewrites the value
		// only if the user picks Set; the input is still filled with the stored value.
		oRB_InstantValue_NoChange.setChecked(true);
		oRB_InstantValue_Set.setChecked(false);
		
		// Settings are read synchronously from DataClass on the UI thread.
		String sStoreXml = DataClass.GetExtraMoney3Setting(GlobalClass.sAgencyName, sStoreName);
		int nTimeUse = ToolsClass.ToInt(ToolsClass.XmlGetValue(sStoreXml, "timemoneyapply", ""));
		int nInstantUse = ToolsClass.ToInt(ToolsClass.XmlGetValue(sStoreXml, "instantmoneyapply", ""));
		int nInstantValue = ToolsClass.ToInt(ToolsClass.XmlGetValue(sStoreXml, "instantmoneyvalue", ""));
		
		if (nTimeUse > 0) { oRB_TimeUse_Set.setChecked(true); oRB_TimeUse_NoChange.setChecked(false); oRB_TimeUse_Clear.setChecked(false); } else { oRB_TimeUse_Clear.setChecked(true); oRB_TimeUse_NoChange.setChecked(false); oRB_TimeUse_Set.setChecked(false); }
		if (nInstantUse > 0) { oRB_InstantUse_Set.setChecked(true); oRB_InstantUse_NoChange.setChecked(false); oRB_InstantUse_Clear.setChecked(false); } else { oRB_InstantUse_Clear.setChecked(true); oRB_InstantUse_NoChange.setChecked(false); oRB_InstantUse_Set.setChecked(false); }
		
		oField_InstantValue_Input.setText(String.valueOf(nInstantValue));
	}
	
	private void _RefreshList()
	{
		String sXml = DataClass.GetStoreListForExtraMoney5Xml(GlobalClass.sAgencyName);

		// A response without "[OK]" is treated as empty, which leaves only the default row in the
		// list.
		if (sXml.indexOf("[OK]") < 0) sXml = "";
		sXml = sXml.replace("[OK]", "");

		listStoreName.clear();
		listStoreGroup.clear();
		
		// Row 0 stands for the agency default setting and is not a store from the XML.
		listStoreName.add("[0]대리점기본설정"); listStoreGroup.add("설정없음");
		// Reads storename1, storename2, … until the first empty name, capping the list at 9999
		// stores. A result of exactly "[0]" means XmlGetValue returned nothing for that index.
		for (int i = 1; i < 10000; i++)
		{
			String sI = String.valueOf(i);
			String sStoreName = "[0]" + ToolsClass.XmlGetValue(sXml, "storename" + sI);
			String sStoreGroup = ToolsClass.XmlGetValue(sXml, "storegroup" + sI);
			
			if (sStoreName.equals("") || sStoreName.equals("[0]")) break;

			listStoreName.add(sStoreName);
			listStoreGroup.add(sStoreGroup);
		}

		// A new adapter is created on each refresh. The first visible position is read before
		// setAdapter and restored afterwards, so the scroll position survives the reload; any
		// exception there is ignored.
		_adapter = new MyAdapter(this, R.layout.extramoneysetting2_line, listStoreName);
		try
		{
			int oPos = myList.getFirstVisiblePosition();
			myList.setAdapter(_adapter);
			myList.setSelection(oPos);
		}
		catch (Exception e) { }
		_adapter.notifyDataSetChanged();
		
		// The listener is set again on each refresh and passes the current row text.
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView myAdapterView, View officalView, int nPosition, long l)
			{ _CallItemClicked(myAdapterView, nPosition, listStoreName.get(nPosition)); }
		});
	}

	public void onClickExtraOn(View oView)
	{
		_ExtraOnOffSet(1);
	}
	
	public void onClickExtraOff(View oView)
	{
		_ExtraOnOffSet(0);
	}
	
	/**
	 * Values other than 0–2 change nothing. For 1 and 2 the cursor moves to the end of the amount
	 * field, and the unit text follows the chosen type.
	 */
	private void _ExtraOnOffSet(int nMode)
	{
		TextView oTV = (TextView)findViewById(R.id.extramoneysetting2_extramoneytype_selection);
        TextView oTV2 = (TextView)findViewById(R.id.extramoneysetting2_typeinput_unit_text);
		EditText oField = (EditText)findViewById(R.id.extramoneysetting2_extramoney);

		if (nMode == 0)
		{
			oTV.setText(_saTypeSelectionText[nMode] + "   ▼");
			oField.setVisibility(View.INVISIBLE); oTV2.setVisibility(View.INVISIBLE);
		}
		else if (nMode == 1)
		{
			oTV.setText(_saTypeSelectionText[nMode] + "   ▼");
			oField.setVisibility(View.VISIBLE); oTV2.setVisibility(View.VISIBLE); oTV2.setText("원");
			oField.setSelection(oField.getText().length());
		}
		else if (nMode == 2)
		{
			oTV.setText(_saTypeSelectionText[nMode] + "   ▼");
			oField.setVisibility(View.VISIBLE); oTV2.setVisibility(View.VISIBLE); oTV2.setText("%");
			oField.setSelection(oField.getText().length());
		}
	}
	
	/**
	 * Uses a ViewHolder stored in the row tag, so recycled rows skip findViewById. The check state
	 * and label come from splitting the entry at its first "]": "[1] Store" gives check "1" and
	 * label "Store".
	 */
	private class MyAdapter extends ArrayAdapter<String>
	{
		public MyAdapter(Context context, int nTextViewResourceId, List<String> oObjects)
		{ super(context, nTextViewResourceId, oObjects); }

		public View getView(final int nPosition, View officalView, ViewGroup oParent)
		{
			ViewHolder holder;
			if (officalView == null)
			{
				LayoutInflater oVi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with a null parent, so the row does not take layout parameters from the
				// ListView.
				officalView = oVi.inflate(R.layout.extramoneysetting2_line, null);

				holder = new ViewHolder();
				holder.chkStoreName = (CheckBox)officalView.findViewById(R.id.extramoneysetting2_line_chk);

				officalView.setTag(holder);
			}
			else
				holder = (ViewHolder)officalView.getTag();

			String sItemText = listStoreName.get(nPosition);
			String sCheckText = "";
			int oBracket = sItemText.indexOf("]");
			if (oBracket >= 0)
			{
				sCheckText = sItemText.substring(0, oBracket).replace("[", "").trim();
				sItemText = sItemText.substring(oBracket + 1).trim();
			}
			
			// An entry with no bracket or an empty prefix is shown unchecked, with its whole text
			// as the label.
			if (sCheckText.equals("")) sCheckText = "0";
			
			if (sCheckText.equals("1"))
				holder.chkStoreName.setChecked(true);
			else
				holder.chkStoreName.setChecked(false);
			
			holder.chkStoreName.setText(sItemText);

			return officalView;
		}
	}

	/**
	 * The chosen item index goes straight to _ExtraOnOffSet as the mode.
	 */
	public void onClickTypeSelectionButton(View oView)
	{
		List<String> oItems = new ArrayList<String>();
		for (int i = 0; i < _saTypeSelectionText.length; i++) { oItems.add(_saTypeSelectionText[i]); }
		_itemsListSelect = (CharSequence[])oItems.toArray(new CharSequence[oItems.size()]);

		AlertDialog.Builder oBuilder = new AlertDialog.Builder(this);
		oBuilder.setTitle("할증선택");
		oBuilder.setItems(_itemsListSelect, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int item)
			{
				_ExtraOnOffSet(item);
				dialog.dismiss();
			}
		});

		AlertDialog oAlert = oBuilder.create();
		oAlert.show();
	}

	/**
	 * Applies the checkbox state to every row, including the agency default row at index 0.
	 */
	public void onClickCheckAllToggle(View oSourceView)
    {
		CheckBox oCB = (CheckBox)oSourceView;
		boolean bStatus = oCB.isChecked();
		
		for (int i = 0; i < listStoreName.size(); i++)
		{
			String sItem = listStoreName.get(i);
			sItem = bStatus ? "[1]" + sItem.substring(3) : "[0]" + sItem.substring(3);
			listStoreName.set(i, sItem);
		}

		_adapter.notifyDataSetChanged();
		_UpdateStatusText();
		_GroupSelectButtonReset();
    }
	
	/**
	 * Selected names become numbered tags: if the rows "A" and "C" are checked, sStores is
	 * <storename1>A</storename1><storename2>C</storename2>. If nothing is selected, a notice is
	 * shown and nothing is sent.
	 */
	private void _SaveStoresAll()
	{
		String sUpdate = "";
		
		String sStores = "";
        int n = 0;
        for ( String sItem : listStoreName)
        {
        	if (sItem.substring(0, 3).equals("[1]"))
        	{
        		String sStoreName = sItem.substring(3);
        		
        		n++;
				sStores += "<storename" + String.valueOf(n) + ">" + sStoreName + "</storename" + String.valueOf(n) + ">";
        	}
        }

        if (sStores.equals(""))
		{
			ToolsClass.MessageBoxShow(this, "알림", "선택한 상점이 없어서 변경이 되지 않았습니다.", "확인");
			return;
		}

		RadioButton oRB_InstantUse_Set = (RadioButton)findViewById(R.id.extramoney5_instantmoneyuse_set);
		RadioButton oRB_InstantUse_Clear = (RadioButton)findViewById(R.id.extramoney5_instantmoneyuse_clear);
		RadioButton oRB_InstantValue_Set = (RadioButton)findViewById(R.id.extramoney5_instantmoneyvalue_set);
		EditText oField_InstantValue_Input = (EditText)findViewById(R.id.extramoney5_instantmoneyvalue_input);
		RadioButton oRB_TimeUse_NoChange = (RadioButton)findViewById(R.id.extramoney5_timemoneyuse_nochange);
		RadioButton oRB_TimeUse_Set = (RadioButton)findViewById(R.id.extramoney5_timemoneyuse_set);
		RadioButton oRB_TimeUse_Clear = (RadioButton)findViewById(R.id.extramoney5_timemoneyuse_clear);

		// A tag is added only for radios set to Set or Clear; "no change" adds nothing for that
		// setting.
		if (oRB_InstantUse_Set.isChecked())
			sUpdate+= "<instantmoneyuse>1</instantmoneyuse>";
		else if (oRB_InstantUse_Clear.isChecked())
			sUpdate+= "<instantmoneyuse>0</instantmoneyuse>";
		
		if (oRB_TimeUse_Set.isChecked())
			sUpdate+= "<timemoneyuse>1</timemoneyuse>";
		else if (oRB_TimeUse_Clear.isChecked())
			sUpdate+= "<timemoneyuse>0</timemoneyuse>";
		
		if (oRB_InstantValue_Set.isChecked())
		{
			// The typed value goes through ToInt and back to a string before it is put into the
			// XML.
			String sI = String.valueOf(ToolsClass.ToInt(oField_InstantValue_Input.getText().toString()));
			
			sUpdate+= "<instantmoneyvalueset>1</instantmoneyvalueset>";
			
			sUpdate+= "<instantmoneyvalue>" + sI + "</instantmoneyvalue>";
		}
		
		// The setting tags come first, then the store tags, in one string.
		DataClass.ExtraMoney3Set(GlobalClass.sAgencyName, sUpdate + sStores);
	}
	
	private void _SaveAllItems()
	{
		_SaveStoresAll();
	}

	/**
	 * bAnySelected is computed before saving because _SaveStoresAll shows its own notice and
	 * returns early when nothing is selected. The push with code "003" and the success message run
	 * only when a row was selected.
	 */
	public void onClickApply(View oV)
	{
		ToolsClass.KeypadHide(this, R.id.extramoneysetting2_extramoney);
		ToolsClass.WaitboxShow(this, "저장중", "잠시만 기다려주십시오");

		oV.setEnabled(false);
		boolean bAnySelected = false;
		for (String sItem : listStoreName) { if (sItem.startsWith("[1]")) bAnySelected = true; }
		_SaveAllItems();
		if (!bAnySelected)
		{
			oV.setEnabled(true);
			ToolsClass.WaitboxClose();
			return;
		}
		GlobalClass.RequestServerPushOwnAsync("003", "");
		oV.setEnabled(true);
		ToolsClass.WaitboxClose();
		ToolsClass.MessageBoxShow(this, "완료", "변경 내용이 저장되었습니다", "확인");
	}
	
	/**
	 * The button is disabled while the dialog is built and enabled again as soon as show()
	 * returns.
	 */
	public void onClickGroup(View oSourceView)
	{
		oSourceView.setEnabled(false);
		_SelectGroup();
		oSourceView.setEnabled(true);
	}
	
	/**
	 * Group names are made unique with contains and sorted, so the dialog index maps into the
	 * sorted array. The default row's "설정없음" always appears as a choice.
	 */
	private void _SelectGroup()
	{
		List<String> oItems = new ArrayList<String>();
		oItems.clear();
		for (String sItem : listStoreGroup) { if (!oItems.contains(sItem)) oItems.add(sItem); }
		Collections.sort(oItems);
		_itemsListSelectGroupSelect = (CharSequence[])oItems.toArray(new CharSequence[oItems.size()]);

		AlertDialog.Builder oBuilder = new AlertDialog.Builder(this);
		oBuilder.setTitle("변경할 상점그룹 선택");
		oBuilder.setItems(_itemsListSelectGroupSelect, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int item)
			{
				// Guards against an index past the array before reading the group name.
				if (item < _itemsListSelectGroupSelect.length)
				{
					String sGroupName = _itemsListSelectGroupSelect[item].toString();
					
					GlobalClass.MessageBoxAutoClose(_itemsListSelectGroupSelect[item].toString() + " 그룹 선택중...");
					_GroupListSelectSet(sGroupName);
				}
				dialog.dismiss();
			}
		});

		AlertDialog oAlert = oBuilder.create();
		oAlert.show();
	}

	/**
	 * Selects exactly the rows whose group equals sGroupName and clears all others, then shows the
	 * group name on the button.
	 */
	private void _GroupListSelectSet(String sGroupName)
	{
		Button oBtn = (Button)findViewById(R.id.extramoneysetting_group_select);
		oBtn.setText(sGroupName);
		
		for (int i = 0; i < listStoreName.size(); i++)
		{
			String sItem = listStoreName.get(i);
			String sGroup = listStoreGroup.get(i);
			if (sGroup.equals(sGroupName))
				sItem = "[1]" + sItem.substring(3);
			else
				sItem = "[0]" + sItem.substring(3);
			listStoreName.set(i, sItem);
		}

		_adapter.notifyDataSetChanged();
		_UpdateStatusText();
	}
	
	/**
	 * Restores the default label after a manual change, since the selection may no longer match
	 * the chosen group.
	 */
	private void _GroupSelectButtonReset()
	{
		Button oBtn = (Button)findViewById(R.id.extramoneysetting_group_select);
		oBtn.setText("그룹선택");
	}
}
