/*
 * Fills in and submits LoginActivity to check that a good login opens MainActivity and keeps the
 * user both in UserSingleton and in stored preferences, that a later start skips the form, and
 * that a wrong password or an empty field starts nothing.
 */
package com.brarivio.yuezhu.ui.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.MainActivity;
import com.brarivio.yuezhu.R;
import com.brarivio.yuezhu.UserSingleton;
import com.brarivio.yuezhu.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    /**
     * Returns right after the tap; callers wait themselves, because the server's answer arrives
     * asynchronously.
     */
    private LoginActivity fill(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void loginOpensMainScreenAndKeepsTheUser() {
        final LoginActivity activity = fill(WORKER, "123456");
        // peek leaves the started intent queued, so the next line can still take it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The user is kept both in memory and through SPUtils; the stored account id is what lets
        // a later launch skip the form.
        assertEquals(4, UserSingleton.USERINFO.getRoleType());
        assertEquals(4, SPUtils.getUser(activity).getAccountID());

        // a kept user skips the form
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The second screen gets no tap: the kept user alone sends it on to MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        final LoginActivity activity = fill(WORKER, "wrong");
        // The error text comes from the server's reply, so the test waits for a toast before
        // comparing.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldSendsNothing() {
        // An empty password is caught before any request, so the toast is already there without
        // waiting.
        LoginActivity activity = fill(WORKER, "");
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
