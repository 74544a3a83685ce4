package com.melrenex.das18.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.ui.mine.myaskquestion.MyAskQusetionActivity;
import com.melrenex.das18.ui.mine.myquestion.MyQuestionActivity;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;
import com.melrenex.das18.ui.mine.persioninfo.ImageShowerActivity;
import com.melrenex.das18.ui.mine.score.ReceivedCommentActivity;
import com.melrenex.das18.ui.wqa.question.AskQuestionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Another user's business card, asking him a paid question, and his avatar. */
public class BusinessCardTest extends MineTestBase {

    private User expert;

    private Activity openCard() throws Exception {
        expert = newUser("李专家");
        expert.detail.put("level", "1").put("question_credits", "30.0").put("bio", "十年经验")
                .getJSONArray("careers").put(new JSONObject().put("server_id", "1").put("company", "断桥科技")
                        .put("headline", "总监").put("start_year", 2012).put("end_year", 0).put("years", "2012-至今"));
        resolvedQuestion(me, expert, "公开的问题", false, false, 4);
        resolvedQuestion(me, expert, "私密的问题", false, true, 0);
        Intent intent = new Intent(app, BusinessCardActivity.class).putExtra("uid", expert.id);
        Activity card = Robolectric.buildActivity(BusinessCardActivity.class, intent).setup().get();
        await(() -> text(card, R.id.user_name).equals("李专家"));
        return card;
    }

    @Test
    public void aUserWithoutAWorkStartYearHasHisWholeCard() throws Exception {
        User seeded = backend.usersByPhone.get("13900000004");
        Intent intent = new Intent(app, BusinessCardActivity.class).putExtra("uid", seeded.id);
        Activity card = Robolectric.buildActivity(BusinessCardActivity.class, intent).setup().get();
        await(() -> text(card, R.id.headline_txt).equals("应届毕业生"));
        assertEquals("", text(card, R.id.worktime_txt));
    }

    @Test
    public void theCardShowsTheUserAndItsCountsAndOpensHisLists() throws Exception {
        Activity card = openCard();
        assertEquals("1", text(card, R.id.ansewr_question_num_txt));
        assertEquals("4.0", text(card, R.id.score_question_num_txt));
        assertEquals("十年经验", text(card, R.id.personal_introduction));
        assertTrue(((android.widget.LinearLayout) card.findViewById(R.id.my_careers_lay)).getChildCount() == 1);

        card.findViewById(R.id.ansewr_question_num_lay).performClick();
        Intent answers = next(card);
        assertEquals(MyAskQusetionActivity.class.getName(), answers.getComponent().getClassName());
        assertEquals(1, answers.getIntExtra("num", 0));
        card.findViewById(R.id.ask_question_num_lay).performClick();
        assertEquals(MyQuestionActivity.class.getName(), next(card).getComponent().getClassName());
        card.findViewById(R.id.score_question_num_lay).performClick();
        assertEquals(ReceivedCommentActivity.class.getName(), next(card).getComponent().getClassName());
        card.findViewById(R.id.my_img).performClick();
        Intent avatar = next(card);
        assertEquals(ImageShowerActivity.class.getName(), avatar.getComponent().getClassName());
        assertEquals(expert.detail.getString("small_avatar_url"), avatar.getStringExtra("myimg"));
        Activity shower = Robolectric.buildActivity(ImageShowerActivity.class, avatar).setup().get();
        shower.findViewById(R.id.myimg_show).getRootView().dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(shower.isFinishing());
    }

    @Test
    public void askingBelowThePriceShowsTheChargeDialogElseTheConfirm() throws Exception {
        me.availableCredits = 10;
        store(me);
        Activity card = openCard();
        card.findViewById(R.id.have_question_btn).performClick();
        Dialog charge = ShadowDialog.getLatestDialog();
        assertTrue(charge.isShowing());
        assertEquals("余额不足", ((TextView) charge.findViewById(R.id.title)).getText().toString());
        charge.dismiss();

        me.availableCredits = 40;
        store(me);
        card = openCard();
        card.findViewById(R.id.have_question_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("本次提问消费30.00元，是否继续？",
                ((TextView) confirm.findViewById(R.id.title_txt)).getText().toString());
        confirm.findViewById(R.id.exit_dialog_ok).performClick();
        Intent ask = next(card);
        assertEquals(AskQuestionActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(expert.id, ask.getStringExtra("answerer_id"));
        assertEquals("30.0", ask.getStringExtra("question_credits"));
    }
}
