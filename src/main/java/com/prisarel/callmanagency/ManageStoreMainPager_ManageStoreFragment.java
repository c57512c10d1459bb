/*
 * Shows the agency's stores as a searchable list and lets the user charge money to, or deduct
 * money from, a selected store after checking a charging password. onCreateView inflates the
 * layout and calls _Init to wire the buttons and the search field. onResume clears the selected
 * store and calls _Init again, then, behind a wait box, _RefreshList reads the store list into the
 * three "All" lists and filters them into the three "Display" lists that MyAdapter draws by
 * position. Tapping a store puts its name in GlobalClass.sSelectedStoreName and opens
 * ManageStoreOneActivity; the charge flow reads that same name when it builds its request.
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

public class ManageStoreMainPager_ManageStoreFragment extends Fragment {
    private ListView myList;
    /**
     * Parallel columns filled by _RefreshListRereadDb: entry i of each of the three "All" lists
     * describes the i-th store read from the XML.
     */
    private ArrayList<String> listStoreNameAll = new ArrayList<String>();
    private ArrayList<String> listStoreOnOffAll = new ArrayList<String>();
    private ArrayList<String> listStoreRemainMoneyAll = new ArrayList<String>();
    /**
     * Filtered copies that _RefreshListSearch keeps at equal length, because MyAdapter.getView
     * reads all three by the same position; after a search they hold at least one row, the
     * placeholder when nothing matches.
     */
    private ArrayList<String> listStoreNameDisplay = new ArrayList<String>();
    private ArrayList<String> listStoreOnOffDisplay = new ArrayList<String>();
    private ArrayList<String> listStoreRemainMoneyDisplay = new ArrayList<String>();
    private MyAdapter _adapter = null;

    /**
     * Whether this panel is visible decides what onBackPressed_ does.
     */
    private LinearLayout _llInputLayout = null;
	private ViewGroup _rootView = null;
	private int mPageNumber;

    /**
     * Also runs after a successful charge. With the input panel visible it calls
     * ToolsClass.KeypadHide on the money field and the panel; otherwise it starts SetupActivity
     * through ToolsClass.StartActivityAndFinish.
     */
    public void onBackPressed_() {
        if (_llInputLayout.getVisibility() == View.VISIBLE) {
            ToolsClass.KeypadHide(getActivity(), R.id.chargestore_text_money, _llInputLayout);
        } else {
            Intent intent = new Intent(getActivity(), SetupActivity.class);
			ToolsClass.StartActivityAndFinish(getActivity(), intent);
        }
    }

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Build the fragment through this factory: onCreate reads the "page" argument from
	 * getArguments(), which is only set here.
	 */
	public static ManageStoreMainPager_ManageStoreFragment create(int pageNumber) {
		ManageStoreMainPager_ManageStoreFragment fragment = new ManageStoreMainPager_ManageStoreFragment();
		Bundle args = new Bundle();
		args.putInt("page", pageNumber);
		fragment.setArguments(args);
		return fragment;
	}
	
	public ManageStoreMainPager_ManageStoreFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPageNumber = getArguments().getInt("page");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The first display waits 2000 ms before refreshing the list, just after the push request
		// is sent; onResume uses this delay once and then resets it to 0, so later resumes refresh
		// at once.
		_iPushWaitDelay = 2000;
		GlobalClass.RequestServerPushOwnAsync("034", "");

		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.chargestore, container, false);
		_rootView = rootView;

        myList = (ListView) rootView.findViewById(R.id.chargestore_list_mainlist);

		_llInputLayout = (LinearLayout) rootView.findViewById(R.id.chargestore_input_layout);

        // Runs after _rootView is assigned, because every view lookup in _Init goes through
        // _rootView.
        _Init();

		return rootView;
	}
	
	/**
	 * Stores the name globally, where the charge flow reads it, and builds sXmlArg in modifystore
	 * mode with the store and agency names before opening the store screen.
	 */
	private void _CallItemClicked(AdapterView parent, int position, String storeName) {
		ToolsClass.MessageBoxAutoCloseShort(getActivity(), storeName);
		GlobalClass.sSelectedStoreName = storeName;
		GlobalClass.sXmlArg = "<mode>modifystore</mode><storename>"+storeName+"</storename><agencyname>"+GlobalClass.sAgencyName+"</agencyname>";
		Intent intent = new Intent(getActivity(), ManageStoreOneActivity.class);
        ToolsClass.StartActivity(getActivity(), intent);
	}

	/**
	 * Order matters: the search filters the "All" lists, so they must be re-read first.
	 */
	private void _RefreshList() {
		this._RefreshListRereadDb();
		this._RefreshListSearch();
	} //end of _RefreshList

	/**
	 * True when the keyword is a substring of the name or of its chosung string from
	 * ToolsClass.HangulChosungGet. An empty keyword matches every name, because indexOf("") is 0;
	 * keyword "ab" with name "xaby" gives indexOf 1, so it matches.
	 */
	private boolean _MatchCheckChosung(String _sStoreName, String _sKeyword) {
		boolean _bRet = false;

		String _sGetChosung = "";
		_sGetChosung = ToolsClass.HangulChosungGet(_sStoreName);

		if (_sStoreName.indexOf(_sKeyword) >= 0 || _sGetChosung.indexOf(_sKeyword) >= 0) {
			_bRet = true;
		} //end of if

		return _bRet;
	} //end of _MatchCheckChosung

	private void _RefreshListSearch() {
		String _sKeyword = "";
		_sKeyword = ToolsClass.EditTextGetText(this.getActivity(), R.id.chargestore_search_keyword);

		//삭제
		this.listStoreNameDisplay.clear();
		this.listStoreOnOffDisplay.clear();
		this.listStoreRemainMoneyDisplay.clear();

		//전체 리스트중 이름에 매칭되는것만 뽑아냄
		int _iCount = 0;
		// If the on/off or money column has no entry at this index, "0" is used, so the three
		// display lists stay aligned.
		for (_iCount = 0; _iCount < listStoreNameAll.size(); _iCount++) {
			if(_MatchCheckChosung(listStoreNameAll.get(_iCount), _sKeyword) == true) {
				this.listStoreNameDisplay.add(listStoreNameAll.get(_iCount));
				try {
					this.listStoreOnOffDisplay.add(listStoreOnOffAll.get(_iCount));
				} catch(Exception ee) {
					this.listStoreOnOffDisplay.add("0");
				}
				try {
					this.listStoreRemainMoneyDisplay.add(listStoreRemainMoneyAll.get(_iCount));
				} catch(Exception e) {
					this.listStoreRemainMoneyDisplay.add("0");
				}
			} //end of if
		} //end of for;;;

		// When nothing matches, a placeholder row with state "0" and money "0" is added; the click
		// handler ignores it because that text is not in listStoreNameAll.
		if(this.listStoreNameDisplay.size() <= 0) {
			this.listStoreNameDisplay.add("해당하는 상점이 없습니다");
			this.listStoreOnOffDisplay.add("0");
			this.listStoreRemainMoneyDisplay.add("0");
		}
		// The lists are already filled here, but the adapter is only rebuilt while the fragment is
		// attached to an activity.
		FragmentActivity activity = getActivity();
		if(activity == null) {
			return;
		}

		try {
			_adapter = new MyAdapter(activity, listStoreNameDisplay);
		} catch(Exception ee) {
			return;
		}
		try {
			// The first visible row is saved before the adapter is swapped and restored after, so
			// filtering or refreshing does not jump the list back to the top.
			int index = myList.getFirstVisiblePosition();
			myList.setAdapter(_adapter);
			myList.setSelection(index);
		} catch(Exception ee) {
		}
		myList.setDividerHeight(0);
		_adapter.notifyDataSetChanged();

		//리스트 클릭
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent,  View view, int position, long id) {
				// Skips rows whose text is not a store that was read, such as the placeholder row.
				if (listStoreNameAll.contains(listStoreNameDisplay.get(position)) == false) {
					return;
				}
				_CallItemClicked(parent, position, listStoreNameDisplay.get(position));
			}
		});
	} //end of _RefreshListSearch

	/**
	 * Reads the store list for the user group from DataClass.GetStoreListForCharge and collects
	 * the numbered tags storenameN, storeonoffN and storeremainmoneyN, for N = 1, 2, and so on.
	 */
	private void _RefreshListRereadDb() {
		//xml 로 받아온 리스트를 arraylist에 저장
		String _sGroupCodeMode_7 = "";
		String _sLineTemp = "";
		String _sXmlListTemp = "";

		listStoreNameAll.clear();
		listStoreOnOffAll.clear();
		listStoreRemainMoneyAll.clear();

		_sGroupCodeMode_7 = GlobalClass.sUserGroup;
		_sXmlListTemp = DataClass.GetStoreListForCharge(_sGroupCodeMode_7,1);
		int _iLoop = 1;

		while(true) {
			_sLineTemp = ToolsClass.XmlGetValue(_sXmlListTemp,"storename"+String.valueOf(_iLoop));
			// The loop ends at the first empty storename. For example, storename1 and storename2
			// present with no storename3 gives two entries in each list; an empty name in the
			// middle ends the list early.
			if(_sLineTemp.equals("")) break;
			listStoreNameAll.add(_sLineTemp);

			_sLineTemp = ToolsClass.XmlGetValue(_sXmlListTemp,"storeonoff"+String.valueOf(_iLoop));
			listStoreOnOffAll.add(_sLineTemp);

			_sLineTemp = ToolsClass.XmlGetValue(_sXmlListTemp,"storeremainmoney"+String.valueOf(_iLoop));
			listStoreRemainMoneyAll.add(_sLineTemp);

			_iLoop ++;
		} //end of while

	} //end of _RefreshListRereadDb

	/**
	 * Reads the password, amount and memo on the calling thread and clears the password field,
	 * then does the checks and the request on MyExecutor. The returned future completes when that
	 * runnable returns, including after every early return, and the charge button waits on it.
	 */
	private CompletableFuture<Void> _OnClickChargeButtonAsync() {
		//충전 비번 구하기
		EditText editPass = _rootView.findViewById(R.id.chargestore_chargepassword);
		String _sChargePassword = editPass.getText().toString().trim();
		editPass.setText("");

		//충전 액수
		EditText editMoney = _rootView.findViewById(R.id.chargestore_text_money);
		String _sTotalAmount = editMoney.getText().toString();
		// The values are copied into one-element arrays so the lambda can capture them; the memo
		// element is rewritten inside the lambda.
		final String[] _sSendRequest = new String[1];
		_sSendRequest[0] = _sTotalAmount;
		_sTotalAmount = "";

		//메모
		EditText editMemo = _rootView.findViewById(R.id.chargestore_text_memo);
		String _sMemo = editMemo.getText().toString().trim();
		final String[] _sMemo2 = new String[1];
		_sMemo2[0] = _sMemo;
		_sMemo = "";

		return CompletableFuture.runAsync(() -> {
			//check network
			if (GlobalClass.GetCheckVibrateNetworkStatus(this.getActivity()) == false) {
				ToolsClass.MessageBoxAutoClose(this.getActivity(), "네트웍 연결이 되지 않았습니다. 취소됩니다.");
				return;
			}

			//agency 가 가질수 있는 충전비번 비교
			String _sRealPassword = "";
			try {
				_sRealPassword = DataClass.GetAgencyStoreChargingPasswordAsync(GlobalClass.sAgencyName).get(30, TimeUnit.SECONDS);
			} catch (Exception e) {
				GlobalClass.MessageBoxAutoCloseNetworkErr();
				return;
			}

			boolean _bOkToCharge = false;
			// An empty stored charging password falls back to a login attempt with the agency id
			// and the typed password; otherwise the two strings are compared. A failure or
			// 30-second timeout in either call shows a network error and cancels the charge.
			if (_sRealPassword.equals("")) {
				//업체 마스터 비번으로 로그인 아이디/비번으로 한번 해볼수 있는지 점검
				try {
					_bOkToCharge = GlobalClass.LoginAsync(getActivity(), GlobalClass.sAgencyId, _sChargePassword).get(30, TimeUnit.SECONDS);
				} catch (Exception e) {
					GlobalClass.MessageBoxAutoCloseNetworkErr();
					return;
				}
			} else {
				_bOkToCharge = _sRealPassword.equals(_sChargePassword);
			}

			if (_bOkToCharge == false) {
				ToolsClass.MessageBoxOk(this.getActivity(), dialogClickListenerOk, "충전 암호 틀림", "충전 암호가 틀립니다. 확인 해 주십시오", "확인");
				return;
			}
			//전송
			String _sFullStoreName = GlobalClass.sSelectedStoreName;
			// onResume clears the selection, so nothing is sent until a store has been tapped.
			if (_sFullStoreName.equals("")) {
				GlobalClass.MessageBoxAutoClose("먼저 충전 할 상점을 선택 해 주십시오");
				return;
			}

			//상점이름의 / 는 요청 구분자와 겹치므로 | 로 바꿈
			_sFullStoreName = _sFullStoreName.replace("/", "|");
			_sFullStoreName = _sFullStoreName.trim();

			// Slashes are removed from the device tag so it cannot add extra '/' fields to the
			// request.
			String _sDeviceNo = "A2S ";
			_sDeviceNo = _sDeviceNo + GlobalClass.GetDeviceCheckCodeForLog();
			_sDeviceNo = _sDeviceNo.replace("/", "");

			//메세지 작성
			String _sMsgCharge = "";
			// An amount containing '-' anywhere is labelled as a deduction; for example, "-10000"
			// gives "차감 -10000 되었습니다", while "30000" gives "충전 30000 되었습니다".
			if (_sSendRequest[0].indexOf("-") >= 0) {
				_sMsgCharge += "차감";
			} else {
				_sMsgCharge += "충전";
			}
			_sMsgCharge = _sMsgCharge + " " + _sSendRequest[0] + " 되었습니다";
			String _sMemoAlert = "";

			//메모
			if (_sMemo2[0].equals("") == false) {
				// The memo goes through ToolsClass.substring(memo, 0, 50) and gets the 충전메모:
				// prefix; that text also becomes the alert sent to the store.
				_sMemo2[0] = ToolsClass.substring(_sMemo2[0], 0, 50);
				_sMsgCharge = _sMsgCharge + "\n" + "충전메모:" + _sMemo2[0];
				_sMemo2[0] = "충전메모:" + _sMemo2[0];
				_sMemoAlert = _sMemo2[0];
			} //end of if

			// For the request, the memo is wrapped in parentheses and its '/' becomes '.'; for
			// example, "a/b" becomes "(충전메모:a.b)". An empty memo stays empty.
			if (_sMemo2[0].equals("") == false) {
				_sMemo2[0] = "(" + _sMemo2[0] + ")";
				_sMemo2[0] = _sMemo2[0].replace("/", ".");
			} //end of if

			// Slash-separated fields: agency, store, amount, then memo followed by 상점충전S, 대리점PHONE
			// and the device tag. For example, 30000 with no memo gives
			// ".../30000/상점충전S/대리점PHONE/A2S ...".
			String _sReqServer = "[AGC]STORECHARGE/" + GlobalClass.sAgencyName + "/" + _sFullStoreName + "/" + _sSendRequest[0] + "/" + _sMemo2[0] + "상점충전S";
			_sReqServer += "/대리점PHONE/" + _sDeviceNo;

			String response = "";
			try {
				// A failure or timeout leaves response as "", which leads to the failure message
				// below.
				response = GlobalClass.TcpSendRecvCallManAsync(_sReqServer, "").get(30, TimeUnit.SECONDS);
			} catch (Exception e) {
			}
			// Success means the reply contains "[OK]". The memo alert is sent only if a memo was
			// given, and the dialog, the list refresh and onBackPressed_ all run on the UI thread.
			if (response.indexOf("[OK]") > -1) {
				if (_sMemoAlert.equals("") == false) {
					GlobalClass.AlertMsgSendStore(_sFullStoreName, GlobalClass.sAgencyName, _sMemoAlert);
				}
				String message = "상점 [" + _sFullStoreName + "]에게 " + _sMsgCharge;
				
				getActivity().runOnUiThread(() -> {
					ToolsClass.MessageBoxShow(getActivity(), "충전완료", message, "확인");
					this._RefreshList(); //충전 계산해서 놓고
					this.onBackPressed_();
				});
			} else {
				ToolsClass.MessageBoxAutoClose(this.getActivity(), "충전이 제대로 되지 않았습니다. 확인 해 주십시오.");
			}
		}, new MyExecutor());
	}

	/**
	 * The positive button of the wrong-password box moves focus back to the password field.
	 */
	DialogInterface.OnClickListener dialogClickListenerOk = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which){
				case DialogInterface.BUTTON_POSITIVE:
					EditText _editTemp = _rootView.findViewById(R.id.chargestore_chargepassword);
					_editTemp.requestFocus();
					break;
			}
		} //end of onClick
	}; //end send msg click

	/**
	 * Adds a preset amount to the money field; empty text or text that is not an int counts as 0.
	 * For example, "20000" plus 30000 gives "50000", and "abc" plus 10000 gives "10000".
	 */
	private void _OnClickChargeMoneyAddButton(int iAddDollar) {
		EditText _editTemp = _rootView.findViewById(R.id.chargestore_text_money);
		String _sTotalAmount = _editTemp.getText().toString();
		int _iTotalAmount = 0;
		try {
			_iTotalAmount = Integer.parseInt(_sTotalAmount);
		} catch(Exception e) {
		} //end of try

        _iTotalAmount = _iTotalAmount + iAddDollar;

		_editTemp.setText(String.valueOf(_iTotalAmount));
	} //end of _OnClickChargeMoneyAddButton

	/**
	 * Backed by the display-name list, but getView also reads the on/off and money display lists
	 * at the same position.
	 */
	private class MyAdapter extends ArrayAdapter<String> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated only when there is no recycled view; a recycled view gets its
			// cached widgets back from its tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.chargestore_line, null);

				// inflate the view. Use holder pattern here
				holder = new ViewHolder();
				holder.ivIconProfile = (ImageView) convertView.findViewById(R.id.chargestore_line_iconprofile);
				holder.tvStoreName = (TextView) convertView.findViewById(R.id.chargestore_line_name);
				holder.tvRemainMoney = (TextView) convertView.findViewById(R.id.chargestore_line_remainmoney);
				convertView.setTag(holder);

			} else {
				// if convertView is not null, then you don't need to inflate, you can use holder to Initialize view
				holder = (ViewHolder) convertView.getTag();
			}
			// A state of "1" shows the power-on icon; any other value, including the "0" fallback,
			// shows power-off. The image is loaded against
			// GlobalClass.oThisManageStoreMainPagerActivity, not this adapter's context.
			if (listStoreOnOffDisplay.get(position).equals("1")) {
				ToolsClass.ImageViewShowBig(GlobalClass.oThisManageStoreMainPagerActivity, holder.ivIconProfile, R.drawable.poweron_360);
			} else {
				ToolsClass.ImageViewShowBig(GlobalClass.oThisManageStoreMainPagerActivity, holder.ivIconProfile, R.drawable.poweroff_360);
			}

            String sTemp = listStoreNameDisplay.get(position);
			holder.tvStoreName.setText(sTemp);

			sTemp = listStoreRemainMoneyDisplay.get(position);
			sTemp = ToolsClass.NumString2CommaString(sTemp);
			holder.tvRemainMoney.setText(sTemp);

			// The balance is shown in red when its formatted text contains '-'.
			if(sTemp.indexOf("-") >= 0) {
				holder.tvRemainMoney.setTextColor(Color.RED);
			} else {
				holder.tvRemainMoney.setTextColor(Color.BLACK);
			}

			return convertView;
		} // end of getView

		public MyAdapter(Context context, List<String> objects) {
			super(context, R.layout.chargestore_line, objects);
		} //end of MyAdapter
	} //end of MyAdapter

	/**
	 * Holds the three widgets of a row so getView can skip findViewById on recycled rows.
	 */
	private static class ViewHolder {
		public ImageView ivIconProfile;
		public TextView tvStoreName;
		public TextView tvRemainMoney;
	} //end of ViewHolder

	//========
	private void _InitSearchInput() {
		//검색쪽 관련
		EditText _editTemp = _rootView.findViewById(R.id.chargestore_search_keyword);
		// Every text change filters the lists again from the "All" lists that are already loaded,
		// without reading the server again.
		_editTemp.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				_RefreshListSearch();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	} //end of _InitSearchInput

//======== 버튼 관련	
	private void _ButtonInit() {
		//충전
		Button _btnTemp = _rootView.findViewById(R.id.chargestore_button_charge);
		_btnTemp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The button stays disabled until the charge future completes, which blocks a
				// second submission; it is enabled again on the UI thread.
				view.setEnabled(false); // Disable the button
				_OnClickChargeButtonAsync().thenAccept(result -> {
					getActivity().runOnUiThread(() -> view.setEnabled(true)); // Enable the button on the UI thread after the task is complete
				});
			}
		});

		//취소
		_btnTemp = (Button) _rootView.findViewById(R.id.chargestore_button_cancel);
		_btnTemp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed_();
			}
		});

		//만원
		_btnTemp = _rootView.findViewById(R.id.chargestore_button_10000);
		_btnTemp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_OnClickChargeMoneyAddButton(10000);
			}
		});

		//3만원
		_btnTemp = _rootView.findViewById(R.id.chargestore_button_30000);
		_btnTemp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_OnClickChargeMoneyAddButton(30000);
			}
		});

		//5만원
		_btnTemp = _rootView.findViewById(R.id.chargestore_button_50000);
		_btnTemp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_OnClickChargeMoneyAddButton(50000);
			}
		});

		//10만원
		_btnTemp = _rootView.findViewById(R.id.chargestore_button_100000);
		_btnTemp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_OnClickChargeMoneyAddButton(100000);
			}
		});
	}

	/**
	 * Set to 2000 in onCreateView and used only by the next onResume.
	 */
	private int _iPushWaitDelay = 0;
	@Override
	public void onResume() {
        super.onResume();

		// Clears any store picked earlier, so a charge needs a fresh tap on the list.
		GlobalClass.sSelectedStoreName = "";
        _Init();
		this._RefreshListWaitRun(_iPushWaitDelay);
		_iPushWaitDelay = 0;
	} //end of onResume

	/**
	 * Shows the wait box, sleeps iWaitDelay ms on the thread pool, then refreshes the list and
	 * closes the box in onPostExecute on the UI thread, so the DataClass read runs on that thread
	 * too.
	 */
	private void _RefreshListWaitRun(int iWaitDelay) {
		//insert wait box
		ToolsClass.WaitboxShow(getActivity(), "", "");

		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Void doInBackground(Void... params) {
				//wait
				ToolsClass.Sleep(iWaitDelay);
				return null;
			}
			@Override
			protected void onProgressUpdate(Void... values) {
			}

			@Override
			protected void onPostExecute(Void result) {
				// After finish all
				_RefreshList();

				//close wait box
				ToolsClass.WaitboxClose();
			}
		};

		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void _InitMoneyInput() {
		EditText editTemp = _rootView.findViewById(R.id.chargestore_text_money);
		editTemp.setText("");

		editTemp = _rootView.findViewById(R.id.chargestore_text_memo);
		editTemp.setText("");
	} //end of _InitMoneyInput

	/**
	 * Wires the buttons and the search field, clears the amount and memo, and focuses the amount
	 * field while asking the window to keep the soft keyboard hidden.
	 */
	private void _Init() {
		this._ButtonInit();
		this._InitSearchInput();
		this._InitMoneyInput();

		EditText _editTemp = _rootView.findViewById(R.id.chargestore_text_money);
		_editTemp.requestFocus();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	} //end of _Init
} //end of public class
