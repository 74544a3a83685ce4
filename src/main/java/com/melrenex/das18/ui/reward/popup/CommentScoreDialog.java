/*
 * Shows one user's avatar and name in a full-width dialog anchored to the bottom of the screen,
 * built from the JSON object given to the three-argument constructor. Both constructors funnel
 * into init, which sets up image loading and then builds the views. The detail button hands off to
 * CommentScoreDetailListener, which reads the same userJson and calls startActivityWithAnimation;
 * the close area only dismisses. The context must be an Activity, because the transition call
 * casts it.
 */
package com.melrenex.das18.ui.reward.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.R;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.RoundImageView;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentScoreDialog extends Dialog {
    RoundImageView avatar;
    Button detailButton;

    LinearLayout closeLayout;
    List<Map<String, String>> items;
    BitmapUtils bitmapUtils;
    Context context;
    JSONObject userJson;
    TextView nameText;

    public CommentScoreDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context, null);
    }

    public CommentScoreDialog(Context context, int theme, JSONObject user) {
        super(context, theme);
        init(context, user);
    }

    private void init(Context context, JSONObject user) {
        this.context = context;
        bitmapUtils = new BitmapUtils(this.context);
        userJson = user;
        // fail_icon serves both as the placeholder while loading and as the image on failure.
        bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
        // Any exception while building the views, including a missing JSON key, is caught and
        // dropped here, so construction still completes with whatever views were bound before it.
        try {
            initViews();
        } catch (Exception e1) {
        }
    }

    private void initViews() throws JSONException {
        setContentView(R.layout.reward_high_comment_score);
        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Width is set to the full screen width in pixels so the dialog spans the display; the
        // attributes are written back for the change to apply.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        window.setWindowAnimations(R.style.dialog_out_style);
        lp.width = AppUtils.getScreenWidth(context);
        getWindow().setAttributes(lp);

        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        avatar = (RoundImageView) findViewById(R.id.reward_high_comment_score_img);
        closeLayout = (LinearLayout) findViewById(R.id.reward_high_comment_score_close);
        nameText = (TextView) findViewById(R.id.reward_high_comment_score_name);
        detailButton = (Button) findViewById(R.id.reward_high_comment_score__detail);

        // The name line is the head string, the user_name value, then the end string, joined with
        // no separator.
        nameText.setText(context.getResources().getString(R.string.reward_comment_lunch_tip_head) + userJson.getString("user_name")
                + context.getResources().getString(R.string.reward_comment_lunch_tip_end));
        bitmapUtils.display(avatar, userJson.getString("user_avatar"));

        detailButton.setOnClickListener(new CommentScoreDetailListener(this));

        closeLayout.setOnClickListener(new CommentScoreCloseListener(this));
    }

    /**
     * Points the caller's Intent at activityClass, starts it from this dialog's context and
     * applies the left_in/left_out transition; a context that is not an Activity makes the cast
     * throw ClassCastException.
     */
    protected void startActivityWithAnimation(Class activityClass, Intent intent) {
        intent.setClass(context, activityClass);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }
}
