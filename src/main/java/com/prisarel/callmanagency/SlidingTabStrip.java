package com.prisarel.callmanagency;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.graphics.ColorUtils;

/**
 * The row of tab views inside SlidingTabLayout. It draws the selected-tab indicator along the
 * bottom of the current tab, sliding toward the next tab while the pager scrolls, and a divider to
 * the right of every tab but the last.
 */
class SlidingTabStrip extends LinearLayout
{
    // 기본값: 선택된 탭 글자색(SlidingTabLayout._iTabTextColorSelected)과 같은 색의 3dp 막대
    private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF2C3941;
    private static final int DEFAULT_SELECTED_INDICATOR_THICKNESS_DIPS = 3;
    private static final int DEFAULT_DIVIDER_COLOR = 0xFFCFCFCF;
    private static final int DIVIDER_THICKNESS_DIPS = 1;

    private int _iSelectedIndicatorThickness;
    private final int _iDividerThickness;
    private final Paint _paint = new Paint();

    private SlidingTabLayout.TabColorizer _customTabColorizer = null;
    private final SimpleTabColorizer _defaultTabColorizer = new SimpleTabColorizer();

    private int _iSelectedPosition = 0;
    private float _fSelectionOffset = 0f;

    SlidingTabStrip(Context context)
    {
        super(context);
        // A LinearLayout skips onDraw unless told otherwise.
        setWillNotDraw(false);

        float fDensity = getResources().getDisplayMetrics().density;
        _iSelectedIndicatorThickness = (int) (DEFAULT_SELECTED_INDICATOR_THICKNESS_DIPS * fDensity);
        _iDividerThickness = Math.max(1, (int) (DIVIDER_THICKNESS_DIPS * fDensity));
        _defaultTabColorizer.setIndicatorColors(DEFAULT_SELECTED_INDICATOR_COLOR);
        _defaultTabColorizer.setDividerColors(DEFAULT_DIVIDER_COLOR);
    }

    void setConfigDEFAULT_SELECTED_INDICATOR_COLOR(int iColor)
    {
        _defaultTabColorizer.setIndicatorColors(iColor);
        invalidate();
    }

    void setConfigSELECTED_INDICATOR_THICKNESS_DIPS(int iDIPS)
    {
        _iSelectedIndicatorThickness = (int) (iDIPS * getResources().getDisplayMetrics().density);
        invalidate();
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer)
    {
        _customTabColorizer = customTabColorizer;
        invalidate();
    }

    /**
     * Tab i uses colors[i % colors.length]. Drops a custom colorizer, as does setDividerColors.
     */
    void setSelectedIndicatorColors(int... colors)
    {
        _customTabColorizer = null;
        _defaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    void setDividerColors(int... colors)
    {
        _customTabColorizer = null;
        _defaultTabColorizer.setDividerColors(colors);
        invalidate();
    }

    /**
     * positionOffset (0..1) is how far the pager has moved from position toward the next page.
     */
    void onViewPagerPageChanged(int position, float positionOffset)
    {
        _iSelectedPosition = position;
        _fSelectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        final int iChildCount = getChildCount();
        if (iChildCount == 0 || _iSelectedPosition < 0 || _iSelectedPosition >= iChildCount) return;

        final int iHeight = getHeight();
        final SlidingTabLayout.TabColorizer tabColorizer = (_customTabColorizer != null) ? _customTabColorizer : _defaultTabColorizer;

        View vSelected = getChildAt(_iSelectedPosition);
        float fLeft = vSelected.getLeft();
        float fRight = vSelected.getRight();
        int iColor = tabColorizer.getIndicatorColor(_iSelectedPosition);

        // Mid-scroll the indicator lies between this tab and the next, in a colour between theirs.
        if (_fSelectionOffset > 0f && _iSelectedPosition < iChildCount - 1) {
            View vNext = getChildAt(_iSelectedPosition + 1);
            fLeft += (vNext.getLeft() - fLeft) * _fSelectionOffset;
            fRight += (vNext.getRight() - fRight) * _fSelectionOffset;
            iColor = ColorUtils.blendARGB(iColor, tabColorizer.getIndicatorColor(_iSelectedPosition + 1), _fSelectionOffset);
        }

        _paint.setColor(iColor);
        canvas.drawRect(fLeft, iHeight - _iSelectedIndicatorThickness, fRight, iHeight, _paint);

        // Dividers cover the middle half of the height.
        for (int i = 0; i < iChildCount - 1; i++) {
            View vChild = getChildAt(i);
            _paint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawRect(vChild.getRight(), iHeight / 4f, vChild.getRight() + _iDividerThickness, iHeight * 3 / 4f, _paint);
        }
    }

    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer
    {
        private int[] _indicatorColors;
        private int[] _dividerColors;

        @Override
        public final int getIndicatorColor(int position)
        {
            return _indicatorColors[position % _indicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position)
        {
            return _dividerColors[position % _dividerColors.length];
        }

        void setIndicatorColors(int... colors)
        {
            _indicatorColors = colors;
        }

        void setDividerColors(int... colors)
        {
            _dividerColors = colors;
        }
    }
}
