/*
 * Shows a store's card terminal (VAN) registration status and lets the user submit a registration
 * request. On resume, the store and agency names are read once from the global XML argument. The
 * status and business details are then fetched on another thread and written into the form, and
 * the send button is hidden when the status is 등록완료 or 신청중. Sending checks the four form fields
 * and strips dashes and spaces from the numbers. It then looks up the store id and contact data,
 * builds an XML fragment, and saves it remotely and then locally. _bSaveOk reports the outcome
 * back to onClickSend, which then refreshes the status.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.CompletableFuture;

public class RegStoreCardVanActivity extends Activity {
	/**
	 * Stays empty until _UpdateStoreStatusAsync first reads it, and onResume uses the empty value
	 * to decide whether to fetch.
	 */
	private String _sStoreName = "";
	private String _sStoreAgencyName = "";
	/**
	 * Outcome of the last _SaveNewReg call. It is reset to false at the start of that call and set
	 * true only at its end, so onClickSend must read it right after the call.
	 */
	private boolean _bSaveOk = false;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regstorecardvan);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fetch runs only while the store name is still empty, so resuming after a successful
		// first load does not refresh the status. onClickSend refreshes explicitly after a save.
		if ( _sStoreName.equals("") ) _UpdateStoreStatusAsync();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void onClickSend( View v ) {
		String sStoreVanStatus;

		v.setEnabled(false);
		sStoreVanStatus = ToolsClass.TextViewGet(this, R.id.regstorecardvan_status);
		// Status strings here are the ones _UpdateStoreStatusSub writes from the server reply.
		if ( sStoreVanStatus.equals("등록완료") ) {
			GlobalClass.MessageBoxAutoClose("이미 완료되었습니다");
			return;
		}
		if ( sStoreVanStatus.equals("처리중") ) {
			GlobalClass.MessageBoxAutoClose("현재 처리중입니다");
			return;
		}
		// Runs on the calling thread and reports only through _bSaveOk, not a return value.
		_SaveNewReg();
		if ( _bSaveOk ) {
			_UpdateStoreStatusAsync();
			GlobalClass.MessageBoxAutoClose("신청되었습니다");
		}
		v.setEnabled(true);
	}

	public void onClickClose( View v ) {
		finish();
	}

	/**
	 * Callers ignore the returned future, so the refresh runs without anyone waiting for it.
	 */
	private CompletableFuture<Void> _UpdateStoreStatusAsync() {
		// Store and agency names are read only once. After that, every call reuses them and
		// re-reads the status.
		if ( _sStoreName.equals("") ) {

		//----------------------------------------------------------------------
		// 업데이트 내용 ( 가게명이 바뀌면 갱신 불가 )
		//----------------------------------------------------------------------
			_sStoreName = ToolsClass.XmlGetValue(GlobalClass.sXmlArg, "storename");
			_sStoreAgencyName = ToolsClass.XmlGetValue(GlobalClass.sXmlArg, "agencyname");
		}

		return CompletableFuture.runAsync( () -> {
			// Fallback reply kept when the query throws, so the status field shows 미신청 instead of
			// the exception propagating.
			String xml = "<진행상태>미신청</진행상태>";
			try {
				// get() blocks this background thread until the query finishes, and any exception,
				// including interruption, leaves the fallback in place.
				xml = DataClass.StoreGetVanRegStatusAsync(_sStoreName, _sStoreAgencyName).get();
			} catch ( Exception ex ) {}

			String sStatus = ToolsClass.XmlGetValue(xml, "진행상태");
			String sKCPID = ToolsClass.XmlGetValue(xml, "KCPID");
			String sBNo = ToolsClass.XmlGetValue(xml, "사업자번호");
			String sStoreBrandName = ToolsClass.XmlGetValue(xml, "사업자명");
			String sOwnerName = ToolsClass.XmlGetValue(xml, "대표자성명");
			String sCorpNo = ToolsClass.XmlGetValue(xml, "법인주민번호");

			// The corporate number goes before the owner name, matching the parameter order of
			// _UpdateStoreStatusSub.
			_UpdateStoreStatusSub(sStatus, sKCPID, sBNo, sStoreBrandName, sCorpNo, sOwnerName);
		}, new MyExecutor());
	}

	/**
	 * Writes the fetched values into the form. The send button is hidden for 등록완료 and 신청중 and
	 * shown for any other status, including the fallback 미신청.
	 */
	private void _UpdateStoreStatusSub(String sStatus, String sKCPID, String sBNo, String sStoreBrandName,
			String sCorpNo, String sOwnerName) {
		ToolsClass.TextViewSet(this, R.id.regstorecardvan_status, sStatus);
		ToolsClass.TextViewSet(this, R.id.regstorecardvan_kcpid, sKCPID);
		ToolsClass.EditTextSetText(this, R.id.regstorecardvan_bno, sBNo);
		ToolsClass.EditTextSetText(this, R.id.regstorecardvan_storebrandname, sStoreBrandName);
		ToolsClass.EditTextSetText(this, R.id.regstorecardvan_ownername, sOwnerName);
		ToolsClass.EditTextSetText(this, R.id.regstorecardvan_socialnum6, sCorpNo);

		TextView obj = (TextView)findViewById(R.id.regstorecardvan_sendbutton);
		if ( sStatus.equals("등록완료") ) {
			obj.setVisibility(View.INVISIBLE);
		} else if ( sStatus.equals("신청중") ) {
			obj.setVisibility(View.INVISIBLE);
		} else {
			obj.setVisibility(View.VISIBLE);
		}
	}

	private void _SaveNewReg() {
		// Reset first, so every early return below leaves the flag false.
		_bSaveOk = false;
		String sStoreBrand = ToolsClass.EditTextGetText(this, R.id.regstorecardvan_storebrandname);
		String sOwnerName = ToolsClass.EditTextGetText(this, R.id.regstorecardvan_ownername);
		String sBNo = ToolsClass.EditTextGetText(this, R.id.regstorecardvan_bno);
		String sCorpNo = ToolsClass.EditTextGetText(this, R.id.regstorecardvan_socialnum6);

		// Checks stop at the first empty field, e.g. with brand and owner both empty only the
		// brand message appears.
		if ( sStoreBrand.equals("") ) {
			GlobalClass.MessageBoxAutoClose("상호를 입력해 주십시오");
			return;
		}
		if ( sOwnerName.equals("") ) {
			GlobalClass.MessageBoxAutoClose("대표자명을 입력해 주십시오");
			return;
		}
		if ( sBNo.equals("") ) {
			GlobalClass.MessageBoxAutoClose("사업자번호를 입력해 주십시오");
			return;
		}
		if ( sCorpNo.equals("") ) {
			GlobalClass.MessageBoxAutoClose("법인번호 혹은 없으면 주민번호 앞6자리를 입력해 주십시오");
			return;
		}

		// For example, "123-45 67890" becomes "1234567890".
		sBNo = sBNo.replace("-", "").replace(" ", "");
		sCorpNo = sCorpNo.replace("-", "").replace(" ", "");

		// The fragment has no root element; each value is appended between its own tags.
		String storexml = "<storename>" + _sStoreName + "</storename>";
		storexml += "<storeagencyname>" + _sStoreAgencyName + "</storeagencyname>";

		// The store record is looked up by store and agency name, and an empty storeid aborts
		// before anything is saved.
		String reg_storexml = DataClass.GetStoreDataForEdit(_sStoreName, _sStoreAgencyName);
		String storeid = ToolsClass.XmlGetValue(reg_storexml, "storeid");
		if ( storeid.equals("") ) {
			GlobalClass.MessageBoxAutoClose("현재 상점의 ID를 찾을 수 없습니다");
			return;
		}

		storexml += "<storeid>" + storeid + "</storeid>";
		storexml += "<서버명>" + DataClass.GetServerName() + "</서버명>";

		String sTel1 = ToolsClass.XmlGetValue(reg_storexml, "tel1");
		String sTel2 = ToolsClass.XmlGetValue(reg_storexml, "tel2");
		String sAddress = ToolsClass.XmlGetValue(reg_storexml, "storeaddr1");
		String sStoreRec = ToolsClass.XmlGetValue(reg_storexml, "storerec");

		storexml += "<전화번호>" + sTel1 + "</전화번호>";
		storexml += "<휴대전화>" + sTel2 + "</휴대전화>";
		storexml += "<주소>" + sAddress + "</주소>";
		storexml += "<storerec>" + sStoreRec + "</storerec>";
		storexml += "<상호>" + sStoreBrand + "</상호>";
		storexml += "<대표자명>" + sOwnerName + "</대표자명>";
		storexml += "<사업자번호>" + sBNo + "</사업자번호>";
		storexml += "<법인주민>" + sCorpNo + "</법인주민>";

		//-------------------------------------------------------
		// Remote Server 에 등록
		//-------------------------------------------------------
		if ( _SaveNewReg_RemoteVanTable(storexml) == false ) {
			// A remote failure stops here, so the local table is not written and _bSaveOk stays
			// false.
			GlobalClass.MessageBoxAutoClose("카드 등록 서버 저장 실패");
			return;
		}

		//-------------------------------------------------------
		// Local 에도 등록
		//-------------------------------------------------------
		_SaveNewReg_LocalVanTable(storexml);
		// The local save's boolean result is not read; success is reported once the remote save
		// has succeeded.
		_bSaveOk = true;
	}

	private boolean _SaveNewReg_RemoteVanTable( String sStorexml ) {
		return DataClass.KCPVanRemoteRegNew(sStorexml);
	}

	private boolean _SaveNewReg_LocalVanTable( String sStorexml ) {
		return DataClass.KCPVanLocalRegNew(sStorexml);
	}

}
