package com.prisarel.callmanagency;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * A small count or arrow label drawn over one tab of a TabWidget, in a corner of the tab view.
 * It starts hidden; show() and hide() switch it. The badge lives in the tab view's overlay, so the
 * tab keeps its own click handling and background.
 */
public class BadgeView extends TextView
{
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;

    private View _vTarget = null;
    private int _iBadgePosition = POSITION_TOP_RIGHT;
    private final GradientDrawable _gdBackground = new GradientDrawable();

    public BadgeView(Context context, TabWidget tabs, int iTabIndex)
    {
        super(context);

        float fDensity = getResources().getDisplayMetrics().density;
        setPadding((int) (5 * fDensity), 0, (int) (5 * fDensity), 0);
        setGravity(Gravity.CENTER);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        _gdBackground.setCornerRadius(8 * fDensity);
        _gdBackground.setColor(0xFFD32F2F);
        setBackground(_gdBackground);
        setVisibility(View.GONE);

        // An index with no tab leaves the badge unattached, so it never shows.
        View vTarget = tabs.getChildTabViewAt(iTabIndex);
        if (vTarget instanceof ViewGroup) {
            _vTarget = vTarget;
            ((ViewGroup) vTarget).getOverlay().add(this);
            vTarget.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    _PlaceOnTarget();
                }
            });
        }
    }

    public void show()
    {
        setVisibility(View.VISIBLE);
        _PlaceOnTarget();
    }

    public void hide()
    {
        setVisibility(View.GONE);
    }

    /**
     * 1 top left, 2 top right (the default), 3 bottom left, 4 bottom right.
     */
    public void setBadgePosition(int iPosition)
    {
        _iBadgePosition = iPosition;
        _PlaceOnTarget();
    }

    public void setBadgeBackgroundColor(int iColor)
    {
        _gdBackground.setColor(iColor);
        invalidate();
    }

    /**
     * Views in an overlay are not laid out by their parent, so every change of text or size places
     * the badge again here.
     */
    @Override
    public void requestLayout()
    {
        super.requestLayout();
        _PlaceOnTarget();
    }

    private void _PlaceOnTarget()
    {
        // Also reached from the TextView constructor, before the target is known.
        if (_vTarget == null) return;

        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int iWidth = getMeasuredWidth();
        int iHeight = getMeasuredHeight();
        boolean bLeft = (_iBadgePosition == POSITION_TOP_LEFT || _iBadgePosition == POSITION_BOTTOM_LEFT);
        boolean bBottom = (_iBadgePosition == POSITION_BOTTOM_LEFT || _iBadgePosition == POSITION_BOTTOM_RIGHT);
        int iLeft = bLeft ? 0 : _vTarget.getWidth() - iWidth;
        int iTop = bBottom ? _vTarget.getHeight() - iHeight : 0;
        layout(iLeft, iTop, iLeft + iWidth, iTop + iHeight);
        invalidate();
    }
}
