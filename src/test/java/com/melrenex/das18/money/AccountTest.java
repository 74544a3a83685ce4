package com.melrenex.das18.money;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.sdk.a_2;
import com.melrenex.das18.R;
import com.melrenex.das18.backend.MoneyRoutes;
import com.melrenex.das18.mine.MineHost;
import com.melrenex.das18.ui.mine.chargquestion.MyChargQuestionActivity;
import com.melrenex.das18.ui.mine.myaccount.Account_All_Activity;
import com.melrenex.das18.ui.mine.myaccount.Account_Income_Activity;
import com.melrenex.das18.ui.mine.myaccount.Account_Out_Activity;
import com.melrenex.das18.ui.mine.myaccount.MyAccountTabActivity;
import com.melrenex.das18.ui.mine.myaccount.UserAccountActivity;
import com.melrenex.das18.ui.mine.myaccount.UserRechargeAccountActivity;
import com.melrenex.das18.ui.mine.myaccount.withdrawals.AddUserBanksActivity;
import com.melrenex.das18.ui.mine.myaccount.withdrawals.BanksListActivity;
import com.melrenex.das18.ui.mine.myaccount.withdrawals.SetWithdrawalsPwdActivity;
import com.melrenex.das18.ui.mine.myaccount.withdrawals.WithdrawCashActivity;
import com.melrenex.das18.ui.mine.persioninfo.PersionRealNameActivity;
import com.melrenex.das18.utils.ChargeRequiredDialog;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account, transactions, recharge, withdrawal, withdrawal password, bank cards. */
public class AccountTest extends MoneyAppTest {

    @Test
    public void accountScreenShowsBalanceAndIncomeFromServer() throws Exception {
        MoneyRoutes.record(user, "deposit.account", 100, true, "");
        MoneyRoutes.record(user, "sell.lunch", 50.5, true, "午餐");
        UserAccountActivity a = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        await(() -> text(a, R.id.account_balance_txt).equals("150.50"));
        assertEquals("50.50", text(a, R.id.account_income_txt));
        assertEquals("150.50", stored().getBalance());

        a.findViewById(R.id.account_details_lay).performClick();
        assertEquals(MyAccountTabActivity.class.getName(), nextStarted(a));
        a.findViewById(R.id.recharge_btn).performClick();
        assertEquals(UserRechargeAccountActivity.class.getName(), nextStarted(a));

        // The low-balance dialog of a paid question leads to the recharge screen too.
        ChargeRequiredDialog low = new ChargeRequiredDialog(a);
        low.createDialog(ChargeRequiredDialog.STATUS_NO_BALANCE);
        low.showDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.charging_btn).performClick();
        assertEquals(UserRechargeAccountActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void mineTabOpensAccountAndPaidQuestions() throws Exception {
        MineHost main = Robolectric.buildActivity(MineHost.class).setup().get();
        ShadowLooper.idleMainLooper();
        View mine = main.getSupportFragmentManager().getFragments().get(0).getView();
        mine.findViewById(R.id.my_account_lay).performClick();
        assertEquals(UserAccountActivity.class.getName(), nextStarted(main));
        mine.findViewById(R.id.my_charge_question_lay).performClick();
        assertEquals(MyChargQuestionActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void withdrawOpensRealNameThenPasswordThenCashScreen() throws Exception {
        ActivityController<UserAccountActivity> c = Robolectric.buildActivity(UserAccountActivity.class).setup();
        UserAccountActivity a = c.get();
        await(() -> "false".equals(stored().getWithdrawPasswordSet()));
        a.findViewById(R.id.withdrawcash_btn).performClick();
        assertNull("no real-name request yet: nothing opens", nextStarted(a));

        user.identification = "pending";
        c.pause().resume();
        await(() -> "pending".equals(stored().getRealNameStatus()));
        a.findViewById(R.id.withdrawcash_btn).performClick();
        assertEquals(PersionRealNameActivity.class.getName(), nextStarted(a));

        user.identification = "approved";
        c.pause().resume();
        await(() -> "approved".equals(stored().getRealNameStatus()));
        a.findViewById(R.id.withdrawcash_btn).performClick();
        assertEquals(SetWithdrawalsPwdActivity.class.getName(), nextStarted(a));

        user.withdrawPassword = "654321";
        c.pause().resume();
        await(() -> "true".equals(stored().getWithdrawPasswordSet()));
        a.findViewById(R.id.withdrawcash_btn).performClick();
        assertEquals(WithdrawCashActivity.class.getName(), nextStarted(a));
    }

    /**
     * A TabActivity starts its tabs through LocalActivityManager, which Robolectric can't run: this test
     * goes back to Robolectric's own tab shadows (robolectric.properties makes TabHost real), which keep the
     * tab specs, and starts the tabs' list screens itself.
     */
    @Test
    @Config(shadows = {ShadowTabHost.class, ShadowTabHost.ShadowTabSpec.class})
    public void transactionTabsPageRefreshAndFilter() throws Exception {
        for (int i = 0; i < 8; i++) {
            MoneyRoutes.record(user, "deposit.account", 10, true, "");
        }
        for (int i = 0; i < 4; i++) {
            MoneyRoutes.record(user, "buy.lunch", 5, false, "午餐");
        }
        MyAccountTabActivity tabs = Robolectric.buildActivity(MyAccountTabActivity.class).setup().get();
        ShadowTabHost host = shadowOf(tabs.getTabHost());
        String[] labels = {"全部", "收入", "支出"};
        Class<?>[] lists = {Account_All_Activity.class, Account_Income_Activity.class, Account_Out_Activity.class};
        for (int i = 0; i < 3; i++) {
            ShadowTabHost.ShadowTabSpec spec = shadowOf(host.getSpecByTag("tag" + (i + 1)));
            assertEquals(labels[i], ((TextView) spec.getIndicatorAsView().findViewById(R.id.tab_label)).getText().toString());
            assertEquals(lists[i].getName(), spec.getContentAsIntent().getComponent().getClassName());
        }
        tabs.getTabHost().setCurrentTab(1);
        swipeLeft(tabs);
        assertEquals("a swipe moves on from the tapped tab", 2, tabs.getTabHost().getCurrentTab());

        // The tabs' lists, as the tab host starts them.
        Account_All_Activity all = Robolectric.buildActivity(Account_All_Activity.class).setup().get();
        ListView list = all.findViewById(R.id.details_listview);
        await(() -> rows(list).getCount() == 10);
        Map<?, ?> newest = (Map<?, ?>) rows(list).getItem(0);
        assertEquals("true", newest.get("outgoing"));
        assertEquals("60.00", newest.get("remaining_credits"));
        View row = rows(list).getView(0, null, list);
        assertEquals("-5.00", ((TextView) row.findViewById(R.id.account_txt)).getText().toString());
        assertEquals("购买午餐", ((TextView) row.findViewById(R.id.account_source_txt)).getText().toString());

        all.onLoadMore();
        pastDelay();
        await(() -> rows(list).getCount() == 12);
        all.onRefresh();
        pastDelay();
        await(() -> rows(list).getCount() == 10);
        assertEquals(newest, rows(list).getItem(0));

        Account_Income_Activity income = Robolectric.buildActivity(Account_Income_Activity.class).setup().get();
        ListView incomeList = income.findViewById(R.id.details_listview);
        await(() -> rows(incomeList).getCount() == 8);
        for (int i = 0; i < 8; i++) {
            assertEquals("false", ((Map<?, ?>) rows(incomeList).getItem(i)).get("outgoing"));
        }
        Account_Out_Activity out = Robolectric.buildActivity(Account_Out_Activity.class).setup().get();
        ListView outList = out.findViewById(R.id.details_listview);
        await(() -> rows(outList).getCount() == 4);
    }

    @Test
    public void emptyTransactionListSaysSo() throws Exception {
        Activity all = Robolectric.buildActivity(Account_All_Activity.class).setup().get();
        await(() -> all.findViewById(R.id.no_account_details).getVisibility() == View.VISIBLE);
    }

    private static void swipeLeft(Activity a) {
        long t = SystemClock.uptimeMillis();
        a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        a.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 300, 0));
        a.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 200, 300, 0));
        a.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void alipayRechargeStaysUnpaidAndOnlyAPaidAnswerAddsTheAmount() throws Exception {
        MoneyRoutes.record(user, "deposit.account", 20, true, "");
        UserRechargeAccountActivity a = Robolectric.buildActivity(UserRechargeAccountActivity.class).setup().get();
        a.findViewById(R.id.my_account_lay_2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.zhifubao_layout).performClick();
        await(() -> MoneyRoutes.ordersOf(user).size() == 1);
        JSONObject order = MoneyRoutes.ordersOf(user).get(0);
        assertEquals("100.00", order.getString("credits"));
        assertEquals("alipay", order.getString("pay_type"));
        awaitToast("支付未能发起,账户余额未变");
        assertEquals("unpaid", order.getString("state"));
        assertEquals(20.0, user.availableCredits, 0.001);
        assertEquals("0.00", text(a, R.id.account_txt));

        // The SDK's answer reaches RechargeResultHandler: a cancelled payment changes nothing ...
        Handler handler = (Handler) field(a, "handler3");
        handler.sendMessage(Message.obtain(handler, 1111, new a_2(a, handler).a("out_trade_no=" + order.getString("order_id"))));
        awaitToast("用户中途取消");
        assertEquals("0.00", text(a, R.id.account_txt));
        // ... and only a paid one (set by this test) adds the amount, on the phone only.
        a_2.setNextResultForTest("9000", "支付成功");
        handler.sendMessage(Message.obtain(handler, 1111, new a_2(a, handler).a("out_trade_no=" + order.getString("order_id"))));
        awaitToast("支付成功");
        assertEquals("100.00", text(a, R.id.account_txt));
        assertEquals("100.00", stored().getAvailableCredits());
        assertEquals(20.0, user.availableCredits, 0.001);
    }

    @Test
    public void unionPayRechargeCancelledThenPaid() throws Exception {
        UserRechargeAccountActivity a = Robolectric.buildActivity(UserRechargeAccountActivity.class).setup().get();
        a.findViewById(R.id.my_account_lay_3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yinlian_layout).performClick();
        Intent pay = awaitPayIntent(a);
        String tn = MoneyRoutes.ordersOf(user).get(0).getString("order_id");
        assertEquals(tn, pay.getStringExtra("paydata"));
        finishPay(a, pay);
        assertEquals("用户取消了支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("0.00", text(a, R.id.account_txt));

        a.findViewById(R.id.my_account_lay_3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yinlian_layout).performClick();
        pay = awaitPayIntent(a);
        PayActivity.setNextResultForTest("success");
        finishPay(a, pay);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付成功", shadowOf(done).getMessage().toString());
        assertEquals("确定", done.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("300.00", text(a, R.id.account_txt));
        assertEquals(2, MoneyRoutes.ordersOf(user).size());
        assertEquals("unpaid", MoneyRoutes.ordersOf(user).get(1).getString("state"));
    }

    @Test
    public void emptyOrZeroAmountIsRefusedAnd5000HasNoUnionPay() throws Exception {
        UserRechargeAccountActivity a = Robolectric.buildActivity(UserRechargeAccountActivity.class).setup().get();
        Method submit = UserRechargeAccountActivity.class.getDeclaredMethod("submitAlipayOrder");
        submit.setAccessible(true);
        submit.invoke(a);
        awaitToast("充值金额不正确");
        assertTrue(MoneyRoutes.ordersOf(user).isEmpty());

        a.findViewById(R.id.my_account_lay_7).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.yinlian_txt2).getVisibility());
        dialog.findViewById(R.id.yinlian_layout).performClick();
        pastDelay();
        assertTrue(MoneyRoutes.ordersOf(user).isEmpty());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void withdrawRequestLowersBalanceAndChecksPassword() throws Exception {
        MoneyRoutes.record(user, "deposit.account", 200, true, "");
        user.identification = "approved";
        user.withdrawPassword = "654321";
        ActivityController<UserAccountActivity> c = Robolectric.buildActivity(UserAccountActivity.class).setup();
        UserAccountActivity account = c.get();
        await(() -> text(account, R.id.account_balance_txt).equals("200.00"));
        String card = bindCard("6", "6222020200001234");

        WithdrawCashActivity w = Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
        assertEquals("200.00", text(w, R.id.account_balance_txt));
        w.findViewById(R.id.apply_withdrawals_btn).performClick();
        assertEquals("请选择提现银行卡", toast());
        w.findViewById(R.id.withdrawals_bank_card_lay).performClick();
        Intent pick = shadowOf(w).getNextStartedActivityForResult().intent;
        assertEquals("MY_BANK_LIST", pick.getStringExtra("flag"));
        shadowOf(w).receiveResult(pick, WithdrawCashActivity.BANK_SELECT_REQUEST_CODE,
                new Intent().putExtra("bank_name", "招商银行 尾号1234").putExtra("bank_id", card));
        assertEquals("招商银行 尾号1234", text(w, R.id.withdrawals_bank_card_txt));

        ((EditText) w.findViewById(R.id.withdrawals_accounts)).setText("50");
        ((EditText) w.findViewById(R.id.withdrawals_pwd)).setText("111111");
        w.findViewById(R.id.apply_withdrawals_btn).performClick();
        awaitToast("提现密码错误");
        ((EditText) w.findViewById(R.id.withdrawals_accounts)).setText("500");
        ((EditText) w.findViewById(R.id.withdrawals_pwd)).setText("654321");
        w.findViewById(R.id.apply_withdrawals_btn).performClick();
        awaitToast("账户余额不足");
        assertEquals(200.0, user.availableCredits, 0.001);

        ((EditText) w.findViewById(R.id.withdrawals_accounts)).setText("50");
        w.findViewById(R.id.apply_withdrawals_btn).performClick();
        awaitToast("提现申请提交成功");
        assertEquals(150.0, user.availableCredits, 0.001);
        assertEquals("pending", MoneyRoutes.withdrawalsOf(user).get(0).getString("state"));
        assertEquals("withdraw.account", MoneyRoutes.transactionsOf(user).get(1).getString("reason"));

        c.pause().resume();
        await(() -> text(account, R.id.account_balance_txt).equals("150.00"));
    }

    @Test
    public void withdrawalNeedsRealNameOnTheServerToo() throws Exception {
        MoneyRoutes.record(user, "deposit.account", 200, true, "");
        user.withdrawPassword = "654321";
        String card = bindCard("1", "6222020200005678");
        WithdrawCashActivity w = Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
        w.findViewById(R.id.withdrawals_bank_card_lay).performClick();
        shadowOf(w).receiveResult(shadowOf(w).getNextStartedActivityForResult().intent, WithdrawCashActivity.BANK_SELECT_REQUEST_CODE,
                new Intent().putExtra("bank_name", "x").putExtra("bank_id", card));
        ((EditText) w.findViewById(R.id.withdrawals_accounts)).setText("10");
        ((EditText) w.findViewById(R.id.withdrawals_pwd)).setText("654321");
        w.findViewById(R.id.apply_withdrawals_btn).performClick();
        awaitToast("请先完成实名认证");
        assertEquals(200.0, user.availableCredits, 0.001);
    }

    @Test
    public void setWithdrawalPasswordChecksLoginPasswordThenOpensCashScreen() throws Exception {
        SetWithdrawalsPwdActivity a = Robolectric.buildActivity(SetWithdrawalsPwdActivity.class).setup().get();
        assertEquals(user.phone.substring(0, 4) + "***" + user.phone.substring(7), text(a, R.id.phone_num_txt));
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入登录密码", toast());

        ((EditText) a.findViewById(R.id.login_password)).setText("wrong-pass");
        ((EditText) a.findViewById(R.id.withdrawals_password)).setText("135790");
        a.findViewById(R.id.btn_ok).performClick();
        awaitToast("登录密码错误");
        assertEquals("", user.withdrawPassword);

        ((EditText) a.findViewById(R.id.login_password)).setText("login-pass");
        a.findViewById(R.id.btn_ok).performClick();
        awaitToast("提现密码设置成功");
        assertEquals("135790", user.withdrawPassword);
        assertEquals(WithdrawCashActivity.class.getName(), nextStarted(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void pickABankAndBindACardThenChooseIt() throws Exception {
        AddUserBanksActivity add = Robolectric.buildActivity(AddUserBanksActivity.class).setup().get();
        add.findViewById(R.id.binding_btn).performClick();
        assertEquals("请选择所属银行", toast());
        add.findViewById(R.id.banks_name_layout).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;

        BanksListActivity banks = Robolectric.buildActivity(BanksListActivity.class, pick).setup().get();
        ListView list = banks.findViewById(R.id.listview);
        await(() -> list.getAdapter().getCount() == 7);
        assertEquals("所属银行", text(banks, R.id.title));
        assertEquals(View.GONE, banks.findViewById(R.id.btn_add).getVisibility());
        shadowOf(list).performItemClick(3);
        assertTrue(banks.isFinishing());
        Intent chosen = shadowOf(banks).getResultIntent();
        assertEquals("中国建设银行", chosen.getStringExtra("bank_name"));
        shadowOf(add).receiveResult(pick, shadowOf(banks).getResultCode(), chosen);
        assertEquals("中国建设银行", text(add, R.id.banks_name));

        ((EditText) add.findViewById(R.id.banks_card_num)).setText("12ab");
        add.findViewById(R.id.binding_btn).performClick();
        awaitToast("银行卡号不正确");
        ((EditText) add.findViewById(R.id.banks_card_num)).setText("6217000010002222");
        add.findViewById(R.id.binding_btn).performClick();
        awaitToast("绑定银行卡成功");
        assertEquals(1, MoneyRoutes.cardsOf(user).size());
        assertFalse(add.isFinishing());

        BanksListActivity mine = Robolectric.buildActivity(BanksListActivity.class,
                new Intent(context, BanksListActivity.class).putExtra("flag", "MY_BANK_LIST")).setup().get();
        ListView myList = mine.findViewById(R.id.listview);
        await(() -> myList.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_add).getVisibility());
        shadowOf(myList).performItemClick(0);
        assertEquals(WithdrawCashActivity.BANK_SELECT_REQUEST_CODE, shadowOf(mine).getResultCode());
        assertEquals("中国建设银行 尾号2222", shadowOf(mine).getResultIntent().getStringExtra("bank_name"));
        assertEquals(MoneyRoutes.cardsOf(user).get(0).getString("id"), shadowOf(mine).getResultIntent().getStringExtra("bank_id"));
    }

    @Test
    public void noCardsYetShowsTheHint() throws Exception {
        BanksListActivity mine = Robolectric.buildActivity(BanksListActivity.class,
                new Intent(context, BanksListActivity.class).putExtra("flag", "MY_BANK_LIST")).setup().get();
        await(() -> mine.findViewById(R.id.no_banks_card).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.btn_add).performClick();
        assertEquals(AddUserBanksActivity.class.getName(), nextStarted(mine));
    }

    /** Binds a card through the app's own screen; returns its id on the server. */
    private String bindCard(String bankId, String number) throws Exception {
        AddUserBanksActivity add = Robolectric.buildActivity(AddUserBanksActivity.class).setup().get();
        add.findViewById(R.id.banks_name_layout).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, AddUserBanksActivity.BANK_REQUEST_CODE,
                new Intent().putExtra("bank_name", "b").putExtra("bank_id", bankId));
        ((EditText) add.findViewById(R.id.banks_card_num)).setText(number);
        int before = MoneyRoutes.cardsOf(user).size();
        add.findViewById(R.id.binding_btn).performClick();
        await(() -> MoneyRoutes.cardsOf(user).size() == before + 1);
        return MoneyRoutes.cardsOf(user).get(before).getString("id");
    }

    private Intent awaitPayIntent(Activity a) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
            found[0] = r == null ? null : r.intent;
            return r != null;
        });
        assertEquals(PayActivity.class.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    /** Runs the UnionPay stand-in on the intent and hands its answer back to the recharge screen. */
    private static void finishPay(Activity a, Intent pay) {
        PayActivity p = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        shadowOf(a).receiveResult(pay, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
