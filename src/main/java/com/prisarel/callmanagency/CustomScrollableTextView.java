/*
 * TextView that can be linked to an enclosing ScrollView through setParentScrollView. While
 * linked, it stops the parent from intercepting touches from press through move and allows
 * interception again on lift, so the text handles its own drag. Without a linked parent it behaves
 * as a plain TextView.
 */
package com.prisarel.callmanagency;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.TextView;

public class CustomScrollableTextView extends TextView {
    private ScrollView parentScrollView;

    public CustomScrollableTextView(Context context) {
        super(context);
    }

    public CustomScrollableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setParentScrollView(ScrollView scrollView) {
        this.parentScrollView = scrollView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only press, move and lift change the parent's interception state. The event always goes
        // on to the TextView's own handling, and its result is returned.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (parentScrollView != null) {
                    parentScrollView.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (parentScrollView != null) {
                    parentScrollView.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (parentScrollView != null) {
                    parentScrollView.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
