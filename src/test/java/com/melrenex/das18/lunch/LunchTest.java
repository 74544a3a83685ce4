package com.melrenex.das18.lunch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrenex.das18.AppTest;
import com.melrenex.das18.R;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.mine.MineHost;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.mine.lunch.LunchDetailsActivity;
import com.melrenex.das18.ui.mine.lunch.MyLunchAddActivity;
import com.melrenex.das18.ui.mine.lunch.MyLunchEditTextActivity;
import com.melrenex.das18.ui.mine.lunch.MyLunchListActivity;
import com.melrenex.das18.ui.mine.lunch.MyLunchOrderDetailsActivity;
import com.melrenex.das18.ui.mine.lunch.MyLunchOrderListActivity;
import com.melrenex.das18.ui.mine.lunch.MyLunchQuestionContentActivity;
import com.melrenex.das18.ui.mine.lunch.MyLunchTipActivity;
import com.melrenex.das18.ui.mine.myaccount.UserAccountActivity;
import com.melrenex.das18.ui.mine.persioninfo.AreaExpandableList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lunches with experts: the lunch screens against the backend, one test per job, then the rules. */
public class LunchTest extends AppTest {

    // ---- lunch lists ----

    @Test
    public void ownLunchListPagesFiltersAndOpensDetail_othersListShowsLunchesForSale() throws Exception {
        User owner = user("王五", 0);
        User buyer = user("买家", 1000);
        String booked = null;
        for (int i = 0; i < 11; i++) {
            String id = publish(owner, 100 + i, 3 + i, false);
            if (i == 4) {
                booked = id;
            }
        }
        assertEquals(200, call("POST", ApiUrls.lunchSubUrl + booked + "/book?private_token=" + buyer.token, "")[0]);

        signIn(owner);
        MyLunchListActivity own = Robolectric.buildActivity(MyLunchListActivity.class,
                new Intent().putExtra("is_falg", "0")).setup().get();
        ListView list = own.findViewById(R.id.all_zhike_listview);
        await(() -> rows(list).getCount() == 10);
        own.onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> rows(list).getCount() == 11);

        own.findViewById(R.id.btn_select).performClick();
        clickPopupRow(2); // 已预订
        await(() -> rows(list).getCount() == 1);
        assertEquals(booked, row(list, 0).get("id"));
        assertEquals("booking", row(list, 0).get("state"));
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(own).getNextStartedActivity();
        assertEquals(LunchDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(booked, detail.getStringExtra("lunch_id"));
        assertEquals("0", detail.getStringExtra("is_falg"));
        assertEquals("booking", detail.getStringExtra("lunch_state"));

        MyLunchListActivity other = Robolectric.buildActivity(MyLunchListActivity.class,
                new Intent().putExtra("is_falg", "1").putExtra("m_uid", owner.id)).setup().get();
        ListView otherList = other.findViewById(R.id.all_zhike_listview);
        await(() -> rows(otherList).getCount() == 10);
        for (int i = 0; i < 10; i++) {
            assertEquals("pending", row(otherList, i).get("state"));
        }
        assertEquals(View.GONE, other.findViewById(R.id.btn_right).getVisibility());
    }

    // ---- detail ----

    @Test
    public void detailShowsLunchToVisitorWithHiddenPlaceAndManageToOwner() throws Exception {
        User owner = user("张三", 0);
        String id = publish(owner, 100, 5, false);

        LunchDetailsActivity visitor = detail(id, "1", "pending");
        await(() -> text(visitor, R.id.user_name).equals("和张三一起午餐"));
        assertEquals("100", text(visitor, R.id.lunch_price));
        assertEquals("广东 深圳", text(visitor, R.id.lunch_location_txt));
        assertEquals("购买后可见", ((TextView) visitor.findViewById(R.id.lunch_p_name_txt)).getHint().toString());
        assertEquals(View.VISIBLE, visitor.findViewById(R.id.lunch_btn).getVisibility());
        assertEquals(View.GONE, visitor.findViewById(R.id.btn_right).getVisibility());

        signIn(owner);
        LunchDetailsActivity mine = detail(id, "0", "pending");
        await(() -> text(mine, R.id.lunch_p_name_txt).equals("海景餐厅"));
        assertEquals("和我一起午餐", text(mine, R.id.user_name));
        assertEquals("管理", text(mine, R.id.right));
        assertEquals("(注:可带朋友参加)", text(mine, R.id.lucn_frends_txt));
    }

    // ---- book ----

    @Test
    public void bookingNeedsLoginThenLowBalanceLeadsToRechargeThenBookingLocksThePrice() throws Exception {
        User owner = user("李四", 0);
        String id = publish(owner, 100, 5, false);

        // The app keeps one LoginManager per process; point it at this test's application.
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).setContext(RuntimeEnvironment.getApplication());
        LunchDetailsActivity signedOut = detail(id, "1", "pending");
        await(() -> text(signedOut, R.id.lunch_price).equals("100"));
        signedOut.findViewById(R.id.lunch_btn).performClick();
        Intent login = shadowOf(signedOut).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertEquals("FINISH_LOGIN", login.getStringExtra("flag"));

        User buyer = user("小明", 50);
        signIn(buyer);
        // the screen that sent him to log in books with his new session
        signedOut.findViewById(R.id.lunch_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_ok).performClick();
        await(() -> "您的账户余额不足,请充值后再预定".equals(dialogText(R.id.title1)));
        LunchDetailsActivity poor = detail(id, "1", "pending");
        await(() -> text(poor, R.id.lunch_price).equals("100"));
        poor.findViewById(R.id.lunch_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_ok).performClick();
        await(() -> "您的账户余额不足,请充值后再预定".equals(dialogText(R.id.title1)));
        ShadowDialog.getLatestDialog().findViewById(R.id.charging_btn).performClick();
        assertEquals(UserAccountActivity.class.getName(), shadowOf(poor).getNextStartedActivity().getComponent().getClassName());
        assertEquals("pending", lunch(id).getString("state"));

        buyer.availableCredits = 500;
        LunchDetailsActivity rich = detail(id, "1", "pending");
        await(() -> text(rich, R.id.lunch_price).equals("100"));
        rich.findViewById(R.id.lunch_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_ok).performClick();
        await(() -> text(rich, R.id.success_show_txt1).equals("您已成功预定午餐"));
        assertEquals("取消", text(rich, R.id.right));
        assertEquals(100.0, buyer.lockedCredits, 0.001);
        assertEquals("booking", lunch(id).getString("state"));
        assertEquals(buyer.id, lunch(id).getJSONObject("buyer").getString("server_id"));
    }

    @Test
    public void mineTabShowsTheOwnersLunchPriceAndTheBuyersOrders() throws Exception {
        User owner = user("李四", 0);
        User buyer = user("小明", 500);
        book(buyer, publish(owner, 100, 5, false));
        signIn(owner);
        Activity ownerTab = Robolectric.buildActivity(MineHost.class).setup().get();
        await(() -> text(ownerTab, R.id.my_lunch_count_txt).equals("100.00元"));
        signIn(buyer);
        Activity buyerTab = Robolectric.buildActivity(MineHost.class).setup().get();
        await(() -> text(buyerTab, R.id.my_order_num_txt).equals("1个"));
    }

    // ---- cancel a booking ----

    @Test
    public void buyerCancelsDepositLunchAndPaysTwentyPercentToOwner() throws Exception {
        User owner = user("赵六", 100);
        String id = publish(owner, 100, 6, true);
        assertEquals(20.0, owner.lockedCredits, 0.001);
        User buyer = user("小红", 500);
        book(buyer, id);

        signIn(buyer);
        LunchDetailsActivity page = detail(id, "1", "pending");
        await(() -> text(page, R.id.right).equals("取消"));
        page.findViewById(R.id.btn_right).performClick();
        assertEquals("取消已预定的午餐,将扣除20%的违约金(20.00元)\n取消后该午餐将重新出售", dialogText(R.id.title1));
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        await(() -> text(page, R.id.success_show_txt1).equals("您已取消订单"));
        assertEquals("午餐已取消,费用已退还,请到账户查询", text(page, R.id.success_show_txt2));
        assertEquals(480.0, buyer.availableCredits, 0.001);
        assertEquals(0.0, buyer.lockedCredits, 0.001);
        assertEquals(120.0, owner.availableCredits, 0.001);
        assertEquals("pending", lunch(id).getString("state"));
    }

    // ---- manage an own pending lunch ----

    @Test
    public void ownerEditsFromManageSheetWithShownValuesAndDeletesLunch() throws Exception {
        User owner = user("孙七", 50);
        String id = publish(owner, 150, 5, true);
        signIn(owner);
        LunchDetailsActivity page = detail(id, "0", "pending");
        await(() -> text(page, R.id.lunch_p_name_txt).equals("海景餐厅"));

        page.findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(MyLunchAddActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getStringExtra("lunch_id"));
        assertEquals("150元", edit.getStringExtra("lunch_price"));
        assertEquals("广东 深圳", edit.getStringExtra("lunch_location"));
        assertTrue(edit.getBooleanExtra("id_penal_open", false));

        page.findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertEquals("是否删除该午餐", dialogText(R.id.title));
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        await(page::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(404, call("GET", ApiUrls.lunchUrl + id, null)[0]);
        assertEquals(0.0, owner.lockedCredits, 0.001);
    }

    // ---- publish, edit, re-list ----

    @Test
    public void publishRefusesMissingPriceAndLowDepositThenPublishes() throws Exception {
        User owner = user("周八", 0);
        signIn(owner);
        MyLunchAddActivity add = Robolectric.buildActivity(MyLunchAddActivity.class).setup().get();
        assertEquals("您目前是2级智客,所获得分成比例为80%", text(add, R.id.txt_info));

        add.findViewById(R.id.btn_right).performClick();
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.lunch_price_lay).performClick();
        Intent priceRequest = shadowOf(add).getNextStartedActivity();
        MyLunchEditTextActivity editor = Robolectric.buildActivity(MyLunchEditTextActivity.class, priceRequest).setup().get();
        ((EditText) editor.findViewById(R.id.name_edit)).setText("120");
        editor.findViewById(R.id.btn_right).performClick();
        shadowOf(add).receiveResult(priceRequest, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        add.findViewById(R.id.lunch_time_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        add.findViewById(R.id.lunch_location_lay).performClick();
        Intent area = shadowOf(add).getNextStartedActivity();
        assertEquals(AreaExpandableList.class.getName(), area.getComponent().getClassName());
        shadowOf(add).receiveResult(area, 65671,
                new Intent().putExtra("select_location_province", "北京").putExtra("select_location_city", "朝阳"));
        add.findViewById(R.id.lunch_bond_slide_btn).performClick();
        assertEquals("120元", text(add, R.id.lunch_price_txt));
        assertEquals("北京 朝阳", text(add, R.id.lunch_location_txt));

        add.findViewById(R.id.btn_right).performClick();
        await(() -> "保证金不足".equals(dialogText(R.id.title)));
        ShadowDialog.getLatestDialog().findViewById(R.id.charging_btn).performClick();
        assertEquals(UserAccountActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertFalse(add.isFinishing());

        owner.availableCredits = 100;
        add.findViewById(R.id.btn_right).performClick();
        await(add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(24.0, owner.lockedCredits, 0.001);
        JSONObject mine = get(ApiUrls.lunchesUrl + "?private_token=" + owner.token + "&page=1");
        String id = mine.getJSONArray("lunches").getJSONObject(0).getString("id");
        JSONObject lunch = lunch(id);
        assertEquals("120.00", lunch.getString("credits"));
        assertEquals(today(0), lunch.getString("start_date"));
        assertEquals("北京", lunch.getString("province"));
        assertTrue(lunch.getBoolean("penal_sum"));
    }

    @Test
    public void expiredLunchIsEditedToANewDateKeepingItsPlaceAndSoldAgain() throws Exception {
        User owner = user("吴九", 0);
        String id = publish(owner, 80, 5, false);
        moveToPast(id);
        signIn(owner);
        LunchDetailsActivity page = detail(id, "0", "expired");
        await(() -> text(page, R.id.success_show_txt1).equals("您的午餐已经过期"));
        assertEquals("编辑", text(page, R.id.right));
        page.findViewById(R.id.btn_right).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();

        MyLunchAddActivity add = Robolectric.buildActivity(MyLunchAddActivity.class, edit).setup().get();
        assertEquals("广东 深圳", text(add, R.id.lunch_location_txt));
        add.findViewById(R.id.lunch_time_lay).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((com.melrenex.das18.utils.weidget.WheelView) wheels.findViewById(R.id.year_wheel)).setCurrentItem(1);
        wheels.findViewById(R.id.btn_right).performClick();
        add.findViewById(R.id.btn_right).performClick();
        await(add::isFinishing);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());

        JSONObject lunch = lunch(id);
        assertEquals("pending", lunch.getString("state"));
        assertEquals("广东", lunch.getString("province"));
        assertEquals("深圳", lunch.getString("city"));
        assertTrue(lunch.getString("start_date").compareTo(today(0)) > 0);
    }

    // ---- questions ----

    @Test
    public void buyerWritesQuestionsCountedInTitleAndTooLongTextIsRefused() throws Exception {
        User owner = user("郑十", 0);
        String id = publish(owner, 60, 5, false);
        User buyer = user("小刚", 100);
        book(buyer, id);
        signIn(buyer);

        MyLunchQuestionContentActivity page = Robolectric.buildActivity(MyLunchQuestionContentActivity.class,
                new Intent().putExtra("lunch_id", id)).setup().get();
        EditText edit = page.findViewById(R.id.askquestion_edit);
        edit.setText(new String(new char[201]).replace('\0', '问'));
        assertEquals("列举问题(-1)", text(page, R.id.title));
        page.findViewById(R.id.btn_right).performClick();
        assertEquals(page.getString(R.string.words_too_much), ShadowToast.getTextOfLatestToast());

        edit.setText("如何创业?");
        assertEquals("列举问题(195)", text(page, R.id.title));
        assertEquals("返回", text(page, R.id.head_layout_back));
        page.findViewById(R.id.btn_right).performClick();
        await(page::isFinishing);
        assertEquals("如何创业?", lunch(id).getString("content"));
    }

    // ---- customer service ----

    @Test
    public void customerServiceNumberIsDialledAfterConfirm() throws Exception {
        User owner = user("钱一", 0);
        String id = publish(owner, 60, 5, false);
        User buyer = user("小李", 100);
        book(buyer, id);
        signIn(buyer);
        LunchDetailsActivity page = detail(id, "1", "booking");
        await(() -> text(page, R.id.custom_service_txt).equals("4008001818"));
        page.findViewById(R.id.custom_service_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_ok).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4008001818", dial.getData().toString());
    }

    // ---- orders ----

    @Test
    public void ordersListFiltersByOrderStateAndOpensOrder() throws Exception {
        User owner = user("冯二", 0);
        String keep = publish(owner, 70, 5, false);
        String drop = publish(owner, 90, 6, false);
        User buyer = user("小王", 500);
        String kept = book(buyer, keep);
        String dropped = book(buyer, drop);
        assertEquals(200, call("POST", ApiUrls.lunchBookingsUrl + drop + "/cancel", "private_token=" + buyer.token)[0]);
        signIn(buyer);

        MyLunchOrderListActivity page = Robolectric.buildActivity(MyLunchOrderListActivity.class).setup().get();
        ListView list = page.findViewById(R.id.all_zhike_listview);
        await(() -> rows(list).getCount() == 2);
        assertEquals("取消", rowText(list, 0, R.id.lunch_state_txt));
        assertEquals("已预订", rowText(list, 1, R.id.lunch_state_txt));
        assertEquals("和冯二一起午餐", rowText(list, 1, R.id.lunch_title_txt));

        page.findViewById(R.id.btn_right).performClick();
        clickPopupRow(1); // 已预订
        await(() -> rows(list).getCount() == 1 && kept.equals(row(list, 0).get("id")));
        page.findViewById(R.id.btn_right).performClick();
        clickPopupRow(2); // 已取消
        await(() -> rows(list).getCount() == 1 && dropped.equals(row(list, 0).get("id")));
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(MyLunchOrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(dropped, open.getStringExtra("lunch_id"));
        assertEquals("cancelled", open.getStringExtra("lunch_state"));
    }

    @Test
    public void orderDetailCancelsTheBookingWithoutPenaltyTextWhenNoDeposit() throws Exception {
        User owner = user("陈三", 0);
        String id = publish(owner, 70, 5, false);
        User buyer = user("小周", 100);
        String booking = book(buyer, id);
        signIn(buyer);

        MyLunchOrderDetailsActivity page = Robolectric.buildActivity(MyLunchOrderDetailsActivity.class,
                new Intent().putExtra("lunch_id", booking).putExtra("lunch_state", "pending")).setup().get();
        await(() -> text(page, R.id.success_show_txt1).equals("您已成功预订午餐"));
        assertEquals("和陈三一起午餐", text(page, R.id.user_name));
        page.findViewById(R.id.lunch_questions_btn).performClick();
        assertEquals(id, shadowOf(page).getNextStartedActivity().getStringExtra("lunch_id"));

        page.findViewById(R.id.btn_right).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, ask.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, ask.findViewById(R.id.title1).getVisibility());
        ask.findViewById(R.id.delete).performClick();
        await(() -> text(page, R.id.success_show_txt1).equals("您已取消订单"));
        assertEquals(100.0, buyer.availableCredits, 0.001);
        assertEquals(0.0, buyer.lockedCredits, 0.001);
        assertEquals("pending", lunch(id).getString("state"));
        assertEquals("cancelled", get(ApiUrls.lunchBookingUrl + booking + "?private_token=" + buyer.token)
                .getJSONObject("lunch").getString("state"));
    }

    // ---- push tip ----

    @Test
    public void tipShowsPushMessageOnLinesAndCloses() {
        MyLunchTipActivity tip = Robolectric.buildActivity(MyLunchTipActivity.class, new Intent()
                .putExtra("message", "午餐已被预订|请等待客服联系").putExtra("type", "type_out_login")).setup().get();
        TextView message = tip.findViewById(R.id.title_txt);
        assertEquals("午餐已被预订\n请等待客服联系", message.getText().toString());
        assertEquals(14f, message.getTextSize() / tip.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertEquals("知道了", text(tip, R.id.ok));
        tip.findViewById(R.id.exit_dialog_ok).performClick();
        assertTrue(tip.isFinishing());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void bookingRulesRefuseOwnTakenAndStrangersCancel() throws Exception {
        User owner = user("规则甲", 0);
        String id = publish(owner, 100, 5, false);
        User buyer = user("规则乙", 100);
        User stranger = user("规则丙", 1000);

        assertEquals(400, call("POST", ApiUrls.lunchSubUrl + id + "/book?private_token=" + owner.token, "")[0]);
        assertEquals(401, call("POST", ApiUrls.lunchSubUrl + id + "/book", "")[0]);
        book(buyer, id);
        assertEquals(0.0, buyer.availableCredits - buyer.lockedCredits, 0.001);
        assertEquals(400, call("POST", ApiUrls.lunchSubUrl + id + "/book?private_token=" + stranger.token, "")[0]);
        assertEquals(403, call("POST", ApiUrls.lunchBookingsUrl + id + "/cancel", "private_token=" + stranger.token)[0]);
        assertEquals(400, call("POST", ApiUrls.lunchItemUrl + id + "/delete", "private_token=" + owner.token)[0]);
        assertEquals(400, call("PUT", ApiUrls.lunchDetailUrl + id, form(owner, 100, 5, false))[0]);
        assertEquals(403, call("PUT", ApiUrls.LUNCHES + id + "/questions", "private_token=" + stranger.token + "&content=hi")[0]);
    }

    @Test
    public void publishRefusesBadPriceAndPastDateAndDepositCountsFreeBalanceOnly() throws Exception {
        User owner = user("规则丁", 30);
        Object[] noPrice = call("POST", ApiUrls.lunchesJsonUrl, form(owner, 0, 5, false));
        assertEquals(400, noPrice[0]);
        assertEquals("午餐价格设置不正确", new JSONObject((String) noPrice[1]).getString("detail"));
        assertEquals(400, call("POST", ApiUrls.lunchesJsonUrl, form(owner, 100, -1, false))[0]);
        assertEquals(400, call("POST", ApiUrls.lunchesJsonUrl, form(owner, 100, 5, false).replaceAll("start_date=[^&]*", "start_date="))[0]);

        publish(owner, 100, 5, true); // locks 20 of 30
        Object[] low = call("POST", ApiUrls.lunchesJsonUrl, form(owner, 100, 5, true));
        assertEquals(400, low[0]);
        assertEquals("3", new JSONObject((String) low[1]).getString("error"));
        assertEquals(20.0, owner.lockedCredits, 0.001);
    }

    @Test
    public void ownerCancelPaysBuyerFromDepositAndCountsAMissedLunch() throws Exception {
        User owner = user("规则戊", 100);
        String id = publish(owner, 100, 5, true);
        User buyer = user("规则己", 100);
        book(buyer, id);
        assertEquals(200, call("POST", ApiUrls.lunchBookingsUrl + id + "/cancel", "private_token=" + owner.token)[0]);
        assertEquals(120.0, buyer.availableCredits, 0.001);
        assertEquals(0.0, buyer.lockedCredits, 0.001);
        assertEquals(80.0, owner.availableCredits, 0.001);
        assertEquals(0.0, owner.lockedCredits, 0.001);
        JSONObject lunch = lunch(id);
        assertEquals("1", lunch.getString("penal_num"));
        assertEquals("pending", lunch.getString("state"));
        assertEquals("规则戊", lunch.getString("cancel_user_name"));
    }

    @Test
    public void passedDateFinishesBookedLunchPayingOwnerHisShareAndExpiresUnsoldOne() throws Exception {
        User owner = user("规则庚", 100);
        String sold = publish(owner, 100, 5, true);
        String unsold = publish(owner, 50, 5, true);
        User buyer = user("规则辛", 100);
        String booking = book(buyer, sold);
        assertEquals(30.0, owner.lockedCredits, 0.001);

        moveToPast(sold);
        moveToPast(unsold);
        assertEquals("finished", lunch(sold).getString("state"));
        assertEquals("expired", lunch(unsold).getString("state"));
        assertEquals(0.0, buyer.availableCredits, 0.001);
        assertEquals(0.0, buyer.lockedCredits, 0.001);
        assertEquals(180.0, owner.availableCredits, 0.001);
        assertEquals(80.0, owner.totalIncome, 0.001);
        assertEquals(0.0, owner.lockedCredits, 0.001);
        assertEquals("finished", get(ApiUrls.lunchBookingUrl + booking + "?private_token=" + buyer.token)
                .getJSONObject("lunch").getString("state"));
        assertEquals(404, call("POST", ApiUrls.lunchBookingsUrl + sold + "/cancel", "private_token=" + buyer.token)[0]);
    }

    // ---- helpers ----

    private User user(String name, double credits) throws Exception {
        User u = backend.newUser("139" + String.format("%08d", backend.newId()), "secret1");
        u.detail.put("name", name).put("level", "2");
        u.availableCredits = credits;
        return u;
    }

    /** Stores the user as the app's login does (UserInfo under USER_INFO_KEY, the token for hasPrivateToken). */
    private static void signIn(User u) throws Exception {
        JSONObject json = u.toJson();
        UserInfo info = new UserInfo();
        info.setServerId(u.id);
        info.setName(json.getJSONObject("detail").getString("name"));
        info.setLevel(json.getJSONObject("detail").getString("level"));
        info.setPrivateToken(u.token);
        info.setProportion(json.getJSONObject("private").getString("proportion"));
        UserPrefs.saveUserInfo(RuntimeEnvironment.getApplication(), UserPrefs.USER_INFO_KEY, info);
        UserPrefs.saveString(RuntimeEnvironment.getApplication(), "name_login_private_token", u.token);
    }

    private static String form(User u, int credits, int daysAhead, boolean deposit) throws Exception {
        return "private_token=" + u.token + "&credits=" + credits + "&start_date=" + day(daysAhead)
                + "&penal_sum=" + deposit + "&province=" + enc("广东") + "&city=" + enc("深圳")
                + "&name=" + enc("海景餐厅") + "&address=" + enc("深南大道1号") + "&friends=1";
    }

    /** Publishes through the server's own call, as MyLunchAddActivity does; returns the new lunch id. */
    private static String publish(User u, int credits, int daysAhead, boolean deposit) throws Exception {
        Object[] r = call("POST", ApiUrls.lunchesJsonUrl, form(u, credits, daysAhead, deposit));
        assertEquals(r[1].toString(), 200, r[0]);
        return new JSONObject((String) r[1]).getJSONObject("lunch").getString("id");
    }

    /** Books as LunchDetailsActivity does; returns the booking id. */
    private static String book(User u, String lunchId) throws Exception {
        Object[] r = call("POST", ApiUrls.lunchSubUrl + lunchId + "/book?private_token=" + u.token, "");
        assertEquals(r[1].toString(), 200, r[0]);
        return new JSONObject((String) r[1]).getString("booking_id");
    }

    private static JSONObject lunch(String id) throws Exception {
        return get(ApiUrls.lunchUrl + id).getJSONObject("lunch");
    }

    private static JSONObject get(String url) throws Exception {
        Object[] r = call("GET", url, null);
        assertEquals(r[1].toString(), 200, r[0]);
        return new JSONObject((String) r[1]);
    }

    private static Object[] call(String method, String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        return new Object[]{status, body.toString("UTF-8")};
    }

    /** Sets a stored lunch's date to the past, as time passing would (the server store is not public). */
    private static void moveToPast(String lunchId) throws Exception {
        Field store = Class.forName("com.melrenex.das18.backend.LunchRoutes").getDeclaredField("LUNCHES");
        store.setAccessible(true);
        Object lunch = ((Map<?, ?>) store.get(null)).get(lunchId);
        Field date = lunch.getClass().getDeclaredField("startDate");
        date.setAccessible(true);
        date.set(lunch, "2020-01-01");
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static String day(int daysAhead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysAhead);
        return new SimpleDateFormat("yyyy-M-d").format(c.getTime());
    }

    private static String today(int daysAhead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysAhead);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static LunchDetailsActivity detail(String id, String flag, String state) {
        return Robolectric.buildActivity(LunchDetailsActivity.class, new Intent().putExtra("lunch_id", id)
                .putExtra("is_falg", flag).putExtra("lunch_state", state)).setup().get();
    }

    private static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null ? null : d.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> row(ListView list, int i) {
        return (Map<String, String>) rows(list).getItem(i);
    }

    private static String rowText(ListView list, int i, int id) {
        return ((TextView) rows(list).getView(i, null, list).findViewById(id)).getText().toString();
    }

    private static void clickPopupRow(int i) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        menu.getAdapter().getView(i, null, menu).performClick();
    }
}
