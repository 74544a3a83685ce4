package com.melrenex.das18.ui.square.sweep;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.mine.persioninfo.BusinessCardActivity;
import com.melrenex.das18.zxing.camera.CameraManager;
import com.melrenex.das18.zxing.decoding.CaptureHandler;
import com.melrenex.das18.zxing.decoding.InactivityTimer;
import com.melrenex.das18.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * Scanner screen. It owns the camera preview surface, the decode handler and the beep and vibrate
 * feedback for each decoded code.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback {

    private CaptureHandler captureHandler;
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;

    private ViewfinderView viewfinderView;
    private final MediaPlayer.OnCompletionListener beepListener = new SeekToStartListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        RelativeLayout backbtn = (RelativeLayout) findViewById(R.id.button_back);
        backbtn.setOnClickListener(new CloseClickListener(this));
        // Stays false until surfaceCreated fires. onResume reads it to decide whether the camera
        // can open at once or must wait for the callback.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // When coming back with a live surface, the camera opens directly. Otherwise opening waits
        // for surfaceCreated, since the driver needs a created surface.
        if (hasSurface)
            initCamera(surfaceHolder);
        else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Null formats and charset are passed to CaptureHandler when initCamera builds it.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(MipcaActivityCapture.AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn off the beep. Vibration still happens.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Must come after the playBeep decision, because the player is only built when the beep is
        // on.
        initBeepSound();

        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decode handler is stopped and dropped before the camera closes, so the next
        // initCamera builds a new one.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Called with each decoded result. The text after the last slash is the code. License links
     * look up an agent over the network, qrcode links open the business card, and anything else
     * goes to a browsable VIEW intent.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String url = rawResult.getText();
        if (url == null || url.equals("")) {
            showToast("扫描失败!");
        } else {
            // Example: ".../qrcodes/42" gives code "42". Text with no slash gives the whole text.
            String code = url.substring(url.lastIndexOf("/") + 1, url.length());
            if (url.indexOf("qr.example/licenses/") >= 0) {
                requestAgent(code);
            } else if (url.indexOf("qr.example/qrcodes/") >= 0) {

                Intent intent = new Intent();
                intent.putExtra("uid", code);
                openActivityWithIntent(BusinessCardActivity.class, intent);
                finish();
            } else {
                final Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing component and selector leaves resolution to a plain browsable VIEW of
                // the scanned link.
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showToast("扫描失败!");
                }
                finish();
            }
        }
    }

    /**
     * If opening the camera throws, no handler is created and scanning stays idle until the next
     * resume or surface creation.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }

        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Built once and reused. If preparing throws, the player is dropped and playBeepAndVibrate
     * skips the sound.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {

            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    protected BaseActivity getActivityContext() {
        return this;
    }

    /**
     * 根据code得到agent
     */
    private void requestAgent(String code) {

        NetCache netCache = new NetCache();
        UserInfo mUserInfo = UserPrefs.getUserInfo(this, UserPrefs.USER_INFO_KEY);
        // The stored user's private token goes in the query string. ScanAgentCallback handles the
        // response.
        netCache.postRequest(ApiUrls.licenseUrl + code + "/agent?private_token=" + mUserInfo.getPrivateToken(), null, new ScanAgentCallback(MipcaActivityCapture.this));
    }

}
