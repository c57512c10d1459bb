/*
 * Lets the user pick a worker for the currently selected call and assign the call to that worker.
 * onResume fills the call header and loads the worker list on a background executor. Typing in the
 * search box filters the cached list one second after the last keystroke. The first tap on a
 * worker row loads that worker's two status lists on the right; a second tap on the same worker
 * opens a confirm dialog, and a successful assignment leaves the screen through onBackPressed. The
 * static fields for the caller, the last tapped worker and the selected row outlive any single
 * instance of the screen.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class WorkerSelect2Activity extends Activity {
	/**
	 * Stripped worker name from the last row tap; a tap whose stripped name equals this opens the
	 * assign dialog instead of reloading status. It is cleared on every full list reload, so the
	 * first tap after a reload always shows status.
	 */
	private static String _LastClickedWorkerName = "";
	/**
	 * Position in listWorkersScreenFilteredBuf that MyAdapter highlights; every MyAdapter
	 * constructor resets it to -1, so each list refresh drops the highlight.
	 */
	private static int _iListSelectedPosition = -1;
	/**
	 * Set from other screens through CallerSet; only "viewmap" routes back to ViewMapActivity, and
	 * any other value, empty included, routes to JobMainActivity.
	 */
	private static String _sCaller = "";
	public static void CallerSet(String sCaller) {
		_sCaller = sCaller;
	}
	
	@Override 
	public void onBackPressed() {
		// Back never calls super.onBackPressed(); leaving goes only through the ToolsClass helper
		// with the intent built here.
		final Intent intent;
		if(_sCaller.equals("viewmap")) {
			intent = new Intent(WorkerSelect2Activity.this, ViewMapActivity.class);
		}
		else {
			intent  = new Intent(WorkerSelect2Activity.this, JobMainActivity.class);
		}
		// Cleared before leaving so that a "viewmap" caller does not carry over into a later visit
		// that never calls CallerSet.
		CallerSet("");
    	// REORDER_TO_FRONT brings an existing instance of the target activity forward rather than
    	// stacking a new one.
    	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	ToolsClass.StartActivityReorderNoAnimationAndFinish(this, intent);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Rows currently shown on the left; MyAdapter.getView and the item click both index into it by
	 * position, so it is replaced only on the UI thread together with a new adapter.
	 */
	private ArrayList<String> listWorkersScreenFilteredBuf = new ArrayList<String>();
	/**
	 * Full unfiltered worker list from the last load; the search filter always reads from it, so
	 * narrowing and then widening the keyword works without reloading.
	 */
	private ArrayList<String> listWorkersDataBuf = new ArrayList<String>();
	private MyAdapter _adapter = null;
	
	/**
	 * Backing list for MyAdapterStatusIng; its getView reads this field by position, so the field
	 * and the adapter are swapped together.
	 */
	private ArrayList<String> saIngData = new ArrayList<String>();
	private MyAdapterStatusIng _adapterIng = null;
	/**
	 * Backing list for MyAdapterStatusDone, swapped together with its adapter in the same way.
	 */
	private ArrayList<String> saDoneData = new ArrayList<String>();
	private MyAdapterStatusDone _adapterDone = null;
	
	private ListenerEditText _etWorkerListSearchWorkerInput = null;
	private ListView lvLeft = null;
	private ListView lvRightIng = null;
	private ListView lvRightDone = null;
	private Activity activity = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The global reference lets the dialog listener pass this activity to the network check.
		GlobalClass.oThisWorkerSelect2Activity = this;
		
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.workerselect2);
		
		activity = this;			
		
		lvLeft = (ListView)findViewById(R.id.workerselect2_mainlist);
		lvRightIng = (ListView)findViewById(R.id.workerselect2_inglist);
		lvRightDone = (ListView)findViewById(R.id.workerselect2_donelist);
		
		_etWorkerListSearchWorkerInput = (ListenerEditText)findViewById(R.id.etSearchWorker);
		
		// Only the search box is wired here; the worker list loads in onResume, which runs after
		// onCreate.
		_Init();
	}	
	
	private void _Init() {
		_InitEditBackPressed();
	}
	
	/**
	 * Count of pending delayed searches. Each text change adds one and posts a runnable that
	 * subtracts one after 1000 ms; only the runnable that brings it to zero runs the filter.
	 * Example: keys at 0, 300 and 600 ms raise it to 3; the runnables at 1000 and 1300 ms leave 2
	 * and 1, and the one at 1600 ms reaches 0 and filters once.
	 */
	private int _iKeyInputWaiting = 0;
    private ListenerEditText.KeyImeChange _funcKeyImeChange = new ListenerEditText.KeyImeChange() {
    	@Override
    	public void onKeyIme(int keyCode, KeyEvent event) {
    	}
    };
    
    
		private void _InitEditBackPressed() {
			_etWorkerListSearchWorkerInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					++_iKeyInputWaiting;
					
					// The Handler is created on the thread running onTextChanged, the UI thread,
					// so the counter is only touched there.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {							
							--_iKeyInputWaiting;
							if(_iKeyInputWaiting <= 0) {
								_iKeyInputWaiting = 0;
								
								// The text is read again when the delay ends, so the filter uses
								// the final input rather than the text at the first keystroke.
								String sSearchText = _etWorkerListSearchWorkerInput.getText().toString();
								_RefreshListAsync(sSearchText);
							}
						}
					}, 1000);
				}
			});
			
			_etWorkerListSearchWorkerInput.setKeyImeChangeListener(_funcKeyImeChange);
		}
	
	/**
	 * Runs on a MyExecutor thread. It records the worker name in GlobalClass.sSelectedWorkerName
	 * and the selected call's id in sOrderIdStore, then blocks on the assignment; only a true
	 * result reaches onBackPressed.
	 */
	private CompletableFuture<Void> _SetJobOrderDoAsync(String sWorkerName) {
		return CompletableFuture.runAsync(() -> {
			GlobalClass.MessageBoxAutoClose(sWorkerName);
			GlobalClass.sSelectedWorkerName = sWorkerName;
			// Without a selected call it stops with a message, though sSelectedWorkerName has
			// already been overwritten.
			if(GlobalClass._oCallItemSelected == null) {
				GlobalClass.MessageBoxAutoClose("배정을 하지 못했습니다");
				return;
			}
			GlobalClass.sOrderIdStore = GlobalClass._oCallItemSelected.getCallIdNo();
			
			try {
				// The assignment waits until its chained steps end, each under its own timeout. A
				// false result and any exception each show their own message and leave the screen open.
				boolean b = GlobalClass.DoCallGetJobAsync(GlobalClass.sOrderIdStore, sWorkerName).get();
				if(b == false) {
					GlobalClass.MessageBoxAutoClose("배정을 하지 못했습니다 (기배정되었거나 포인트부족입니다)");
					return;
				}
			} catch (Exception e) {
				GlobalClass.MessageBoxAutoClose("배정을 하지 못했습니다 (네트워크 무응답)");
				return;
			}
			// onBackPressed builds and starts an activity intent, so it is posted to the UI thread
			// from this worker thread.
			activity.runOnUiThread(()->{
				onBackPressed();
			});
			
			
		}, new MyExecutor());
		
	}
	
	/**
	 * Copy of the name for the background thread, which reads this field when it runs rather than
	 * the method argument.
	 */
	private String _sWorkerNameAsyncStore = "";
	/**
	 * Sets the title at once, then loads status on a new thread; the wait box opened by
	 * _CallItemClicked is closed on the UI thread once the status future completes normally.
	 */
	private void _ShowWorkerStatus(String sWorkerName) {
		((TextView)findViewById(R.id.workerselect2_right_ing_title)).setText(sWorkerName);
		
		_sWorkerNameAsyncStore = sWorkerName; 
		new Thread(new Runnable() {	
			@Override
			public void run() {
				_ShowWorkerStatusAsync_(_sWorkerNameAsyncStore).thenAccept(_NONE->{
					activity.runOnUiThread(()->{
						ToolsClass.WaitboxClose();
					});
					
				});
			}
		}).start();
		
		
	}
	/**
	 * 기사님 우측 상태 리스트 제작
	 */
	private CompletableFuture<Void> _ShowWorkerStatusAsync_(String sWorkerNameFull) {
		// Sends two TCP queries one after the other that differ only in the second field, "2" then
		// "4". The first reply fills the right-hand Ing list and the second the Done list, each
		// posted to the UI thread as soon as it is built, so the Ing list can appear while the
		// second query is still waiting.
		return CompletableFuture.runAsync(()->{			
			String sWorkerName = sWorkerNameFull;
			// The last "㉨", failing that the last "㉹" (a partner agency's rider), or else the last
			// "@", separates worker from agency: "name@agency" gives worker "name" and agency
			// "agency". Without any mark, the agency comes from GlobalClass.sUserGroup.
			int iAtmark = sWorkerName.lastIndexOf("㉨");
			if(iAtmark < 0)
				iAtmark = sWorkerName.lastIndexOf("㉹");
			if(iAtmark < 0)
				iAtmark = sWorkerName.lastIndexOf("@");
			String sAgencyName = "";
			if(iAtmark >= 0) {
				sAgencyName = sWorkerName.substring(iAtmark + 1);
				sWorkerName = sWorkerName.substring(0, iAtmark);
			}
			else {
				sAgencyName = GlobalClass.sUserGroup;
			}
			
			// Saved for the map and phone buttons, which refuse to act while either value is
			// empty.
			_sSelectedWorkerName = sWorkerName;
			_sSelectedWorkerAgencyName = sAgencyName;		
			
			
			String sFuncIng = "GJNL";
			String sSendIntVal1 = "2";
			// Example: worker "kim" with agency "ag" gives the query "[GJNL]kim/2/0/ag//20".
			String sSendGroupRow = sWorkerName + "/" + sSendIntVal1 + "/" + "0" + "/" + sAgencyName + "//20";
			
			String sSendQuery = "[" + sFuncIng + "]" + sSendGroupRow;
			String recv = "";
			try {
				// A timeout or failure after 30 seconds leaves recv empty, so the list falls back
				// to the placeholder row.
				recv = GlobalClass.TcpSendRecvCallManAsync(sSendQuery, "").get(30, TimeUnit.SECONDS);
			} catch (Exception e) {
			} 
			
			// A reply without "[OK]" counts as empty; otherwise every "[OK]" is removed and the
			// rest is a "/"-separated list of call ids.
			if(recv.trim().equalsIgnoreCase("")
				|| recv.indexOf("[OK]") < 0) {
				recv = "";
			}
			else {				
				recv = recv.replace("[OK]", "");
			}
				
				
				// An empty reply splits into one empty id, which still goes through the lookup
				// below.
				String[] sa = recv.split("/");
				
				final ArrayList<String> saIng = new ArrayList<String>();
				final ArrayList<String> saDone = new ArrayList<String>();
				CallItemClass oCallItem = null;
				for(int i = 0;i < sa.length;i++) {
					oCallItem = null;
					
					String sCallId = sa[i];
					
					int p = sCallId.indexOf("_"); // drop the suffix after '_'
					if(p >= 0)
						sCallId = sCallId.substring(0, p);
					
					oCallItem = null;					
					try {
						// Lookups run one at a time with a 15 second limit each, so a reply of n
						// ids can take up to 15n seconds.
						oCallItem = DataClass.GetCallItemFromCacheOrDb_nullAsync(sCallId, "").get(15, TimeUnit.SECONDS);
					} catch (Exception e) {				
					}
					
					// Ids that time out or resolve to no call item are skipped instead of showing
					// a blank row.
					if(oCallItem == null) {
						continue;
					}
					
					String sCallOneRow = "";
					if(oCallItem != null) {				
						String sElapsed = GlobalClass.MakeElapsedStringLine2(oCallItem, oCallItem.getCallRegTime(), "");
						String sDestination = GlobalClass.DestinationFix(oCallItem, oCallItem.getDestination());
						String sStoreName = oCallItem.getDisplayStoreName();
						// Row format "elapsed$%store$%destination"; the status adapters split it
						// back on "$%".
						sCallOneRow = sElapsed + "$%" + sStoreName + "$%" + sDestination;
					}
					
					if(sCallOneRow.equals("")) {
						continue;
					}						        			
					
					saIng.add(sCallOneRow);
				}
				
				// Placeholder row: "$%내역 무$%" splits into an empty elapsed field and the store
				// text, and the missing third part leaves the destination empty.
				if(saIng.size() <= 0) {
					String sCallOneRow = "$%내역 무$%";
					saIng.add(sCallOneRow);
				}
				
				
				activity.runOnUiThread(() -> {
						saIngData = saIng;
						_adapterIng = new MyAdapterStatusIng(activity, saIngData);
						lvRightIng.setAdapter(_adapterIng);
						_adapterIng.notifyDataSetChanged();
				});
			
				sFuncIng = "GJNL";
				sSendIntVal1 = "4";
				// Same query format as the first, with "4" as the second field.
				sSendGroupRow = sWorkerName + "/" + sSendIntVal1 + "/" + "0" + "/" + sAgencyName + "//20";
				
				sSendQuery = "[" + sFuncIng + "]" + sSendGroupRow;
				recv = "";				
				try {
					recv = GlobalClass.TcpSendRecvCallManAsync(sSendQuery, "").get(30, TimeUnit.SECONDS);
				} catch (Exception e) {				
				} 
				
				if(recv.trim().equalsIgnoreCase("")
					|| recv.indexOf("[OK]") < 0) {
					recv = "";
				}
				else {		
					recv = recv.replace("[OK]", "");
				}
				
				if(true) {				
					sa = recv.split("/");
					
					for(int i = 0;i < sa.length;i++) {
						oCallItem = null;
						String sCallId = sa[i];					
						
						int p = sCallId.indexOf("_"); // drop the suffix after '_'
						if(p >= 0)
							sCallId = sCallId.substring(0, p);						
						
						try {
							oCallItem = DataClass.GetCallItemFromCacheOrDb_nullAsync(sCallId, "").get(15, TimeUnit.SECONDS);
						} catch (Exception e) {				
						}
						
						if(oCallItem == null) {
							continue;
						}
						
						String sCallOneRow = "";
						if(oCallItem != null) {		            
			        		String sElapsed = "";
			        		String sDestination = "";
			        		String sStoreName = "";
			        		
							sElapsed = GlobalClass.MakeElapsedStringLine2(oCallItem, oCallItem.getCallRegTime(), "");
							sDestination = GlobalClass.DestinationFix(oCallItem, oCallItem.getDestination());
							
							sStoreName = oCallItem.getDisplayStoreName();
							
							sCallOneRow = sElapsed + "$%" + sStoreName + "$%" +  sDestination;
			        	}
								
						if(sCallOneRow.equals(""))
							continue;						        			
						
						saDone.add(sCallOneRow);
					}
					
					if(saDone.size() <= 0) {
						String sCallOneRow = "$%내역 무$%";
						saDone.add(sCallOneRow);
					}
					
				}
				
				// Posted separately from the Ing update, so each list appears as soon as its own
				// query and lookups finish.
				activity.runOnUiThread(() -> {
					saDoneData = saDone;
					_adapterDone = new MyAdapterStatusDone(activity, saDoneData);
					lvRightDone.setAdapter(_adapterDone);
					_adapterDone.notifyDataSetChanged();
				});
			
		}, new MyExecutor());	
	}
	/**
	 * 기사님 목록을 클릭했을때 이벤트
	 */
	private void _CallItemClicked(String sEvString) {		
		// Checks the network before anything else, so an offline tap neither loads status nor
		// opens the dialog.
		if(GlobalClass.GetCheckVibrateNetworkStatus(this) == false) {
			GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
			return;
		}
		
		// The placeholder row from an empty worker list is ignored.
		if(sEvString.equals("해당하는 기사가 없습니다"))
			return;
		String sWorkerOneRowString = sEvString;
		// The first two characters are the hour and grade flags that MyAdapter reads; rows of two
		// characters or fewer are kept whole.
		if(sWorkerOneRowString.length() > 2) {
			sWorkerOneRowString = sWorkerOneRowString.substring(2);
			
			_sWorkerNameStore = sWorkerOneRowString;
			
		}
		else {
			_sWorkerNameStore = sWorkerOneRowString;
		}
		
		// The index is taken in sWorkerOneRowString, which equals _sWorkerNameStore at this point,
		// so the cut is in step. Example: "11kim@ag$^<ing>1</ing>" becomes "kim@ag" after the "$^"
		// cut.
		int p = sWorkerOneRowString.indexOf("$%");
		if(p >= 0) {
			// sEvString is replaced too, so the dialog and the status title use the cut name; with
			// neither "$%" nor "$^" present it keeps the full row, flags included.
			sEvString = _sWorkerNameStore.substring(0, p);
			_sWorkerNameStore = sEvString;
		}
		
		p = _sWorkerNameStore.indexOf("$^");
		if(p >= 0) {
			sEvString = _sWorkerNameStore.substring(0, p);
			_sWorkerNameStore = sEvString;
		}
				
		
		
		if(_LastClickedWorkerName.equals(_sWorkerNameStore)) {
			
			// The positive button of this dialog assigns to _sWorkerNameStore, the name kept by
			// this tap.
			ToolsClass.MessageBoxSelect12(this, dialogClickListenerYesNo, "배정 확인", "[" + sEvString + "] 기사에게 배정하겠습니까?", "배정", "취소");
		}
		else {
			ToolsClass.WaitboxShow(activity, "기사상태출력", "잠시 기다려주십시오");
			_LastClickedWorkerName = _sWorkerNameStore;
			_ShowWorkerStatus(sEvString);
		}					
	}
		
	/**
	 * 문자열이 기사님 목록에서 검색에 매치되는지 검사
	 */
	private boolean _MatchCheckChosung(String sString, String sKeyword) {
		// Matches when the keyword appears in the row or in the string ToolsClass.HangulChosungGet
		// returns for it. An empty keyword matches every row, since indexOf("") is 0. The row
		// still holds its flag characters and counters, so the keyword can also match those.
		String sChosung = ToolsClass.HangulChosungGet(sString);
		int p = sString.indexOf(sKeyword);
		int p2 = sChosung.indexOf(sKeyword);
		return (p >= 0 || p2 >= 0);
	}
	
	private CompletableFuture<Void> _RefreshListAsync(String sNameSearchKeyword) {
		return CompletableFuture.runAsync(() -> {
			// A full list of zero or one entry, the placeholder included, is never filtered.
			if(listWorkersDataBuf.size() <= 1)
				return;
			
			final ArrayList<String> listFiltered = new ArrayList<String>();
			
			for(int i = 0;i < listWorkersDataBuf.size();i++) {
				// 검색조건에 해당하는 항목만 push
				if(_MatchCheckChosung(listWorkersDataBuf.get(i), sNameSearchKeyword)) {				
					listFiltered.add(listWorkersDataBuf.get(i));
				}
				
			}
			
			// Swaps the shown list, the adapter and the click listener together on the UI thread
			// so that click positions index the list being shown.
			activity.runOnUiThread(() -> {
					listWorkersScreenFilteredBuf = listFiltered;
					_adapter = new MyAdapter(activity, listWorkersScreenFilteredBuf);
					lvLeft.setAdapter(_adapter);
					_adapter.notifyDataSetChanged();
					
					lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
				        @Override  
				        public void onItemClick(AdapterView av, View v, int index, long arg) { 
				        	// The position is stored and the list redrawn to highlight the row
				        	// before the tap is handled.
				        	_iListSelectedPosition = index;
				        	_adapter.notifyDataSetChanged();
				        	
				        	_CallItemClicked(listWorkersScreenFilteredBuf.get(index));
				        }
					});	
			});
		}, new MyExecutor());
	}
		
	private CompletableFuture<Void> _RefreshListAsync() {
		return CompletableFuture.runAsync(() -> {	
			// Reset so that the first tap after a reload shows status rather than opening the
			// dialog.
			_LastClickedWorkerName = "";
			
			String sRecv = "";
			
			try {				
				// Waits up to 35 seconds; a failure or timeout shows a message and continues with
				// an empty reply.
				sRecv = DataClass.GetWorkerList20160512Async(GlobalClass.sAgencyName, "", 0).get(35, TimeUnit.SECONDS);				
			} catch (Exception e) {
				GlobalClass.MessageBoxAutoClose("네트워크 미연결. 다시 확인해봐주십시오");
				sRecv = "";
			}			
				
			if(sRecv.indexOf("[OK]") < 0) {
				sRecv = "";
			}				
				
			sRecv = sRecv.replace("[OK]", "");
			
			// Guarded so that an empty reply yields no entries instead of one empty row; entries
			// are comma-separated and trimmed.
			String[] sa = sRecv.trim().equals("") ? new String[0] : sRecv.split(",");
			
			final ArrayList<String> listWorkers = new ArrayList<String>();
			
			for(int i = 0;i < sa.length;i++) {
				listWorkers.add(sa[i].trim());
			}		
			
			if(sa.length <= 0) {				
				// With no workers one placeholder row is shown; _CallItemClicked ignores it and
				// the filter skips a list this short.
				listWorkers.add("해당하는 기사가 없습니다");
			}										
			
			// The full list is kept as a separate copy from the list handed to the adapter.
			listWorkersDataBuf = new ArrayList<String>();
			listWorkersDataBuf.addAll(listWorkers);
			
			activity.runOnUiThread(() -> {
				listWorkersScreenFilteredBuf = listWorkers;
				_adapter = new MyAdapter(activity, listWorkersScreenFilteredBuf);
				lvLeft.setAdapter(_adapter);
				_adapter.notifyDataSetChanged();
				
				lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			        @Override  
			        public void onItemClick(AdapterView av, View v, int index, long arg) { 
			        	_iListSelectedPosition = index;
			        	_adapter.notifyDataSetChanged();
			        	
			        	_CallItemClicked(listWorkersScreenFilteredBuf.get(index));
			        }
				});	
				
			});
			
		}, new MyExecutor());
	}
	
	/**
	 * Fills the header from GlobalClass._oCallItemSelected, blanking both fields when no call is
	 * selected.
	 */
	private void _ShowTopCallDetail() {
		if(GlobalClass._oCallItemSelected == null) {			
			((TextView)findViewById(R.id.workerselect2_call_storename)).setText("");
			((TextView)findViewById(R.id.workerselect2_call_destination)).setText("");
			return;
		}
		((TextView)findViewById(R.id.workerselect2_call_storename)).setText(GlobalClass._oCallItemSelected.getDisplayStoreName());
		((TextView)findViewById(R.id.workerselect2_call_destination)).setText(GlobalClass._oCallItemSelected.getDestination());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every return to the screen, so the header and the worker list are refreshed each
		// time.
		_ShowTopCallDetail();
		_RefreshListAsync();
	}
	
	private String _sSelectedWorkerName = "";
	private String _sSelectedWorkerAgencyName = "";
	
	private static String _sWorkerNameStore = "";
	DialogInterface.OnClickListener dialogClickListenerYesNo = new DialogInterface.OnClickListener() {		    
	     @Override
	     public void onClick(DialogInterface dialog, int which) {
	         // The positive button checks the network again through the global activity reference
	         // before assigning; the negative button does nothing.
	         switch (which){
	         case DialogInterface.BUTTON_POSITIVE:						     
	        	 if(GlobalClass.GetCheckVibrateNetworkStatus(GlobalClass.oThisWorkerSelect2Activity) == false) {
	        		 GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
	    			 return;
	        	 }
	        	 
	        	 _SetJobOrderDoAsync(_sWorkerNameStore);
			     break;
	         case DialogInterface.BUTTON_NEGATIVE:
	             
	             break;
	         }
	     }				        
	};

	public void onClickMapView(View v) {
    	// Both values are set only once a worker's status has been loaded; the agency is also
    	// empty when the name has no mark and GlobalClass.sUserGroup is empty.
    	if(_sSelectedWorkerName.equals("") || _sSelectedWorkerAgencyName.equals("")) {
    		GlobalClass.MessageBoxAutoClose("기사가 선택되지 않았습니다");
    		return;
    	}
    		    	    	
    	
    	GlobalClass.ShowMapTotalView(this, _sSelectedWorkerAgencyName, _sSelectedWorkerName, "workerselect");		    	
    	return;
    }
	
	public void onClickTelCall(View v) {
    	if(_sSelectedWorkerName.equals("") || _sSelectedWorkerAgencyName.equals("")) {
    		GlobalClass.MessageBoxAutoClose("기사가 선택되지 않았습니다");
    		return;
    	}
    	
    	// The callback may run off the UI thread, so the dial screen is opened through
    	// runOnUiThread.
    	DataClass.GetWorkerCallableTelAsync(_sSelectedWorkerAgencyName, _sSelectedWorkerName).thenAccept(sTel->{
    		if(sTel.equals("")) {
				GlobalClass.MessageBoxAutoClose("기사 전화 번호가 등록되어있지 않습니다");
    			return;
    		}
    		
    		activity.runOnUiThread(()->{
    			ToolsClass.CallDialShowDialScreenOnly(this, sTel);
    		});	    			
    	});
    }
	
	public void onClickPopUpMenuIngBack(View v) {
    	onBackPressed();
    }
	
	public void onClickIngOrderPickup(View v) {
        GlobalClass._PickupJobStart(this);
	}
	
    private class MyAdapterStatusIng extends ArrayAdapter<String> {
		public MyAdapterStatusIng(Context context, List<String> strList) {    
			super(context, R.layout.workerselect2_statusline, strList);    
		}
		
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {        
			// Reads saIngData rather than the adapter's own list; the constructor is always given
			// saIngData, so both are the same list. Every text and color is set on each call, so a
			// reused row view does not keep an old row's values.
			final String gs = saIngData.get(pos);  
			
			if (convertView == null) {
			    LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    convertView = li.inflate(R.layout.workerselect2_statusline, null);
			}
			
			ToolsClass.GetDateHour();
			
			int iColor = 0; 			
        	iColor = -32;// 줄배경
			    	
			LinearLayout lineBg = (LinearLayout)convertView.findViewById(R.id.workerselect2_statusline_background);
			lineBg.setBackgroundColor(iColor);
									
			String elapsedtime = "";
			String storename = "";	
			String destination = "";
			
			// "$" is escaped because split takes a regex; parts missing from a short row are left
			// empty through the caught index errors.
			String[] sRowStrings = gs.split("\\$%");
			
			try{
				elapsedtime = sRowStrings[0];
			}catch(Exception e){
			}
			
			try{
				storename = sRowStrings[1];
			}catch(Exception e){
			}
			
			try{
				destination = sRowStrings[2];
			}catch(Exception e){
			}
		    
			TextView tvELAPSED = ((TextView)convertView.findViewById(R.id.workerselect2_statusline_elapsed)); 
			tvELAPSED.setText(elapsedtime);
			tvELAPSED.setTextColor(Color.BLACK);
			
			TextView tvCompanyName = ((TextView)convertView.findViewById(R.id.workerselect2_statusline_storename)); 
			tvCompanyName.setText(storename);
			tvCompanyName.setTextColor(Color.BLACK);
			
			TextView tvAddrss = ((TextView)convertView.findViewById(R.id.workerselect2_statusline_destination)); 
			tvAddrss.setText(destination);
			tvAddrss.setTextColor(Color.BLACK);
			
			
		    tvELAPSED.setBackgroundColor(iColor);
		    tvCompanyName.setBackgroundColor(iColor);
		    tvAddrss.setBackgroundColor(iColor);
		    
		    // The "[P]" check uses the destination before the payment tags are rewritten.
		    if(destination.indexOf("[P]") >= 0) {
		    	ToolsClass.SetPickupChipStyle(tvELAPSED, tvCompanyName, tvAddrss);
			}
		    
		    // Only the first tag found in this order is rewritten, so a destination holding two
		    // tags keeps the second one.
		    if(destination.indexOf("[카완]") >= 0) {
		    	destination = destination.replace("[카완]", "[카드]");
		    	tvAddrss.setText(destination);
			}
		    else if(destination.indexOf("[카대]") >= 0) {
		    	destination = destination.replace("[카대]", "[카드]");
		    	tvAddrss.setText(destination);
			}
		    else if(destination.indexOf("[비카완]") >= 0) {
		    	destination = destination.replace("[비카완]", "");
		    	tvAddrss.setText(destination);
			}
		    else if(destination.indexOf("[현대]") >= 0) {
		    	destination = destination.replace("[현대]", "[현금]");
		    	tvAddrss.setText(destination);
			}
		    else if(destination.indexOf("[현완]") >= 0) {
		    	destination = destination.replace("[현완]", "[현금]");
		    	tvAddrss.setText(destination);
			}
		    
		    // Longer destinations are cut to their first 50 characters followed by "...".
		    if(destination.length() > 50) {
		    	tvAddrss.setText(destination.substring(0, 50) + "...");
		    }
		    	        		  				
			return convertView;  
		}
	}
    
    private class MyAdapterStatusDone extends ArrayAdapter<String> {
		public MyAdapterStatusDone(Context context, List<String> strList) {    
			super(context, R.layout.workerselect2_statusline, strList);    
		}
		
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {        
			// Same parsing and styling as the Ing adapter, reading saDoneData and using its own
			// line background color.
			final String gs = saDoneData.get(pos);  
			
			if (convertView == null) {
			    LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    convertView = li.inflate(R.layout.workerselect2_statusline, null);
			}
			
			ToolsClass.GetDateHour();
			
			int iColor = 0; 			
			iColor = -7876885;// 줄배경
			    	
			LinearLayout lineBg = (LinearLayout)convertView.findViewById(R.id.workerselect2_statusline_background);
			lineBg.setBackgroundColor(iColor);
									
			String elapsedtime = "";
			String storename = "";	
			String destination = "";
			
			String[] sRowStrings = gs.split("\\$%");
			
			try{
				elapsedtime = sRowStrings[0];
			}catch(Exception e){
			}
			
			try{
				storename = sRowStrings[1];
			}catch(Exception e){
			}
			
			try{
				destination = sRowStrings[2];
			}catch(Exception e){
			}
		    
			TextView tvELAPSED = ((TextView)convertView.findViewById(R.id.workerselect2_statusline_elapsed)); 
			tvELAPSED.setText(elapsedtime);
			tvELAPSED.setTextColor(Color.BLACK);
			
			TextView tvCompanyName = ((TextView)convertView.findViewById(R.id.workerselect2_statusline_storename)); 
			tvCompanyName.setText(storename);
			tvCompanyName.setTextColor(Color.BLACK);
			
			TextView tvAddrss = ((TextView)convertView.findViewById(R.id.workerselect2_statusline_destination)); 
			tvAddrss.setText(destination);
			tvAddrss.setTextColor(Color.BLACK);
			
			
		    tvELAPSED.setBackgroundColor(iColor);
		    tvCompanyName.setBackgroundColor(iColor);
		    tvAddrss.setBackgroundColor(iColor);
		    
		    if(destination.indexOf("[P]") >= 0) {
		    	ToolsClass.SetPickupChipStyle(tvELAPSED, tvCompanyName, tvAddrss);
		    }
		    	
		    
		    if(destination.indexOf("[카완]") >= 0) {
		    	destination = destination.replace("[카완]", "[카드]");
		    	tvAddrss.setText(destination);
			}
		    else if(destination.indexOf("[카대]") >= 0) {
		    	destination = destination.replace("[카대]", "[카드]");
		    	tvAddrss.setText(destination);
			}
		    else if(destination.indexOf("[비카완]") >= 0) {
		    	destination = destination.replace("[비카완]", "");
		    	tvAddrss.setText(destination);
			}
		    else if(destination.indexOf("[현대]") >= 0) {
		    	destination = destination.replace("[현대]", "[현금]");
		    	tvAddrss.setText(destination);
			}
		    else if(destination.indexOf("[현완]") >= 0) {
		    	destination = destination.replace("[현완]", "[현금]");
		    	tvAddrss.setText(destination);
			}
		    
		    if(destination.length() > 50) {
		    	tvAddrss.setText(destination.substring(0, 50) + "...");
		    }
		    	        		  				
			return convertView;  
		}
	}

    /**
     * Draws worker rows whose first character is an hour flag and second a grade flag, followed by
     * name text and an optional "$^" part holding ing and end counters.
     */
    private class MyAdapter extends ArrayAdapter<String> {
		public MyAdapter(Context context, List<String> strList) {    
			super(context, R.layout.workerselect2_line, strList);    
			
			_iListSelectedPosition = -1;
		}
		
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {        
			// A row of length one sets only the hour flag; the second substring throws and the
			// grade keeps its default "1".
			String gs = listWorkersScreenFilteredBuf.get(pos);  
			
			String sHour = "0";
			String sGradeOfWorker = "1";
			try {
				sHour = gs.substring(0, 1);
				gs = gs.substring(1);
				
				sGradeOfWorker = gs.substring(0, 1);
				gs = gs.substring(1);
				
			} catch (Exception e) {
			}
			
			if (convertView == null) {
			    LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    convertView = li.inflate(R.layout.workerselect2_line, null);
			}
										
			if(pos == _iListSelectedPosition) {
				convertView.setBackgroundColor(ToolsClass.GetColor(convertView.getContext(), R.color.brand_blue_light));
			}
			else {
				// Unselected rows that carry an agency mark ("㉨", "㉹" or "@") get a different
				// background from plain names.
				int iAtmark = gs.lastIndexOf("㉨");
				if(iAtmark < 0)
					iAtmark = gs.lastIndexOf("㉹");
				if(iAtmark < 0)
					iAtmark = gs.lastIndexOf("@");
				
				if(iAtmark >= 0) {
					convertView.setBackgroundColor(ToolsClass.GetColor(convertView.getContext(), R.color.brand_bg));
				}
				else {
					convertView.setBackgroundColor(ToolsClass.GetColor(convertView.getContext(), R.color.brand_surface));
				}				
			}					
			
			String sWorkerName = gs;
			String sAgency = "";
			String sProductGradeFlag = sGradeOfWorker;
			String sLevel = "";
			String sIngCount = "";
			String EndCount = "";
			String sTotalCount = "";
			
			int p = gs.indexOf("$%");
			if(p >= 0) {
				sAgency = gs.substring(0, p);
				sLevel = gs.substring(p + 2);
			}
			
			
			// name before "$^", counters after it
			p = gs.indexOf("$^");
			if(p >= 0) {
				sWorkerName = gs.substring(0, p);
				String sXml = gs.substring(p + 2);
				sIngCount = ToolsClass.XmlGetValue(sXml, "ing");
				EndCount = ToolsClass.XmlGetValue(sXml, "end");
			}
			
			
			// Counter rules: ing "0" is shown blank, and a non-"0" end forces ing to at least "0"
			// and shows end as the total. Example: ing 0 and end 3 show "0" and "3"; ing 2 and end
			// 0 show "2" and a blank total.
			if(sIngCount.equals("0"))
				sIngCount = "";
			
			// A row without "$^" has an empty end, which is not "0", so ing shows "0" and the
			// total stays blank.
			if(!EndCount.equals("0")) {
				if(sIngCount.equals(""))
					sIngCount = "0";
				sTotalCount = EndCount;
			}
			
			
			int iColor = Color.WHITE;
			int iTextColor = Color.BLACK;
				
			
			// Grade "1" stays white unless the hour flag is "1", which gives green with white
			// text; grades 0, 2, 3, 4 and 5 get fixed colors, and any other grade stays white.
			if(sProductGradeFlag.equals("1")) {
				if(sHour.equals("1")) {
					iColor = Color.rgb(0, 170, 0);
					iTextColor = Color.WHITE;
				}
			}
			else
			if(sProductGradeFlag.equals("0"))	iColor = Color.rgb(255, 96, 96); 
			else
			if(sProductGradeFlag.equals("1"))	iColor = Color.rgb(192, 255, 192); 
			else
			if(sProductGradeFlag.equals("2"))	iColor = Color.rgb(255, 193, 45);
			else						
			if(sProductGradeFlag.equals("3"))	iColor = Color.rgb(0, 255, 255);
			else
			if(sProductGradeFlag.equals("4"))	iColor = Color.rgb(254, 255, 5);
			else
			if(sProductGradeFlag.equals("5"))	iColor = Color.rgb(160, 160, 160); 
									
			TextView tvIng = (TextView)convertView.findViewById(R.id.workerselect2_line_ingcount);					
			tvIng.setText(sIngCount);
			tvIng.setTextColor(iTextColor);
			tvIng.setBackgroundColor(iColor);
					
			TextView tvWorkerCount = (TextView)convertView.findViewById(R.id.workerselect2_line_totalcount);
			tvWorkerCount.setText(sTotalCount);
			
			TextView tvWorkerName = (TextView)convertView.findViewById(R.id.workerselect2_line_workername);					
			tvWorkerName.setText(sWorkerName);
			// Names of more than 8 characters are drawn at 15sp.
			if(sWorkerName.length() > 8) {
				tvWorkerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			}
			
			
			return convertView;  
		}
	}	
}
