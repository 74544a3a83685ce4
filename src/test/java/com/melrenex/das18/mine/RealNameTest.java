package com.melrenex.das18.mine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.mine.persioninfo.PersionRealNameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name verification with the ID number and both sides of the ID card. */
public class RealNameTest extends MineTestBase {

    private Activity screen;

    /** The form with both photos taken by the camera (the pictures the camera app would write). */
    private void openWithPhotos() throws Exception {
        me.realName = "";
        me.identification = "";
        store(me);
        screen = Robolectric.buildActivity(PersionRealNameActivity.class).setup().get();
        File dir = new File(Environment.getExternalStorageDirectory() + "/.xdcg/pictures");
        dir.mkdirs();
        int side = 1;
        for (int id : new int[]{R.id.idcard_up, R.id.idcard_down}) {
            Bitmap card = Bitmap.createBitmap(400, 250, Bitmap.Config.ARGB_8888);
            card.eraseColor(side == 1 ? 0xFF88AA44 : 0xFF4488AA);
            try (FileOutputStream out = new FileOutputStream(new File(dir, "image" + side + ".jpg"))) {
                card.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            screen.findViewById(id).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
            ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
            shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
            side++;
        }
        ((EditText) screen.findViewById(R.id.realname_edit)).setText("张三");
    }

    @Test
    public void theVerificationIsUploadedAndPending() throws Exception {
        openWithPhotos();
        ((EditText) screen.findViewById(R.id.real_num_edit)).setText("11010519900307123X");
        screen.findViewById(R.id.btn_right).performClick();
        await(screen::isFinishing);
        assertEquals("pending", me.identification);
        assertEquals("张三", me.realName);
        assertEquals("pending", stored().getVerificationStatus());
    }

    @Test
    public void anIdNumberOfTheWrongLengthIsRefused() throws Exception {
        openWithPhotos();
        for (String number : new String[]{"1101051990030712", "11010519900307123X9"}) {
            ((EditText) screen.findViewById(R.id.real_num_edit)).setText(number);
            screen.findViewById(R.id.btn_right).performClick();
            assertEquals("请输入有效身份证号码", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(screen.isFinishing());
        assertEquals("", me.identification);
        // a form without the photos is refused before the number is looked at
        Activity empty = Robolectric.buildActivity(PersionRealNameActivity.class).setup().get();
        empty.findViewById(R.id.btn_right).performClick();
        assertTrue("请完善实名认证信息".equals(ShadowToast.getTextOfLatestToast()));
    }
}
