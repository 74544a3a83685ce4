package com.melrenex.das18.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Money in the chat: gifts paid from the balance, rating payout and refund, free answers, rejects, paid time. */
public class MoneyTest extends ChatAppTest {

    /** Opens the gift panel and taps gift cell (0..5) of the first page. */
    private void pickGift(XunFeiChatActivity a, int cell) {
        click(a, R.id.reward_reward);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, a.findViewById(R.id.reward_bottom_layout).getVisibility());
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 400);
        ((ViewGroup) pager.getChildAt(0)).getChildAt(cell).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void giftIsPaidFromTheBalanceAndCanBeReplayed() throws Exception {
        JSONObject q = question(expert, null, "pending");
        talk(q, expert, "我来回答");
        asker.availableCredits = 100;
        signIn(asker);
        XunFeiChatActivity a = open(q, "1", expert);

        pickGift(a, 2);
        // the gift's gif loads and plays (600 ms); the popup stays up meanwhile
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.reward_popu_send).performClick();
        await(() -> count(a, "gift") == 1 && count(a, "10") == 1);
        assertEquals(95.0, asker.availableCredits, 0.001);
        assertEquals(5.0, expert.availableCredits, 0.001);
        assertEquals("gift", q.getJSONArray("talks").getJSONObject(1).getString("talk_type"));
        assertEquals("95.00", UserPrefs.getUserInfo(context, UserPrefs.USER_INFO_KEY).getAvailableCredits());

        android.widget.ListView list = chatList(a);
        View giftRow = null;
        String balance = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView msg = (TextView) row.findViewById(R.id.reward_list_msg);
            if (msg != null && msg.getText().toString().startsWith("账户-5.00元")) {
                balance = msg.getText().toString();
            }
            if (row.findViewById(R.id.reward_list_right_img) != null && msg != null
                    && msg.getText().toString().equals("请你喝杯咖啡")) {
                giftRow = row;
            }
        }
        assertEquals("账户-5.00元  余额95.00元", balance);
        giftRow.findViewById(R.id.reward_list_right_img).performClick();
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.reward_popu_send).getVisibility());
        // the screen draws the replay until it has played once; then it closes
        View replay = popup().getContentView();
        Canvas screen = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        await(() -> {
            replay.draw(screen);
            return !popup().isShowing();
        });
    }

    @Test
    public void giftAboveTheFreeBalanceIsRefused() throws Exception {
        JSONObject q = question(expert, null, "pending");
        talk(q, expert, "我来回答");
        asker.availableCredits = 3;
        signIn(asker);
        XunFeiChatActivity a = open(q, "1", expert);
        pickGift(a, 2);
        popup().getContentView().findViewById(R.id.reward_popu_send).performClick();
        awaitToast("余额不足，请先充值");
        assertEquals(3.0, asker.availableCredits, 0.001);
        assertEquals(1, q.getJSONArray("talks").length());
        assertEquals(0, count(a, "gift"));
    }

    @Test
    public void ratingPaysTheAnswererByScoreAndRefundsTheRest() throws Exception {
        JSONObject q = question(expert, 10.0, "resolved");
        talk(q, expert, "建议先做种子用户");
        asker.availableCredits = 100;
        signIn(asker);
        XunFeiChatActivity a = open(q, "1", expert);
        assertEquals(View.VISIBLE, a.findViewById(R.id.reward_Comment).getVisibility());

        click(a, R.id.reward_Comment);
        ((RatingBar) dialog().findViewById(R.id.ratingbarid)).setRating(4);
        ((TextView) dialog().findViewById(R.id.score_describe_edit)).setText("很有帮助");
        clickInDialog(R.id.btn);
        await(() -> count(a, "7") == 1);
        assertEquals("4", q.getJSONObject("rate").getString("score"));
        assertEquals(92.0, asker.availableCredits, 0.001);
        assertEquals(0.0, asker.lockedCredits, 0.001);
        assertEquals(8.0, expert.availableCredits, 0.001);
        assertEquals("很有帮助", a.messageList.get(a.messageList.size() - 2).getAmount());
        String pay = last(a).getAmount();
        assertTrue(pay, pay.startsWith("支付-8.00元") && pay.contains("退还+2.00元") && pay.contains("余额92.00元"));
    }

    @Test
    public void answererMakesTheAnswerFreeThenRejectsWithRefund() throws Exception {
        JSONObject q = question(expert, 10.0, "pending");
        asker.availableCredits = 50;
        signIn(expert);
        XunFeiChatActivity a = open(q, "2", asker);

        click(a, R.id.btn_right);
        pickMenu(0);
        // the thread has no talk yet: the row comes with the server's answer
        await(() -> !a.messageList.isEmpty() && "已设置本次回答为免费".equals(last(a).getAmount()));
        assertTrue(q.getBoolean("promotion"));

        click(a, R.id.btn_right);
        assertEquals("回复原价", ((TextView) ((android.widget.ListView) popup().getContentView()).getAdapter()
                .getView(0, null, null).findViewById(R.id.txt_name)).getText().toString());
        pickMenu(1);
        ((TextView) dialog().findViewById(R.id.credits_question_cancel_dialog_edit)).setText("不熟悉这个领域");
        clickInDialog(R.id.credits_question_cancel_dialog_yes);
        await(a::isFinishing);
        assertEquals("rejected", q.getString("state"));
        assertEquals("不熟悉这个领域", q.getString("reject_reason"));
        assertEquals(0.0, asker.lockedCredits, 0.001);
        assertTrue(shadowOf((android.app.Application) context).getBroadcastIntents().stream()
                .anyMatch(i -> BaseFragment.ACTION_REFRESH_ANSWER_LIST_MSG.equals(i.getAction())));
    }

    @Test
    public void freeAnswerSettlesWithFullRefund() throws Exception {
        JSONObject q = question(expert, 10.0, "resolved");
        q.put("promotion", true);
        talk(q, expert, "这次免费");
        asker.availableCredits = 100;
        signIn(asker);
        XunFeiChatActivity a = open(q, "1", expert);
        click(a, R.id.reward_Comment);
        ((RatingBar) dialog().findViewById(R.id.ratingbarid)).setRating(5);
        clickInDialog(R.id.btn);
        await(() -> count(a, "7") == 1);
        assertEquals(100.0, asker.availableCredits, 0.001);
        assertEquals(0.0, expert.availableCredits, 0.001);
        assertTrue(last(a).getAmount().contains("退还+10.00元"));
    }

    @Test
    public void paidTimeCountsDownAndIsReported() throws Exception {
        JSONObject q = question(expert, 10.0, "pending");
        talk(q, asker, "开始吧");
        signIn(expert);
        XunFeiChatActivity a = open(q, "2", asker);
        await(() -> "付费时间剩余25分".equals(text(a, R.id.title)));

        Intent push = new Intent(BaseActivity.CRETIDS_TIMES_ACTION);
        push.putExtra(BaseActivity.CRETIDS_TIMES_ACTION, new JSONObject().put("timer_remaining_time", 600)
                .put("question_id", q.getString("server_id")).toString());
        context.sendBroadcast(push);
        await(() -> "付费时间剩余10分".equals(text(a, R.id.title)));

        controller.pause();
        await(() -> q.has("period_reported"));
        await(() -> q.optInt("period_reported") > 0);
        assertEquals(1500 - q.getInt("period_reported"), q.getInt("period"));
        await(() -> a.unreadCount == q.getInt("period"));
    }
}
