/*
 * Lists the workers of the current user group in a searchable, scrollable list, and lets the user
 * open one worker's detail screen or go back to the setup screen. Worker rows are read into three
 * index-aligned "All" lists on a pool thread. _RefreshListSearch then filters them by the search
 * box into three index-aligned "Display" lists, which MyAdapter renders. Each resume clears the
 * selected worker, runs _Init again on the inflated root view and rereads the list; only the first
 * resume after the view is created waits 2000 ms before rereading. A row click passes the chosen
 * name to the next screen through GlobalClass fields.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class ManageWorkerMainPager_ManageWorkerFragment extends Fragment {

    private int mPageNumber;
    private ListView myList;

    /**
     * Full worker data from the last reread. The three lists are filled together, one entry per
     * worker index, so position i in each refers to the same worker.
     */
    private ArrayList<String> listWorkerNameAll     = new ArrayList<>();
    private ArrayList<String> listWorkerOnOffAll    = new ArrayList<>();
    private ArrayList<String> listWorkerRemainMoneyAll = new ArrayList<>();

    /**
     * Filtered copies of the All lists that back the ListView. MyAdapter reads all three at the
     * same position, so they are always rebuilt together.
     */
    private ArrayList<String> listWorkerNameDisplay     = new ArrayList<>();
    private ArrayList<String> listWorkerOnOffDisplay    = new ArrayList<>();
    private ArrayList<String> listWorkerRemainMoneyDisplay = new ArrayList<>();

    private MyAdapter _adapter = null;

    private ViewGroup _rootView = null;

    /**
     * Returns to SetupActivity through ToolsClass.StartActivityAndFinish; the cancel button also
     * calls this.
     */
    public void onBackPressed_()
    {
        Intent intent = new Intent(getActivity(), SetupActivity.class);
        ToolsClass.StartActivityAndFinish(getActivity(), intent);
    }

    public void onStart() {
        super.onStart();
    }

    /**
     * Stores the page number under "page" in the argument bundle, and onCreate reads it back from
     * there. Arguments survive fragment recreation, which constructor parameters would not.
     */
    public static ManageWorkerMainPager_ManageWorkerFragment create(int pageNumber) {
        ManageWorkerMainPager_ManageWorkerFragment fragment = new ManageWorkerMainPager_ManageWorkerFragment();
        Bundle args = new Bundle();
        args.putInt("page", pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageNumber = getArguments().getInt("page");
    }

    /**
     * Delay in milliseconds for the next list reread. onCreateView sets it to 2000, and onResume
     * resets it to 0 after one use.
     */
    private int _iPushWaitDelay = 0;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        _iPushWaitDelay = 2000;
        // Works with the 2000 ms set just above: the reread started by the next onResume sleeps
        // that long after this push request is issued.
        GlobalClass.RequestServerPushOwnAsync("034", "");

        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.manageworkerlayout, container, false);
        _rootView = rootView;
        myList = (ListView) rootView.findViewById(R.id.chargeworker_list_mainlist);

        // _Init looks up views through _rootView, so it must run after the assignment above.
        _Init();

        return rootView;
    }

    /**
     * ManageWorkerOneActivity gets no intent extras. The worker name and an XML fragment holding
     * the mode, worker name and agency name reach it only through GlobalClass fields, so both are
     * set before the activity starts.
     */
    private void _CallItemClicked(AdapterView parent, int position, String sSelectedWorkerName)
    {
        ToolsClass.MessageBoxAutoCloseShort(getActivity(), sSelectedWorkerName);

        GlobalClass.sSelectedWorkerName = sSelectedWorkerName;
        GlobalClass.sXmlArg = "<mode>modifyworker</mode><workername>" + sSelectedWorkerName + "</workername><agencyname>" + GlobalClass.sAgencyName + "</agencyname>";
        Intent intent = new Intent(getActivity(), ManageWorkerOneActivity.class);
        ToolsClass.StartActivity(getActivity(), intent);
    }

    /**
     * A worker matches when the keyword occurs in the name itself or in the string that
     * ToolsClass.HangulChosungGet derives from it. An empty keyword matches every name, because
     * indexOf("") returns 0, so a cleared search box shows the full list.
     */
    private boolean _MatchCheckChosung(String sWorkerName, String sSearchKeyword)
    {
        String sWorkerNameChosung = ToolsClass.HangulChosungGet(sWorkerName);

        if (sWorkerName.indexOf(sSearchKeyword) >= 0 || sWorkerNameChosung.indexOf(sSearchKeyword) >= 0)
            return true;

        return false;
    }

    /**
     * Rebuilds the Display lists from the All lists for the current search text, then installs a
     * fresh adapter and click listener. It is called from onPostExecute after each reread and from
     * the search box watcher on every text change.
     */
    private void _RefreshListSearch()
    {
        String sFixKeyword = ToolsClass.EditTextGetText(getActivity(), R.id.chargeworker_search_keyword);

        listWorkerNameDisplay.clear();
        listWorkerOnOffDisplay.clear();
        listWorkerRemainMoneyDisplay.clear();



        for (int i=0; i < listWorkerNameAll.size(); i++)
        {
            if (_MatchCheckChosung(listWorkerNameAll.get(i), sFixKeyword))
            {
                listWorkerNameDisplay.add(listWorkerNameAll.get(i));

                // The "0" fallback keeps the Display lists as long as the name list if an All list
                // is shorter, so getView never reads past their end. A "0" status also draws the
                // off icon.
                try {
                    listWorkerOnOffDisplay.add(listWorkerOnOffAll.get(i));
                }
                catch (Exception e) {
                    listWorkerOnOffDisplay.add("0");
                }

                try {
                    listWorkerRemainMoneyDisplay.add(listWorkerRemainMoneyAll.get(i));
                }
                catch (Exception e) {
                    listWorkerRemainMoneyDisplay.add("0");
                }

            }
        }

        // With no match, one placeholder row is shown so the list is never empty. Its text is not
        // in listWorkerNameAll, so the click handler ignores it.
        if (listWorkerNameDisplay.size() <= 0)
        {
            listWorkerNameDisplay.add("해당하는 기사가 없습니다");
            listWorkerOnOffDisplay.add("0");
            listWorkerRemainMoneyDisplay.add("0");
        }

        FragmentActivity activity = getActivity();

        // getActivity() returns null once the fragment is detached, which can happen before the
        // background reread finishes; nothing is rebound in that case.
        if (activity != null) {

            try {

                _adapter = new MyAdapter(activity, listWorkerNameDisplay);

            } catch (Exception e) {

                return;

            }

            try {
                // Setting a new adapter scrolls the list back to the top. Saving the first visible
                // position first and restoring it afterwards keeps the user's place while typing.
                int index = myList.getFirstVisiblePosition();
                myList.setAdapter(_adapter);
                myList.setSelection(index);
            } catch (Exception e) {
            }

            myList.setDividerHeight(0);

            _adapter.notifyDataSetChanged();

            // The listener is replaced on each refresh and looks up positions in the Display list,
            // so clicks map to the rows currently shown.
            myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView parent, View view,
                                        int position, long id) {
                    if (listWorkerNameAll.contains(listWorkerNameDisplay.get(position)) == false) return;
                    _CallItemClicked(parent, position, listWorkerNameDisplay.get(position));
                }
            });
        }
    }

    /**
     * Holds a row's child views in the row's tag, so a recycled row does not need findViewById
     * again.
     */
    private static class ViewHolder {
        public ImageView ivIconProfile;
        public TextView   tvWorkerName;
        public TextView   tvRemainMoney;
    }

    /**
     * Runs on a pool thread from doInBackground. It reads keys workername1, workername2, and so on
     * from the XML until the first empty name, and for each index also reads workeronoff and
     * workerremainmoney with the same suffix. Example: XML with workername1 and workername2 but no
     * workername3 gives two entries in each All list, and the loop stops at index 3.
     */
    private void _RefreshListRereadDb()
    {
        listWorkerNameAll.clear();
        listWorkerOnOffAll.clear();
        listWorkerRemainMoneyAll.clear();

        String sXml = "";

        sXml = DataClass.GetWorkerListForCharge(GlobalClass.sUserGroup, 1);
        int iIndex;

        iIndex = 1;

        while (true) {
            String sIndex = String.valueOf(iIndex);
            String sKey = "workername" + sIndex;

            String sWorkerName = ToolsClass.XmlGetValue(sXml, sKey);

            if (sWorkerName.equals("")) break;

            listWorkerNameAll.add(sWorkerName);

            sKey = "workeronoff" + sIndex;
            String sWorkerOnOff = ToolsClass.XmlGetValue(sXml, sKey);
            listWorkerOnOffAll.add(sWorkerOnOff);

            sKey = "workerremainmoney" + sIndex;
            String sWorkerRemainMoney = ToolsClass.XmlGetValue(sXml, sKey);
            listWorkerRemainMoneyAll.add(sWorkerRemainMoney);

            iIndex++;
        }
    }

    private void _InitSearchInput()
    {
        EditText oSearchKeyword = (EditText) _rootView.findViewById(R.id.chargeworker_search_keyword);
        // Every text change, including deletions, refilters at once with no delay.
        oSearchKeyword.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                _RefreshListSearch();
            }

        });
    }

    private void _ButtonInit()
    {
        Button btCharge = (Button) _rootView.findViewById(R.id.chargeworker_button_charge);
        btCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled only while _OnClickChargeButton runs synchronously on the
                // UI thread, and is enabled again as soon as it returns.
                v.setEnabled(false);
                _OnClickChargeButton();
                v.setEnabled(true);
            }
        });

        Button btCancel = (Button) _rootView.findViewById(R.id.chargeworker_button_cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed_();
            }
        });

        // Each preset button passes its fixed amount to _OnClickChargeMoneyAddButton.
        Button bt10000 = (Button) _rootView.findViewById(R.id.chargeworker_button_10000);
        bt10000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _OnClickChargeMoneyAddButton(10000);
            }
        });

        Button bt30000 = (Button) _rootView.findViewById(R.id.chargeworker_button_30000);
        bt30000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _OnClickChargeMoneyAddButton(30000);
            }
        });

        Button bt50000 = (Button) _rootView.findViewById(R.id.chargeworker_button_50000);
        bt50000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _OnClickChargeMoneyAddButton(50000);
            }
        });

        Button bt100000 = (Button) _rootView.findViewById(R.id.chargeworker_button_100000);
        bt100000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _OnClickChargeMoneyAddButton(100000);
            }
        });
    }

    /**
     * Runs on first show and on every return from the detail screen: it clears the selection,
     * resets the inputs and rereads the list. The 2000 ms delay applies only to the first resume
     * after onCreateView, because it is zeroed here after one use.
     */
    public void onResume() {
        super.onResume();
        GlobalClass.sSelectedWorkerName = "";
        _Init();
        _RefreshListWaitRun(_iPushWaitDelay);
        _iPushWaitDelay = 0;
    }

    /**
     * Shows a wait box, then sleeps and rereads on a pool thread. onPostExecute then refilters and
     * closes the box on the UI thread. THREAD_POOL_EXECUTOR keeps this sleep from queuing behind
     * other AsyncTasks on the default serial executor.
     */
    private void _RefreshListWaitRun(final int _iWaitDelay)
    {
        // Shown on the UI thread before the task starts. onPostExecute closes it after
        // refiltering, so it stays up through both the sleep and the reread.
        ToolsClass.WaitboxShow(getActivity(), "", "");

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Do background work
                ToolsClass.Sleep(_iWaitDelay);
                _RefreshListRereadDb();
                return null;
            }

            @Override
            protected void onPostExecute(Void result)
            {
                _RefreshListSearch();
                ToolsClass.WaitboxClose();
            }

            @Override
            protected void onProgressUpdate(Void... values) {
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Empties the money and memo fields, so each resume starts with blank inputs.
     */
    private void _InitMoneyInput()
    {
        EditText etMoney = (EditText) _rootView.findViewById(R.id.chargeworker_text_money);
        etMoney.setText("");

        EditText etMemo = (EditText) _rootView.findViewById(R.id.chargeworker_text_memo);
        etMemo.setText("");
    }

    private void _Init() {
        _ButtonInit();

        _InitSearchInput();

        _InitMoneyInput();

        // Focus moves to the money field, but the soft keyboard is requested hidden below, so no
        // keyboard appears when the screen opens.
        EditText etInputMoney = (EditText) _rootView.findViewById(R.id.chargeworker_text_money);
        etInputMoney.requestFocus();

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void _OnClickChargeMoneyAddButton(int iPlusMoney)
    {
    }


    /**
     * The positive button moves focus to the charge password field; the negative button does
     * nothing.
     */
    DialogInterface.OnClickListener dialogClickListenerOk = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    EditText etPassword;
                    etPassword = (EditText) _rootView.findViewById(R.id.chargeworker_chargepassword);
                    etPassword.requestFocus();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    break;
            }
        }
    };

    private void _OnClickChargeButton()
    {
    }

    private class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, List<String> objects) {
            super(context, R.layout.chargeworker_line, objects);
        }

        /**
         * Reuses a recycled row and its holder when convertView is given; otherwise it inflates
         * chargeworker_line and stores a new holder in its tag. Only the status "1" shows the
         * power-on icon; any other value, including the "0" fallbacks, shows power-off.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = null;
            ViewHolder viewHolder = null;
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.chargeworker_line, null);

                viewHolder = new ViewHolder();
                viewHolder.ivIconProfile  = (ImageView) view.findViewById(R.id.chargeworker_line_iconprofile);
                viewHolder.tvWorkerName   = (TextView)  view.findViewById(R.id.chargeworker_line_name);
                viewHolder.tvRemainMoney  = (TextView)  view.findViewById(R.id.chargeworker_line_remainmoney);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            String sWorkerOnOff = listWorkerOnOffDisplay.get(position);
            if (sWorkerOnOff.equals("1")) {
                ToolsClass.ImageViewShowBig(GlobalClass.oThisManageWorkerMainPagerActivity, viewHolder.ivIconProfile, R.drawable.poweron_360);
            }
            else {
                ToolsClass.ImageViewShowBig(GlobalClass.oThisManageWorkerMainPagerActivity, viewHolder.ivIconProfile, R.drawable.poweroff_360);
            }
            String sWorkerName = listWorkerNameDisplay.get(position);
            viewHolder.tvWorkerName.setText(sWorkerName);

            String sWorkerRemainMoney = listWorkerRemainMoneyDisplay.get(position);
            sWorkerRemainMoney = ToolsClass.NumString2CommaString(sWorkerRemainMoney);
            viewHolder.tvRemainMoney.setText(sWorkerRemainMoney);

            // The color is set in both branches because a recycled row keeps the color of the
            // worker it showed before. A formatted amount containing "-", such as a negative
            // balance, is shown in red.
            if (sWorkerRemainMoney.indexOf("-") >= 0) viewHolder.tvRemainMoney.setTextColor(Color.RED);
            else viewHolder.tvRemainMoney.setTextColor(Color.BLACK);

            return view;
        }
    }

}
