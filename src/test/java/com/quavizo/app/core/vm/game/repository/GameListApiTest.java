/*
 * Checks the game ranking and game wall requests against the test server. The ranking must hold
 * only the requested type, ordered by play count rather than by id. The wall pages by 12, and a
 * like counts once per user: a repeated like is refused, and a reload shows the user's like and
 * the count raised by one.
 */
package com.quavizo.app.core.vm.game.repository;

import com.quavizo.app.TestServer;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.vm.game.data.GameWallItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.quavizo.app.TestServer.await;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GameListApiTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Collects callback answers; the wall and like helpers clear it first and return index 0,
     * which is either data or an error message.
     */
    private final List<Object> answers = new ArrayList<>();

    @Test
    public void rankingHoldsTheRequestedTypeByPlayCount() {
        // Type 3 is requested; every returned game must be of that type.
        new GameListApi().getGameRanking(3, new GameListApi.GameRankingCallback() {
            public void onSuccess(List<GameInfoVo> dataList) { answers.add(dataList); }
            public void onError(String msg) { answers.add(msg); }
            public void onStart() { }
        });
        // onStart records nothing, so the first entry is the result.
        await(() -> !answers.isEmpty());

        List<Integer> ids = new ArrayList<>();
        for (GameInfoVo game : (List<GameInfoVo>) answers.get(0)) {
            assertEquals(3, game.getGame_type());
            ids.add(game.getGameid());
        }
        // The order 301, 303, 302, 304 is not by id, so it shows the sort by play count.
        assertEquals(asList(301, 303, 302, 304), ids);
    }

    @Test
    public void wallPagesByTwelveAndALikeCountsOncePerUser() {
        server.login("player01", "pass1234");
        List<GameWallItem> page1 = wall(1);
        // 15 wall entries split into a full page of 12 and a second page of 3.
        assertEquals(12, page1.size());
        assertEquals(3, wall(2).size());
        GameWallItem third = page1.get(2);
        assertEquals(0, third.meLike);

        // The first like succeeds; a repeat by the same user gets an error message.
        assertEquals("liked", like(third.cid));
        assertEquals("已经赞过了", like(third.cid));

        GameWallItem again = wall(1).get(2);
        assertEquals(1, again.meLike);
        // The earlier snapshot is compared with a fresh load: meLike goes from 0 to 1 and
        // likeCount rises by exactly 1.
        assertEquals(third.likeCount + 1, again.likeCount);
    }

    private List<GameWallItem> wall(int page) {
        answers.clear();
        new GameListApi().getGameWall(page, new GameListApi.GameWallCallback() {
            public void onStart() { }
            public void onSuccess(List<GameWallItem> data) { answers.add(data); }
            public void onError(String msg) { answers.add(msg); }
        });
        await(() -> !answers.isEmpty());
        // An error string here would fail the cast, so a wall error fails the test.
        return (List<GameWallItem>) answers.get(0);
    }

    private Object like(int cid) {
        answers.clear();
        new GameListApi().like(cid, new GameListApi.GameLikeCallback() {
            public void onSuccess() { answers.add("liked"); }
            public void onError(String msg) { answers.add(msg); }
            public void onStart() { }
        });
        await(() -> !answers.isEmpty());
        return answers.get(0);
    }
}
