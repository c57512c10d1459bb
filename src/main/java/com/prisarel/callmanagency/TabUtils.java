package com.prisarel.callmanagency;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class TabUtils {
    public static Drawable getTabDrawable(Context context, int drawableResId) {
        // 상태별 색상 설정 (선택, 눌림, 기본)
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected}, // 선택된 상태
                        new int[]{android.R.attr.state_pressed},  // 눌린 상태
                        new int[]{-android.R.attr.state_selected} // 기본 상태
                },
                new int[]{
                        Color.WHITE, // 선택된 상태 색상
                        Color.WHITE, // 눌린 상태 색상
                        Color.BLACK  // 기본 색상
                }
        );

        // Drawable 색상을 설정
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        if (drawable != null) {
            // mutate keeps the tint off other drawables loaded from the same resource.
            drawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTintList(drawable, colorStateList);
        }
        // A null drawable is returned untinted.
        return drawable;
    }
}
