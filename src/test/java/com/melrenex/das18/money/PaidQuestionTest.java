package com.melrenex.das18.money;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.backend.MoneyRoutes;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.model.Address;
import com.melrenex.das18.ui.mine.chargquestion.MyChargQuestionActivity;
import com.melrenex.das18.ui.mine.chargquestion.MyQuestionBuyRecordsActivity;
import com.melrenex.das18.ui.mine.chargquestion.SetMychargQuestionActivity;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;
import com.melrenex.das18.utils.weidget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Question price, free time, the paid-question overview and the buyers. */
public class PaidQuestionTest extends MoneyAppTest {

    @Test
    public void setQuestionPriceSavesOnServerAndRefusesOver10000() throws Exception {
        Intent intent = new Intent(context, SetMychargQuestionActivity.class).putExtra("question_credits", "5.0");
        SetMychargQuestionActivity a = Robolectric.buildActivity(SetMychargQuestionActivity.class, intent).setup().get();
        EditText count = a.findViewById(R.id.count_edit);
        assertEquals("5", count.getText().toString());
        assertEquals("2880.00元", text(a, R.id.sum_price_txt));

        count.setText("10001");
        a.findViewById(R.id.btn_right).performClick();
        assertEquals("价格设置不正确", toast());
        assertEquals("0", user.detail.getString("question_credits"));

        count.setText("12");
        assertEquals("6912.00元", text(a, R.id.sum_price_txt));
        a.findViewById(R.id.btn_right).performClick();
        await(a::isFinishing);
        assertEquals("保存成功", toast());
        assertEquals("12", user.detail.getString("question_credits"));
        assertEquals("12", stored().getQuestionCredits());
    }

    @Test
    public void setFreeTimeRangeAndRefuseEqualHours() throws Exception {
        MyChargQuestionActivity a = Robolectric.buildActivity(MyChargQuestionActivity.class).setup().get();
        assertEquals("全天", text(a, R.id.online_time_txt));
        a.findViewById(R.id.charg_time_lay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.start_wheel)).setCurrentItem(10);
        ((WheelView) dialog.findViewById(R.id.end_wheel)).setCurrentItem(10);
        dialog.findViewById(R.id.btn_right).performClick();
        assertEquals("开始时间和结束时间不能相同", toast());
        assertTrue(dialog.isShowing());

        ((WheelView) dialog.findViewById(R.id.start_wheel)).setCurrentItem(9);
        ((WheelView) dialog.findViewById(R.id.end_wheel)).setCurrentItem(18);
        dialog.findViewById(R.id.btn_right).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("9:00-18:00", text(a, R.id.online_time_txt));
        awaitToast("免费时段设置成功");
        assertEquals("9:00-18:00", user.detail.getString("free_time"));
        assertEquals("9:00-18:00", stored().getFreeTime());
    }

    @Test
    public void overviewShowsPriceShareAndSalesCountFromServer() throws Exception {
        com.melrenex.das18.model.UserInfo info = stored();
        info.setQuestionCredits("12");
        com.melrenex.das18.cache.UserPrefs.saveUserInfo(context, com.melrenex.das18.cache.UserPrefs.USER_INFO_KEY, info);
        User buyer = backend.newUser("138" + (10000000 + backend.newId()), "x");
        MoneyRoutes.record(buyer, "deposit.account", 100, true, "");
        for (int i = 0; i < 3; i++) {
            MoneyRoutes.sellQuestion(user, buyer, 12);
        }
        assertEquals(64.0, buyer.availableCredits, 0.001);
        assertEquals(36.0, user.totalIncome, 0.001);

        MyChargQuestionActivity a = Robolectric.buildActivity(MyChargQuestionActivity.class).setup().get();
        assertEquals("12.00元/次", text(a, R.id.account_txt));
        assertTrue(text(a, R.id.txt_info).startsWith("您目前是2级智客,所获得分成比例为80%\n"));
        await(() -> text(a, R.id.buy_num_txt).equals("已被购买3次"));
        assertEquals("3", stored().getBuyQuestionNum());

        a.findViewById(R.id.charg_account_lay).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SetMychargQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("question_credits"));
        a.findViewById(R.id.buy_num_lay).performClick();
        assertEquals(MyQuestionBuyRecordsActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void buyersListPagesRefreshesFromPageOneAndOpensCards() throws Exception {
        User first = null;
        for (int i = 0; i < 12; i++) {
            User buyer = backend.newUser("137" + (10000000 + backend.newId()), "x");
            buyer.detail.put("name", "买家" + i);
            MoneyRoutes.sellQuestion(user, buyer, 0);
            if (i == 0) {
                first = buyer;
            }
        }
        MoneyRoutes.sellQuestion(user, first, 0);

        MyQuestionBuyRecordsActivity a = Robolectric.buildActivity(MyQuestionBuyRecordsActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);
        await(() -> rows(list).getCount() == 10);
        assertEquals("买家11", ((Address) rows(list).getItem(0)).getCity());
        a.onLoadMore();
        pastDelay();
        await(() -> rows(list).getCount() == 12);
        Address last = (Address) rows(list).getItem(11);
        assertEquals("买家0", last.getCity());
        assertEquals("2", last.getCounty());
        TextView count = rows(list).getView(11, null, list).findViewById(R.id.buy_records_num);
        assertEquals("已被购买2次", count.getText().toString());

        a.onRefresh();
        pastDelay();
        await(() -> rows(list).getCount() == 10);
        assertEquals("买家11", ((Address) rows(list).getItem(0)).getCity());
        a.onLoadMore();
        pastDelay();
        await(() -> rows(list).getCount() == 12);
        assertEquals("买家0", ((Address) rows(list).getItem(11)).getCity());

        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent card = shadowOf(a).getNextStartedActivity();
        assertEquals(BusinessCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(((Address) rows(list).getItem(0)).getStreet(), card.getStringExtra("uid"));
    }

    @Test
    public void noBuyersYetSaysSo() throws Exception {
        MyQuestionBuyRecordsActivity a = Robolectric.buildActivity(MyQuestionBuyRecordsActivity.class).setup().get();
        await(() -> a.findViewById(R.id.no_details).getVisibility() == android.view.View.VISIBLE);
    }
}
