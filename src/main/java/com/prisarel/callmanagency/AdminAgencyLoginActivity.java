/*
 * Lists agencies fetched from a server and lets an operator switch the app's active agency after
 * entering a check code and confirming a dialog. onResume logs entry and starts _RefreshListAsync,
 * which parses numbered name, ID and IP entries off the UI thread and then, on the UI thread,
 * fills three parallel lists, binds the adapter and installs the item click handler. A click
 * passes that row's three values to _CallItemClicked, which checks the code, stores the target in
 * static fields and shows the dialog, whose listener reads those fields to update global agency
 * state.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class AdminAgencyLoginActivity extends Activity {
    private ArrayList<String> listAgencys_ = new ArrayList();
    /**
     * Row drawn with the highlight colour by MyAdapter.getView; -1 matches no row.
     */
    private static int _iListSelectedPosition = -1;
    private MyAdapter _adapter = null;
    private String _sWorkerRemainMoneyStore = "";
    /**
     * Hold the chosen agency between _CallItemClicked and the dialog callback, which fires later.
     */
    private static String _sAgencyNameStore = "";
    private static String _sAgencyIdStore = "";
    private static String _sAgencyServerIpStore = "";
    /**
     * Parallel to listAgencys_: index i in all three lists describes the same agency.
     */
    private ArrayList<String> listAgencysId = new ArrayList();
    private ArrayList<String> listAgencysServerIp = new ArrayList();
    DialogInterface.OnClickListener dialogClickListenerYesNo = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // only the positive button (-1) continues
            if (which != -1) {
                return;
            }
            // Without a network connection only a message is shown and no global state changes.
            if (GlobalClass.GetCheckVibrateNetworkStatus(GlobalClass.oThisWorkerSelectActivity)) {
                final String sDeviceCheckCode = GlobalClass.GetDeviceCheckCodeForLog();
                // Logged under the current agency ID, before it is replaced below.
                DataClass.DBLogSaveExt("관리자권한대리점로그인", "로그인 변경 진행 : Target 대리점명 = " + AdminAgencyLoginActivity._sAgencyNameStore, sDeviceCheckCode, GlobalClass.sAgencyId);
                AdminAgencyLoginActivity.this.runOnUiThread(() -> {
                    // Agency ID and server IP are replaced before LoginProcessStep2 and
                    // ResetFullFlag run, then JobMainActivity is brought forward.
                    GlobalClass.sAgencyId = _sAgencyIdStore;
                    GlobalClass.SetCurrentCallServerIp(_sAgencyServerIpStore);
                    GlobalClass.LoginProcessStep2(GlobalClass.oThisJobMainActivity);
                    GlobalClass.ResetFullFlag();
                    Intent intentNew = new Intent(AdminAgencyLoginActivity.this, JobMainActivity.class);
                    ToolsClass.StartActivityReorderNoAnimation(AdminAgencyLoginActivity.this, intentNew);
                });
                return;
            }
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
        }
    };
    private ListView myList;

    /**
     * Uses the platform's single-text row layout.
     */
    private class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, List<String> objects) {
            super(context, android.R.layout.simple_list_item_1, objects);
            AdminAgencyLoginActivity._iListSelectedPosition = -1;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            if (position == AdminAgencyLoginActivity._iListSelectedPosition) {
                view.setBackgroundColor(ToolsClass.GetColor(view.getContext(), R.color.brand_blue_light));
            } else {
                view.setBackgroundColor(ToolsClass.GetColor(view.getContext(), R.color.brand_surface));
            }
            return view;
        }
    }

    /**
     * Back reorders JobMainActivity to the front and finishes this activity.
     */
    public void onBackPressed() {
        ToolsClass.StartActivityReorderNoAnimationAndFinish(this, new Intent(this, JobMainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adminagencylogin);
        this.myList = (ListView) findViewById(R.id.agencyselect_mainlist);
    }

    private void _CallItemClicked(String sAgencyName, String sAgencyId, String sAgencyServerIp) {
        // The entered text must equal a fixed code; on mismatch the attempt is logged with the
        // target name and nothing is stored.
        String sSafeCode = ToolsClass.EditTextGetText(this, R.id.chkpw);
        if (!sSafeCode.equals("0321")) {
            String sDeviceCheckCode = GlobalClass.GetDeviceCheckCodeForLog();
            DataClass.DBLogSaveExt("관리자권한대리점로그인", "암호틀림 : Target 대리점명 = " + sAgencyName, sDeviceCheckCode, GlobalClass.sAgencyId);
            GlobalClass.MessageBoxAutoClose("암호가 틀립니다");
            return;
        }
        _sAgencyNameStore = sAgencyName;
        _sAgencyIdStore = sAgencyId;
        _sAgencyServerIpStore = sAgencyServerIp;
        ToolsClass.MessageBoxSelect12(this, this.dialogClickListenerYesNo, "대리점 로그인 확인", "[" + sAgencyName + "] 대리점으로 로그인하겠습니까?", "로그인", "취소");
    }

    /**
     * Runs on MyExecutor; onResume ignores the returned future.
     */
    private CompletableFuture<Void> _RefreshListAsync() {
        return CompletableFuture.runAsync(() -> {
            String sAgencyInfoXml = DataClass.GetAgencyNamesAllServerXml();
            ArrayList<String> listNames = new ArrayList<>();
            ArrayList<String> listIds = new ArrayList<>();
            ArrayList<String> listIps = new ArrayList<>();
            // entries are numbered from 1; the first missing name ends the list
            for (int i = 1; i < 100000; i++) {
                String sS = String.valueOf(i);
                String sAgencyName = ToolsClass.XmlGetValue(sAgencyInfoXml, "대리점명" + sS, "");
                if (sAgencyName.equals("")) {
                    break;
                }
                listNames.add(sAgencyName.trim());
                listIds.add(ToolsClass.XmlGetValue(sAgencyInfoXml, "대리점ID" + sS, "").trim());
                listIps.add(ToolsClass.XmlGetValue(sAgencyInfoXml, "서버IP" + sS, "").trim());
            }
            // An empty result yields one placeholder row with empty ID and IP, so clicks stay
            // index-safe and still go through the code check.
            if (listNames.size() <= 0) {
                listNames.add("해당하는 대리점이 없습니다");
                listIds.add("");
                listIps.add("");
            }
            // The lists are replaced only on the UI thread, where the adapter reads them.
            runOnUiThread(() -> {
                listAgencys_.clear();
                listAgencys_.addAll(listNames);
                listAgencysId.clear();
                listAgencysId.addAll(listIds);
                listAgencysServerIp.clear();
                listAgencysServerIp.addAll(listIps);
                // A new adapter is built on each refresh, and its constructor clears the
                // highlighted row.
                _adapter = new MyAdapter(AdminAgencyLoginActivity.this, listAgencys_);
                myList.setAdapter(_adapter);
                _adapter.notifyDataSetChanged();
                myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView parent, View v, int position, long id) {
                        _CallItemClicked(listAgencys_.get(position), listAgencysId.get(position), listAgencysServerIp.get(position));
                    }
                });
            });
        }, new MyExecutor());
    }

    @Override
    public void onResume() {
        super.onResume();
        String sDeviceCheckCode = GlobalClass.GetDeviceCheckCodeForLog();
        DataClass.DBLogSaveExt("관리자권한대리점로그인", "메뉴진입", sDeviceCheckCode, GlobalClass.sAgencyId);
        // The list is refetched on every resume.
        _RefreshListAsync();
    }
}
