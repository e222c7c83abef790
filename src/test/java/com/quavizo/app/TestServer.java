/*
 * JUnit rule that starts a fresh API server before each test and stops it afterwards, keeping its
 * URL in a system property only while the test runs. login, shares and stop all act on the current
 * server, so they work only inside a test, and shares fails after stop.
 */
package com.quavizo.app;

import android.os.Looper;

import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.manager.UserManager;
import com.quavizo.app.network.request.UserRequest;

import org.junit.rules.ExternalResource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * {@code @Rule public TestServer server = new TestServer();} starts the API server stand-in on a
 * free loopback port for each test and points ApiConfig at it. Answers arrive on the main looper:
 * {@link #await} runs it until a condition holds.
 */
public class TestServer extends ExternalResource {

    private ApiServer server;

    @Override
    protected void before() {
        server = ApiServer.start(0);
        System.setProperty(ApiConfig.API_URL_PROPERTY, server.url());
    }

    @Override
    protected void after() {
        stop();
        // The property is cleared after the server stops, so the next test does not start with an
        // old URL.
        System.clearProperty(ApiConfig.API_URL_PROPERTY);
    }

    /** Stops the server now (the app then meets a server that is down). */
    public void stop() {
        if (server != null) {
            server.stop();
            // Setting the field to null makes stop safe to call twice: a test may call it, and
            // after() calls it again.
            server = null;
        }
    }

    /** Logs in at the server and keeps the session as the app does. */
    public UserInfoVo.DataBean login(String username, String password) {
        // A list is used because the anonymous callback can only capture effectively final locals,
        // and it needs to hand back the result.
        List<UserInfoVo.DataBean> answer = new ArrayList<>();
        new UserRequest().login(username, password, new UserRequest.Callback<UserInfoVo.DataBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(UserInfoVo.DataBean data) {
                answer.add(data);
            }

            @Override
            public void onFailure(String msg) {
                // A failed login is raised as an AssertionError from the callback instead of
                // leaving the answer empty.
                throw new AssertionError(msg);
            }
        });
        await(() -> !answer.isEmpty());
        // The session is stored in UserManager so that later app requests run as this user, and
        // the same user is returned for assertions.
        UserManager.getInstance().setUserInfo(answer.get(0));
        return answer.get(0);
    }

    /** The shares the server has counted for a user. */
    public int shares(int uid) {
        // A uid that the server has not counted gives 0.
        return server.shares.getOrDefault(uid, 0);
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 5 s");
            }
            // The loop idles, then sleeps. idle runs the answers already posted, and the 5 ms
            // sleep gives other threads time to post more before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
