/*
 * Shows a list of call items as styled rows, one per call id. The adapter's getView turns a row
 * position into a call id and looks the item up in the cache only. On a miss it shows a
 * placeholder and starts a background load that redraws the list when the load finishes. It then
 * picks day or night colors and styles the row by the item's result code. It builds HTML text for
 * fee, distance, elapsed time, store and destination, collecting icon tokens into a chip list that
 * is applied to the row. Last, it sets fixed colors and hides empty fields. Rows share the
 * activity's resources, the main adapter reference and static settings in GlobalClass and
 * DataClass.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

/**
 * Hosts the call list adapter, so the activity and adapter fields must be set before the list asks
 * for any row view.
 */
public class JobMainActivity extends Activity {

    /**
     * Used only for getResources() when building row backgrounds, so it must be non-null by the
     * time the first row is drawn.
     */
    private Activity activity;
    /**
     * The background load notifies this adapter, not the one that requested the row, and skips the
     * redraw when it is still null.
     */
    private CallItemAdapter _adapterListMain;

    private TextView tvWorkerName, tvStoreName;

    /**
     * Caches one row's child views so findViewById runs only once per inflated row. It is stored
     * as the row view's tag and read back when the row is recycled.
     */
    private static class ViewHolder {
        public LinearLayout llBack;
        public TextView tvTimeElapsed, tvStoreName, tvDestinationName, tvWorkerName;
        public TextView tvCallFee_, tvDestDistance, tvTimeEstimated;
        public TextView tvChipPack, tvChipPrepaid, tvChipPostpaid, tvChipCash, tvChipCard, tvChipCoupon, tvChipKakao, tvChipChain, tvChipMap;
        public TextView tvAutoCharge;

        /**
         * Set to 100 when the holder is created; _ListFontSizeSet receives the holder on every
         * bind.
         */
        public int iFontSizeRatio;
        public int iAddrLineShowLimit;
    }

    /**
     * Adapts a list of call id strings to row views; all row content is resolved from DataClass at
     * bind time, not stored in the adapter.
     */
    public class CallItemAdapter extends ArrayAdapter<String> {
        /**
         * Indexed directly by row position in getView, so it must hold an entry for every position
         * the adapter reports.
         */
        private ArrayList<String> _alCallId;

        /**
         * Returns the position itself, so an id identifies a slot rather than a call and changes
         * when rows shift.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rebinds every field of a possibly recycled row from scratch: each view property set for
         * one call must be set again for the next, or a recycled row keeps stale values. The order
         * matters, because later blocks overwrite colors set by earlier ones and the fixed-color
         * block at the end runs last.
         */
        @Override
        public View getView(final int iRowPosition, View convertView, ViewGroup parent) {
            View viewCallLine;
            ViewHolder holder;
            String sHHmm;
            final ArrayList<String> _alChips = new ArrayList<>();
            int iBackColor;

            // Takes characters 11 to 15 of the current date-time string and compares them
            // lexically with the day window. For example, with a window of "07:00" to "19:00",
            // "06:59" sorts below the start and gives black, and "12:30" gives white. Lexical
            // order only matches time order when all three strings are zero-padded to the same
            // width.
            sHHmm = ToolsClass.GetDateTimeStringNow().substring(11, 16);
            if (sHHmm.compareTo(GlobalClass.sDAYTIMESTART) < 0 || sHHmm.compareTo(GlobalClass.sDAYTIMEEND) > 0){
                iBackColor = 0xff000000;
            }else{
                iBackColor = 0xffffffff;
            }

            // A new row is inflated and its holder built only when the list has no view to
            // recycle; otherwise the holder comes back from the recycled view's tag.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                viewCallLine = vi.inflate(R.layout.jobmain_line, null);

                holder = new ViewHolder();
                holder.llBack = (LinearLayout) viewCallLine.findViewById(R.id.jobmain_line_background);
                holder.tvTimeElapsed = (TextView) viewCallLine.findViewById(R.id.jobmain_line_timeelapsed);
                holder.tvStoreName = (TextView) viewCallLine.findViewById(R.id.jobmain_line_storename);
                holder.tvDestinationName = (TextView) viewCallLine.findViewById(R.id.jobmain_line_destname);
                // A limit of 0 means the layout's own line limit is left in place. The limit is
                // applied only at inflation, and _ListAddrLineShowLimitSet runs again on every
                // bind.
                if (GlobalClass.iAddrLineShowLimit != 0 ) {
                    holder.tvDestinationName.setMaxLines(GlobalClass.iAddrLineShowLimit);
                }

                holder.tvAutoCharge = (TextView) viewCallLine.findViewById(R.id.jobmain_line_autocharge);
                holder.tvWorkerName = (TextView) viewCallLine.findViewById(R.id.jobmain_line_workername);

                holder.tvCallFee_ = (TextView) viewCallLine.findViewById(R.id.jobmain_line_callfee);
                holder.tvDestDistance = (TextView) viewCallLine.findViewById(R.id.jobmain_line_distance);
                holder.tvTimeEstimated = (TextView) viewCallLine.findViewById(R.id.jobmain_line_timeestimated);

                holder.tvChipPack = (TextView) viewCallLine.findViewById(R.id.jobmain_line_icon_pack);
                holder.tvChipPrepaid = (TextView) viewCallLine.findViewById(R.id.jobmain_line_icon_prepaid);
                holder.tvChipPostpaid = (TextView) viewCallLine.findViewById(R.id.jobmain_line_icon_postpaid);
                holder.tvChipCash = (TextView) viewCallLine.findViewById(R.id.jobmain_line_icon_cash);
                holder.tvChipCard = (TextView) viewCallLine.findViewById(R.id.jobmain_line_icon_card);
                holder.tvChipCoupon = (TextView) viewCallLine.findViewById(R.id.jobmain_line_icon_coupon);
                holder.tvChipKakao = (TextView) viewCallLine.findViewById(R.id.jobmain_line_icon_kakao);
                holder.tvChipChain = (TextView) viewCallLine.findViewById(R.id.jobmain_line_icon_chain);
                holder.tvChipMap = (TextView) viewCallLine.findViewById(R.id.jobmain_line_icon_map);
                // Attached once per inflated row and never replaced, so it reads its target from
                // the view's tag, which is reset on every bind. It only acts when that tag is a
                // String.
                holder.tvChipMap.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Object objTag = view.getTag();

                        if (objTag instanceof String) {
                            _LineOpenGoogleMap((String) objTag);
                        }
                    }
                });

                // Storing the holder as the tag is what lets the else branch recover it; a
                // convertView without this tag would yield a null holder.
                holder.iFontSizeRatio = 100;
                viewCallLine.setTag(holder);
            }else {
                viewCallLine = convertView;
                holder = (ViewHolder) viewCallLine.getTag();
            }

            // Run on every bind, recycled rows included, so a settings change reaches existing
            // rows on the next redraw.
            _ListFontSizeSet(holder);
            _ListAddrLineShowLimitSet(holder);

            // Replaced on every bind because the listener captures iRowPosition, which changes
            // when the view is recycled for another row.
            viewCallLine.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    _CallItemClickedFromListRow(iRowPosition);
                }
            });
            CallItemClass cic = null;
            String destinationName;

            // Clears chip state left by a previous binding before this row collects its own chips
            // into the fresh _alChips list.
            _LineChipsReset(holder);
            final String callId = _alCallId.get(iRowPosition);
            // bg 통신>캐시만 1차 조회
            cic = DataClass.GetCallItemFromCacheOnly(callId);
            if (cic == null) {
                // On a cache miss, loads the item on MyExecutor. When a non-null item arrives, it
                // notifies _adapterListMain on the UI thread so the list redraws, and sets
                // DataClass.bNeedScreenRefreshFlag. A null result leaves the placeholder row as it
                // is.
                CompletableFuture.runAsync(() -> {
                    DataClass.GetCallItemFromCacheOrDb_nullAsync(callId, "").thenAccept((CallItemClass bgCic) -> {
                        if (null != bgCic) {
                            runOnUiThread(() -> {
                                if (null != _adapterListMain) {
                                    _adapterListMain.notifyDataSetChanged();
                                }
                                DataClass.bNeedScreenRefreshFlag = true;
                                ToolsClass.Sleep(0);
                            });
                        }
                    });
                }, new MyExecutor());
            }
            // A missing item or one with an empty call id number is drawn as a placeholder with
            // "..." as agency and "통신중..." as destination until the background load redraws the
            // list.
            if (cic == null || cic.getCallIdNo().equals("")) {
                cic = new CallItemClass();
                cic.setRegAgencyName("...");
                cic.setDestination("통신중...");
            }

            String callIdNo = cic.getCallIdNo();
            // An item with an id but no registering agency name is looked up again in
            // hmCallItemCache. If that also fails, a marker item with "삭제자료" as agency and
            // destination is drawn instead, so the code below always has an item to read.
            if (!callIdNo.equals("") && cic.getRegAgencyName().equals("")) {
                cic = DataClass.hmCallItemCache.get(callIdNo);
                if (cic == null) {
                    _Debug("error 1412021114 : no callitem");
                    cic = DataClass.hmCallItemCache.get(callIdNo);
                    if (null == cic) {
                        cic = new CallItemClass();
                        cic.setRegAgencyName("삭제자료");
                        cic.setDestination("삭제자료");
                    }
                }
                if (cic.getRegAgencyName().equals("")) {
                    cic = DataClass.hmCallItemCache.get(callIdNo);
                    if (cic == null || cic.getRegAgencyName().equals("")) {
                        cic = new CallItemClass();
                        cic.setRegAgencyName("삭제자료");
                        cic.setDestination("삭제자료");
                    }
                }
            }

            if (null != cic) {
                // Sets the row background for day (white) or night (black); the fallback to
                // setBackgroundColor only matters if iBackColor ever holds another value.
                if (iBackColor == 0xffffffff) {
                    holder.llBack.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_white));
                } else {
                    if (iBackColor == 0xff000000) {
                        holder.llBack.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_black));
                    } else {
                        holder.llBack.setBackgroundColor(iBackColor);
                    }
                }
                // Result code "3" gives the whole row a light orange background, and
                // ToolsClass.SetPickupChipStyle styles the six text views together.
                if (cic.getResultCode().equals("3")) {
                    holder.llBack.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_lightorange));
                    ToolsClass.SetPickupChipStyle(holder.tvTimeElapsed, holder.tvStoreName, holder.tvDestinationName,
                            holder.tvWorkerName, holder.tvCallFee_, holder.tvDestDistance);
                } else if (cic.getResultCode().equals("4")) {
                    // Result code "4" paints every text view blue, with white elapsed-time text
                    // and black text elsewhere.
                    holder.llBack.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_blue2));

                    holder.tvTimeElapsed.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_blue2));
                    holder.tvTimeElapsed.setTextColor(0xffffffff);

                    holder.tvStoreName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_blue2));
                    holder.tvStoreName.setTextColor(0xff000000);

                    holder.tvDestinationName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_blue2));
                    holder.tvDestinationName.setTextColor(0xff000000);

                    holder.tvWorkerName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_blue2));
                    holder.tvWorkerName.setTextColor(0xff000000);

                    holder.tvCallFee_.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_blue2));
                    holder.tvCallFee_.setTextColor(0xff000000);

                    holder.tvDestDistance.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_blue2));
                    holder.tvDestDistance.setTextColor(0xff000000);
                } else if (cic.getResultCode().equals("5")) {
                    // Result code "5" paints every text view red with white text.
                    holder.llBack.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_red));

                    holder.tvTimeElapsed.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_red));
                    holder.tvTimeElapsed.setTextColor(0xffffffff);

                    holder.tvStoreName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_red));
                    holder.tvStoreName.setTextColor(0xffffffff);

                    holder.tvDestinationName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_red));
                    holder.tvDestinationName.setTextColor(0xffffffff);

                    holder.tvWorkerName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_red));
                    holder.tvWorkerName.setTextColor(0xffffffff);

                    holder.tvCallFee_.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_red));
                    holder.tvCallFee_.setTextColor(0xffffffff);

                    holder.tvDestDistance.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_red));
                    holder.tvDestDistance.setTextColor(0xffffffff);
                } else {
                    // Any other result code uses a black time box and text colors that follow the
                    // day or night background.
                    holder.tvTimeElapsed.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_black));
                    holder.tvTimeElapsed.setTextColor(0xffffffff);

                    // XOR with 0xffffff flips the RGB bits and keeps the alpha: 0xffffffff becomes
                    // 0xff000000, so day rows get black text on white and night rows get white
                    // text on black.
                    holder.tvDestinationName.setTextColor(iBackColor ^ 0xffffff);
                    if (iBackColor == 0xffffffff) {
                        holder.tvDestinationName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_white));
                    } else {
                        if (iBackColor == 0xff000000) {
                            holder.tvDestinationName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_black));
                        } else {
                            holder.tvDestinationName.setBackgroundColor(iBackColor);
                        }
                    }

                    // Store names get red text on day rows and yellow text on all others.
                    if (iBackColor == 0xffffffff) {
                        holder.tvStoreName.setTextColor(0xffff0000);
                    } else {
                        if (iBackColor == 0xff000000) {
                            holder.tvStoreName.setTextColor(0xffffff00);
                        } else {
                            holder.tvStoreName.setTextColor(0xffffff00);
                        }
                    }

                    if (iBackColor == 0xffffffff) {
                        holder.tvStoreName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_white));
                    } else {
                        if (iBackColor == 0xff000000) {
                            holder.tvStoreName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_black));
                        } else {
                            holder.tvStoreName.setBackgroundColor(iBackColor);
                        }
                    }

                    holder.tvWorkerName.setTextColor(iBackColor ^ 0xffffff);
                    if (iBackColor == 0xffffffff) {
                        holder.tvWorkerName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_white));
                    } else {
                        if (iBackColor == 0xff000000) {
                            holder.tvWorkerName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_black));
                        } else {
                            holder.tvWorkerName.setBackgroundColor(iBackColor);
                        }
                    }

                    holder.tvCallFee_.setTextColor(iBackColor ^ 0xffffff);
                    if (iBackColor == 0xffffffff) {
                        holder.tvCallFee_.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_white));
                    } else {
                        if (iBackColor == 0xff000000) {
                            holder.tvCallFee_.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_black));
                        } else {
                            holder.tvCallFee_.setBackgroundColor(iBackColor);
                        }
                    }

                    holder.tvDestDistance.setTextColor(iBackColor ^ 0xffffff);
                    if (iBackColor == 0xffffffff) {
                        holder.tvDestDistance.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_white));
                    } else {
                        if (iBackColor == 0xff000000) {
                            holder.tvDestDistance.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_black));
                        } else {
                            holder.tvDestDistance.setBackgroundColor(iBackColor);
                        }
                    }
                }

                String workerName = cic.getWorkerName();
                if (!cic.getWorkerName().trim().equals("") && !cic.getAssignAgencyName().equals(GlobalClass.sAgencyName)) {
                    if (DataClass.bOtherAgencyMarkShowWorkerFlag) {
                        workerName = "<BIG>\u3279</BIG>" + workerName;
                    }
                }

                if (null != holder.tvWorkerName) {
                    holder.tvWorkerName.setText(Html.fromHtml(workerName));
                    // The row position is kept as a string tag and parsed back with ToInt on
                    // click, so each bind's tag sends the click to the current row.
                    holder.tvWorkerName.setTag(String.valueOf(iRowPosition));
                    holder.tvWorkerName.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            _CallItemWorkerClicked(ToolsClass.ToInt(view.getTag().toString()));
                        }
                    });
                }

                if (null != holder.tvCallFee_) {
                    // The fee is bolded HTML. The deferred-pay token is added when the fee type is
                    // blank or its first character is not "선", so an empty type counts as
                    // deferred.
                    String callFee = "<b>" + ToolsClass.NumString2CommaString(cic.getCallFee()) + "</b>";
                    String callFeeType = cic.getCallFeeType().trim();
                    if (callFeeType.length() < 1 || !callFeeType.substring(0, 1).equals("선")) {
                        callFee = "[img src=deferredpay/]" + callFee;
                    }

                    String penaltyAmountSum = cic.getCallAssignCancelPenaltyMoneySum();
                    String benefitAmountSum = cic.getCallSupportMoneySum();

                    // These tests are lexical string comparisons, so "500" passes and "0" or ""
                    // fail. Each sum is then converted with ToInt and shown only if positive. For
                    // example, penalty "1500" and benefit "0" add a "(P" line holding 1500 in
                    // comma form and ")". Two positive sums put the P and B parts on separate
                    // lines inside one bracket.
                    if(penaltyAmountSum.compareTo("0") > 0 || benefitAmountSum.compareTo("0") > 0){
                        final int iPenaltyAmountSum = ToolsClass.ToInt(penaltyAmountSum);
                        final int iBenefitAmountSum = ToolsClass.ToInt(benefitAmountSum);

                        callFee += "\n(";
                        if(iPenaltyAmountSum > 0){
                            callFee += "P"+ToolsClass.Num2CommaString(iPenaltyAmountSum);
                        }
                        if(iBenefitAmountSum > 0){
                            if(iPenaltyAmountSum > 0){
                                callFee += "\n";
                            }
                            callFee += "B"+ToolsClass.Num2CommaString(iBenefitAmountSum);
                        }
                        callFee +=")";
                    }

                    // Passes the fee text and the chip list to _LineExtractIcons and shows its
                    // return value; the same list later goes to _LineApplyChips.
                    callFee = _LineExtractIcons(callFee, _alChips);
                    holder.tvCallFee_.setText(Html.fromHtml(callFee));
                }
                if (null != holder.tvDestDistance) {
                    String destDistance = cic.getDestDistance();
                    if (null == destDistance) {
                        destDistance = "";
                    }
                    // Removing every "0" tests whether the distance has any nonzero digit. "0" or
                    // "000" become empty and hide the view. "1200" leaves "12", so the original
                    // "1200" is formatted and shown in bold as "(…m)".
                    destDistance = destDistance.replace("0", "");
                    if (destDistance.equals("")) {
                        destDistance = "";
                    }else{
                        destDistance = ToolsClass.NumString2CommaString(cic.getDestDistance());
                    }
                    destDistance = destDistance.trim();
                    if(destDistance.equals("")){
                        holder.tvDestDistance.setVisibility(View.GONE);
                    }else{
                        destDistance = "<b>"+ destDistance + "</b>m";
                        holder.tvDestDistance.setText(ToolsClass.fromHtml("("+destDistance+")"));
                        holder.tvDestDistance.setVisibility(View.VISIBLE);
                    }
                }

                destinationName = cic.getDestination();
                // A destination ending in "/N분" carries its own estimate. For "Gate A/15분" the
                // suffix "15" has fewer than 3 characters, so the estimate is 15 and the name
                // becomes "Gate A". A suffix of 3 or more characters keeps the full name and falls
                // back to the store delay time, as does a parsed value of 0 or less.
                int iSlashPos = destinationName.lastIndexOf("/");
                int iESTIME;
                if (iSlashPos < 0) {
                    iESTIME = ToolsClass.ToInt(cic.getDelayTimeStore());
                }else{
                    String sESTIME = destinationName.substring(iSlashPos + 1).replace("분", "");
                    if (sESTIME.length() < 3) {
                        iESTIME = ToolsClass.ToInt(sESTIME);
                        destinationName = destinationName.substring(0, iSlashPos);
                    } else {
                        iESTIME = 0;
                    }
                    if (iESTIME <= 0) {
                        iESTIME = ToolsClass.ToInt(cic.getDelayTimeStore());
                    }
                }
                // Clamped so negative delays display the same as zero, the immediate case below.
                if (iESTIME < 0) {
                    iESTIME = 0;
                }

                if(null != holder.tvAutoCharge){
                    // Shown when auto-input is on and this agency registered the call, or when the
                    // store's own auto-charge flag is "1"; it is hidden otherwise so recycled rows
                    // do not keep it.
                    if((DataClass.bCustomerMoneyWorkerToStoreAutoInputFlag && cic.getRegAgencyName().equals(GlobalClass.sAgencyName)) || cic.getStoreAutoChargeFlag().equals("1")){
                        holder.tvAutoCharge.setVisibility(View.VISIBLE);
                    }else {
                        holder.tvAutoCharge.setVisibility(View.GONE);
                    }
                }

                if (null != holder.tvTimeElapsed) {
                    String sTimeElapsed;

                    // The countdown mode hides the separate estimate, enlarges the elapsed text,
                    // and passes iESTIME to the counter so the value counts toward the estimate.
                    if (GlobalClass.bUseMinusTimeCounter_) {
                        holder.tvTimeEstimated.setVisibility(View.GONE);
                        holder.tvTimeElapsed.setTextSize(42.5F);
                        // Result codes compare as strings, so ">= "4"" holds for "4" to "9" but
                        // not for "10". Those calls measure from registration to the last change.
                        // Earlier calls measure to now, from the time embedded in the hidden memo
                        // between "(배정취소전발생일시:" and ")" when present, otherwise from registration.
                        if (cic.getResultCode().compareTo("4") >= 0) {
                            sTimeElapsed = GlobalClass.MakeElapsedStringMinusCounter(cic.getCallRegTime(), cic.getLastChangedDateTime(), iESTIME);
                        }else {
                            String sTargetTime = ToolsClass.GetBetweenString(cic.getCallHiddenMemo(), "(배정취소전발생일시:", ")");
                            if (!sTargetTime.equals("")) {
                                sTimeElapsed = GlobalClass.MakeElapsedStringMinusCounter(sTargetTime, "", iESTIME);
                            } else {
                                sTimeElapsed = GlobalClass.MakeElapsedStringMinusCounter(cic.getCallRegTime(), "", iESTIME);
                            }
                        }
                        // Pads short counters to four characters: "5" becomes "  5 " and "12"
                        // becomes " 12 ", so the box keeps a steady width.
                        if (sTimeElapsed.length() <= 1) {
                            sTimeElapsed = "  " + sTimeElapsed + " ";
                        }else if (sTimeElapsed.length() == 2) {
                            sTimeElapsed = " " + sTimeElapsed + " ";
                        }

                        // set background color
                        if (sTimeElapsed.indexOf("H") >= 0 && cic.getResultCode().compareTo("1") > 0) {
                            // A counter containing "H" on a call past result code "1" gets a red
                            // time box.
                            holder.tvTimeElapsed.setBackgroundColor(0xffff0000);
                            holder.tvTimeElapsed.setTextColor(0xffffffff);
                        } else if ((sTimeElapsed.indexOf("-") >= 0 || ToolsClass.ToInt(sTimeElapsed) == 0) && cic.getResultCode().compareTo("1") <= 0) {
                            // A negative or zero counter on a call at result code "1" or below
                            // turns the whole row light yellow with black text.
                            holder.llBack.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_lightyellow2));

                            holder.tvTimeElapsed.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_lightyellow2));
                            holder.tvTimeElapsed.setTextColor(0xff000000);

                            holder.tvStoreName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_lightyellow2));
                            holder.tvStoreName.setTextColor(0xff000000);

                            holder.tvWorkerName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_lightyellow2));
                            holder.tvWorkerName.setTextColor(0xff000000);

                            holder.tvCallFee_.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_lightyellow2));
                            holder.tvCallFee_.setTextColor(0xff000000);

                            holder.tvDestDistance.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_lightyellow2));
                            holder.tvDestDistance.setTextColor(0xff000000);

                            holder.tvDestinationName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_lightyellow2));
                            holder.tvDestinationName.setTextColor(0xff000000);
                        }else {
                            // Any other counter state uses the grey time box.
                            holder.tvTimeElapsed.setBackgroundColor(0xff777175);
                            holder.tvTimeElapsed.setTextColor(0xffffffff);
                        }
                    } else {
                        // Normal mode shows the estimate separately and builds the elapsed text
                        // from the item and the same start and end times as the countdown branch.
                        holder.tvTimeEstimated.setVisibility(View.VISIBLE);
                        if (cic.getResultCode().compareTo("4") >= 0) {
                            sTimeElapsed = GlobalClass.MakeElapsedString(cic, cic.getCallRegTime(), cic.getLastChangedDateTime());
                        }else {
                            String sTargetTime = ToolsClass.GetBetweenString(cic.getCallHiddenMemo(), "(배정취소전발생일시:", ")");
                            if (!sTargetTime.equals("")) {
                                sTimeElapsed = GlobalClass.MakeElapsedString(cic, sTargetTime, "");
                            } else {
                                sTimeElapsed = GlobalClass.MakeElapsedString(cic, cic.getCallRegTime(), "");
                            }
                        }
                        holder.tvTimeElapsed.setBackgroundColor(0xff777175);
                    }
                    holder.tvTimeElapsed.setText(sTimeElapsed);
                }
                if (null != holder.tvStoreName) {
                    // A request-confirm flag of 1 highlights worker, fee and distance with black
                    // text on yellow.
                    if (ToolsClass.ToInt(cic.getRequestConfirmFlag()) == 1) {
                        holder.tvWorkerName.setTextColor(0xff000000);
                        holder.tvWorkerName.setBackgroundColor(0xffffff00);

                        holder.tvCallFee_.setTextColor(0xff000000);
                        holder.tvCallFee_.setBackgroundColor(0xffffff00);

                        holder.tvDestDistance.setTextColor(0xff000000);
                        holder.tvDestDistance.setBackgroundColor(0xffffff00);
                    }

                    String storeName = cic.getDisplayStoreName();

                    // Non-member stores get a "(비)" prefix before any agency mark is added.
                    if (cic.getNotMemberFlag().equals("1")) {
                        storeName = "(비)" + storeName;
                    }

                    String regAgencyName = cic.getRegAgencyName();
                    // Unlike the worker check, this compares the registering agency with
                    // GlobalClass.sUserGroup, and an empty agency name never gets the mark.
                    if (!regAgencyName.equals("") && !regAgencyName.equals(GlobalClass.sUserGroup)) {
                        if (DataClass.bOtherAgencyMarkShowStoreFlag) {
                            storeName = "<BIG>\u3279</BIG>" + storeName;
                            holder.tvStoreName.setTextColor(iBackColor ^ 0xffffff);
                        }
                    }

                    holder.tvStoreName.setText(Html.fromHtml("<b>" + storeName + "</b>"));
                }
                if (null != holder.tvDestinationName) {
                    // An estimate of 0 or less shows "즉시" with 3 pixels of top and bottom padding;
                    // positive estimates show the number with no padding.
                    if (iESTIME <= 0) {
                        holder.tvTimeEstimated.setText("즉시");
                        holder.tvTimeEstimated.setPadding(0, 3, 0, 3);
                    } else {
                        holder.tvTimeEstimated.setText(String.valueOf(iESTIME));
                        holder.tvTimeEstimated.setPadding(0, 0, 0, 0);
                    }
                    // All "(G)" markers are removed from the destination before the payment
                    // prefixes are added.
                    destinationName = destinationName.replace("(G)", "");
                    // Card payment is recognised by pay type "C" or "카드". Result "1" adds the
                    // cardok token, "10" and "11" add plain-text status prefixes, and anything
                    // else adds the cardpay token.
                    if (cic.getPayType().equals("C") || cic.getPayType().equals("카드")) {
                        if (cic.getCardPayResult().equals("1")) {
                            destinationName = "[img src=cardok/] " + destinationName;
                        } else {
                            if (cic.getCardPayResult().equals("10")) {
                                destinationName = "(결제확인대기) " + destinationName;
                            } else if (cic.getCardPayResult().equals("11")) {
                                destinationName = "(결제확인완료) " + destinationName;
                            } else {
                                destinationName = "[img src=cardpay/] " + destinationName;
                            }
                        }
                        if (cic.getCardPayResult().equals("1")) {
                        }
                    } else if (cic.getPayType().indexOf("현금카드변경") >= 0) {
                        // An exact "현금카드변경" or a type containing "현금카드변경기사" gets the cash2cardend
                        // token; other variants get cash2card.
                        if (cic.getPayType().equals("현금카드변경") || cic.getPayType().indexOf("현금카드변경기사") >= 0) {
                            destinationName = "[img src=cash2cardend/] " + destinationName;
                        } else {
                            destinationName = "[img src=cash2card/] " + destinationName;
                        }
                    } else {
                        // Prepay is detected by the "(선결제)" marker with a blank pay type, or by
                        // "선결" in the pay type. Both bracket forms of the marker are stripped so
                        // the prepay token does not repeat them.
                        if ((destinationName.indexOf("(선결제)") >= 0 && cic.getPayType().trim().equals("")) || cic.getPayType().indexOf("선결") >= 0) {
                            destinationName = destinationName.replace("(선결제)", "");
                            destinationName = destinationName.replace("[선결제]", "");
                            destinationName = "[img src=prepay/] " + destinationName;
                        }
                        else if (destinationName.indexOf("(쿠폰결제)") >= 0 || cic.getPayType().indexOf("쿠폰") >= 0) {
                            destinationName = destinationName.replace("(쿠폰결제)", "");
                            destinationName = "[img src=coupon/] " + destinationName;
                        } else {
                            // A non-card, non-prepay, non-coupon call with card result "1" gets a
                            // blue destination background instead of the cash token.
                            if (cic.getCardPayResult().equals("1")) {
                                holder.tvDestinationName.setBackgroundColor(0xff0000ff);
                                holder.tvDestinationName.setTextColor(0xffffffff);
                            } else {
                                destinationName = "[img src=cashpay/] " + destinationName;
                            }
                        }
                    }

                    // Only for result code "1" with a store call delay of exactly "100000" is the
                    // "[대기]" badge prepended, so it comes before every icon token added above.
                    if (cic.getResultCode().equals("1")) {
                        if(cic.getStoreRec_CallDelay().equals("100000")){
                            destinationName = "<big><font color='blue'><span style='background-color:#ffffff'>[대기]</span></font></big> " + destinationName;
                        }
                    }

                    // 현금건 표시
                    if (cic.getCardPayResult().equals("3") || cic.getCardPayResult().equals("4")) {
                        // Card results "3" and "4" override the destination colors (white on blue,
                        // black on green), remove "[카드]" and prefix "[현금]".
                        holder.tvDestinationName.setTextColor(0xffffffff);
                        if (cic.getCardPayResult().equals("3")) {
                            holder.tvDestinationName.setTextColor(0xffffffff);
                            holder.tvDestinationName.setBackgroundColor(0xff0000ff);
                        } else if (cic.getCardPayResult().equals("4")) {
                            holder.tvDestinationName.setTextColor(0xff000000);
                            holder.tvDestinationName.setBackgroundColor(0xff00ff00);
                        }

                        destinationName = destinationName.replace("[카드]", "");
                        destinationName = "[현금]" + destinationName;
                    }

                    // A call below result code "3" (string order) that already has a pickup time
                    // gets the wrapok token in front.
                    if (cic.getResultCode().compareTo("3") < 0 && !cic.getCallPickupTime().equals("")) {
                        destinationName = "[img src=wrapok/]" + destinationName;
                    }

                    // Bundle markers become chain tokens, and one pass of replacing double spaces
                    // follows. It collapses pairs only, so three spaces end up as two.
                    if (destinationName.indexOf("[묶음]") >= 0) {
                        destinationName = destinationName.replace("[묶음]", "[img src=chain/]");
                        destinationName = destinationName.replace("  ", " ").trim();
                    }
                    if (destinationName.indexOf("(묶음콜)") >= 0) {
                        destinationName = destinationName.replace("(묶음콜)", "[img src=chain/]");
                        destinationName = destinationName.replace("  ", " ").trim();
                    }
                    // Runs last so every token added above, including the chain tokens, is passed
                    // to _LineExtractIcons with the same chip list as the fee text.
                    destinationName = _LineExtractIcons(destinationName, _alChips);

                    holder.tvDestinationName.setText(ToolsClass.fromHtml(destinationName));
                }
            }

            // add chip
            _LineApplyChips(holder, _alChips);
            // add chip for maps
            holder.tvChipMap.setTag(getItem(iRowPosition));
            // The map chip's tag is this row's call id string, which its click listener uses, and
            // the chip is shown only when _LineHasDestCoord accepts the resolved item.
            holder.tvChipMap.setVisibility(_LineHasDestCoord(cic) ? View.VISIBLE : View.GONE);

            // set always color
            holder.llBack.setBackgroundColor(0x00000000);
            // These fixed colors run after every status branch above and set the final background
            // and text colors of these views for every row.
            holder.tvStoreName.setBackgroundColor(0x00000000);
            holder.tvStoreName.setTextColor(0xff0e1b4d);
            holder.tvDestinationName.setBackgroundColor(0x00000000);
            holder.tvDestinationName.setTextColor(0xff1d2640);
            holder.tvWorkerName.setBackgroundColor(0x00000000);
            holder.tvWorkerName.setTextColor(0xff008bff);
            holder.tvCallFee_.setBackgroundResource(R.drawable.bg_jobmain_line3_fee);
            holder.tvCallFee_.setTextColor(0xffffffff);
            holder.tvDestDistance.setBackgroundColor(0x00000000);
            holder.tvDestDistance.setTextColor(0xff0e1b4d);
            holder.tvTimeElapsed.setBackgroundResource(R.drawable.bg_jobmain_line3_timebox);
            holder.tvTimeElapsed.setTextColor(0xff0e1b4d);
            holder.tvTimeEstimated.setBackgroundResource(R.drawable.bg_jobmain_line3_timebox);
            holder.tvTimeEstimated.setTextColor(0xff1b6ef3);
            // Final visibility depends only on each view's trimmed text at this point, overriding
            // the visibility set earlier for the distance view.
            if(holder.tvCallFee_.getText().toString().trim().equals("")){
                holder.tvCallFee_.setVisibility(View.GONE);
            }else{
                holder.tvCallFee_.setVisibility(View.VISIBLE);
            }
            if(holder.tvDestDistance.getText().toString().trim().equals("")){
                holder.tvDestDistance.setVisibility(View.GONE);
            }else{
                holder.tvDestDistance.setVisibility(View.VISIBLE);
            }
            if(holder.tvWorkerName.getText().toString().trim().equals("")){
                holder.tvWorkerName.setVisibility(View.GONE);
            }else{
                holder.tvWorkerName.setVisibility(View.VISIBLE);
            }

            return viewCallLine;
        }
    }

}
