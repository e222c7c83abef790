/*
 * Builds MainActivity through its whole lifecycle against the rule's in-process server. It polls
 * until no shown text is the loading placeholder, then prints every text once, using
 * MainActivityTest's collector.
 */
package com.quavizo.app.core.view.main;

import com.quavizo.app.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program: the API server stand-in in-process and MainActivity under Robolectric, then
 * prints the texts the first screen shows once its list has loaded. Not a test (surefire leaves it
 * out by name); the README runs it with {@code mvn -q test -Dtest=MainScreen}.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreen {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void show() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() returns before the list request is answered, so without this wait only the
        // placeholder would print.
        TestServer.await(() -> !MainActivityTest.texts(activity).contains("加载中..."));
        for (String text : MainActivityTest.texts(activity)) {
            System.out.println(text);
        }
    }
}
