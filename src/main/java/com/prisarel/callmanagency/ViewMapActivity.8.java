package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the list adapters for this screen: the worker list, the in-progress status lines and the
 * order list with its check boxes.
 */
public class ViewMapActivity extends Activity
{
	private ArrayList<String> saWorkerListIngDataDisplay = new ArrayList<String>();
	private ArrayList<String> _alCallItemViewingOrderListViewBuf = new ArrayList<String>();
	/**
	 * Call ids whose order-list check box is ticked; the check listener never adds an id twice.
	 */
	private ArrayList<String> _alOrderListChecked = new ArrayList<String>();

	/**
	 * The lines and font ratio last applied to the row are cached here, so they are reapplied only
	 * when the global setting changes.
	 */
	private static class ViewHolderOrderList
	{
		public LinearLayout llBack;
		public CheckBox chkSelected;
		public TextView tvTimeElapsed;
		public TextView tvStoreName;
		public TextView tvDestinationName;
		public int iAddrLineShowLimit;
		public int iFontSizeRatio;
	};

	public interface OnItemLongClickListener
	{
		boolean onButtonClick(int iPosition);
	}

	public interface OnItemClickListener
	{
		void onButtonClick(int iPosition);
	}

	public class MyAdapterWorkerList extends RecyclerView.Adapter<MyAdapterWorkerList.WorkerListItemViewHolder>
	{
		/**
		 * The caller's list is kept as is, not copied; all add and remove calls below go through
		 * the main thread.
		 */
		private List<WorkerListItemData> _dataListInternalAdapter;
		private OnItemClickListener _listenerClick;
		private OnItemLongClickListener _listenerLongClick;

		public MyAdapterWorkerList(List<WorkerListItemData> dataList, OnItemClickListener listenerClick, OnItemLongClickListener listenerLongClick)
		{
			_dataListInternalAdapter = dataList;
			_listenerClick = listenerClick;
			_listenerLongClick = listenerLongClick;
		}

		@Override
		public WorkerListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewmap_workerlist_item_layout, parent, false);
			return new WorkerListItemViewHolder(v);
		}

		@Override
		public void onBindViewHolder(WorkerListItemViewHolder holder, final int iPosition)
		{
			WorkerListItemData data = _dataListInternalAdapter.get(iPosition);
			String sWorkerName = data.getWorkerName();
			String sWorkerAgencyName = data.getWorkerAgencyName();
			String sDisplayName;

			// Workers of other agencies show their agency name too
			if (sWorkerAgencyName.equals(GlobalClass.sAgencyName) == false)
				sDisplayName = sWorkerName + "\u3279" + sWorkerAgencyName;
			else
				sDisplayName = sWorkerName;
			holder.tvWorkerName.setText(sDisplayName);

			holder.sOnlineFlag_ = data.getOnlineFlag_();
			holder.sWorkerSelfStatus = data.getWorkerSelfStatus();

			int iTextColor = Color.WHITE;
			int iBackColor;
			// Online ("1") with status "3" is shown cyan with black text, any other online worker
			// is blue, and offline is grey; the text is white unless set otherwise.
			if (holder.sOnlineFlag_.equals("1"))
			{
				if (holder.sWorkerSelfStatus.equals("3"))
				{
					iBackColor = Color.CYAN;
					iTextColor = Color.BLACK;
				}
				else
				{
					iBackColor = 0xFF357EB6;
				}
			}
			else
			{
				iBackColor = 0xFF777777;
			}
			holder.tvWorkerName.setTextColor(iTextColor);
			holder.tvWorkerName.setBackgroundColor(iBackColor);

			// Shown as "get/pickup", for example "2/1".
			holder.tvStatusCount_.setText(data.getStatusCount_Get() + "/" + data.getStatusCount_Pickup());
			holder.tvCallText1.setText(data.getCallText1_());
			holder.tvCallText2.setText(data.getCallText2());
			holder.tvCallText3.setText(data.getCallText3());
			holder.sCallTextUpdateNeeded = data.getCallTextUpdateNeeded();

			holder.llMainBox.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					OnItemClickListener listener = _listenerClick;
					if (listener != null)
						listener.onButtonClick(iPosition);
				}
			});
			holder.llMainBox.setOnLongClickListener(new View.OnLongClickListener()
			{
				public boolean onLongClick(View view)
				{
					// With no listener the long click returns false, so the event is not consumed.
					OnItemLongClickListener listener = _listenerLongClick;
					if (listener != null)
						return listener.onButtonClick(iPosition);
					return false;
				}
			});
		}

		@Override
		public int getItemCount()
		{
			return _dataListInternalAdapter.size();
		}

		// Returns the first worker whose call history still needs an update, and marks it as requested
		public String getItemNotUpdatedCallHistory()
		{
			for (int iIndex = 0; iIndex < _dataListInternalAdapter.size(); iIndex++)
			{
				WorkerListItemData data = _dataListInternalAdapter.get(iIndex);
				// "..." marks a worker whose call texts are still to be requested; clearing it
				// stops the same worker from being returned again until a reset.
				if (data._sCallTextUpdateNeeded.equals("..."))
				{
					data._sCallTextUpdateNeeded = "";
					return "<workername>" + data._sWorkerName + "</workername><workeragencyname>" + data._sWorkerAgencyName + "</workeragencyname>";
				}
			}
			// An empty string means no worker is pending.
			return "";
		}

		public void resetItemNotUpdatedCallHistory()
		{
			for (int iIndex = 0; iIndex < _dataListInternalAdapter.size(); iIndex++)
			{
				// Marks every worker as pending again, so the next requests run through the whole
				// list.
				_dataListInternalAdapter.get(iIndex)._sCallTextUpdateNeeded = "...";
			}
		}

		public void setItemUpdatedCallHistory(String sXml)
		{
			String sWorkerName = ToolsClass.XmlGetValue(sXml, "workername");
			String sWorkerAgencyName = ToolsClass.XmlGetValue(sXml, "workeragencyname");
			// A reply without a worker name is ignored.
			if (sWorkerName.equals(""))
				return;

			String sCall1 = ToolsClass.XmlGetValue(sXml, "call1");
			String sCall2 = ToolsClass.XmlGetValue(sXml, "call2");
			String sCall3 = ToolsClass.XmlGetValue(sXml, "call3");

			for (int iIndex = 0; iIndex < _dataListInternalAdapter.size(); iIndex++)
			{
				WorkerListItemData data = _dataListInternalAdapter.get(iIndex);
				// Both name and agency must match; only the first match is updated, because the
				// loop returns after it.
				if (data._sWorkerName.equals(sWorkerName) && data._sWorkerAgencyName.equals(sWorkerAgencyName))
				{
					boolean bChanged = false;
					if (data._sCallText1_.equals(sCall1) == false)
					{
						data._sCallText1_ = sCall1;
						bChanged = true;
					}
					if (data._sCallText2.equals(sCall2) == false)
					{
						data._sCallText2 = sCall2;
						bChanged = true;
					}
					if (data._sCallText3.equals(sCall3) == false)
					{
						data._sCallText3 = sCall3;
						bChanged = true;
					}
					// The row is refreshed only when one of the three texts actually changed.
					if (bChanged)
					{
						final int iChangedIndex = iIndex;
						// Only the notify is posted to the UI thread; the fields above are set on
						// the calling thread.
						ViewMapActivity.this.runOnUiThread(new Runnable()
						{
							public void run()
							{
								notifyItemChanged(iChangedIndex);
							}
						});
					}
					return;
				}
			}
		}

		public void addItemUI(final WorkerListItemData data)
		{
			// On the main thread the item is added and announced at once. From any other thread
			// both steps are posted together, so the list and the notify never run on different
			// threads.
			if (Looper.myLooper() == Looper.getMainLooper())
			{
				_dataListInternalAdapter.add(data);
				notifyItemInserted(_dataListInternalAdapter.size() - 1);
				return;
			}
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					_dataListInternalAdapter.add(data);
					notifyItemInserted(_dataListInternalAdapter.size() - 1);
				}
			});
		}

		public void removeItemUI(final int iPosition)
		{
			if (Looper.myLooper() == Looper.getMainLooper())
			{
				if (iPosition >= 0 && iPosition < _dataListInternalAdapter.size())
				{
					_dataListInternalAdapter.remove(iPosition);
					notifyItemRemoved(iPosition);
					// Rows from iPosition onward are rebound because their click listeners
					// captured their old positions.
					notifyItemRangeChanged(iPosition, _dataListInternalAdapter.size());
				}
				return;
			}
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					if (iPosition >= 0 && iPosition < _dataListInternalAdapter.size())
					{
						_dataListInternalAdapter.remove(iPosition);
						notifyItemRemoved(iPosition);
						notifyItemRangeChanged(iPosition, _dataListInternalAdapter.size());
					}
				}
			});
		}

		public void removeItemAllUI()
		{
			// Call on the main thread. There each removeItemUI(0) shrinks the list at once, which
			// is what ends this loop.
			while (_dataListInternalAdapter.size() > 0)
			{
				removeItemUI(0);
			}
		}

		public class WorkerListItemViewHolder extends RecyclerView.ViewHolder
		{
			public String sOnlineFlag_;
			public String sWorkerSelfStatus;
			public LinearLayout llMainBox;
			public TextView tvWorkerName;
			public TextView tvStatusCount_;
			public TextView tvCallText1;
			public TextView tvCallText2;
			public TextView tvCallText3;
			public String sCallTextUpdateNeeded;

			public WorkerListItemViewHolder(View v)
			{
				super(v);
				llMainBox = (LinearLayout)v.findViewById(R.id.item_mainbox);
				tvWorkerName = (TextView)v.findViewById(R.id.item_workername);
				tvStatusCount_ = (TextView)v.findViewById(R.id.item_workercallcount);
				tvCallText1 = (TextView)v.findViewById(R.id.item_call1);
				tvCallText2 = (TextView)v.findViewById(R.id.item_call2);
				tvCallText3 = (TextView)v.findViewById(R.id.item_call3);
				// Overwritten in onBindViewHolder from the item data.
				sCallTextUpdateNeeded = "...";
			}
		}
	}

	private class MyAdapterStatusIng extends ArrayAdapter<String>
	{		
		public MyAdapterStatusIng(Context context, List<String> objects)
		{
			super(context, R.layout.workerselect2_statusline, objects);
		}

		public View getView(final int iPosition, View convertView, ViewGroup parent)
		{
			View v = convertView;
			String sElapsedTime;
			String sStoreName;
			String sDestinationName;
			
			if (v == null)
			{
				LayoutInflater vi;
				vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.workerselect2_statusline, null);
			}

			// A row past the end of saWorkerListIngDataDisplay is returned as inflated or
			// recycled, without rebinding.
			if (saWorkerListIngDataDisplay.size() > iPosition)
			{
				final String sWorkerListIngDataDisplay;
				String sWorkerListIngDataDisplayToken[];

				sWorkerListIngDataDisplay = saWorkerListIngDataDisplay.get(iPosition);

				ToolsClass.GetDateHour();

				int colorFocus = Color.rgb(0xff, 0xff, 0xe0);

				LinearLayout llBackGround;
				llBackGround = (LinearLayout)v.findViewById(R.id.workerselect2_statusline_background);
			    llBackGround.setBackgroundColor(colorFocus);				
		
				sElapsedTime = "";
				sStoreName = "";
				sDestinationName = "";
				
				// Line format: elapsed$%store$%destination
				sWorkerListIngDataDisplayToken = sWorkerListIngDataDisplay.split("\\$\\%");

				// Missing tokens throw here. Fields not yet read stay empty, so "3m$%Store" shows
				// no destination.
				try
				{
					sElapsedTime = sWorkerListIngDataDisplayToken[0];
					sStoreName = sWorkerListIngDataDisplayToken[1];
					sDestinationName = sWorkerListIngDataDisplayToken[2];
				}
				catch (Exception e)
				{
					// skip
				}
				
				TextView tvTimeElapsed = (TextView)v.findViewById(R.id.workerselect2_statusline_elapsed);
				tvTimeElapsed.setText(sElapsedTime);
				tvTimeElapsed.setTextColor(Color.BLACK);

				TextView tvStoreName = (TextView) v.findViewById(R.id.workerselect2_statusline_storename);
				tvStoreName.setText(sStoreName);
				tvStoreName.setTextColor(Color.BLACK);

				TextView tvDestinationName = (TextView) v.findViewById(R.id.workerselect2_statusline_destination);
				tvDestinationName.setText(sDestinationName);
				tvDestinationName.setTextColor(Color.BLACK);								
				
			    tvTimeElapsed.setBackgroundColor(colorFocus);
			    tvStoreName.setBackgroundColor(colorFocus);
			    tvDestinationName.setBackgroundColor(colorFocus);				

				if (sDestinationName.indexOf("[P]") >= 0)
				{
					ToolsClass.SetPickupChipStyle (tvTimeElapsed, tvStoreName, tvDestinationName);
				}
				else
				{
					// Clears a pickup chip style that a recycled row may still carry from an
					// earlier line.
					tvTimeElapsed.setBackgroundDrawable(null);
					tvTimeElapsed.setTextColor(Color.BLACK);
					
					tvStoreName.setBackgroundDrawable(null);
					tvStoreName.setTextColor(Color.BLACK);
										
					tvDestinationName.setBackgroundDrawable(null);
					tvDestinationName.setTextColor(Color.BLACK);					
				}					
				
				// Payment tags are shown in their short display form
				if (sDestinationName.indexOf("[카완]") >= 0)
				{
					sDestinationName = sDestinationName.replace("[카완]", "[카드]");				
					tvDestinationName.setText(sDestinationName);
				}
				else if (sDestinationName.indexOf("[카대]") >= 0)
				{
					sDestinationName = sDestinationName.replace("[카대]", "[카드]");				
					tvDestinationName.setText(sDestinationName);
				}
				
				else if (sDestinationName.indexOf("[비카완]") >= 0)
				{
					sDestinationName = sDestinationName.replace("[비카완]", "");				
					tvDestinationName.setText(sDestinationName);
				}
				
				else if (sDestinationName.indexOf("[현대]") >= 0)
				{
					sDestinationName = sDestinationName.replace("[현대]", "[현금]");				
					tvDestinationName.setText(sDestinationName);
				}
				
				else if (sDestinationName.indexOf("[현완]") >= 0)
				{
					sDestinationName = sDestinationName.replace("[현완]", "[현금]");				
					tvDestinationName.setText(sDestinationName);
				}				
										
				// The length is measured after the tag rewrite. Past 50 characters, 50 are kept
				// and "..." is added.
				if (sDestinationName.length() > 50)
				{
					sDestinationName = sDestinationName.substring(0, 50);
					tvDestinationName.setText(sDestinationName + "...");
				}				
			}

			return v;
		}
	}	

	private class MyAdapterOrderList extends ArrayAdapter<String>
	{
		public MyAdapterOrderList(Context context, ArrayList<String> objects)
		{
			super(context, R.layout.viewmap_orderlist_line, objects);
		}

		private void _ListAddrLineShowLimitSet(final ViewHolderOrderList vhSet)
		{
			if (GlobalClass.iAddrLineShowLimit != vhSet.iAddrLineShowLimit)
			{
				// A limit of zero or below means unlimited lines with no ellipsis.
				if (GlobalClass.iAddrLineShowLimit > 0)
					vhSet.tvDestinationName.setMaxLines(GlobalClass.iAddrLineShowLimit);
				else
				{
					vhSet.tvDestinationName.setMaxLines(Integer.MAX_VALUE);
					vhSet.tvDestinationName.setEllipsize(null);					
				}

				vhSet.iAddrLineShowLimit = GlobalClass.iAddrLineShowLimit;
			}
		}

		private void _ListFontSizeSet(final ViewHolderOrderList vhSet)
		{
			int iListFontSizeRatio;
			int iFontSizeRatio;
			int iOrderList_Elapsed_size;
			int iOrderList_AddDetailsShort_size;

			if (GlobalClass.iListFontSizeRatio != vhSet.iFontSizeRatio)
			{
				iListFontSizeRatio = GlobalClass.iListFontSizeRatio;
				// The ratio is clamped to 20..250 percent. A global value out of range makes this
				// block run on every bind, but the rescale factor is then 1.
				if (iListFontSizeRatio < 20)
					iListFontSizeRatio = 20;
				if (250 < iListFontSizeRatio)
					iListFontSizeRatio = 250;

				// A holder ratio of zero or below is taken as 100.
				iFontSizeRatio = vhSet.iFontSizeRatio;
				if (iFontSizeRatio <= 0)
					iFontSizeRatio = 100;

				iOrderList_Elapsed_size = (int)vhSet.tvTimeElapsed.getTextSize();
				// Rescales the current pixel size by new ratio / old ratio. For example, 30px at
				// 100 going to 150 gives 30*150/100 = 45px. Integer math truncates, so 31*33/100
				// gives 10.
				vhSet.tvTimeElapsed.setTextSize(TypedValue.COMPLEX_UNIT_PX, iOrderList_Elapsed_size * iListFontSizeRatio / iFontSizeRatio);
				iOrderList_AddDetailsShort_size = (int)vhSet.tvStoreName.getTextSize();
				vhSet.tvStoreName.setTextSize(TypedValue.COMPLEX_UNIT_PX, iOrderList_AddDetailsShort_size * iListFontSizeRatio / iFontSizeRatio);

				vhSet.iFontSizeRatio = iListFontSizeRatio;
			}
		}

		public View getView(final int iPosition, View convertView, ViewGroup parent)
		{
			View v;
			ViewHolderOrderList vhSet;

			String sCallElapsedTime;
			String sCallStoreName;
			String sCallDestination;
			String sResultCode;

			final String sCallId;
			CallItemClass ci;
			
			v = convertView;

			// The call id is read while holding the buffer's monitor. get throws if iPosition is
			// past the buffer's end.
			synchronized(_alCallItemViewingOrderListViewBuf)
			{
				sCallId = _alCallItemViewingOrderListViewBuf.get(iPosition);
			}

			if (v == null)
			{
				LayoutInflater vi;
				vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.viewmap_orderlist_line, null);
				vhSet = new ViewHolderOrderList();
				
				vhSet.llBack = (LinearLayout)v.findViewById(R.id.viewmap_orderlist_line_background);
				vhSet.chkSelected = (CheckBox)v.findViewById(R.id.viewmap_orderlist_line_chk);				
				vhSet.tvTimeElapsed = (TextView)v.findViewById(R.id.viewmap_orderlist_line_elapsedtime);				
				vhSet.tvStoreName = (TextView)v.findViewById(R.id.viewmap_orderlist_line_storename);
				vhSet.tvDestinationName = (TextView)v.findViewById(R.id.viewmap_orderlist_line_destination);				
				
				if (GlobalClass.iAddrLineShowLimit != 0)
					vhSet.tvDestinationName.setMaxLines(GlobalClass.iAddrLineShowLimit);
				// A new row counts its layout text sizes as 100 percent, the base that
				// _ListFontSizeSet scales from.
				vhSet.iFontSizeRatio = 100;
				v.setTag(vhSet);
			}
			else
			{
				vhSet = (ViewHolderOrderList)v.getTag();
			}

			_ListFontSizeSet(vhSet);
			_ListAddrLineShowLimitSet(vhSet);

			// Only calls already in the cache are bound; on a miss the view is returned unchanged.
			ci = DataClass.GetCallItemFromCacheOnly(sCallId);
			if (ci != null)
			{
				sCallElapsedTime = "";
				sCallStoreName = "";
				sCallDestination = "";

				ToolsClass.GetDateHour();

				int colorFocus = Color.rgb(0xff, 0xff, 0xe0);

			    vhSet.llBack.setBackgroundColor(colorFocus);				
				
				// If a getter throws, the fields not yet read stay empty.
				try
				{
					sCallElapsedTime = GlobalClass.MakeElapsedString (ci, ci.getCallRegTime(), "");
					
					sCallStoreName = ci.getDisplayStoreName();
					
					sCallDestination = ci.getDestination();
				}
				catch (Exception e)
				{
					// skip
				}

				// Captures this row's sCallId, so each bind needs its own listener.
				final CompoundButton.OnCheckedChangeListener chlLocal = new CompoundButton.OnCheckedChangeListener()
				{
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
					{
						if (isChecked == true)
						{
							if (_alOrderListChecked.contains(sCallId) == false)
								_alOrderListChecked.add(sCallId);
						}
						else
						{
							if (_alOrderListChecked.contains(sCallId) == true)
								_alOrderListChecked.remove(sCallId);
						}
					}
				};

				// The old listener is detached first. Otherwise setChecked on a recycled row would
				// fire it and change the checked state of the row's previous call id.
				vhSet.chkSelected.setOnCheckedChangeListener(null);
				if (_alOrderListChecked.contains(sCallId))
					vhSet.chkSelected.setChecked(true);
				else
					vhSet.chkSelected.setChecked(false);
				vhSet.chkSelected.setOnCheckedChangeListener(chlLocal);

				vhSet.tvTimeElapsed.setText(sCallElapsedTime);
				vhSet.tvTimeElapsed.setTextColor(Color.BLACK);

				vhSet.tvStoreName.setText(sCallStoreName);
				vhSet.tvStoreName.setTextColor(Color.BLACK);

				vhSet.tvDestinationName.setTextColor(Color.BLACK);
				
			    vhSet.tvTimeElapsed.setBackgroundColor(colorFocus);
			    vhSet.tvStoreName.setBackgroundColor(colorFocus);
			    vhSet.tvDestinationName.setBackgroundColor(colorFocus);				
				
				if (sCallDestination.indexOf("[P]") >= 0)
				{
					ToolsClass.SetPickupChipStyle (vhSet.tvTimeElapsed, vhSet.tvStoreName, vhSet.tvDestinationName);
				}
					
				// Payment tags are shown in their short display form
				if (sCallDestination.indexOf("[카완]") >= 0)
				{
					sCallDestination = sCallDestination.replace("[카완]", "[카드]");					
				}
				else if (sCallDestination.indexOf("[카대]") >= 0)
				{
					sCallDestination = sCallDestination.replace("[카대]", "[카드]");					
				}
				else if (sCallDestination.indexOf("[비카완]") >= 0)
				{
					sCallDestination = sCallDestination.replace("[비카완]", "");					
				}				
				else if (sCallDestination.indexOf("[현대]") >= 0)
				{
					sCallDestination = sCallDestination.replace("[현대]", "[현금]");					
				}				
				else if (sCallDestination.indexOf("[현완]") >= 0)
				{
					sCallDestination = sCallDestination.replace("[현완]", "[현금]");					
				}				
												
				sResultCode = ci.getResultCode();
				// Result "1" with a call delay of "100000" gets a highlighted waiting label in
				// front of the destination.
				if (sResultCode.equals("1"))
				{
					String sDelayTime;

					sDelayTime = ci.getStoreRec_CallDelay();
					if (sDelayTime.equals("100000") == true)
					{
						String sDestination;

						sDestination = "<big><font color='blue'><span style='background-color:#ffffff'>[대기]</span></font></big> ";
						sDestination += sCallDestination;
						sCallDestination = sDestination;
					}
				}

				// The destination is rendered as HTML, which is how the waiting label is styled.
				vhSet.tvDestinationName.setText(ToolsClass.fromHtml(sCallDestination));
			}

			return v;
		}
	}	

	/**
	 * Fields default to empty strings and counts to "0", so none of them starts as null.
	 */
	private static class MapWorkerEntry
	{
		String workerName = "";
		String agencyName = "";
		String lat = "";
		String lng = "";
		String ingCount = "0";
		String pickupCount = "0";
		String endCount = "0";
		String onlineFlag = "";
		String statusFlag = "";
	}

	private static class MapCallEntry
	{
		String callId = "";
		String result = "";
		String workerName = "";
		String workerAgency = "";
		String storeName = "";
		String storeLat = "";
		String storeLng = "";
		String destName = "";
		String destLat = "";
		String destLng = "";
	}

}
