package com.prisarel.callmanagency;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its width in the picture's aspect ratio, so the picture is
 * scaled to the width without being cut or stretched.
 */
public class ResizableImageView extends ImageView
{
    public ResizableImageView(Context context)
    {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ResizableImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        Drawable drawable = getDrawable();
        // Without a picture, or one with no size of its own (a plain colour), ImageView measures as usual.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // An exact width is taken as given; otherwise the picture's own width, shrunk to the room
        // there is. A 200x100 picture given exactly 600px of width is 300px high.
        int iWidth = drawable.getIntrinsicWidth();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            iWidth = MeasureSpec.getSize(widthMeasureSpec);
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            iWidth = Math.min(iWidth, MeasureSpec.getSize(widthMeasureSpec));
        }
        int iHeight = (int) Math.ceil((float) iWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        setMeasuredDimension(iWidth, iHeight);
    }
}
