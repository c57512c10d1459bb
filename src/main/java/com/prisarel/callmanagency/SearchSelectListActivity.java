/*
 * Lets the user pick one string from a list passed in through the static ARGSEND XML, whose tags
 * item1, item2 and so on are read in order. A search box filters the list by substring or Hangul
 * initial-consonant match, 1.5 seconds after the last keystroke. Picking an item writes it to the
 * static ARGRECV and finishes, while back or close goes to JobMainActivity instead. The activity
 * registers itself in GlobalClass while alive.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class SearchSelectListActivity extends Activity {
	/**
	 * Input XML that the caller sets before starting this activity; being static, it outlives each
	 * instance.
	 */
	public static String		ARGSEND = "";
	/**
	 * Output holding the selected item, written just before finish. It is not cleared here, so
	 * backing out leaves any earlier value.
	 */
	public static String		ARGRECV = "";

	private ListenerEditText	_etSearchKeyword = null;
	private ArrayList<String>	_List = new ArrayList<String>();
	/**
	 * Number of pending delayed searches: each keystroke adds one and each timer removes one.
	 */
	private int					_iKeyInputWaiting = 0;
	private ListView			_myListView;
	private ArrayList<String>	_ListShow = new ArrayList<String>();

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.searchselectlistlayout);

		GlobalClass.oThisSearchSelectListActivity = this;

		_InitId();
		_InitList();
		_InitEditbox();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, JobMainActivity.class);
		ToolsClass.StartActivityReorderNoAnimationAndFinish(this, intent);
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so a newer instance's registration is not wiped.
		if ( GlobalClass.oThisSearchSelectListActivity == this ) {
			GlobalClass.oThisSearchSelectListActivity = null;
		}
		super.onDestroy();
	}

	private void _MakeListArrays() {
		int i = 0;
		String sItem;

		_List.clear();
		while ( true ) {
			++i;
			// For example, item1=A, item2=B and no item3 give [A, B]; the first empty value ends
			// the loop, so an item4 after a gap is ignored.
			sItem = ToolsClass.XmlGetValue(ARGSEND, "item" + String.valueOf(i));
			if ( sItem.equals("") ) break;
			_List.add(sItem);
		}
	}

	private void _InitId() {
		_etSearchKeyword = (ListenerEditText) findViewById(R.id.searchselectlist_searchkeyword);
		_myListView = (ListView) findViewById(R.id.list);
	}

	private void _InitList() {
		_MakeListArrays();
		_SearchAndSetList();
	}

	private void _InitEditbox() {
		(_etSearchKeyword).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
			}

			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count ) {
				// Three keystrokes within 1.5 s post three timers with the counter at 3. The first
				// two timers leave 2 and 1 and skip, and only the third reaches 0 and searches.
				++_iKeyInputWaiting;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						--_iKeyInputWaiting;
						if ( _iKeyInputWaiting <= 0 ) {
							_iKeyInputWaiting = 0;
							_SearchAndSetList();
						}
					}
				}, 1500);
			}

			@Override
			public void afterTextChanged( Editable s ) {
			}
		});
	}

	/**
	 * True when the query appears in the text itself or in its initial-consonant string, so a
	 * query made of initial consonants can match a full name.
	 */
	private boolean _MatchCheckChosung( String src, String targetChosung ) {
		String chos = ToolsClass.HangulChosungGet(src);
		return ( src.indexOf(targetChosung) >= 0 || chos.indexOf(targetChosung) >= 0 );
	}

	private void _SearchAndSetList() {
		String sSearchKeyword;
		String sOneName;

		//-------------------------------------
		// Init Lists
		//-------------------------------------
		_ListShow = new ArrayList<String>();
		_ListShow.clear();
		sSearchKeyword = _etSearchKeyword.getText().toString().trim();
		for ( int i = 0 ; i < _List.size() ; i++ ) {
			sOneName = _List.get(i);
			// An empty keyword keeps every item.
			if ( sSearchKeyword.equals("") || _MatchCheckChosung(sOneName, sSearchKeyword) ) {
				_ListShow.add(sOneName);
			}
		}

		// Adapter 의 데이터를 설정하다.
		ArrayAdapter<String> ArrayAdapterLocal = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, _ListShow);
		// Each search installs a new adapter and click listener. The listener indexes _ListShow,
		// which this same call replaced, so positions match the filtered list.
		_myListView.setAdapter(ArrayAdapterLocal);
		ArrayAdapterLocal.notifyDataSetChanged();
		_myListView.setOnItemClickListener(null);
		_myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
				String sItem = _ListShow.get(position);
				_ItemClicked(sItem);
			}
		});
	}

	private void _ItemClicked( String sItem ) {
		GlobalClass.MessageBoxAutoClose(sItem + " 이 선택되었습니다");
		ARGRECV = sItem;
		finish();
	}

	public void onClickClose( View v ) {
		onBackPressed();
	}

	public void onClickSearchKeywordClear( View v ) {
		v.setEnabled(false);
		_etSearchKeyword.setText("");
		// Searches at once. setText also fires onTextChanged, which schedules another search 1.5 s
		// later.
		_SearchAndSetList();
		v.setEnabled(true);
	}
}
