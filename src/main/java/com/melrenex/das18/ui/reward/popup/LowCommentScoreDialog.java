/*
 * Shows a set of user tiles, one per object in a JSONArray, in a full-width dialog anchored to the
 * bottom of the screen. init stores the array and sets up image loading, then initViews inflates a
 * tile for each user with its name and small avatar. Tapping a tile goes through
 * LowCommentItemClickListener and startActivityWithAnimation to that user's business card; the
 * close area dismisses. The context must be an Activity, since both the inflater lookup and the
 * transition cast it.
 */
package com.melrenex.das18.ui.reward.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.R;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.RoundImageView;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class LowCommentScoreDialog extends Dialog {

    LinearLayout closeLayout;
    List<Map<String, String>> items;
    LinearLayout itemsLayout;
    JSONArray userArray;
    BitmapUtils bitmapUtils;
    Context context;

    /**
     * With no array given, an empty one is used, so no tiles are added.
     */
    public LowCommentScoreDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context, new JSONArray());
    }

    public LowCommentScoreDialog(Context context, int theme, JSONArray jsoArray) {
        super(context, theme);
        init(context, jsoArray);
    }

    private void init(Context context, JSONArray user) {

        userArray = user;
        this.context = context;
        bitmapUtils = new BitmapUtils(this.context);
        // fail_icon serves as both the loading placeholder and the failure image.
        bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
        // A JSONException while building tiles is printed and ends the loop; tiles added before it
        // stay.
        try {
            initViews();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private void initViews() throws JSONException {
        setContentView(R.layout.reward_low_comment_score);
        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        window.setWindowAnimations(R.style.dialog_out_style);
        lp.width = AppUtils.getScreenWidth(context);
        getWindow().setAttributes(lp);

        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        itemsLayout = (LinearLayout) findViewById(R.id.reward_low_comment_score_layout);
        closeLayout = (LinearLayout) findViewById(R.id.reward_low_comment_score_close);
        closeLayout.setOnClickListener(new LowCommentCloseListener(this));

        // Each entry needs "name" and "small_avatar_url"; the click listener later reads
        // "server_id" from the same entry.
        for (int i = 0; i < userArray.length(); i++) {
            View view = ((Activity) context).getLayoutInflater().inflate(R.layout.squ_fragment_zhike_item, null);

            TextView nameText = (TextView) view.findViewById(R.id.reward_bottom_item_layout_name);
            RoundImageView avatar = (RoundImageView) view.findViewById(R.id.reward_bottom_item_layout_img);

            // Each tile is a third of the screen wide, e.g. 360 px on a 1080 px screen.
            view.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.getScreenWidth(context) / 3, LinearLayout.LayoutParams.WRAP_CONTENT));

            nameText.setText(userArray.getJSONObject(i).getString("name"));
            bitmapUtils.display(avatar, userArray.getJSONObject(i).getString("small_avatar_url"));

            // The index is captured so the listener reads the matching array entry at tap time.
            view.setOnClickListener(new LowCommentItemClickListener(this, i));

            itemsLayout.addView(view);

        }
    }

    /**
     * Points the Intent at activityClass, starts it and applies the left_in/left_out transition; a
     * context that is not an Activity makes the cast throw.
     */
    protected void startActivityWithAnimation(Class activityClass, Intent intent) {
        intent.setClass(context, activityClass);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }
}
