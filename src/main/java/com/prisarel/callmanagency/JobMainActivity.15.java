/*
 * Holds the list adapters that draw call rows and worker rows for this activity. CallItemAdapter
 * is backed by a list of call ids; it decides whether each row is clickable from the call cache,
 * with a capped background DB load. Its helpers resize fonts, limit address lines and turn inline
 * icon tags into chips, using the last applied values cached in a ViewHolder. MyAdapter decodes
 * worker strings with two leading state characters, a name and optional counts into rows. The two
 * status adapters draw "$%"-separated rows from the activity's in-progress and done lists. All the
 * adapters index these activity fields directly, so the fields must be filled before the lists
 * draw.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JobMainActivity extends Activity {

    /**
     * MyAdapter.getView reads rows from this field rather than from its own list, and
     * bounds-checks each position against this field's size.
     */
    private ArrayList<String> listWorkers;

    /**
     * Static, so one value is shared by every instance; -1 means no row is highlighted. Each new
     * MyAdapter resets it, and getView compares it with the row position to pick the highlight
     * colour.
     */
    private static int _iWorkerListListSelectedPosition = -1;

    /**
     * Indexed by position in MyAdapterStatusIng; each entry is "elapsed$%store$%destination", and
     * missing parts show as blank.
     */
    private ArrayList<String> saWorkerListIngDataDisplay_;
    /**
     * Same format as the in-progress list, read by position in MyAdapterStatusDone.
     */
    private ArrayList<String> saWorkerListDoneData_;

    /**
     * Caches a row's views together with the font ratio and address line limit last applied to
     * them, so the setters can skip work when the global settings have not changed since the row
     * was last drawn.
     */
    private static class ViewHolder {
      /**
       * Stays 0 until the first font change; _ListFontSizeSet then treats the layout's own sizes
       * as ratio 100.
       */
      public  int             iFontSizeRatio;
      /**
       * Starts at 0, so a global limit of 0 on the first call matches and leaves the layout's own
       * line settings in place.
       */
      public  int             iAddrLineShowLimit;

      public LinearLayout     llBack;
      public TextView         tvStoreName;
      public TextView         tvDestinationName;

      public TextView         tvChipPack;
      public TextView         tvChipPrepaid;
      public TextView         tvChipPostpaid;
      public TextView         tvChipCash;
      public TextView         tvChipCard;
      public TextView         tvChipCoupon;
      public TextView         tvChipKakao;
      public TextView         tvChipChain;
      public TextView         tvChipMap;

      public TextView         tvCallFee_;
      public TextView         tvAutoCharge;
      public TextView         tvDestDistance;

      public TextView         tvWorkerName;
      public TextView         tvTimeElapsed;
      public TextView         tvTimeEstimated;
    }

    public class CallItemAdapter extends ArrayAdapter<String> {
        // DB 조회 실패 누적 횟수
        private int isEnabled_DBReadErrorCheck = 0;

        // "[img src=xxx/]" 형태의 아이콘 태그
        private final Pattern _ptnLineIcon = Pattern.compile("\\[img src=([A-Za-z0-9_]+)/\\]\\s?");

        /**
         * The same list reference handed to super, so getCount and getItem read the list the
         * adapter was built with.
         */
        private ArrayList<String> _alCallId;

        public CallItemAdapter(@NonNull Context context, int iResId, @NonNull ArrayList<String> al) {
            super(context, iResId, al);
            _alCallId = al;
        }

        @Override
        public int getCount() {
            return _alCallId.size();
        }

        @NonNull
        @Override
        public String getItem(int iPosition) {
            // Never returns null: an out-of-range position or a null entry both yield "".
            String sCallId = "";
            try {
                sCallId = _alCallId.get(iPosition);
            } catch (Exception ignored) {
            }
            return sCallId == null ? "" : sCallId;
        }

        @Override
        // item 별 클릭 가능 여부, default 는 true
        public boolean isEnabled(int position) {
            CallItemClass ci = null;

            try {
                // A cache miss always makes the row unclickable and raises the miss counter. Loads
                // are scheduled only while the raised value is below 10, so from 0 nine straight
                // misses schedule nine loads and the tenth schedules none. Each cache hit lowers
                // the counter by one; a finished load that finds the call resets it to 0, and one
                // that finds nothing adds one more.
                final String ss = _alCallId.get(position);
                ci = DataClass.GetCallItemFromCacheOnly(ss);
                if (ci == null) {
                    // 연속 조회 실패 시 10 번 까지만 DB 재조회
                    if (10 > ++isEnabled_DBReadErrorCheck) {
                        CompletableFuture
                                .runAsync(() ->
                                        DataClass.GetCallItemFromCacheOrDb_nullAsync(ss,"")
                                                .thenAccept(item -> {
                                                    if (item == null) isEnabled_DBReadErrorCheck++;
                                                    else isEnabled_DBReadErrorCheck = 0;
                                                })
                                , new MyExecutor());
                    }
                    return false;
                }
                else {
                    if (isEnabled_DBReadErrorCheck > 0) isEnabled_DBReadErrorCheck--;
                }
            }
            catch(Exception e2) {
                ci = null;
            }
            // If reading the cache throws, the row is treated as clickable rather than blocked.
            if (ci==null) return true; // DB예외시 클릭가능

            final String sStatusCode = ci.getResultCode();

            // Code "1" rows unlock only after the configured delay, converted with *1000 and
            // shifted by the sync bias. For example, with registration ticks 1,000,000, a delay of
            // 30 and a bias of 0, the row is enabled from 1,030,000. Every check that enables such
            // a row also sets the sync suspend value to 0.
            if (sStatusCode.equals("1") && DataClass.iAgencyCallGetDelaySecond_ > 0) { // 결과코드 1 이면 설정된 지연 시간 후 활성화됨
                final long nRegDateTimeTicks = ci.getRegDateTimeTicks() + (DataClass.iAgencyCallGetDelaySecond_ * 1000) + GlobalClass.lAlarmSyncBias_;
                if (ToolsClass.GetDateLongNow() >= nRegDateTimeTicks) {
                    GlobalClass.iSuspendJobNow_Sync = 0; // 즉시 동기화
                    return true;
                }
                else {
                    return false;
                }
            }

            // Any other result code, or a delay of 0 or less, leaves the row clickable.
            return true;
        }
        /**
         * A global limit of 0 or below means unlimited lines with ellipsis removed; a positive
         * limit, for example 2, only sets max lines to 2 and keeps the current ellipsis setting.
         */
        private void _ListAddrLineShowLimitSet(@NonNull ViewHolder h) {
            if (GlobalClass.iAddrLineShowLimit == h.iAddrLineShowLimit) return;
            if (GlobalClass.iAddrLineShowLimit <= 0) {
                h.tvDestinationName.setMaxLines(Integer.MAX_VALUE);
                h.tvDestinationName.setEllipsize(null);
            }
            else {
                h.tvDestinationName.setMaxLines(GlobalClass.iAddrLineShowLimit);
            }
            h.iAddrLineShowLimit = GlobalClass.iAddrLineShowLimit;
        }


        /**
         * Scales each current pixel size by new/old ratio, so switching back undoes the change:
         * 20px at 100 to 150 gives 30px, and 150 back to 100 gives 20px. Sizes are cast to int and
         * divided as integers, so 15px scaled to 133 becomes 19. The check compares the raw global
         * value, but the stored ratio is clamped to 20..250. A global 300 stores 250, and each
         * later call rescales by 250/250, which leaves the sizes unchanged.
         */
        private void _ListFontSizeSet(@NonNull ViewHolder h) {
            if (GlobalClass.iListFontSizeRatio == h.iFontSizeRatio) return;
            final int iNewRatio = Math.max(20, Math.min(250, GlobalClass.iListFontSizeRatio));
            final int iOldRatio = h.iFontSizeRatio > 0 ? h.iFontSizeRatio : 100;

            int textSize = (int) h.tvTimeElapsed.getTextSize();
            h.tvTimeElapsed.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * iNewRatio / iOldRatio);
            textSize = (int) h.tvStoreName.getTextSize();
            h.tvStoreName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * iNewRatio / iOldRatio);
            textSize = (int) h.tvDestinationName.getTextSize();
            h.tvDestinationName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * iNewRatio / iOldRatio);
            textSize = (int) h.tvAutoCharge.getTextSize();
            h.tvAutoCharge.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * iNewRatio / iOldRatio);
            textSize = (int) h.tvWorkerName.getTextSize();
            h.tvWorkerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * iNewRatio / iOldRatio);
            textSize = (int) h.tvCallFee_.getTextSize();
            h.tvCallFee_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * iNewRatio / iOldRatio);
            textSize = (int) h.tvDestDistance.getTextSize();
            h.tvDestDistance.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * iNewRatio / iOldRatio);
            textSize = (int) h.tvTimeEstimated.getTextSize();
            h.tvTimeEstimated.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * iNewRatio / iOldRatio);

            // Only the eight text views above are scaled; the chips keep their layout size.
            h.iFontSizeRatio = iNewRatio;
        }

        /**
         * Hides every chip so a recycled row never shows chips from the call it showed before.
         */
        private void _LineChipsReset(@NonNull ViewHolder h) {
            h.tvChipPack.setVisibility(View.GONE);
            h.tvChipPrepaid.setVisibility(View.GONE);
            h.tvChipPostpaid.setVisibility(View.GONE);
            h.tvChipCash.setVisibility(View.GONE);
            h.tvChipCard.setVisibility(View.GONE);
            h.tvChipCoupon.setVisibility(View.GONE);
            h.tvChipKakao.setVisibility(View.GONE);
            h.tvChipChain.setVisibility(View.GONE);
            h.tvChipMap.setVisibility(View.GONE);
        }

        private void _LineApplyChips(@NonNull ViewHolder h, @NonNull ArrayList<String> alIcons) {
            // Reset first, then show one chip per known icon name; unknown names are ignored, and
            // a repeated name only sets the same visibility again.
            _LineChipsReset(h);

            for (int i = 0, n = alIcons.size(); i < n; i++) {
                final String sIcon = alIcons.get(i);

                if (sIcon.equals("wrapok")) {
                    h.tvChipPack.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("prepay")) {
                    h.tvChipPrepaid.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("deferredpay")) {
                    h.tvChipPostpaid.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("cashpay")) {
                    h.tvChipCash.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("cardpay")) {
                    // The four card-related icons share one chip, so when several are present the
                    // text of the last one in list order wins.
                    h.tvChipCard.setText("카드");
                    h.tvChipCard.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("cardok")) {
                    h.tvChipCard.setText("카완");
                    h.tvChipCard.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("cash2card")) {
                    h.tvChipCard.setText("현→카");
                    h.tvChipCard.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("cash2cardend")) {
                    h.tvChipCard.setText("현→카완");
                    h.tvChipCard.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("coupon")) {
                    h.tvChipCoupon.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("kakaoicon") || sIcon.equals("kakaoicon_inv")) {
                    h.tvChipKakao.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("chain")) {
                    h.tvChipChain.setVisibility(View.VISIBLE);
                }
            }
        }

        // 아이콘 태그를 떼어내 이름을 outIcons 에 모으고 나머지 텍스트를 반환
        private String _LineExtractIcons(
                @Nullable final String sText,
                @NonNull  final ArrayList<String> outIcons
        ) {
            // Null or empty text comes back unchanged and outIcons is left as it was.
            if (sText == null || sText.length() == 0) return sText;

            // Each tag's name is appended to outIcons in the order the tags appear, and outIcons
            // is never cleared here. For example, "[img src=prepay/] Store" adds "prepay" and
            // returns "Store", because one whitespace after the tag is removed with it.
            final Matcher m = _ptnLineIcon.matcher(sText);
            final StringBuffer sb = new StringBuffer();
            while (m.find()) {
                outIcons.add(m.group(1));
                m.appendReplacement(sb, "");
            }
            // Copies the text after the last tag, or all of it if no tag matched.
            m.appendTail(sb);
            return sb.toString();
        }

        /**
         * True only when both coordinates are non-empty, parse, and pass the GpsIsSouthKorea
         * check; any exception while parsing gives false.
         */
        private boolean _LineHasDestCoord(@Nullable CallItemClass ci) {
            if (ci == null) return false;
            try {
                final String sLat = ci.getDestLat();
                final String sLng = ci.getDestLng();
                if (sLat == null || sLng == null || sLat.equals("") || sLng.equals("")) return false;
                final double dLat = ToolsClass.MapCoordToDoubleWithCheck(sLat);
                final double dLng = ToolsClass.MapCoordToDoubleWithCheck(sLng);
                return ToolsClass.GpsIsSouthKorea(dLat, dLng);
            } catch (Exception ignore) {
                return false;
            }
        }

        /**
         * Reads the cache only; a call missing from the cache or without usable coordinates does
         * nothing. Any exception is logged and shown as a short message that closes by itself.
         */
        private void _LineOpenGoogleMap(@Nullable String sCallId_vendor) {
            try {
                if (sCallId_vendor== null || sCallId_vendor.equals("")) return;

                CallItemClass ci = DataClass.GetCallItemFromCacheOnly(sCallId_vendor);
                if (_LineHasDestCoord(ci)) {
                    double dLat = ToolsClass.MapCoordToDoubleWithCheck(ci.getDestLat());
                    double dLng = ToolsClass.MapCoordToDoubleWithCheck(ci.getDestLng());
                    ToolsClass.MapShowGoogleMap(getContext(), dLat, dLng);
                }
            } catch (Exception e) {
                _Debug(e.getMessage());
                ToolsClass.MessageBoxAutoCloseShort(getContext(),"지도 앱을 실행할 수 없습니다.");

            }
        }


    }

    private enum SCREENSTATUS { MAINLIST, POPUPORDER, POPUPING, ORDERVIEWMENU, CALLEDIT, WORKERLIST };

    private class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context ctx, List<String> qList) {
            super(ctx, R.layout.workerselect2_line, qList);

            // Constructing a new worker adapter clears the shared selection, so a stale position
            // is never highlighted.
            _iWorkerListListSelectedPosition = -1;
        }

        @Override
        // 레이아웃 셋팅
        public View getView(int position, View convertView, ViewGroup parent) {
            String agencyName = "";

            View rowView = convertView;
            // Inflates only when no recycled view is passed in; otherwise the old row's views are
            // overwritten below.
            if (rowView == null) {
                LayoutInflater Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = Inflater.inflate(R.layout.workerselect2_line, null);
            }

            // A position beyond listWorkers returns the inflated or recycled view without changing
            // it.
            if (listWorkers.size() > position) {
                String sTemp = "";
                String sTemp2 = "";
                String workerData = "";

                String sStateMachine = listWorkers.get(position);
                String myState;
                String reserved1 = "1" ;
                String processType;

                // 앞에서부터 상태 문자 2개 추출
                try {
                    // The first character is myState; an empty string makes substring throw, and
                    // myState falls back to "0".
                    myState = sStateMachine.substring(0, 1);
                    reserved1 = "1";
                } catch (Exception eb6) {
                    myState = "0";
                }
                // The second character goes to reserved1 and the rest is kept. For example,
                // "10abc$^<ing>2</ing><end>5</end>" gives myState "1", reserved1 "0" and the rest
                // "abc$^…". A one-character string leaves reserved1 at "1" and the rest empty.
                try {
                    sStateMachine = sStateMachine.substring(1);
                    reserved1 = sStateMachine.substring(0, 1);
                    sStateMachine = sStateMachine.substring(1);
                } catch (Exception eb7) {
                }

                // "$%"구분자 찾기
                int ncodeSplitPos = sStateMachine.indexOf("$%");
                if (ncodeSplitPos >= 0) {
                    sTemp = sStateMachine.substring(0, ncodeSplitPos);
                    sTemp2 = sStateMachine.substring(ncodeSplitPos + 2);
                }

                //"$^"구분자 찾기
                String sInCount;
                String sEndCount;
                // Text before "$^" is the worker text; the part after it supplies the "ing" and
                // "end" values. Without "$^", the whole rest is the worker text and both counts
                // are blank.
                int codeSplitPos = sStateMachine.indexOf("$^");
                if (codeSplitPos >= 0) {
                    workerData =sStateMachine.substring(0, codeSplitPos);
                    processType = sStateMachine.substring(codeSplitPos + 2);
                    sInCount = ToolsClass.XmlGetValue(processType, "ing");
                    sEndCount = ToolsClass.XmlGetValue(processType, "end");
                }
                else {
                    workerData = sStateMachine;
                    sEndCount = "";
                    sInCount = "";
                }


                // Zero counts are blanked, but if an end count is shown, a blank in-progress count
                // becomes "0". For example, ing "0" and end "5" shows "0" and "5"; ing "3" and end
                // "0" shows "3" and blank; ing "0" and end "0" shows both blank.
                if (sInCount.equals("0")) sInCount = "";
                if (sEndCount.equals("0")) {
                    sEndCount = "";
                }
                else {
                    if (sInCount.equals("")) sInCount = "0";
                }

                final TextView tvStatus = rowView.findViewById(R.id.workerselect2_line_ingcount);
                tvStatus.setText(sInCount);
                final TextView tvTotalCount = rowView.findViewById(R.id.workerselect2_line_totalcount);
                tvTotalCount.setText(sEndCount);

                // Only the agency name is taken from the split result; it decides the row
                // background below.
                String workerParse = DataClass.SplitWorkerNameAgencyNameXml(workerData, "");
                ToolsClass.XmlGetValue(workerParse, "workername");
                agencyName = ToolsClass.XmlGetValue(workerParse, "agencyname");

                // Order matters: the selected row's highlight wins over the agency-based colours.
                if (position == _iWorkerListListSelectedPosition)
                    rowView.setBackgroundColor(ToolsClass.GetColor(rowView.getContext(), R.color.brand_blue_light));
                else if (!agencyName.equals(GlobalClass.sUserGroup))
                    rowView.setBackgroundColor(ToolsClass.GetColor(rowView.getContext(), R.color.brand_bg));
                else
                    rowView.setBackgroundColor(ToolsClass.GetColor(rowView.getContext(), R.color.brand_surface));

                // 상태 문자에 따른 건수 표시 색상
                int deviceState_Background_ = -1;
                // The -1 default background is the ARGB int 0xFFFFFFFF, opaque white.
                int deviceState_TextColor_ = Color.BLACK;

                // For reserved1 "1" the count turns white on green only when myState is also "1".
                // The other codes each set a fixed background, and an unrecognised code keeps the
                // defaults.
                if (reserved1.equals("1"))
                {
                    if (myState.equals("1"))
                    {
                        deviceState_TextColor_ = Color.WHITE;
                        deviceState_Background_ = Color.rgb(0x00, 0xaa, 0x00);
                    }
                }
                else if (reserved1.equals("0"))
                {
                    deviceState_Background_ = Color.rgb(0xff, 0x60, 0x60);
                }
                else if (reserved1.equals("1"))
                {
                    deviceState_Background_ = Color.rgb(0xc0, 0xff, 0xc0);
                }
                else if (reserved1.equals("2"))
                {
                    deviceState_Background_ = Color.rgb(0xff, 0xc1, 0x2d);
                }
                else if (reserved1.equals("3"))
                {
                    deviceState_Background_ = Color.CYAN;
                }
                else if (reserved1.equals("4"))
                {
                    deviceState_Background_ = Color.rgb(0xfe, 0xff, 0x05);
                }
                else if (reserved1.equals("5"))
                {
                    deviceState_Background_ = Color.rgb(0xa0, 0xa0, 0xa0);
                }

                tvStatus.setTextColor(deviceState_TextColor_);
                tvStatus.setBackgroundColor(deviceState_Background_);

                // 폰트 크기 workerselect2_line_workername
                final TextView tv = rowView.findViewById(R.id.workerselect2_line_workername);
                tv.setText(workerData);
                // Names longer than 8 characters drop to 15sp so they fit; shorter ones use 20sp.
                if(workerData.length() > 8) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                }
                else {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
            }

            return rowView;
        }
    }

    /**
     * Draws rows from saWorkerListIngDataDisplay_ by position rather than from the list passed to
     * super.
     */
    private class MyAdapterStatusIng extends ArrayAdapter<String> {
        public MyAdapterStatusIng(Context context, List<String> qList) {
            super(context, R.layout.workerselect2_statusline, qList);
        }

        @Override
        // 레이아웃 셋팅
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            String ss = saWorkerListIngDataDisplay_.get(position);
            if (rowView == null) {
                LayoutInflater Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = Inflater.inflate(R.layout.workerselect2_statusline, null);
            }

            ToolsClass.GetDateHour();
            LinearLayout ll = rowView.findViewById(R.id.workerselect2_statusline_background);
            ll.setBackgroundColor(0xFFFFFFE0);

            // Fields are assigned in order until one is missing, so "5m$%store" gives elapsed
            // "5m", store "store" and a blank destination.
            String[] sarray = ss.split("\\$%");
            String sel = "";
            String sstore = "";
            String sdest = "";
            try { sel = sarray[0]; sstore = sarray[1]; sdest = sarray[2]; } catch(Exception e) {  }


            TextView tv = rowView.findViewById(R.id.workerselect2_statusline_elapsed);
            tv.setText(sel);
            tv.setTextColor(Color.BLACK);

            TextView tv2 = rowView.findViewById(R.id.workerselect2_statusline_storename);
            tv2.setText(sstore);
            tv2.setTextColor(Color.BLACK);

            TextView tv3 = rowView.findViewById(R.id.workerselect2_statusline_destination);
            tv3.setText(sdest);
            tv3.setTextColor(Color.BLACK);

            // Resets the colours on every bind, so a recycled row that had the pickup style goes
            // back to plain.
            tv.setBackgroundColor(0xFFFFFFE0);
            tv2.setBackgroundColor(0xFFFFFFE0);
            tv3.setBackgroundColor(0xFFFFFFE0);

            // A "[P]" destination gets the pickup style after the defaults, so it overrides them.
            if(sdest.indexOf("[P]") >= 0) { ToolsClass.SetPickupChipStyle(tv, tv2, tv3); }

            // Only the first tag kind found, in this order, is rewritten, though every occurrence
            // of that tag is replaced.
            if(sdest.indexOf("[카완]") >= 0) { sdest = sdest.replace("[카완]", "[카드]"); tv3.setText(sdest); }
            else if(sdest.indexOf("[카대]") >= 0) { sdest = sdest.replace("[카대]", "[카드]"); tv3.setText(sdest); }
            else if(sdest.indexOf("[비카완]") >= 0) { sdest = sdest.replace("[비카완]", ""); tv3.setText(sdest); }
            else if(sdest.indexOf("[현대]") >= 0) { sdest = sdest.replace("[현대]", "[현금]"); tv3.setText(sdest); }
            else if(sdest.indexOf("[현완]") >= 0) { sdest = sdest.replace("[현완]", "[현금]"); tv3.setText(sdest); }

            // The limit is checked after the tag rewrite, so the shown text is at most 50
            // characters plus "...".
            if(sdest.length() > 50) { tv3.setText(sdest.substring(0, 50) + "..."); }


            return rowView;
        }
    }

    /**
     * Same parsing and tag rewriting as the in-progress adapter, but it reads
     * saWorkerListDoneData_ and uses a different fixed background.
     */
    private class MyAdapterStatusDone extends ArrayAdapter<String> {
        public MyAdapterStatusDone(Context context, List<String> qList) {
            super(context, R.layout.workerselect2_statusline, qList);
        }

        @Override
        // 레이아웃 셋팅
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            String ss = saWorkerListDoneData_.get(position);
            if (rowView == null) {
                LayoutInflater Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = Inflater.inflate(R.layout.workerselect2_statusline, null);
            }

            ToolsClass.GetDateHour();
            LinearLayout ll = rowView.findViewById(R.id.workerselect2_statusline_background);
            ll.setBackgroundColor(0xFF87CEEB);

            String[] sarray = ss.split("\\$%");
            String sel = "";
            String sstore = "";
            String sdest = "";
            try { sel = sarray[0]; sstore = sarray[1]; sdest = sarray[2]; } catch(Exception e) {  }


            TextView tv = rowView.findViewById(R.id.workerselect2_statusline_elapsed);
            tv.setText(sel);
            tv.setTextColor(Color.BLACK);

            TextView tv2 = rowView.findViewById(R.id.workerselect2_statusline_storename);
            tv2.setText(sstore);
            tv2.setTextColor(Color.BLACK);

            TextView tv3 = rowView.findViewById(R.id.workerselect2_statusline_destination);
            tv3.setText(sdest);
            tv3.setTextColor(Color.BLACK);

            // Reapplied on every bind so the pickup style from a recycled row does not carry over.
            tv.setBackgroundColor(0xFF87CEEB);
            tv2.setBackgroundColor(0xFF87CEEB);
            tv3.setBackgroundColor(0xFF87CEEB);

            if(sdest.indexOf("[P]") >= 0) { ToolsClass.SetPickupChipStyle(tv, tv2, tv3); }

            if(sdest.indexOf("[카완]") >= 0) { sdest = sdest.replace("[카완]", "[카드]"); tv3.setText(sdest); }
            else if(sdest.indexOf("[카대]") >= 0) { sdest = sdest.replace("[카대]", "[카드]"); tv3.setText(sdest); }
            else if(sdest.indexOf("[비카완]") >= 0) { sdest = sdest.replace("[비카완]", ""); tv3.setText(sdest); }
            else if(sdest.indexOf("[현대]") >= 0) { sdest = sdest.replace("[현대]", "[현금]"); tv3.setText(sdest); }
            else if(sdest.indexOf("[현완]") >= 0) { sdest = sdest.replace("[현완]", "[현금]"); tv3.setText(sdest); }

            // As in the in-progress list, truncation applies to the rewritten destination text.
            if(sdest.length() > 50) { tv3.setText(sdest.substring(0, 50) + "..."); }

            return rowView;
        }
    }


}
