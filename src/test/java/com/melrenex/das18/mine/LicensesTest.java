package com.melrenex.das18.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melrenex.das18.R;
import com.melrenex.das18.backend.FindRoutes;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.ui.mine.lincenses.MyAgentUsersActivity;
import com.melrenex.das18.ui.mine.lincenses.MyLicensesActivity;
import com.melrenex.das18.ui.mine.lincenses.dialog.LincesesMoneyPopuwindow;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My QR code, my certificate and its sharing, linked users, the reward popup. */
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class LicensesTest extends MineTestBase {

    /** The text of a QR bitmap, read back with zxing's reader. */
    private static String read(Bitmap qr) throws Exception {
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    @Test
    public void myQrCodeAndCertificateShowTheirLinksAndTheCertificateIsShared() throws Exception {
        Intent qrIntent = new Intent(app, MyLicensesActivity.class).putExtra("status", true);
        Activity qr = Robolectric.buildActivity(MyLicensesActivity.class, qrIntent).setup().get();
        assertEquals("我的二维码", text(qr, R.id.title));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.my_or_score_img)).getBackground()).getBitmap();
        assertTrue(read(code).endsWith("/qrcodes/" + stored().getQrcodeId()));

        me.availableCredits = 66;
        Intent certIntent = new Intent(app, MyLicensesActivity.class).putExtra("status", false);
        Activity cert = Robolectric.buildActivity(MyLicensesActivity.class, certIntent).setup().get();
        assertEquals("我的证书", text(cert, R.id.title));
        await(() -> "66.00".equals(stored().getAvailableCredits()));
        cert.findViewById(R.id.sina).performClick();
        assertEquals(SHARE_MEDIA.SINA, UMSocialService.getLastPost().getPlatform());
        assertTrue(UMSocialService.getLastPost().getShareContent().endsWith("/licenses/" + me.id));
        assertNotNull(UMSocialService.getLastPost().getShareImage());
        cert.findViewById(R.id.weixin_chat).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, UMSocialService.getLastPost().getPlatform());
        cert.findViewById(R.id.weixin_circle).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, UMSocialService.getLastPost().getPlatform());
    }

    @Test
    public void linkedUsersAreListedAndOpenTheirCards() throws Exception {
        User first = newUser("关联一");
        User second = newUser("关联二");
        FindRoutes.agentUsers.put(me.id, new ArrayList<>(Arrays.asList(first.id, second.id)));
        Intent intent = new Intent(app, MyAgentUsersActivity.class).putExtra("num", "2");
        Activity agents = Robolectric.buildActivity(MyAgentUsersActivity.class, intent).setup().get();
        assertEquals("关联用户(2)", text(agents, R.id.title));
        ListView list = (ListView) agents.findViewById(R.id.listview);
        await(() -> rows(list) == 2);
        list.performItemClick(null, 2, 0);
        Intent card = next(agents);
        assertEquals(BusinessCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(second.id, card.getStringExtra("uid"));
    }

    @Test
    public void theRewardPopupShowsItsRedPacketAndClosesOnTouch() throws Exception {
        Intent intent = new Intent(app, LincesesMoneyPopuwindow.class).putExtra("index", 1);
        Activity popup = Robolectric.buildActivity(LincesesMoneyPopuwindow.class, intent).setup().get();
        ImageView image = (ImageView) popup.findViewById(R.id.linceses_money_diloag_image);
        assertEquals(R.drawable.liniceses_red_8, shadowOf(image.getDrawable()).getCreatedFromResId());
        popup.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(popup.isFinishing());
    }
}
