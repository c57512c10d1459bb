/*
 * Shows a list of automatic charge records for the user's group within a date range, and holds an
 * input panel that charges the selected store after checking a charge password.
 * _RefreshListRereadDb fills three parallel "All" lists from an XML reply, and _RefreshListSearch
 * copies matching entries into three parallel display lists that MyAdapter reads by row position.
 * _Init wires the buttons and resets the money field; it runs on view creation and again on every
 * resume, followed by a list refresh. The charge button builds a slash-separated STORECHARGE
 * command from the agency name, the selected store and the typed amount, and refreshes the list
 * when the reply contains "[OK]".
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class ChargeStoreMainPager_StoreListAutoInputFragment extends Fragment
{
	/**
	 * Filled only by _RefreshListRereadDb; index i of listStoreNameAll, listStoreInDateTimeAll and
	 * listSmsBody all come from the same numbered XML entry.
	 */
	private ArrayList<String> listStoreNameAll = new ArrayList<String>();
	private ArrayList<String> listStoreInDateTimeAll = new ArrayList<String>();
	private ArrayList<String> listSmsBody = new ArrayList<String>();
	/**
	 * Parallel by index with listStoreInDateTime and listStoreRemainMoneyDisplay; MyAdapter and
	 * the item click listener read all three with the same row position.
	 */
	private ArrayList<String> listStoreNameDisplay = new ArrayList<String>();
	private ArrayList<String> listStoreInDateTime = new ArrayList<String>();
	private ArrayList<String> listStoreRemainMoneyDisplay = new ArrayList<String>();
	private MyAdapter _adapter = null;
	private ListView myList;
	private LinearLayout _llInputLayout = null;
	private ViewGroup _rootView = null;
	private int mPageNumber;

	/**
	 * With the input layout visible, the first back press only calls KeypadHide and stays here;
	 * otherwise it opens SetupActivity through StartActivityAndFinish.
	 */
	public void onBackPressed_()
	{
		if(_llInputLayout.getVisibility() == View.VISIBLE)
		{
			ToolsClass.KeypadHide(getActivity() , R.id.chargestore_text_money , _llInputLayout);
			return;
		}
		Intent intent = new Intent(getActivity(), SetupActivity.class);
		ToolsClass.StartActivityAndFinish(getActivity(), intent);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	public static ChargeStoreMainPager_StoreListAutoInputFragment create(int pageNumber) {
		ChargeStoreMainPager_StoreListAutoInputFragment fragment = new ChargeStoreMainPager_StoreListAutoInputFragment();
		Bundle args = new Bundle();
		args.putInt("page", pageNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The page number comes from the "page" argument that create stores, so this fragment must
		// be built through create or given that argument.
		mPageNumber = getArguments().getInt("page");
	}

	/**
	 * onCreateView sets this to 2000 and onResume resets it to 0 after use, so only the first
	 * resume after a new view passes 2000 to _RefreshListWaitRun.
	 */
	private int _iPushWaitDelay = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		_iPushWaitDelay = 2000;
		// Sends a request with code "034" through GlobalClass before inflating the layout.
		GlobalClass.RequestServerPushOwnAsync("034" , "");

		_rootView = (ViewGroup) inflater.inflate(R.layout.chargestoreautolist, container, false);
		myList = _rootView.findViewById(R.id.chargestore_list_mainlist);
		_llInputLayout = _rootView.findViewById(R.id.chargestore_input_layout);
		_Init();
		return _rootView;
	}

	/**
	 * sXml is the row's entry from listStoreRemainMoneyDisplay, and the dialog shows its "smsbody"
	 * tag.
	 */
	private void _CallItemClicked(AdapterView parent , int position, String sXml)
	{
		String sSmsBody = ToolsClass.XmlGetValue(sXml , "smsbody");
		ToolsClass.MessageBoxShow(getActivity()  , "원문확인" , sSmsBody , "닫기");
	}

	/**
	 * The order matters: the display lists are built from the "All" lists, so the reread has to
	 * run first.
	 */
	private void _RefreshList()
	{
		_RefreshListRereadDb();
		_RefreshListSearch();
	}

	/**
	 * Matches when sSearch occurs in the name itself or in the string that HangulChosungGet
	 * returns for it; an empty sSearch matches every name, since indexOf("") returns 0.
	 */
	private boolean _MatchCheckChosung(String sStoreName , String sSearch)
	{
		String sChosung = ToolsClass.HangulChosungGet(sStoreName);
		if(sStoreName.indexOf(sSearch) >= 0)
		{
			return true;
		}
		if(sChosung.indexOf(sSearch) >= 0)
		{
			return true;
		}
		return false;
	}


	private void _RefreshListSearch()
	{
		// The search string is empty, so every reread entry passes _MatchCheckChosung.
		String sSearchTarget = "";

		listStoreNameDisplay.clear();
		listStoreInDateTime.clear();
		listStoreRemainMoneyDisplay.clear();
		for(int i = 0 ; i < listStoreNameAll.size(); i++)
		{
			String sLocationLine = listStoreNameAll.get(i);
			if(_MatchCheckChosung(sLocationLine, sSearchTarget) == false)
			{
				continue;
			}
			listStoreNameDisplay.add(listStoreNameAll.get(i));

			// A missing date falls back to "0"; this keeps the three display lists the same
			// length, which getView relies on when it indexes each of them.
			try
			{
				listStoreInDateTime.add(listStoreInDateTimeAll.get(i));
			}
			catch (Exception ex)
			{
				listStoreInDateTime.add("0");
			}

			try
			{
				listStoreRemainMoneyDisplay.add(listSmsBody.get(i));
			}
			catch (Exception ex)
			{
				listStoreRemainMoneyDisplay.add("0");
			}
		}
		// With no entries, one placeholder row is added so the list is not blank; its "0" date has
		// no space, so getView shows empty date and time for it.
		if(listStoreNameDisplay.size() <= 0)
		{
			listStoreNameDisplay.add("자동 충전 내역이 없습니다.");
			listStoreInDateTime.add("0");
			listStoreRemainMoneyDisplay.add("0");
		}

		_adapter = new MyAdapter(getActivity(), listStoreNameDisplay);
		try
		{
			// The first visible position is read before the new adapter replaces the old one and
			// restored after, so a refresh keeps the scroll position.
			int iFirstVisibleNumber = myList.getFirstVisiblePosition();
			myList.setAdapter(_adapter);
			myList.setSelection(iFirstVisibleNumber);
		}
		catch (Exception ex){}
		myList.setDividerHeight(0);
		_adapter.notifyDataSetChanged();
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View itemClicked, int position, long id) {
				_CallItemClicked(parent , position , listStoreRemainMoneyDisplay.get(position));
			}
		});
	}

	private void _RefreshListRereadDb()
	{
		listStoreNameAll.clear();
		listStoreInDateTimeAll.clear();
		listSmsBody.clear();

		// Before the date buttons exist, both bounds stay empty strings when passed to
		// GetStoreListAutoInputSms.
		String sStartDay = "";
		String sEndDay = "";
		if(_btnDate1 == null)
		{
		}
		else
		{
			sStartDay = _btnDate1.getText().toString().trim();
			sEndDay = _btnDate2.getText().toString().trim();
		}
		String sXml = DataClass.GetStoreListAutoInputSms(GlobalClass.sUserGroup , sStartDay , sEndDay);

		String sSenderIndex = "";
		String sStoreRemainMoney = "";
		String sStoreName = "";
		String sInDate = "";
		// numbered entries until the first missing one
		for(int i = 1 ; ; i++)
		{
			// Entries are numbered from 1, e.g. "storeremainmoney1", "storename1", "indatetime1";
			// the loop ends at the first index whose storeremainmoney value is empty, so a gap
			// ends the read.
			sSenderIndex = String.valueOf(i);
			sStoreRemainMoney = ToolsClass.XmlGetValue(sXml,"storeremainmoney" + sSenderIndex);
			if(sStoreRemainMoney.equals(""))
			{
				return;
			}
			listSmsBody.add(sStoreRemainMoney);

			sStoreName = ToolsClass.XmlGetValue(sXml  , "storename" + sSenderIndex);
			listStoreNameAll.add(sStoreName);

			sInDate = ToolsClass.XmlGetValue(sXml  , "indatetime" + sSenderIndex);
			listStoreInDateTimeAll.add(sInDate);
		}
	}

	private CompletableFuture<Void> _OnClickChargeButtonAsync()
	{
		// The body runs on a MyExecutor thread, and the button handler re-enables the charge
		// button when it completes.
		return CompletableFuture.runAsync(() -> {
			CompletableFuture future = null;
			String sDatabaseChargePassword = "";
			boolean isSuccess = false;

			if(GlobalClass.GetCheckVibrateNetworkStatus(getActivity()) == false)
			{
				ToolsClass.MessageBoxAutoClose(getActivity(),"네트웍 연결이 되지 않았습니다. 취소됩니다.");
				return;
			}

			// 입력된 충전 암호 확인
			EditText et = _rootView.findViewById(R.id.chargestore_chargepassword);
			String sInputChargePasswd = et.getText().toString().trim();
			// The password field is cleared right after it is read, before any check, so a failed
			// attempt needs the password typed again.
			et.setText("");

			// 대리점에 설정된 충전 암호 조회
			try
			{
				future = DataClass.GetAgencyStoreChargingPasswordAsync(GlobalClass.sAgencyName);
				sDatabaseChargePassword = (String)future.get(30, TimeUnit.SECONDS);
			}
			catch (Exception e)
			{
				GlobalClass.MessageBoxAutoCloseNetworkErr();
				return;
			}

			// A non-empty stored charge password must equal the input exactly; only when none is
			// stored is the input checked as the login password for sAgencyId.
			if(sDatabaseChargePassword.equals("") == false)
			{
				isSuccess = sDatabaseChargePassword.equals(sInputChargePasswd);
			}
			else   // 설정된 충전 암호가 없으면 로그인 암호로 확인
			{
				try
				{
					future = GlobalClass.LoginAsync(getActivity(), GlobalClass.sAgencyId, sInputChargePasswd);
					isSuccess = (boolean) future.get(30, TimeUnit.SECONDS);
				}
				catch (Exception e)
				{
				}
			}

			if(isSuccess == false)
			{
				// dialogClickListenerOk moves focus back to the password field when the user
				// confirms.
				ToolsClass.MessageBoxOk(getActivity() , dialogClickListenerOk , "충전 암호 틀림", "충전 암호가 틀립니다. 확인 해 주십시오", "확인");
				return;
			}

			String sChargeMoneyString = ((EditText) _rootView.findViewById(R.id.chargestore_text_money)).getText().toString();

			// onResume clears sSelectedStoreName, so a store has to be chosen again after each
			// resume before charging.
			String sStoreName = GlobalClass.sSelectedStoreName;
			if (sStoreName.equals(""))
			{
				ToolsClass.MessageBoxAutoClose(getActivity(),"먼저 충전 할 상점을 선택 해 주십시오");
				return;
			}
			// "/" separates the fields of the command, so slashes in the name become "|": store
			// "A/B" with amount "30000" gives "[AGC]STORECHARGE/<agency>/A|B/30000".
			sStoreName = sStoreName.replace("/", "|");
			sStoreName = sStoreName.trim();

			// 서버 통신 - 상점 충전
			GlobalClass.TcpSendRecvCallManAsync("[AGC]STORECHARGE/" + GlobalClass.sAgencyName + "/" + sStoreName + "/" + sChargeMoneyString, "")
					.thenAccept(
							result -> {
								String sOk = (String) result;
								if (sOk.indexOf("[OK]") < 0)
								{
									GlobalClass.MessageBoxAutoClose("충전이 제대로 되지 않았습니다. 확인 해 주십시오.");
									return;
								}
								GlobalClass.MessageBoxAutoClose("충전 완료");
								// List refresh and closing the panel touch views, so they are
								// posted to the UI thread; onBackPressed_ hides the keypad if the
								// input layout is still visible, or otherwise leaves for
								// SetupActivity.
								getActivity().runOnUiThread(() -> {
									_RefreshList();
									onBackPressed_();
								});
							}
					);
		} , new MyExecutor());
	}

	DialogInterface.OnClickListener dialogClickListenerOk = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					((EditText)_rootView.findViewById(R.id.chargestore_chargepassword)).requestFocus();
					break;
			}
		}
	};

	/**
	 * Adds the button's amount to the current field value, reading text that is empty or not a
	 * number as 0: "20000" plus 30000 gives "50000", and "" plus 10000 gives "10000".
	 */
	private void _OnClickChargeMoneyAddButton(int iInputMoney)
	{
		EditText moneyEditText = ((EditText) _rootView.findViewById(R.id.chargestore_text_money));
		String sPrevMoneyString = moneyEditText.getText().toString();
		int iPrevMoney = 0;
		try
		{
			iPrevMoney = Integer.parseInt(sPrevMoneyString);
		}
		catch (Exception ex){}
		int iNewMoney = iPrevMoney + iInputMoney;
		moneyEditText.setText(String.valueOf(iNewMoney));
	}

	private void _ButtonInit()
	{
		((Button)_rootView.findViewById(R.id.chargestore_button_charge)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button stays disabled while the charge body runs, which blocks a second
				// charge from a double tap.
				view.setEnabled(false);
				_OnClickChargeButtonAsync().whenComplete((r, e) -> view.post(() -> view.setEnabled(true)));
			}
		});
		((Button)_rootView.findViewById(R.id.chargestore_button_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed_();
			}
		});

		((Button)_rootView.findViewById(R.id.chargestore_button_10000)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_OnClickChargeMoneyAddButton(10000);
			}
		});
		((Button)_rootView.findViewById(R.id.chargestore_button_30000)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_OnClickChargeMoneyAddButton(30000);
			}
		});
		((Button)_rootView.findViewById(R.id.chargestore_button_50000)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_OnClickChargeMoneyAddButton(50000);
			}
		});
		((Button)_rootView.findViewById(R.id.chargestore_button_100000)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_OnClickChargeMoneyAddButton(100000);
			}
		});


		// _btnDate1 is null only on the first _ButtonInit, so today's date goes on both buttons
		// once, and a later _Init from onResume keeps the chosen range.
		Boolean isFirst = false;
		if(_btnDate1 == null)
		{
			isFirst = true;
		}

		_btnDate1 = (Button)_rootView.findViewById(R.id.statistics_datepicker);
		_btnDate1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				view.setEnabled(false);
				_onClickDatePicker1();
				view.setEnabled(true);
			}
		});
		_btnDate2 = (Button)_rootView.findViewById(R.id.statistics_datepicker2);
		_btnDate2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				view.setEnabled(false);
				_onClickDatePicker2();
				view.setEnabled(true);
			}
		});

		if(isFirst == true)
		{
			// substring(0, 10) takes the first ten characters of GetDateTimeStringNow as the date
			// text.
			_btnDate1.setText(ToolsClass.GetDateTimeStringNow().substring(0 , 10));
			_btnDate2.setText(ToolsClass.GetDateTimeStringNow().substring(0 , 10));
		}
	}



	@Override
	public void onResume()
	{
		super.onResume();

		GlobalClass.sSelectedStoreName = "";
		_Init();
		// The refresh runs in onPostExecute, on the UI thread, after a background step that does
		// nothing.
		_RefreshListWaitRun(_iPushWaitDelay);
		_iPushWaitDelay = 0;
	}

	private void _RefreshListWaitRun(int iWaitMs)
	{
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			protected void onPreExecute()
			{
				super.onPreExecute();
			}

			protected void onPostExecute(Void results) {
				_RefreshList();
			}

			@Override
			protected Void doInBackground(Void... voids)
			{
				return null;
			}

			protected void onProgressUpdate(Void... progress)
			{
			}
		};
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	private void _InitMoneyInput()
	{
		((EditText)_rootView.findViewById(R.id.chargestore_text_money)).setText("");
	}

	private void _Init()
	{
		_ButtonInit();
		_InitSearchInput();
		_InitMoneyInput();
		((EditText)_rootView.findViewById(R.id.chargestore_text_money)).requestFocus();
		// Focus goes to the money field while the soft keyboard is kept hidden.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Null until the first _ButtonInit; _RefreshListRereadDb and _ButtonInit both use that null to
	 * detect the first pass.
	 */
	private Button _btnDate1 = null;
	private Button _btnDate2 = null;

	private void _onClickDatePicker1()
	{
		_OpenCalendar(1);
	}

	private void _onClickDatePicker2()
	{
		_OpenCalendar(2);
	}

	/**
	 * Set by _OpenCalendar before the picker starts and read in _MakeButton when the result
	 * returns: 1 means the start date, any other value the end date.
	 */
	private int _iDayCalendarWhich = 1;

	private void _MakeButton(int year, int month, int day)
	{
		// Picking a start date also moves the end date to the same day, so the range becomes one
		// day until the end button is used.
		if(_iDayCalendarWhich == 1)
		{
			_btnDate1.setText(ToolsClass.MakeDate10String(year, month, day));
			_btnDate2.setText(ToolsClass.MakeDate10String(year, month, day));
		}
		else
		{
			_btnDate2.setText(ToolsClass.MakeDate10String(year, month, day));
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The request code is not checked, so any result returned to this fragment is read as a
		// date pick.
		if (resultCode == Activity.RESULT_OK)
		{
			_MakeButton(ToolsClass.ToInt(data.getStringExtra("year")) ,
					ToolsClass.ToInt(data.getStringExtra("month")) ,
					ToolsClass.ToInt(data.getStringExtra("day")) );
			_RefreshList();
		}
		else
		{
			ToolsClass.MessageBoxAutoClose(getActivity() , "선택 취소");
		}
	}

	public void _OpenCalendar(int iWhich)
	{
		ToolsClass.WaitboxShow(getActivity() , "", "달력 표시 중");

		_iDayCalendarWhich = iWhich;
		Button btn = null;
		if(_iDayCalendarWhich == 1)
		{
			btn = (Button)_rootView.findViewById(R.id.statistics_datepicker);
		}
		else
		{
			btn = (Button)_rootView.findViewById(R.id.statistics_datepicker2);
		}
		// The button text with dashes removed must be exactly 8 characters, as in "YYYY-MM-DD", to
		// be split into year, month and day extras; otherwise the picker starts with no extras.
		String sbuf = btn.getText().toString();
		sbuf = sbuf.replace("-","");

		Intent intent =new Intent(getActivity(), DatePickerActivity.class);
		if(sbuf.length() == 8)
		{
			intent.putExtra("year" , sbuf.substring(0 , 4));
			intent.putExtra("month" , sbuf.substring(4 , 6));
			intent.putExtra("day" , sbuf.substring(6 , 8));
		}
		startActivityForResult(intent, 100);
	}

	// ----------------- 검색 --------------------
	private void _InitSearchInput()
	{
	}

	/**
	 * Caches a row's views in the convert view's tag so reused rows skip findViewById.
	 */
	private static class ViewHolder
	{
		public TextView tvInDate , tvInTime , tvStoreName , tvInputMoney , tvBigo2;
		public LinearLayout llBodyBack;
	}

	/**
	 * Rows are backed by listStoreNameDisplay, but getView also reads listStoreInDateTime and
	 * listStoreRemainMoneyDisplay at the same position, so all three must stay the same length.
	 */
	private class MyAdapter extends ArrayAdapter<String>
	{
		public MyAdapter(Context c, List<String> aa) {
			super(c, R.layout.chargestoreautolist_line, aa);
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.chargestoreautolist_line, null);
				holder = new ViewHolder();
				holder.tvInDate = (TextView) convertView.findViewById(R.id.chargestore_line_date);
				holder.tvInTime = (TextView) convertView.findViewById(R.id.chargestore_line_time);
				holder.tvStoreName = (TextView) convertView.findViewById(R.id.chargestore_line_name);
				holder.tvInputMoney = (TextView) convertView.findViewById(R.id.chargestore_line_remainmoney);
				holder.tvBigo2 = (TextView) convertView.findViewById(R.id.chargestore_line_bigo);
				holder.llBodyBack = (LinearLayout) convertView.findViewById(R.id.chargestore_line_bodyframe);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			String inDateTime = listStoreInDateTime.get(position);
			String inDate = "";
			String inTime = "";
			// The date is the text before the first space and the time the text after it, cut to 5
			// characters: "12:34:56" shows as "12:34".
			int space = inDateTime.indexOf(" ");
			if(space < 0)
			{
			}
			else
			{
				inDate = inDateTime.substring(0 , space).trim();
				inTime = inDateTime.substring(space).trim();
			}

			holder.tvInDate.setText(inDate);

			if(inTime.length() >= 5)
			{
				inTime = inTime.substring(0 , 5);
			}
			holder.tvInTime.setText(inTime);

			String sStoreName = listStoreNameDisplay.get(position);
			holder.tvStoreName.setText(sStoreName);

			// The entry read from the "storeremainmoney" tag is used as a body holding the
			// inputmoney, errmsg and inputname tags.
			String sOriginalBody = listStoreRemainMoneyDisplay.get(position);
			String sInputMoney = ToolsClass.NumString2CommaString(ToolsClass.XmlGetValue(sOriginalBody , "inputmoney"));
			// An empty or "0" amount falls back to parsing the message text.
			if(sInputMoney.equals("") || sInputMoney.equals("0"))
			{
				// no inputmoney tag: read the amount after "입금" in the message text
				String sBody = sOriginalBody.replace("입금자" , "입 금 자");
				int iIndex = sBody.indexOf("입금");
				if(iIndex < 0)
				{
				}
				else
				{
					iIndex += 2;
					sInputMoney = sBody.substring(iIndex).trim();
					// The amount ends at the earlier of the first space and the first "잔"; with no
					// space, the "잔" position (possibly -1) is used, and a cut is made only when
					// the index is above 0. For "입금 30,000원 잔액" the tail "30,000원 잔액" is cut at
					// the space to "30,000원" before GetDigitOnly and NumString2CommaString.
					int iWonIndex = sInputMoney.indexOf(" ");
					int iInsangWonIndex = sInputMoney.indexOf("잔");
					if(iWonIndex < 0)
					{
						iWonIndex = iInsangWonIndex;
					}
					else
					{
						if(iInsangWonIndex < 0)
						{
						}
						else
						{
							if(iWonIndex >= iInsangWonIndex)
							{
								iWonIndex = iInsangWonIndex;
							}
						}
					}
					if(iWonIndex > 0)
					{
						sInputMoney = sInputMoney.substring(0 , iWonIndex).trim();
					}
					sInputMoney = ToolsClass.GetDigitOnly(sInputMoney);
					sInputMoney = ToolsClass.NumString2CommaString(sInputMoney);
				}

			}
			holder.tvInputMoney.setText(sInputMoney);
			// An amount containing "-" is drawn red, any other black.
			if(sInputMoney.indexOf("-") >= 0)
			{
				holder.tvInputMoney.setTextColor(0xffff0000);
			}
			else
			{
				holder.tvInputMoney.setTextColor(0xff000000);
			}

			String sResultMsg = ToolsClass.XmlGetValue(sOriginalBody , "errmsg");

			// With no errmsg, the remark shows the "inputname" value after "입금자:" on a light-blue
			// row; with an errmsg, the remark is that message on an orange row, and an empty store
			// name is shown as "충전 실패".
			if(sResultMsg.equals(""))
			{
				sResultMsg += "입금자:" + ToolsClass.XmlGetValue(sOriginalBody , "inputname");

				holder.llBodyBack.setBackgroundDrawable(_rootView.getResources().getDrawable(R.drawable.xmlcolor_lightblue));
				holder.tvBigo2.setTextColor(ToolsClass.GetColor(holder.tvBigo2.getContext() , R.color.brand_navy));
			}
			else
			{
				if(listStoreNameDisplay.get(position).equals(""))
				{
					holder.tvStoreName.setText("충전 실패");
				}
				holder.llBodyBack.setBackgroundDrawable(_rootView.getResources().getDrawable(R.drawable.xmlcolor_lightorange));
				holder.tvBigo2.setTextColor(0xff000000);
			}

			holder.tvBigo2.setText(sResultMsg);
			return convertView;
		}
	}

}
