/*
 * Edits an existing delivery call for modification, re-registration or copy. Callers first pass
 * the call item and an XML string through the static CallArg methods. onResume then binds the
 * views once and fills them from that item, using the XML jobtype value as the title and to decide
 * whether the dispatch-type radio row is shown. Worker selection fetches the list of connected
 * workers off the UI thread and shows a pick list. onClickOk builds an edited copy of the item and
 * sends it as a new registration or a modification, depending on jobtype. Leaving by OK, cancel or
 * back clears the static arguments and finishes.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class CallModifyRegActivity extends Activity
{
	/**
	 * Static so that the item handed in by CallArg before the activity starts is available to
	 * whichever instance is resumed; _EndAllJob clears it.
	 */
	private static CallItemClass _oArgCallItem = null;
	private static String _sArgXml = "";
	/**
	 * 0 means new arguments are waiting to be shown; _InitStart sets it to 1 after displaying
	 * them, so later resumes do not overwrite what the user has typed.
	 */
	private static int _iArgInited = 0;
	public static void CallArg(CallItemClass oCallItem)
	{
		_oArgCallItem = oCallItem;			// 넘어오는 데이터 없을때 넣음
		_iArgInited = 0;
	}
	public static void CallArg(String sXml)		// 수정등록지 받을때 사용
	{
		_sArgXml = sXml ;
		_iArgInited = 0;		// 다음 활동시 새로 작동하는 경우
	}

	public void onResume()
	{
		super.onResume();
		// _tvTitle being null also forces a start, since it means this instance has not bound its
		// views yet even when the static flag already says 1, for example when a new instance is
		// resumed with the same arguments.
		if (_iArgInited==0 || _tvTitle==null)
			_InitStart();
	}
	public void onPause()
	{
		super.onPause();		// 다른 프로그램들어가면
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callmodifyreg);			// 호출 모양결정
	}

	@Override
	public void onBackPressed()
	{
		_EndAllJob();
	}

	private TextView _tvTitle=null;
	private TextView _tvStoreName=null;
	private TextView _tvDestination=null;
	private EditText _etMemo=null;
	private EditText _etCustMoney_=null;
	private EditText _etDelayStore=null;
	private TextView _tvCustPayType=null;
	private EditText _etCustTel=null;
	private EditText _etDeliveryFee=null;
	private TextView _tvWorkerName=null;
		private	String _sWorkerName = "";	// 선택된 기사명
		private String _sWorkerAgencyName = "" ;	// 기사의 속해있는 플렛폼 대행사 명
	private TextView _tvWorkerSelect=null;
	private RadioButton _rbCallTypeDirect=null;			// 직접배차
	private RadioButton _rbCallTypeWaitCall=null;			// 대기콜
	private LinearLayout _llCallRegtype=null;					// 대기콜 시 직접배차 / 대기콜
	private void _InitArgVariable()
	{
		_oArgCallItem = null;
		_sArgXml = "";
	}

	private void _InitStart()
	{
		// With no call item nothing is shown, and the flag stays 0 so the next resume tries again.
		if (_oArgCallItem==null) return ;

		_iArgInited=1;

		_InitId();
		_ShowCurItem(_oArgCallItem, _sArgXml) ;
	}
	private void _InitId()
	{
		// Views are looked up and listeners attached only once per instance; _tvTitle serves as
		// the marker that this has happened.
		if (_tvTitle!=null) return;

		_tvTitle = findViewById(R.id.callmodifyreg_title);
		_tvStoreName = findViewById(R.id.callmodifyreg_storename) ;
		_tvDestination = findViewById(R.id.callmodifyreg_destination) ;
		_etMemo = findViewById(R.id.callmodifyreg_memo) ;
		_etCustMoney_ = findViewById(R.id.callmodifyreg_custmoney) ;
		_etDelayStore = findViewById(R.id.callmodifyreg_delaystore) ;
		_tvCustPayType = findViewById(R.id.callmodifyreg_custpaytype) ;
		_tvCustPayType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_SelectCustPayType(_tvCustPayType) ;
			}
		});
		_etCustTel = findViewById(R.id.callmodifyreg_custtel) ;
		// Rewrites the number on every edit: dashes are stripped, ToolsClass.TelNormalize
		// reformats it, and the cursor is moved to the end. isUpdating stops the setText inside
		// afterTextChanged from re-entering this watcher.
		_etCustTel.addTextChangedListener(new TextWatcher() {
			private final int MAX_LENGTH=14;
			private boolean isUpdating = false;

			public void afterTextChanged(Editable s)
			{
				if (isUpdating) return;
				isUpdating = true;

				String sNumber = s.toString();
				sNumber = sNumber.replaceAll("-", "");
				sNumber = ToolsClass.TelNormalize(sNumber);

				_etCustTel.setText(sNumber);
				_etCustTel.setSelection(sNumber.length());

				isUpdating = false;
			}
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2)
			{
			}
			public void onTextChanged(CharSequence s, int i, int i1, int i2)
			{
			}
		});
		_etDeliveryFee= findViewById(R.id.callmodifyreg_deliveryfee) ;
		_tvWorkerName= findViewById(R.id.callmodifyreg_workername) ;
		_tvWorkerSelect = findViewById(R.id.callmodifyreg_workerselect) ;
		_tvWorkerSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_SelectWorker(_tvWorkerSelect) ;
			}
		});

		_rbCallTypeDirect = findViewById(R.id.callmodifyreg_calltypedirect);
		_rbCallTypeWaitCall = findViewById(R.id.callmodifyreg_calltypewaitcall);
		_llCallRegtype = findViewById(R.id.callmodifyreg_regtype);
	}

	private void _SelectCustPayType(final TextView tvPayType)
	{
		String[] sLists =
			{
				"선결제", "카드", "현금"
			} ;

		ToolsClass.MessageBoxSelectList(
				this,
				"고객결제선택",
				tvPayType,
				sLists
		);
	}

	private void _SelectWorker(final TextView tvWorker)
	{
		// The dispatch-type row is hidden with direct dispatch forced while picking; the dismiss
		// listener shows it again only if no worker was chosen and the title does not contain 수정.
		_llCallRegtype.setVisibility(View.GONE);
		_rbCallTypeDirect.setChecked(true);		// 기본 직접배차
		_rbCallTypeWaitCall.setChecked(false);

		// 기사선택 - TCP 서버에 접속중인 기사 가져와 조사하여 Popup 시킨다.
		ToolsClass.WaitboxShow(CallModifyRegActivity.this, "", "기사 표시중");
		CompletableFuture.runAsync(() ->
		{
			// TCP 서버에게 접속중인 기사정보 요청
			String sResult = DataClass.GetWorkerListXml(GlobalClass.sAgencyName, -7);	// (XML)
			String sWorkerName;

			List<String> lstWorkers = new ArrayList<>() ;
			// Worker names arrive as numbered keys workername1, workername2 and so on; reading
			// stops at the first empty value, with at most 999 names. For example, if keys 1 and 2
			// have names and key 3 is empty, the list has two entries.
			for (int i=1 ; i<1000 ; i++)
			{
				sWorkerName = ToolsClass.XmlGetValue(sResult, "workername"+i);
				if (sWorkerName.equals("")) break;

				lstWorkers.add(sWorkerName);
			}

			// The wait box and dialogs are touched on the UI thread, so the collected list is
			// handed back there.
			runOnUiThread(() ->
			{
				ToolsClass.WaitboxClose();
				if (lstWorkers.size() <= 0)
				{
					GlobalClass.MessageBoxAutoClose("현재 접속중인 기사를 찾을 수 없습니다");
				}
				else
				{
					ToolsClass.MessageBoxSelectList(
							CallModifyRegActivity.this, "기사선택(접속중인기사)",
							_tvWorkerName,
							lstWorkers,
							new DialogInterface.OnDismissListener()
							{
								@Override
								public void onDismiss(DialogInterface dialog)
								{
									// 배차유형 다시 표시
									if (_tvWorkerName.getText().toString().equals("") && _tvTitle.getText().toString().trim().indexOf("수정") < 0)
									{
										_llCallRegtype.setVisibility(View.VISIBLE);
										_rbCallTypeDirect.setChecked(true);		// 기본 직접배차
										_rbCallTypeWaitCall.setChecked(false);
									}
								}
							}
					);
				}
			});
		}, new MyExecutor());
	}

	private void _ShowCurItem(
		CallItemClass oCallItem,
		String sXml
	)
	{
		// Does nothing until _InitId has bound the views and an item exists.
		if (_tvTitle==null) return;
		if (oCallItem==null) return;

		String sJobType = ToolsClass.XmlGetValue(sXml, "jobtype");
		_tvTitle.setText(sJobType);
		_tvStoreName.setText(oCallItem.getRealStoreName()) ;
		String sMoneyComma = ToolsClass.Num2CommaString(oCallItem.getCallCustMoney_()) ;
		// The stored destination embeds memo, money in parentheses, store delay and phone number.
		// Each piece is removed here, so the destination field shows only the rest while each
		// piece goes into its own field. For example, with delay 10 the text "/10분" is cut out.
		// The phone number is removed in three spellings: with "☎ ", with "☎", and bare.
		String sDestination = oCallItem.getDestination()
			.replace(oCallItem.getCallCustMemo(), "")
			.replace("("+sMoneyComma+")", "")
			.trim()
			.replace("/"+oCallItem.getDelayTimeStore()+"분", "")
			.trim()
			.replace("☎ "+oCallItem.getCallCustTel(), "").trim()
			.replace("☎"+oCallItem.getCallCustTel(), "").trim()
			.replace(oCallItem.getCallCustTel(), "").trim()
			;
		_tvDestination.setText(sDestination) ;
		_etMemo.setText(oCallItem.getCallCustMemo()) ;
		_etCustMoney_.setText(oCallItem.getCallCustMoney_()) ;
		_etCustTel.setText(oCallItem.getCallCustTel()) ;
		_etDelayStore.setText(oCallItem.getDelayTimeStore());
		_tvCustPayType.setText(oCallItem.getPayType());
		_etDeliveryFee.setText(oCallItem.getCallFee());
		// For a modify job the current worker is kept and the dispatch type cannot be changed;
		// other job types start with no worker and the dispatch-type row visible.
		if (ToolsClass.XmlGetValue(sXml, "jobtype").indexOf("수정") >= 0)
		{
			_tvWorkerName.setText(oCallItem.getWorkerName()) ;

			// 배차유형 숨김
			_llCallRegtype.setVisibility(View.GONE);
			_rbCallTypeDirect.setChecked(true);		// 기본 직접배차
			_rbCallTypeWaitCall.setChecked(false);
		}
		else
		{
			_tvWorkerName.setText("");

			// 배차유형 다시 표시
			_llCallRegtype.setVisibility(View.VISIBLE);
		}
	}

	public void onClickOk(View view)
	{
		// 네트웍 체크
		if (GlobalClass.GetCheckVibrateNetworkStatus(this)==false)
		{
			GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.") ;
			return ;
		}

		CallItemClass oNewCallItem = _GetNewCallItem(_oArgCallItem) ;
		Boolean bSuccess=false ;
		String sJobType = ToolsClass.XmlGetValue(_sArgXml, "jobtype");
		// Re-registration and copy both create a new call from the edited item; a jobtype matching
		// none of the keywords leaves bSuccess false and shows the failure message.
		if (sJobType.indexOf("재접수")>=0 || sJobType.indexOf("복사")>=0)	// 재접수의 경우 (기본등록과 동일)
		{
			bSuccess = DataClass.RegCallDirect(oNewCallItem, _oArgCallItem) ;
		}
		else if (sJobType.indexOf("수정")>=0)
		{
			bSuccess = DataClass.ModifyCallDirect(oNewCallItem, _oArgCallItem) ;
		}

		if (bSuccess)
		{
			GlobalClass.MessageBoxAutoClose(sJobType+" 완료되었습니다");
			_EndAllJob() ;
		}
		else
		{
			GlobalClass.MessageBoxAutoClose(sJobType+" 되지 않았습니다.\n다른 곳에서 변경이 되었는지 확인해봐주십시오") ;
		}
	}
	public CallItemClass _GetNewCallItem(CallItemClass oCallItem)		// 수정된 접수아이템을 리턴한다.
	{
		// Starts from a copy made by the CallItemClass copy constructor and overwrites only the
		// fields this screen edits.
		CallItemClass oCallItemNew = new CallItemClass(oCallItem) ;
		// 수정된 데이터만 정리

		// MEMO
		oCallItemNew.setCallCustMemo(_etMemo.getText().toString()) ;

		// 고객결제금 정리
		String sCustomMoney = _etCustMoney_.getText().toString() ;
		long lCustomMoney = ToolsClass.ToLong(sCustomMoney);
		// Only amounts from 0 to 500000 inclusive are kept as typed; anything else is stored as
		// "0". For example, "15000" is kept and "600000" becomes "0".
		if (lCustomMoney >= 0 && 500000 >= lCustomMoney)
		{
			oCallItemNew.setCallCustMoney_(sCustomMoney);
		}
		else
		{
			sCustomMoney = "0" ;
			oCallItemNew.setCallCustMoney_(sCustomMoney);
		}

		// 고객결제타입 정리
		String sPayType = _tvCustPayType.getText().toString() ;
		oCallItemNew.setPayType(sPayType);
		{
			// 목적지/메모에 변경된 타입을 표시한다.
			String sDestination = oCallItem.getDestination();
			String sMemo = _etMemo.getText().toString() ;
			if (sPayType.indexOf("선결제")<0)
			{
				sDestination = sDestination.replace("(선결제)", "("+sPayType+")");
				sMemo = sMemo.replace("(선결제)", "("+sPayType+")");
			}
			if (sPayType.indexOf("카드")<0)
			{
				sDestination = sDestination.replace("(카드)", "("+sPayType+")");
				sMemo = sMemo.replace("(카드)", "("+sPayType+")");
			}
			if (sPayType.indexOf("현금")<0)
			{
				sDestination = sDestination.replace("(현금)", "("+sPayType+")");
				sMemo = sMemo.replace("(현금)", "("+sPayType+")");
			}
			oCallItemNew.setDestination(ToolsClass.StringRemoveSpace2Trim(sDestination)) ;
			oCallItemNew.setCallCustMemo(ToolsClass.StringRemoveSpace2Trim(sMemo));
		}

		// 고객전화번호 정리
		String sOldCustTel = oCallItem.getCallCustTel() ;
		String sNewCustTel = _etCustTel.getText().toString().trim() ;
		// The old number is replaced only when it changed and is longer than 7 characters. An
		// empty old number would otherwise make String.replace insert the new one between every
		// character. The old number is tried with dashes, without dashes, and in TelNormalize
		// form.
		if (sOldCustTel.equals(sNewCustTel)==false && sOldCustTel.length() > 7)
		{
			String sTempDestination = oCallItemNew.getDestination();
			sTempDestination = sTempDestination.replace(sOldCustTel, sNewCustTel);	
			sTempDestination = sTempDestination.replace(sOldCustTel.replace("-", ""), sNewCustTel);	
			sTempDestination = sTempDestination.replace(ToolsClass.TelNormalize(sOldCustTel), sNewCustTel);	
			oCallItemNew.setDestination(ToolsClass.StringRemoveSpace2Trim(sTempDestination)) ;
		}
		oCallItemNew.setCallCustTel(sNewCustTel);

		// 가게지연피 정리
		oCallItemNew.setDelayTimeStore(_etDelayStore.getText().toString());

		// 배달료 정리
		String sFee_=_etDeliveryFee.getText().toString() ;
		long lFee_ = ToolsClass.ToLong(sFee_);
		// Same 0 to 500000 range rule as the customer money above.
		if (lFee_>=0 && 500000>=lFee_)
		{
			oCallItemNew.setCallFee_(sFee_);
		}
		else
		{
			sFee_ = "0" ;
			oCallItemNew.setCallFee_(sFee_);
		}

		// 기사명 정리 - 빈 문장도 가능하다. but, 기존의 기사가 '없음'인 경우는 접수자 아이디로 추가한다.
		String sWorkerName=_tvWorkerName.getText().toString();
		// The assignment agency becomes the item's registering agency only when the worker text is
		// exactly "없음"; any other text, including empty, assigns the logged-in agency.
		if (sWorkerName.equals("") ==false && sWorkerName.equals("없음"))
		{
			oCallItemNew.setAssignAgencyName(oCallItem.getRegAgencyName());	// 접수자대행사 아이디를 부여한다.
		}
		else
		{
			oCallItemNew.setAssignAgencyName(GlobalClass.sAgencyName);
		}
		oCallItemNew.setWorkerName(sWorkerName) ;

		// 가게 응답불가 시간 정리 - 100000 - 절대 대기콜로부터 배차 안되도록 적용한다. 특이값.
		oCallItemNew.setStoreRec_CallDelay(_rbCallTypeDirect.isChecked()==true ? "0" : "100000") ;

		return oCallItemNew ;
	}

	public void onClickCancel(View view)
	{
		_EndAllJob() ;
	}

	private void _EndAllJob()
	{
		// The static arguments are cleared first, so this screen shows nothing again until CallArg
		// is called; overridePendingTransition(0,0) turns off the closing animation.
		_InitArgVariable();
		finish();
		overridePendingTransition(0,0);
	}
}
