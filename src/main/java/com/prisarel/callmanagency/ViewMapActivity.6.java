package com.prisarel.callmanagency;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * ViewMapActivity - 맵 화면 액티비티
 */
public class ViewMapActivity extends Activity {

    // ==================== 멤버 변수 ====================
    private LinearLayout _llWorkerInfoPanel_ = null;
    private LinearLayout llJobMainWorkerListMenu = null;
    private TextView tvJobMain_WorkerListMenu_StoreName_ = null;
    private TextView tvJobMain_WorkerListMenu_orderchangemoney = null;

    // 맵 설정
    private boolean _bMapDrawIncludeOtherAgencyName = false;
    private boolean _bMapDrawUseWorkerIcon = true;
    private boolean _bMapDrawIncludeSharingAgencyWorkers = false;
    private String _sTopSelectedWorkerName = "";
    private String _sTopSelectedWorkerAgencyName = "";
    private String _sWorkerAjaxMapDrawingXml = "";

    // 콜리스트 UI
    private String _sWorkerListSelectedCallIdStore = "";
    private String _sWorkerListSelectedDisplayStore = "";
    public ArrayList<String> _alCallItemViewingOrderTempLock = new ArrayList<>();

    private ListView lvOrderList;
    private ArrayList<String> _alCallItemViewingOrderListViewBuf = new ArrayList<>();
    private MyAdapterOrderList _adapterOrderList = null;
    private ArrayList<String> _alOrderListChecked = new ArrayList<>();


    // ==================== 팝업 메뉴 ====================
    private void _MenuEnableDisableWorkerMenu(CallItemClass obtn)
    {
        // With no call, the menu panel is hidden and nothing below runs.
        if (obtn == null)
        {
            if (llJobMainWorkerListMenu != null) llJobMainWorkerListMenu.setVisibility(View.GONE);
            GlobalClass.MessageBoxAutoClose("선택된 콜이 없습니다");
            return;
        }

        String sResultCode = obtn.getResultCode();

        TextView btnJobMenu;

        // 기사 배정
        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_orderassign);
        // Codes are compared as strings, which matches numeric order only for single-character
        // codes: "3".compareTo("2") > 0, but "10".compareTo("2") < 0.
        if (sResultCode.compareTo("2") >= 0) btnJobMenu.setVisibility(View.GONE);
        else btnJobMenu.setVisibility(View.VISIBLE);

        // 대기 / 대기해제
        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_waitcall);
        obtn.getStoreRec_CallDelay();
        // The wait item needs the own-agency wait right, and the call must be registered by this
        // agency unless the admin flag is set.
        if (DataClass.bWaitCallRightOwnAgency && (obtn.getRegAgencyName().equals(GlobalClass.sAgencyName) || GlobalClass.bAdminJisaFlag_))
        {
            if (obtn.getResultCode().equals("1")) btnJobMenu.setVisibility(View.VISIBLE);
            else btnJobMenu.setVisibility(View.GONE);
            // The label comes from the globally selected call, not from obtn. A delay value of
            // "100000" switches it to the release text.
            if(GlobalClass._oCallItemSelected.getStoreRec_CallDelay().equals("100000"))
                btnJobMenu.setText("대기 해제");
            else
                btnJobMenu.setText("대  기");
        } else btnJobMenu.setVisibility(View.GONE);

        // 배차취소
        btnJobMenu = (TextView) findViewById(R.id.jobmain_workerlist_menu_orderassigncancel);
        sResultCode = obtn.getResultCode();
        // Assignment cancel and assignment change apply only to codes "2" and "3".
        if (sResultCode.equals("2") || sResultCode.equals("3")) btnJobMenu.setVisibility(View.VISIBLE);
        else btnJobMenu.setVisibility(View.GONE);

        // 배차변경
        btnJobMenu = (TextView) findViewById(R.id.jobmain_workerlist_menu_orderassignchange);
        sResultCode = obtn.getResultCode();
        if (sResultCode.equals("2") || sResultCode.equals("3")) btnJobMenu.setVisibility(View.VISIBLE);
        else btnJobMenu.setVisibility(View.GONE);

        // 도착지 변경
        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_orderchangedestination);
        sResultCode = obtn.getResultCode();
        // Codes "4" and "5" hide this item and the other edit items below that test the same
        // codes.
        if (sResultCode.equals("4") || sResultCode.equals("5")) btnJobMenu.setVisibility(View.GONE);
        else btnJobMenu.setVisibility(View.VISIBLE);

        // 요금변경
        tvJobMain_WorkerListMenu_orderchangemoney.setText("요금 변경 (" + ToolsClass.NumString2CommaString(GlobalClass._oCallItemSelected.getCallFee()) + ")");

        btnJobMenu = (TextView) findViewById(R.id.jobmain_workerlist_menu_orderchangemoney);
        sResultCode = obtn.getResultCode();
        if (sResultCode.equals("4") || sResultCode.equals("5")) btnJobMenu.setVisibility(View.GONE);
        else btnJobMenu.setVisibility(View.VISIBLE);

        // 기타 메뉴들
        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_custmoneychangemoney);
        sResultCode = obtn.getResultCode();
        if (sResultCode.equals("4") || sResultCode.equals("5")) btnJobMenu.setVisibility(View.GONE);
        else btnJobMenu.setVisibility(View.VISIBLE);

        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_supportmoneychangemoney);
        sResultCode = obtn.getResultCode();
        if (sResultCode.equals("4") || sResultCode.equals("5")) btnJobMenu.setVisibility(View.GONE);
        else btnJobMenu.setVisibility(View.VISIBLE);

        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_orderchangetime);
        if (obtn.getResultCode().equals("1")) btnJobMenu.setVisibility(View.VISIBLE);
        else btnJobMenu.setVisibility(View.GONE);

        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_msgworker);
        // Needs code "2" or higher and a non-empty worker name.
        if (obtn.getResultCode().compareTo("2") >= 0 && !obtn.getWorkerName().equals("")) btnJobMenu.setVisibility(View.VISIBLE);
        else btnJobMenu.setVisibility(View.GONE);

        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_ing_ordercancel);
        sResultCode = obtn.getResultCode();
        if (sResultCode.equals("4") || sResultCode.equals("5")) btnJobMenu.setVisibility(View.GONE);
        else btnJobMenu.setVisibility(View.VISIBLE);

        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_ing_orderpickup);
        sResultCode = obtn.getResultCode();
        // One button serves both actions: pickup at code "2", pickup cancel at "3", hidden
        // otherwise.
        if (sResultCode.equals("2"))
        {
            btnJobMenu.setText("픽  업");
            btnJobMenu.setVisibility(View.VISIBLE);
        }
        else if (sResultCode.equals("3"))
        {
            btnJobMenu.setText("픽업 취소");
            btnJobMenu.setVisibility(View.VISIBLE);
        }
        else btnJobMenu.setVisibility(View.GONE);

        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_ordercomplete);
        // Complete and pay type change stay available while the code sorts below "4".
        if (obtn.getResultCode().compareTo("4") < 0) btnJobMenu.setVisibility(View.VISIBLE);
        else btnJobMenu.setVisibility(View.GONE);

        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_custpaytypechange);
        if (obtn.getResultCode().compareTo("4") < 0) btnJobMenu.setVisibility(View.VISIBLE);
        else btnJobMenu.setVisibility(View.GONE);

        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_menu);
        btnJobMenu.setVisibility(View.GONE);

        tvJobMain_WorkerListMenu_StoreName_.setText(GlobalClass._oCallItemSelected.getDisplayStoreName().trim());
    }

    // ==================== onClick 핸들러 ====================
    public void onClickPopUpMenuOrderBack(View v) { onBackPressed(); }

    public void onClickShowWorkerList(View v)
    {
        // The disable covers only the synchronous part. The async refresh may still be running
        // after the button is enabled again.
        v.setEnabled(false);
        LinearLayout viewmap_bottom_workerlist = (LinearLayout) findViewById(R.id.viewmap_bottom_workerlist);
        viewmap_bottom_workerlist.setVisibility(View.VISIBLE);

        _RefreshWorkerListAndMapUiAsync("");

        v.setEnabled(true);
    }

    public void onClickCloseWorkerList(View v)
    {
        v.setEnabled(false);
        LinearLayout viewmap_bottom_workerlist = (LinearLayout) findViewById(R.id.viewmap_bottom_workerlist);
        viewmap_bottom_workerlist.setVisibility(View.GONE);

        // 캐시 초기화
        _sWorkerAjaxMapDrawingXml = "";

        v.setEnabled(true);
    }

    public void onClickShowCallList(View v)
    {
        v.setEnabled(false);

        LinearLayout llTopCallList = (LinearLayout) findViewById(R.id.viewmap_top_calllist);
        llTopCallList.setVisibility(View.VISIBLE);

        // 기사 정보 패널 숨김
        _llWorkerInfoPanel_.setVisibility(View.GONE);

        // 대기 콜 리스트 사용시만
        LinearLayout llWaitButtonLayout = (LinearLayout) findViewById(R.id.viewmap_top_waitbutton_layout);
        if (DataClass.bWaitCallRightOwnAgency)
        {
            llWaitButtonLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE keeps the layout space, so the surrounding views do not shift between the
            // two modes.
            llWaitButtonLayout.setVisibility(View.INVISIBLE);
        }

        _ShowTopOrderListViewSubUI();

        v.setEnabled(true);
    }


    private boolean _CopySetChkViewingArrayOrder()
    {
        LinkedHashMap<String, CallItemClass> hmCallWork;
        // The snapshot is taken under the map's lock. The LinkedHashMap copy keeps insertion
        // order, and that order becomes the list order.
        synchronized(DataClass.hmCallItemViewingOrder_) {
            hmCallWork = new LinkedHashMap<String, CallItemClass>(DataClass.hmCallItemViewingOrder_);
        }

        ArrayList<String> alCallItemViewingOrder = new ArrayList<>();
        for (String sKey : hmCallWork.keySet())
        {
            alCallItemViewingOrder.add(sKey);
        }

        synchronized (_alCallItemViewingOrderTempLock)
        {
            // ArrayList.equals is order-sensitive, so the same calls in a new order also count as
            // a change and replace the stored order.
            if (alCallItemViewingOrder.equals(_alCallItemViewingOrderTempLock) == false)
            {
                // 원소가 다를 경우에만 처리
                // 체크표시중인 콜들 중 현재 조회대상에 없는 콜은 모두 삭제한다.
                for (int i = _alOrderListChecked.size() - 1; i >= 0; i--)
                {
                    // The loop walks backwards so that remove(i) does not shift entries it has not
                    // visited yet.
                    if (alCallItemViewingOrder.contains(_alOrderListChecked.get(i)) == false)
                    {
                        _alOrderListChecked.remove(i);
                    }
                }
                _alCallItemViewingOrderTempLock.clear();
                _alCallItemViewingOrderTempLock.addAll(alCallItemViewingOrder);
                return true;
            }
        }

        return false;   // 동일항목
    }

    public void onChangedchkOrderListSelectAll(boolean isChecked)
    {
        if (isChecked == false)
        {
            synchronized (_alOrderListChecked)
            {
                _alOrderListChecked.clear();
            }
            return;
        }

        // 전체 선택: 현재 리스트의 모든 콜을 체크
        synchronized (_alCallItemViewingOrderListViewBuf)
        {
            // Locks are taken view buffer first, then checked list. _ShowListViewSubUI takes the
            // order lock, then the view buffer. Code that holds two of these must keep the same
            // order, or threads can deadlock.
            synchronized (_alOrderListChecked)
            {
                _alOrderListChecked.clear();
                _alOrderListChecked.addAll(_alCallItemViewingOrderListViewBuf);
            }
        }
        _adapterOrderList.notifyDataSetChanged();
    }

    public interface OnItemClickListener
    {
        void onButtonClick(int position);
    }

    private void _ShowListViewSubUI()
    {
        synchronized (_alCallItemViewingOrderTempLock)
        {
            synchronized (_alCallItemViewingOrderListViewBuf)
            {
                // The adapter holds this same list object, so it is refilled in place. Assigning a
                // new list here would leave the adapter showing the old rows.
                _alCallItemViewingOrderListViewBuf.clear();
                _alCallItemViewingOrderListViewBuf.addAll(_alCallItemViewingOrderTempLock);
            }
        }

        // The scroll position is read before the data changes and restored after, so a refresh
        // does not jump back to the top. With no visible rows, getChildAt(0) is null and the
        // offset is 0.
        int listIndex = lvOrderList.getFirstVisiblePosition();
        int top = (lvOrderList.getChildAt(0) == null) ? 0 : lvOrderList.getChildAt(0).getTop();
        if (lvOrderList.getAdapter() == null)
        {
            _adapterOrderList = new MyAdapterOrderList(ViewMapActivity.this, _alCallItemViewingOrderListViewBuf);
            lvOrderList.setAdapter(_adapterOrderList);
        }
        if (_adapterOrderList != null) try{ _adapterOrderList.notifyDataSetChanged(); }catch (Exception e){}
        try{  lvOrderList.setSelectionFromTop(listIndex, top); }catch (Exception e){}

        lvOrderList.setOnItemClickListener(null);
        lvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the view buffer, which must hold exactly the rows the adapter
                // shows.
                String item = _alCallItemViewingOrderListViewBuf.get(position);

                CallItemClass obtnWork = null;

                // Waits up to 15 seconds inside the click. A timeout or failure shows the network
                // error and drops the click, leaving the stored selection unchanged.
                try{ obtnWork = DataClass.GetCallItemFromCacheOrDbAsync(item).get(15, TimeUnit.SECONDS);} catch(Exception e){ GlobalClass.MessageBoxAutoCloseNetworkErr(); return; }
                if (obtnWork != null)
                {
                    obtnWork.getDestination();
                    _sWorkerListSelectedCallIdStore = item;
                    _sWorkerListSelectedDisplayStore = obtnWork.getRealStoreName();

                    _ShowWorkerListJobSelectMenu();
                }
            }
        });
    }

    private int _ShowBottomOrderListViewSubUI_IngFlag = 0;
    /**
     * Re-entry guard. The flag is 1 while a refresh runs and 0 afterwards, so a nested call
     * returns at once without refreshing.
     */
    private void _ShowTopOrderListViewSubUI()
    {
        // 중복 실행 방지
        if (_ShowBottomOrderListViewSubUI_IngFlag > 0) return;
        _ShowBottomOrderListViewSubUI_IngFlag = 1;

        // The order is recomputed and stale checks are pruned before the list is refilled from it.
        _CopySetChkViewingArrayOrder();

        _ShowListViewSubUI();

        _ShowBottomOrderListViewSubUI_IngFlag = 0;
    }

    private void _HideCallList()
    {
        LinearLayout llTopCallList = (LinearLayout) findViewById(R.id.viewmap_top_calllist);
        llTopCallList.setVisibility(View.GONE);
        // Hiding the list also drops every check, so reopening it starts with nothing selected.
        synchronized (_alOrderListChecked)
        {
            _alOrderListChecked.clear();
        }
    }

    public void onClickHideCallList(View v)
    {
        v.setEnabled(false);
        _HideCallList();
        v.setEnabled(true);
    }

    public void onClickOpenViewSetup(View v)
    {
        v.setEnabled(false);
        LinearLayout llTopLeftViewSetup = (LinearLayout) findViewById(R.id.viewmap_topleft_viewsetup);
        llTopLeftViewSetup.setVisibility(View.VISIBLE);
        v.setEnabled(true);
    }
    private void _CloseViewSetup()
    {
        // Posted to the UI thread so this can be called from any thread. A panel that is already
        // hidden is left as it is.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                LinearLayout llTopLeftViewSetup = (LinearLayout) findViewById(R.id.viewmap_topleft_viewsetup);
                if (llTopLeftViewSetup.getVisibility() == View.GONE) return;
                llTopLeftViewSetup.setVisibility(View.GONE);
            }
        });
    }

    public void onClickCloseViewSetup(View v)
    {
        v.setEnabled(false);
        _CloseViewSetup();
        v.setEnabled(true);
    }

    public void onChangedWorkerIconShowChange(boolean isChecked)
    {
        _bMapDrawUseWorkerIcon = isChecked;
        _SaveSettingsWorkerIcon(_bMapDrawUseWorkerIcon);
        _RefreshMapWithQueryStringPart(false);
    }

    public void onChangedchkIncludeOtherAgencyWorkersAgencyNameFlag(boolean isChecked)
    {
        _bMapDrawIncludeOtherAgencyName = isChecked;
        _SaveSettingsIncludeOtherAgencyWorkersAgencyNameFlag(_bMapDrawIncludeOtherAgencyName);
        _RefreshMapWithQueryStringPart(false);
    }
    public void onChangedchkIncludeOtherAgencyWorkersFlag_(boolean isChecked)
    {
        _bMapDrawIncludeSharingAgencyWorkers = isChecked;
        _SaveSettingsIncludeOtherAgencyWorkersFlag(_bMapDrawIncludeSharingAgencyWorkers);
        _RefreshMapWithQueryStringPart(false);
    }

    public void onClickBottomOrderWait(View v)
    {
        if (DataClass.bWaitCallRightOwnAgency)
        {
            // 대기 (또는 대기해제) 기능 (체크된 콜 목록)
            CompletableFuture cf = null;
            for (String sKey : _alOrderListChecked)
            {
                cf = _WaitCallToggleOneAsync(sKey);
            }
            // Only the last future is kept, so the refresh waits for the last toggle alone, not
            // for all of them. With no checked calls cf stays null, the call throws inside the
            // try, and no refresh happens.
            try { cf.thenAccept(r -> runOnUiThread(() -> _ShowTopOrderListViewSubUI())); } catch(Exception e){}
        }
        else
        {
            // 대기 미사용
            GlobalClass.MessageBoxAutoClose("대기 미사용");
        }
    }

    private CompletableFuture<Void> _WaitCallToggleOneAsync(String sKey)
    {
        return CompletableFuture.runAsync(()->{
            CallItemClass obtnWork;
            // This wait runs on the executor thread, not the UI thread.
            try{ obtnWork = DataClass.GetCallItemFromCacheOrDbAsync(sKey).get(15, TimeUnit.SECONDS); } catch(Exception e){ GlobalClass.MessageBoxAutoCloseNetworkErr(); return; }

            // 타사콜 대기 수정 방어
            if ((DataClass.bWaitCallRightOwnAgency && (obtnWork.getRegAgencyName().equals(GlobalClass.sAgencyName) || GlobalClass.bAdminJisaFlag_)) == false)
            {
                GlobalClass.MessageBoxAutoClose(obtnWork.getDisplayStoreName() + " 타사콜은 대기 수정이 되지 않았습니다");
                return;
            }

            final String sStoreName = obtnWork.getDisplayStoreName();
            GlobalClass.WaitCallJobStartAsync(this, obtnWork).thenAccept(r -> GlobalClass.MessageBoxAutoClose(sStoreName + " 대기 수정되었습니다"));
        }, new MyExecutor());
    }

    public void onClickBottomOrderAssign(View v)
    {
        v.setEnabled(false);
        _AssignCallsToWorker(_sTopSelectedWorkerName, _sTopSelectedWorkerAgencyName);
        v.setEnabled(true);
    }

    /**
     * Only validates and asks for confirmation; no call is assigned here. The answer arrives
     * through dialogClickListenerYesNo.
     */
    private void _AssignCallsToWorker(String sWorkerName, String sAgencyName)
    {
        // 기사 선택 여부 확인
        if (sWorkerName.equals(""))
        {
            GlobalClass.MessageBoxAutoClose("배정할 기사를 먼저 선택해 주십시오.");
            return;
        }

        // 콜 선택 여부 확인
        if (_alOrderListChecked.size() <= 0)
        {
            GlobalClass.MessageBoxAutoClose("배정할 콜을 체크로 선택해 주십시오.");
            return;
        }

        GlobalClass.MessageBoxAutoClose(sWorkerName+"@"+_sTopSelectedWorkerAgencyName+" 기사에게 배정 확인");

        ToolsClass.MessageBoxSelect12(this, dialogClickListenerYesNo, "배정 확인","[" + sWorkerName + "] 기사에게 " + _alOrderListChecked.size() + " 콜 배정하겠습니까?","배정","취소");
    }

    private CompletableFuture<Void> _SetJobOrderDoAsync(String sWorkerName, String sAgencyName)
    {
        return CompletableFuture.runAsync(()->{
        // Stored globally as "name@agency" before the loop and passed to every DoCallGetJobAsync
        // call.
        GlobalClass.sSelectedWorkerName = sWorkerName+"@"+sAgencyName;
        ArrayList<String> alTemp = new ArrayList<>();
        // Copied under the lock, so checks changing while the assignments run do not affect this
        // loop.
        synchronized (_alOrderListChecked)
        {
            alTemp.addAll(_alOrderListChecked);
        }
        // An empty snapshot only shows a message. There is no return, so both refreshes below
        // still run.
        if (alTemp.size() <= 0) {GlobalClass.MessageBoxAutoClose("배정할 콜이 선택되지 않았습니다. 다시 선택해 주십시오."); }
        for (String sOne : alTemp)
        {
            boolean bResult = false;
            // Each call is assigned in turn, waiting up to 40 seconds. A timeout or error is
            // reported and the loop moves on to the next call, so only some of the calls may end
            // up assigned.
            try{bResult = GlobalClass.DoCallGetJobAsync(sOne, GlobalClass.sSelectedWorkerName).get(40, TimeUnit.SECONDS); } catch(Exception e){ GlobalClass.MessageBoxAutoClose("완전히 배정을 마치지 못했습니다. 확인해주십시오. (네트워크 미응답)"); continue; }

            if(bResult==false)
            {
                GlobalClass.MessageBoxAutoClose("완전히 배정을 마치지 못했습니다. 확인해주십시오. (기배정되었거나 포인트부족입니다)");
            }
        }
        _RefreshScreenDataAllUI();
        _RefreshWorkerListAndMapUiAsync("");
        }, new MyExecutor());
    }

    public void onClickViewSetupClose(View v)
    {
        v.setEnabled(false);
        _CloseViewSetup();
        v.setEnabled(true);
    }

    public void onClickOrderOrderAssign(View v)
    {
        v.setEnabled(false);
        GlobalClass._WorkerSelectStart(true, this);
        v.setEnabled(true);
    }
    public void onClickOrderWaitCall(View v)
    {
        v.setEnabled(false);

        TextView tvStatus = (TextView)v;
        String sStatus = tvStatus.getText().toString();

        // 대기 또는 대기해제 기능
        final View iv_ = v;
        // The button stays disabled until the wait job completes. The label read above is reused
        // in the message, so the message names the action just applied.
        GlobalClass.WaitCallJobStartAsync(this, GlobalClass._oCallItemSelected).thenAccept(r -> {
            GlobalClass.MessageBoxAutoClose(sStatus + " 되었습니다");
            runOnUiThread(() -> {iv_.setEnabled(true);onBackPressed();});
        });
    }

    public void onClickOrderOrderChangeDestination(View v)
    {
        GlobalClass._ChangeDestinationJobStart(this, GlobalClass._oCallItemSelected);
    }

    public void onClickOrderCustMoneyChangeMoney(View v)
    {
        v.setEnabled(false);
        GlobalClass._CustMoneyChangeMoneyJobStart(this);
        v.setEnabled(true);
    }

    public void onClickPopUpOrderMapDest(View v)
    {
        GlobalClass._ShowMapDest(this,"viewmap");
    }

    public void onClickOrderSupportMoneyChangeMoney(View v)
    {
        GlobalClass._SupportMoneyChangeMoneyJobStart(this);
    }

    public void onClickOrderOrderChangeTime(View v)
    {
        GlobalClass._ChangeTimeJobStart(this);
    }

    public void onClickOrderOrderMsgWorker(View v)
    {
        GlobalClass._ShowAlertMsgWorkerJobAsync(this);
    }

    public void onClickOrderOrderMsgStore(View v)
    {
        GlobalClass._ShowAlertMsgStoreJob(this);
    }
    public void onClickOrderOrderComplete(View v)
    {
        // 완료 처리
        GlobalClass._CompleteJobStart(this);
    }

}
