/*
 * Covers the identity form that is reached from the bind intro screen. Blank fields are refused
 * one at a time, name first and then ID number, with no screen started. Once both are filled, the
 * bind request runs and a webview deep link opens, and the server's data marks the user as
 * certified. A separate test fails the bind request with HTTP 500 and expects its message as a
 * toast, with nothing started.
 */
package com.valravik.share.ui.withdraw.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.valravik.share.AppTestCase;
import com.valravik.share.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Zmxy_BindInfoActivityTest extends AppTestCase {

    @Test
    public void refusesBlanksThenBindsAndOpensTheCreditPage() {
        logIn(2);
        Activity intro = start(new Intent(RuntimeEnvironment.getApplication(), Zmxy_BindActivity.class));
        intro.findViewById(R.id.btn_right_bind).performClick();
        // The intro's bind button only records an intent, so the test launches it and checks that
        // it opens the form.
        Activity form = start(shadowOf(intro).getNextStartedActivity());
        assertTrue(form instanceof Zmxy_BindInfoActivity);

        // Both fields are blank, so the name check must come first.
        form.findViewById(R.id.btn_bind_next).performClick();
        assertEquals(form.getString(R.string.name_not_null), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_bind_name)).setText("李新");
        form.findViewById(R.id.btn_bind_next).performClick();
        assertEquals(form.getString(R.string.idnumber_not_null), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity also consumes the intent, so null here means neither refused
        // click started anything.
        assertNull(shadowOf(form).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.et_idcard_no)).setText("110101199203035678");
        form.findViewById(R.id.btn_bind_next).performClick();
        // peek leaves the intent in place, so the next line can still take it and read its data.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Uri page = shadowOf(form).getNextStartedActivity().getData();
        // Only the scheme and host of the link are compared, so its path and other query
        // parameters may vary.
        assertEquals("xxdr://webview", page.getScheme() + "://" + page.getHost());
        assertTrue(page.getQueryParameter("loadUrl").contains("app_zmxy_callback"));
        // The server's data for user 2 must hold certPass true once the bind succeeded.
        assertTrue(server.db().getAsJsonObject("fund").getAsJsonObject("2").get("certPass").getAsBoolean());
    }

    @Test
    public void anHttpErrorOfTheBindingShowsItsMessage() {
        logIn(2);
        Activity form = start(new Intent(RuntimeEnvironment.getApplication(), Zmxy_BindInfoActivity.class));
        ((EditText) form.findViewById(R.id.et_bind_name)).setText("李新");
        ((EditText) form.findViewById(R.id.et_idcard_no)).setText("110101199203035678");
        // The bind path alone answers 500, so the form's fields pass validation and the failure
        // comes from the server.
        server.fail("1.0/user/bindZmxy", new MockResponse().setResponseCode(500));
        form.findViewById(R.id.btn_bind_next).performClick();
        waitFor(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        // A failed bind must not open the credit page.
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
