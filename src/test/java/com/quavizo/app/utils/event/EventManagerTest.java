/*
 * Checks EventManager's tagged posts: an observer gets only posts of its own tag, and an
 * unregistered tag stops delivering.
 */
package com.quavizo.app.utils.event;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class EventManagerTest {
    @Test
    public void postsReachObserversOfTheirTagUntilTheTagIsUnregistered() {
        List<Integer> user = new ArrayList<>();
        List<Integer> message = new ArrayList<>();
        EventManager.getInstance().observe("T_USER").subscribe(user::add);
        EventManager.getInstance().observe("T_MESSAGE").subscribe(message::add);

        EventManager.getInstance().post("T_USER", 0);
        EventManager.getInstance().post("T_MESSAGE", -1);
        EventManager.getInstance().unregister("T_USER");
        // Posted after unregister, so the 5 must not reach the user list.
        EventManager.getInstance().post("T_USER", 5);

        assertEquals(asList(0), user);
        assertEquals(asList(-1), message);
    }
}
