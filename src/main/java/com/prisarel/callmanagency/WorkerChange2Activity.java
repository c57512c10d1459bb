/*
 * Lets the user move the currently selected call to another worker, or cancel its assignment or
 * the call itself. On resume, a background future loads the worker list from the server into
 * listWorkersDataBuf and shows it in the left list through MyAdapter; typing in the search box
 * refreshes that list one second after the last keystroke, filtered by plain or initial-consonant
 * match. Clicking a worker loads that worker's in-progress and completed calls into the two
 * right-hand lists, and clicking the same worker again opens a reassign or assign-cancel
 * confirmation. State is shared through static fields and GlobalClass fields such as
 * _oCallItemSelected, oPayViewCallItem, sPayViewCallId and sXmlArg. Work runs on MyExecutor
 * futures, and list contents are swapped only inside runOnUiThread.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The list and dialog fields below are rebuilt as a whole on each load and read back by position
 * from the adapters and click listeners.
 */
public class WorkerChange2Activity extends Activity {

    /**
     * Static reference to the latest instance, set in onCreate and again on each worker click.
     */
    private static Activity _oThisStore;
    /**
     * Name of the screen that opened this one, set through CallerSet; onBackPressed returns to the
     * map screen only for "viewmap" and to the job main screen otherwise.
     */
    private static String _sCaller = "";
    /**
     * Clicked row reduced to "worker" or "worker@agency" (two leading code characters and any "$%"
     * or "$^" suffix removed); dialogClickListenerYesNo splits it to find the reassignment target.
     */
    private static String _sWorkerNameStore = "";
    /**
     * Stripped name of the previous click; a second click on the same name opens the reassign or
     * cancel branch instead of reloading status, and every full list reload clears it.
     */
    private static String _LastClickedWorkerName = "";
    /**
     * Row index MyAdapter highlights, -1 for none; being static, it is reset whenever a new
     * MyAdapter is built so a stale index from an older list is not reused.
     */
    private static int _iListSelectedPosition = -1;

    /**
     * Rows currently on screen; MyAdapter.getView reads this field by position rather than its own
     * item list, so both refresh methods assign it before creating the adapter.
     */
    private ArrayList<String> listWorkersScreenFilteredBuf = new ArrayList<String>();
    /**
     * Full unfiltered worker rows from the last server load, used as the source for search
     * filtering.
     */
    private ArrayList<String> listWorkersDataBuf = new ArrayList<String>();
    private MyAdapter _adapter = null;
    private ListView lvLeft;

    /**
     * In-progress rows in "elapsed$%store$%destination" form, read by MyAdapterStatusIng.getView
     * by position.
     */
    private ArrayList<String> saIngData = new ArrayList<String>();
    private MyAdapterStatusIng _adapterIng = null;
    private ListView lvRightIng;

    /**
     * Completed rows in the same form, read by MyAdapterStatusDone.getView.
     */
    private ArrayList<String> saDoneData = new ArrayList<String>();
    private MyAdapterStatusDone _adapterDone = null;
    private ListView lvRightDone;

    private ListenerEditText _etWorkerListSearchWorkerInput = null;

    /**
     * Call ids and store names kept index-aligned with the real rows of saIngData; the "no
     * entries" placeholder row has no entry here, so these can be one shorter.
     */
    private ArrayList<String> saWorkerListIngDataCallId = new ArrayList<String>();
    private ArrayList<String> saWorkerListIngDataDisplay = new ArrayList<String>();

    private Activity activity = null;
    /**
     * Worker balance text filled by _GetCallJobInfoAsync, forced to "0" when missing so
     * _DoCallGetJobAsync can parse it with Long.valueOf.
     */
    private String _sWorkerRemainMoneyStore = "";
    /**
     * Number of debounce runnables still pending; only the runnable that brings it to zero runs
     * the filter.
     */
    private int _iKeyInputWaiting = 0;

    /**
     * Key listener registered on the search box; its handler does nothing.
     */
    private ListenerEditText.KeyImeChange _funcKeyImeChange = new ListenerEditText.KeyImeChange() {
        @Override
        public void onKeyIme(int keyCode, KeyEvent event) {
        }
    };


    /**
     * Static so the calling screen can set it before starting this activity.
     */
    public static void CallerSet(String sPage) {
        _sCaller = sPage;
    }

    /**
     * Picks the return screen from _sCaller and reuses that screen's existing instance through
     * FLAG_ACTIVITY_REORDER_TO_FRONT.
     */
    @Override
    public void onBackPressed() {
        Intent it;
        if (_sCaller.equals("viewmap")) {
            it = new Intent(this, ViewMapActivity.class);
        } else {
            it = new Intent(this, JobMainActivity.class);
        }
        // Cleared so the next opening defaults to the job main screen unless a caller sets it
        // again.
        WorkerChange2Activity.CallerSet("");
        it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ToolsClass.StartActivityReorderNoAnimationAndFinish(this, it);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered globally first; the dialog listeners below pass
        // GlobalClass.oThisWorkerChange2Activity as context.
        GlobalClass.oThisWorkerChange2Activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workerselect2);
        activity = this;
        _oThisStore = this;

        lvLeft = (ListView) findViewById(R.id.workerselect2_mainlist);

        lvRightIng = (ListView) findViewById(R.id.workerselect2_inglist);

        lvRightDone = (ListView) findViewById(R.id.workerselect2_donelist);

        _etWorkerListSearchWorkerInput = (ListenerEditText) findViewById(R.id.etSearchWorker);

        // Must run after the findViewById calls, since the listener setup dereferences
        // _etWorkerListSearchWorkerInput.
        _Init();
    }

    private void _Init() {
        _InitEditBackPressed();
    }

    /**
     * Installs a one-second debounce on the search box text plus the key listener.
     */
    private void _InitEditBackPressed() {
        _etWorkerListSearchWorkerInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: three keystrokes inside one second post three runnables and raise the
                // count to 3; the first two fire and drop it to 2 and 1 without filtering, and the
                // third reaches 0 and filters once, one second after the last keystroke.
                _iKeyInputWaiting++; //쓰레드 호출숫자 설정.
                // Created on the UI thread where onTextChanged runs, so the runnable also runs
                // there and the counter is only touched from that thread.
                Handler delayHandler = new Handler();
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _iKeyInputWaiting--;
                        if (_iKeyInputWaiting <= 0) {
                            // Clamped so the count never stays negative.
                            _iKeyInputWaiting = 0;
                            // Reads the box at fire time, so the filter always uses the latest
                            // text rather than the text of the keystroke that posted it.
                            String strInput = _etWorkerListSearchWorkerInput.getText().toString();
                            _RefreshListAsync(strInput);
                        }
                    }

                }, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        _etWorkerListSearchWorkerInput.setKeyImeChangeListener(_funcKeyImeChange);
    }

    private class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, List<String> objects) {
            super(context, R.layout.workerselect2_line, objects);
            // A new adapter means a new list, so any earlier highlight index is dropped.
            _iListSelectedPosition = -1;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reads the screen buffer directly, which must be the same list the adapter was built
            // with.
            String s = listWorkersScreenFilteredBuf.get(position);

            String sIsIamFriend = "0";
            String sWorkerState = "1";
            int iGuaranty = -1;
            int iTextColor = -16777216;

            // Example: "10kim@B" gives friend "1", state "0", name "kim@B". A one-character row
            // sets the friend flag and leaves state "1" with an empty name; an empty row keeps
            // both defaults.
            try {
                sIsIamFriend = s.substring(0, 1);
                s = s.substring(1);

                sWorkerState = s.substring(0, 1);
                s = s.substring(1);
            } catch (Exception e) {
            }

            String sWorkerName = s;
            View view = convertView;
            // Reuses a recycled row view; every text and color below is rewritten, so no values
            // from the earlier row remain.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.workerselect2_line, null);
            }

            // The clicked row gets the highlight; otherwise rows carrying an agency separator get
            // a different background from own-agency rows.
            if (position == _iListSelectedPosition) {
                view.setBackgroundColor(ToolsClass.GetColor(view.getContext(), R.color.brand_blue_light));
            } else {
                int iTwoAt = sWorkerName.lastIndexOf("\u3279");
                if (iTwoAt < 0)
                    iTwoAt = sWorkerName.lastIndexOf("@");

                if (iTwoAt >= 0) {
                    view.setBackgroundColor(ToolsClass.GetColor(view.getContext(), R.color.brand_bg)); // 타대리점 소속
                } else {
                    view.setBackgroundColor(ToolsClass.GetColor(view.getContext(), R.color.brand_surface));
                }
            }

            int iTokenPos = sWorkerName.indexOf("$%");

            if (iTokenPos >= 0) {
                sWorkerName.substring(0, iTokenPos);
                sWorkerName.substring(iTokenPos + 2);
            }

            // Everything after "$^" is treated as XML for the counts; without the token the whole
            // name is displayed.
            iTokenPos = sWorkerName.indexOf("$^");
            String sDisplayName;
            String sCount = "";
            String sEndCount = "";

            if (iTokenPos >= 0) {
                sDisplayName = sWorkerName.substring(0, iTokenPos);
                String sCountsXml = sWorkerName.substring(iTokenPos + 2);

                sCount = ToolsClass.XmlGetValue(sCountsXml,"ing");
                sEndCount = ToolsClass.XmlGetValue(sCountsXml,"end");

            } else {
                sDisplayName = sWorkerName;
            }

            // Example: ing "0" and end "3" shows "0" and "3"; ing "0" and end "0" shows both
            // blank. With no "$^" part the end count is "" (not "0"), so the ing cell shows "0"
            // and the total stays blank.
            if (sCount.equals("0"))
                sCount = "";

            if (!sEndCount.equals("0")) {
                if(sCount.equals("")) {
                    sCount = "0";
                }
            } else {
                sEndCount = "";
            }

            TextView tlCountColorView = ((TextView) view.findViewById(R.id.workerselect2_line_ingcount));
            tlCountColorView.setText(sCount);
            ((TextView) view.findViewById(R.id.workerselect2_line_totalcount)).setText(sEndCount);

            // State "1" colors the count cell only for friend rows; states "0", "2", "3", "4" and
            // "5" each set a fixed background; any other code keeps the initial colors.
            if (sWorkerState.equals("1")) {
                if (sIsIamFriend.equals("1")) {
                    iTextColor = -1; // 글자 흰색
                    iGuaranty = -16733696; // 배경녹색
                }
            } else if (sWorkerState.equals("0")) {
                iGuaranty = -40864;
            } else if (sWorkerState.equals("1")) {
                iGuaranty = -4128832;
            } else if (sWorkerState.equals("2")) {
                iGuaranty = -16083;
            } else if (sWorkerState.equals("3")) {
                iGuaranty = -16711681;
            } else if (sWorkerState.equals("4")) {
                iGuaranty = -65787;
            } else if (sWorkerState.equals("5")) {
                iGuaranty = -6250336;
            }

            // The colors apply only to the in-progress count cell, not to the whole row.
            tlCountColorView.setTextColor(iTextColor);
            tlCountColorView.setBackgroundColor(iGuaranty);
            ((TextView) view.findViewById(R.id.workerselect2_line_workername)).setText(sDisplayName);
            return view;
        }

    }

    /**
     * Sends "[GJINF]worker/callId/agency" and waits up to 30 seconds; an empty reply or one
     * without "[OK]" shows a message and yields false. Otherwise the reply is split on "/", field
     * 5 becomes the worker balance and field 8 GlobalClass.sAgencyRemainMoney_.
     */
    private CompletableFuture<Boolean> _GetCallJobInfoAsync(String sWorkername, String sCallIdNo, String sAgencyName1) {
        return CompletableFuture.supplyAsync(() -> {
            String sAgencyName = sAgencyName1;
            String sWorkerNameOut_ = "";
            String sSocketBack_ = "";

            String sXml = "[GJINF]" + sWorkername + "/" + sCallIdNo + "/" + sAgencyName.trim();

            try {
                // A timeout or other failure leaves the reply empty, which the next check reports
                // as no data.
                sSocketBack_ = GlobalClass.TcpSendRecvCallManAsync(sXml, sWorkerNameOut_).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
            }

            if (sSocketBack_.equals("")) {
                GlobalClass.MessageBoxAutoClose("서버로부터 자료를 받을 수 없거나 이미 취소된 작업입니다");
                return false;
            }
            if (sSocketBack_.indexOf("[OK]") < 0) {
                GlobalClass.MessageBoxAutoClose("작업을 완료하지 못했습니다.\n사유 [" + sSocketBack_.replace("[FAIL]", "").trim() + "]");
                return false;
            }

            sSocketBack_ = sSocketBack_.replace("[OK]", "");
            String[] saInfosBuf = sSocketBack_.split("/");
            // Preset so a reply with fewer than six fields still leaves a parseable "0"; with
            // fewer than nine fields the agency value keeps its earlier content, and "" is then
            // replaced by "0".
            _sWorkerRemainMoneyStore = "0";
            try {
                _sWorkerRemainMoneyStore = saInfosBuf[5].trim();
                GlobalClass.sAgencyRemainMoney_ = saInfosBuf[8].trim();
            } catch (Exception e) {
            }
            if (GlobalClass.sAgencyRemainMoney_.equals("")) {
                GlobalClass.sAgencyRemainMoney_ = "0";
            }
            if (_sWorkerRemainMoneyStore.equals("")) {
                _sWorkerRemainMoneyStore = "0";
            }
            return true;
        }, new MyExecutor());
    }

    /**
     * Sends "[GETCALLW]worker/callId/agency" and yields false on an empty reply or one without
     * "[OK]"; after that succeeds it sends "[SREQ]callId/1/1".
     */
    private CompletableFuture<Boolean> _GetCallOrderAsync(String sWorkerName, String sAgencyName1, String sCallIdNoIn) {
        return CompletableFuture.supplyAsync(() -> {
            String sCallIdNo = sCallIdNoIn;
            String sAgencyName = sAgencyName1;
            String sWorkerNameOut_ = "";
            String sSocketBack_ = "";

            String sXml = "[GETCALLW]" + sWorkerName + "/" + sCallIdNo + "/" + sAgencyName.trim();
            try {
                sSocketBack_ = GlobalClass.TcpSendRecvCallManAsync(sXml, sWorkerNameOut_).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
            }
            if (sSocketBack_.equals(""))
                return false;
            if (sSocketBack_.indexOf("[OK]") < 0) {
                return false;
            }

            // The result is true once the first request succeeded, whatever this second reply
            // contains.
            String sXml1 = "[SREQ]" + sCallIdNo + "/1/1";
            try {
                sSocketBack_ = GlobalClass.TcpSendRecvCallManAsync(sXml1, sWorkerNameOut_).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
            }
            return true;
        }, new MyExecutor());
    }


    /**
     * Chains the steps of giving a call to a worker, each blocking up to its timeout: job info and
     * balance, worker id and fee, worker balance check, agency balance and fee check, assignment
     * request, then a point deduction. Every failure shows a message and yields false.
     */
    private CompletableFuture<Boolean> _DoCallGetJobAsync(String sCallIdNoIn, String sWorkerNameAgencyName) {
        return CompletableFuture.supplyAsync(() -> {
            String sCallIdNo = sCallIdNoIn;
            String sWorkerName = sWorkerNameAgencyName;
            String sAgencyName = "";
            int i = sWorkerNameAgencyName.lastIndexOf("\u3279");
            if (i < 0)
                i = sWorkerNameAgencyName.lastIndexOf("@");

            if (i > 0) {
                sWorkerName = sWorkerNameAgencyName.substring(0, i).trim();
                sAgencyName = sWorkerNameAgencyName.substring(i + 1).trim();
            } else
                sAgencyName = GlobalClass.sAgencyName;

            try {
                if (!_GetCallJobInfoAsync(sWorkerName, sCallIdNo, sAgencyName).get(30, TimeUnit.SECONDS))
                    return false;
            } catch (Exception e) {
                GlobalClass.MessageBoxAutoClose("네트워크 미응답 확인해주십시오");
                return false;
            }

            String sWorkerId = "";
            boolean bAssigned = true;
            int iAgencyOrderFee = 0;
            int iWorkerOrderFee = 0;
            try {
                sWorkerId = GlobalClass.GetWorkerIdAsync(sWorkerName, sAgencyName).get(30, TimeUnit.SECONDS);
                iWorkerOrderFee = GlobalClass.GetWorkerOrderFeeWithCallIdAsync(sCallIdNo, sWorkerId, sAgencyName).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                GlobalClass.MessageBoxAutoClose("네트워크 미응답 확인해주십시오");
                return false;
            }

            // A flag of "1" for the agency skips the worker balance check.
            String sCheckPoint = DataClass.AgencyGetkWorkerRemainPointCheckSkipFlag(sAgencyName);
            if (!sCheckPoint.equals("1")) {
                // Example: balance "2000" with fee 3000 stops with the recharge message; a fee of
                // 0 never blocks.
                if (Long.valueOf(_sWorkerRemainMoneyStore) < iWorkerOrderFee && iWorkerOrderFee != 0) {
                    GlobalClass.MessageBoxAutoClose("잔액(" + ToolsClass.NumString2CommaString(_sWorkerRemainMoneyStore) + ")이 " + String.valueOf(iWorkerOrderFee) + "원 미만입니다.\n충전 해 주십시오");
                    return false;
                }
            }

            String sAgencyRemainPoint = "";
            try {
                sAgencyRemainPoint = GlobalClass.GetAgencyRemainPointAsync(sAgencyName).get(15, TimeUnit.SECONDS);
                iAgencyOrderFee = GlobalClass.GetAgencyOrderFeeAsync(sAgencyName).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
            }
            // Errors above are swallowed, so an empty point string is the failure signal; it is
            // also checked before Long.valueOf, which would throw on "".
            if (sAgencyRemainPoint.equals("")) {
                GlobalClass.MessageBoxAutoClose("네트워크 미응답 확인해주십시오");
                return false;
            }

            // Same rule as the worker check: agency balance below a non-zero fee stops the
            // assignment.
            if (Long.valueOf(sAgencyRemainPoint) < iAgencyOrderFee && iAgencyOrderFee != 0) {
                GlobalClass.MessageBoxAutoClose("대리점 잔액(" + ToolsClass.NumString2CommaString(sAgencyRemainPoint) + ")이 " + String.valueOf(iAgencyOrderFee) + "원 미만입니다.\n충전 해 주십시오");
                return false;
            }

            try
            {
                bAssigned = _GetCallOrderAsync(sWorkerName, sAgencyName, sCallIdNo).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                GlobalClass.MessageBoxAutoClose("네트워크 미연결\n확인 해 주십시오.");
                return false;
            }
            if (!bAssigned) {
                GlobalClass.MessageBoxAutoClose("콜을 배정하지 못했습니다.\n다른 곳에서 배정하거나 취소되었는지 확인 해 주십시오.");
                return false;
            }

            // The deduction is the negative worker fee and is started without waiting, so true is
            // returned before it completes.
            GlobalClass.PointAdjustAsync(sCallIdNo, iWorkerOrderFee * (-1));

            return true;

        }, new MyExecutor());
    }


    /**
     * Shows the name as the title and starts a thread that waits for the status load, then closes
     * the wait box opened by _CallItemClicked on the UI thread.
     */
    private void _ShowWorkerStatus(String sWorkerName) {
        ((TextView) findViewById(R.id.workerselect2_right_ing_title)).setText(sWorkerName);
        // Passed to the thread through a field; the thread reads it when it starts running.
        _sWorkerNameAsyncStore = sWorkerName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                _ShowWorkerStatusAsync(_sWorkerNameAsyncStore).thenAccept(discard -> {
                    runOnUiThread(() -> {
                        ToolsClass.WaitboxClose();
                    });
                });
            }
        }).start();
    }

    /**
     * Worker text handed from _ShowWorkerStatus to its background thread.
     */
    private String _sWorkerNameAsyncStore = "";

    /**
     * Set by _ShowWorkerStatusAsync from the split name; the map and phone buttons refuse to act
     * while either is empty.
     */
    private String _sSelectedWorkerName = "";
    private String _sSelectedWorkerAgencyName = "";

    /**
     * Call id and store name of the tapped in-progress row.
     */
    private String _sWorkerListSelectedCallIdStore = "";
    private String _sWorkerListSelectedDisplayStore = "";
    /**
     * Call id confirmed when the popup menu opened; _WorkerChangeStart copies it into
     * GlobalClass.sPayViewCallId.
     */
    private String _sCallIdNoStore = "";

    /**
     * Looked up on first display of the popup; onClickPopUpMenuOrderBack and _WorkerChangeStart
     * use it, so they rely on the menu having been shown first.
     */
    private LinearLayout llJobMainWorkerListMenu = null;
    private TextView tvJobMain_WorkerListMenu_StoreName = null;

    /**
     * Runs only after an in-progress row was tapped; loads that call, waiting up to 15 seconds on
     * the calling thread, makes it the selected and pay-view call, and shows the popup menu with
     * its store name.
     */
    private void _ShowWorkerListJobSelectMenu() {
        if (!_sWorkerListSelectedCallIdStore.equals("")) {
            if (!GlobalClass.InfoGetNetworkConnectedExt()) {
                GlobalClass.MessageBoxAutoCloseNetworkErr();
                return;
            }

            try {
                GlobalClass._oCallItemSelected = (CallItemClass) DataClass.GetCallItemFromCacheOrDb_nullAsync(_sWorkerListSelectedCallIdStore, "").get(15,TimeUnit.SECONDS); // 15초이내에 끝나지 않으면 에러로 간주.
            } catch (Exception e) {
                // A failed or timed-out lookup clears the selection, so the menu is not shown.
                GlobalClass._oCallItemSelected = null;
            }

            if (GlobalClass._oCallItemSelected != null) {
                GlobalClass.sPayViewCallId = _sCallIdNoStore = _sWorkerListSelectedCallIdStore;
                GlobalClass.oPayViewCallItem = GlobalClass._oCallItemSelected;
                if (!GlobalClass._oCallItemSelected.equals("")) {
                    if (llJobMainWorkerListMenu == null) {
                        llJobMainWorkerListMenu = (LinearLayout) findViewById(R.id.jobmain_workerlist_menu);
                        tvJobMain_WorkerListMenu_StoreName = (TextView) findViewById(R.id.jobmain_workerlist_menu_storename);
                    }

                    llJobMainWorkerListMenu.setVisibility(View.VISIBLE);
                    tvJobMain_WorkerListMenu_StoreName.setText(GlobalClass._oCallItemSelected.getDisplayStoreName().trim());
                }
            }
        }
    }

    /**
     * Hides the popup without changing the selected call.
     */
    public void onClickPopUpMenuOrderBack(View oView) {
        llJobMainWorkerListMenu.setVisibility(View.GONE);
    }

    public void onClickStorePhoneCall(View oView) {
        // Disabled while dialing to stop repeated taps; both exit paths re-enable it.
        oView.setEnabled(false);
        String sTel = GetStoreCallableTel(GlobalClass._oCallItemSelected);
        if (sTel.equals("")) {
            oView.setEnabled(true);
            GlobalClass.MessageBoxAutoClose("업체 전화 번호가 등록되어있지 않습니다");
            return;
        }
        ToolsClass.CallDialShowDialScreenOnly(this, sTel);
        oView.setEnabled(true);
    }

    /**
     * Returns tel1 when it is a mobile number (at least 10 digits starting "01"), or when tel2 is
     * not mobile and tel1 is non-empty; otherwise tel2. Example: "02-123-4567" with
     * "010-1234-5678" returns "01012345678"; "021234567" with "0311234567" returns "021234567".
     */
    private String GetStoreCallableTel(CallItemClass callItem) {
        String sTel0 = callItem.getStoreTel1_().replace("-", "").replace(" ", "");
        String sTel1 = callItem.getStoreTel2().replace("-", "").replace(" ", "");

        // The length test comes first so substring(0, 2) is never called on a string shorter than
        // two characters.
        if ((sTel0.length() >= 10 && sTel0.substring(0, 2).equals("01")) || (!(sTel1.length() >= 10 && sTel1.substring(0, 2).equals("01")) && !sTel0.equals(""))) {
            return sTel0;
        }
        return sTel1;
    }

    /**
     * Splits the worker text into name and agency, records them as the selected worker, then fills
     * the in-progress list and afterwards the completed list. Each list gets one server request, a
     * cache or DB lookup per call id, and a UI-thread swap.
     */
    private CompletableFuture<Void> _ShowWorkerStatusAsync(String sWorkerAgencyNameIn) {
        return CompletableFuture.runAsync(() -> {
            String sSocketBack = "";
            String sWorkerNameOut = "";

            String sWorkerAgencyName = sWorkerAgencyNameIn;

            String sWorkerNameXmlList = DataClass.SplitWorkerNameAgencyNameXml(sWorkerAgencyName, GlobalClass.sAgencyName);
            sWorkerAgencyName = ToolsClass.XmlGetValue(sWorkerNameXmlList, "workername");
            String sAgencyName = ToolsClass.XmlGetValue(sWorkerNameXmlList, "agencyname");

            _sSelectedWorkerName = sWorkerAgencyName;
            _sSelectedWorkerAgencyName = sAgencyName;

            String sXml;
            //////////////////////// 진행콜 문자열 가져오기
            sXml = "[GJNL]" + sWorkerAgencyName + "/2/0/" + sAgencyName + "//20";
            try {
                sSocketBack = GlobalClass.TcpSendRecvCallManAsync(sXml, sWorkerNameOut).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
            }

            String sIngCallIds = "";
            // A reply counts only when it is non-blank and contains "[OK]"; anything else becomes
            // an empty id string, which splits into a single empty id.
            if (!(!sSocketBack.trim().equalsIgnoreCase("") && sSocketBack.indexOf("[OK]") >= 0))
                sSocketBack = "";
            else
                sIngCallIds = sSocketBack.replace("[OK]", "");

            String[] sa = sIngCallIds.split("/");
            final ArrayList<String> saIngDataNew = new ArrayList<String>();
            final ArrayList<String> saIngCallIdNew = new ArrayList<String>();
            final ArrayList<String> saIngDisplayNew = new ArrayList<String>();

            for (int n = 0; n < sa.length; n++) {
                String sOne = sa[n];
                // Ids are cut at the first "_"; example "12345_7" looks up "12345".
                int i = sOne.indexOf("_");
                if (i >= 0)
                    sOne = sOne.substring(0, i);

                CallItemClass callItem = null;
                try {
                    // Each lookup waits up to 15 seconds, so a long list can take many times that
                    // in total.
                    callItem = (CallItemClass) DataClass.GetCallItemFromCacheOrDb_nullAsync(sOne, "").get(15,TimeUnit.SECONDS);
                } catch (Exception e) {
                }

                String sMakedOne = "";
                if (callItem != null) {
                    if (callItem != null) {
                        sMakedOne = GlobalClass.MakeElapsedStringLine2(callItem, callItem.getCallRegTime(), "");
                        String sDestination = GlobalClass.DestinationFix(callItem, callItem.getDestination());
                        sMakedOne += "$%" + callItem.getDisplayStoreName() + "$%" + sDestination;
                    } else
                        sMakedOne = "";

                    // The three lists grow together, keeping row, call id and store name at the
                    // same index.
                    if (!sMakedOne.equals("")) {
                        saIngDataNew.add(sMakedOne);
                        saIngCallIdNew.add(sOne);
                        saIngDisplayNew.add(callItem.getDisplayStoreName());
                    }
                }
            }

            // With no rows, a placeholder with empty elapsed and destination parts is shown; it is
            // not added to the id lists, so taps on it do nothing.
            if (saIngDataNew.size() <= 0) {
                String sTempTxt0 = "";
                saIngDataNew.add("$%" + "내역 무" + "$%" + sTempTxt0);
            }

            // Lists, adapter and click listener are replaced together on the UI thread so the
            // adapter never reads a list that is still being built.
            runOnUiThread(() -> {
                saIngData = saIngDataNew;
                saWorkerListIngDataCallId = saIngCallIdNew;
                saWorkerListIngDataDisplay = saIngDisplayNew;
                _adapterIng = new MyAdapterStatusIng(WorkerChange2Activity.this, saIngData);
                lvRightIng.setAdapter(_adapterIng);
                _adapterIng.notifyDataSetChanged();
                lvRightIng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView parent, View v, int position, long id) {
                        try {
                            // Guards the placeholder row and any gap between the display list and
                            // the id list.
                            if (saWorkerListIngDataCallId.size() > position) {
                                _sWorkerListSelectedCallIdStore = saWorkerListIngDataCallId.get(position).trim();
                                _sWorkerListSelectedDisplayStore = saWorkerListIngDataDisplay.get(position).trim();

                                _ShowWorkerListJobSelectMenu();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            });

            /// 완료콜
            sXml = "[GJNL]" + sWorkerAgencyName + "/4/0/" + sAgencyName + "//10";
            try {
                sSocketBack = GlobalClass.TcpSendRecvCallManAsync(sXml, sWorkerNameOut).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
            }

            String sEndCallIds = "";
            if (!(!sSocketBack.trim().equalsIgnoreCase("") && sSocketBack.indexOf("[OK]") >= 0))
                sSocketBack = "";
            else
                sEndCallIds = sSocketBack.replace("[OK]", "");

            // Completed calls follow the same parse and lookup steps but keep no ids, since that
            // list has no click handler.
            sa = sEndCallIds.split("/");
            final ArrayList<String> saDoneDataNew = new ArrayList<String>();
            for (int n = 0; n < sa.length; n++) {

                String sOne = sa[n];
                int i = sOne.indexOf("_");
                if (i >= 0)
                    sOne = sOne.substring(0, i);

                CallItemClass callItem = null;
                try {
                    callItem = (CallItemClass) DataClass.GetCallItemFromCacheOrDb_nullAsync(sOne, "").get(15,TimeUnit.SECONDS);
                } catch (Exception e) {
                }
                String sMakedOne = "";
                if (callItem != null) {
                    if (callItem != null) {
                        sMakedOne = GlobalClass.MakeElapsedStringLine2(callItem, callItem.getCallRegTime(), "");
                        String sDestination = GlobalClass.DestinationFix(callItem, callItem.getDestination());
                        sMakedOne += "$%" + callItem.getDisplayStoreName() + "$%" + sDestination;
                    } else {
                        sMakedOne = "";
                    }

                    if (!sMakedOne.equals("")) {
                        saDoneDataNew.add(sMakedOne);
                    }
                }


            }
            // Same placeholder rule as the in-progress list.
            if (saDoneDataNew.size() <= 0) {
                String sTempTxt0 = "";
                saDoneDataNew.add("$%" + "내역 무" + "$%" + sTempTxt0);
            }
            runOnUiThread(() -> {
                saDoneData = saDoneDataNew;
                _adapterDone = new MyAdapterStatusDone(WorkerChange2Activity.this, saDoneData);
                lvRightDone.setAdapter(_adapterDone);
                _adapterDone.notifyDataSetChanged();
            });


        }, new MyExecutor());
    }


    /**
     * Draws an in-progress row by splitting its string on "$%" into elapsed time, store and
     * destination, then applies pickup styling, payment tag rewriting and truncation to 50
     * characters.
     */
    private class MyAdapterStatusIng extends ArrayAdapter<String> {

        public MyAdapterStatusIng(Context context, List<String> objects) {
            super(context, R.layout.workerselect2_statusline, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reads the activity's saIngData field, which is the same list the adapter was built
            // with.
            String s = saIngData.get(position);
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.workerselect2_statusline, null);
            }
            ToolsClass.GetDateHour();
            LinearLayout llBack = (LinearLayout) view.findViewById(R.id.workerselect2_statusline_background);
            llBack.setBackgroundColor(-32);
            // "$" is a regex metacharacter, so it is escaped. Example: the placeholder "$%내역 무$%"
            // splits into "" and "내역 무" because trailing empty parts are dropped, so the
            // destination stays "" through the catch.
            String[] saOne = s.split("\\$%");
            String sElapsed = "";
            String sStoreName = "";
            String sDestination = "";
            try {
                sElapsed = saOne[0];
                sStoreName = saOne[1];
                sDestination = saOne[2];
            } catch (Exception e) {
            }

            TextView tvElapsed = ((TextView) view.findViewById(R.id.workerselect2_statusline_elapsed));
            tvElapsed.setText(sElapsed);
            tvElapsed.setTextColor(-16777216);

            TextView tvStoreName = ((TextView) view.findViewById(R.id.workerselect2_statusline_storename));
            tvStoreName.setText(sStoreName);
            tvStoreName.setTextColor(-16777216);

            TextView tvDestination = ((TextView) view.findViewById(R.id.workerselect2_statusline_destination));
            tvDestination.setText(sDestination);
            tvDestination.setTextColor(-16777216);

            tvElapsed.setBackgroundColor(-32);
            tvStoreName.setBackgroundColor(-32);
            tvDestination.setBackgroundColor(-32);

            // Checked on the raw destination, before payment tags are rewritten.
            if (sDestination.indexOf("[P]") >= 0) {
                ToolsClass.SetPickupChipStyle(tvElapsed, tvStoreName, tvDestination);
            }


            // Only the first tag found in this order is rewritten: two card tags become "[카드]",
            // two cash tags become "[현금]", and "[비카완]" is removed.
            if (sDestination.indexOf("[카완]") >= 0) {
                sDestination = sDestination.replace("[카완]", "[카드]");
                tvDestination.setText(sDestination);
            } else if (sDestination.indexOf("[카대]") >= 0) {
                sDestination = sDestination.replace("[카대]", "[카드]");
                tvDestination.setText(sDestination);
            } else if (sDestination.indexOf("[비카완]") >= 0) {
                sDestination = sDestination.replace("[비카완]", "");
                tvDestination.setText(sDestination);
            } else if (sDestination.indexOf("[현대]") >= 0) {
                sDestination = sDestination.replace("[현대]", "[현금]");
                tvDestination.setText(sDestination);
            } else if (sDestination.indexOf("[현완]") >= 0) {
                sDestination = sDestination.replace("[현완]", "[현금]");
                tvDestination.setText(sDestination);
            }

            // Truncation runs after rewriting; example: a 60-character destination shows its first
            // 50 characters plus "...".
            if (sDestination.length() > 50) {
                sDestination = sDestination.substring(0, 50) + "...";
                tvDestination.setText(sDestination);
            }
            return view;
        }

    }

    /**
     * Draws a completed row with the same split, tag and truncation rules as in-progress rows but
     * with a fixed background and no pickup styling.
     */
    private class MyAdapterStatusDone extends ArrayAdapter<String> {

        public MyAdapterStatusDone(Context context, List<String> objects) {
            super(context, R.layout.workerselect2_statusline, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String s = "";
            // A position past the end of saDoneData draws an empty row instead of throwing.
            if (saDoneData.size() <= position) {
                s = "";
            } else {
                s = saDoneData.get(position);
            }

            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.workerselect2_statusline, null);
            }
            ToolsClass.GetDateHour();
            int iBackColor = -7876885; // 완료콜
            LinearLayout llBack = (LinearLayout) view.findViewById(R.id.workerselect2_statusline_background);
            llBack.setBackgroundColor(iBackColor);

            String[] saOne = s.split("\\$%");
            String sElapsed = "";
            String sStoreName = "";
            String sDestination = "";
            try {
                sElapsed = saOne[0];
                sStoreName = saOne[1];
                sDestination = saOne[2];
            } catch (Exception e) {
            }

            TextView tvElapsed = ((TextView) view.findViewById(R.id.workerselect2_statusline_elapsed));
            tvElapsed.setText(sElapsed);
            tvElapsed.setTextColor(-16777216);

            TextView tvStoreName = ((TextView) view.findViewById(R.id.workerselect2_statusline_storename));
            tvStoreName.setText(sStoreName);
            tvStoreName.setTextColor(-16777216);

            TextView tvDestination = ((TextView) view.findViewById(R.id.workerselect2_statusline_destination));
            tvDestination.setText(sDestination);
            tvDestination.setTextColor(-16777216);

            tvElapsed.setBackgroundColor(iBackColor);
            tvStoreName.setBackgroundColor(iBackColor);
            tvDestination.setBackgroundColor(iBackColor);

            if (sDestination.indexOf("[카완]") >= 0) {
                sDestination = sDestination.replace("[카완]", "[카드]");
                tvDestination.setText(sDestination);
            } else if (sDestination.indexOf("[카대]") >= 0) {
                sDestination = sDestination.replace("[카대]", "[카드]");
                tvDestination.setText(sDestination);
            } else if (sDestination.indexOf("[비카완]") >= 0) {
                sDestination = sDestination.replace("[비카완]", "");
                tvDestination.setText(sDestination);
            } else if (sDestination.indexOf("[현대]") >= 0) {
                sDestination = sDestination.replace("[현대]", "[현금]");
                tvDestination.setText(sDestination);
            } else if (sDestination.indexOf("[현완]") >= 0) {
                sDestination = sDestination.replace("[현완]", "[현금]");
                tvDestination.setText(sDestination);
            }
            if (sDestination.length() > 50) {
                sDestination = sDestination.substring(0, 50) + "...";
                tvDestination.setText(sDestination);
            }
            return view;
        }
    }

    /**
     * True when the filter occurs in the row or in the row's initial-consonant form from
     * HangulChosungGet. An empty filter matches every row, and matching runs on the whole row
     * string, including the two leading code characters and any count suffix.
     */
    private boolean MatchCheckChosung(String sTarget, String sFilter) {
        String s = ToolsClass.HangulChosungGet(sTarget);

        if (sTarget.indexOf(sFilter) >= 0 || s.indexOf(sFilter) >= 0)
            return true;
        return false;
    }

    /**
     * Reduces the clicked row to the worker text. On a new worker it shows that worker's status;
     * on a repeat click it opens reassignment, assign-cancel or a refusal depending on the current
     * assignee and the display mode.
     */
    private void _CallItemClicked(String sIn) {
        if (!GlobalClass.GetCheckVibrateNetworkStatus(this)) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }

        _oThisStore = this;
        String s = sIn;
        String sStripped;
        // Example: "10kim@B$^<ing>1</ing>" becomes "kim@B$^<ing>1</ing>" here and "kim@B" after
        // the "$^" cut below; a row of two or fewer characters is kept whole.
        if (s.length() > 2) // 앞 두 글자 상태 코드 제거.
        {
            s = sStripped = s.substring(2);
            _sWorkerNameStore = sStripped;
        } else {
            sStripped = sIn;
            _sWorkerNameStore = sStripped;
        }

        int iTokenPos = sStripped.indexOf("$%");
        if (iTokenPos >= 0) {
            // The index comes from sStripped but is applied to _sWorkerNameStore; the two hold the
            // same text at this point.
            s = _sWorkerNameStore.substring(0, iTokenPos);
            _sWorkerNameStore = s;
        }

        iTokenPos = _sWorkerNameStore.indexOf("$^");
        if (iTokenPos >= 0) {
            s = _sWorkerNameStore.substring(0, iTokenPos);
            _sWorkerNameStore = s;
        }

        // The worker counts as the current assignee when the row equals "worker@agency" of the
        // call ("worker㉹agency" for a partner agency's rider), or equals the bare worker name while
        // the call's assign agency is our own. Example: own agency "A" with the call held by kim at
        // A matches row "kim"; with kim at B it needs "kim㉹B" or "kim@B".
        if(_LastClickedWorkerName.equals(_sWorkerNameStore))
        {
            // 최종 클릭된 것이 선택된 경우도 차단 한다.
            String sAgency = GlobalClass.oPayViewCallItem.getAssignAgencyName();
            String sWorker = GlobalClass.oPayViewCallItem.getWorkerName();
            String sModAgencyWorker = sWorker + "@" + sAgency;
            if(!(_sWorkerNameStore.replace("\u3279", "@").equals(sModAgencyWorker) || (_sWorkerNameStore.equals(sWorker) && sAgency.equals(GlobalClass.sAgencyName))))
            {
                // The worker differs from the current assignee, so the dialog names both;
                // returning here skips the status reload.
                ToolsClass.MessageBoxSelect12(this, dialogClickListenerYesNo,
                        "현재배정[" + GlobalClass.oPayViewCallItem.getWorkerName().trim() + "]", "[" + s + "] 기사로 배정 변경하겠습니까?", "확인", "취소");
                return;
            } else {
                // 직원조회시에 배정해제 기능을 첨가한다.
                if (GlobalClass.sXmlArg.indexOf("showonlyoneworker>1</show") >= 0) {
                    // Assign-cancel is offered only for a call in state "2" or "3" whose assign or
                    // registering agency is our own; this branch always returns.
                    if (
                            GlobalClass.oPayViewCallItem.getResultCode().equals("2") || // 배정
                                    GlobalClass.oPayViewCallItem.getResultCode().equals("3") // 픽업
                    ) {
                        if (GlobalClass.oPayViewCallItem.getAssignAgencyName().equals(GlobalClass.sAgencyName) || GlobalClass.oPayViewCallItem.getRegAgencyName().equals(GlobalClass.sAgencyName)) {
                            ToolsClass.MessageBoxSelect12(this, dialogClickListenerAssignCancelProceed,
                                    "현재배정[" + GlobalClass.oPayViewCallItem.getWorkerName().trim() + "]", "기사 배정을 취소하겠습니까?", "확인", "취소");
                        } else {
                            ToolsClass.MessageBoxAutoCloseShort(WorkerChange2Activity.this, "타대리점, 타기사콜은 배정 취소 할 수 없습니다.");
                        }
                    }
                    return;
                } else {
                    // No return follows, so after the message the worker's status is reloaded
                    // below.
                    ToolsClass.MessageBoxAutoCloseShort(this, "동일한 기사로 변경 할 수 없습니다");
                }
            }
        }

        // Closed by the completion callback in _ShowWorkerStatus.
        ToolsClass.WaitboxShow(this, "기사상태출력", "잠시만 기다려주십시오");
        // Remembered so that a second click on this worker enters the branch above.
        _LastClickedWorkerName = _sWorkerNameStore;
        _ShowWorkerStatus(s);
    }


    /**
     * Filters the full worker list by the search text off the UI thread and shows the result;
     * nothing happens when the full list has one row or fewer, which covers the "no workers"
     * placeholder.
     */
    private CompletableFuture<Void> _RefreshListAsync(String sInput) {
        return CompletableFuture.runAsync(() -> {
            if (listWorkersDataBuf.size() <= 1)
                return;

            final ArrayList<String> listFiltered = new ArrayList<String>();
            for (int i = 0; i < listWorkersDataBuf.size(); i++) {
                if (MatchCheckChosung(listWorkersDataBuf.get(i), sInput)) {
                    listFiltered.add(listWorkersDataBuf.get(i));
                }
            }

            runOnUiThread(() -> {
                listWorkersScreenFilteredBuf = listFiltered;
                _adapter = new MyAdapter(WorkerChange2Activity.this, listWorkersScreenFilteredBuf);
                lvLeft.setAdapter(_adapter);
                _adapter.notifyDataSetChanged();

                // The listener is attached again because each refresh builds a new adapter; it
                // highlights the row before handling the click.
                lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
                        _iListSelectedPosition = arg2;
                        _adapter.notifyDataSetChanged();

                        _CallItemClicked(listWorkersScreenFilteredBuf.get(arg2));
                    }
                });

                // In single-worker mode the first row is clicked automatically, which loads that
                // worker's status.
                if (GlobalClass.sXmlArg.indexOf("showonlyoneworker>1</show") >= 0) {
                    if (listWorkersScreenFilteredBuf.size() > 0) {
                        lvLeft.performItemClick(null, 0, lvLeft.getItemIdAtPosition(0));
                    }
                }
            });

        }, new MyExecutor());
    }
    
    /**
     * Reloads the full worker list from the server, waiting up to 35 seconds. In single-worker
     * mode with a known assignee it queries the call's assign agency with that worker name;
     * otherwise it queries the own agency.
     */
    private CompletableFuture<Void> _RefreshListAsync() {
        return CompletableFuture.runAsync(() -> {
            String sResult = "";
            String sWorkerName = "";
            String sExclude = "";

            // Cleared so the next click, including the single-worker auto-click, loads status
            // instead of opening a dialog.
            _LastClickedWorkerName = "";
            try {
                sWorkerName = GlobalClass._oCallItemSelected.getWorkerName();
            } catch (Exception e) {
            }

            try {
                if (GlobalClass.sXmlArg.indexOf("showonlyoneworker>1</show") >= 0 && !sWorkerName.equals("")) {
                    sResult = DataClass.GetWorkerList20160512Async(GlobalClass._oCallItemSelected.getAssignAgencyName(), sWorkerName,0).get(35, TimeUnit.SECONDS);
                } else {
                    sResult = DataClass.GetWorkerList20160512Async(GlobalClass.sAgencyName, sExclude,0).get(35, TimeUnit.SECONDS);
                }
            } catch (Exception e) // 35초가 지나도 이벤트가 발동하지 않으면?
            {
                GlobalClass.MessageBoxAutoClose("네트워크 미연결. 다시 확인해봐주십시오");
                sResult = "";
            }

            // Example: "[OK]10kim, 01lee@B" yields rows "10kim" and "01lee@B" after the split and
            // trim below.
            if (!(sResult.indexOf("[OK]") >= 0))
                sResult = "";
            else
                sResult = sResult.replace("[OK]", "");

            // An empty reply gives the "no workers" row.
            String[] saInfosBuf = sResult.trim().equals("") ? new String[0] : sResult.split(",");
            final ArrayList<String> listAll = new ArrayList<String>();
            for (int i = 0; i < saInfosBuf.length; i++) {
                listAll.add(saInfosBuf[i].trim());
            }
            // The placeholder text becomes an ordinary row, so MyAdapter reads its first two
            // characters as codes.
            if (saInfosBuf.length <= 0)
                listAll.add("해당하는 기사가 없습니다");

            // A separate copy, so later filtering never changes the list object currently on
            // screen.
            listWorkersDataBuf = new ArrayList<String>();
            listWorkersDataBuf.addAll(listAll);

            runOnUiThread(() -> {
                listWorkersScreenFilteredBuf = listAll;
                _adapter = new MyAdapter(WorkerChange2Activity.this, listWorkersScreenFilteredBuf);
                lvLeft.setAdapter(_adapter);
                _adapter.notifyDataSetChanged();

                lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
                        _iListSelectedPosition = arg2;
                        _adapter.notifyDataSetChanged();

                        _CallItemClicked(listWorkersScreenFilteredBuf.get(arg2));
                    }
                });
                if (GlobalClass.sXmlArg.indexOf("showonlyoneworker>1</show") >= 0) {
                    if (listWorkersScreenFilteredBuf.size() > 0) {
                        lvLeft.performItemClick(null, 0, lvLeft.getItemIdAtPosition(0));
                    }
                }
            });
        }, new MyExecutor());
    }

    ///////////////////////////////////// 배정 취소 확인
    DialogInterface.OnClickListener dialogClickListenerAssignCancelProceed = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // On confirm, cancels the selected call's assignment; whatever the result, the shared
            // job-mode flags are updated under the sync lock, and only a successful cancel adds a
            // memo and leaves the screen.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:  ///확인, 진행을 누르면
                    // Read before the async call so the callback uses this id even if the
                    // selection changes meanwhile.
                    final String sCallId = GlobalClass._oCallItemSelected.getCallIdNo();
                    GlobalClass.CallJobCancelWorkerApplyAsync(GlobalClass.oThisJobMainActivity, sCallId, true, true, false, "").thenAccept(bAssingCancel -> {
                        // The lock and unlock must stay paired around these globals; an exception
                        // between them would leave the lock held.
                        ToolsClass.SyncLock_();
                        GlobalClass.iCurJobMode_Sync = 2;
                        GlobalClass.bRefresh_Sync = true;
                        GlobalClass.iSuspendJobNow_Sync = 0;
                        ToolsClass.SyncUnlock_();
                        if (bAssingCancel) {
                            DataClass.CallDataMemoAdd(sCallId, "S배정취소(" + GlobalClass.GetAgencyNameAndPhoneString(GlobalClass.oThisWorkerChange2Activity) + "),");
                            runOnUiThread(() -> {
                                onBackPressed();
                            });
                        }
                    });
                    break;

                case DialogInterface.BUTTON_NEGATIVE:  ///취소하면
                    GlobalClass.MessageBoxAutoClose("배정 취소되지 않았습니다");
                    break;
            }
        }
    };


    ///////////////////////////////////// 배정채결 할 때~!
    DialogInterface.OnClickListener dialogClickListenerYesNo = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // On confirm, reassigns the pay-view call to the worker in _sWorkerNameStore; an empty
            // result string means success and triggers a push request, and any other string is the
            // error shown to the user.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:  ///확인, 진행을 누르면
                    if (!GlobalClass.GetCheckVibrateNetworkStatus(GlobalClass.oThisWorkerChange2Activity)) {
                        GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
                        return;
                    }

                    ToolsClass.WaitboxShow(activity, "배정변경중", "잠시만 기다려주십시오");

                    {
                        // SplitWorkerAgencyName returns XML; note the agency key here is
                        // "workeragencyname", not "agencyname".
                        String s = GlobalClass.SplitWorkerAgencyName(_sWorkerNameStore);
                        String sWorkerName = ToolsClass.XmlGetValue(s, "workername");
                        String sAgencyName = ToolsClass.XmlGetValue(s, "workeragencyname");

                        DataClass.CallWorkerChangeWhenNotCompletedOrPickupAsync(GlobalClass.sPayViewCallId, sAgencyName, sWorkerName).thenAccept(sResult -> {
                            ToolsClass.WaitboxClose();
                            if (sResult.equals("")) {
                                GlobalClass.RequestServerPushOwnAsync("001", GlobalClass.sPayViewCallId);
                                GlobalClass.MessageBoxAutoClose("배정변경 되었습니다.");
                            } else {
                                GlobalClass.MessageBoxAutoClose(sResult);

                                GlobalClass.MessageBoxAutoClose("배정변경이 되지 않았습니다. 다시 확인해봐주십시오");
                            }
                            // The full reload also clears _LastClickedWorkerName, so the next
                            // click shows status again.
                            _RefreshListAsync();
                        });
                        // Ends the positive case so it never falls through into the negative case.
                        return;
                    }
                case DialogInterface.BUTTON_NEGATIVE:  ///취소하면
                    break;
            }
        }
    };

    DialogInterface.OnClickListener dialogClickListenerCancelProceed = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // On confirm, cancels the whole call and leaves the screen only when the cancel
            // reports success.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:  ///예를 누르면
                    GlobalClass.CancelJobDoMainAsync(GlobalClass.oThisWorkerChange2Activity,null).thenAccept(isCanceled -> {
                        if(isCanceled) {
                            runOnUiThread(() -> {
                                onBackPressed();
                            });
                        }
                    });
                    break;
                case DialogInterface.BUTTON_NEGATIVE:  ///취소하면
                    // The message is shown with the job main activity as its context.
                    ToolsClass.MessageBoxAutoCloseShort(GlobalClass.oThisJobMainActivity, "취소되지 않았습니다");
                    break;
            }
        }
    };

    /**
     * Fills the header from the selected call, or blanks it when no call is selected.
     */
    private void _ShowTopCallDetail() {
        if (GlobalClass._oCallItemSelected == null) {
            ((TextView) findViewById(R.id.workerselect2_call_storename)).setText("");
            ((TextView) findViewById(R.id.workerselect2_call_destination)).setText("");
            return;
        }

        ((TextView) findViewById(R.id.workerselect2_call_storename)).setText(GlobalClass._oCallItemSelected.getDisplayStoreName());
        ((TextView) findViewById(R.id.workerselect2_call_destination)).setText(GlobalClass._oCallItemSelected.getDestination());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception during resume is swallowed so the screen still opens.
        try {
            _ResumeJob();
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes the header, map icon and full worker list; _WorkerChangeStart also calls it after
     * switching the display mode.
     */
    private void _ResumeJob() {
        try {
            _ShowTopCallDetail();
            ((ImageView) findViewById(R.id.workerselect2_mapbuttonicon)).setImageResource(R.drawable.flc_agency);
            _RefreshListAsync();
        } catch (Exception e) {
        }
    }

    /**
     * Needs a worker chosen through the status load, since that is what sets both names.
     */
    public void onClickMapView(View v) {
        if (_sSelectedWorkerName.equals("") || _sSelectedWorkerAgencyName.equals("")) {
            GlobalClass.MessageBoxAutoClose("기사가 선택되지 않았습니다");
            return;
        }
        GlobalClass.ShowMapTotalView(WorkerChange2Activity.this, _sSelectedWorkerAgencyName, _sSelectedWorkerName, "workerchange");
    }

    public void onClickTelCall(View v) {
        if (_sSelectedWorkerName.equals("") || _sSelectedWorkerAgencyName.equals("")) {
            GlobalClass.MessageBoxAutoClose("기사가 선택되지 않았습니다");
            return;
        }

        // The number is looked up asynchronously; inside the lambda "this" is the activity, which
        // the dialer call needs on the UI thread.
        DataClass.GetWorkerCallableTelAsync(_sSelectedWorkerAgencyName, _sSelectedWorkerName).thenAccept(sTel -> {
            if (sTel.equals("")) {
                GlobalClass.MessageBoxAutoClose("기사 전화 번호가 등록되어있지 않습니다");
                return;
            }
            runOnUiThread(() -> {
                ToolsClass.CallDialShowDialScreenOnly(this, sTel);
            });
        });
    }

    /**
     * Popup menu buttons: assign-cancel, reassign (full worker list) and whole-call cancel.
     */
    public void onClickIngOrderAssignCancel(View v) {
        _OrderAssignCancelStart();
    }

    public void onClickIngOrderAssignChange(View v) {
        onClickChangeWorker(v);
    }

    public void onClickIngOrderCancel(View v) {
        _CancelJobStart();
    }

    public void onClickChangeWorker(View v) {
        _WorkerChangeStart(false);
    }

    /**
     * Checks network, cancel eligibility and grouped-call state before asking for confirmation;
     * only the dialog's positive button actually cancels.
     */
    private void _CancelJobStart() {
        if (!GlobalClass.GetCheckVibrateNetworkStatus(this)) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }

        if (!GlobalClass.IsCallCancelAvailable(GlobalClass._oCallItemSelected)) {
            ToolsClass.MessageBoxAutoCloseShort(this, "완료후 3시간 경과, 취소된 콜은 취소를 할 수 없습니다");
            return;
        }

        if (!GlobalClass.CheckGroupingCallCancelAvailable(GlobalClass._oCallItemSelected)) {
            GlobalClass.MessageBoxAutoClose("현재 묶음콜이 부분완료된 상태로 요청한 취소 작업을 처리할 수 없습니다.");
            return;
        }

        String sMessage = "";
        sMessage = GlobalClass._oCallItemSelected.getDisplayStoreName() + " 상점의 ";
        sMessage += GlobalClass._oCallItemSelected.getDestination() + " 목적지 콜을 취소하겠습니다\n";

        sMessage += "정말 이 콜을 완전 취소하겠습니까? 취소후에는 다시 변경 할 수 없습니다.";
        ToolsClass.MessageBoxSelect12(this, dialogClickListenerCancelProceed, "콜 취소 확인", sMessage, "예", "아니오");
    }

    /**
     * Makes the selected call the pay-view call, writes the display mode into sXmlArg (read by
     * both refresh methods and by _CallItemClicked), checks grouped-call state, then reloads the
     * list.
     */
    private void _WorkerChangeStart(Boolean bOneWorker) {
        if (!GlobalClass.GetCheckVibrateNetworkStatus(this)) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }

        try {
            if (GlobalClass._oCallItemSelected == null)
                return;
            // _sCallIdNoStore was set when the popup menu opened for this call.
            GlobalClass.sPayViewCallId = _sCallIdNoStore;
            GlobalClass.oPayViewCallItem = GlobalClass._oCallItemSelected;
            if (bOneWorker)
                GlobalClass.sXmlArg = "<showonlyoneworker>1</showonlyoneworker>";
            else
                GlobalClass.sXmlArg = "<showonlyoneworker>0</showonlyoneworker>";

            if (!GlobalClass.CheckGroupingCallCancelAvailable(GlobalClass._oCallItemSelected)) {
                GlobalClass.MessageBoxAutoClose("현재 묶음콜이 부분완료된 상태로 요청한 배정변경 작업을 처리할 수 없습니다.");
                return;
            }

            _ResumeJob();
        } catch (Exception e) {
        }

        // Reached only after the reload or a swallowed exception; the early returns above leave
        // the menu visible.
        llJobMainWorkerListMenu.setVisibility(View.GONE);
    }

    /**
     * Allows assign-cancel only for calls in state "2" or "3" that pass the grouped-call check,
     * then reuses the same confirmation listener as the repeat-click cancel path.
     */
    private void _OrderAssignCancelStart() {
        if (!GlobalClass.GetCheckVibrateNetworkStatus(this)) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }

        try {
            if (GlobalClass._oCallItemSelected == null)
                return;
            if (!(GlobalClass._oCallItemSelected.getResultCode().equals("2") || GlobalClass._oCallItemSelected.getResultCode().equals("3"))) {
                GlobalClass.MessageBoxAutoClose("현재 배정,픽업 상태가 아닙니다");
                return;
            }

            if (!GlobalClass.CheckGroupingCallCancelAvailable(GlobalClass._oCallItemSelected)) {
                GlobalClass.MessageBoxAutoClose("현재 묶음콜이 부분완료된 상태로 요청한 배정취소 작업을 처리할 수 없습니다.");
                return;
            }

            String sMessage = "";
            sMessage = GlobalClass._oCallItemSelected.getDisplayStoreName() + " 상점의 ";
            sMessage += GlobalClass._oCallItemSelected.getDestination() + " 목적지 콜을 배정취소하겠습니다\n";

            sMessage += "정말 이 콜을 배정 취소하겠습니까?";
            ToolsClass.MessageBoxSelect12(this, dialogClickListenerAssignCancelProceed, "콜 배정 취소 확인", sMessage, "예", "아니오");
        } catch (Exception e) {
        }
    }

    /**
     * Leaves through onBackPressed, so the caller rule for the return screen applies.
     */
    public void onClickPopUpMenuIngBack(View oView) {
        onBackPressed();
    }
}
