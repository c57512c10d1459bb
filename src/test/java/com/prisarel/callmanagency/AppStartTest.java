package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its host does (MyApplication, then the launcher LoginActivity) and prints the first screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnTheLoginForm() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        View login = activity.findViewById(R.id.setup_login_layout);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertTrue(activity.findViewById(R.id.txtUserId) instanceof ListenerEditText);
        assertTrue(activity.findViewById(R.id.txtUserPw) instanceof ListenerEditText);
        assertTrue(activity.findViewById(R.id.btnLogin).isShown());

        StringBuilder screen = new StringBuilder("First screen (" + activity.getClass().getSimpleName() + "):\n");
        print(login, screen);
        System.out.println(screen);
    }

    private static void print(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() == 0 && text.getHint() == null) return;
            out.append("  ").append(view.getClass().getSimpleName()).append(' ')
               .append(view.getResources().getResourceEntryName(view.getId())).append(": ")
               .append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), out);
        }
    }
}
