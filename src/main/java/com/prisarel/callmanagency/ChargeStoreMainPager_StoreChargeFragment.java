/*
 * Shows a searchable list of stores with each store's on/off state and remaining balance, and lets
 * the user pick one and send a charge or deduction for it. onCreateView sends a push request,
 * inflates the layout and wires the inputs. onResume then clears the selection and runs
 * _RefreshListWaitRun. That method waits, rereads the store XML into the "All" lists off the UI
 * thread, and calls _RefreshListSearch to filter them into the "Display" lists behind MyAdapter.
 * Tapping a row stores the name in GlobalClass.sSelectedStoreName and opens the input panel. The
 * charge button checks the password on a worker thread, sends a slash-separated TCP command, and
 * on "[OK]" rereads the list and closes the panel.
 */
package com.prisarel.callmanagency;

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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class ChargeStoreMainPager_StoreChargeFragment  extends Fragment
{
	// region 변수 정의
	private ArrayList<String> listStoreNameAll			=new ArrayList<String>();
	/**
	 * Together with listStoreNameAll these form parallel lists: index i in each describes the same
	 * store, filled from the storenameN, storeonoffN and storeremainmoneyN keys of the XML.
	 */
	private ArrayList<String> listStoreOnOffAll			=new ArrayList<String>();
	private ArrayList<String> listStoreRemainMoneyAll	=new ArrayList<String>();
	/**
	 * Filtered copies of the "All" lists, kept index-aligned because MyAdapter reads all three by
	 * the same row position.
	 */
	private ArrayList<String> listStoreNameDisplay			=new ArrayList<String>();
	private ArrayList<String> listStoreOnOffDisplay			=new ArrayList<String>();
	private ArrayList<String> listStoreRemainMoneyDisplay	=new ArrayList<String>();

	private ListView		myList;
	private MyAdapter		_adapter		=null;
	private LinearLayout _llInputLayout		=null;
	private ViewGroup	_rootView			=null;
	/**
	 * Milliseconds onResume waits before rereading the list. It is set to 2000 when the view is
	 * created and reset to 0 after the next onResume, so only that first resume waits.
	 */
	private int		_iPushWaitDelay			=0;
	// endregion

	DialogInterface.OnClickListener dialogClickListenerOk=new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
				switch (which)
				{
						// Only the positive button is handled; it returns focus to the password
						// field after the wrong-password dialog, so the user can retype it.
						case DialogInterface.BUTTON_POSITIVE		//네
						:
								EditText etPassword=(EditText)_rootView.findViewById(R.id.chargestore_chargepassword);
								etPassword.requestFocus();
								break;
				}
		}
	};

	/**
	 * Shared by the cancel button and a successful charge: an open input panel is hidden along
	 * with the keypad, otherwise the app moves to SetupActivity and finishes this activity.
	 */
	public void onBackPressed_()
	{
		if(_llInputLayout.getVisibility()==android.view.View.VISIBLE)//Layout이 보일때
		{
			ToolsClass.KeypadHide(getActivity(), R.id.chargestore_text_money, _llInputLayout);
		}
		else
		{
			Intent MainIntent = new Intent(getActivity(), SetupActivity.class);
			ToolsClass.StartActivityAndFinish(getActivity(), MainIntent);
		}
	}

	public void onStart()
	{
		super.onStart();
	}

	private int mPageNumber;

	/**
	 * onCreate reads the "page" argument back, so instances are expected to come from this
	 * factory.
	 */
	public static ChargeStoreMainPager_StoreChargeFragment create(int pageNumber)
	{
		ChargeStoreMainPager_StoreChargeFragment fragment = new ChargeStoreMainPager_StoreChargeFragment();
		Bundle args = new Bundle();
		args.putInt("page", pageNumber);
		fragment.setArguments(args);
		return fragment;
	}

	public ChargeStoreMainPager_StoreChargeFragment()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mPageNumber = getArguments().getInt("page");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
			_iPushWaitDelay=2000;		//처음 시작 할때는 푸시올때가지 2초간 기다림

			// The push request is sent before inflating so that it can arrive during the 2-second
			// wait that onResume applies to the first list reread.
			GlobalClass.RequestServerPushOwnAsync("034","");

			ViewGroup rootView = (ViewGroup) inflater
					.inflate(R.layout.chargestore, container, false);

			// Kept because the click handlers and _OnClick* methods look up their input fields
			// through this root view.
			_rootView=rootView;

			myList=(ListView)rootView.findViewById(R.id.chargestore_list_mainlist);

			_llInputLayout = (LinearLayout) rootView.findViewById(R.id.chargestore_input_layout);

			_Init();

			return rootView;
	}

	/**
	 * Records the chosen name globally, where _OnClickChargeButton reads it. It clears the amount
	 * and memo left from the previous store before showing the panel, then focuses the amount
	 * field with the keypad.
	 */
	private void _CallItemClicked(AdapterView parent, int iPosition,String sSelectedStoreName)
	{
		ToolsClass.MessageBoxAutoCloseShort(getActivity(), sSelectedStoreName);
		GlobalClass.sSelectedStoreName =sSelectedStoreName ;

		_InitMoneyInput();		//초기화 하고

		_llInputLayout.setVisibility(View.VISIBLE);		//보이기
		ToolsClass.TextViewSet(GlobalClass.oThisChargeStoreMainPagerActivity,R.id.chargestore_input_storename,sSelectedStoreName);
		ToolsClass.KeypadFocusShow(GlobalClass.oThisChargeStoreMainPagerActivity,R.id.chargestore_text_money);

	}

	/**
	 * Matches if the keyword occurs in the name itself or in its initial-consonant string from
	 * HangulChosungGet. An empty keyword matches every store because indexOf("") returns 0.
	 */
	private boolean _MatchCheckChosung(String sWhat, String sMatch)
	{
		String sWhatSubString=ToolsClass.HangulChosungGet(sWhat);
		if (sWhat.indexOf(sMatch)>=0||sWhatSubString.indexOf(sMatch)>=0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	// region 화면 리스트 검색 Refresh
	private void _RefreshListSearch()
	{
		String sSearchKeyword= ToolsClass.EditTextGetText(getActivity(),R.id.chargestore_search_keyword);

		listStoreNameDisplay.clear();
		listStoreOnOffDisplay.clear();
		listStoreRemainMoneyDisplay.clear();

		{
			for (int i = 0; i < listStoreNameAll.size(); i++)
			{
				if (_MatchCheckChosung(listStoreNameAll.get(i), sSearchKeyword)) //이름 또는 초성에 검색어가 있으면 표시
				{
					listStoreNameDisplay.add(listStoreNameAll.get(i));
					// If an on/off or balance list is shorter than the name list, "0" is padded in
					// so the three display lists keep the same length for MyAdapter.
					try {
						listStoreOnOffDisplay.add(listStoreOnOffAll.get(i));
					}
					catch (Exception e) {
						listStoreOnOffDisplay.add("0");
					}
					try {
						listStoreRemainMoneyDisplay.add(listStoreRemainMoneyAll.get(i));
					}
					catch (Exception e) {
						listStoreRemainMoneyDisplay.add("0");
					}
				}

			}
		}

		// With no match a single placeholder row is shown; the click handler ignores it because
		// its text is not in listStoreNameAll.
		if(listStoreNameDisplay.size()<=0)
		{
			listStoreNameDisplay.add("해당하는 상점이 없습니다");
			listStoreOnOffDisplay.add("0");
			listStoreRemainMoneyDisplay.add("0");
		}

		{

			FragmentActivity oTopActivity=getActivity();
			// getActivity returns null once the fragment is detached, as can happen when a
			// background refresh finishes after leaving; the view work is then skipped.
			if (oTopActivity==null)
			{
				return;
			}

			// region Adapter로 표시하기
			try
			{
				_adapter = new ChargeStoreMainPager_StoreChargeFragment.MyAdapter(oTopActivity, listStoreNameDisplay);
			}
			catch (Exception e)
			{
				return;
			}

			try
			{
				// region 포지션 기억하기
				int iLastVisibleIndex = myList.getFirstVisiblePosition();

				myList.setAdapter(_adapter);

				myList.setSelection(iLastVisibleIndex);
			}
			catch (Exception e)
			{
			}
			// endregion

			// endregion

			// region 구분선 없애기
			myList.setDividerHeight(0); // 분할선 없애주기
			// endregion

			_adapter.notifyDataSetChanged();

			myList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView parent, View view,
										int position, long id)
				{
					// Guards against tapping the placeholder row, whose text is not a real store
					// name.
					if (listStoreNameAll.contains(listStoreNameDisplay.get(position))==false)
					{
						return;
					}
					_CallItemClicked(parent, position,listStoreNameDisplay.get(position));
				}
			});

		}

	}
	// endregion

	private void _RefreshListRereadDb()
	{
		// Runs off the UI thread, from doInBackground or from the charge worker. The XML is
		// fetched at most twice, with a 1-second pause after an empty reply; if both replies are
		// empty the lists stay empty and the search shows the placeholder.
		listStoreNameAll.clear();
		listStoreOnOffAll.clear();
		listStoreRemainMoneyAll.clear();

		String sXml="";		//초기화

		for(int j=0;j<2;j++)
		{
			sXml=DataClass.GetStoreListForCharge(GlobalClass.sUserGroup,0);

			if(sXml.equals("")==false)
				break;

			ToolsClass.Sleep(1000);
		}

		// Reads numbered keys until the first missing name. For example, XML holding storename1 to
		// storename3 yields three entries, and the loop stops at i=4.
		for(int i=1;;i++)
		{
			String sStoreName = ToolsClass.XmlGetValue(sXml,"storename"+i);
			if(sStoreName.equals(""))
			{
				//없을때까지 반복한다
				break;
			}
			listStoreNameAll.add(sStoreName);
			String sStoreOnOff = ToolsClass.XmlGetValue(sXml,"storeonoff"+i);
			listStoreOnOffAll.add(sStoreOnOff);
			String sStoreRemainMoney = ToolsClass.XmlGetValue(sXml,"storeremainmoney"+i);
			listStoreRemainMoneyAll.add(sStoreRemainMoney);
		}
	}

	/**
	 * Input checks run on the UI thread and return an already-completed future when no store is
	 * selected or the network is down. Otherwise the returned future completes only after the
	 * password check, the TCP exchange and its handling have finished, which is when the button is
	 * re-enabled.
	 */
	private CompletableFuture<Void> _OnClickChargeButton()
	{
		String sSelectedStoreName =GlobalClass.sSelectedStoreName;
		if(sSelectedStoreName.equals("")) {
			ToolsClass.MessageBoxAutoClose(getActivity(), "먼저 충전 할 상점을 선택 해 주십시오");
			return CompletableFuture.completedFuture(null);
		}
		// "/" separates fields in the command sent below, so slashes in the store name are
		// replaced with "|".
		final String sStoreName=sSelectedStoreName.replace("/","|").trim();

		if (GlobalClass.GetCheckVibrateNetworkStatus(getActivity()) == false)
		{
			ToolsClass.MessageBoxAutoClose(getActivity(), "네트웍 연결이 되지 않았습니다. 취소됩니다.");
			return CompletableFuture.completedFuture(null);
		}

		EditText etPassword=(EditText)_rootView.findViewById(R.id.chargestore_chargepassword);
		String sChargePassword =etPassword.getText().toString().trim();
		// The password field is cleared as soon as it is read, so a retry after a wrong password
		// needs it typed again.
		etPassword.setText("");

		final String sPassword=sChargePassword;

		String sYouMoneyWillCharge=((EditText)_rootView.findViewById(R.id.chargestore_text_money)).getText().toString();

		// The amount is sent exactly as typed. Text containing "-", such as "-5000", gets the
		// deduction wording in the success message; anything else gets the charge wording.
		String sResultCharging=((sYouMoneyWillCharge.indexOf("-")>=0)?"차감":"충전")+" "+sYouMoneyWillCharge+" 되었습니다";

		String sMemo=((EditText)_rootView.findViewById(R.id.chargestore_text_memo)).getText().toString().trim();
		if(sMemo.equals("")==false)
		{
			// The memo is cut to 50 characters and prefixed. sMemoAlert keeps this form for the
			// store alert, while the command copy is wrapped in parentheses with "/" turned into
			// ".".
			sMemo="충전메모:"+ToolsClass.substring(sMemo,0,50);

			sResultCharging=sResultCharging+"\n"+sMemo;
		}

		final String sMemoAlert=sMemo;
		if(sMemo.equals(""))
		{
			//하는일 없음
		}
		else
		{
			sMemo="("+sMemo+")";
			sMemo=sMemo.replace("/", ".");//슬러쉬가 있으면 안되므로 점으로 바꿔준다.
		}

		final String sMemo2=sMemo;
		final String sResultCharging2=sResultCharging;

		return CompletableFuture.runAsync(
				() ->
				{
					//PASSWORD 여부를 먼저 체크한다
					String sAgencyChargingPassword="";
					boolean bLoginOk=false;
					try
					{
						// The agency's charging password is fetched with a 30-second limit, and a
						// failure or timeout cancels the charge. An empty charging password falls
						// back to a login check with the typed password, and an exception there
						// leaves bLoginOk false.
						CompletableFuture<String> future1=DataClass.GetAgencyStoreChargingPasswordAsync(GlobalClass.sAgencyName);
						sAgencyChargingPassword = future1.get(30, TimeUnit.SECONDS);//시간이 오래 걸리는 일들 기다리기
					}
					catch (Exception e)
					{
						GlobalClass.MessageBoxAutoClose("충전 암호를 확인하지 못했습니다. 취소됩니다.");
						return;
					}

					if(sAgencyChargingPassword.equals(""))
					{
						//충전 암호가 없으면 로그인 암호로 확인한다
						try
						{
							CompletableFuture<Boolean> future2 = GlobalClass.LoginAsync(getActivity(), GlobalClass.sAgencyId, sPassword);	//시간이 오래 걸리는 일들
							bLoginOk = future2.get(30, TimeUnit.SECONDS);//시간이 오래 걸리는 일들 기다리기
						}
						catch (Exception e)
						{
						}
					}
					else
					{
						bLoginOk=sAgencyChargingPassword.equals(sPassword);
					}
					if(bLoginOk==false)
					{
						//암호가 틀리면 알려주고 암호 입력칸으로 돌아간다
						getActivity().runOnUiThread(() ->
							ToolsClass.MessageBoxOk(getActivity(), dialogClickListenerOk, "충전 암호 틀림", "충전 암호가 틀립니다. 확인 해 주십시오", "확인")
						);
						return;
					}

					//네트웍 작업 동기화(UI는 멈추지 않는다)
					String sCheckDeviceInfo = "A2S " + GlobalClass.GetDeviceCheckCodeForLog().replace("/", "");//LOG를 위해 점검코드를 사용하자
					// Fields in order: agency name, store name, amount, memo joined to fixed text,
					// fixed text, and the device check code with its slashes removed.
					CompletableFuture<String> future3 = GlobalClass.TcpSendRecvCallManAsync("[AGC]STORECHARGE/" + GlobalClass.sAgencyName + "/" + sStoreName + "/" + sYouMoneyWillCharge + "/" + sMemo2 + "상점충전S/대리점PHONE/" + sCheckDeviceInfo, "");    //시간이 오래 걸리는 일들
					// join keeps this worker busy until the reply is handled, so the future
					// returned to the button does not complete early.
					future3.thenAccept(sResult ->
					{
				if (sResult.indexOf("[OK]") >= 0) {
					//충전 메모를 매장 메시지로 보낸다
					if(sMemoAlert.equals("")==false) GlobalClass.AlertMsgSendStore(sStoreName, GlobalClass.sAgencyName,sMemoAlert);
					String sResultString = "상점 [" + sStoreName + "]에게 " + sResultCharging2;
					ToolsClass.MessageBoxShow(getActivity(), "충전완료", sResultString, "확인");
					// The reread runs on this worker thread; only the display refresh and closing
					// the panel are posted to the UI thread.
					_RefreshListRereadDb();
					getActivity().runOnUiThread(() ->
					{
						_RefreshListSearch();
						onBackPressed_();
					});
				} else {
					sResult = "충전실패" + sResult;
					GlobalClass.MessageBoxAutoClose(sResult);
				}    //"[OK]" if end
				}).join();    //TcpSendRecvAsync.thenAccept end

			},new MyExecutor());
	}

	/**
	 * A non-numeric or empty amount counts as 0. For example, "abc" plus 10000 becomes "10000",
	 * and "5000" plus 30000 becomes "35000".
	 */
	private void _OnClickChargeMoneyAddButton(int iAddMoney)
	{
		EditText etMoney=(EditText)_rootView.findViewById(R.id.chargestore_text_money);
		String sMoney=etMoney.getText().toString();
		int iMoney=0;
		try
		{
			iMoney = Integer.parseInt(sMoney);
		}
		catch (Exception e)
		{
		}
		iMoney+=iAddMoney;
		etMoney.setText(String.valueOf(iMoney));
	}

	// region 검색 기입 시작 SET(EditText.addTextChangedListener) - onTextChanged
	private void _InitSearchInput()
	{
		EditText etKeyword=((EditText)_rootView.findViewById(R.id.chargestore_search_keyword));
		etKeyword.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				_RefreshListSearch();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

	}
	// endregion

	private void _ButtonInit()
	{
		((Button)_rootView.findViewById(R.id.chargestore_button_charge)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The button stays disabled until the charge future completes, which blocks a
				// double submit; re-enabling is posted so that it runs on the view's UI thread.
				v.setEnabled(false);
				_OnClickChargeButton().whenComplete((r, t) -> v.post(() -> v.setEnabled(true)));
			}
		});

		((Button)_rootView.findViewById(R.id.chargestore_button_cancel)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed_();
			}
		});

		((Button)_rootView.findViewById(R.id.chargestore_button_10000)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_OnClickChargeMoneyAddButton(10000);
			}
		});

		((Button)_rootView.findViewById(R.id.chargestore_button_30000)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_OnClickChargeMoneyAddButton(30000);
			}
		});

		((Button)_rootView.findViewById(R.id.chargestore_button_50000)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_OnClickChargeMoneyAddButton(50000);
			}
		});

		((Button)_rootView.findViewById(R.id.chargestore_button_100000)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_OnClickChargeMoneyAddButton(100000);
			}
		});

	}

	@Override
	public void onResume()
	{
		super.onResume();


		// The selection is cleared on every resume, so a charge after returning needs a store
		// picked again.
		GlobalClass.sSelectedStoreName="";

		_Init();

		_RefreshListWaitRun(_iPushWaitDelay);		//해당 Delay 동안 기다린다
		_iPushWaitDelay=0;
	}

	// region 리스트 새로고침 대기
	private void _RefreshListWaitRun(final int _iWaitDelay)
	{
		// The wait box is shown on the UI thread here and closed in onPostExecute once the list
		// has been redrawn.
		ToolsClass.WaitboxShow(getActivity(), "", "");

		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();

			}

			@Override
			// region 백그라운드에서 동작하는 일
			protected Void doInBackground(Void... voids)
			{
				//해당 Delay 후
				ToolsClass.Sleep(_iWaitDelay);
				_RefreshListRereadDb();
				return null;
			}

			// endregion
			@Override
			protected void onPostExecute(final Void result)
			{
				_RefreshListSearch();

				ToolsClass.WaitboxClose();

			}

			protected void onProgressUpdate(Void... values)
			{
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	// endregion

	private void _InitMoneyInput()
	{
		EditText tvMoney=(EditText) _rootView.findViewById(R.id.chargestore_text_money);
		tvMoney.setText("");
		EditText tvMemo=(EditText) _rootView.findViewById(R.id.chargestore_text_memo);
		tvMemo.setText("");
	}

	/**
	 * Registers the button and search listeners, clears the amount and memo, focuses the amount
	 * field and sets the window to keep the soft keyboard hidden.
	 */
	private void _Init()
	{
		_ButtonInit();

		_InitSearchInput();

		_InitMoneyInput();

		((EditText)_rootView.findViewById(R.id.chargestore_text_money)).requestFocus();


		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	/**
	 * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
	 */
	private static class ViewHolder
	{
		public ImageView ivIconProfile;
		public TextView tvStoreName;
		public TextView tvRemainMoney;
	}

	/**
	 * Backed by listStoreNameDisplay, but getView also reads the on/off and balance display lists
	 * at the same position.
	 */
	private class MyAdapter extends ArrayAdapter<String>
	{
		public MyAdapter(Context context, List<String> sMainMessage)
		{
			super(context, R.layout.chargestore_line, sMainMessage);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Rows with on/off value "1" get the power-on icon and every other value gets the
			// power-off icon.
			ViewHolder viewHolder = null;

			if (convertView == null)
			{
				LayoutInflater layoutInflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = layoutInflater.inflate(R.layout.chargestore_line, null);

				viewHolder = new ViewHolder();

				viewHolder.ivIconProfile = (ImageView) convertView.findViewById(R.id.chargestore_line_iconprofile);
				viewHolder.tvStoreName = (TextView) convertView.findViewById(R.id.chargestore_line_name);
				viewHolder.tvRemainMoney=(TextView) convertView.findViewById(R.id.chargestore_line_remainmoney);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			//이미지 세팅
			if(listStoreOnOffDisplay.get(position).equals("1"))
				ToolsClass.ImageViewShowBig(GlobalClass.oThisChargeStoreMainPagerActivity,viewHolder.ivIconProfile, R.drawable.poweron_360);
			else
				ToolsClass.ImageViewShowBig(GlobalClass.oThisChargeStoreMainPagerActivity,viewHolder.ivIconProfile, R.drawable.poweroff_360);

			//이름세팅
			String sStoreName=listStoreNameDisplay.get(position);

			viewHolder.tvStoreName.setText(sStoreName);			//상점이름

			// The balance is shown with comma grouping and turns red when the formatted text
			// contains "-", such as "-12,000".
			String sRemainMoney = ToolsClass.NumString2CommaString(listStoreRemainMoneyDisplay.get(position));
			viewHolder.tvRemainMoney.setText(sRemainMoney);			//잔액

			if (sRemainMoney.indexOf("-")>=0)
			{
				viewHolder.tvRemainMoney.setTextColor(Color.RED);
			}
			else
			{
				viewHolder.tvRemainMoney.setTextColor(Color.BLACK);
			}

			return convertView;
		}
	}
}
