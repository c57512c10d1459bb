/*
 * Builds and drives a job screen: a worker list fetched from the server, a select bar of four
 * status-filter chips, bottom-menu sort and sharing options, and an admin popup for logging in as
 * another agency. The worker list is fetched on MyExecutor, parsed from a comma-separated reply
 * and handed to the UI thread, which rebinds the left ListView and its click handler. Filter, sort
 * and sharing choices go to shared preferences and to GlobalClass or DataClass flags, and then the
 * button for the current job mode is re-run. The agency switch resolves the chosen name to an id
 * off the UI thread and then repeats the login steps on it.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class JobMainActivity extends Activity {
	private ArrayList<String> listWorkers;
	private MyAdapter _adapterWorkerList;
	private String _WorkerListRecvDataStore;
	private int _WorkerListLastClickedPosition;
	private String _WorkerListLastClickedItem;
	/**
	 * Static, so it is shared by every instance of this activity; each refresh resets it to an
	 * empty string.
	 */
	private static String _LastClickedWorkerName = "";
	/**
	 * Scroll position of the left list at the last click: the first visible row index and the top
	 * pixel offset of that row, filled by _WorkerListLeftPositionSave.
	 */
	private int _WorkerListLastClickedTopView_firstVisibleItem;
	private int _WorkerListLastClickedTopView_topOffset;
	private ListView lvWorkerListLeft;
	/**
	 * Static selected row of the left list; -1 until the first click, and it lasts across
	 * instances.
	 */
	private static int _iWorkerListListSelectedPosition = -1;

	/**
	 * Binds the three list views on the first call only, then does the fetch and parse on
	 * MyExecutor; the returned future finishes when that part ends, while the adapter rebuild is
	 * only queued with runOnUiThread and may run later.
	 */
	private CompletableFuture<Void> _RefreshWorkerListUiAsync() {
		if (lvWorkerListLeft == null) {
			lvWorkerListLeft = findViewById(R.id.workerselect2_mainlist);
			lvWorkerListRightIng = findViewById(R.id.workerselect2_inglist);
			lvWorkerListRightDone = findViewById(R.id.workerselect2_donelist);
		}
		return CompletableFuture.runAsync(() -> {
			_LastClickedWorkerName = "";
			String sWorkerList = "";
			try {
				// get blocks the executor thread for up to 31 seconds; a timeout or any failure
				// shows a message and carries on with an empty reply.
				sWorkerList = DataClass.GetWorkerList20160512Async(GlobalClass.sAgencyName, "", 0).get(31L, TimeUnit.SECONDS);
			} catch (Exception ex) {
				GlobalClass.MessageBoxAutoClose("네트워크 미응답. 확인해주십시오");
				sWorkerList = "";
			}
			// A reply without "[OK]" counts as empty, and the marker is removed wherever it
			// appears, e.g. "[OK]Kim, Lee" becomes "Kim, Lee", then splits and trims to "Kim" and
			// "Lee".
			if (sWorkerList.indexOf("[OK]") < 0) sWorkerList = "";
			_WorkerListRecvDataStore = sWorkerList.replace("[OK]", "");
			String aParts[] = _WorkerListRecvDataStore.split(",");
			// The same list object is cleared and refilled in place, so an adapter already holding
			// it sees the new rows.
			listWorkers.clear();
			for (int i = 0; i < aParts.length; i++) {
				listWorkers.add(aParts[i].trim());
			}
			if (aParts.length <= 0) {
				listWorkers.add("해당하는 기사가 없습니다");
			}
			// Each refresh builds a new adapter and attaches a new click listener to the left
			// list.
			runOnUiThread(() -> {
				if (_adapterWorkerList != null) {
					try { _adapterWorkerList.notifyDataSetChanged(); } catch (Exception ex){}
				}
				_adapterWorkerList = new MyAdapter(this, listWorkers);
				lvWorkerListLeft.setAdapter(_adapterWorkerList);

				if (_adapterWorkerList != null) {
					try { _adapterWorkerList.notifyDataSetChanged(); } catch (Exception ex){}
				}
				// 왼쪽 리스트의 onclick
				lvWorkerListLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView adapterView, View view, int position, long id) {
						// Stores the row in the static field and redraws before recording the
						// clicked item, saving the scroll position and passing the row text on.
						_iWorkerListListSelectedPosition = position;
						if (_adapterWorkerList != null) {
							try { _adapterWorkerList.notifyDataSetChanged(); } catch (Exception ex){}
						}
						_WorkerListLastClickedItem = listWorkers.get(position);
						_WorkerListLastClickedPosition = position;
						_WorkerListLeftPositionSave();
						_WorkerListCallItemClicked(listWorkers.get(position));
					}
				});
				// After every rebuild the placeholder "-미선택-" is passed on as the clicked item, so
				// the list starts with nothing chosen.
				_WorkerListCallItemClicked("-미선택-");
			});
		}, new MyExecutor());
	}

	// 왼쪽 기사 리스트의 스크롤 위치 저장용
	private void _WorkerListLeftPositionSave() {
		// The top value is negative when the first row is partly scrolled off, e.g. row 5 first
		// and 12 px hidden saves 5 and -12; a null child or any exception saves 0 for the offset.
		try {
			_WorkerListLastClickedTopView_firstVisibleItem = lvWorkerListLeft.getFirstVisiblePosition();
			View v = lvWorkerListLeft.getChildAt(0); // top view ( first visible view ) obtaining
			_WorkerListLastClickedTopView_topOffset = (v == null) ? 0 : v.getTop();
		} catch (Exception ex) {
			_WorkerListLastClickedTopView_firstVisibleItem = 0;
			_WorkerListLastClickedTopView_topOffset = 0;
		}
	}

	/**
	 * Static so that the dialog click listener indexes the same array the dialog was built from.
	 */
	private static CharSequence[] _itemsListSelectJisaAgencySelect = null;

	private Button btnShowOrder;
	private TextView tvSelectbarIngBeforePickupCount;
	private TextView tvSelectbarIngPickupCount;
	private TextView tvSelectbarDoneCount;
	private TextView tvSelectbarCancelCount;
	private TextView tvChangeAgencyLoginAgencyName;
	private CheckBox chkSelectbarIngBeforePickup;
	private CheckBox chkSelectbarIngPickup;
	private CheckBox chkSelectbarDone;
	private CheckBox chkSelectbarCancel;
	private LinearLayout llSelectbarChipIngBeforePickup;
	private LinearLayout llSelectbarChipIngPickup;
	private LinearLayout llSelectbarChipDone;
	private LinearLayout llSelectbarChipCancel;
	private TextView tvSelectbarLabelIngBeforePickup;
	private TextView tvSelectbarLabelIngPickup;
	private TextView tvSelectbarLabelDone;
	private TextView tvSelectbarLabelCancel;
	private LinearLayout llBottomMenuMain_;
	private boolean _bSelectbarCheckIngBeforePickup = false;
	/**
	 * Not initialized here, so it starts as Java's default false like its neighbours.
	 */
	private boolean _bSelectbarCheckIngPickup;
	private boolean _bSelectbarCheckDone = false;
	private boolean _bSelectbarCheckCanceled = false;
	private Activity activity;
	private ListView lvWorkerListRightIng;
	private ListView lvWorkerListRightDone;
	private ListView lvMainList;

	/**
	 * Each filter is stored as the string "1" or "0" under its own key.
	 */
	private void _SelectBarSaveState() {
		ToolsClass.SharedPreferencesSet(this, "bSelectbarCheckIngBeforePickup", _bSelectbarCheckIngBeforePickup ? "1" : "0");
		ToolsClass.SharedPreferencesSet(this, "bSelectbarCheckIngPickup", _bSelectbarCheckIngPickup ? "1" : "0");
		ToolsClass.SharedPreferencesSet(this, "bSelectbarCheckDone", _bSelectbarCheckDone ? "1" : "0");
		ToolsClass.SharedPreferencesSet(this, "bSelectbarCheckCanceled", _bSelectbarCheckCanceled ? "1" : "0");
	}

	private void _SelectBarLoadState() {
		// A missing key defaults to "0", and any stored value other than "1" reads as false.
		_bSelectbarCheckIngBeforePickup = ToolsClass.SharedPreferencesGet(this, "bSelectbarCheckIngBeforePickup", "0").equals("1") ? true : false;
		_bSelectbarCheckIngPickup = ToolsClass.SharedPreferencesGet(this, "bSelectbarCheckIngPickup", "0").equals("1") ? true : false;
		_bSelectbarCheckDone = ToolsClass.SharedPreferencesGet(this, "bSelectbarCheckDone", "0").equals("1") ? true : false;
		_bSelectbarCheckCanceled = ToolsClass.SharedPreferencesGet(this, "bSelectbarCheckCanceled", "0").equals("1") ? true : false;
	}

	private void _UpdateSelectbarCheckValue(boolean bWriteToStorage) {
		// 체크박스 상태를 로컬변수에 반영
		_bSelectbarCheckIngBeforePickup = chkSelectbarIngBeforePickup.isChecked();
		_bSelectbarCheckIngPickup = chkSelectbarIngPickup.isChecked();
		_bSelectbarCheckDone = chkSelectbarDone.isChecked();
		_bSelectbarCheckCanceled = chkSelectbarCancel.isChecked();
		// 저장용 flag 가 true 일때만 실제 prefs 에 쓴다.
		if(bWriteToStorage) _SelectBarSaveState();
		// Sets the refresh flag on every call, whether or not the state was written.
		DataClass.bNeedScreenRefreshFlag = true;
		_UpdateSelectbarChipStyle();
	}

	private void _ApplySelectbarChipStyle(LinearLayout chipLayout, CheckBox checkBox, TextView labelView, TextView countView) {
		// A missing chip or checkbox skips all styling; a missing label or count view only skips
		// its colour.
		if (chipLayout == null || checkBox == null) {
			return;
		}
		boolean isChecked = checkBox.isChecked();
		try {
			if (isChecked) {
				chipLayout.setBackgroundResource(R.drawable.bg_selectbar_chip_on);
				checkBox.setBackgroundResource(R.drawable.bg_selectbar_dot_on);
			} else {
				chipLayout.setBackgroundResource(R.drawable.bg_selectbar_chip_off);
				checkBox.setBackgroundResource(R.drawable.bg_selectbar_dot_off);
			}
		} catch (Exception ex) {
			_Debug(ex.getMessage());
		}
		int inverseTextColor = ContextCompat.getColor(this, R.color.brand_surface);
		int normalLabelColor = ContextCompat.getColor(this, R.color.brand_navy);
		int normalCountColor = ContextCompat.getColor(this, R.color.brand_blue);
		if (labelView != null) {
			labelView.setTextColor(isChecked ? inverseTextColor : normalLabelColor);
		}
		if (countView != null) {
			countView.setTextColor(isChecked ? inverseTextColor : normalCountColor);
		}
	}

	private void _UpdateSelectbarChipStyle() {
		_ApplySelectbarChipStyle(llSelectbarChipIngBeforePickup, chkSelectbarIngBeforePickup, tvSelectbarLabelIngBeforePickup, tvSelectbarIngBeforePickupCount);
		_ApplySelectbarChipStyle(llSelectbarChipIngPickup, chkSelectbarIngPickup, tvSelectbarLabelIngPickup, tvSelectbarIngPickupCount);
		_ApplySelectbarChipStyle(llSelectbarChipDone, chkSelectbarDone, tvSelectbarLabelDone, tvSelectbarDoneCount);
		_ApplySelectbarChipStyle(llSelectbarChipCancel, chkSelectbarCancel, tvSelectbarLabelCancel, tvSelectbarCancelCount);
	}

	/**
	 * The view is disabled and re-enabled within this handler, before the new state is saved and
	 * applied.
	 */
	public void onClickSelectbarIngBeforePickup(View v) {
		// 체크토글. 중복클릭방지.
		v.setEnabled(false);
		chkSelectbarIngBeforePickup.setChecked(!chkSelectbarIngBeforePickup.isChecked());
		v.setEnabled(true);
		_UpdateSelectbarCheckValue(true);
	}

	public void onClickSelectbarIngPickup(View v) {
		v.setEnabled(false);
		chkSelectbarIngPickup.setChecked(!chkSelectbarIngPickup.isChecked());
		v.setEnabled(true);
		_UpdateSelectbarCheckValue(true);
	}

	public void onClickSelectbarDone(View v) {
		v.setEnabled(false);
		chkSelectbarDone.setChecked(!chkSelectbarDone.isChecked());
		v.setEnabled(true);
		_UpdateSelectbarCheckValue(true);
	}

	public void onClickSelectbarCanceled(View v) {
		v.setEnabled(false);
		chkSelectbarCancel.setChecked(!chkSelectbarCancel.isChecked());
		v.setEnabled(true);
		_UpdateSelectbarCheckValue(true);
	}

	public void onClickIngOrderChangeDestination(View v) {
		GlobalClass._ChangeDestinationJobStart(this, null);
	}

	public void onClickOrderOrderChangeDestination(View v) {
		GlobalClass._ChangeDestinationJobStart(this, null);
	}

	public void onClickIngReregEndCanceledCall(View v) {
		GlobalClass._ReregEndCanceledCallStart(this);
	}

	public void onClickIngModifyCall(View v) {
		GlobalClass._ModifyCallStart(this);
	}

	// 기사부름화면의 목적지변경
	public void onClickWorkerListChangeDestination(View v) {
		// Does nothing while no call is selected; otherwise copies the selection and
		// _sCallIdNoStore into the pay-view globals before starting the change.
		if (GlobalClass._oCallItemSelected == null) {
			// 아무것도 선택된게 없으면
			return;
		}
		GlobalClass.sPayViewCallId = _sCallIdNoStore;
		GlobalClass.oPayViewCallItem = GlobalClass._oCallItemSelected;
		GlobalClass._ChangeDestinationJobStart(this, null);
	}

	public void onClickBottomMenuClose(View view) {
		view.setEnabled(false);
		_HideBottomMenu();
		view.setEnabled(true);
	}

	/**
	 * Sharing view codes: 0 all, 1 ours, 2 others.
	 */
	public void onClickShareViewAll(View view) {
		view.setEnabled(false);
		_OnClickShareViewSet(0);
		view.setEnabled(true);
	}	public void onClickShareViewOurs(View view) {
		view.setEnabled(false);
		_OnClickShareViewSet(1);
		view.setEnabled(true);
	}	public void onClickShareViewOthers(View view) {
		view.setEnabled(false);
		_OnClickShareViewSet(2);
		view.setEnabled(true);
	}

	// desc
	public void onClickBottomMenuViewOrderDesc(View v) {
		v.setEnabled(false);
		_OnClickShowOrderButton(true);
		v.setEnabled(true);
	}

	// asc
	public void onClickBottomMenuViewOrderAsc(View v) {
		v.setEnabled(false);
		_OnClickShowOrderButton(false);
		v.setEnabled(true);
	}

	// Shift order callList
	private void _OnClickShowOrderButton(boolean bDescSort) {
		// Descending means newest first, so bShowOldFirst is the inverse; "▼" is shown when the
		// oldest come first.
		GlobalClass.bShowOldFirst = !bDescSort;
		// 이전콜 정렬 순서를 변경한다.
		if (GlobalClass.bShowOldFirst) {
			// 현재 order 가 오래된것부터 먼저 display 인상태임.
			btnShowOrder.setText("▼");
		} else {
			btnShowOrder.setText("▲");
		}
		// Stored as "true" or "false" through String.valueOf, unlike the "1"/"0" of the select
		// bar.
		ToolsClass.SharedPreferencesSet(this, "bShowOldFirst", String.valueOf(GlobalClass.bShowOldFirst));
		// Refresh 버튼을 실제 누른다
		switch (GlobalClass.iCurJobMode_Sync) {
			case 1:
				_OnClickWaitButton();
				break;
			case 2:
				_OnClickIngButton(false);
				break;
			case 4:
				_OnClickEndButton();
				break;
			case 5:
				_OnClickSetupButton();
				break;
			default:
				_OnClickWaitButton();
		}
		// Cleared only after the mode button has been re-run.
		DataClass.bDoneRefreshFlagAll = false;
	}

	// 0:전체(기본값), 1:자사 것만, 2:타사것만 등으로 설정
	private void _OnClickShareViewSet(int iAllOursOthers) {
		// Choosing the current type returns with no save or refresh; a value outside 0 to 2 is
		// stored as 0, e.g. 7 becomes 0.
		if (GlobalClass.iShowSharingType == iAllOursOthers) return;
		GlobalClass.iShowSharingType = ((iAllOursOthers >= 0 && iAllOursOthers <= 2) ? iAllOursOthers : 0);
		ToolsClass.SharedPreferencesSet(this, "iShowSharingType", String.valueOf(GlobalClass.iShowSharingType));
		// Refresh 버튼을 실제 누른다
		switch (GlobalClass.iCurJobMode_Sync) {
			case 1:
				_OnClickWaitButton();
				break;
			case 2:
				_OnClickIngButton(false);
				break;
			case 4:
				_OnClickEndButton();
				break;
			case 5:
				_OnClickSetupButton();
				break;
			default:
				_OnClickWaitButton();
		}
		DataClass.bDoneRefreshFlagAll = false;
	}

	public void onClickBottomMenuButtonClose(View view) {
		this.onBackPressed();
	}

	private void _HideBottomMenu() {
		// Saving is skipped while viewing other agencies' calls is disabled; both flags are
		// cleared either way, so screen refresh and call-item clicks start again.
		llBottomMenuMain_.setVisibility(View.GONE);
		// 다른 대리점 콜 보기가 막혀 있으면 저장하지 않는다.
		if (DataClass.bAgencyViewOtherAgencyCallDisabledFlag) {
		} else {
			ToolsClass.SharedPreferencesSet(this, "iShowSharingType", String.valueOf(GlobalClass.iShowSharingType));
		}
		DataClass.bStopScreenRefreshFlag = false;
		_bCallItemClickIgnore = false;
	}

	public void onClickBottomMenuSharingViewSetting(View v) {
		v.setEnabled(false);
		Intent intent;
		intent = new Intent(this, SharingViewSettingActivity.class);
		ToolsClass.StartActivityNoAnimation(this, intent);
		// The new activity is started before the menu is hidden.
		_HideBottomMenu();
		v.setEnabled(true);
	}

	public void onClickBottomMenuSetup(View v) {
		v.setEnabled(false);
		Intent intent;
		intent = new Intent(this, SetupActivity.class);
		ToolsClass.StartActivityReorderNoAnimation(this, intent);
		_HideBottomMenu();
		v.setEnabled(true);
	}

	public void onClickChangeAgencyLogin(View v) {
		//클릭한후 즉시 한번더 연속클릭 못하게 방지한다.
		v.setEnabled(false);
		_ShowJisaAgencySelectionPopup();
		v.setEnabled(true);
	}

	// 관리자용으로 특정 대리점으로 바꾸어 로그인하기 위한 popup
	private void _ShowJisaAgencySelectionPopup() {
		// Only when the admin flag is set; otherwise a message is shown and nothing opens.
		if (!GlobalClass.bAdminLoginMaintainFlag) {
			GlobalClass.MessageBoxAutoClose("지사 권한이 없습니다");
			return;
		}
		// xml 에서 대리점명 목록 읽기
		List<String> list = new ArrayList<>();
		// With no XML loaded yet, it only starts the fetch and returns, so the user must open the
		// popup again once it arrives.
		if (GlobalClass.sAdminJisaAgencyListXml.equals("")) {
			GlobalClass._GetAdminJisaAgencyListXmlAsync();
			GlobalClass.MessageBoxAutoClose("대리점 리스트 갱신중...");
			return;
		} else {
			// Reads agencyname1, agencyname2 and so on until the first empty value, at most 9999
			// names.
			for (int i = 1; i < 10000; i++) {
				String sAgencyNameThis = ToolsClass.XmlGetValue(GlobalClass.sAdminJisaAgencyListXml, "agencyname" + String.valueOf(i));
				if (sAgencyNameThis.equals("")) break;
				list.add(sAgencyNameThis);
			}
		}

		// Goes on only when this instance is the one registered in
		// GlobalClass.oThisJobMainActivity.
		if (this != GlobalClass.oThisJobMainActivity) {
			GlobalClass.MessageBoxAutoClose("화면 재조정 202303242123");
			return;
		}

		_itemsListSelectJisaAgencySelect = list.toArray(new CharSequence[list.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("로그인 할 대리점 선택");
		builder.setItems(_itemsListSelectJisaAgencySelect, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 아이템 선택시
				if (which >= _itemsListSelectJisaAgencySelect.length) {
					dialog.dismiss();
					return;
				}
				//해당 대리점명을 agencyid 로 바꾸는데. 논블로킹으로 기다리기.
				String sAgencyName = _itemsListSelectJisaAgencySelect[which].toString();
				GlobalClass.MessageBoxAutoClose(_itemsListSelectJisaAgencySelect[which].toString() + " 으로 로그인 중...");
				// The name-to-id lookup runs without blocking; an empty id means it failed, and
				// globals are left unchanged.
				DataClass.GetAgencyIdFromNameAsync(sAgencyName).thenAccept(sAgencyIdRecv->{
					if (sAgencyIdRecv.equals("")) {
						GlobalClass.MessageBoxAutoClose(_itemsListSelectJisaAgencySelect[which].toString() + " 으로 로그인 실패. 네트워크문제로 정보를 읽어오지 못했습니다. 다시 선택해 주십시오.");
						GlobalClass.MessageBoxAutoClose(_itemsListSelectJisaAgencySelect[which].toString() + " 으로 로그인 실패. 네트워크문제로 정보를 읽어오지 못했습니다. 다시 선택해 주십시오.");
						return;
					}
					// On the UI thread the new id is set before LoginProcessStep2 and
					// ResetFullFlag, then the label, the ing list and the badges are refreshed in
					// that order.
					runOnUiThread(()->{
						// 전역변수를 갱신한다.
						GlobalClass.sAgencyId = sAgencyIdRecv;
						// 전역변수외 다른 값들을 갱신해야한다.
						GlobalClass.LoginProcessStep2(GlobalClass.oThisJobMainActivity);
						GlobalClass.ResetFullFlag();
						//화면에 표시되는 대리점명 바꾸기
						_SetChangeAgencyLoginAgencyName(sAgencyName);
						//이 대리점 ing 기사별 목록 로딩
						_ShowIngListLayout();
						//뱃지갱신하기
						_ShowBadgeOnlineWorkerCountAsyncUI(true);
					});
				});
				// Dismissed at once; the lookup goes on after the dialog closes.
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void _SetChangeAgencyLoginAgencyName(String sAgencyName) {
		if (tvChangeAgencyLoginAgencyName == null) return;
		// Adds " ▼" after the name; a missing view is ignored.
		tvChangeAgencyLoginAgencyName.setText(sAgencyName + " ▼");
	}

	/**
	 * Cleared by _HideBottomMenu.
	 */
	private boolean _bCallItemClickIgnore;
	/**
	 * Copied into GlobalClass.sPayViewCallId when the destination change starts from the worker
	 * list.
	 */
	private String _sCallIdNoStore;
}
