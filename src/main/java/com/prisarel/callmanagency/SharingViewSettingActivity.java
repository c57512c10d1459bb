/*
 * Lets the user pick which agencies' shared entries are shown, using a multiple-choice ListView.
 * _InitList reads the full name list from DataClass for the user's group and the saved choices
 * from shared preferences keyed by agency id. Both are numbered agencyname1, agencyname2... XML
 * elements, and rows whose names match a saved choice are checked. onClickSave turns the checked
 * rows back into that XML, or into an empty string meaning all agencies, and leaves the screen.
 * When the XML differs from GlobalClass.sShowSharingOtherAgencyNamesXml, it also stores the XML in
 * GlobalClass and in preferences, derives the SQL condition and sets the DataClass refresh flags.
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

public class SharingViewSettingActivity extends Activity
{
    ListView _myListView;
    Button _getChoice;
    /**
     * Every agency name offered, in XML order; it is the adapter's backing list, so it is filled
     * before setAdapter.
     */
    private ArrayList<String> _List = new ArrayList<String>();
    /**
     * Names saved as chosen; an empty list is treated as no filter, that is, every agency.
     */
    private ArrayList<String> _ListMyChoices = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        GlobalClass.oThisSharingViewSettingActivity = this;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sharingviewsetting);

        _InitList();
    }

    @Override
    public void onBackPressed()
    {
        // 애니메니션 없이 그냥 돌아가기
        ToolsClass.StartActivityReorderNoAnimationAndFinish(SharingViewSettingActivity.this, new Intent(SharingViewSettingActivity.this, JobMainActivity.class));
    }

    // 리스트에 사용될 대리점 이름 목록 읽기
    private void _ReadSharingViewAgencyNames()
    {
        // Numbering starts at 1 and stops at the first index whose value comes back empty, so
        // names after a gap in the numbering are never read.
        int i = 1;
        String sCurrent;

        String _sXml = DataClass.SharingViewGetAgencyNamesXml(GlobalClass.sUserGroup);
        _List.clear();

        while(true) {
            sCurrent = ToolsClass.XmlGetValue(_sXml, "agencyname" + String.valueOf(i));
            if (sCurrent.equals("")) {
                break;
            }

            _List.add(sCurrent);
            i++;
        }
    }

    private void _ReadSharingViewAgencyNamesMyChoices()
    {
        int i = 1;
        String sCurrent;

        // The preference key includes the agency id, so each logged-in agency keeps its own
        // choices.
        String _sXml = ToolsClass.SharedPreferencesGet(this, "sharingviewsettingmychoices" + GlobalClass.sAgencyId, "");
        _ListMyChoices.clear();

        while(true) {
            sCurrent = ToolsClass.XmlGetValue(_sXml, "agencyname" + String.valueOf(i));
            if (sCurrent.equals("")) {
                break;
            }

            _ListMyChoices.add(sCurrent);
            i++;
        }
    }

    private boolean _CheckIsInTheMyChoices(String t)
    {
        for (String item : _ListMyChoices) {
            if (t.equals(item)) {
                return true;
            }
        }

        return false;
    }

    private void _CheckCurrentSharingViewAgencyNamesWithMyChoices()
    {
        int i;
        int iCount = _myListView.getCount();

        for (i = 0; i < iCount; i++) {
            // No saved choices means all, so every row is checked; otherwise only rows whose text
            // equals a saved name exactly are checked.
            if (_ListMyChoices.size() == 0) {
                _myListView.setItemChecked(i, true);
            } else if (_CheckIsInTheMyChoices(_myListView.getItemAtPosition(i).toString())) {
                _myListView.setItemChecked(i, true);
            }
        }
    }

    private void _InitList()
    {
        // Both lists are read before the adapter is built, because the adapter wraps _List and the
        // check pass compares rows against _ListMyChoices.
        _ReadSharingViewAgencyNames();
        _ReadSharingViewAgencyNamesMyChoices();

        _myListView = (ListView) findViewById(R.id.list);
        _getChoice = (Button) findViewById(R.id.getchoice);

        //Array Adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
            android.R.layout.simple_list_item_multiple_choice, _List);

        //Setting the ArrayAdapter data on the ListView.
        _myListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        _myListView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        // Checking runs after setAdapter, since setItemChecked works on adapter positions.
        _CheckCurrentSharingViewAgencyNamesWithMyChoices();
    }

    public void onClickSave(View v)
    {
        int i;
        int iCount = _myListView.getCount();
        // get(i) on this array returns false for positions that were never checked, so only
        // checked rows pass the test below.
        SparseBooleanArray sparseBooleanArray = _myListView.getCheckedItemPositions();
        String sXml = "";
        String sShowXml = "";
        String sCurrent;

        _ListMyChoices.clear();

        for (i = 0; i < iCount; i++) {
            if (sparseBooleanArray.get(i) == true) {
                sCurrent = _myListView.getItemAtPosition(i).toString();
                sShowXml += sCurrent + "\n";

                _ListMyChoices.add(sCurrent);
            }
        }

        // 모두 선택되있거나... nothing이 선택 되어 있으면 모두 그냥 처리한다.
        if (_List.size() == _ListMyChoices.size() || _ListMyChoices.size() == 0) {
            // An empty XML string is the stored form of all; for example, 3 of 3 names checked and
            // 0 checked both save "".
            sXml = "";

            sShowXml = "전체";
        } else {
            // 선택된 개수 저장
            sXml += "<totalcount>" + String.valueOf(_ListMyChoices.size()) + "</totalcount>";

            // For choices A and B this builds
            // "<totalcount>2</totalcount><agencyname1>A</agencyname1><agencyname2>B</agencyname2>"
            // and, from it, the SQL list "'A','B'" (GlobalClass.SharingViewAgencyNamesSqlCondition).
            for (i = 1; i <= _ListMyChoices.size(); i++) {
                sCurrent = String.valueOf(i);
                String _sAgencyName = _ListMyChoices.get(i - 1);

                sXml += "<agencyname" + sCurrent + ">" + _sAgencyName + "</agencyname" + sCurrent + ">";
            }
        }

        // The message lists each chosen name on its own line, or the all label, before the fixed
        // suffix.
        GlobalClass.MessageBoxAutoClose(sShowXml + "대리점보기가 선택되었습니다");

        // Only a changed selection is stored and flagged; names are taken in list order, so the
        // same choices always build the same string.
        if (!sXml.equals(GlobalClass.sShowSharingOtherAgencyNamesXml)) {
            // 글로벌 변수 세팅하고, myChoices 저장하고, 스크린 갱신하고..
            GlobalClass.sShowSharingOtherAgencyNamesXml = sXml;
            ToolsClass.SharedPreferencesSet(this, "sharingviewsettingmychoices" + GlobalClass.sAgencyId, sXml);

            GlobalClass.sShowSharingOtherAgencyNamesInSqlCondition = GlobalClass.SharingViewAgencyNamesSqlCondition(sXml);

            // These flags are touched only when the filter actually changed.
            DataClass.bDoneRefreshFlagAll = false;
            DataClass.bNeedScreenRefreshFlag = true;
        }

        // 변화가 없어도 그냥 나가기
        onBackPressed();
    }

    public void onClickCancel(View v)
    {
        // The button is disabled for the duration of the call, so it takes no further taps until
        // onBackPressed returns.
        v.setEnabled(false);

        // 애니메니션 없이 그냥 돌아가기
        onBackPressed();

        v.setEnabled(true);
    }

    /**
     * Sets every row to one state for select-all and unselect-all; nothing is stored until
     * onClickSave.
     */
    private void _ListViewSetAllFlag(boolean bCheckFlag)
    {
        int i;
        int iCount = _myListView.getCount();

        for (i = 0; i < iCount; i++) {
            _myListView.setItemChecked(i, bCheckFlag);
        }
    }

    public void onClickSelectAll(View v)
    {
        v.setEnabled(false);
        _ListViewSetAllFlag(true);
        v.setEnabled(true);
    }

    public void onClickUnselectAll(View v)
    {
        v.setEnabled(false);
        _ListViewSetAllFlag(false);
        v.setEnabled(true);
    }
}
