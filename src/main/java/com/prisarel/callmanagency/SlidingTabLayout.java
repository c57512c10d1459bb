/*
 * A horizontally scrolling tab bar bound to a ViewPager. setViewPager builds one tab per adapter
 * page inside a SlidingTabStrip child and installs a listener on the pager. That listener keeps
 * the strip's indicator, the scroll position and each tab's selected or normal text color and size
 * in step with paging. Tab clicks set the pager's current item, and the resulting page change
 * flows back through the same listener. Padding, equal widths and the default text size are read
 * only while tabs are built; selected and normal colors and sizes are applied at build time and
 * again on each page selection.
 */
package com.prisarel.callmanagency;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends HorizontalScrollView
{
    /**
     * Allows complete control over the colors drawn in the tab layout. Set with
     * {@link #setCustomTabColorizer(TabColorizer)}.
     */
    public interface TabColorizer
    {
        /**
         * @return return the color of the indicator used when {@code position} is selected.
         */
        int getIndicatorColor(int position);

        /**
         * @return return the color of the divider drawn to the right of {@code position}.
         */
        int getDividerColor(int position);
    }

    /**
     * Padding in dp applied to all four sides of each default tab; changed per instance by
     * setConfigTAB_VIEW_PADDING_DIPS.
     */
    private int TAB_VIEW_PADDING_DIPS = 12;

    /**
     * Converted to pixels once in the constructor as mTitleOffset, the gap left before the tab
     * being scrolled to.
     */
    private static final int TITLE_OFFSET_DIPS = 24;

    // 기본 탭 글자 크기(sp)
    private static int TAB_VIEW_TEXT_SIZE_SP = 15;

    public void setConfigTabTextColorSelected(int iTabTextColor) { this._iTabTextColorSelected = iTabTextColor; }
    public void setConfigTabTextColorNormal(int iTabTextColor) { this._iTabTextColorNormal = iTabTextColor; }

    // 선택된 탭과 나머지 탭의 글자 크기
    public void setConfigTabTextSizeSelected(float fTabTextSize) { this._fTabTextSizeSelected = fTabTextSize; }
    public void setConfigTabTextSizeNormal(float fTabTextSize) { this._fTabTextSizeNormal = fTabTextSize; }
    public void setConfigTAB_VIEW_PADDING_DIPS(int iTAB_VIEW_PADDING_DIPS) { this.TAB_VIEW_PADDING_DIPS = iTAB_VIEW_PADDING_DIPS; }
    // 가로 탭의 경우... 폭의 길이를 동일하게 나올 수 있도록 한다.
    public void setConfigTabWidthEqualFlag(boolean b) { this._bWidthEqualFlag = b; }

    /**
     * Stores the value and forwards it to the already-built strip at once.
     */
    public void setConfigSELECTED_INDICATOR_THICKNESS_DIPS(int iDIPS) { this._iTabStripSELECTED_INDICATOR_THICKNESS_DIPS = iDIPS; mTabStrip.setConfigSELECTED_INDICATOR_THICKNESS_DIPS(iDIPS); }
    public void setConfigDEFAULT_SELECTED_INDICATOR_COLOR(int iColor) { this._iTabStripDEFAULT_SELECTED_INDICATOR_COLOR = iColor; mTabStrip.setConfigDEFAULT_SELECTED_INDICATOR_COLOR(iColor); }

    /**
     * Writes a static field, so the new size applies to default tabs created later by any
     * instance; setTabTextSelected then sets the size again from the selected or normal dip value.
     */
    public void setTextSize(int sp) { this.TAB_VIEW_TEXT_SIZE_SP = sp; }
    public void setTextColor(int t) { this.TAB_VIEW_TEXT_COLOR = t; }

    private static int TAB_VIEW_TEXT_COLOR = 0xFFFFFFFF;
    private boolean _bWidthEqualFlag = true;

    /**
     * ARGB colors for the selected tab title and for all others.
     */
    private int _iTabTextColorSelected = 0xFF2C3941;
    private int _iTabTextColorNormal = 0xFFBFBFBF;

    // 이미 선택된 강조되는 텍스트
    private float _fTabTextSizeSelected = 15.0F;
    /**
     * These sizes are applied in dip units by setTabTextSelected, not sp, so the user's font scale
     * does not change them.
     */
    private float _fTabTextSizeNormal = 15.0F;

    // -1이면 SlidingTabStrip의 기본값을 사용한다
    private int _iTabStripSELECTED_INDICATOR_THICKNESS_DIPS = -1;
    private int _iTabStripDEFAULT_SELECTED_INDICATOR_COLOR = -1;

    private final SlidingTabStrip mTabStrip;

    /**
     * Pixel value of TITLE_OFFSET_DIPS; for example, density 2.0 gives 48 px.
     */
    private int mTitleOffset;

    /**
     * 0 means no custom layout, and populateTabStrip and onPageSelected then use the default
     * TextView.
     */
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;

    private ViewPager mViewPager;
    /**
     * The caller's listener; the pager's own listener slot holds InternalViewPagerListener, which
     * forwards every callback here.
     */
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    public SlidingTabLayout(Context context)
    {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        //Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);

        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // Example: 24 dp at density 1.5 gives 36 px; the cast truncates any fraction.
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        mTabStrip = new SlidingTabStrip(context);

        if (_iTabStripDEFAULT_SELECTED_INDICATOR_COLOR != -1) {
            mTabStrip.setConfigDEFAULT_SELECTED_INDICATOR_COLOR(_iTabStripDEFAULT_SELECTED_INDICATOR_COLOR);
        }

        if (_iTabStripSELECTED_INDICATOR_THICKNESS_DIPS != -1) {
            mTabStrip.setConfigSELECTED_INDICATOR_THICKNESS_DIPS(_iTabStripSELECTED_INDICATOR_THICKNESS_DIPS);
        }

        // The strip is added as this scroll view's child, and all tabs are added to the strip, not
        // to this view.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Set the custom {@link TabColorizer} to be used.
     * <p>
     * If you only require simple customization then you can use
     * {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)} to achieve
     * similar effects.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer)
    {
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setSelectedIndicatorColors(int... colors)
    {
        mTabStrip.setSelectedIndicatorColors(colors);
    }

    public void setDividerColors(int... colors)
    {
        mTabStrip.setDividerColors(colors);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
        // Callers register here because setViewPager replaces the listener on the pager itself.
        mViewPagerPageChangeListener = listener;
    }

    public void setCustomTabView(int layoutResId, int textViewId)
    {
        // Read only by populateTabStrip and onPageSelected, so it is set before setViewPager for
        // tabs to be inflated from it.
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setViewPager(ViewPager viewPager)
    {
        // Existing tabs are cleared first, so calling again with another pager, or null, rebuilds
        // instead of appending.
        mTabStrip.removeAllViews();

        mViewPager = viewPager;
        if (viewPager != null) {
            // Installing the internal listener replaces any listener previously set on the pager.
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    /**
     * Create a default view to be used for tabs. This is called if a custom tab view is not set via
     * {@link #setCustomTabView(int, int)}.
     */
    protected TextView createDefaultTabView(Context context)
    {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        // Use the Theme's selectableItemBackground to ensure that the View has a pressed state
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(
                android.R.attr.selectableItemBackground,
                outValue, true);
        textView.setBackgroundResource(outValue.resourceId);

        // Enable all-caps to match the Action Bar tab style
        textView.setAllCaps(true);

        // Padding is recomputed per tab from the current dp value; 12 dp at density 2.0 gives 24
        // px on each side.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        OnClickListener tabClickListener = new TabClickListener();
        LinearLayout.LayoutParams layoutParams;

        // One tab per page; the adapter is set on the pager before setViewPager, since
        // getAdapter() is used directly.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            // The title is looked up by mTabViewTextViewId inside the inflated layout; if it is
            // not found, tabTitleView stays null here.
            if (mTabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // The fallback lets a custom layout whose root is itself the TextView work without a
            // child id.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);

            // At build time only the pager's current page gets the selected styling.
            setTabTextSelected(tabTitleView, i == mViewPager.getCurrentItem());

            // Width 0 with weight 1 splits the strip evenly; for example, 4 tabs on a 1080 px
            // strip get 270 px each, whatever the title lengths.
            if (_bWidthEqualFlag) {
                layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                tabView.setLayoutParams(layoutParams);
            }

            mTabStrip.addView(tabView);
        }
    }

    /**
     * Color and size are switched together, so selected and normal tabs can differ in both.
     */
    private void setTabTextSelected(TextView tabView, boolean bSelected) {
        if (bSelected) {
            tabView.setTextColor(_iTabTextColorSelected);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, _fTabTextSizeSelected);
        } else {
            tabView.setTextColor(_iTabTextColorNormal);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, _fTabTextSizeNormal);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        if (mViewPager != null) {
            // Scrolls to the pager's current tab, with no page offset, when the view is attached.
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset)
    {
        final int tabStripChildCount = mTabStrip.getChildCount();
        // No tabs yet, or an index outside the strip, leaves the scroll position unchanged.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Example: tab 2 with its left edge at 300 px, offset 0 and mTitleOffset 48 scrolls to
            // 252; tab 0 with no offset scrolls to its own left edge without the title offset.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= mTitleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener
    {
        /**
         * Last scroll state from the pager; onPageSelected uses it to tell settled selections
         * apart from ones reached during a drag or settle.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            int tabStripChildCount = mTabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            // The strip's indicator follows the fractional offset between position and the next
            // page.
            mTabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = mTabStrip.getChildAt(position);
            // Example: position 1 with offset 0.5 and a 200 px tab gives extraOffset 100,
            // scrolling half a tab past tab 1's left edge.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
            mScrollState = state;

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position)
        {
            // While scrolling is under way, onPageScrolled already moves the indicator and the
            // scroll position, so this is repeated only when the pager is idle.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }

            // Restyles every tab so only the title at position gets the selected color and size.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                // The title view is found the same way populateTabStrip finds it.
                View tabView = mTabStrip.getChildAt(i);
                TextView tabTitleView = (mTabViewLayoutId != 0) ? (TextView) tabView.findViewById(mTabViewTextViewId) : null;
                if (tabTitleView == null && tabView instanceof TextView) {
                    tabTitleView = (TextView) tabView;
                }
                if (tabTitleView != null) {
                    setTabTextSelected(tabTitleView, (position == i));
                }
            }

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }

    }

    private class TabClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                // The listener is set on each tab root, so v is compared by identity with the
                // strip's children to find the page index; a view not in the strip does nothing.
                if (v == mTabStrip.getChildAt(i)) {
                    // When the page changes, ViewPager calls onPageSelected on the internal
                    // listener, which restyles the tabs.
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

}
