/*
 * Lists the stores available for charging, each with an on/off icon and its remaining money, and
 * filters them as the user types a search keyword. Tapping a store opens an amount panel, and the
 * charge button sends a store-charge command over TCP after checking a password. Store data is
 * read into three parallel All lists, then filtered into three parallel Display lists that
 * MyAdapter reads by row position. onResume clears the selected store, wires the listeners and
 * refreshes the list after a delay. The first refresh waits 2000 ms and later ones wait 0.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class ChargeStoreActivity extends Activity {

	//VARIABLE DEFINE

	private ListView myList;

	/**
	 * The three All lists run in parallel. Index i in each holds the name, the on/off flag and the
	 * remaining money of the same store, in the order _RefreshListRereadDb read them.
	 */
	private ArrayList<String> listStoreNameAll = new ArrayList<String>();
	private ArrayList<String> listStoreOnOffAll = new ArrayList<String>();
	private ArrayList<String> listStoreRemainMoneyAll = new ArrayList<String>();

	/**
	 * The Display lists are the filtered subset and must stay the same length as each other,
	 * because getView reads the on/off and money lists with the same position it uses for the
	 * name.
	 */
	private ArrayList<String> listStoreNameDisplay = new ArrayList<String>();
	private ArrayList<String> listStoreOnOffDisplay = new ArrayList<String>();
	private ArrayList<String> listStoreRemainMoneyDisplay = new ArrayList<String>();

	private MyAdapter _adapter = null;

	private LinearLayout _llInputLayout = null;


	//ACTIVITY EVENT

	@Override
	public void onBackPressed()
	{
		// While the amount panel is open, back only hides the keypad and panel. A second back
		// leaves for SetupActivity.
		if (_llInputLayout.getVisibility() == View.VISIBLE)
		{
			ToolsClass.KeypadHide(ChargeStoreActivity.this, R.id.chargestore_text_money, _llInputLayout);
		}
		else
		{
			ToolsClass.StartActivityAndFinish(ChargeStoreActivity.this, new Intent(ChargeStoreActivity.this, SetupActivity.class));
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * Milliseconds to wait before the list refresh in onResume. onCreate sets it to 2000 and
	 * onResume sets it back to 0 after use, so only the first resume waits.
	 */
	private int _iPushWaitDelay = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		_iPushWaitDelay = 2000;
		//PUSH
		GlobalClass.RequestServerPushOwnAsync("034", "");

		//SET THIS POINTER FOR CALLBACK
		GlobalClass.oThisChargeStoreActivity = this;

		//NORMAL OPERATION
		super.onCreate(savedInstanceState);

		//SET STYLE
		setContentView(R.layout.chargestore);

		//GET VIEW ID
		myList = findViewById(R.id.chargestore_list_mainlist);

		_llInputLayout = findViewById(R.id.chargestore_input_layout);

		//CHECK PROPER RIGHT
		{
			if(GlobalClass.CheckSpecialJobRight("mngcharge") == false)
			{
				GlobalClass.MessageBoxAutoClose("권한이 없습니다");
				finish();
			}
		}

	}


	//EVENT HANDLER

	private void _CallItemClicked(AdapterView parent, int position, String sSelectedStoreName)
	{
		ToolsClass.MessageBoxAutoCloseShort(ChargeStoreActivity.this, sSelectedStoreName);

		// _OnClickChargeButton reads this global name and refuses to charge while it is empty.
		// onResume resets it to "".
		GlobalClass.sSelectedStoreName = sSelectedStoreName;

		_InitMoneyInput();

		// Making the panel visible also changes what back does, as handled in onBackPressed.
		_llInputLayout.setVisibility(View.VISIBLE);

		ToolsClass.TextViewSet(GlobalClass.oThisChargeStoreActivity, R.id.chargestore_input_storename, sSelectedStoreName);

		ToolsClass.KeypadFocusShow(GlobalClass.oThisChargeStoreActivity, R.id.chargestore_text_money);
	}


	//METHOD

	private void _RefreshList()
	{
		_RefreshListRereadDb();
		_RefreshListSearch();
	}

	private boolean _MatchCheckChosung(String oriText, String searchText)
	{
		// A name matches if the search text occurs in it or in the string HangulChosungGet derives
		// from it. Empty search text matches every name, because indexOf("") returns 0.
		String textChosung = ToolsClass.HangulChosungGet(oriText);
		return (oriText.indexOf(searchText) >= 0 || textChosung.indexOf(searchText) >= 0);
	}

	private void _RefreshListSearch()
	{
		String sSearchText = ToolsClass.EditTextGetText(ChargeStoreActivity.this, R.id.chargestore_search_keyword);
		//refresh start

		listStoreNameDisplay.clear();
		listStoreOnOffDisplay.clear();
		listStoreRemainMoneyDisplay.clear();

		// The loop walks the All lists by index so the Display lists stay aligned. If the on/off
		// or money list is shorter than the name list, the catch blocks add "0" so positions still
		// line up.
		for(int i=0; i<listStoreNameAll.size(); i++)
		{
			if(_MatchCheckChosung(listStoreNameAll.get(i), sSearchText) == true)
			{
				listStoreNameDisplay.add(listStoreNameAll.get(i));
				//second list for other state data
				try
				{
					listStoreOnOffDisplay.add(listStoreOnOffAll.get(i));
				}
				catch(Exception e)
				{
					listStoreOnOffDisplay.add("0");
				}
				try
				{
					listStoreRemainMoneyDisplay.add(listStoreRemainMoneyAll.get(i));
				}
				catch(Exception e)
				{
					listStoreRemainMoneyDisplay.add("0");
				}
			}
		}

		// With no match, a placeholder row is added with "0" flags so the list is not empty. The
		// click handler ignores this row because its text is not in listStoreNameAll.
		if(listStoreNameDisplay.size() <= 0)
		{
			//메세지 표시
			listStoreNameDisplay.add("해당하는 상점이 없습니다");
			listStoreOnOffDisplay.add("0");
			listStoreRemainMoneyDisplay.add("0");
		}

		//refresh end
		_adapter = new MyAdapter(ChargeStoreActivity.this, listStoreNameDisplay);

		int iTopITemPosition;
		//keep the scroll position across the adapter reset
		try
		{
			// The first visible row is saved before the adapter is replaced and restored
			// afterwards, so re-filtering on each keystroke does not scroll back to the top.
			iTopITemPosition = myList.getFirstVisiblePosition();
			myList.setAdapter(_adapter);
			myList.setSelection(iTopITemPosition);
		}
		catch(Exception e)
		{
		}

		myList.setDividerHeight(0); //LINE DELETE
		_adapter.notifyDataSetChanged();

		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				// Only rows whose text is a real store name reach _CallItemClicked, which keeps
				// the placeholder row from being selected.
				if(listStoreNameAll.contains(listStoreNameDisplay.get(position)) == false)
				{
					return ;
				}
				_CallItemClicked(parent, position, listStoreNameDisplay.get(position));
			}
		});
	}

	/**
	 * This reads the keys storename1, storeonoff1, storeremainmoney1, then storename2 and so on,
	 * stopping at the first empty storename. For example, names at indexes 1 and 2 with none at 3
	 * give two stores, and any entry after a gap is never read.
	 */
	private void _RefreshListRereadDb()
	{
		listStoreNameAll.clear();
		listStoreOnOffAll.clear();
		listStoreRemainMoneyAll.clear();

		//READ DB
		String sStoreList = DataClass.GetStoreListForCharge(GlobalClass.sUserGroup, 0);

		String sSearchPostNumberStart = "storename";
		String sSearchPostNumberOnOff = "storeonoff";
		String sSearchPostNumberRemainMoney = "storeremainmoney";
		String sTmpFindStoreName;

		for(int i=1; ;i++)
		{
			sTmpFindStoreName = ToolsClass.XmlGetValue(sStoreList, sSearchPostNumberStart + String.valueOf(i));
			if (sTmpFindStoreName.equals("") == true)
			{
				break;
			}

			listStoreNameAll.add(sTmpFindStoreName);

			//second data
			String sStoreOnOff = ToolsClass.XmlGetValue(sStoreList, sSearchPostNumberOnOff + String.valueOf(i));
			listStoreOnOffAll.add(sStoreOnOff);

			//third data
			String sStoreRemainMoney = ToolsClass.XmlGetValue(sStoreList, sSearchPostNumberRemainMoney + String.valueOf(i));
			listStoreRemainMoneyAll.add(sStoreRemainMoney);
		}
	}

	/**
	 * The work runs on a MyExecutor thread. Because of the join at the end, the returned future
	 * completes only after the server reply has been handled, and the charge button relies on this
	 * to re-enable itself.
	 */
	private CompletableFuture<Void> _OnClickChargeButton()
	{
		return CompletableFuture.runAsync(() ->
		{
			if(GlobalClass.GetCheckVibrateNetworkStatus(ChargeStoreActivity.this) == false)
			{
				GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
				return ;
			}

			//GET INPUT INFORMATION
			EditText textViewInput = (EditText) findViewById(R.id.chargestore_chargepassword);

			// The password field is cleared before verification, so any retry needs the password
			// typed again.
			String sInputChargePassword = textViewInput.getText().toString().trim();
			textViewInput.setText("");

			//CHECK PASSWORD RIGHT

			//CHECK CHARGE PASSWORD FIRST
			String sResultChargeStorePassword = "";
			// If fetching the agency charge password fails or takes over 30 s, the charge is
			// aborted with a network-error message.
			try
			{
				sResultChargeStorePassword = DataClass.GetAgencyStoreChargingPasswordAsync(GlobalClass.sAgencyName).get(30L, TimeUnit.SECONDS);
			}
			catch(Exception e)
			{
				GlobalClass.MessageBoxAutoCloseNetworkErr();
				return ;
			}

			boolean bVerifyRight = false;
			// When the agency has a non-empty charge password, the input must equal it exactly.
			// Otherwise the input is tried as the agency login password, and a failed or timed-out
			// login leaves bVerifyRight false.
			if(sResultChargeStorePassword.equals("") == false)
			{
				//CHECK WITH PASSWORD
				if(sResultChargeStorePassword.equals(sInputChargePassword) == true)
				{
					bVerifyRight = true;
				}
				else
				{
					bVerifyRight = false;
				}
			}
			else
			{
				//NO CHARGE PASSWORD, SO CHECK WITH LOGIN PASSWORD

				//LOGIN THIS AGENT

				try
				{
					bVerifyRight = GlobalClass.LoginAsync(ChargeStoreActivity.this, GlobalClass.sAgencyId, sInputChargePassword).get(30L, TimeUnit.SECONDS);
				}
				catch(Exception e)
				{
				}
			}

			if(bVerifyRight == false)
			{
				// The dialog's OK button returns focus to the password field through
				// dialogClickListenerOk.
				ToolsClass.MessageBoxOk(ChargeStoreActivity.this, dialogClickListenerOk, "충전 암호 틀림", "충전 암호가 틀립니다. 확인 해 주십시오", "확인");

				return ;
			}

			//CHECK INPUT
			String sInput = ((EditText) findViewById(R.id.chargestore_text_money)).getText().toString();
			String sSelectedStoreName = GlobalClass.sSelectedStoreName;

			if(sSelectedStoreName.equals("") == true)
			{
				GlobalClass.MessageBoxAutoClose("먼저 충전 할 상점을 선택 해 주십시오");
				return ;
			}

			// '/' separates the command's fields, so slashes in the store name become '|' and
			// slashes are stripped from the device code.
			String _sTmpChangedStoreName = sSelectedStoreName.replace("/", "|").trim();

			String sStoreId = "A2S " + GlobalClass.GetDeviceCheckCodeForLog();
			sStoreId = sStoreId.replace("/","");

			// The fields are agency name, store name, the amount text exactly as typed (it is not
			// parsed here), two fixed tags and the device code.
			final String _sTmpSendCommandString = "[AGC]STORECHARGE/" + GlobalClass.sAgencyName + "/" + _sTmpChangedStoreName + "/" + sInput + "/상점충전S/대리점PHONE/" +  sStoreId;

			GlobalClass.MessageBoxAutoClose("현재 이 충전방식을 사용할 수 없습니다");

			GlobalClass.TcpSendRecvCallManAsync(_sTmpSendCommandString, "").thenAccept(sAnswer ->
			{
				// Any reply containing "[OK]" counts as success. The list is then reread on the UI
				// thread, and onBackPressed closes the amount panel.
				if(sAnswer.indexOf("[OK]") >= 0)
				{
					GlobalClass.MessageBoxAutoClose("충전 완료");
					runOnUiThread(() ->
					{
						_RefreshList();
						onBackPressed();
					});
				}
				else
				{
					GlobalClass.MessageBoxAutoClose("충전이 제대로 되지 않았습니다. 확인 해 주십시오.");
					return ;
				}
			}).join();
		}, new MyExecutor());
	}

	/**
	 * Adds a preset to the current amount, and text that does not parse counts as 0. For example,
	 * "20000" plus 30000 becomes "50000", and "" plus 10000 becomes "10000".
	 */
	private void _OnClickChargeMoneyAddButton(int iAddMoney)
	{
		EditText et =(EditText)findViewById(R.id.chargestore_text_money);
		String sTmp = et.getText().toString();
		int iTmp = 0;

		try
		{
			iTmp = Integer.parseInt(sTmp);
		}
		catch(Exception e)
		{
		}

		et.setText(String.valueOf(iTmp + iAddMoney));
	}

	private void _InitSearchInput()
	{
		((EditText) findViewById(R.id.chargestore_search_keyword)).addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable arg0)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Every keystroke re-filters the lists already in memory without rereading the
				// store data.
				_RefreshListSearch();
			}
		});
	}

	private void _ButtonInit()
	{
		//BASIC
		((Button) findViewById(R.id.chargestore_button_charge)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The button stays disabled until the charge future completes, whether it succeeds
				// or fails, so a second tap cannot start a parallel charge.
				v.setEnabled(false);

				_OnClickChargeButton().whenComplete((r, t) -> runOnUiThread(() -> v.setEnabled(true)));
			}
		});
		((Button) findViewById(R.id.chargestore_button_cancel)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		//MONEY ADD
		((Button) findViewById(R.id.chargestore_button_10000)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_OnClickChargeMoneyAddButton(10000);
			}
		});
		((Button) findViewById(R.id.chargestore_button_30000)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_OnClickChargeMoneyAddButton(30000);
			}
		});
		((Button) findViewById(R.id.chargestore_button_50000)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_OnClickChargeMoneyAddButton(50000);
			}
		});
		((Button) findViewById(R.id.chargestore_button_100000)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_OnClickChargeMoneyAddButton(100000);
			}
		});
	}


	//ONRESUME
	@Override
	public void onResume()
	{
		super.onResume();

		// Cleared on every resume, so a store must be picked again before charging.
		GlobalClass.sSelectedStoreName = "";

		//INIT
		_Init();

		//SET LIST
		_RefreshListWaitRun(_iPushWaitDelay);
		_iPushWaitDelay = 0;
	}

	/**
	 * Shows a wait box and sleeps iDelay ms on a pool thread. onPostExecute then rereads and
	 * redraws the list on the UI thread and closes the box.
	 */
	private void _RefreshListWaitRun(int iDelay)
	{
		ToolsClass.WaitboxShow(this, "", "");

		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
			}
			@Override
			protected Void doInBackground(Void... params)
			{
				ToolsClass.Sleep(iDelay);

				return null;
			}
			@Override
			protected void onPostExecute(Void result)
			{
				_RefreshList();

				ToolsClass.WaitboxClose();
			}
			@Override
			protected void onProgressUpdate(Void... progress)
			{
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	private void _InitMoneyInput()
	{
		//real init
		EditText etRemain = (EditText)findViewById(R.id.chargestore_text_money);
		etRemain.setText("");
	}

	private void _Init()
	{
		_ButtonInit();
		_InitSearchInput();
		_InitMoneyInput();

		((EditText) findViewById(R.id.chargestore_text_money)).requestFocus();
		// The keyboard starts hidden even though the amount field has focus. _CallItemClicked
		// opens it once a store is picked.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	DialogInterface.OnClickListener dialogClickListenerOk = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			switch(which)
			{
				// Only the positive button has an action; other buttons just close the dialog.
				case DialogInterface.BUTTON_POSITIVE:
					((EditText)findViewById(R.id.chargestore_chargepassword)).requestFocus();
					break;
			}
		}
	};

	//CLASS -> ADAPTER CALSS

	private static class ViewHolder
	{
		public ImageView ivIconProfile;
		public TextView tvStoreName;
		public TextView tvRemainMoney;
	}

	private class MyAdapter extends ArrayAdapter<String>
	{
		public MyAdapter(Context context, List<String> objects)
		{
			super(context, R.layout.chargestore_line, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			// A row view is inflated only when no recycled view is given, and its child views are
			// cached in the tag for later reuse.
			if(convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.chargestore_line, null);

				holder = new ViewHolder();
				holder.ivIconProfile = convertView.findViewById(R.id.chargestore_line_iconprofile);
				holder.tvStoreName = convertView.findViewById(R.id.chargestore_line_name);
				holder.tvRemainMoney = convertView.findViewById(R.id.chargestore_line_remainmoney);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}

			String sTmpIsOn = listStoreOnOffDisplay.get(position);
			// Only "1" shows the power-on icon. Any other value, including the "0" fallback, shows
			// power-off.
			if(sTmpIsOn.equals("1") == true)
			{
				ToolsClass.ImageViewShowBig(GlobalClass.oThisChargeStoreActivity, holder.ivIconProfile, R.drawable.poweron_360);
			}
			else
			{
				ToolsClass.ImageViewShowBig(GlobalClass.oThisChargeStoreActivity, holder.ivIconProfile, R.drawable.poweroff_360);
			}

			String sTmpStoreName = listStoreNameDisplay.get(position);
			holder.tvStoreName.setText(sTmpStoreName);

			String sTmpRemainMoney = listStoreRemainMoneyDisplay.get(position);
			sTmpRemainMoney = ToolsClass.NumString2CommaString(sTmpRemainMoney);
			holder.tvRemainMoney.setText(sTmpRemainMoney);

			// A negative balance is found by looking for '-' in the formatted text and drawn in
			// red. The colour is always set, because a recycled row may still be red from an
			// earlier store.
			if(sTmpRemainMoney.indexOf("-") >= 0)
			{
				holder.tvRemainMoney.setTextColor(Color.RED);
			}
			else
			{
				holder.tvRemainMoney.setTextColor(Color.BLACK);
			}

			return convertView;
		}
	}
}
