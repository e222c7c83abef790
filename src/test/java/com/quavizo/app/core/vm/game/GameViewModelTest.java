/*
 * Checks gift-code and coupon claims through GameViewModel against the test server, for two
 * accounts. A helper wraps each request in a ResultCallback and waits until onSuccess and onFinish
 * have both arrived, in that order. It returns the answer's message, or an empty string for
 * success. The test covers claims made before login, claims repeated by one user, recovering a
 * code from another user and running out of stock.
 */
package com.quavizo.app.core.vm.game;

import com.quavizo.app.TestServer;
import com.quavizo.app.core.callback.ResultCallback;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.game.GetCardInfoVo;
import com.quavizo.app.manager.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static com.quavizo.app.TestServer.await;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GameViewModelTest {

    @Rule
    public TestServer server = new TestServer();

    private final GameViewModel viewModel = new GameViewModel();

    /** The answer's message ("" for success), once onFinish has followed it. */
    private <T extends BaseVo> String answer(Consumer<ResultCallback<T>> request, List<T> answers) {
        List<String> finished = new ArrayList<>();
        request.accept(new ResultCallback<T>() {
            @Override
            public void onSuccess(T data) {
                answers.add(data);
                finished.add(data.isStateOK() ? "" : data.getMsg());
            }

            @Override
            public void onFinish() {
                finished.add("finish");
            }
        });
        await(() -> finished.size() == 2);
        assertEquals("finish", finished.get(1));
        return finished.get(0);
    }

    private String card(boolean tao, int cardid, List<GetCardInfoVo> codes) {
        // tao picks getTaoCardInfo over getCardInfo; game 201 is fixed, so only the card id
        // varies.
        return answer(cb -> {
            if (tao) viewModel.getTaoCardInfo(201, cardid, cb);
            else viewModel.getCardInfo(201, cardid, cb);
        }, codes);
    }

    private String coupon(int couponId) {
        return answer(cb -> viewModel.getCoupon(couponId, cb), new ArrayList<>());
    }

    @Test
    public void codesAndCouponsGoOncePerUserUntilTheStockIsGone() {
        List<GetCardInfoVo> codes = new ArrayList<>();
        // Without a login both kinds of claim are refused before any stock is checked.
        assertEquals("请先登录", card(false, 1, codes));
        assertEquals("请先登录", coupon(2));

        server.login("player01", "pass1234");
        // Recovering a code is refused while stock remains; a normal claim succeeds and its code
        // is kept, and a second claim by the same user is refused.
        assertEquals("礼包还有库存，请直接领取", card(true, 1, codes));
        assertEquals("", card(false, 1, codes));
        String claimed = codes.get(codes.size() - 1).getData().getCard();
        assertEquals("您已领取过该礼包", card(false, 1, codes));
        // Card 2 does not allow recovering a code at all.
        assertEquals("该礼包不能淘号", card(true, 2, codes));
        assertEquals("", coupon(2));
        assertEquals("您已领取过该代金券", coupon(2));

        UserManager.getInstance().logout();
        server.login("player02", "word5678");
        // For the second user the normal stock is gone, but recovering a code succeeds and returns
        // the same code the first user claimed.
        assertEquals("礼包已经领完", card(false, 1, codes));
        assertEquals("", card(true, 1, codes));
        assertEquals(claimed, codes.get(codes.size() - 1).getData().getCard());
        // Coupon 2 is gone after the first user's claim, while coupon 1 can still be claimed.
        assertEquals("代金券已领完", coupon(2));
        assertEquals("", coupon(1));
    }
}
