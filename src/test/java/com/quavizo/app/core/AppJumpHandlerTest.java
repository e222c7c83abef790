/*
 * Checks how AppJumpHandler turns a jump description into a started activity. A url opens
 * BrowserActivity with the url and title passed as extras, and an empty description starts
 * nothing.
 */
package com.quavizo.app.core;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.quavizo.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.quavizo.app.core.view.browser.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppJumpHandlerTest {

    @Test
    public void aJumpWithAnAddressOpensTheBrowserAndOneWithNoTargetOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The description is parsed with Gson from server-style keys. gameid is also present, yet
        // the test expects the browser to open.
        new AppJumpHandler(activity).jump(new Gson().fromJson(
                "{\"url\": \"https://example.com/news\", \"title\": \"活动\", \"gameid\": 101}", AppBaseJumpInfoBean.class));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.com/news", intent.getStringExtra("url"));
        assertEquals("活动", intent.getStringExtra("title"));

        new AppJumpHandler(activity).jump(new AppBaseJumpInfoBean());
        // This is null because the first intent was already taken off the queue above and no new
        // one was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
