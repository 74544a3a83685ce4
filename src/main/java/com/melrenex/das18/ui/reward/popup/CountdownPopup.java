/*
 * Shows a recording popup with a one-minute countdown and a voice level icon. The constructor
 * starts a Timer whose CountdownTimerTask posts a CountdownTickTask to the UI thread every second;
 * the tick updates timeText, tipText, levelImage and errorImage, and once the count passes zero it
 * dismisses the popup and calls countdownListener. setLevel maps an input level to one of five
 * drawables through SpeechLevelUpdater. dismiss cancels the Timer, so no further ticks are
 * scheduled.
 */
package com.melrenex.das18.ui.reward.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.speech.SpeechDialog;
import com.melrenex.das18.ui.reward.audio.AudioRecorder;
import com.melrenex.das18.utils.AppUtils;

import java.util.Timer;

public class CountdownPopup extends PopupWindow {
    public View contentView;
    ImageView levelImage;

    TextView timeText;
    /**
     * Seconds left; each tick decrements first, so the first value shown is 59.
     */
    int countdownSeconds = 60;

    private SpeechDialog.DismissCallback recorder;
    AudioRecorder.RecordListener countdownListener;

    private Context context;
    /**
     * Index 0 is a placeholder; setLevel only produces levels 1 to 5.
     */
    int[] levelImages =
            {0, R.drawable.voice_1, R.drawable.voice_2, R.drawable.voice_3, R.drawable.voice_4, R.drawable.voice_5};
    private LinearLayout rootLayout;
    private RelativeLayout timerLayout;
    TextView tipText;
    ImageView errorImage;

    private boolean enabled = true;

    private Timer timer;

    public CountdownPopup(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.speech_popuwindow, null);
        levelImage = (ImageView) contentView.findViewById(R.id.speech_dialgo_img);
        timeText = (TextView) contentView.findViewById(R.id.speech_popuwindow_time);
        tipText = (TextView) contentView.findViewById(R.id.speech_dialog_txt);
        errorImage = (ImageView) contentView.findViewById(R.id.speech_dialgo_img_error);
        setContentView(contentView);
        setFocusable(false);
        timer = new Timer();

        // First tick after one second, then once a second; the countdown starts at construction,
        // not when the popup is shown.
        timer.schedule(new CountdownTimerTask(this), 1000L, 1000L);

        // Two thirds of the screen width, e.g. 720 px on a 1080 px screen.
        setWidth(AppUtils.getScreenWidth(context) * 2 / 3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setLevel(int i) {
        // 0 and any value up to 20, negatives included, give level 1, 21 to 40 level 2, and so on,
        // with anything above 80 giving level 5; 55 gives 3, showing voice_3.
        int lvl = 1;
        if (i == 0) {

        } else if (i <= 20) {
            lvl = 1;
        } else if (i <= 40) {
            lvl = 2;
        } else if (i <= 60) {
            lvl = 3;
        } else if (i <= 80) {
            lvl = 4;
        } else {
            lvl = 5;
        }

        if (levelImage != null) {
            // Posting runs the background change on the UI thread, whatever thread calls setLevel.
            levelImage.post(new SpeechLevelUpdater(this, lvl));
        }
    }

    public void setCountdownListener(AudioRecorder.RecordListener listener) {
        countdownListener = listener;
    }

    @Override
    public void dismiss() {
        // Stops the Timer so no further ticks are scheduled; CountdownTickTask relies on this when
        // it dismisses the popup.
        timer.cancel();
        super.dismiss();
    }

}
