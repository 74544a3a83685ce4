package com.melrenex.das18.account;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.ui.load.register.RegisterActivity;
import com.melrenex.das18.ui.load.register.SelectFieldListActivity;
import com.melrenex.das18.ui.load.register.SelectHeadLineActivity;
import com.melrenex.das18.ui.load.register.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Agreement and About pages, industry and skill-field pickers, one-field profile updates. */
public class ProfileTest extends AccountTestSupport {

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static String loadedUrl(WebViewActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
    }

    @Test
    public void agreementLinkAndAboutPageLoadServerPages() throws Exception {
        Intent intent = new Intent(app, RegisterActivity.class).putExtra("title", "注册").putExtra("flag", "1");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        reg.findViewById(R.id.xieyi_txt).performClick();
        Intent agreement = awaitStarted(WebViewActivity.class);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, agreement).setup().get();
        assertEquals(ApiUrls.tofuUrl, loadedUrl(web));
        assertEquals("答赏用户协议", ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertTrue(fetch(ApiUrls.tofuUrl).contains("答赏用户协议"));

        // opened without the extra (as the phone-change screen does): the About page, version cut to major.minor
        WebViewActivity about = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals(ApiUrls.aboutUrl + "version=v1.2", loadedUrl(about));
        assertTrue(fetch(loadedUrl(about)).contains("版本 v1.2"));
    }

    @Test
    public void industryPickerListsAssetGroupsAndReturnsThePick() {
        SelectHeadLineActivity pick = Robolectric.buildActivity(SelectHeadLineActivity.class).setup().get();
        TextView first = pick.findViewById(R.id.headline_title);
        assertEquals("互联网/IT", first.getText().toString());
        RegisterTest.clickText(pick.findViewById(R.id.headline_layout), "保险");
        assertEquals(SelectHeadLineActivity.REQUEST_HEADLINE, shadowOf(pick).getResultCode());
        assertEquals("保险", shadowOf(pick).getResultIntent().getStringExtra("select_headline"));
        assertTrue(pick.isFinishing());
    }

    @Test
    public void skillFieldsFromProfileKeepStoredOnesAndSaveTheNewChoice() throws Exception {
        User u = backend.newUser(newPhone(), "secret1");
        u.detail.put("skill_list", new org.json.JSONArray().put("金融"));
        storeLogin(u, "小明", "金融  ");
        SelectFieldListActivity select = Robolectric.buildActivity(SelectFieldListActivity.class).setup().get();
        ListView list = select.findViewById(R.id.listview);
        runUntil(() -> list.getAdapter().getCount() == 10);
        RegisterTest.clickRow(list, 0);
        select.findViewById(R.id.btn_right).performClick();

        assertEquals(SelectFieldListActivity.RESULT_CODE, shadowOf(select).getResultCode());
        assertEquals("金融,互联网", shadowOf(select).getResultIntent().getStringExtra("field_name"));
        runUntil(() -> "金融  互联网  ".equals(UserPrefs.getUserInfo(app, UserPrefs.USER_INFO_KEY).getSkills()));
        assertEquals("[\"金融\",\"互联网\"]", u.detail.getJSONArray("skill_list").toString());
    }

    @Test
    public void moreThanThreeFieldsAreRefusedBeforeSending() throws Exception {
        User u = backend.newUser(newPhone(), "secret1");
        storeLogin(u, "小明", "");
        SelectFieldListActivity select = Robolectric.buildActivity(SelectFieldListActivity.class).setup().get();
        ListView list = select.findViewById(R.id.listview);
        runUntil(() -> list.getAdapter().getCount() == 10);
        for (int i = 0; i < 4; i++) {
            RegisterTest.clickRow(list, i);
        }
        select.findViewById(R.id.btn_right).performClick();
        assertEquals("请选择1至3个领域", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
        assertEquals(0, u.detail.getJSONArray("skill_list").length());
    }

    @Test
    public void oneFieldUpdateRefreshesStoredUserAndShowsServerError() throws Exception {
        User u = backend.newUser(newPhone(), "secret1");
        u.detail.put("name", "小明");
        storeLogin(u, "小明", "");
        SelectHeadLineActivity screen = Robolectric.buildActivity(SelectHeadLineActivity.class).setup().get();
        screen.submitParam("location", "%E5%B9%BF%E4%B8%9C,%E6%B7%B1%E5%9C%B3");
        runUntil(() -> "广东 深圳".equals(UserPrefs.getUserInfo(app, UserPrefs.USER_INFO_KEY).getLocation()));
        assertEquals("广东", u.detail.getString("province"));
        assertEquals("深圳", u.detail.getString("city"));

        screen.submitParam("name", " ");
        runUntil(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小明", UserPrefs.getUserInfo(app, UserPrefs.USER_INFO_KEY).getName());
    }
}
