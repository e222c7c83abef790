/*
 * Checks the banner request's callback order against the test server. Each load records answers in
 * arrival order and waits for two: a result followed by onFinish. A running server yields three
 * banners; once the server is stopped the result is an error message, and onFinish must still
 * follow on the main thread.
 */
package com.quavizo.app.core.vm.banner.data;

import android.os.Looper;

import com.quavizo.app.TestServer;
import com.quavizo.app.core.data.model.banner.BannerVo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.quavizo.app.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BannerViewModelTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Shared by both loads; load() clears it first, so index 0 is always the result and index 1
     * the finish marker.
     */
    private final List<Object> answers = new ArrayList<>();

    @Test
    public void bannersArriveThenFinishAndAServerDownIsAFailure() {
        load();
        assertEquals(3, ((List<BannerVo>) answers.get(0)).size());
        assertEquals(2, ((List<BannerVo>) answers.get(0)).get(1).getGame_type());
        assertEquals("finish", answers.get(1));

        // With the server stopped the request fails; the failure message is checked by prefix
        // only, and onFinish must still come after it.
        server.stop();
        load();
        assertTrue(answers.get(0).toString(), answers.get(0).toString().startsWith("网络请求失败"));
        assertEquals("finish", answers.get(1));
    }

    private void load() {
        answers.clear();
        new BannerViewModel().getBannerList(new BannerViewModel.BannerCallback() {
            // Records a different string when called off the main looper, so the "finish"
            // assertions also check the thread.
            public void onFinish() { answers.add(Looper.myLooper() == Looper.getMainLooper() ? "finish" : "finish off the main thread"); }
            public void onSuccess(List<BannerVo> data) { answers.add(data); }
            public void onFailure(String msg) { answers.add(msg); }
        });
        await(() -> answers.size() == 2);
    }
}
