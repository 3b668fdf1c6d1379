/*
 * Drives the password-change screen under Robolectric and checks what the test server stored. save
 * fills the three fields and taps save, and passwordOf reads the password back from the server's
 * staff rows, so each test asserts on the stored value as well as on the toast. One test covers a
 * successful change. The other covers two local rejections and one refusal by the server.
 */
package com.brarivio.yuezhu.ui.Wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brarivio.yuezhu.AppTestBase;
import com.brarivio.yuezhu.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EditPwdActivityTest extends AppTestBase {

    private static void save(EditPwdActivity activity, String old, String password, String again) {
        ((EditText) activity.findViewById(R.id.et_oldPwd)).setText(old);
        ((EditText) activity.findViewById(R.id.et_newPwd)).setText(password);
        ((EditText) activity.findViewById(R.id.et_rePwd)).setText(again);
        activity.findViewById(R.id.btn_save).performClick();
    }

    /**
     * Scans the staff rows for the given Id and returns null when none matches, which makes the
     * caller's assertEquals fail instead of throwing.
     */
    private static String passwordOf(int staffId) {
        for (JsonObject u : server.rows("staff")) {
            if (u.get("Id").getAsInt() == staffId) return u.get("Password").getAsString();
        }
        return null;
    }

    @Test
    public void newPasswordIsSaved() {
        login(SERVICE);
        EditPwdActivity activity = Robolectric.buildActivity(EditPwdActivity.class).setup().get();
        // The old password "123456" matches the seeded value that the other test expects row 4 to
        // keep.
        save(activity, "123456", "654321", "654321");
        waitUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        assertEquals("654321", passwordOf(7));
    }

    @Test
    public void incompleteOrRefusedChangeKeepsThePassword() {
        login(WORKER);
        EditPwdActivity activity = Robolectric.buildActivity(EditPwdActivity.class).setup().get();
        // These two rejections are asserted at once, without waitUntil, so the screen must decide
        // them before any answer arrives; only the wrong old password below needs the server and
        // is waited for.
        save(activity, "123456", "654321", "");
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        save(activity, "123456", "654321", "654320");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        save(activity, "wrong", "654321", "654321");
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After all three failed attempts the screen stays open and row 4 still holds its original
        // password.
        assertFalse(activity.isFinishing());
        assertEquals("123456", passwordOf(4));
    }
}
