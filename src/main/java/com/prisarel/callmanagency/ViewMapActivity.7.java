package com.prisarel.callmanagency;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class ViewMapActivity extends Activity {
	// TopWorker
	private String _sTopSelectedWorkerName = "";
	private String _sTopSelectedWorkerAgencyName = "";

	// Map Draw
	private boolean _bMapDrawShowReceived = true;
	private boolean _bMapDrawShowProgress = true;
	private boolean _bMapDrawShowWorkers = true;
	private boolean _bMapDrawIncludeOtherAgencyName = false;
	private boolean _bMapDrawUseWorkerIcon = true;
	private boolean _bMapDrawIncludeSharingAgencyWorkers = false;
	private ArrayList<MapWorkerEntry> _mapWorkerEntries = new ArrayList<MapWorkerEntry>();
	private ArrayList<MapCallEntry> _mapCallEntries = new ArrayList<MapCallEntry>();
	private boolean _bMapCallAssignRunning = false;

	private static class MapWorkerEntry {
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

	private static class MapCallEntry {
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

	public void onClickChangeCustPayType (View v)
	{
		// The button stays disabled while the call runs, so a repeated tap is not taken as a
		// second request.
		v.setEnabled(false);

		GlobalClass._ChangeCustPayType(this);

		v.setEnabled(true);
	}

	// Worker Search Button
	private static String _sSearchKeyword = "";
	/**
	 * The keyword is static, so it outlives this activity until it is cleared here or replaced by
	 * a new search.
	 */
	public static void SearchKeywordClear() {
		_sSearchKeyword = "";
	}
	public void onClickSearch (View v)
	{
		v.setEnabled(false);
		_sSearchKeyword = ToolsClass.EditTextGetText(this, R.id.viewmap_topleft_viewsetup_searchkeyword);

		_RefreshWorkerListAndMapUiAsync("");

		v.setEnabled(true);
	}


	// Ing Order
	public void onClickIngOrderPickup (View v)
	{
		GlobalClass._PickupJobStart(this);
	}

	/**
	 * Compares two worker-list XML strings while ignoring worker positions, so a change that only
	 * moves workers can be told apart from one that changes the list itself.
	 */
	private boolean _CheckWorkerListEqualWithoutGps (String xml1, String xml2)
	{
		xml1 = _CheckWorkerListEqualWithoutGps_RemoveGpsTag(xml1);
		xml2 = _CheckWorkerListEqualWithoutGps_RemoveGpsTag(xml2);
		boolean bEqual = (xml1.equals(xml2));
		return bEqual;
	}

	private String _CheckWorkerListEqualWithoutGps_RemoveGpsTag (String xml)
	{
		String rt = xml;
		// Strips workerlat1/workerlng1, workerlat2/workerlng2 and so on, stopping at the first
		// index whose lat or lng is empty. Pairs after such a gap stay in the string.
		for (int iWorker = 1; iWorker < 10000; iWorker++) {
			String sWorkerIdx = String.valueOf(iWorker);
			String sLatTag = "workerlat" + sWorkerIdx;
			String sLatValue = ToolsClass.XmlGetValue(rt, sLatTag);
			if (sLatValue.equals("")) {
				break;
			}
			rt = ToolsClass.XmlRemoveItem(rt, sLatTag);
			String sLngTag = "workerlng" + sWorkerIdx;
			String sLngValue = ToolsClass.XmlGetValue(rt, sLngTag);
			if (sLngValue.equals("")) {
				break;
			}
			rt = ToolsClass.XmlRemoveItem(rt, sLngTag);
		}
		return rt;
	}

	private ArrayList<MapWorkerEntry> _ParseMapWorkerEntries (String sWorkerListXml)
	{
		ArrayList<MapWorkerEntry> entries = new ArrayList<MapWorkerEntry>();
		if (sWorkerListXml == null) {
			return entries;
		}
		// Workers are numbered from 1 and read until the first empty workername, up to 999
		// entries.
		for (int i = 1; i < 1000; i++) {
			String idx = String.valueOf(i);
			String sWorkerName = ToolsClass.XmlGetValue(sWorkerListXml, "workername" + idx).trim();
			if (sWorkerName.equals("")) {
				break;
			}
			MapWorkerEntry entry = new MapWorkerEntry();
			entry.workerName = sWorkerName;
			entry.agencyName = ToolsClass.XmlGetValue(sWorkerListXml, "workeragencyname" + idx).trim();
			entry.onlineFlag = ToolsClass.XmlGetValue(sWorkerListXml, "onlineflag" + idx).trim();
			entry.statusFlag = ToolsClass.XmlGetValue(sWorkerListXml, "workerstatusflag" + idx).trim();
			entry.ingCount = ToolsClass.XmlGetValue(sWorkerListXml, "countget" + idx).trim();
			entry.pickupCount = ToolsClass.XmlGetValue(sWorkerListXml, "countpickup" + idx).trim();
			entry.endCount = ToolsClass.XmlGetValue(sWorkerListXml, "countcomplete" + idx).trim();
			entry.lat = ToolsClass.XmlGetValue(sWorkerListXml, "workerlat" + idx).trim();
			entry.lng = ToolsClass.XmlGetValue(sWorkerListXml, "workerlng" + idx).trim();
			// Only the in-progress and pickup counts default to "0", because the worker icon and
			// labels compare these two against "0".
			if (entry.ingCount.equals("")) entry.ingCount = "0";
			if (entry.pickupCount.equals("")) entry.pickupCount = "0";
			entries.add(entry);
		}
		return entries;
	}

	private ArrayList<MapCallEntry> _ParseMapCallEntries (String sWorkerListXml)
	{
		ArrayList<MapCallEntry> entries = new ArrayList<MapCallEntry>();
		if (sWorkerListXml == null) {
			return entries;
		}
		// Reading stops at the first missing callN block, but a block with an empty callid is
		// skipped with continue, so later calls are still read.
		for (int i = 1; i < 1000; i++) {
			String sCallXml = ToolsClass.XmlGetValue(sWorkerListXml, "call" + String.valueOf(i));
			if (sCallXml.equals("")) {
				break;
			}
			MapCallEntry entry = new MapCallEntry();
			entry.callId = ToolsClass.XmlGetValue(sCallXml, "callid").trim();
			entry.result = ToolsClass.XmlGetValue(sCallXml, "result").trim();
			entry.workerName = ToolsClass.XmlGetValue(sCallXml, "workername").trim();
			entry.workerAgency = ToolsClass.XmlGetValue(sCallXml, "workeragency").trim();
			entry.storeName = ToolsClass.XmlGetValue(sCallXml, "storename").trim();
			entry.storeLat = _MapNormalizeCallCoord(ToolsClass.XmlGetValue(sCallXml, "storelat"));
			entry.storeLng = _MapNormalizeCallCoord(ToolsClass.XmlGetValue(sCallXml, "storelng"));
			entry.destName = ToolsClass.XmlGetValue(sCallXml, "destname").trim();
			entry.destLat = _MapNormalizeCallCoord(ToolsClass.XmlGetValue(sCallXml, "destlat"));
			entry.destLng = _MapNormalizeCallCoord(ToolsClass.XmlGetValue(sCallXml, "destlng"));
			if (entry.callId.equals("")) {
				continue;
			}
			entries.add(entry);
		}
		return entries;
	}

	/**
	 * Turns a raw call coordinate into a map coordinate, or "" when it is null, blank, unparseable
	 * or zero. Returning "" makes _MapCoordValid reject it later, so no line or icon is drawn for
	 * it.
	 */
	private String _MapNormalizeCallCoord (String sRaw)
	{
		if (sRaw == null) {
			return "";
		}
		String rt = sRaw.trim();
		if (rt.equals("")) {
			return "";
		}
		try {
			if (Double.parseDouble(rt) == 0.0) {
				return "";
			}
		} catch (Exception ignored2) {
			return "";
		}
		String converted = MapSupportClass.Coord520ToCoord(rt);
		if (converted == null) {
			return "";
		}
		rt = converted.trim();
		return rt;
	}

	/**
	 * A pair is valid only if both values parse as numbers and neither is exactly 0.0. A zero on
	 * either axis is treated as having no position.
	 */
	private boolean _MapCoordValid (String sLat, String sLng)
	{
		if (sLat == null || sLng == null) {
			return false;
		}
		sLat = sLat.trim();
		sLng = sLng.trim();
		if (sLat.equals("") || sLng.equals("")) {
			return false;
		}
		try {
			double dLat = Double.parseDouble(sLat);
			double dLng = Double.parseDouble(sLng);
			if (dLat == 0.0 || dLng == 0.0) {
				return false;
			}
		} catch (Exception ignored) {
			return false;
		}
		return true;
	}

	/**
	 * Prefers a worker whose name and agency both match. If no agency is given, the first name
	 * match wins. Otherwise the first worker with the same name but a different agency is returned
	 * as a fallback, or null if none has the name.
	 */
	private MapWorkerEntry _MapFindWorker (ArrayList<MapWorkerEntry> workers, String sWorkerName, String sWorkerAgency)
	{
		MapWorkerEntry nameOnly = null;
		if (workers == null || sWorkerName == null || sWorkerName.equals("")) {
			return null;
		}
		for (MapWorkerEntry w : workers) {
			if (!w.workerName.equals(sWorkerName)) {
				continue;
			}
			if (sWorkerAgency == null || sWorkerAgency.equals("") || w.agencyName.equals(sWorkerAgency)) {
				return w;
			}
			if (nameOnly == null) {
				nameOnly = w;
			}
		}
		return nameOnly;
	}

	/**
	 * A call with no agency counts as belonging to any worker of the same name.
	 */
	private boolean _MapCallBelongsToWorker (MapCallEntry call, String sWorkerName, String sWorkerAgency)
	{
		if (call == null || sWorkerName == null || sWorkerName.equals("")) {
			return false;
		}
		if (!call.workerName.equals(sWorkerName)) {
			return false;
		}
		if (sWorkerAgency == null || sWorkerAgency.equals("")) {
			return true;
		}
		return call.workerAgency.equals("") || call.workerAgency.equals(sWorkerAgency);
	}

	private boolean _MapWorkerMatches (MapWorkerEntry worker, String sWorkerName, String sWorkerAgency)
	{
		if (worker == null || sWorkerName == null || sWorkerName.equals("")) {
			return false;
		}
		if (!worker.workerName.equals(sWorkerName)) {
			return false;
		}
		if (sWorkerAgency == null || sWorkerAgency.equals("")) {
			return true;
		}
		return worker.agencyName.equals(sWorkerAgency);
	}

	private String _MapSafeLabel (String value, String fallback)
	{
		if (value == null || value.equals("")) {
			return fallback;
		}
		return value;
	}

	private String _BuildMapDrawingXml (
			ArrayList<MapWorkerEntry> workers,
			ArrayList<MapCallEntry> calls,
			String sWorkerName,
			String sWorkerAgency,
			boolean bListSearchEndWorker)
	{
		StringBuilder sbLines = new StringBuilder();
		StringBuilder sbIcons = new StringBuilder();
		// The single-worker filter applies only when a worker name is set. It then hides progress
		// calls of other workers and other worker icons, but received calls ("1") are still drawn.
		boolean bWorkerOnly = (bListSearchEndWorker && sWorkerName != null && !sWorkerName.equals(""));

		if ((_bMapDrawShowReceived || _bMapDrawShowProgress) && calls != null) {
			for (MapCallEntry call : calls) {
				if (call == null) {
					continue;
				}
				// Result "1" is a received call, "2" an assigned call before pickup, and "3" an
				// assigned call after pickup. Any other result is never drawn.
				boolean bReceived = call.result.equals("1");
				boolean bProgress = call.result.equals("2") || call.result.equals("3");
				if (bReceived && !_bMapDrawShowReceived) {
					continue;
				}
				if (bProgress && !_bMapDrawShowProgress) {
					continue;
				}
				if (!bReceived && !bProgress) {
					continue;
				}
				if (bWorkerOnly && bProgress && !_MapCallBelongsToWorker(call, sWorkerName, sWorkerAgency)) {
					continue;
				}
				// Any worker found here is used only for the start of the line from the worker's
				// position. Without valid worker GPS, that line is left out and the call's own
				// lines and icons are still drawn.
				MapWorkerEntry worker = _MapFindWorker(workers, call.workerName, call.workerAgency);
				boolean bHasWorkerGps = (worker != null && _MapCoordValid(worker.lat, worker.lng));

				if (bReceived) {
					_AppendMapLine(sbLines, call.storeLat, call.storeLng, call.destLat, call.destLng, "rgba(255,122,0,0.5)");
					_AppendMapCallIcon(sbIcons, call, true, call.storeLat, call.storeLng);
					_AppendMapCallIcon(sbIcons, call, false, call.destLat, call.destLng);
				} else if (call.result.equals("2")) {
					if (bHasWorkerGps) {
						_AppendMapLine(sbLines, worker.lat, worker.lng, call.storeLat, call.storeLng, "rgba(0,139,255,0.55)");
					}
					_AppendMapLine(sbLines, call.storeLat, call.storeLng, call.destLat, call.destLng, "rgba(0,139,255,0.55)");
					_AppendMapCallIcon(sbIcons, call, true, call.storeLat, call.storeLng);
					_AppendMapCallIcon(sbIcons, call, false, call.destLat, call.destLng);
				} else if (call.result.equals("3")) {
					if (bHasWorkerGps) {
						_AppendMapLine(sbLines, worker.lat, worker.lng, call.destLat, call.destLng, "rgba(46,125,50,0.5)");
					}
					_AppendMapCallIcon(sbIcons, call, false, call.destLat, call.destLng);
				}
			}
		}

		if (_bMapDrawShowWorkers && workers != null) {
			for (MapWorkerEntry worker : workers) {
				if (worker == null) {
					continue;
				}
				if (bWorkerOnly && !_MapWorkerMatches(worker, sWorkerName, sWorkerAgency)) {
					continue;
				}
				_AppendMapWorkerIcon(sbIcons, worker);
			}
		}

		// clearall comes first, and all lines are written before all icons because they are kept
		// in separate builders.
		return "<mode>drawxml</mode>"
				+ "<item><type>clearall</type></item>"
				+ sbLines.toString()
				+ sbIcons.toString();
	}

	/**
	 * A line is written only if both end points are valid. Otherwise nothing is appended.
	 */
	private void _AppendMapLine (StringBuilder sb, String sLat1, String sLng1, String sLat2, String sLng2, String sColor)
	{
		if (!_MapCoordValid(sLat1, sLng1) || !_MapCoordValid(sLat2, sLng2)) {
			return;
		}
		sb.append("<item><type>line</type><name> </name>")
				.append("<lat1>").append(sLat1).append("</lat1><lng1>").append(sLng1).append("</lng1>")
				.append("<lat2>").append(sLat2).append("</lat2><lng2>").append(sLng2).append("</lng2>")
				.append("<color>").append(sColor).append("</color><linewidth>2</linewidth></item>");
	}

	private void _AppendMapCallIcon (StringBuilder sb, MapCallEntry call, boolean bStore, String sLat, String sLng)
	{
		if (!_MapCoordValid(sLat, sLng)) {
			return;
		}
		String sIcon = bStore ? "store1310.png" : "destination1310.png";
		String sKind = bStore ? "store" : "dest";
		// The tag is parsed back by _OnMapCallMarkerClicked with a split on "|". Pipes are removed
		// from the id so the id stays at index 1. For example, callId "123" becomes
		// "CALL|123|store".
		String sTag = "CALL|" + call.callId.replace("|", "") + "|" + sKind;
		sb.append("<item><type>icon</type>")
				.append("<name> </name>")
				.append("<lat>").append(sLat).append("</lat><lng>").append(sLng).append("</lng>")
				.append("<icon>").append(sIcon).append("</icon>")
				.append("<tag>").append(sTag).append("</tag>")
				.append("</item>");
	}

	private void _AppendMapWorkerIcon (StringBuilder sb, MapWorkerEntry worker)
	{
		if (!_MapCoordValid(worker.lat, worker.lng)) {
			return;
		}
		String sIcon;
		// A worker with both counts "0" gets the off or gray icon. The label reads like
		// "W1@AG(2/1)", meaning 2 in progress and 1 picked up.
		boolean bNoOrder = worker.ingCount.equals("0") && worker.pickupCount.equals("0");
		if (_bMapDrawUseWorkerIcon) {
			sIcon = bNoOrder ? "callmanoff.png" : "callman.png";
		} else {
			sIcon = bNoOrder ? "graydot32.png" : "reddot32.png";
		}
		String sAgencyName = "";
		if (_bMapDrawIncludeOtherAgencyName) {
			sAgencyName = "@" + worker.agencyName;
		}
		sb.append("<item><type>icon</type>")
				.append("<name><b>").append(worker.workerName).append("</b>").append(sAgencyName)
				.append("(").append(worker.ingCount).append("/").append(worker.pickupCount).append(")</name>")
				.append("<lat>").append(worker.lat).append("</lat><lng>").append(worker.lng).append("</lng>")
				.append("<icon>").append(sIcon).append("</icon></item>");
	}

	private MapCallEntry _MapFindCallById (String sCallId)
	{
		if (sCallId == null) {
			return null;
		}
		for (MapCallEntry call : _mapCallEntries) {
			if (call.callId.equals(sCallId)) {
				return call;
			}
		}
		return null;
	}

	private void _OnMapCallMarkerClicked (String sTag)
	{
		// Tags with fewer than three parts are ignored. If the id is no longer in the loaded call
		// list, the map is reloaded instead.
		String[] parts = sTag.split("\\|");
		if (parts.length < 3) {
			return;
		}
		String sCallId = parts[1];
		MapCallEntry call = _MapFindCallById(sCallId);
		if (call == null) {
			Toast.makeText(ViewMapActivity.this, "콜 정보를 찾을 수 없습니다. 지도를 새로고침합니다.", Toast.LENGTH_SHORT).show();
			_RefreshWorkerListAndMapUiAsync("");
			return;
		}
		String sStoreName = _MapSafeLabel(call.storeName, "상점");
		String sDestName = _MapSafeLabel(call.destName, "목적지");
		// Only received calls offer assignment. Every other result is shown as information, and
		// anything other than "2" is labelled as after pickup.
		if (call.result.equals("1")) {
			new AlertDialog.Builder(ViewMapActivity.this)
					.setTitle("미배정 접수콜")
					.setMessage("상점: " + sStoreName + "\n목적지: " + sDestName + "\n\n기사 배정을 하시겠습니까?")
					.setPositiveButton("기사 배정", (dialog, which) -> _ShowMapAssignWorkerPicker(call))
					.setNegativeButton("닫기", null)
					.show();
			return;
		}
		String sWorkerName = _MapSafeLabel(call.workerName, "미지정");
		String sWorkerText = sWorkerName + (!call.workerAgency.equals("") ? " @" + call.workerAgency : "");
		String sStatusText = call.result.equals("2") ? "배정콜 (픽업 전)" : "픽업 후";
		new AlertDialog.Builder(ViewMapActivity.this)
				.setTitle("진행콜")
				.setMessage("상점: " + sStoreName + "\n목적지: " + sDestName + "\n기사: " + sWorkerText + "\n상태: " + sStatusText)
				.setPositiveButton("확인", null)
				.show();
	}

	private void _ShowMapAssignWorkerPicker (MapCallEntry call)
	{
		ArrayList<MapWorkerEntry> workers = new ArrayList<MapWorkerEntry>();
		if (_mapWorkerEntries != null) {
			for (MapWorkerEntry w : _mapWorkerEntries) {
				if (w == null || w.workerName.equals("")) {
					continue;
				}
				workers.add(w);
			}
		}
		// With no usable workers in memory, the list is loaded first and this picker is opened
		// again from the load callback.
		if (workers.size() <= 0) {
			_LoadMapWorkersForPickerAsync(call);
			return;
		}
		String[] items = new String[workers.size()];
		for (int i = 0; i < workers.size(); i++) {
			MapWorkerEntry w = workers.get(i);
			String sName = w.workerName;
			if (!w.agencyName.equals("")) {
				sName = sName + " @" + w.agencyName;
			}
			items[i] = sName + "  (" + w.ingCount + "/" + w.pickupCount + ")";
		}
		new AlertDialog.Builder(ViewMapActivity.this)
				.setTitle("배정할 기사를 선택하세요")
				.setItems(items, (dialog, which) -> _AssignMapCallToWorker(call, workers.get(which)))
				.setNegativeButton("취소", null)
				.show();
	}

	private void _LoadMapWorkersForPickerAsync (MapCallEntry call)
	{
		Toast.makeText(ViewMapActivity.this, "기사 목록을 불러오는 중입니다.", Toast.LENGTH_SHORT).show();
		CompletableFuture<String> futureXml = DataClass.GetWorkerListXmlAsync(
				GlobalClass.sAgencyName,
				"",
				1,
				_bMapDrawIncludeSharingAgencyWorkers,
				"");
		futureXml.thenAccept(sWorkerListXml -> {
			// Parsing runs off the UI thread, but the field is replaced on the UI thread. An empty
			// result keeps the previous list.
			ArrayList<MapWorkerEntry> parsed = _ParseMapWorkerEntries(sWorkerListXml);
			runOnUiThread(() -> {
				if (parsed.size() > 0) {
					_mapWorkerEntries = parsed;
				}
				// The list is stored even if the activity is finishing. Only the dialog is
				// skipped.
				if (isFinishing()) {
					return;
				}
				_ShowMapAssignWorkerPicker(call);
			});
		}).exceptionally(throwable -> {
			runOnUiThread(() -> {
				if (isFinishing()) {
					return;
				}
				Toast.makeText(ViewMapActivity.this, "기사 목록을 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
			});
			return null;
		});
	}

	private void _AssignMapCallToWorker (MapCallEntry call, MapWorkerEntry worker)
	{
		if (call == null || worker == null) {
			return;
		}
		// The flag is set and cleared only on the UI thread, so a second assignment cannot start
		// until the first one has reported back.
		if (_bMapCallAssignRunning) {
			Toast.makeText(ViewMapActivity.this, "기사 배정 처리 중입니다.", Toast.LENGTH_SHORT).show();
			return;
		}
		_bMapCallAssignRunning = true;
		String sTarget = worker.workerName + "@" + worker.agencyName;
		String sStoreName = _MapSafeLabel(call.storeName, "콜");
		CompletableFuture.runAsync(() -> {
			boolean bResult = false;
			try {
				CompletableFuture<Boolean> future = GlobalClass.DoCallGetJobAsync(call.callId, sTarget);
				// Waits at most 40 seconds. A timeout or any other exception leaves bResult false
				// and is reported as a failed assignment.
				bResult = future.get(40, TimeUnit.SECONDS);
			} catch (Exception ignored) {
			}
			boolean bResultFinal = bResult;
			runOnUiThread(() -> {
				// The flag is cleared before the isFinishing check, so it is reset even when no
				// result is shown.
				_bMapCallAssignRunning = false;
				if (isFinishing()) {
					return;
				}
				if (bResultFinal) {
					Toast.makeText(ViewMapActivity.this, sStoreName + " 콜을 " + worker.workerName + " 기사에게 배정했습니다.", Toast.LENGTH_SHORT).show();
					_RefreshMapAfterCallAssignment();
					return;
				}
				new AlertDialog.Builder(ViewMapActivity.this)
						.setTitle("기사 배정 실패")
						.setMessage("콜 배정을 완료하지 못했습니다. 콜 상태를 확인한 뒤 다시 시도해주세요.")
						.setPositiveButton("확인", null)
						.show();
			});
		}, new MyExecutor());
	}

	private void _RefreshMapAfterCallAssignment ()
	{
		// The refresh flags are set before the refresh calls so those calls see that data changed.
		DataClass.bNeedScreenRefreshFlag = true;
		DataClass.bNeedViewMapRefreshFlag = true;
		_RefreshScreenDataAllUI();
		// The single-worker refresh is used only when both a name and an agency are selected.
		// Otherwise the whole list and map are reloaded.
		if (!_sTopSelectedWorkerName.equals("") && !_sTopSelectedWorkerAgencyName.equals("")) {
			_RefreshTopMapOneWorkerDbUIAsync();
			return;
		}
		_RefreshWorkerListAndMapUiAsync("");
	}

}
