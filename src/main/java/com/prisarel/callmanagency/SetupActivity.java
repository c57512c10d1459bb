/*
 * Runs the agency app's settings screen. The screen has a two-page ViewPager (the agency logo
 * title, then a delay-time image with two call-count display toggles), a grid of image menu
 * buttons that open other activities, a hidden delay spinner, and an inline panel for editing the
 * logo title. The delay value lives in the static _DelayValueStore. _DelayTimeReloadAsync fills it
 * from the server, the delay image and spinner let the user pick a new one, and
 * _DelayTimeSet_Async sends it back after a confirm dialog. Server round trips run on background
 * futures, and their view changes come back through runOnUiThread. Touches on the screen, its
 * scroll view and its buttons all reach onTouchEvent, which calls onBackPressed when
 * GlobalClass.CheckTouch reports a swipe.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Several static helpers here, such as ViewPageIndicatorSet and the pager refresh lambdas, reach
 * this activity through GlobalClass.oThisSetup1Activity instead of a captured reference. That
 * field must therefore point at this instance before any of them run, which is why onCreate
 * assigns it first.
 */
public class SetupActivity extends Activity {
    /**
     * Passed as the last argument to every four-argument ImageViewShowBig call in this class;
     * nothing here changes it from 0.
     */
    private int _ImageInvertFlag = 0;

    /**
     * Assigned in _InitViewPager. The adapter finds live pages through it with findViewWithTag,
     * and _RefreshViewPager skips its refresh while it is still null.
     */
    private ViewPager _vpViewPager = null;
    /**
     * Static re-entry guard shared by the charge-worker, charge-store, store-management,
     * worker-management and POS-wait handlers. Each handler sets it on entry and returns early
     * while it is set. Each clears it on every exit path; in the no-right case the clearing
     * happens only after a 1.5 s delay.
     */
    private static boolean _bClickPreventChargeButton; // 기사 충전 버튼 클릭 방지

    @Override
    public void onBackPressed() {
        // While the logo edit panel is visible, the back key only closes the panel, so the panel
        // behaves like a modal layer. Any exception from the lookup is swallowed and the normal
        // back path below runs instead.
        try {
            LinearLayout layoutLogoSet = findViewById(R.id.setup_agencytitlechange_layout);
            if (layoutLogoSet != null && layoutLogoSet.getVisibility() == View.VISIBLE) {
                // 로고 설정중에서 백키를 누르면 로고설정 그만둠.
                _LogoEditClose();
                return;
            }
        } catch (Exception e) {
            // 넘어감.
        }

        // Otherwise JobMainActivity is started through StartActivityReorderNoAnimation; this
        // activity is not finished here.
        Intent intent = new Intent(SetupActivity.this, JobMainActivity.class);
        ToolsClass.StartActivityReorderNoAnimation(SetupActivity.this, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate because the adapter constructor and ViewPageIndicatorSet
        // look up their views through this global reference.
        GlobalClass.oThisSetup1Activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_2);

        // _Init sets _tvSetupLogoInputTopMargin, which _LogoEditStart and _LogoEditClose
        // dereference without a null check. It must therefore run before any logo tap or back
        // press can reach them.
        _Init();

        GlobalClass._Setup_InitTab(this);

        // _spin must be assigned before page 2 of the pager is built, because that page's delay
        // reload ends in _RenewShowDelayTime, which uses _spin directly.
        _InitSpinner();

        _InitTouchHandler();

        // The day or night button drawables are chosen once here and are not re-chosen while this
        // activity instance lives, even if the clock crosses the day boundary.
        _InitButtonPicture();

        _InitViewPager();

        GlobalClass.CheckInitSpecialJobRightsXml(false, "", "");
    }

    private void _InitViewPager() {
        _vpViewPager = findViewById(R.id.setup_viewpager);
        // Creating the adapter also draws the indicator for page 0 of 2, so the dots are visible
        // before the first page change.
        _vpViewPager.setAdapter(new PagerAdapterClass(getApplicationContext()));

        _vpViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The indicator is redrawn on every page change. For example, selecting page 1 of
                // 2 gives a grey dot followed by a bold dot.
                SetupActivity.ViewPageIndicatorSet(i, _vpViewPager.getAdapter().getCount());

                // Only page 1, the delay page, triggers a data refresh. That refresh re-reads the
                // delay from the server and also re-applies the logo title on page 0 if that page
                // is attached.
                if (i == 1) {
                    // 새로고침 - 지연시간, 대리점 로고 새로고침
                    _vpViewPager.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void _RefreshViewPager() {
        // 대리점 명이 변경됐을때 그속에 문구를 바꾸기 위해서 사용
        try {
            // A null adapter would throw inside the try and be ignored, so callers can use this
            // method at any point of the lifecycle without checks of their own.
            if (_vpViewPager != null)
                _vpViewPager.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            // 넘어감.
        }
    }

    /**
     * Builds the two pager pages from layouts and tags each root view with its layout id, so that
     * other code can find a live page with findViewWithTag. No pager state is saved or restored
     * across recreation.
     */
    private class PagerAdapterClass extends PagerAdapter {
        private LayoutInflater mInflater;

        public PagerAdapterClass(Context c) {
            super();
            mInflater = LayoutInflater.from(c);

            // Draws the initial indicator. This relies on setContentView having already run,
            // because the indicator view is looked up on the activity, not on a page.
            SetupActivity.ViewPageIndicatorSet(0, getCount());
        }

        private void _InitLogoTitle(View v) {
            ToolsClass.TextViewSet(SetupActivity.this, R.id.setup_2_copyright_line, "ACME 관리자");

            if (GlobalClass.sAgencyTitle.equals("")) {
                GlobalClass.sAgencyTitle = "ACME 관리자";
            }

            if (GlobalClass.sAgencyTitle.equals("")) {
                v.findViewById(R.id.setup_pager_logo_layout_leadcall).setVisibility(View.VISIBLE);
                v.findViewById(R.id.setup_pager_logo_layout_user).setVisibility(View.GONE);
            } else {
                TextView tvAgencyTitle = v.findViewById(R.id.setup_pager_logo_text);

                tvAgencyTitle.setTextSize(50);
                tvAgencyTitle.setText(GlobalClass.sAgencyTitle);
                v.findViewById(R.id.setup_pager_logo_layout_user).setVisibility(View.VISIBLE);
                v.findViewById(R.id.setup_pager_logo_layout_leadcall).setVisibility(View.GONE);
            }
        }

        @Override
        public Object instantiateItem(View pager, int position) {
            View v = null;
            // Each page's root is tagged with its layout id; notifyDataSetChanged and the posted
            // call-count refresh below depend on that tag to find the page again.
            if (position == 0) {
                v = mInflater.inflate(R.layout.setup_page1, null);
                v.setTag(R.layout.setup_page1);

                // 리스너 등록 - 페이지 1.
                v.findViewById(R.id.setup_pager_logo_imageview).setOnClickListener(mPagerListener);
                v.findViewById(R.id.setup_pager_logo_text).setOnClickListener(mPagerListener);
                v.findViewById(R.id.setup_pager_logo_copyright_text).setOnClickListener(mPagerListener);

                _InitLogoTitle(v);
            } else if (position == 1) {
                v = mInflater.inflate(R.layout.setup_page2, null);
                v.setTag(R.layout.setup_page2);

                ImageView imageDelay = v.findViewById(R.id.setup_pager_delaytime);
                imageDelay.setOnClickListener(mPagerListener);
                // The delay image gets both a click listener and a touch listener. The click
                // listener opens the spinner. The touch listener swaps the image's day/night
                // colour while pressed and returns false, so the click still fires.
                imageDelay.setOnTouchListener(_DelayTime_OnTouchListener);
                v.findViewById(R.id.setup_pager_showcallcount_assign).setOnClickListener(mPagerListener);
                v.findViewById(R.id.setup_pager_showcallcount_wait).setOnClickListener(mPagerListener);

                // This touch listener also returns false, so these images still receive their
                // clicks after the pressed-state drawable is shown.
                v.findViewById(R.id.setup_pager_showcallcount_assign).setOnTouchListener(mPagerTouchListener);
                v.findViewById(R.id.setup_pager_showcallcount_wait).setOnTouchListener(mPagerTouchListener);

                // Both refreshes are asynchronous and return immediately. The delay refresh can
                // wait up to 30 s for the server before drawing anything.
                _PagerPageDelayTimeRefreshUiAsync(v); // 지연시간 읽기
                _PagerPageShowCallRefreshUiAsync(v); // 상태복구
            }

            // Pages are always added at index 0. The pager matches pages to positions by identity
            // in isViewFromObject, not by child order.
            if (v != null)
                ((ViewPager) pager).addView(v, 0);

            // A second call-count refresh is posted to the UI thread so it runs after the page has
            // been attached. It finds the page again by its tag rather than using the local v, and
            // does nothing if the page is gone.
            if (position == 1) {
                // 상태 복구
                GlobalClass.oThisSetup1Activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View v = _vpViewPager.findViewWithTag(R.layout.setup_page2);
                        if (v != null)
                            _PagerPageShowCallRefreshUiAsync(v);
                    }
                });
            }
            // Returns the page view itself as the key object, which isViewFromObject compares by
            // identity. A position other than 0 or 1 returns null without adding any view.
            return v;
        }

        /**
         * Removes the same view that instantiateItem returned as the key object for this position.
         */
        @Override
        public void destroyItem(View pager, int position, Object view) {
            ((ViewPager) pager).removeView((View) view);
        }

        /**
         * Drawable ids for each delay setting, starting with the day (_1) set.
         * _DelayTimeDayNightSet switches the whole set to the night (_0) variants or back before
         * every delay refresh.
         */
        private int _iDelayTime0 = R.drawable.setup_delay0_1;
        private int _iDelayTime0x = R.drawable.setup_delay0x_1;
        private int _iDelayTime5 = R.drawable.setup_delay5_1;
        private int _iDelayTime10 = R.drawable.setup_delay10_1;
        private int _iDelayTime15 = R.drawable.setup_delay15_1;
        private int _iDelayTime20 = R.drawable.setup_delay20_1;
        private int _iDelayTime30 = R.drawable.setup_delay30_1;
        private int _iDelayTime40 = R.drawable.setup_delay40_1;
        private int _iDelayTimex = R.drawable.setup_delay_inx_1;
        private int _iDelayTimePlus = R.drawable.setup_delay_plus_1;

        /**
         * Takes the five characters at index 11 to 15 of the current date-time string and compares
         * them as strings with the day start and end bounds, both inclusive. A string comparison
         * orders these values correctly only when all three have the same fixed-width form.
         */
        private void _DelayTimeDayNightSet() {
            String sTime = ToolsClass.GetDateTimeStringNow().substring(11, 16);
            if (sTime.compareTo(GlobalClass.sDAYTIMESTART) >= 0 && sTime.compareTo(GlobalClass.sDAYTIMEEND) <= 0) {
                //day
                _iDelayTime0 = R.drawable.setup_delay0_1;
                _iDelayTime0x = R.drawable.setup_delay0x_1;
                _iDelayTime5 = R.drawable.setup_delay5_1;
                _iDelayTime10 = R.drawable.setup_delay10_1;
                _iDelayTime15 = R.drawable.setup_delay15_1;
                _iDelayTime20 = R.drawable.setup_delay20_1;
                _iDelayTime30 = R.drawable.setup_delay30_1;
                _iDelayTime40 = R.drawable.setup_delay40_1;
                _iDelayTimex = R.drawable.setup_delay_inx_1;
                _iDelayTimePlus = R.drawable.setup_delay_plus_1;
            } else {
                //night
                _iDelayTime0 = R.drawable.setup_delay0_0;
                _iDelayTime0x = R.drawable.setup_delay0x_0;
                _iDelayTime5 = R.drawable.setup_delay5_0;
                _iDelayTime10 = R.drawable.setup_delay10_0;
                _iDelayTime15 = R.drawable.setup_delay15_0;
                _iDelayTime20 = R.drawable.setup_delay20_0;
                _iDelayTime30 = R.drawable.setup_delay30_0;
                _iDelayTime40 = R.drawable.setup_delay40_0;
                _iDelayTimex = R.drawable.setup_delay_inx_0;
                _iDelayTimePlus = R.drawable.setup_delay_plus_0;
            }
        }

        /**
         * Lets a delay refresh that starts while another is still running return at once. The
         * skipped call draws nothing, so the image shows whatever the running refresh ends with.
         */
        private boolean _PagerPageDelayTimeRefreshUiAsync_RunningFlag = false;

        /**
         * Reloads the delay from the server, picks the drawable for _DelayValueStore, and draws it
         * on the UI thread. Only 0, 1, 5, 10, 15, 20, 30, 40 and 100 have their own images. Any
         * other value in 0..100, such as 25 or 45, gets the plus image. A value outside that
         * range, such as -1 after a failed load, also gets the plus image but first shows an error
         * message.
         */
        private CompletableFuture<Void> _PagerPageDelayTimeRefreshUiAsync(View v) {
            // One-element array, so the background lambda can hand the chosen drawable id to the
            // UI-thread lambda; locals captured by a lambda must be effectively final.
            int[] iRes = new int[1];

            // Runs on the caller's thread before the async part, so the day/night choice reflects
            // the time the refresh was requested.
            _DelayTimeDayNightSet();

            final ImageView imageDelay = v.findViewById(R.id.setup_pager_delaytime);

            return CompletableFuture.runAsync(() -> {
                if (_PagerPageDelayTimeRefreshUiAsync_RunningFlag)
                    return;

                _PagerPageDelayTimeRefreshUiAsync_RunningFlag = true;

                // Waits up to 30 s for the reload. A timeout or failure is ignored, and the switch
                // below uses whatever _DelayValueStore holds at that moment; the reload itself
                // stores -1 when the server gives no valid reply.
                try {
                    ((SetupActivity) GlobalClass.oThisSetup1Activity)._DelayTimeReloadAsync().get(30, TimeUnit.SECONDS);
                } catch (Exception e) {
                    // 넘어감.
                }
                // Example: a stored 1 draws the 0x image, 100 draws the inx image, and 35 falls to
                // the default branch, where it draws the plus image because it lies within 0..100.
                switch (_DelayValueStore) {
                    case 0:
                        iRes[0] = _iDelayTime0;
                        break;
                    case 1:
                        iRes[0] = _iDelayTime0x;
                        break;
                    case 5:
                        iRes[0] = _iDelayTime5;
                        break;
                    case 10:
                        iRes[0] = _iDelayTime10;
                        break;
                    case 15:
                        iRes[0] = _iDelayTime15;
                        break;
                    case 20:
                        iRes[0] = _iDelayTime20;
                        break;
                    case 30:
                        iRes[0] = _iDelayTime30;
                        break;
                    case 40:
                        iRes[0] = _iDelayTime40;
                        break;
                    case 100:
                        iRes[0] = _iDelayTimex;
                        break;
                    default:
                        if (_DelayValueStore <= 100 && _DelayValueStore >= 0) {
                            iRes[0] = _iDelayTimePlus;
                        } else {
                            GlobalClass.MessageBoxAutoClose("지연시간 정보를 가져올 수 없습니다. 잠시후 다시 확인해 주십시오.");
                            iRes[0] = _iDelayTimePlus;
                        }
                        break;
                }

                // View changes go back to the UI thread. The tag stores the drawable id as a
                // String, which _DelayTime_ImageView_FlipColor parses when the image is pressed.
                runOnUiThread(() -> {
                    ToolsClass.ImageViewShowBig(GlobalClass.oThisSetup1Activity, imageDelay, iRes[0]);
                    imageDelay.setTag(String.valueOf(iRes[0]));
                });

                _PagerPageDelayTimeRefreshUiAsync_RunningFlag = false;
            }, new MyExecutor());
        }

        /**
         * Refreshes only the pages that are currently attached, found by their layout tag: page 2
         * redraws the delay image and page 0 re-applies the logo title. Pages that are not
         * attached are skipped; they get fresh data when instantiateItem builds them again.
         */
        @Override
        public void notifyDataSetChanged() {
            View v = _vpViewPager.findViewWithTag(R.layout.setup_page2);
            if (v != null)
                _PagerPageDelayTimeRefreshUiAsync(v); // 지연시간 표시 새로고침

            // 로고새로고침
            v = _vpViewPager.findViewWithTag(R.layout.setup_page1);
            if (v != null)
                _InitLogoTitle(v); // 대리점 로고 재설정하기.

            // Called after the page refreshes, so the base adapter still notifies the pager in the
            // usual way.
            super.notifyDataSetChanged();
        }

        /**
         * Reads the agency's call-count display mode and sets both toggle images from it. The mode
         * packs two flags, 2 for the assign count and 1 for the wait count, so 3 means both are
         * on; any value outside 0..3 shows both off. Each image's tag is set to its drawable id as
         * an Integer, which the touch and click handlers compare against.
         */
        private CompletableFuture<Void> _PagerPageShowCallRefreshUiAsync(View v) {
            return DataClass.CheckWaitAssignCallCountShowModeAsync(GlobalClass.sAgencyName).thenAccept(integer -> {
                // The mode future may complete on a background thread, so all view work is moved
                // onto the UI thread.
                runOnUiThread(() -> {
                    int iMode = integer;
                    boolean bIn = false;
                    boolean bWait = false;

                    switch (iMode) {
                        case 0: // 배정:off 대기:off
                            bIn = false;
                            bWait = false;
                            break;

                        case 1: // 배정:off 대기:on
                            bIn = false;
                            bWait = true;
                            break;

                        case 2: // 배정:on 대기:off
                            bIn = true;
                            bWait = false;
                            break;

                        case 3: // 배정:on 대기:on
                            bIn = true;
                            bWait = true;
                            break;

                        default:
                            bIn = false;
                            bWait = false;
                            break;
                    }

                    int imgId;
                    imgId = bIn == true ? R.drawable.setup_incall_on : R.drawable.setup_incall_off;
                    ImageView imgAssign = v.findViewById(R.id.setup_pager_showcallcount_assign);
                    ToolsClass.ImageViewShowBig(GlobalClass.oThisSetup1Activity, imgAssign, imgId);
                    // The tag must be an Integer, not a String. _ShowCallCountAssignTouch compares
                    // it with equals against a drawable id, and that comparison only matches a
                    // boxed Integer.
                    imgAssign.setTag(imgId);

                    imgId = (bWait == true) ? R.drawable.setup_waitcall_on : R.drawable.setup_waitcall_off;
                    ImageView imgWait = v.findViewById(R.id.setup_pager_showcallcount_wait);
                    ToolsClass.ImageViewShowBig(GlobalClass.oThisSetup1Activity, imgWait, imgId);
                    imgWait.setTag(imgId);
                });
            });
        }

        /**
         * Runs the call-count refresh after each pager update and passes the pager itself.
         * findViewById then searches the pager's children, so it finds the images of an attached
         * page 2.
         */
        @Override
        public void finishUpdate(View pager) {
            _PagerPageShowCallRefreshUiAsync(pager);
        }

        /**
         * Fixed at two pages; ViewPageIndicatorSet draws one dot per page from this count.
         */
        @Override
        public int getCount() {
            return 2;
        }

        /**
         * instantiateItem returns the page view itself, so an identity check is the match.
         */
        @Override
        public boolean isViewFromObject(View pager, Object obj) {
            return pager == obj;
        }

        /**
         * Nothing is saved, so after recreation the pages are rebuilt and filled from server data.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View pager) {
        }

        @Override
        public void restoreState(Parcelable bundle, ClassLoader obj) {
        }

    }

    /**
     * Maps a delay drawable id to its other day/night colour. Each _0 id returns its _1 partner
     * and each _1 id returns its _0 partner; for example, setup_delay15_1 gives setup_delay15_0,
     * and that id gives setup_delay15_1 again.
     */
    private int _DelayTime_ImageView_FilpColor_GetFlipImageId(int iDrawId) {
        switch (iDrawId) {
            case R.drawable.setup_delay0_0:
                return R.drawable.setup_delay0_1;

            case R.drawable.setup_delay0_1:
                return R.drawable.setup_delay0_0;

            case R.drawable.setup_delay0x_0:
                return R.drawable.setup_delay0x_1;

            case R.drawable.setup_delay0x_1:
                return R.drawable.setup_delay0x_0;

            case R.drawable.setup_delay10_0:
                return R.drawable.setup_delay10_1;

            case R.drawable.setup_delay10_1:
                return R.drawable.setup_delay10_0;

            case R.drawable.setup_delay15_0:
                return R.drawable.setup_delay15_1;

            case R.drawable.setup_delay15_1:
                return R.drawable.setup_delay15_0;

            case R.drawable.setup_delay20_0:
                return R.drawable.setup_delay20_1;

            case R.drawable.setup_delay20_1:
                return R.drawable.setup_delay20_0;

            case R.drawable.setup_delay30_0:
                return R.drawable.setup_delay30_1;

            case R.drawable.setup_delay30_1:
                return R.drawable.setup_delay30_0;

            case R.drawable.setup_delay40_0:
                return R.drawable.setup_delay40_1;

            case R.drawable.setup_delay40_1:
                return R.drawable.setup_delay40_0;
            case R.drawable.setup_delay5_0:
                return R.drawable.setup_delay5_1;

            case R.drawable.setup_delay5_1:
                return R.drawable.setup_delay5_0;

            case R.drawable.setup_delay_inx_0:
                return R.drawable.setup_delay_inx_1;

            case R.drawable.setup_delay_inx_1:
                return R.drawable.setup_delay_inx_0;

            case R.drawable.setup_delay_plus_0:
                return R.drawable.setup_delay_plus_1;

            case R.drawable.setup_delay_plus_1:
                return R.drawable.setup_delay_plus_0;

        }
        // Any unknown id has no pair in this map. It maps to setup_delay_plus_1.
        return R.drawable.setup_delay_plus_1; // 기본값 +
    }

    private void _DelayTime_ImageView_FlipColor(View view) {
        // This relies on the String tag set in _PagerPageDelayTimeRefreshUiAsync. A view without a
        // tag is left as it is.
        if (view.getTag() == null)
            return;
        // Parses the String tag back into a drawable id and looks up its colour partner. It then
        // both shows that partner and stores it as the new tag, so two flips in a row restore the
        // original image and tag.
        int iDrawId = _DelayTime_ImageView_FilpColor_GetFlipImageId(ToolsClass.ToInt(view.getTag().toString()));

        ImageView v = (ImageView) view;
        v.setImageResource(iDrawId);
        view.setTag(String.valueOf(iDrawId));
    }

    /**
     * Flips the colour on press and flips it again on release or cancel, so the other colour shows
     * only while the finger is down. Returning false leaves the event to the view, so the click
     * listener still opens the spinner.
     */
    private View.OnTouchListener _DelayTime_OnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    _DelayTime_ImageView_FlipColor(view);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    _DelayTime_ImageView_FlipColor(view);
                    break;
            }
            return false;
        }
    };

    /**
     * One click listener shared by the pager page views, dispatching on view id. The delay image
     * opens the spinner, the two count images toggle their flag in the display mode, and any of
     * the three logo views opens the logo edit panel.
     */
    private View.OnClickListener mPagerListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.setup_pager_delaytime) {
                _ShowDelayPopMenu(v);
            }
            if (v.getId() == R.id.setup_pager_showcallcount_assign) {
                _ShowCallCountAssignClickUiAsync(v);
            }
            if (v.getId() == R.id.setup_pager_showcallcount_wait) {
                _ShowCallCountWaitClickUiAsync(v);
            }

            if(v.getId() == R.id.setup_pager_logo_imageview || v.getId() == R.id.setup_pager_logo_text || v.getId() == R.id.setup_pager_logo_copyright_text) {
                _LogoEditStart();
            }
        }
    };

    /**
     * Bounds of the pressed count image, in its parent's coordinates. Both count-image touch
     * handlers share this field, and each ACTION_DOWN overwrites it.
     */
    private static Rect _rect20170117;
    /**
     * Routes touches on the two count images to their pressed-state handlers. It returns false so
     * the click listener still runs the toggle.
     */
    private View.OnTouchListener mPagerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            if (v.getId() == R.id.setup_pager_showcallcount_assign) {
                _ShowCallCountAssignTouch(v, event);
            }
            if (v.getId() == R.id.setup_pager_showcallcount_wait) {
                _ShowCallCountWaitTouch(v, event);
            }

            return false;
        }
    };

    /**
     * On press, shows the focus variant of the current assign image; once the finger moves outside
     * the image, restores the plain variant. The current state comes from the Integer tag:
     * setup_incall_off means off, and any other tag is treated as on. Any exception, such as a
     * missing tag, is swallowed.
     */
    private void _ShowCallCountAssignTouch(final View imgDelay, MotionEvent event) {
        if (imgDelay == null)
            return;

        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // getLeft and getTop are in the parent's coordinates, while event.getX and getY
                // are relative to the view. The move check below therefore adds left and top to
                // compare both in the parent's space; for example, left 100 plus touch x 30 gives
                // 130, which lies inside a rect spanning 100..200.
                _rect20170117 = new Rect(imgDelay.getLeft(), imgDelay.getTop(), imgDelay.getRight(), imgDelay.getBottom());

                // 현재 tag 값에 따라서 색갈을 바꿔준다.
                int iRes = R.drawable.setup_incall_off_focus;
                if (imgDelay.getTag().equals(R.drawable.setup_incall_off)) {
                    iRes = R.drawable.setup_incall_off_focus;
                } else {
                    iRes = R.drawable.setup_incall_on_focus;
                }
                ToolsClass.ImageViewShowBig(GlobalClass.oThisSetup1Activity, (ImageView) imgDelay, iRes, _ImageInvertFlag);
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Moving back inside the rect does not redraw the focus image. On a normal tap,
                // the click handler draws the new state instead.
                if (_rect20170117.contains(imgDelay.getLeft() + (int) event.getX(), imgDelay.getTop() + (int) event.getY()) == false) {
                    // 현재 tag 값에 따라서 색갈을 바꿔준다.
                    int iRes = R.drawable.setup_incall_off;
                    if (imgDelay.getTag().equals(R.drawable.setup_incall_off)) {
                        iRes = R.drawable.setup_incall_off;
                    } else {
                        iRes = R.drawable.setup_incall_on;
                    }
                    ToolsClass.ImageViewShowBig(GlobalClass.oThisSetup1Activity, (ImageView) imgDelay, iRes, _ImageInvertFlag);
                }
            }
        } catch (Exception e) {
            // 넘어감.
        }
    }

    /**
     * Gives the same press feedback as _ShowCallCountAssignTouch, but for the wait-count image and
     * its setup_waitcall drawables, and it shares the same _rect20170117.
     */
    private void _ShowCallCountWaitTouch(final View imgDelay, MotionEvent event) {
        if (imgDelay == null)
            return;

        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                _rect20170117 = new Rect(imgDelay.getLeft(), imgDelay.getTop(), imgDelay.getRight(), imgDelay.getBottom());

                // 현재 tag 값에 따라서 색갈을 바꿔준다.
                int iRes = R.drawable.setup_waitcall_off_focus;
                if (imgDelay.getTag().equals(R.drawable.setup_waitcall_off)) {
                    iRes = R.drawable.setup_waitcall_off_focus;
                } else {
                    iRes = R.drawable.setup_waitcall_on_focus;
                }
                ToolsClass.ImageViewShowBig(GlobalClass.oThisSetup1Activity, (ImageView) imgDelay, iRes, _ImageInvertFlag);
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (_rect20170117.contains(imgDelay.getLeft() + (int) event.getX(), imgDelay.getTop() + (int) event.getY()) == false) {
                    // 현재 tag 값에 따라서 색갈을 바꿔준다.
                    int iRes = R.drawable.setup_waitcall_off;
                    if (imgDelay.getTag().equals(R.drawable.setup_waitcall_off)) {
                        iRes = R.drawable.setup_waitcall_off;
                    } else {
                        iRes = R.drawable.setup_waitcall_on;
                    }
                    ToolsClass.ImageViewShowBig(GlobalClass.oThisSetup1Activity, (ImageView) imgDelay, iRes, _ImageInvertFlag);
                }
            }

        } catch (Exception e) {
            // 넘어감.
        }
    }

    /**
     * Sets the change flag first, so the next spinner selection is treated as a user edit that
     * needs confirmation. Selections made while the flag is false, including those from
     * _RenewShowDelayTime, save nothing. It then shows the current value and opens the spinner's
     * dropdown through performClick. If _spin is null, only the flag is set.
     */
    private static void _ShowDelayPopMenu(final View imgDelay) {
        // 값 변경됐음을 알리고 팝업 메뉴 보여주기.
        _bDelayChangedRequestedFlag = true;

        try {
            if (_spin != null) {
                GlobalClass.MessageBoxAutoClose("현재 지연시간은 " + String.valueOf(_DelayValueStore) + "입니다");
                _spin.performClick();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the current mode and flips only the assign flag (value 2), keeping the wait flag: 0
     * becomes 2, 1 becomes 3, 2 becomes 0 and 3 becomes 1. An unknown mode is saved back unchanged
     * while the image shows on. The message shown follows the new image.
     */
    private CompletableFuture<Void> _ShowCallCountAssignClickUiAsync(final View imgDelay) {
        return DataClass.CheckWaitAssignCallCountShowModeAsync(GlobalClass.sAgencyName).thenAccept(integer -> {
            int iMode = integer;
            int iNewModeFlag = iMode;
            int iNewImgId = R.drawable.setup_incall_on;

            switch (iMode) {
                case 0: // 배정:off 대기:off
                    iNewModeFlag = 2; // 배정:on 대기:off
                    iNewImgId = R.drawable.setup_incall_on;
                    break;

                case 1: // 배정:off 대기:on
                    iNewModeFlag = 3; // 배정:on 대기:on
                    iNewImgId = R.drawable.setup_incall_on;
                    break;

                case 2: // 배정:on 대기:off
                    iNewModeFlag = 0; // 배정:off 대기:off
                    iNewImgId = R.drawable.setup_incall_off;
                    break;

                case 3: // 배정:on 대기:on
                    iNewModeFlag = 1; // 배정:off 대기:on
                    iNewImgId = R.drawable.setup_incall_off;
                    break;

                default:
                    iNewModeFlag = iMode;
                    iNewImgId = R.drawable.setup_incall_on;
                    break;
            }

            final String sMsg = (iNewImgId == R.drawable.setup_incall_on) ? "접수콜 건수가 상점에 표시됩니다" : "접수콜 건수가 상점에 표시되지 않습니다";
            final int iModeToSave = iNewModeFlag;
            final int iImgToShow = iNewImgId;

            GlobalClass.oThisSetup1Activity.runOnUiThread(() -> {
                ToolsClass.MessageBoxAutoClose(GlobalClass.oApplicationContextStore, sMsg);
                // The save future is not awaited, so the image and its Integer tag change
                // immediately in the same UI-thread step.
                DataClass.SetWaitAssignCallCountShowModeAsync(GlobalClass.sAgencyName, iModeToSave);
                ToolsClass.ImageViewShowBig(GlobalClass.oThisSetup1Activity, (ImageView) imgDelay, iImgToShow, _ImageInvertFlag);
                imgDelay.setTag(iImgToShow);
            });
        });
    }

    /**
     * Mirrors the assign toggle but flips the wait flag (value 1): 0 becomes 1, 1 becomes 0, 2
     * becomes 3 and 3 becomes 2. An unknown mode is saved back unchanged while the image shows on.
     */
    private CompletableFuture<Void> _ShowCallCountWaitClickUiAsync(final View imgDelay) {
        return DataClass.CheckWaitAssignCallCountShowModeAsync(GlobalClass.sAgencyName).thenAccept(integer -> {
            int iMode = integer;
            int iNewModeFlag = iMode;
            int iNewImgId = R.drawable.setup_waitcall_on;

            switch (iMode) {
                case 0: // 배정:off 대기:off
                    iNewModeFlag = 1; // 배정:off 대기:on
                    iNewImgId = R.drawable.setup_waitcall_on;
                    break;

                case 1: // 배정:off 대기:on
                    iNewModeFlag = 0; // 배정:off 대기:off
                    iNewImgId = R.drawable.setup_waitcall_off;
                    break;

                case 2: // 배정:on 대기:off
                    iNewModeFlag = 3; // 배정:on 대기:on
                    iNewImgId = R.drawable.setup_waitcall_on;
                    break;

                case 3: // 배정:on 대기:on
                    iNewModeFlag = 2; // 배정:on 대기:off
                    iNewImgId = R.drawable.setup_waitcall_off;
                    break;

                default:
                    iNewModeFlag = iMode;
                    iNewImgId = R.drawable.setup_waitcall_on;
                    break;
            }

            final String sMsg = (iNewImgId == R.drawable.setup_waitcall_on) ? "접수콜 대기 건수가 상점에 표시됩니다" : "접수콜 대기 건수가 상점에 표시되지 않습니다";
            final int iModeToSave = iNewModeFlag;
            final int iImgToShow = iNewImgId;
            GlobalClass.oThisSetup1Activity.runOnUiThread(() -> {
                ToolsClass.MessageBoxAutoCloseShort(GlobalClass.oApplicationContextStore, sMsg);

                DataClass.SetWaitAssignCallCountShowModeAsync(GlobalClass.sAgencyName, iModeToSave);
                ToolsClass.ImageViewShowBig(GlobalClass.oThisSetup1Activity, (ImageView) imgDelay, iImgToShow, _ImageInvertFlag);
                imgDelay.setTag(iImgToShow);
            });
        });
    }

    /**
     * -1 means not loaded or failed to load. Otherwise the value is a delay in minutes from 0 to
     * 99, or 100; 1 and 100 get their own texts in the messages. This field is static and is
     * written both from the background reload and from the spinner on the UI thread.
     */
    private static int _DelayValueStore = -1; // 지연시간 값이 들어간다.

    /**
     * ViewPageIndicatorSet 함수 - 현 뷰페이지 포지션별로 indicator관련 표시하기.
     *
     * @param iPosition 현재 포지션을 넣어 준다. 0부터.
     * @param iCount    전체 카운트. 2개면 그냥 2.
     */
    public static void ViewPageIndicatorSet(int iPosition, int iCount) {
        // Builds one HTML dot per page: bold for iPosition and grey #5a5a5a for the others, each
        // padded by two non-breaking spaces on each side. An iPosition outside 0..iCount-1 leaves
        // every dot grey.
        String strIndicator = "";
        int i;
        for (i = 0; i < iCount; i++) {
            if (i == iPosition) {
                strIndicator += "&nbsp;&nbsp;<b>●</b>&nbsp;&nbsp;";
            } else {
                strIndicator += "&nbsp;&nbsp;<font color='#5a5a5a'>●</font>&nbsp;&nbsp;";
            }
        }
        ViewPageIndicatorSet(strIndicator);
    }

    /**
     * Renders the HTML through Html.fromHtml into the indicator TextView. That view is looked up
     * on the global activity reference, so this depends on GlobalClass.oThisSetup1Activity being
     * set.
     */
    public static void ViewPageIndicatorSet(String sIndicator) {
        TextView tv = GlobalClass.oThisSetup1Activity.findViewById(R.id.setup_viewpager_indicator);
        tv.setText(Html.fromHtml(sIndicator));
    }

    // 버튼 이미지 id - 주간/야간 시간대에 따라 on/off 이미지가 바뀐다.
    private int _ButtonId_ChargeWorker2_Off = R.drawable.menu001_off;
    private int _ButtonId_ChargeWorker2_On = R.drawable.menu001_on;

    private int _ButtonId_ChargeStore2_Off = R.drawable.menu002_off;
    private int _ButtonId_ChargeStore2_On = R.drawable.menu002_on;

    private int _ButtonId_SharingSetting2_Off = R.drawable.menu003_off;
    private int _ButtonId_SharingSetting2_On = R.drawable.menu003_on;

    private int _ButtonId_ExtraMoneySetting2_Off = R.drawable.menu004_off;
    private int _ButtonId_ExtraMoneySetting2_On = R.drawable.menu004_on;

    private int _ButtonId_CallReg2_Off = R.drawable.menu005_off;
    private int _ButtonId_CallReg2_On = R.drawable.menu005_on;

    private int _ButtonId_AnnounceReg2_Off = R.drawable.menu006_off;
    private int _ButtonId_AnnounceReg2_On = R.drawable.menu006_on;

    private int _ButtonId_ViewMap_Off = R.drawable.menu007_off;
    private int _ButtonId_ViewMap_On = R.drawable.menu007_on;

    private int _ButtonId_SetupAlarm2_Off = R.drawable.menu008_off;
    private int _ButtonId_SetupAlarm2_On = R.drawable.menu008_on;

    private int _ButtonId_SetupSub2_Off = R.drawable.menu009_off;
    private int _ButtonId_SetupSub2_On = R.drawable.menu009_on;

    private int _ButtonId_StoreMng_Off = R.drawable.storemng_off;
    private int _ButtonId_StoreMng_On = R.drawable.storemng_on;

    private int _ButtonId_WorkerMng_Off = R.drawable.workermng_off;
    private int _ButtonId_WorkerMng_On = R.drawable.workermng_on;

    private int _ButtonId_PosWait_Off = R.drawable.poswait_off;
    private int _ButtonId_PosWait_On = R.drawable.poswait_on;

    /**
     * Uses the same inclusive day window and string comparison as _DelayTimeDayNightSet. Inside
     * the window, each _Off field gets the _on drawable and each _On field gets the _off drawable;
     * outside it, the field names match the drawables. The return in the day branch skips the
     * night assignments below.
     */
    private void _InitButtonPictureIdWithTime() {
        String sTime = ToolsClass.GetDateTimeStringNow().substring(11, 16);

        if ((sTime.compareTo(GlobalClass.sDAYTIMESTART) >= 0 && sTime.compareTo(GlobalClass.sDAYTIMEEND) <= 0)) {
            _ButtonId_ChargeWorker2_Off = R.drawable.menu001_on;
            _ButtonId_ChargeWorker2_On = R.drawable.menu001_off;

            _ButtonId_ChargeStore2_Off = R.drawable.menu002_on;
            _ButtonId_ChargeStore2_On = R.drawable.menu002_off;

            _ButtonId_SharingSetting2_Off = R.drawable.menu003_on;
            _ButtonId_SharingSetting2_On = R.drawable.menu003_off;

            _ButtonId_ExtraMoneySetting2_Off = R.drawable.menu004_on;
            _ButtonId_ExtraMoneySetting2_On = R.drawable.menu004_off;

            _ButtonId_CallReg2_Off = R.drawable.menu005_on;
            _ButtonId_CallReg2_On = R.drawable.menu005_off;

            _ButtonId_AnnounceReg2_Off = R.drawable.menu006_on;
            _ButtonId_AnnounceReg2_On = R.drawable.menu006_off;

            _ButtonId_ViewMap_Off = R.drawable.menu007_on;
            _ButtonId_ViewMap_On = R.drawable.menu007_off;

            _ButtonId_SetupAlarm2_Off = R.drawable.menu008_on;
            _ButtonId_SetupAlarm2_On = R.drawable.menu008_off;

            _ButtonId_SetupSub2_Off = R.drawable.menu009_on;
            _ButtonId_SetupSub2_On = R.drawable.menu009_off;

            _ButtonId_StoreMng_Off = R.drawable.storemng_on;
            _ButtonId_StoreMng_On = R.drawable.storemng_off;

            _ButtonId_WorkerMng_Off = R.drawable.workermng_on;
            _ButtonId_WorkerMng_On = R.drawable.workermng_off;

            _ButtonId_PosWait_Off = R.drawable.poswait_on;
            _ButtonId_PosWait_On = R.drawable.poswait_off;
            return;
        }

        _ButtonId_ChargeWorker2_Off = R.drawable.menu001_off;
        _ButtonId_ChargeWorker2_On = R.drawable.menu001_on;

        _ButtonId_ChargeStore2_Off = R.drawable.menu002_off;
        _ButtonId_ChargeStore2_On = R.drawable.menu002_on;

        _ButtonId_SharingSetting2_Off = R.drawable.menu003_off;
        _ButtonId_SharingSetting2_On = R.drawable.menu003_on;

        _ButtonId_ExtraMoneySetting2_Off = R.drawable.menu004_off;
        _ButtonId_ExtraMoneySetting2_On = R.drawable.menu004_on;

        _ButtonId_CallReg2_Off = R.drawable.menu005_off;
        _ButtonId_CallReg2_On = R.drawable.menu005_on;

        _ButtonId_AnnounceReg2_Off = R.drawable.menu006_off;
        _ButtonId_AnnounceReg2_On = R.drawable.menu006_on;

        _ButtonId_ViewMap_Off = R.drawable.menu007_off;
        _ButtonId_ViewMap_On = R.drawable.menu007_on;

        _ButtonId_SetupAlarm2_Off = R.drawable.menu008_off;
        _ButtonId_SetupAlarm2_On = R.drawable.menu008_on;

        _ButtonId_SetupSub2_Off = R.drawable.menu009_off;
        _ButtonId_SetupSub2_On = R.drawable.menu009_on;

        _ButtonId_StoreMng_Off = R.drawable.storemng_off;
        _ButtonId_StoreMng_On = R.drawable.storemng_on;

        _ButtonId_WorkerMng_Off = R.drawable.workermng_off;
        _ButtonId_WorkerMng_On = R.drawable.workermng_on;

        _ButtonId_PosWait_Off = R.drawable.poswait_off;
        _ButtonId_PosWait_On = R.drawable.poswait_on;
    }

    /**
     * Draws each menu button in its resting _Off drawable and adds a touch listener to it. The
     * listener shows the _On drawable while the button is pressed and the _Off drawable again on
     * release, cancel or outside. It then forwards the event to onTouchEvent and returns that
     * result, so a swipe that starts on a button can still go back, while an ordinary tap gets
     * false and leaves the click to the view.
     */
    private void _InitButtonPicture() {
        _InitButtonPictureIdWithTime();

        ImageView imageChargeWorker = findViewById(R.id.setup_chargeworker2);
        ToolsClass.ImageViewShowBig(SetupActivity.this, imageChargeWorker, _ButtonId_ChargeWorker2_Off, _ImageInvertFlag);
        imageChargeWorker.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView imageChargeWorkerOn = findViewById(R.id.setup_chargeworker2);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageChargeWorkerOn, _ButtonId_ChargeWorker2_On, _ImageInvertFlag);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE: // 3 or 4
                        ImageView imageChargeWorkerOff = findViewById(R.id.setup_chargeworker2);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageChargeWorkerOff, _ButtonId_ChargeWorker2_Off, _ImageInvertFlag);
                        break;
                }
                // Returns true only when onTouchEvent recognises a swipe on release. That consumes
                // the UP event, so the button's click does not fire.
                return onTouchEvent(event);
            }
        });

        ImageView imageChargeStore = findViewById(R.id.setup_chargestore2);
        ToolsClass.ImageViewShowBig(SetupActivity.this, imageChargeStore, _ButtonId_ChargeStore2_Off, _ImageInvertFlag);
        imageChargeStore.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView imageChargeStoreOn = findViewById(R.id.setup_chargestore2);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageChargeStoreOn, _ButtonId_ChargeStore2_On, _ImageInvertFlag);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE: // 3 or 4
                        ImageView imageChargeStoreOff = findViewById(R.id.setup_chargestore2);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageChargeStoreOff, _ButtonId_ChargeStore2_Off, _ImageInvertFlag);
                        break;
                }
                return onTouchEvent(event);
            }
        });

        ImageView imageSharingSetting = findViewById(R.id.setup_sharingsetting2);
        ToolsClass.ImageViewShowBig(SetupActivity.this, imageSharingSetting, _ButtonId_SharingSetting2_Off, _ImageInvertFlag);
        imageSharingSetting.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView imageSharingSettingOn = findViewById(R.id.setup_sharingsetting2);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageSharingSettingOn, _ButtonId_SharingSetting2_On, _ImageInvertFlag);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE: // 3 or 4
                        ImageView imageSharingSettingOff = findViewById(R.id.setup_sharingsetting2);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageSharingSettingOff, _ButtonId_SharingSetting2_Off, _ImageInvertFlag);
                        break;
                }
                return onTouchEvent(event);
            }
        });

        ImageView imageExtraMoneySetting = findViewById(R.id.setup_extramoneysetting2);
        ToolsClass.ImageViewShowBig(SetupActivity.this, imageExtraMoneySetting, _ButtonId_ExtraMoneySetting2_Off, _ImageInvertFlag);
        imageExtraMoneySetting.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView imageExtraMoneySettingOn = findViewById(R.id.setup_extramoneysetting2);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageExtraMoneySettingOn, _ButtonId_ExtraMoneySetting2_On, _ImageInvertFlag);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE: // 3 or 4
                        ImageView imageExtraMoneySettingOff = findViewById(R.id.setup_extramoneysetting2);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageExtraMoneySettingOff, _ButtonId_ExtraMoneySetting2_Off, _ImageInvertFlag);
                        break;
                }
                return onTouchEvent(event);
            }
        });

        ImageView imageCallReg = findViewById(R.id.setup_callreg2);
        ToolsClass.ImageViewShowBig(SetupActivity.this, imageCallReg, _ButtonId_CallReg2_Off, _ImageInvertFlag);
        imageCallReg.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView imageCallRegOn = findViewById(R.id.setup_callreg2);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageCallRegOn, _ButtonId_CallReg2_On, _ImageInvertFlag);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE: // 3 or 4
                        ImageView imageCallRegOff = findViewById(R.id.setup_callreg2);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageCallRegOff, _ButtonId_CallReg2_Off, _ImageInvertFlag);
                        break;
                }
                return onTouchEvent(event);
            }
        });

        ImageView imageAnnounceReg = findViewById(R.id.setup_AnnounceReg2);
        ToolsClass.ImageViewShowBig(SetupActivity.this, imageAnnounceReg, _ButtonId_AnnounceReg2_Off, _ImageInvertFlag);
        imageAnnounceReg.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView imageAnnounceRegOn = findViewById(R.id.setup_AnnounceReg2);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageAnnounceRegOn, _ButtonId_AnnounceReg2_On, _ImageInvertFlag);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE: // 3 or 4
                        ImageView imageAnnounceRegOff = findViewById(R.id.setup_AnnounceReg2);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageAnnounceRegOff, _ButtonId_AnnounceReg2_Off, _ImageInvertFlag);
                        break;
                }
                return onTouchEvent(event);
            }
        });

        ImageView imageViewMap = findViewById(R.id.setup_viewmap);
        ToolsClass.ImageViewShowBig(SetupActivity.this, imageViewMap, _ButtonId_ViewMap_Off, _ImageInvertFlag);
        imageViewMap.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView imageViewMapOn = findViewById(R.id.setup_viewmap);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageViewMapOn, _ButtonId_ViewMap_On, _ImageInvertFlag);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE: // 3 or 4
                        ImageView imageViewMapOff = findViewById(R.id.setup_viewmap);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageViewMapOff, _ButtonId_ViewMap_Off, _ImageInvertFlag);
                        break;
                }
                return onTouchEvent(event);
            }
        });


        ImageView imageStoreMng = findViewById(R.id.setup_storemng);
        ToolsClass.ImageViewShowBig(SetupActivity.this, imageStoreMng, _ButtonId_StoreMng_Off, _ImageInvertFlag);
        imageStoreMng.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView imageStoreMngOn = findViewById(R.id.setup_storemng);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageStoreMngOn, _ButtonId_StoreMng_On, _ImageInvertFlag);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE: // 3 or 4
                        ImageView imageStoreMngOff = findViewById(R.id.setup_storemng);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageStoreMngOff, _ButtonId_StoreMng_Off, _ImageInvertFlag);
                        break;
                }
                return onTouchEvent(event);
            }
        });

        ImageView imageWorkerMng = findViewById(R.id.setup_workermng);
        ToolsClass.ImageViewShowBig(SetupActivity.this, imageWorkerMng, _ButtonId_WorkerMng_Off, _ImageInvertFlag);
        imageWorkerMng.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView imageWorkerMngOn = findViewById(R.id.setup_workermng);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageWorkerMngOn, _ButtonId_WorkerMng_On, _ImageInvertFlag);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE: // 3 or 4
                        ImageView imageWorkerMngOff = findViewById(R.id.setup_workermng);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageWorkerMngOff, _ButtonId_WorkerMng_Off, _ImageInvertFlag);
                        break;
                }
                return onTouchEvent(event);
            }
        });

        ImageView imagePosWait = findViewById(R.id.setup_poswait);
        ToolsClass.ImageViewShowBig(SetupActivity.this, imagePosWait, _ButtonId_PosWait_Off, _ImageInvertFlag);
        imagePosWait.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView imagePosWaitOn = findViewById(R.id.setup_poswait);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imagePosWaitOn, _ButtonId_PosWait_On, _ImageInvertFlag);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE: // 3 or 4
                        ImageView imagePosWaitOff = findViewById(R.id.setup_poswait);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imagePosWaitOff, _ButtonId_PosWait_Off, _ImageInvertFlag);
                        break;
                }
                return onTouchEvent(event);
            }
        });
        // 포스웨이트 버튼은 설정에 따라 보여줌.
        ResizableImageView riv = findViewById(R.id.setup_poswait);
        // INVISIBLE rather than GONE keeps the button's slot in the layout. onClickPosWait checks
        // the same flag again before acting.
        riv.setVisibility(GlobalClass.bPosWaitViewFlag ? View.VISIBLE : View.INVISIBLE);


        ImageView imageSetupAlarm2 = findViewById(R.id.setup_setupalarm2);
        ToolsClass.ImageViewShowBig(SetupActivity.this, imageSetupAlarm2, _ButtonId_SetupAlarm2_Off, _ImageInvertFlag);
        imageSetupAlarm2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView imageSetupAlarm2On = findViewById(R.id.setup_setupalarm2);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageSetupAlarm2On, _ButtonId_SetupAlarm2_On, _ImageInvertFlag);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE: // 3 or 4
                        ImageView imageSetupAlarm2Off = findViewById(R.id.setup_setupalarm2);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageSetupAlarm2Off, _ButtonId_SetupAlarm2_Off, _ImageInvertFlag);
                        break;
                }
                return onTouchEvent(event);
            }
        });

        ImageView imageSetupSub2 = findViewById(R.id.setup_programend2);
        ToolsClass.ImageViewShowBig(SetupActivity.this, imageSetupSub2, _ButtonId_SetupSub2_Off, _ImageInvertFlag);
        imageSetupSub2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView imageSetupSub2On = findViewById(R.id.setup_programend2);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageSetupSub2On, _ButtonId_SetupSub2_On, _ImageInvertFlag);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE: // 3 or 4
                        ImageView imageSetupSub2Off = findViewById(R.id.setup_programend2);
                        ToolsClass.ImageViewShowBig(SetupActivity.this, imageSetupSub2Off, _ButtonId_SetupSub2_Off, _ImageInvertFlag);
                        break;
                }
                return onTouchEvent(event);
            }
        });
    }

    /**
     * Start and end positions and times of a touch, kept from ACTION_DOWN to ACTION_UP for the
     * swipe check in onTouchEvent.
     */
    private int _iTouchStoreXDown = 0;
    private int _iTouchStoreYDown = 0;
    private int _iTouchStoreXUp = 0;
    private int _iTouchStoreYUp = 0;
    private long _lTouchStoreTimeStart = 0;
    private long _lTouchStoreTimeEnd = 0;

    private boolean _bTouchIgnoreUpFlag = false;

    /**
     * Also called by the layout, scroll view and button touch listeners. On DOWN it records where
     * and when the touch started. On UP it passes start and end to GlobalClass.CheckTouch; a
     * result of 2 calls onBackPressed and returns true to consume the event. Every other path
     * returns false, so scrolling and clicks continue.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getX and getY are relative to the view whose listener forwarded the event.
        int viewX = (int) event.getX();
        int viewY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                _iTouchStoreXDown = viewX;
                _iTouchStoreYDown = viewY;
                _lTouchStoreTimeStart = ToolsClass.GetDateLongNow();

                _bTouchIgnoreUpFlag = false;
                break;

            case MotionEvent.ACTION_UP:
                if (_bTouchIgnoreUpFlag == true)
                    return false;

                _iTouchStoreXUp = viewX;
                _iTouchStoreYUp = viewY;
                _lTouchStoreTimeEnd = ToolsClass.GetDateLongNow();

                int iAction = GlobalClass.CheckTouch(_iTouchStoreXDown, _iTouchStoreYDown, _lTouchStoreTimeStart, _iTouchStoreXUp, _iTouchStoreYUp, _lTouchStoreTimeEnd);
                switch (iAction) {
                    case 2: // 좌우 터치 - 뒤로가기 - 메인으로
                        onBackPressed();
                        return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (_bTouchIgnoreUpFlag == true)
                    return false;

                _lTouchStoreTimeEnd = ToolsClass.GetDateLongNow();

                GlobalClass.CheckTouch(_iTouchStoreXDown, _iTouchStoreYDown, _lTouchStoreTimeStart, viewX, viewY, _lTouchStoreTimeEnd);
                break;
        }

        return false;
    }

    /**
     * Hidden spinner holding the delay choices. It is public static so that the static
     * _ShowDelayPopMenu can open it.
     */
    public static Spinner _spin;

    private static CharSequence[] _itemsListSelect201611301446;
    /**
     * Set only by a tap on the delay image. While it is false, spinner selections do not prompt or
     * save. A cancel in the dialog clears it, and so does _DelayTimeSet_Async when it runs.
     */
    private static boolean _bDelayChangedRequestedFlag;

    private void _InitSpinner() {
        _spin = findViewById(R.id.setup_delaytime2);
        _spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long nRow) {
                // Ignores selections while no delay is loaded (-1), so a selection made before the
                // load cannot overwrite the unknown value.
                if (_DelayValueStore < 0)
                    return;

                // spinner 에서 선택된 pos 의 itemData를 얻어옴
                int iSelectValue = (int) _spin.getSelectedItemId();
                // The selected item id is treated as the row index and mapped to minutes. Rows 0
                // and 1 give 0 and 1, rows 2 to 20 give 5 to 95 in steps of 5, and row 21 gives
                // 100. An id outside 0..21 keeps the current value, so nothing changes. Example:
                // row 7 gives 30.
                int iSelectValueUpdated = _DelayValueStore;

                switch (iSelectValue) {
                    case 0: // 0분
                        iSelectValueUpdated = 0;
                        break;

                    case 1: // 0분 + 즉시불가
                        iSelectValueUpdated = 1;
                        break;

                    case 2: // 5분
                        iSelectValueUpdated = 5;
                        break;

                    case 3: // 10분
                        iSelectValueUpdated = 10;
                        break;

                    case 4: // 15분
                        iSelectValueUpdated = 15;
                        break;

                    case 5: // 20분
                        iSelectValueUpdated = 20;
                        break;

                    case 6: // 25분
                        iSelectValueUpdated = 25;
                        break;

                    case 7: // 30분
                        iSelectValueUpdated = 30;
                        break;

                    case 8: // 35분
                        iSelectValueUpdated = 35;
                        break;

                    case 9: // 40분
                        iSelectValueUpdated = 40;
                        break;

                    case 10: // 45분
                        iSelectValueUpdated = 45;
                        break;

                    case 11: // 50분
                        iSelectValueUpdated = 50;
                        break;

                    case 12: // 55분
                        iSelectValueUpdated = 55;
                        break;

                    case 13: // 60분
                        iSelectValueUpdated = 60;
                        break;

                    case 14: // 65분
                        iSelectValueUpdated = 65;
                        break;

                    case 15: // 70분
                        iSelectValueUpdated = 70;
                        break;

                    case 16: // 75분
                        iSelectValueUpdated = 75;
                        break;

                    case 17: // 80분
                        iSelectValueUpdated = 80;
                        break;

                    case 18: // 85분
                        iSelectValueUpdated = 85;
                        break;

                    case 19: // 90분
                        iSelectValueUpdated = 90;
                        break;

                    case 20: // 95분
                        iSelectValueUpdated = 95;
                        break;

                    case 21: // 접수불가
                        iSelectValueUpdated = 100;
                        break;
                }

                // Prompts only when the value really changed and the change began with a tap on
                // the delay image. The new value is stored before the user answers, so a save
                // sends it, and a cancel has to reload the server value to undo it.
                if (_DelayValueStore != iSelectValueUpdated && _bDelayChangedRequestedFlag == true) {
                    // 값이 변경됐으면 메시지 박스 보여주기.
                    _DelayValueStore = iSelectValueUpdated; // 새로운 값 저장.

                    // Example: 15 gives "지연시간 15"; 1 and 100 use their own texts instead of the
                    // number.
                    String sMsg = "지연시간 ";
                    if (_DelayValueStore == 1) {
                        sMsg = "지연시간 0 + 즉시불가";
                    } else if (_DelayValueStore == 100) {
                        sMsg = "접수불가";
                    } else {
                        sMsg += _DelayValueStore;
                    }
                    final String strMsg = sMsg + " 설정 저장하겠습니까?";

                    // Positive sends the stored value to the server and negative shows a message
                    // and reloads the server value. Both answers are handled in
                    // dialogClickListenerDelayTimeSaveAsk.
                    ToolsClass.MessageBoxSelect12(SetupActivity.this, dialogClickListenerDelayTimeSaveAsk, "지연시간 설정 저장 확인", strMsg, "저장", "취소");
                }

                return;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Positive answer: without a network connection it shows a message and does nothing else,
     * leaving the changed value and the flag as they are. With a connection it sends the value and
     * refreshes the pager on the UI thread once the send finishes. Negative answer: it clears the
     * flag and reloads the server value, and that reload resets the spinner.
     */
    DialogInterface.OnClickListener dialogClickListenerDelayTimeSaveAsk = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // 네. 즉시 전송.
                    if (!GlobalClass.GetCheckVibrateNetworkStatus(SetupActivity.this)) {
                        GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
                        break;
                    }
                    _DelayTimeSet_Async().thenAccept(v -> runOnUiThread(() -> {
                        // 저장 후 화면 재동기화.
                        _RefreshViewPager();
                    }));
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    // 아니요. 안보냄.
                    GlobalClass.MessageBoxAutoClose("취소되었습니다");
                    _bDelayChangedRequestedFlag = false;
                    _DelayTimeReloadAsync();
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Turns off the transition animation when an existing instance of this activity receives a
        // new intent.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 로그인 상태를 다시 읽음.
        GlobalClass.LoginStatusLoad(this);

        // 로그인 하지 않으면 바로 로그인 실행
        if (GlobalClass.sAgencyId.equals("")) {
            // Without a stored agency id, it opens LoginActivity, finishes this activity, and
            // writes EndServiceFlag "1" into the PersistentService preferences, then skips the
            // rest of the resume work.
            Intent intentLogin = new Intent(this, LoginActivity.class);
            ToolsClass.StartActivityAndFinish(SetupActivity.this, intentLogin);

            ToolsClass.SharedPreferencesSet(SetupActivity.this, ToolsClass.InfoGetPackageName(SetupActivity.this) + ".PersistentService", "EndServiceFlag", "1");
            return;
        }

        // The delay is re-read from the server on every resume, and the pager refresh below
        // re-applies the logo title.
        _DelayTimeReloadAsync();

        // 대리점명(로고) 새로고침
        _RefreshViewPager();

        GlobalClass._Setup_ApplyTabOrderSettingIfChanged(this);

        // Selected after the tab order settings are reapplied, so index 3 refers to the order that
        // is current at that point.
        GlobalClass._Setup_GetTabHost().setCurrentTab(3); // 설정 탭 선택
    }

    /**
     * The root layout and the scroll view forward their touches to onTouchEvent, so a swipe can be
     * detected anywhere on the screen. They return its result, so scrolling still works unless a
     * swipe was recognised.
     */
    private void _InitTouchHandler() {
        LinearLayout layoutMain = findViewById(R.id.setup_parent);
        layoutMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onTouchEvent(motionEvent);
            }
        });

        ScrollView scrollMain = findViewById(R.id.setup_mainscroll);
        scrollMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onTouchEvent(motionEvent);
            }
        });
    }

    private void _OnClickEndButton() {
        GlobalClass.EndProgramClean(this);
    }

    /**
     * Without the charge-worker right for this phone number, it shows a notice and keeps the guard
     * set for 1.5 s. A background sleep runs for that time, and onPostExecute then clears the
     * guard on the UI thread, so taps during the notice are dropped. If
     * CheckAndJumpSpecialJobRightsXml returns true, it clears the guard and stops; otherwise it
     * starts ChargeWorkerActivity.
     */
    private void _OnClickChargeWorkerButton() {
        if (_bClickPreventChargeButton == true)
            return;
        _bClickPreventChargeButton = true;

        if (DataClass.CheckChargeWorkerRight(GlobalClass.GetDevicePhoneNumber(SetupActivity.this)) == false) {
            ToolsClass.MessageBoxShow(SetupActivity.this, "알림", "기사 충전 권한이 없습니다", "확인");
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    ToolsClass.Sleep(1500);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    _bClickPreventChargeButton = false;
                }

                @Override
                protected void onProgressUpdate(Void... values) {
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return;
        }

        if (GlobalClass.CheckAndJumpSpecialJobRightsXml(SetupActivity.this, "mngcharge", "chargeworker")) {
            _bClickPreventChargeButton = false;
            return;
        }

        Intent intent = new Intent(SetupActivity.this, ChargeWorkerActivity.class);
        ToolsClass.StartActivityNoAnimation(SetupActivity.this, intent);

        // 기사 충전 버튼 클릭 방지 해제됨.
        _bClickPreventChargeButton = false;
    }

    /**
     * Follows the same guard pattern. CheckAndJumpSpecialJobRightsXml with "mngstore" can stop the
     * open; otherwise the store management pager opens.
     */
    private void _OnClickStoreManageButton() {
        if (_bClickPreventChargeButton == true)
            return;
        _bClickPreventChargeButton = true;

        // 이 버튼 클릭시 접수폰 권한에 따라서 중지됨.
        if (GlobalClass.CheckAndJumpSpecialJobRightsXml(SetupActivity.this, "mngstore", "")) {
            _bClickPreventChargeButton = false; // 접수폰 권한 실패, 리턴 함.
            return;
        }

        Intent intent = new Intent(SetupActivity.this, ManageStoreMainPagerActivity.class);
        ToolsClass.StartActivity(SetupActivity.this, intent);

        // 기사 충전 버튼 클릭 방지 해제됨.
        _bClickPreventChargeButton = false;
    }

    /**
     * Follows the same guard pattern with "mngworker". When that check returns false, the worker
     * management pager opens.
     */
    private void _OnClickWorkerManageButton() {
        if (_bClickPreventChargeButton == true)
            return;
        _bClickPreventChargeButton = true;

        // 이 버튼 클릭시 접수폰 권한에 따라서 중지됨.
        if (GlobalClass.CheckAndJumpSpecialJobRightsXml(SetupActivity.this, "mngworker", "")) {
            _bClickPreventChargeButton = false; // 접수폰 권한 실패, 리턴 함.
            return;
        }

        Intent intent = new Intent(SetupActivity.this, ManageWorkerMainPagerActivity.class);
        ToolsClass.StartActivity(SetupActivity.this, intent);

        // 기사 충전 버튼 클릭 방지 해제됨.
        _bClickPreventChargeButton = false;
    }

    /**
     * Sets the call list type to 2 before opening CallRegActivity; onClickCallReg opens the same
     * activity with type 0.
     */
    private void _OnClickPosWaitButton() {
        if (_bClickPreventChargeButton == true)
            return;
        _bClickPreventChargeButton = true;

        CallRegActivity.ListCustTypeSet(2);
        Intent intent = new Intent(SetupActivity.this, CallRegActivity.class);
        ToolsClass.StartActivity(SetupActivity.this, intent);

        // 기사 충전 버튼 클릭 방지 해제됨.
        _bClickPreventChargeButton = false;
    }

    /**
     * Same flow as _OnClickChargeWorkerButton, but it checks the charge-store right, uses the
     * "chargestore" job key and opens ChargeStoreMainPagerActivity.
     */
    private void _OnClickChargeStoreButton() {
        if (_bClickPreventChargeButton == true)
            return;
        _bClickPreventChargeButton = true;

        // 상점 충전 권한 체크하기.
        if (DataClass.CheckChargeStoreRight(GlobalClass.GetDevicePhoneNumber(SetupActivity.this)) == false) {
            ToolsClass.MessageBoxShow(SetupActivity.this, "알림", "상점 충전 권한이 없습니다", "확인");
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    ToolsClass.Sleep(1500);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    _bClickPreventChargeButton = false;
                }

                @Override
                protected void onProgressUpdate(Void... values) {
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return;
        }

        if (GlobalClass.CheckAndJumpSpecialJobRightsXml(SetupActivity.this, "mngcharge", "chargestore")) {
            _bClickPreventChargeButton = false;
            return;
        }

        Intent intent = new Intent(SetupActivity.this, ChargeStoreMainPagerActivity.class);
        ToolsClass.StartActivity(SetupActivity.this, intent);

        // 기사 충전 버튼 클릭 방지 해제됨.
        _bClickPreventChargeButton = false;
    }

    public void onClickAlarm(View v) { //  setup_alarm
        Intent intentAlarmSetted = new Intent(SetupActivity.this, SetupAlarmActivity.class);
        ToolsClass.StartActivityNoAnimation(SetupActivity.this, intentAlarmSetted);
    }

    public void onClickSetup2(View v) {
        Intent intentAlarmSetted = new Intent(SetupActivity.this, Setup2Activity.class);
        ToolsClass.StartActivityNoAnimation(SetupActivity.this, intentAlarmSetted);
    }

    // 지연시간을 서버에 저장
    private CompletableFuture<Void> _DelayTimeSet_Async() {
        // Does nothing unless the change flag is set, and clears the flag first, so a second call
        // sends nothing. It sends "[SADELAY]", the trimmed agency name, "/", the delay and
        // "/dummy"; a delay of 15, for example, ends in "/15/dummy". It waits up to 30 s and
        // treats an empty reply, or one without "[OK]", as a failure. Both outcomes are logged and
        // shown to the user.
        return CompletableFuture.runAsync(() -> {
            if (_bDelayChangedRequestedFlag == true) {
                _bDelayChangedRequestedFlag = false;

                // Takes a snapshot of the value, so the request and the message agree even if
                // _DelayValueStore changes meanwhile.
                int delay = _DelayValueStore;

                String sQueryToSend = "[SADELAY]" + GlobalClass.sAgencyName.trim() + "/" + String.valueOf(delay) + "/dummy";
                String result = "";
                try {
                    result = GlobalClass.TcpSendRecvCallManAsync(sQueryToSend, "").get(30, TimeUnit.SECONDS);
                } catch (Exception e) {
                    result = "";
                }

                String strMsg = "";
                if (delay == 1) {
                    strMsg = "지연시간 0 + 즉시불가 설정 완료";
                } else if (delay == 100) {
                    strMsg = "접수불가 설정 완료";
                } else {
                    strMsg = "지연시간 " + String.valueOf(delay) + " 설정 완료";
                }

                // 반응없을때 오류 처리 루틴.
                if (result.equals("") || result.indexOf("[OK]") < 0) {
                    DataClass.DBLogSave("대리점앱", "지연시간설정", strMsg + "=>서버로부터 응답못받음");

                    GlobalClass.MessageBox(SetupActivity.this, "서버와의 통신이 원활하지 못하여 지연시간 설정이 되지 않았습니다");
                    GlobalClass.MessageBoxAutoClose("서버와의 통신이 원활하지 못하여 지연시간 설정이 되지 않았습니다");
                }

                // 결과가 성공이면.
                else {
                    DataClass.DBLogSave("대리점앱", "지연시간", strMsg);

                    GlobalClass.MessageBox(SetupActivity.this, strMsg);
                    ToolsClass.MessageBoxAutoClose(SetupActivity.this, strMsg);
                }
            }
        }, new MyExecutor());
    }

    /**
     * _DelayTimeReloadAsync 함수 - 서버에서 대리점 지연시간 값을 읽어옴.
     */
    public CompletableFuture<Void> _DelayTimeReloadAsync() {
        // Sends "[GADELAY]" plus the trimmed agency name and waits up to 30 s. No reply, or one
        // without "[OK]", stores -1, which hides the spinner. Otherwise every "[OK]" is removed
        // and the remaining text parsed: the listed values are taken as they are, and any other
        // text goes through ToolsClass.ToInt and is kept if it lies in 0..99, else replaced by 0
        // with a notice. Example: if ToInt turns "45" into 45, it is stored; 120 would become 0.
        return CompletableFuture.runAsync(() -> {
            String sQueryToSend = "[GADELAY]" + GlobalClass.sAgencyName.trim();
            String result = "";
            try {
                result = GlobalClass.TcpSendRecvCallManAsync(sQueryToSend, "").get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                result = "";
            }

            // 응답이 없거나 [OK] 가 아니면 -1 로 둠.
            if (result.equals("")) {
                GlobalClass.MessageBoxAutoClose("대리점 지연 값을 네트워크 문제로 가져오지 못했습니다. 다시 시도해봐주십시오.");
                _DelayValueStore = -1;
            } else {
                if (result.indexOf("[OK]") < 0) {
                    GlobalClass.MessageBoxAutoClose("대리점 지연 값을 네트워크 문제로 가져오지 못했습니다. 다시 시도해봐주십시오.");
                    _DelayValueStore = -1;
                } else {
                    String strDelay = result.replace("[OK]", "");
                    if (strDelay.equals("0")) {
                        _DelayValueStore = 0;
                    } else if (strDelay.equals("1")) {
                        _DelayValueStore = 1;
                    } else if (strDelay.equals("5")) {
                        _DelayValueStore = 5;
                    } else if (strDelay.equals("10")) {
                        _DelayValueStore = 10;
                    } else if (strDelay.equals("15")) {
                        _DelayValueStore = 15;
                    } else if (strDelay.equals("20")) {
                        _DelayValueStore = 20;
                    } else if (strDelay.equals("25")) {
                        _DelayValueStore = 25;
                    } else if (strDelay.equals("30")) {
                        _DelayValueStore = 30;
                    } else if (strDelay.equals("35")) {
                        _DelayValueStore = 35;
                    } else if (strDelay.equals("40")) {
                        _DelayValueStore = 40;
                    } else if (strDelay.equals("100")) {
                        _DelayValueStore = 100;
                    } else {
                        int iDelayTimeInt = ToolsClass.ToInt(strDelay);
                        if(iDelayTimeInt < 0 || iDelayTimeInt >= 100) { // 음수거나 100 이상이면 0으로 처리
                            GlobalClass.MessageBoxAutoClose("대리점 지연 값이 지원되지 않는 값입니다. 0으로 처리하겠습니다.");
                            _DelayValueStore = 0;
                        } else {
                            _DelayValueStore = iDelayTimeInt;
                        }
                    }
                }
            }

            // Runs after both success and failure, so a failed load also updates the spinner and
            // hides it.
            runOnUiThread(() -> _RenewShowDelayTime());
        }, new MyExecutor());
    }

    private void _RenewShowDelayTimeOld() {
        String sDelayText = "";

        // 지연 시간 관련해서 보여주기.
        if (_DelayValueStore == 0) {
            sDelayText = "0분";
        } else if (_DelayValueStore == 1) {
            sDelayText = "0분 + 즉시 불가";
        } else {
            sDelayText = String.valueOf(_DelayValueStore) + "분 대리점 지연";
        }

        TextView tvDelay = findViewById(R.id.setup_delayshowtext);
        tvDelay.setText(sDelayText);
    }

    /**
     * Shows the spinner only when a delay is loaded, then selects the row whose bucket holds the
     * value. Rows step by 5 minutes, 1 has its own row, and 100 or more selects the last row.
     * Example: 33 selects row 7 (30), 17 selects row 4 (15), 47 selects row 10, and 0 or -1 select
     * row 0. Selecting a row fires onItemSelected, which saves nothing unless the delay image was
     * tapped.
     */
    private void _RenewShowDelayTime() {
        int iSelPos = 0;

        // 지연시간 값을 가져오지 못했으면(-1) 스피너를 숨김.
        if (_DelayValueStore < 0) {
            _spin.setVisibility(View.INVISIBLE);
        } else {
            _spin.setVisibility(View.VISIBLE);
        }

        try {
            if (_DelayValueStore > 0) {
                if (_DelayValueStore == 1) {
                    iSelPos = 1;
                } else {
                    if (_DelayValueStore < 10) {
                        iSelPos = 2;
                    } else if (_DelayValueStore < 15) {
                        iSelPos = 3;
                    } else if (_DelayValueStore >= 20) {
                        if (_DelayValueStore < 25) {
                            iSelPos = 5;
                        } else if (_DelayValueStore < 30) {
                            iSelPos = 6;
                        } else if (_DelayValueStore < 35) {
                            iSelPos = 7;
                        } else if (_DelayValueStore < 40) {
                            iSelPos = 8;
                        } else if (_DelayValueStore < 45) {
                            iSelPos = 9;
                        } else if (_DelayValueStore >= 50) {
                            if (_DelayValueStore < 55) {
                                iSelPos = 11;
                            } else if (_DelayValueStore < 60) {
                                iSelPos = 12;
                            } else if (_DelayValueStore < 65) {
                                iSelPos = 13;
                            } else if (_DelayValueStore < 70) {
                                iSelPos = 14;
                            } else if (_DelayValueStore < 75) {
                                iSelPos = 15;
                            } else if (_DelayValueStore < 80) {
                                iSelPos = 16;
                            } else if (_DelayValueStore < 85) {
                                iSelPos = 17;
                            } else if (_DelayValueStore < 90) {
                                iSelPos = 18;
                            } else if (_DelayValueStore < 95) {
                                iSelPos = 19;
                            } else if (_DelayValueStore < 100) {
                                iSelPos = 20;
                            } else {
                                iSelPos = 21;
                            }
                        } else {
                            iSelPos = 10; // 45 이상 50 미만
                        }
                    } else {
                        iSelPos = 4;
                    }
                }
            } else {
                iSelPos = 0; // 0 이하이면 0분 위치.
            }

            _spin.setSelection(iSelPos);
        } catch (Exception e) {
            // 넘어감.
        }
    }

    /**
     * Opens sharing settings only when CheckSharingSettingRights allows it; otherwise a notice
     * says to make this setting on the PC.
     */
    public void onClickSharingSetting(View v) { // sharingsetting
        // 공유설정은 PC 지사에서만 해주십시오.
        if (GlobalClass.CheckSharingSettingRights() == false) {
            ToolsClass.MessageBoxShow(SetupActivity.this, "알림", "공유설정은 PC 지사에서 해주십시오.", "닫기");
            return;
        }
        Intent intent = new Intent(SetupActivity.this, SharingSettingActivity.class);
        ToolsClass.StartActivityNoAnimation(SetupActivity.this, intent);
    }

    public void onClickAnnounceReg(View v) { // setup_announcereg 공지사항버튼(채팅)

        // The button stays disabled until the chat lookup future completes normally, which blocks
        // repeated taps while the network calls run.
        v.setEnabled(false);
        ChatStartUiAsync().thenAccept(i -> {
            this.runOnUiThread(() -> {
                v.setEnabled(true);
            });
        });
    }

    // 콜등록
    public void onClickCallReg(View v) {
        // Uses list type 0 here; the POS-wait button opens the same activity with type 2.
        CallRegActivity.ListCustTypeSet(0);
        Intent intent = new Intent(SetupActivity.this, CallRegActivity.class);
        ToolsClass.StartActivityNoAnimation(SetupActivity.this, intent);
    }

    // 할증설정 버튼 - 대리점의 할증모드에 따라 다른 화면을 띄움.
    public void onClickExtraMoneySetting(View v) {
        // Picks the surcharge screen from the agency's mode string. "5" and "3" open their own
        // screens, and "1" shows a not-supported notice. "0" is first upgraded with
        // UpgradeAgencyExtraMoneyMode2, and then "0" or any other value opens the mode 2 screen.
        DataClass.GetAgencyExtraMoneyModeAsync(GlobalClass.sAgencyName).thenAccept(s -> {

            runOnUiThread(() -> {
                Intent intent;
                if (s.equals("5")) {
                    intent = new Intent(SetupActivity.this, ExtraMoneySetting5Activity.class);
                    ToolsClass.StartActivityNoAnimation(SetupActivity.this, intent);
                    return;
                }
    
                if (s.equals("3")) {
                    intent = new Intent(SetupActivity.this, ExtraMoneySetting3Activity.class);
                    ToolsClass.StartActivityNoAnimation(SetupActivity.this, intent);
                    return;
                }
    
                if (s.equals("1")) {
                    ToolsClass.MessageBoxShow(SetupActivity.this, "알림", "현재 할증모드는 설정 지원하지 않습니다. PC에서 확인 해 주십시오", "확인");
                    return;
                }
    
                if (s.equals("0")) {
                    DataClass.UpgradeAgencyExtraMoneyMode2(GlobalClass.sAgencyName);
                }
    
                intent = new Intent(SetupActivity.this, ExtraMoneySetting2Activity.class);
                ToolsClass.StartActivityNoAnimation(SetupActivity.this, intent);
            });
        });
    }

    // 지도찾기
    public void onClickViewMap(View v) {
        Intent inA = new Intent(SetupActivity.this, ViewMapActivity.class);
        ViewMapActivity.SearchKeywordClear();
        // Clears the saved search keyword, then starts the map with
        // FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing map activity in the task is brought
        // forward instead of a new one being stacked.
        inA.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ToolsClass.StartActivityNoAnimation(SetupActivity.this, inA);
    }

    public void onClickOldVersion(View v) {
    }

    // 기사 버튼 클릭
    public void onClickChargeWorker(View v) {
        // Disabling the view around this synchronous call covers only the handler's own run. The
        // static guard in _OnClickChargeWorkerButton is what drops taps during the 1.5 s notice.
        v.setEnabled(false);
        _OnClickChargeWorkerButton();
        v.setEnabled(true);
    }

    // 상점 버튼 클릭
    public void onClickChargeStore(View v) {
        v.setEnabled(false);
        _OnClickChargeStoreButton();
        v.setEnabled(true);
    }

    /**
     * The setup_chargeworker and setup_chargestore ImageButtons share the handlers of the image
     * menu buttons, and with them the same re-entry guard.
     */
    private void _InitButton() {
        // 기사충전, 상점충전 버튼 클릭해줌.
        ImageButton btnWorker = findViewById(R.id.setup_chargeworker);
        btnWorker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _OnClickChargeWorkerButton();
            }
        });

        ImageButton btnStore = findViewById(R.id.setup_chargestore);
        btnStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _OnClickChargeStoreButton();
            }
        });
    }

    private void _Init() {
        // 버튼들 초기화
        _InitButton();

        // 대리점 명을 바꾸는 루틴.
        _InitLogoAutomateJob();
    }

    /**
     * Spacer view above the logo input. It is hidden while the input is tapped or focused, and
     * shown again on focus loss, on IME key code 4, and when the panel opens or closes.
     */
    private TextView _tvSetupLogoInputTopMargin = null;

    /**
     * Wires the logo edit panel. The input hides the top margin on tap or focus and restores it on
     * focus loss, with the keypad hidden. OK saves and cancel closes. The two radio buttons, their
     * row layouts and their labels all route to _AgencyTitleCheckSet.
     */
    private void _InitLogoAutomateJob() {
        _tvSetupLogoInputTopMargin = findViewById(R.id.setup_agencytitlechange_topmargin);

        ListenerEditText edittext = findViewById(R.id.setup_agencytitlechange_text);
        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _tvSetupLogoInputTopMargin.setVisibility(View.GONE);
            }
        });

        // 에딧 텍스트 포커스 조정.
        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == true) {
                    // focus 가 걸리면 위 여백 숨김.
                    _tvSetupLogoInputTopMargin.setVisibility(View.GONE);
                } else {
                    // focus 가 해제되면 위 여백 보이고 키패드 숨김.
                    _tvSetupLogoInputTopMargin.setVisibility(View.VISIBLE);
                    ToolsClass.KeypadHide(SetupActivity.this, R.id.setup_agencytitlechange_text);
                }
            }
        });

        edittext.setKeyImeChangeListener(_funcKeyImeChange); // 리스너 지정.
        // Limits the title input through EditTextMaxLengthByte with 16.
        ToolsClass.EditTextMaxLengthByte(edittext, 16);

        Button btnOk = findViewById(R.id.setup_agencytitlechange_button_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _AgencyTitleChangeDoJob();
            }
        });

        Button btnCancel = findViewById(R.id.setup_agencytitlechange_button_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _LogoEditClose();
            }
        });

        // Preselects the radio button from the stored title before any listener is attached.
        _AgencyTitleChange_RefreshRadioButton(); // 라디오버튼 새로고침

        RadioButton chk1 = findViewById(R.id.setup_agencytitlechange_chk_leadcall);
        chk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _AgencyTitleCheckSet(true, false);
            }
        });

        RadioButton chk2 = findViewById(R.id.setup_agencytitlechange_chk_userdefine);
        chk2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _AgencyTitleCheckSet(false, true);
            }
        });

        LinearLayout layoutChk1 = findViewById(R.id.setup_agencytitlechange_chk_leadcalllayout);
        layoutChk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _AgencyTitleCheckSet(true, false);
            }
        });

        LinearLayout layoutChk2 = findViewById(R.id.setup_agencytitlechange_chk_userdefinelayout);
        layoutChk2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _AgencyTitleCheckSet(false, true);
            }
        });

        TextView tvChk1 = findViewById(R.id.setup_agencytitlechange_chk_leadcalltext);
        tvChk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _AgencyTitleCheckSet(true, false);
            }
        });

        TextView tvChk2 = findViewById(R.id.setup_agencytitlechange_chk_userdefinetext);
        tvChk2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _AgencyTitleCheckSet(false, true);
            }
        });
    }

    /**
     * Sets both radio buttons explicitly, whichever control was tapped. Every caller here passes
     * opposite values, so exactly one option ends up checked.
     */
    private void _AgencyTitleCheckSet(boolean bChk1, boolean bChk2) {
        RadioButton chk1 = findViewById(R.id.setup_agencytitlechange_chk_leadcall);
        chk1.setChecked(bChk1);

        RadioButton chk2 = findViewById(R.id.setup_agencytitlechange_chk_userdefine);
        chk2.setChecked(bChk2);
    }

    /**
     * The lead-call choice stores an empty title; otherwise the input text is stored. The trimmed
     * title goes to the server and to local preferences, while GlobalClass.sAgencyTitle keeps the
     * text as entered. The pager refresh then redraws page 0, where an empty title is replaced by
     * the default text, and the panel closes.
     */
    private void _AgencyTitleChangeDoJob() {
        RadioButton chk1 = findViewById(R.id.setup_agencytitlechange_chk_leadcall);
        if (chk1.isChecked()) {
            GlobalClass.sAgencyTitle = "";
        } else {
            GlobalClass.sAgencyTitle = ToolsClass.EditTextGetText(this, R.id.setup_agencytitlechange_text);
        }

        DataClass.AgencySetTitle(GlobalClass.sAgencyName, GlobalClass.sAgencyTitle.trim());
        GlobalClass.AgencyTitleSetLocalShared(GlobalClass.sAgencyTitle.trim());

        if (GlobalClass.sAgencyTitle.equals("")) {
            ToolsClass.MessageBoxAutoCloseShort(this, "대리점 로고 문자열이 초기화 되었습니다");
        } else {
            ToolsClass.MessageBoxAutoCloseShort(this, "대리점 로고 문자열이 [" + GlobalClass.sAgencyTitle.trim() + "]로 설정 되었습니다");
        }

        // 대리점 이름 새로고침.
        _RefreshViewPager();

        _LogoEditClose();
    }

    /**
     * An empty stored title selects the lead-call option; any other title selects the user-defined
     * option.
     */
    private void _AgencyTitleChange_RefreshRadioButton() {
        boolean b = false;
        if (GlobalClass.sAgencyTitle.equals("")) {
            b = true;
        }

        RadioButton chk1 = findViewById(R.id.setup_agencytitlechange_chk_leadcall);
        chk1.setChecked(b);

        RadioButton chk2 = findViewById(R.id.setup_agencytitlechange_chk_userdefine);
        chk2.setChecked(!b);
    }

    /**
     * Receives IME key events from the title input. Only key code 4 is handled, and it shows the
     * top margin again.
     */
    private ListenerEditText.KeyImeChange _funcKeyImeChange = new ListenerEditText.KeyImeChange() {
        @Override
        public void onKeyIme(int keyCode, KeyEvent event) {
            if (keyCode == 4) {

                _tvSetupLogoInputTopMargin = findViewById(R.id.setup_agencytitlechange_topmargin);
                _tvSetupLogoInputTopMargin.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Starts the same chat flow as the announce button, but without disabling the view.
     */
    public void onClickMessage(View v) {
        ChatStartUiAsync();
    }

    /**
     * With unread messages, it finds the room holding them and that room's title (25 s limit
     * each), stores both as the selected room and opens ChatActivity directly. An empty room id
     * falls through to the room list. Any exception shows a network error and opens nothing. With
     * no unread messages, the room list pager opens.
     */
    public CompletableFuture<Void> ChatStartUiAsync() {
        return CompletableFuture.runAsync(() -> {
            if (DataClass.iChatMessageUnreadCount > 0) {
                // 새 메시지가 있는 경우임.
                try {
                    String chatRoomId = ChatToolsClass.ChatGetMyUnreadMessageRoomIdAsync().get(25, TimeUnit.SECONDS);

                    if(chatRoomId.equals("") == false) {
                        String sChatRoomTitle = ChatToolsClass.ChatGetRoomNameFromRoomIdAsync(chatRoomId).get(25, TimeUnit.SECONDS);

                        ChatToolsClass.sSelectedChatRoomId = chatRoomId;
                        ChatToolsClass.sSelectedChatRoomTitle = sChatRoomTitle;

                        runOnUiThread(() -> {
                            Intent intent = new Intent(SetupActivity.this, ChatActivity.class);
                            ToolsClass.StartActivity(SetupActivity.this, intent);
                        });

                        return;
                    }
                } catch (Exception e) {
                    GlobalClass.MessageBoxAutoCloseNetworkErr();
                    return;
                }
            }

            runOnUiThread(() -> {
                Intent inC = new Intent(SetupActivity.this, ChatRoomMainPagerActivity.class);
                ToolsClass.StartActivity(SetupActivity.this, inC);
            });
        }, new MyExecutor());
    }

    /**
     * Shows the panel with the current title prefilled. _tvSetupLogoInputTopMargin must already be
     * set by _InitLogoAutomateJob.
     */
    private void _LogoEditStart() {
        _tvSetupLogoInputTopMargin.setVisibility(View.VISIBLE);

        // 로고 설정 활성화 시키기.
        LinearLayout layoutLogoSet = findViewById(R.id.setup_agencytitlechange_layout);
        layoutLogoSet.setVisibility(View.VISIBLE);

        ToolsClass.EditTextSetText(this, R.id.setup_agencytitlechange_text, GlobalClass.sAgencyTitle);
    }

    /**
     * Restores the top margin, which focus may have hidden, and sets the panel to GONE, the
     * visibility that onBackPressed checks.
     */
    private void _LogoEditClose() {
        _tvSetupLogoInputTopMargin.setVisibility(View.VISIBLE);

        LinearLayout layoutLogoSet = findViewById(R.id.setup_agencytitlechange_layout);
        layoutLogoSet.setVisibility(View.GONE);
    }

    public void onClickStoreMng(View v) { // setup_storemng
        // 상점관리자 버튼임.
        v.setEnabled(false);
        _OnClickStoreManageButton();
        v.setEnabled(true);
    }

    public void onClickWorkerMng(View v) { // setup_workermng
        v.setEnabled(false);
        _OnClickWorkerManageButton();
        v.setEnabled(true);
    }

    public void onClickPosWait(View v) { // setup_poswait
        v.setEnabled(false);
        // The button is INVISIBLE when this flag is off, but the flag is checked again here, so a
        // click in that state only toggles the enabled state.
        if (GlobalClass.bPosWaitViewFlag == true)
            _OnClickPosWaitButton();
        v.setEnabled(true);
    }
}
