package com.melrenex.das18.find;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melrenex.das18.R;
import com.melrenex.das18.backend.FindRoutes;
import com.melrenex.das18.backend.User;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;
import com.melrenex.das18.ui.square.sweep.MipcaActivityCapture;
import com.melrenex.das18.zxing.camera.CameraManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a QR code with the camera: the preview frame is decoded and the code acted on. */
public class ScanTest extends FindAppTest {

    /** Opens the scanner, lets the camera preview start, and shows it one frame holding the code. */
    private final List<ActivityController<MipcaActivityCapture>> opened = new ArrayList<>();

    @After
    public void closeScanners() {
        for (ActivityController<MipcaActivityCapture> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Before
    public void silentPhone() {
        // In silent mode the scanner only vibrates: the shadow media player can't open the raw
        // beep by file descriptor on this JDK.
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    private MipcaActivityCapture scan(String text) throws Exception {
        ActivityController<MipcaActivityCapture> controller = Robolectric.buildActivity(MipcaActivityCapture.class).setup();
        opened.add(controller);
        MipcaActivityCapture scanner = controller.get();
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        scanner.surfaceCreated(preview.getHolder());
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get());
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        return scanner;
    }

    /** An NV21 camera frame, white, with the QR code of text in its middle. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 0xff);
        Arrays.fill(nv21, width * height, nv21.length, (byte) 0x80);
        int side = Math.min(width, height) / 2;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        int left = (width - qr.getWidth()) / 2;
        int top = (height - qr.getHeight()) / 2;
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                if (qr.get(x, y)) {
                    nv21[(top + y) * width + left + x] = 0;
                }
            }
        }
        return nv21;
    }

    @Test
    public void scanningAnExpertsCertificateLinksToHimAndOpensHisCard() throws Exception {
        User expert = newExpert("持证人", "互联网");
        MipcaActivityCapture scanner = scan("http://qr.example/licenses/" + expert.id);
        await(() -> shadowOf(scanner).peekNextStartedActivity() != null);

        Intent card = next(scanner);
        assertEquals(BusinessCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(expert.id, card.getStringExtra("uid"));
        assertEquals("证书扫描成功", ShadowToast.getTextOfLatestToast());
        assertTrue(FindRoutes.agentUsers.get(expert.id).contains(user.id));
        assertEquals(1, expert.agentUsersCount);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void scanningAnOrganizationsCertificateAsksToJoinIt() throws Exception {
        MipcaActivityCapture scanner = scan("http://qr.example/licenses/503");
        awaitToast("您的机构入驻请求已提交，请等待审核");
        assertTrue(FindRoutes.joinRequests.get("503").contains(user.id));
        assertFalse(FindRoutes.members.get("503").contains(user.id));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void scanningOnesOwnCertificateFails() throws Exception {
        MipcaActivityCapture scanner = scan("http://qr.example/licenses/" + user.id);
        awaitToast("扫描失败");
        assertEquals(null, shadowOf(scanner).peekNextStartedActivity());
    }

    @Test
    public void scanningACardCodeOrALinkOpensTheCardOrTheBrowser() throws Exception {
        MipcaActivityCapture card = scan("http://qr.example/qrcodes/" + user.id);
        await(() -> shadowOf(card).peekNextStartedActivity() != null);
        Intent open = next(card);
        assertEquals(BusinessCardActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(user.id, open.getStringExtra("uid"));

        MipcaActivityCapture link = scan("https://www.example.org/page");
        await(() -> shadowOf(link).peekNextStartedActivity() != null);
        Intent browser = next(link);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/page", browser.getDataString());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void scanningTextThatNoAppOpensFails() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MipcaActivityCapture text = scan("会议室A");
        awaitToast("扫描失败!");
        assertTrue(text.isFinishing());
    }
}
