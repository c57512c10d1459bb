/*
 * Builds a multiple-choice list of agency names and lets the user set, per agency, the flag that
 * disables viewing other agencies' calls. Names come from an XML string cached in
 * GlobalClass.sAdminJisaAgencyListXml. Rows whose
 * DataClass.GetAgencyViewOtherAgencyCallDisabledFlag is true start checked. On save, every row's
 * checked state is written back through DataClass.OtherAgencyViewDisabledFlagSet. _List backs the
 * adapter, so its order is the row order used by both the pre-check and the save. Save, cancel and
 * back all lead to JobMainActivity being reordered to front and this screen finishing.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

public class OtherAgencyCallViewDisabledFlagSettingActivity extends Activity {
    ListView _myListView;
    Button _getChoice;
    private ArrayList<String> _List = new ArrayList<String>();
    private ArrayList<String> _ListMyChoices = new ArrayList<String>();
    /**
     * Holds the value of DataClass.GetChongpanJisaSubJisaFlag for the current agency; onCreate
     * calls finish() when it is zero or below.
     */
    private int _iChongpan1Jisa2Both3SubJisa4Flag = 0;
    public void onCreate(Bundle savedInstanceState) {
        GlobalClass.oThisOtherAgencyCallViewDisabledFlagSettingActivity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otheragencycallviewdisabledflagsetting);
        _iChongpan1Jisa2Both3SubJisa4Flag = DataClass.GetChongpanJisaSubJisaFlag(GlobalClass.sAgencyName);
        if(_iChongpan1Jisa2Both3SubJisa4Flag <= 0) {
            finish();
        }
        _InitList();
    }

    public void onBackPressed() {
        ToolsClass.StartActivityReorderNoAnimationAndFinish(this, new Intent(this, JobMainActivity.class));
    }

    private void _ReadJisaAgencyNames() {
        String sWork;
        // The agency list XML is fetched only while the cached string is empty, so later visits
        // reuse it. The _ variant of the jisa flag is tested before the sub-jisa flag.
        if(GlobalClass.sAdminJisaAgencyListXml.equals("")) {
            if(GlobalClass.bAdminJisaFlag_) {
                GlobalClass.sAdminJisaAgencyListXml = DataClass.GetJisaAgencyListXml_(GlobalClass.sAgencyName);
            }else
                if(GlobalClass.bAdminSubJisaFlag) {
                    GlobalClass.sAdminJisaAgencyListXml = DataClass.GetSubJisaAgencyListXml_(GlobalClass.sAgencyName);
                }
        }

        int i;
        String sXml;
        sXml = GlobalClass.sAdminJisaAgencyListXml;
        // Cleared first so that a repeated call does not append duplicate names.
        _List.clear();

        // Reads agencyname1, agencyname2, ... until an empty value is returned
        for(i = 1; ; i++) {
            sWork = ToolsClass.XmlGetValue(sXml, "agencyname" + String.valueOf(i));
            if (sWork.equals("")) {
                return;
            }
            _List.add(sWork);
        }
    }

    /**
     * Fills _ListMyChoices with each name in _List whose DataClass disabled flag is true. It
     * therefore depends on _ReadJisaAgencyNames having filled _List first, as _InitList arranges.
     */
    private void _ReadJisaDisabledAgencyNamesMyChoices() {
        String sKey;
        String sWork;
        sKey = "sharingviewsettingmychoices" + GlobalClass.sAgencyId;
        sWork = ToolsClass.SharedPreferencesGet(this, sKey, "");
        _ListMyChoices.clear();
        for(int i = 1; i <= _List.size(); i++) {
            sKey = String.valueOf(i);
            sWork = _List.get(i - 1);
            if(DataClass.GetAgencyViewOtherAgencyCallDisabledFlag(sWork) == true) {
                _ListMyChoices.add(sWork);
            }
        }
    }

    /**
     * Linear, case-sensitive exact match against the names that start checked.
     */
    private boolean _CheckIsInTheMyChoices(String word) {
        boolean bIsInTheMyChoices = false;
        for (String ListMyChoicesInd : _ListMyChoices) {
            if (word.equals(ListMyChoicesInd)) {
                bIsInTheMyChoices = true;
                break;
            }
        }
        return bIsInTheMyChoices;
    }

    private void _CheckCurrentSharingViewAgencyNamesWithMyChoices() {
        // Row positions equal _List indexes because the adapter wraps _List. Only matching rows
        // are set; all others keep the unchecked default.
        int numItems = _myListView.getCount();
        for (int i = 0; i < numItems; ++i) {
            String clickedITem = _myListView.getItemAtPosition(i).toString();
            if (_CheckIsInTheMyChoices(clickedITem)) {
                _myListView.setItemChecked(i, true);
            }
        }
    }

    /**
     * The order matters: names, then initial choices, then the adapter, then the pre-check.
     * getCount in the pre-check reads the adapter just set.
     */
    private void _InitList() {
        _ReadJisaAgencyNames();
        _ReadJisaDisabledAgencyNamesMyChoices();
        _myListView = (ListView)findViewById(R.id.list);
        _getChoice = (Button)findViewById(R.id.getchoice);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, _List);
        _myListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        _myListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        _CheckCurrentSharingViewAgencyNamesWithMyChoices();
    }

    public void onClickSave(View v) {
        int numItems = _myListView.getCount();
        // In CHOICE_MODE_MULTIPLE this array is non-null, and get(i) yields false for positions
        // never checked. Every row therefore gets an explicit true or false.
        SparseBooleanArray sparseBooleanArray = _myListView.getCheckedItemPositions();
        String sAgencyName;
        boolean bAgencyNameFlag;
        _ListMyChoices.clear();

        // Writes all rows, not only changed ones, so unchecking a previously disabled agency
        // clears its flag. For example, rows A (checked) and B (unchecked) produce Set(A, true)
        // and Set(B, false).
        for (int i = 0; i < numItems; ++i) {
            sAgencyName = _myListView.getItemAtPosition(i).toString();
            bAgencyNameFlag = sparseBooleanArray.get(i);
            DataClass.OtherAgencyViewDisabledFlagSet(sAgencyName, bAgencyNameFlag);
        }
        // Runs only after every flag is written. It then shows a confirmation and returns to
        // JobMainActivity.
        GlobalClass.RequestServerPushOwnAsync("016", "");
        GlobalClass.MessageBoxAutoClose("소속점 타사콜 보기 제한 설정되었습니다");
        onBackPressed();
    }

    public void onClickCancel(View v) {
        // The button is disabled while navigation starts, which blocks repeated taps, and is
        // re-enabled afterwards.
        v.setEnabled(false);
        onBackPressed();
        v.setEnabled(true);
    }

    /**
     * Changes only the on-screen check state; nothing is stored until onClickSave runs.
     */
    private void _ListViewSetAllFlag(boolean bIsCheck) {
        int numItems = _myListView.getCount();
        for (int i = 0; i < numItems; ++i) {
            _myListView.setItemChecked(i, bIsCheck);
        }
    }

    public void onClickSelectAll(View v) {
        v.setEnabled(false);
        _ListViewSetAllFlag(true);
        v.setEnabled(true);
    }

    public void onClickUnselectAll(View v) {
        v.setEnabled(false);
        _ListViewSetAllFlag(false);
        v.setEnabled(true);
    }
}
