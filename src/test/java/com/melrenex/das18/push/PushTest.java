package com.melrenex.das18.push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;

import com.melrenex.das18.AppTest;
import com.melrenex.das18.R;
import com.melrenex.das18.backend.PushRoutes;
import com.melrenex.das18.backend.QaRoutes;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.sever.MainBroadcastReceiver;
import com.melrenex.das18.sever.MainService;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.main.MainTabActivity;
import com.melrenex.das18.ui.main.question.QuestionFeedLoader;
import com.melrenex.das18.ui.mine.lincenses.MyLicensesActivity;
import com.melrenex.das18.ui.mine.lincenses.dialog.LincesesMoneyPopuwindow;
import com.melrenex.das18.ui.mine.lunch.LunchDetailsActivity;
import com.melrenex.das18.ui.mine.lunch.MyLunchOrderDetailsActivity;
import com.melrenex.das18.ui.mine.lunch.MyLunchTipActivity;
import com.melrenex.das18.ui.mine.persioninfo.PersonalInformationActivity;
import com.melrenex.das18.ui.reward.handle.XunFeiChatActivity;
import com.melrenex.das18.ui.wqa.answer.ApplyZhikeActivity;
import com.melrenex.das18.ui.wqa.answer.WiseManAnswerActivity;
import com.melrenex.das18.ui.wqa.question.AskQuestionActivity;
import com.melrenex.das18.utils.ShareDialogs;
import com.melrenex.das18.utils.update.UpdateChecker;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages, notifications, the host-level sync and refresh, update, sharing, the new-user task. */
public class PushTest extends AppTest {

    private Application app;
    private String savedVersion;
    private String savedMinVersion;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the manager is a process-wide singleton; each test runs in a fresh application
        LoginManager.getInstance(app).setContext(app);
        savedVersion = PushRoutes.androidApp.getString("version");
        savedMinVersion = PushRoutes.androidApp.getString("min_version");
    }

    @After
    public void restore() throws Exception {
        PushRoutes.androidApp.put("version", savedVersion).put("min_version", savedMinVersion);
    }

    // ---- helpers ----

    private User newUser() {
        return backend.newUser("139" + String.format("%08d", backend.newId()), "secret1");
    }

    /** Stores the user as a login does: the UserInfo and the token pref. */
    private User login() {
        User u = newUser();
        UserInfo info = new UserInfo();
        info.setServerId(u.id);
        info.setPrivateToken(u.token);
        info.setSkills("");
        info.setMobileAlias("alias_" + u.id);
        UserPrefs.saveUserInfo(app, UserPrefs.USER_INFO_KEY, info);
        UserPrefs.saveString(app, "name_login_private_token", u.token);
        return u;
    }

    /** A question on the server, in the shape QaRoutes keeps. */
    private JSONObject question(User asker, User answerer, String description, Object credits) throws Exception {
        String id = String.valueOf(backend.newId());
        JSONObject q = new JSONObject().put("server_id", id).put("description", description)
                .put("anonymous", false).put("privacy", false).put("skill_id", "").put("skill_name", JSONObject.NULL)
                .put("created_at", "2026-01-01T10:00:00+08:00").put("asker_id", asker.id)
                .put("answerer_id", answerer == null ? "" : answerer.id).put("credits", credits)
                .put("state", "pending").put("race", answerer != null).put("reopen_count", 0)
                .put("talks", new JSONArray()).put("rate", JSONObject.NULL);
        QaRoutes.questions.put(id, q);
        return q;
    }

    /** Delivers a JPush custom message the way the SDK does: a broadcast with the message and the extra JSON. */
    private void push(String message, JSONObject extra) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.addCategory("com.melrenex.das18");
        intent.setPackage(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra.toString());
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(R.drawable.ic_launcher);
    }

    /** Taps the posted notification and returns the screen it opens. */
    private Intent open(Notification n) throws Exception {
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Starts the main screen up to resumed. Its window is not laid out, so the tab fragments of the
     * other parts stay out of these tests; the host-level work all runs in onCreate and onResume.
     */
    private MainTabActivity startMain(Intent intent) {
        return Robolectric.buildActivity(MainTabActivity.class, intent).create().start().resume().get();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private boolean sent(String action) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    // ---- receiving pushes ----

    @Test
    public void paidQuestionPushNotifiesCountsUnreadAndMarksTheCircle() throws Exception {
        User me = login();
        User asker = newUser();
        JSONObject extra = new JSONObject().put("key", "new.question").put("question_id", "77")
                .put("credits", "5.00").put("user_id", asker.id);
        push("Java 怎么入门？", extra);

        Notification n = notification();
        assertNotNull(n);
        assertEquals(app.getString(R.string.ask_question_pay_question) + ":Java 怎么入门？", n.tickerText.toString());
        assertEquals(1, UserPrefs.getInt(app, "name_answer_chat_total_count_" + me.id));
        assertEquals(1, UserPrefs.getInt(app, "name_answer_chat_count_" + me.id + "77"));
        // the first push already marks the circle unread (was stored as "0", i.e. read)
        assertEquals("1", UserPrefs.getString(app, "refash_read_circle" + me.id));
        assertTrue(sent(BaseFragment.ACTION_REFRESH_ANSWER_LIST_MSG));
        assertTrue(sent(BaseFragment.ACTION_REFRESH_PAY));

        push("第二个问题", extra.put("question_id", "78"));
        assertEquals(2, UserPrefs.getInt(app, "name_answer_chat_total_count_" + me.id));
        assertEquals("2", UserPrefs.getString(app, "refash_read_circle" + me.id));
    }

    @Test
    public void popupAndStatePushesReachTheirScreens() throws Exception {
        User me = login();
        push("您有新的授权关系", new JSONObject().put("key", "license.relation"));
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(LincesesMoneyPopuwindow.class.getName(), screen(popup));
        assertEquals(0, popup.getIntExtra("index", -1));

        push("新手任务完成", new JSONObject().put("key", "novice.task"));
        popup = shadowOf(app).getNextStartedActivity();
        assertEquals(LincesesMoneyPopuwindow.class.getName(), screen(popup));
        assertEquals(1, popup.getIntExtra("index", -1));

        push("您的智客申请已通过", new JSONObject().put("key", "approve.mentor"));
        UserInfo stored = UserPrefs.getUserInfo(app, UserPrefs.USER_INFO_KEY);
        assertEquals("approved", stored.getApplyState());
        assertEquals("1", stored.getLevel());
        assertTrue(UserPrefs.getBoolean(app, "name_apply_zhike"));
        assertTrue(sent(BaseFragment.ACTION_APPLY_ZHIKE_MSG));

        JSONObject gift = new JSONObject().put("key", "give.gift").put("question_id", "9").put("sender_id", "55");
        push("送了你一杯咖啡", gift);
        assertTrue(sent(BaseFragment.ACTION_REFRESH_QUESTION_LIST));
        assertEquals("送了你一杯咖啡", notification().tickerText.toString());
        assertEquals(me.id, UserPrefs.getUserInfo(app, UserPrefs.USER_INFO_KEY).getUserId());
    }

    @Test
    public void forcedLogoutClearsTheSessionAndOpensLogin() throws Exception {
        User me = login();
        // a logout meant for another device of someone else is ignored
        push("账号在别处登录", new JSONObject().put("key", "force.logout").put("mobile_alias", "alias_other"));
        assertEquals(me.token, UserPrefs.getString(app, "name_login_private_token"));

        push("账号在别处登录", new JSONObject().put("key", "force.logout").put("mobile_alias", "alias_" + me.id));
        assertNull(UserPrefs.getString(app, "name_login_private_token"));
        assertEquals(Login.class.getName(), screen(shadowOf(app).getNextStartedActivity()));

        // the SDK's own logout broadcast also shows the tip screen
        login();
        Intent out = new Intent("cn.jpush.android.intent.XDCG.LOGIN").setPackage(app.getPackageName());
        app.sendBroadcast(out);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(UserPrefs.getString(app, "name_login_private_token"));
        // started activities come back newest first: the tip over Login
        Intent tip = shadowOf(app).getNextStartedActivity();
        assertEquals(MyLunchTipActivity.class.getName(), screen(tip));
        assertEquals("type_out_login", tip.getStringExtra("type"));
        assertEquals(Login.class.getName(), screen(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void pushesWithoutLoginOrFromOneselfAreDropped() throws Exception {
        push("无登录", new JSONObject().put("key", "license.relation"));
        assertNull(shadowOf(app).getNextStartedActivity());

        User me = login();
        // a race won by the user himself is not broadcast; one won by another is
        push("抢答", new JSONObject().put("key", "race.question").put("question_id", "5").put("user_id", me.id));
        assertFalse(sent(BaseActivity.RACE_QUESTION_ACTION));
        push("抢答", new JSONObject().put("key", "race.question").put("question_id", "5").put("user_id", "1"));
        assertTrue(sent(BaseActivity.RACE_QUESTION_ACTION));

        // the user's own paid question is not announced to him
        push("我的问题", new JSONObject().put("key", "new.question").put("question_id", "6").put("credits", "1")
                .put("user_id", me.id));
        assertNull(notification());

        // a released question is dropped only when the user asked it himself, not when the
        // asker's id merely ends with his
        UserInfo expert = UserPrefs.getUserInfo(app, UserPrefs.USER_INFO_KEY);
        expert.setSkills("Java");
        UserPrefs.saveUserInfo(app, UserPrefs.USER_INFO_KEY, expert);
        JSONObject release = new JSONObject().put("key", "release.question").put("question_id", "7")
                .put("skill_name", "Java");
        push("发布", release.put("asker_id", me.id));
        assertFalse(sent(WiseManAnswerActivity.NEW_QUESTION_ACTION));
        push("发布", release.put("asker_id", "1" + me.id));
        assertTrue(sent(WiseManAnswerActivity.NEW_QUESTION_ACTION));
    }

    // ---- opening notifications ----

    @Test
    public void tappedNotificationsOpenTheNamedScreens() throws Exception {
        User me = login();
        push("你好", new JSONObject().put("key", "new.talk").put("question_id", "31").put("sender_id", "44")
                .put("sender_name", "小王"));
        assertEquals("小王:你好", notification().tickerText.toString());
        Intent chat = open(notification());
        assertEquals(XunFeiChatActivity.class.getName(), screen(chat));
        assertEquals("44", chat.getStringExtra("receiver_id"));
        assertEquals("31", chat.getStringExtra("question_id"));

        push("有人预定了午餐", new JSONObject().put("key", "book.lunch").put("lunch_id", "3").put("user_id", me.id)
                .put("booking_id", "8"));
        Intent lunch = open(notification());
        assertEquals(LunchDetailsActivity.class.getName(), screen(lunch));
        assertEquals("3", lunch.getStringExtra("lunch_id"));
        assertEquals("0", lunch.getStringExtra("is_falg"));
        assertEquals("true", UserPrefs.getString(app, "refash_lunch_circle" + me.id));

        push("午餐结束", new JSONObject().put("key", "finish.lunch").put("lunch_id", "3").put("user_id", "99")
                .put("booking_id", "8"));
        Intent order = open(notification());
        assertEquals(MyLunchOrderDetailsActivity.class.getName(), screen(order));
        assertEquals("8", order.getStringExtra("lunch_id"));
        assertEquals("finished", order.getStringExtra("lunch_state"));

        push("新的代理用户", new JSONObject().put("key", "agent.user"));
        Intent licences = open(notification());
        assertEquals(MyLicensesActivity.class.getName(), screen(licences));
        assertFalse(licences.getBooleanExtra("status", true));

        push("身份审核未通过", new JSONObject().put("key", "reject.identification").put("reason", "照片模糊"));
        assertEquals("照片模糊", notification().tickerText.toString());
        assertEquals(PersonalInformationActivity.class.getName(), screen(open(notification())));

        push("智客申请未通过", new JSONObject().put("key", "reject.mentor").put("reason", "资料不全"));
        assertEquals(ApplyZhikeActivity.class.getName(), screen(open(notification())));

        push("授权", new JSONObject().put("key", "license.relation"));
        shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), screen(open(notification())));

        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName());
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainTabActivity.class.getName(), screen(shadowOf(app).getNextStartedActivity()));
    }

    // ---- host-level sync ----

    @Test
    public void mainScreenLoadsBothListsReportsTheAppAndAppliesPushes() throws Exception {
        User me = login();
        User asker = newUser();
        JSONObject toAnswer = question(asker, me, "怎么学Java", 5.5);
        question(me, null, "我的提问", JSONObject.NULL);

        MainTabActivity main = startMain(new Intent(app, MainTabActivity.class));
        await(() -> main.getPrimaryList() != null && main.getSecondaryList() != null
                && PushRoutes.reports.get(me) != null);
        Map<String, String> answerRow = main.getPrimaryList().get(0);
        assertEquals("怎么学Java", answerRow.get("title"));
        assertEquals(asker.id, answerRow.get("receiver_id"));
        assertEquals("0", answerRow.get("total"));
        assertEquals("5.5", answerRow.get("credits"));
        Map<String, String> askRow = main.getSecondaryList().get(0);
        assertEquals("我的提问", askRow.get("title"));
        assertEquals("等待智客回答", askRow.get("lastmessage"));
        assertEquals(me.id, askRow.get("uid"));
        JSONObject report = PushRoutes.reports.get(me);
        assertEquals("android", report.getString("platform"));
        assertEquals("Umeng", report.getString("channel"));
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                report.getString("version"));

        // a chat message from the asker moves his row's last message and unread count
        push("请看附件", new JSONObject().put("key", "new.talk").put("question_id", toAnswer.getString("server_id"))
                .put("sender_id", asker.id).put("sender_name", "提问者"));
        assertEquals("请看附件", main.getPrimaryList().get(0).get("lastmessage"));
        assertEquals("1", main.getPrimaryList().get(0).get("total"));
        assertEquals(1, UserPrefs.getInt(app, "name_answer_chat_total_count_" + me.id));

        // a new paid question makes the host reload the answer list from the server
        JSONObject paid = question(asker, me, "付费问题", 8.0);
        push("付费问题", new JSONObject().put("key", "new.question").put("question_id", paid.getString("server_id"))
                .put("credits", "8.0").put("user_id", asker.id));
        await(() -> main.getPrimaryList().size() == 2);
        assertEquals("付费问题", main.getPrimaryList().get(0).get("title"));
    }

    // ---- the 30-minute refresh ----

    @Test
    public void mainStartsTheRefreshServiceWhoseAlarmReloadsTheLists() throws Exception {
        User me = login();
        MainTabActivity main = startMain(new Intent(app, MainTabActivity.class));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), service.getComponent().getClassName());
        assertEquals(MainBroadcastReceiver.ACTION_SERVICES, service.getAction());
        await(() -> main.getSecondaryList() != null);
        assertEquals(0, main.getSecondaryList().size());

        Robolectric.buildService(MainService.class, service).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(30 * 60 * 1000L, alarm.getIntervalMs());

        question(me, null, "半小时后的提问", JSONObject.NULL);
        alarm.operation.send();
        await(() -> main.getSecondaryList().size() == 1);
        assertEquals("半小时后的提问", main.getSecondaryList().get(0).get("title"));
    }

    // ---- update check and download ----

    @Test
    public void forcedUpdateOffersTheDownloadAndHandsItToTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        PushRoutes.androidApp.put("version", "1.3").put("min_version", "1.3");

        check();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, update.findViewById(R.id.exit_dialog_cancel).getVisibility());
        update.findViewById(R.id.exit_dialog_ok).performClick();

        Intent[] install = new Intent[1];
        await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
                next = shadowOf(app).getNextStartedActivity();
            }
            install[0] = next;
            return next != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals(PushRoutes.androidApp.getString("content"),
                new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void onlyAForcedUpdateInterrupts() throws Exception {
        // the current release: nothing to offer
        check();
        awaitUpdateAnswer();
        assertNull(ShadowDialog.getLatestDialog());

        // a newer release that the app's version may still skip
        PushRoutes.androidApp.put("version", "1.10").put("min_version", "1.0");
        check();
        awaitUpdateAnswer();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theCheckRunsWithoutThePhoneStatePermission() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        check();
        awaitUpdateAnswer();
    }

    @Test
    public void anUnreachableUpdateServerIsReportedToTheHost() throws Exception {
        String url = ApiUrls.androidAppsUrl;
        ApiUrls.androidAppsUrl = "http://127.0.0.1:1/android_apps";
        try {
            List<Integer> codes = new ArrayList<>();
            Handler host = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    codes.add(msg.what);
                }
            };
            UpdateChecker.getInstance().checkUpdate(Robolectric.buildActivity(Activity.class).setup().get(), host);
            await(() -> codes.contains(UpdateChecker.MSG_ERROR));
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            ApiUrls.androidAppsUrl = url;
        }
    }

    /** The check every host screen runs when it starts (BaseFragmentActivity). */
    private void check() {
        PushRoutes.lastCheckedVersion = null;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateChecker.getInstance().checkUpdate(host, new Handler(Looper.getMainLooper()));
    }

    /** Waits until the check has been answered and the answer handled. */
    private void awaitUpdateAnswer() throws Exception {
        await(() -> PushRoutes.lastCheckedVersion != null);
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
        assertEquals("1.2", PushRoutes.lastCheckedVersion);
    }

    // ---- sharing ----

    @Test
    public void shareSheetPostsToWeixinMomentsAndSina() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap card = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        String url = "https://share.example/q/12";

        ShareDialogs.showShareDialog(main, card, "这个问题不错", url, "https://share.example/img.png").show();
        ShareDialogs.shareDialog.findViewById(R.id.weixin_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SocializeEntity post = UMSocialService.getLastPost();
        assertEquals(SHARE_MEDIA.WEIXIN, post.getPlatform());
        assertEquals("这个问题不错\n邀请你加入答赏", post.getShareContent());
        assertEquals(url, post.getTargetUrl());
        assertEquals("https://share.example/img.png", post.getShareImage().getImageUrl());
        assertFalse(ShareDialogs.shareDialog.isShowing());

        ShareDialogs.showShareDialog(main, card, "这个问题不错", url, "https://share.example/img.png").show();
        ShareDialogs.shareDialog.findViewById(R.id.weixin_circle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        post = UMSocialService.getLastPost();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, post.getPlatform());
        assertEquals(post.getShareContent(), post.getTitle());

        ShareDialogs.showShareDialog(main, card, "这个问题不错", url, "https://share.example/img.png").show();
        ShareDialogs.shareDialog.findViewById(R.id.sina).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        post = UMSocialService.getLastPost();
        assertEquals(SHARE_MEDIA.SINA, post.getPlatform());
        assertEquals("这个问题不错  邀请你加入答赏  " + url, post.getShareContent());
        assertEquals(card, post.getShareImage().getBitmap());

        ShareDialogs.showShareDialog(main, card, "这个问题不错", url, "").show();
        ShareDialogs.shareDialog.findViewById(R.id.cancle_btn).performClick();
        assertFalse(ShareDialogs.shareDialog.isShowing());
    }

    // ---- the new-user task ----

    @Test
    public void newUserTaskDialogComesAfterTwoSecondsAndOpensTheFreeQuestion() throws Exception {
        login();
        Intent start = new Intent(app, MainTabActivity.class).putExtra("novice_task", true);
        startMain(start);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(ShareDialogs.newUserTaskDialog == null || !ShareDialogs.newUserTaskDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(ShareDialogs.newUserTaskDialog.isShowing());

        ShareDialogs.newUserTaskDialog.findViewById(R.id.renwu_question).performClick();
        assertFalse(ShareDialogs.newUserTaskDialog.isShowing());
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !AskQuestionActivity.class.getName().equals(screen(next))) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("question_credits", next.getStringExtra("question_credits"));
    }

    // ---- rules of the feed loader ----

    @Test
    public void questionEventsChangeOnlyTheirRowAndCountOnlyTheOtherPartysMessages() throws Exception {
        User me = login();
        UserInfo user = UserPrefs.getUserInfo(app, UserPrefs.USER_INFO_KEY);
        QuestionFeedLoader loader = new QuestionFeedLoader();
        ArrayList<Map<String, String>> list = new ArrayList<>();
        list.add(row("1"));
        list.add(row("2"));

        // one's own message changes the last line but no unread count; the row moves up
        loader.applyQuestionEvent(new JSONObject().put("key", "new.talk").put("question_id", "2")
                .put("sender_id", me.id).put("message", "我补充一下").toString(), list, app, user);
        assertEquals("2", list.get(0).get("question_id"));
        assertEquals("我补充一下", list.get(0).get("lastmessage"));
        assertEquals("0", list.get(0).get("total"));
        assertEquals(0, UserPrefs.getInt(app, "name_question_chat_total_count_" + me.id));

        // a gift from the other party is shown as a gift and counted
        loader.applyQuestionEvent(new JSONObject().put("key", "give.gift").put("question_id", "1")
                .put("sender_id", "7").toString(), list, app, user);
        assertEquals("give_gifts", list.get(0).get("lastmessage"));
        assertEquals("1", list.get(0).get("total"));
        assertEquals(1, UserPrefs.getInt(app, "name_question_chat_count_" + me.id + "1"));

        // rating closes the question with its score; close requests and their withdrawal change the state
        loader.applyAnswerEvent(new JSONObject().put("key", "rate.question").put("question_id", "2")
                .put("score", "5").put("lastmessage", "评分5分").toString(), list, app, user);
        Map<String, String> rated = list.get(0);
        assertEquals("resolved", rated.get("state"));
        assertEquals("5", rated.get("score"));
        loader.applyAnswerEvent(new JSONObject().put("key", "request.close.question").put("question_id", "1")
                .toString(), list, app, user);
        assertEquals("request_close", list.get(0).get("state"));
        loader.applyAnswerEvent(new JSONObject().put("key", "cancel.close.question").put("question_id", "1")
                .toString(), list, app, user);
        assertEquals("pending", list.get(0).get("state"));

        // anonymity changes in place; events for other questions leave the list alone
        loader.applyAnswerEvent(new JSONObject().put("key", "anonymous.question").put("question_id", "2")
                .put("anonymous", "true").toString(), list, app, user);
        assertEquals("1", list.get(0).get("question_id"));
        assertEquals("true", list.get(1).get("anonymous"));
        List<Map<String, String>> before = new ArrayList<>(list);
        loader.applyAnswerEvent(new JSONObject().put("key", "new.talk").put("question_id", "99")
                .put("sender_id", "7").toString(), list, app, user);
        assertEquals(before, list);
    }

    private static Map<String, String> row(String questionId) {
        Map<String, String> row = new HashMap<>();
        row.put("question_id", questionId);
        row.put("title", "问题" + questionId);
        row.put("lastmessage", "");
        row.put("state", "pending");
        row.put("score", "");
        row.put("total", "0");
        row.put("anonymous", "false");
        return row;
    }
}
