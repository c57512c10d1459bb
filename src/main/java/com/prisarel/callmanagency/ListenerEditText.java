/*
 * EditText that passes each key event seen before the input method handles it to an optional
 * listener, then runs the default handling. This lets a screen react to keys such as back while
 * the soft keyboard is open.
 */
package com.prisarel.callmanagency;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ListenerEditText extends EditText
{
    public interface KeyImeChange 
    {
        void onKeyIme(int keyCode, KeyEvent event);
    }

    private KeyImeChange keyImeChangeListener;

    public void setKeyImeChangeListener(KeyImeChange listener) 
    {
        keyImeChangeListener = listener;
    }

    public ListenerEditText(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) 
    {
        // With no listener set, the event goes straight to the default handling. The listener
        // returns nothing, so it cannot consume the event.
        if (keyImeChangeListener != null)
            keyImeChangeListener.onKeyIme(keyCode, event);
        return super.onKeyPreIme(keyCode, event);
    }
}
