/*
 * Screen for registering a delivery call: the user picks a starting store from a list, fills in
 * the destination and amounts, and a slash-delimited registration command goes to the call server
 * over TCP. The list shows either store entries (types 0 and 1, one per tab) or POS waiting orders
 * (type 2). The static _iListCustType picks which one, and ListCustTypeSet, the tab listener and
 * onResume all write it. _RefreshList hands off to a loader that fetches on a MyExecutor thread,
 * caches the full result, filters it by the search text and puts a new adapter in place on the UI
 * thread. Both loaders share the last-type and last-update fields that decide between refetching
 * and only refiltering. Registration runs in BtnRegCallRunnable off the UI thread and returns to
 * JobMainActivity once the server confirms.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class CallRegActivity extends Activity {

    private ListView myList;
    /**
     * Full store list from the last fetch, one trimmed entry per comma-separated item; it is also
     * the lock used when the background loader and the filter read or write it.
     */
    private ArrayList<String> listStoresOrgData = new ArrayList<String>();
    private MyAdapter _adapter = null;

    private PosWaitItemAdapter _poswaitadapter = null;

    /**
     * Static, so it outlives this activity instance; each new adapter resets it to -1 (no
     * highlight), and getView compares it with the row position to redraw the highlight on
     * recycled views.
     */
    private static int _iListSelectedPosition = -1;//현재선택 위치 index

    /**
     * Type and tick of the last fetch, shared by both loaders; a type different from
     * _iListCustType forces a refetch, and a tick of -1 after a failed fetch makes the next
     * unforced refresh fetch again.
     */
    private int _iListCustTypeLastChecked = -1;
    private long _lListLastUpdatedTick = -1;
    /**
     * 0 hides the tab strip and switches the title in _Init; only ListCustTypeSet changes it.
     */
    private static int _iTopTabShowFlag = 1;
    /**
     * Rows currently shown by MyAdapter; it is cleared and refilled on the UI thread after each
     * filter pass.
     */
    private ArrayList<String> listStoresView = new ArrayList<String>();//화면의 리스트

    /**
     * Filtered POS rows backing PosWaitItemAdapter; the row click listener indexes it by position.
     */
    ArrayList<PosWaitItem> _alPosWaitItemScreen = new ArrayList<PosWaitItem>();
    /**
     * Cached POS items from the last fetch; the loader replaces the reference with a newly parsed
     * list instead of editing this one.
     */
    ArrayList<PosWaitItem> _alPosWaitItemOriFullData = new ArrayList<PosWaitItem>();
    /**
     * Passed to the OK-only message box; its click handler does nothing.
     */
    DialogInterface.OnClickListener dialogClickListenerOk = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    /**
     * 0 and 1 are the two tabs and 2 is the POS wait list; static so ListCustTypeSet can pick the
     * list before this screen is created.
     */
    private static int _iListCustType = 0;


    private TabHost _tabHost = null;


    @Override
    public void onBackPressed() {
        // Back goes to the setup screen through ToolsClass.StartActivityAndFinish instead of the
        // default back handling.
        ToolsClass.StartActivityAndFinish(this, new Intent(this, SetupActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate; PosWaitItemAdapter.getView loads its drawables through this
        // static reference.
        GlobalClass.oThisCallRegActivity = this;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.callreg);

        myList = (ListView) findViewById(R.id.callreg_list_mainlist);

        // Tabs are built before the search field is wired; no list is loaded here, the first load
        // happens in onResume.
        _InitTab();
        _InitId();
    }

    /**
     * Handles a store row click: it fills the start-store field with the bare store name, saves it
     * globally with its position, and moves the highlight to the clicked row.
     */
    private void _CallItemClicked(AdapterView adapterView, int position, String sSelectedStoreName) {

        EditText etStartStore = (EditText) findViewById(R.id.callreg_startstore);

        // Entries look like name:info; the text before the first colon becomes the store name,
        // with '/' turned into '|' because the registration command uses '/' between fields.
        // Example: 'Alpha/B : 3' becomes 'Alpha|B'.
        int iDivPos = sSelectedStoreName.indexOf(":");
        if (0 <= iDivPos)
            sSelectedStoreName = sSelectedStoreName.substring(0, iDivPos).replace("/", "|").trim();

        etStartStore.setText(sSelectedStoreName);

        ToolsClass.MessageBoxAutoCloseShort(this, sSelectedStoreName);

        GlobalClass.sSelectedStoreName = sSelectedStoreName;//현재선택된 상점명을 저장
        // Kept so getView can redraw this row's highlight after scrolling recycles views.
        _iListSelectedPosition = position;

        //선택 위치 표시
        try {
            // getChildAt covers only rows on screen and returns null past them, so the exception
            // that follows is caught and the loop ends after the visible rows are reset.
            for (int i = 0; i < listStoresView.size(); i++) {
                adapterView.getChildAt(i).setBackgroundColor(ToolsClass.GetColor(adapterView.getContext(), R.color.brand_surface));
            }
        } catch (Exception ex) {
        }

        // Child views are indexed from the first visible row: position 12 with first visible
        // position 10 is child 2.
        int iChildPosition = position - adapterView.getFirstVisiblePosition();
        try {
            adapterView.getChildAt(iChildPosition).setBackgroundColor(ToolsClass.GetColor(adapterView.getContext(), R.color.brand_blue_light));
        } catch (Exception ex) {
        }
    }


    private void _RefreshList() {
        _RefreshList(false);
    }

    /**
     * Type 2 shows POS waiting orders; types 0 and 1 both use the store loader, which sends the
     * type to the server.
     */
    private void _RefreshList(boolean bForceRefresh) {
        if (_iListCustType != 2) {
            _RefreshList_Store(bForceRefresh);
        } else {
            _RefreshList_PosWait(bForceRefresh);
        }
    }

    private void _RefreshList_PosWait() {
        _RefreshList_PosWait(false);
    }

    /**
     * Reads the search text on the calling UI thread, then on a MyExecutor thread either fetches
     * the POS list or reuses the cache, filters it, and posts a new adapter back to the UI thread.
     */
    private void _RefreshList_PosWait(boolean bForceRefresh) {
        final String sSearchStore;
        // The search field is wired in _InitId; until then an empty search string is used.
        if (_etTopSearchListStore != null) {
            sSearchStore = _etTopSearchListStore.getText().toString().trim();
        } else {
            sSearchStore = "";
        }
        CompletableFuture.runAsync(() -> {
            long lTickCurrent = ToolsClass.GetDateLongNow();

            boolean bEmpty;
            synchronized (_alPosWaitItemOriFullData) {
                bEmpty = _alPosWaitItemOriFullData.isEmpty();
            }

            // Refetch when the list type changed, the cache is empty, or, for an unforced refresh
            // only, 60 * 1000 ticks have passed. A forced refresh from search only refilters.
            // Example: last fetch at 1000, now 31000, unforced, means no fetch; now 62000 means
            // fetch. A tick of -1 after a failure makes any unforced refresh fetch.
            if (_iListCustTypeLastChecked != _iListCustType
                    || bEmpty
                    || (bForceRefresh == false && lTickCurrent - _lListLastUpdatedTick >= 60 * 1000)) {
                // The bottom panel is hidden whenever the POS list type is active.
                runOnUiThread(() -> {
                    final int iVisibility = (_iListCustType == 2) ? View.GONE : View.VISIBLE;
                    final LinearLayout llBottomPanel = (LinearLayout) findViewById(R.id.callreg_panel_bottom);
                    if (llBottomPanel != null) llBottomPanel.setVisibility(iVisibility);

                });

                // Recorded before the fetch starts, so the interval counts from the request and
                // not from its reply.
                _iListCustTypeLastChecked = _iListCustType;
                _lListLastUpdatedTick = ToolsClass.GetDateLongNow();

                String sAllLine = "";
                try {
                    // Asks for up to 500 items and waits at most 120 seconds; any exception leaves
                    // the reply empty.
                    sAllLine = DataClass.PosWaitItemGetXmlAsync(GlobalClass.sAgencyName, 500)
                            .get(120, TimeUnit.SECONDS);
                } catch (Exception e) {
                }

                // An empty reply clears the tick so the next refresh retries.
                if (sAllLine.equals("")) {
                    _lListLastUpdatedTick = -1;
                }

                ArrayList<PosWaitItem> alPosWaitItemTmp = new ArrayList<PosWaitItem>();

                // Items arrive as consecutive tags item1, item2, ...; parsing stops at the first
                // tag whose value is empty.
                for (int i = 1; i < 100000; i++) {
                    String sItemXml = ToolsClass.XmlGetValue(sAllLine, "item" + String.valueOf(i));
                    if (sItemXml.equals(""))
                        break;

                    PosWaitItem posWaitItem = new PosWaitItem();
                    posWaitItem.sAddrCoordLat = ToolsClass.XmlGetValue(sItemXml, "destlat");
                    posWaitItem.sAddrCoordLng = ToolsClass.XmlGetValue(sItemXml, "destlng");
                    posWaitItem.sAddrDestination = ToolsClass.XmlGetValue(sItemXml, "addrdest");
                    posWaitItem.sAddrDong = ToolsClass.XmlGetValue(sItemXml, "addrdongname");
                    posWaitItem.sAddrMemo = ToolsClass.XmlGetValue(sItemXml, "addrmemo");
                    posWaitItem.sCallFee = ToolsClass.XmlGetValue(sItemXml, "callfee");
                    posWaitItem.sCustMoney = ToolsClass.XmlGetValue(sItemXml, "custmoney");
                    posWaitItem.sCustTel = ToolsClass.XmlGetValue(sItemXml, "custtel");
                    posWaitItem.sPosInDateTime = ToolsClass.XmlGetValue(sItemXml, "posindatetime");
                    posWaitItem.sPrePayFlag = ToolsClass.XmlGetValue(sItemXml, "prepay");
                    posWaitItem.sRecNo = ToolsClass.XmlGetValue(sItemXml, "recno");
                    // The agency name comes from global login state, not from the reply.
                    posWaitItem.sStoreAgencyName = GlobalClass.sAgencyName;
                    posWaitItem.sStoreName = ToolsClass.XmlGetValue(sItemXml, "storename");

                    alPosWaitItemTmp.add(posWaitItem);

                }

                // Publishes the parsed list by swapping the reference; an empty reply leaves an
                // empty cache, which makes the next refresh fetch again.
                synchronized (_alPosWaitItemOriFullData) {
                    _alPosWaitItemOriFullData = alPosWaitItemTmp;
                }


            }

            ArrayList<PosWaitItem> alPosWaitItemOriFullDataClone;
            // Copied under the lock so filtering works on a snapshot while another refresh may
            // replace the cache.
            synchronized (_alPosWaitItemOriFullData) {
                alPosWaitItemOriFullDataClone = new ArrayList<>(_alPosWaitItemOriFullData);
            }


            ArrayList<PosWaitItem> listFiltered = new ArrayList<>();

            for (int i = 0; i < alPosWaitItemOriFullDataClone.size(); i++) {
                // Each cached item is kept when its store name passes HangulMatchCheckChosung
                // against the search text.
                if (ToolsClass.HangulMatchCheckChosung(alPosWaitItemOriFullDataClone.get(i).sStoreName, sSearchStore)) {
                    listFiltered.add(alPosWaitItemOriFullDataClone.get(i));
                }
            }


            //리스트 설정
            runOnUiThread(() -> {
                // A fresh list each time, so the adapter never holds a list that a background
                // thread is still filling.
                _alPosWaitItemScreen = new ArrayList<PosWaitItem>();
                _alPosWaitItemScreen.addAll(listFiltered);

                //타이틀
                int iLimit = 500;
                // The title shows the row count, with '+' once it reaches the fetch limit of 500:
                // 500 rows give 'POS연동대기(500+)'.
                String sTitle = "POS연동대기(" + _alPosWaitItemScreen.size();
                if (iLimit <= _alPosWaitItemScreen.size()) {
                    sTitle += "+";
                }
                sTitle += ")";

                _TitleSet(sTitle);

                // A new adapter per refresh also resets the selected position to -1 in its
                // constructor.
                _poswaitadapter = new PosWaitItemAdapter(this, _alPosWaitItemScreen);
                myList.setAdapter(_poswaitadapter);
                _poswaitadapter.notifyDataSetChanged();

                AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView av, View v, int position, long id) {
                        // Row clicks pass the item at that position to _CallItemClickedPosWait.
                        _CallItemClickedPosWait(av, position, _alPosWaitItemScreen.get(position));
                    }
                };
                myList.setOnItemClickListener(listener);
            });
        }, new MyExecutor());
    }

    private void _RefreshList_Store() {
        _RefreshList_Store(false);
    }

    /**
     * Same flow as the POS loader, but for store entries: the data comes from a TCP request, and
     * an unforced refresh refetches after 5 * 1000 ticks.
     */
    private void _RefreshList_Store(boolean bForceRefresh) {
        final String sSearchStore;
        if (_etTopSearchListStore != null) {
            sSearchStore = _etTopSearchListStore.getText().toString().trim();
        } else {
            sSearchStore = "";
        }

        CompletableFuture.runAsync(() -> {
            long lTickCurrent = ToolsClass.GetDateLongNow();

            boolean bEmpty;
            synchronized (listStoresOrgData) {
                bEmpty = listStoresOrgData.isEmpty();
            }

            if (_iListCustTypeLastChecked != _iListCustType
                    || bEmpty
                    || (bForceRefresh == false && lTickCurrent - _lListLastUpdatedTick >= 5 * 1000)) {

                runOnUiThread(() -> {
                    final int iVisibility = (_iListCustType == 2) ? View.GONE : View.VISIBLE;
                    final LinearLayout llBottomPanel = (LinearLayout) findViewById(R.id.callreg_panel_bottom);
                    if (llBottomPanel != null) llBottomPanel.setVisibility(iVisibility);
                });

                _iListCustTypeLastChecked = _iListCustType;
                _lListLastUpdatedTick = ToolsClass.GetDateLongNow();

                // The request carries the agency name and the current list type, so tabs 0 and 1
                // fetch different store sets.
                String sEnterCode = "[AGC]GSLCHARGE/" + GlobalClass.sAgencyName + "/" + String.valueOf(_iListCustType);
                String sResponse = null;
                String sTemp = "";

                try {
                    // Waits up to 30 seconds; on any exception the user is told the network did
                    // not answer, the tick is cleared and the reply is treated as empty.
                    sResponse = GlobalClass.TcpSendRecvCallManAsync(sEnterCode, "FAIL").get(30, TimeUnit.SECONDS);
                } catch (Exception e) {
                    _lListLastUpdatedTick = -1;
                    GlobalClass.MessageBoxAutoClose("네트워크 미응답. 다시 시도해 주십시오");
                    sResponse = "";
                }

                // Only replies containing [OK] are used; the marker is removed and the rest is a
                // comma-separated list of entries. Any other reply leaves sTemp empty and clears
                // the tick so the next refresh retries.
                if (0 <= sResponse.indexOf("[OK]")) {
                    sTemp = sResponse.replace("[OK]", "");
                } else {
                    _lListLastUpdatedTick = -1;
                }

                String[] listA = sTemp.split(",");

                // The cache is cleared and refilled under its lock; a blank reply leaves it empty,
                // which forces a fetch on the next refresh.
                synchronized (listStoresOrgData) {
                    listStoresOrgData.clear();
                    if (sTemp.trim().equals("")) {
                        if (listA.length <= 0)
                            listStoresOrgData.add("해당하는 상점이 없습니다");
                    } else {
                        int j = 0;
                        for (j = 0; j < listA.length; j++) {
                            String Temp = listA[j];
                            Temp = Temp.trim();
                            listStoresOrgData.add(Temp);
                        }
                    }
                }
            }

            //필터
            ArrayList<String> listFiltered = new ArrayList<String>();

            List<String> listCopy;
            synchronized (listStoresOrgData) {
                listCopy = new ArrayList<>(listStoresOrgData);
            }

            // Only the store name before the last colon is matched, but the whole entry is kept
            // for display: 'Alpha : 3' is tested as 'Alpha'.
            for (String s : listCopy) {
                int iSplitIndex = s.lastIndexOf(":");
                String sStoreName = (iSplitIndex < 0) ? s : s.substring(0, iSplitIndex).trim();
                if (ToolsClass.HangulMatchCheckChosung(sStoreName, sSearchStore)) {
                    listFiltered.add(s);
                }
            }

            //리스트 설정
            final ArrayList<String> listFilteredFinal = listFiltered;
            // An empty result, from no data or from no match, is shown as a single placeholder
            // row.
            if (listFilteredFinal.size() <= 0) {
                listFilteredFinal.add("해당하는 상점이 없습니다");
            }

            runOnUiThread(() -> {
                listStoresView.clear();
                listStoresView.addAll(listFilteredFinal);

                // Built on listStoresView itself, which getView also reads by position.
                _adapter = new MyAdapter(this, listStoresView);
                myList.setAdapter(_adapter);
                _adapter.notifyDataSetChanged();

                AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                    /*선택된 항목 표시*/
                    public void onItemClick(AdapterView av, View v, int position, long id) {
                        _CallItemClicked(av, position, listStoresView.get(position));
                    }
                };
                myList.setOnItemClickListener(listener);
            });
        }, new MyExecutor());
    }

    /**
     * Validates the form and sends one call registration; the flags select plain, card or prepay
     * payment. Each early return shows a message and sends nothing, and the send's reply is
     * handled in a later callback.
     */
    private class BtnRegCallRunnable implements Runnable {
        boolean _bCard, _bPrepay;

        BtnRegCallRunnable(boolean bCard, boolean bPrepay) {
            _bCard = bCard;
            _bPrepay = bPrepay;
        }

        @Override
        public void run() {
            try {
                // Connectivity is checked first; if it fails, nothing is read from the form or
                // sent.
                if (GlobalClass.GetCheckVibrateNetworkStatus(CallRegActivity.this) == false) {
                    GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
                    return;
                }

                String sGoalAddress = "", sCreditType = "";

                int iPrePayFlag = (_bPrepay) ? 1 : 0;
                final int iPayFlag = (_bCard) ? 1 : 0;

                EditText etGoalAddress = (EditText) findViewById(R.id.callreg_destination);
                // '/' is replaced with '|' in each user field placed in the command, because '/'
                // separates its fields.
                sGoalAddress = etGoalAddress.getText().toString().replace("/", "|").trim();

                if (sGoalAddress.equals("")) {
                    ToolsClass.MessageBoxOk(CallRegActivity.this, dialogClickListenerOk,
                            "목적지 입력 요청", "목적지를 입력 해 주십시오", "확인");
                    return;
                }

                // The start-store field wins when it is not empty; otherwise the name saved by the
                // last list click is used. Either way any ':info' tail is cut off.
                String sSendStore = GlobalClass.sSelectedStoreName;
                EditText etStartStore = (EditText) findViewById(R.id.callreg_startstore);
                String sTemp = etStartStore.getText().toString();
                if (sTemp.equals("") == false)
                    sSendStore = sTemp;

                int iDivPos = sSendStore.indexOf(":");
                if (0 <= iDivPos)
                    sSendStore = sSendStore.substring(0, iDivPos).replace("/", "|").trim();

                String sCallMoneyRaw = "";
                EditText etCallMoney = (EditText) findViewById(R.id.callreg_callmoney);
                sCallMoneyRaw = etCallMoney.getText().toString().replace("/", "|").trim();

                final String sCallMoney = sCallMoneyRaw;
                // Rejects an amount that is empty or only zeros: '000' becomes '' and is rejected,
                // while '1000' leaves '1' and passes.
                if (sCallMoney.replace("0", "").trim().equals("")) {
                    GlobalClass.MessageBoxAutoClose("금액이 입력되지 않았습니다");
                    return;
                }

                // Local copy, so the type sent can change without touching the shared static.
                int iListCustType = _iListCustType;
                //수기콜리스트에 등록되지 않은 상점임에도 불구하고, 수기단가 검사 치기
                if (_iListCustType != 1) {
                    // For types other than 1, a store with no store record is sent as type 1 with
                    // the credit type filled in.
                    String sStoreRec = DataClass.GetStoreRec(GlobalClass.sAgencyName, sSendStore);
                    if (sStoreRec.equals("")) {
                        iListCustType = 1;
                        sCreditType = "후불"; //수기콜로 바꿈.
                    }

                    // A non-empty result is an error message to show, and registration stops
                    // there.
                    String sCheckCallFeeResult = GlobalClass.CheckStoreCallFeeOk(GlobalClass.sAgencyName, sSendStore, sCallMoney);
                    if (sCheckCallFeeResult.equals("") == false) {
                        GlobalClass.MessageBoxAutoClose(sCheckCallFeeResult);
                        return;
                    }
                }
                //가격비교 끝.

                String sOrderMoney = "";
                EditText etOrderMoney = (EditText) findViewById(R.id.callreg_ordermoney);
                sOrderMoney = etOrderMoney.getText().toString().replace("/", "|").trim();

                // The destination is cut to 60 characters before the delay suffix is appended, so
                // the suffix itself is never cut.
                if (60 < sGoalAddress.length())
                    sGoalAddress = sGoalAddress.substring(0, 60);


                if (60 < sGoalAddress.length())
                    sGoalAddress = sGoalAddress.substring(0, 60);


                try {
                    // A positive delay sum for the store is appended as '||N분': 15 turns 'dest'
                    // into 'dest||15분'. A failed lookup, or one slower than 30 seconds, is ignored
                    // and the call goes out without it.
                    int iDelaySum = GlobalClass.GetAgencyStoreDelaySumAsync(GlobalClass.sAgencyName.trim(), sSendStore).get(30, TimeUnit.SECONDS);
                    if (0 < iDelaySum) {
                        sGoalAddress = sGoalAddress + "||" + String.valueOf(iDelaySum) + "분";
                    }
                } catch (Exception e) {
                }

                // The pay field is '0' for normal and '1' for card; when prepay is set, the prepay
                // label replaces it and overrides the card flag.
                String sPayFlag = String.valueOf(iPayFlag);
                if (iPrePayFlag > 0)
                    sPayFlag = "선결제";

                // Fields in order: store, destination, amount, agency, credit type, pay flag,
                // order money, list type, then a fixed tail. Store, destination, amount, agency
                // and credit type pass through GlobalClass.TcpStr; the other fields do not.
                String sEnterCode = "[REGORDER]";
                sEnterCode += GlobalClass.TcpStr(sSendStore.trim()) + "/";     //상점명
                sEnterCode += GlobalClass.TcpStr(sGoalAddress) + "/";           //목적지

                sEnterCode += GlobalClass.TcpStr(sCallMoney.trim()) + "/";     //금액
                sEnterCode += GlobalClass.TcpStr(GlobalClass.sAgencyName.trim()) + "/";   //대리점명
                sEnterCode += GlobalClass.TcpStr(sCreditType.trim()) + "/";
                sEnterCode += sPayFlag + "/";

                sEnterCode += sOrderMoney + "/";
                sEnterCode += String.valueOf(iListCustType);

                sEnterCode += "//" + "/SMART대리점";

                // The reply is handled in a callback that may run off the UI thread, which is why
                // the screen change below goes through runOnUiThread.
                GlobalClass.TcpSendRecvCallManAsync(sEnterCode, "ERR").thenAccept((String sTcpReturned) -> {
                    // An empty reply, or the fallback 'ERR' passed as the second argument, counts
                    // as not processed, and the user is told to check the status board.
                    if ((sTcpReturned.equals("") == true)
                            || sTcpReturned.equals("ERR") == true) {
                        GlobalClass.MessageBoxAutoClose("콜 접수가 제대로 처리되지 않았습니다. 상황판에서 확인 해 주십시오.");
                        return;
                    }

                    // Any reply without [OK] is a rejection; its text, without the [FAIL] marker,
                    // is shown as the reason.
                    if (sTcpReturned.indexOf("[OK]") < 0) {
                        GlobalClass.MessageBoxAutoClose("콜을 접수하지 못했습니다.\n사유 [" + sTcpReturned.replace("[FAIL]", "").trim() + "]");
                        return;
                    }

                    ToolsClass.MessageBoxAutoCloseShort(CallRegActivity.this, "콜등록 되었습니다.");

                    // Returns to JobMainActivity only after a confirmed [OK].
                    runOnUiThread(() -> {

                        //상황판으로 복귀
                        ToolsClass.StartActivityReorderNoAnimationAndFinish(CallRegActivity.this, new Intent(CallRegActivity.this, JobMainActivity.class));
                    });
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each registration button runs its own BtnRegCallRunnable on a new MyExecutor, keeping the
     * network waits off the UI thread.
     */
    public void onClickRegNormal(View v) {
        final Runnable rCallReg = new BtnRegCallRunnable(false, false);
        new MyExecutor().execute(rCallReg);
    }

    public void onClickRegCard(View v) {
        final Runnable rCallReg = new BtnRegCallRunnable(true, false);
        new MyExecutor().execute(rCallReg);
    }

    public void onClickRegPrepay(View v) {
        final Runnable rCallReg = new BtnRegCallRunnable(false, true);
        new MyExecutor().execute(rCallReg);
    }


    /**
     * Row views for MyAdapter, stored in the row's tag so findViewById runs only when a row is
     * inflated.
     */
    private static class ViewHolder {

        public LinearLayout llBack;
        public TextView tvStoreName, tvConnectButton;

    }

    /**
     * Store-list adapter; getView reads rows from listStoresView, and the constructor resets the
     * selected position.
     */
    private class MyAdapter extends ArrayAdapter<String> {//통상콜

        public MyAdapter(Context context, List<String> objects) {
            super(context, R.layout.callreg_line, objects);

            _iListSelectedPosition = -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.callreg_line, null);

                holder = new ViewHolder();
                holder.llBack = (LinearLayout) convertView.findViewById(R.id.callreg_line_background);
                holder.tvStoreName = (TextView) convertView.findViewById(R.id.callreg_line_storename);
                holder.tvConnectButton = (TextView) convertView.findViewById(R.id.callreg_line_connectapp);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // An out-of-range position shows an empty name instead of failing.
                holder.tvStoreName.setText(listStoresView.get(position));
            } catch (Exception e) {
                holder.tvStoreName.setText("");
            }

            String sStoreAndCallInfo = holder.tvStoreName.getText().toString().trim();


            // The connect button's tag is the name before the last colon; a colon at index 0 is
            // kept, since only a positive index cuts.
            int iIndex = sStoreAndCallInfo.lastIndexOf(":");
            if (0 < iIndex) {
                sStoreAndCallInfo = sStoreAndCallInfo.substring(0, iIndex).trim();
            }

            // The listener reads the tag at click time, so a recycled row sends the store it
            // currently shows.
            holder.tvConnectButton.setTag(sStoreAndCallInfo);

            holder.tvConnectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //상점앱 호출
                    String sStoreName = v.getTag().toString().trim();
                    // The store app gets a tagged string holding the server IP, store name, agency
                    // name and a fixed mode.
                    String sTemp = "<sip>" + GlobalClass.GetCallServerIp() + "</sip>";
                    sTemp += "<sname>" + sStoreName.trim() + "</sname>";
                    sTemp += "<aname>" + GlobalClass.sAgencyName.trim() + "</aname>";
                    sTemp += "<mode>callreg</mode>";

                    // The toast appears only when StartStoreApp reports success.
                    if (GlobalClass.StartStoreApp(getApplicationContext(), sTemp)) {
                        Toast.makeText(getApplicationContext(), "[" + sStoreName + "] 상점앱을 바로 호출합니다", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Type 1 rows have no connect button.
            if (_iListCustType == 1) {
                holder.tvConnectButton.setVisibility(View.GONE);
            } else {
                holder.tvConnectButton.setVisibility(View.VISIBLE);
            }

            // The highlight is reapplied from the saved position on every bind, because recycled
            // views keep the previous row's color.
            if (position == _iListSelectedPosition) {
                holder.llBack.setBackgroundColor(ToolsClass.GetColor(holder.llBack.getContext(), R.color.brand_blue_light));
            } else {
                holder.llBack.setBackgroundColor(ToolsClass.GetColor(holder.llBack.getContext(), R.color.brand_surface));
            }

            return convertView;
        }
    }

    private TabHost _GetTabHost() {
        return _tabHost;
    }

    /**
     * Sets the list type before the screen is shown: values outside 0..2 fall back to 0, so 5
     * becomes 0; type 2 also sets the flag that hides the tabs.
     */
    public static void ListCustTypeSet(int _iType) {
        if (_iType < 0 || 2 < _iType)
            _iType = 0;

        _iListCustType = _iType;

        if (_iListCustType == 2) {
            _iTopTabShowFlag = 0;
        } else {
            _iTopTabShowFlag = 1;
        }
    }

    /**
     * Builds two tabs that share one content view; switching tabs only changes the list type and
     * refreshes the list.
     */
    private void _InitTab() {
        _tabHost = findViewById(R.id.callreg_tabHost);
        TabHost tabHost = _tabHost;
        tabHost.setup();

        TabHost.TabSpec tabSpecNormal = tabHost.newTabSpec("배달");
        tabSpecNormal.setContent(R.id.callreg_tabwait);
        tabSpecNormal.setIndicator("배달");
        tabHost.addTab(tabSpecNormal);

        TabHost.TabSpec tabSpecWeb = tabHost.newTabSpec("심부름");
        tabSpecWeb.setContent(R.id.callreg_tabwait);
        tabSpecWeb.setIndicator("심부름");
        tabHost.addTab(tabSpecWeb);

        tabHost.setCurrentTab(0);

        TabWidget tw = tabHost.getTabWidget();
        View v = tw.getChildAt(0);
        // Tab heights are cut to two thirds with integer math: 90 becomes 60 and 100 becomes 66.
        v.getLayoutParams().height = ((v.getLayoutParams().height * 2) / 3);

        View v2 = tw.getChildAt(1);
        v2.getLayoutParams().height = ((v2.getLayoutParams().height * 2) / 3);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String arg0) {
                TabHost tabHost = _GetTabHost();
                // The tab index is used directly as the list type.
                int iTabNo = tabHost.getCurrentTab();

                switch (iTabNo) {
                    case 0://normal
                        _iListCustType = 0;
                        _RefreshList();
                        break;

                    case 1: //ptp
                        _iListCustType = 1;
                        _RefreshList();
                        break;

                    case 2: //pos
                        _iListCustType = 2;
                        _RefreshList();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only types 0 and 1 have a tab; for type 2 the tab is left as is and _Init hides the
        // strip.
        if (_iListCustType < 2) {
            _tabHost.setCurrentTab(_iListCustType);
        }

        // The refresh runs on every resume; the type and tick fields decide whether it refetches
        // or only refilters.
        _RefreshList();
        _Init();
    }

    // Set Title For CallReg Screen
    private void _TitleSet(String sTitle) {
        ToolsClass.TextViewSet(this, R.id.workername, sTitle);
    }

    /**
     * Picks tab visibility and title from _iTopTabShowFlag, then focuses the destination field
     * while keeping the soft keyboard hidden.
     */
    private void _Init() { //콜 접수 진입시 하면 되는곳

        int iTabShowState = android.view.View.VISIBLE;
        String sUpperTitle = " 콜등록";
        if (_iTopTabShowFlag == 0) {
            iTabShowState = android.view.View.GONE;
            sUpperTitle = " POS연동대기";
        }

        _tabHost.setVisibility(iTabShowState);

        _TitleSet(sUpperTitle);

        EditText etGoalAddress = (EditText) findViewById(R.id.callreg_destination);
        etGoalAddress.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//키보드 숨김, 화면 리사이즈
    }

    /**
     * Wires the search field once; the null check keeps a second watcher from being added.
     */
    private void _InitId() {
        if (_etTopSearchListStore == null) {
            _etTopSearchListStore = findViewById(R.id.callreg_topsearchlist_searchstore_edit);
            _etTopSearchListStore.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // 입력할 때마다 이전 예약 지우고 새로 예약
                    _searchHandler.removeCallbacks(_searchRunnable);
                    // Debounce: each keystroke cancels the pending search and schedules it again,
                    // so three letters typed within 300 ms lead to a single refresh 300 ms after
                    // the last one.
                    _searchHandler.postDelayed(_searchRunnable, 300); // 300ms 지연
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * Posts the debounced search to the main thread, where the search text is read.
     */
    private final android.os.Handler _searchHandler = new Handler(Looper.getMainLooper());
    private final Runnable _searchRunnable = new Runnable() {
        @Override
        public void run() {
            _StoreSearchDo();
        }
    };

    private ListenerEditText _etTopSearchListStore = null;

    /**
     * Cancels any pending debounced run, so a button press is not followed by a second refresh,
     * then refreshes with force, which skips the time-based refetch and refilters the cache.
     */
    private void _StoreSearchDo() { //검색어로 목록 갱신
        if (_etTopSearchListStore == null) return;
        _searchHandler.removeCallbacks(_searchRunnable);
        _RefreshList(true);
    }

    public void onClickStoreSearchClear(View v) {
        if (_etTopSearchListStore == null) return;
        // Clearing the text fires the watcher, which schedules the debounced refresh.
        _etTopSearchListStore.setText("");
    }

    public void onClickStoreSearch(View v) {
        // The refresh runs on a background executor, so the button stays disabled only while the
        // refresh is started.
        v.setEnabled(false);
        _StoreSearchDo();
        v.setEnabled(true);
    }

    private void _CallItemClickedPosWait(AdapterView adapterView, int position, PosWaitItem posWaitItem) {
    }

    /**
     * Adapter for POS waiting orders, drawn with the job-main row layout; it keeps its own
     * reference to the screen list, and the constructor resets the selected position.
     */
    public class PosWaitItemAdapter extends ArrayAdapter<PosWaitItem> {//POS콜대기

        private ArrayList<PosWaitItem> _alPosWaitItem = null;

        private int isEnabled_DBReadErrorCheck = 0;

        public PosWaitItemAdapter(Context context, ArrayList<PosWaitItem> alPosWaitItem) {
            super(context, R.layout.callreg_line, alPosWaitItem);

            _iListSelectedPosition = -1;

            _alPosWaitItem = alPosWaitItem;
        }

        @Override
        public int getCount() {
            return _alPosWaitItem.size();
        }

        @Override
        public PosWaitItem getItem(int position) {
            // An out-of-range position returns a blank item instead of throwing.
            PosWaitItem posWaitItem;
            try {
                posWaitItem = _alPosWaitItem.get(position);
            } catch (Exception e) {
                posWaitItem = new PosWaitItem();
            }
            return posWaitItem;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public boolean isEnabled(int position) {

            PosWaitItem dataPosWaitItem = null;
            try {
                dataPosWaitItem = _alPosWaitItem.get(position);

                if (0 < isEnabled_DBReadErrorCheck)
                    --isEnabled_DBReadErrorCheck;
            } catch (Exception e) {
                dataPosWaitItem = null;
            }

            // A row is clickable only if its position holds an item.
            boolean bEnabled = ((dataPosWaitItem == null) == false);
            return bEnabled;
        }

        /**
         * Rescales each text size from the ratio it was last set for to the current global ratio,
         * clamped to 20..250. Example: 30 px at old ratio 100 and new ratio 150 becomes 45 px, and
         * a new ratio of 10 counts as 20. It is skipped when the ratio is unchanged, and the
         * holder stores the new ratio so a recycled row is not scaled twice.
         */
        private void _ListFontSizeSet(PosWaitItemViewHolder viewHolder) {
            if (GlobalClass.iListFontSizeRatio == viewHolder.iFontSizeRatio)
                return;

            int iRatioNew = GlobalClass.iListFontSizeRatio;
            int iFontSizeMin = 20;
            if (iRatioNew < iFontSizeMin) iRatioNew = iFontSizeMin;

            int iFontSizeMax = 250;
            if (iFontSizeMax < iRatioNew) iRatioNew = iFontSizeMax;


            int iRatioOld = viewHolder.iFontSizeRatio;
            if (iRatioOld <= 0) iRatioOld = 100;

            int iTextSize = 0;
            iTextSize = (int) viewHolder.tvTimeElapsed.getTextSize();
            viewHolder.tvTimeElapsed.setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize * iRatioNew / iRatioOld);

            iTextSize = (int) viewHolder.tvStoreName.getTextSize();
            viewHolder.tvStoreName.setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize * iRatioNew / iRatioOld);

            iTextSize = (int) viewHolder.tvDestinationName.getTextSize();
            viewHolder.tvDestinationName.setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize * iRatioNew / iRatioOld);

            iTextSize = (int) viewHolder.tvAutoCharge.getTextSize();
            viewHolder.tvAutoCharge.setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize * iRatioNew / iRatioOld);

            iTextSize = (int) viewHolder.tvWorkerName.getTextSize();
            viewHolder.tvWorkerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize * iRatioNew / iRatioOld);

            iTextSize = (int) viewHolder.tvCallFee.getTextSize();
            viewHolder.tvCallFee.setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize * iRatioNew / iRatioOld);

            iTextSize = (int) viewHolder.tvTimeEstimated.getTextSize();
            viewHolder.tvTimeEstimated.setTextSize(TypedValue.COMPLEX_UNIT_PX, iTextSize * iRatioNew / iRatioOld);


            viewHolder.iFontSizeRatio = iRatioNew;
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PosWaitItemViewHolder viewHolder = null;

            // Characters 11 to 15 of the current date-time string are compared as text with the
            // day bounds: inside them the row is white, outside black. With bounds '07:00' and
            // '19:00', '09:30' is day and '22:10' is night.
            String sTimeNow = ToolsClass.GetDateTimeStringNow().substring(11, 16);
            int iBackColor;
            if (sTimeNow.compareTo(GlobalClass.sDAYTIMESTART) >= 0 && sTimeNow.compareTo(GlobalClass.sDAYTIMEEND) <= 0) {
                iBackColor = Color.WHITE;//주간은 화이트
            } else {
                iBackColor = Color.BLACK;
            }

            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.jobmain_line, null);

                viewHolder = new PosWaitItemViewHolder();
                viewHolder.llBack = (LinearLayout) convertView.findViewById(R.id.jobmain_line_background);
                viewHolder.tvTimeElapsed = (TextView) convertView.findViewById(R.id.jobmain_line_timeelapsed);
                viewHolder.tvStoreName = (TextView) convertView.findViewById(R.id.jobmain_line_storename);

                viewHolder.tvDestinationName = (TextView) convertView.findViewById(R.id.jobmain_line_destname);
                if (GlobalClass.iAddrLineShowLimit != 0) {
                    viewHolder.tvDestinationName.setMaxLines(GlobalClass.iAddrLineShowLimit);
                }

                viewHolder.tvAutoCharge = (TextView) convertView.findViewById(R.id.jobmain_line_autocharge);
                viewHolder.tvWorkerName = (TextView) convertView.findViewById(R.id.jobmain_line_workername);
                viewHolder.tvCallFee = (TextView) convertView.findViewById(R.id.jobmain_line_callfee);

                viewHolder.tvTimeEstimated = (TextView) convertView.findViewById(R.id.jobmain_line_timeestimated);
                // New holders start at ratio 100, the base the layout sizes are scaled from.
                viewHolder.iFontSizeRatio = 100;

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PosWaitItemViewHolder) convertView.getTag();
            }

            _ListFontSizeSet(viewHolder);

            PosWaitItem dataPosWaitItem = _alPosWaitItem.get(position);
            if (dataPosWaitItem == null)
                dataPosWaitItem = new PosWaitItem();

            if (iBackColor == Color.WHITE) {
                viewHolder.llBack.setBackgroundDrawable(GlobalClass.oThisCallRegActivity.getResources().getDrawable(R.drawable.xmlcolor_white));
            } else if (iBackColor == Color.BLACK) {
                viewHolder.llBack.setBackgroundDrawable(GlobalClass.oThisCallRegActivity.getResources().getDrawable(R.drawable.xmlcolor_black));
            } else {
                viewHolder.llBack.setBackgroundColor(iBackColor);
            }

            viewHolder.tvTimeElapsed.setBackgroundDrawable(GlobalClass.oThisCallRegActivity.getResources().getDrawable(R.drawable.xmlcolor_black));
            viewHolder.tvTimeElapsed.setTextColor(Color.WHITE);

            // XOR with 0xFFFFFF flips the color bits and keeps alpha: white 0xFFFFFFFF gives black
            // 0xFF000000, and black gives white.
            viewHolder.tvDestinationName.setTextColor(16777215 ^ iBackColor);
            if (iBackColor == Color.WHITE) {
                viewHolder.tvDestinationName.setBackgroundDrawable(GlobalClass.oThisCallRegActivity.getResources().getDrawable(R.drawable.xmlcolor_white));
            } else if (iBackColor == Color.BLACK) {
                viewHolder.tvDestinationName.setBackgroundDrawable(GlobalClass.oThisCallRegActivity.getResources().getDrawable(R.drawable.xmlcolor_black));
            } else {
                viewHolder.tvDestinationName.setBackgroundColor(iBackColor);
            }

            if (iBackColor == Color.WHITE) {
                // Store names are red on white rows and yellow (0xFFFFFF00) otherwise.
                viewHolder.tvStoreName.setTextColor(Color.RED);
            } else if (iBackColor == Color.BLACK) {
                viewHolder.tvStoreName.setTextColor(0xFFFFFF00);
            } else {
                viewHolder.tvStoreName.setTextColor(0xFFFFFF00);
            }
            if (iBackColor == Color.WHITE) {
                viewHolder.tvStoreName.setBackgroundDrawable(GlobalClass.oThisCallRegActivity.getResources().getDrawable(R.drawable.xmlcolor_white));
            } else if (iBackColor == Color.BLACK) {
                viewHolder.tvStoreName.setBackgroundDrawable(GlobalClass.oThisCallRegActivity.getResources().getDrawable(R.drawable.xmlcolor_black));
            } else {
                viewHolder.tvStoreName.setBackgroundColor(iBackColor);
            }

            viewHolder.tvWorkerName.setTextColor(16777215 ^ iBackColor);
            if (iBackColor == Color.WHITE) {
                viewHolder.tvWorkerName.setBackgroundDrawable(GlobalClass.oThisCallRegActivity.getResources().getDrawable(R.drawable.xmlcolor_white));
            } else if (iBackColor == Color.BLACK) {
                viewHolder.tvWorkerName.setBackgroundDrawable(GlobalClass.oThisCallRegActivity.getResources().getDrawable(R.drawable.xmlcolor_black));
            } else {
                viewHolder.tvWorkerName.setBackgroundColor(iBackColor);
            }

            viewHolder.tvCallFee.setTextColor(16777215 ^ iBackColor);
            if (iBackColor == Color.WHITE) {
                viewHolder.tvCallFee.setBackgroundDrawable(GlobalClass.oThisCallRegActivity.getResources().getDrawable(R.drawable.xmlcolor_white));
            } else if (iBackColor == Color.BLACK) {
                viewHolder.tvCallFee.setBackgroundDrawable(GlobalClass.oThisCallRegActivity.getResources().getDrawable(R.drawable.xmlcolor_black));
            } else {
                viewHolder.tvCallFee.setBackgroundColor(iBackColor);
            }

            // The worker column shows a fixed label on every POS row.
            viewHolder.tvWorkerName.setText("POS연동");

            if (viewHolder.tvCallFee != null) {
                String sCallFee = "<b>" + ToolsClass.NumString2CommaString(dataPosWaitItem.sCallFee) + "</b>";
                viewHolder.tvCallFee.setText(Html.fromHtml(sCallFee));
            }

            // The destination text is the dong and destination, with the memo on a second line.
            String sAddrDest = dataPosWaitItem.sAddrDong + " " + dataPosWaitItem.sAddrDestination + "\n" + dataPosWaitItem.sAddrMemo;

            int iDivPos = sAddrDest.lastIndexOf("/");


            if (viewHolder.tvTimeElapsed != null) {
                String sElapsed = "";

                if (GlobalClass.bUseMinusTimeCounter_) {

                    viewHolder.tvTimeEstimated.setVisibility(View.GONE);
                    // Minus-counter mode hides the estimate and sets a fixed text size, overriding
                    // the scaled one.
                    float fSize = 42.5f;
                    viewHolder.tvTimeElapsed.setTextSize(fSize);

                    sElapsed = GlobalClass.MakeElapsedStringMinusCounter(dataPosWaitItem.sPosInDateTime, "", 0);
                    // Short counters are padded to keep the width: '5' becomes '  5 ' and '12'
                    // becomes ' 12 '.
                    if (sElapsed.length() <= 1)
                        sElapsed = "  " + sElapsed + " ";
                    else if (sElapsed.length() == 2)
                        sElapsed = " " + sElapsed + " ";

                    // A counter containing 'H' gets a red background; all others get grey.
                    if (0 <= sElapsed.indexOf("H")) {
                        viewHolder.tvTimeElapsed.setBackgroundColor(Color.RED);
                        viewHolder.tvTimeElapsed.setTextColor(Color.WHITE);
                    } else {
                        viewHolder.tvTimeElapsed.setBackgroundColor(0xFF777175);
                        viewHolder.tvTimeElapsed.setTextColor(Color.WHITE);
                    }

                } else {
                    viewHolder.tvTimeEstimated.setVisibility(View.VISIBLE);
                    sElapsed = GlobalClass.MakeElapsedString(dataPosWaitItem.sPosInDateTime);
                    viewHolder.tvTimeElapsed.setBackgroundColor(0xFF777175);
                }
                viewHolder.tvTimeElapsed.setText(sElapsed);
            }

            if (viewHolder.tvStoreName != null) {
                String sStoreName = "<b>" + dataPosWaitItem.sStoreName + "</b>";
                viewHolder.tvStoreName.setText(Html.fromHtml(sStoreName));
            }

            if (viewHolder.tvDestinationName != null) {


                // Every POS row shows the same fixed estimate label.
                viewHolder.tvTimeEstimated.setText("즉시");
                viewHolder.tvTimeEstimated.setPadding(0, 3, 0, 3);

                sAddrDest = sAddrDest.replace("(G)", "");
                // For prepaid items ('1'), both prepay markers are removed from the text and an
                // image-tag prefix is put in front before ToolsClass.fromHtml.
                if (dataPosWaitItem.sPrePayFlag.equals("1")) {
                    sAddrDest = sAddrDest.replace("(선결제)", "");
                    String sDestHtml = "[img src=prepay/] ";
                    String sMidTag = sAddrDest.replace("[선결제]", "");

                    sDestHtml += sMidTag;

                    viewHolder.tvDestinationName.setText(ToolsClass.fromHtml(sDestHtml));
                } else {
                    viewHolder.tvDestinationName.setText(ToolsClass.fromHtml(sAddrDest));
                }

            }

            return convertView;
        }
    }

    /**
     * iFontSizeRatio records the ratio the holder's text sizes currently reflect, which
     * _ListFontSizeSet uses as the old ratio.
     */
    private class PosWaitItemViewHolder {
        public int iFontSizeRatio;
        public LinearLayout llBack;
        public TextView tvTimeElapsed, tvStoreName, tvDestinationName, tvAutoCharge, tvWorkerName, tvCallFee, tvTimeEstimated;

    }

    /**
     * One POS waiting order: every field holds raw tag text from the XML reply, except the agency
     * name, which comes from login state.
     */
    private class PosWaitItem {
        public String sAddrCoordLat;
        public String sAddrCoordLng;
        public String sAddrDestination;
        public String sAddrDong;
        public String sAddrMemo;
        public String sCallFee;
        public String sCustMoney;
        public String sCustTel;
        public String sPosInDateTime;
        public String sPrePayFlag;
        public String sRecNo;
        public String sStoreAgencyName;
        public String sStoreName;
    }
}
