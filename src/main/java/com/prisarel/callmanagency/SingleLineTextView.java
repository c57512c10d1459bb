/*
 * A TextView held to one line with an end ellipsis that shrinks its own text until it fits.
 * onMeasure records the first text size it sees. Whenever the last line shows an ellipsis, it
 * lowers the size by 1 px and measures again, stopping at 60% of that original size or when the
 * nesting limit is reached. The counter grows with each nested measure and is set back to 0 at the
 * end of every onMeasure.
 */
package com.prisarel.callmanagency;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class SingleLineTextView extends TextView
{
    /**
     * Depth of the current shrink-and-remeasure chain; the shrink step runs only while it is at
     * most 70 and is reset before onMeasure returns.
     */
    private int _iPreventRecursionCount = 0;
    /**
     * The first text size seen by onMeasure; it is set only while still 0, so the 60% floor stays
     * tied to that first value.
     */
    private float _fTextSizeOriginal = 0;

    public SingleLineTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public SingleLineTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public SingleLineTextView(Context context)
    {
        super(context);

        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (_fTextSizeOriginal <= 0) {
            _fTextSizeOriginal = getTextSize();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A width spec of size 0 gives nothing to fit against, so no shrinking is tried.
        if (View.MeasureSpec.getSize(widthMeasureSpec) <= 0) {
            _iPreventRecursionCount = 0;
            return;
        }

        Layout layout = getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                if (ellipsisCount > 0) {
                    final float fCurrentSize = getTextSize();
                    // Example: a 40 px original gives a 24 px floor, so sizes step 40, 39, 38...
                    // until the ellipsis disappears or 24 is reached.
                    final float fMinSize = _fTextSizeOriginal * 0.6f;

                    // 재귀 횟수 제한과 최소 크기(원래 크기의 60%)에 도달하면 더 줄이지 않는다
                    if (_iPreventRecursionCount <= 70 && fCurrentSize > fMinSize) {
                        _iPreventRecursionCount += 1;

                        // ellipsized text so make it smaller.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(fMinSize, fCurrentSize - 1));

                        // Re-measuring runs this method again with the smaller size.
                        measure(widthMeasureSpec, heightMeasureSpec);
                    }
                }
            }
        }

        _iPreventRecursionCount = 0;
    }

    @Override public boolean canScrollHorizontally(int direction) {
        return false;
    }
}
