/*
 * Backs a list of UserProfile rows shown in one of three modes: mode 1 shows the real name in
 * bold, modes 0 and 2 show the address, and mode 2 adds a check icon that reflects each row's
 * logged-in flag. Each bound row gets click and long-click listeners that call back into this
 * adapter for navigation and for toggleBottomBar. In mode 2, checking any row slides a bottom bar
 * into view while an AsyncTask grows the list's bottom margin in 8-pixel steps, and unchecking the
 * last row reverses both. bindBottomBarAndList must be called before the first checkbox toggle,
 * because toggleBottomBar uses both views.
 */
package com.melrenex.das18.ui.reward.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.model.UserProfile;
import com.melrenex.das18.ui.ActivityManager;
import com.melrenex.das18.ui.reward.handle.QAnswerActivity;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.mlistview.XListView;

import java.util.ArrayList;

public class QaListAdapter extends BaseAdapter {

    /**
     * Intent extra key read by ItemClickListener; when the host activity's intent carries it as
     * true, taps in mode 0 do nothing.
     */
    public static final String CHART_KEY = "chart";
    ArrayList<UserProfile> items;
    Context context;
    /**
     * Display and click mode, set at construction: 0 picks a row and returns it, 1 opens a detail
     * screen, 2 toggles check marks.
     */
    int mode;
    private TextView titleView;
    private int lastPosition = 0;
    private XListView listView;
    LinearLayout bottomBar;

    public QaListAdapter(Context context, ArrayList<UserProfile> list, int mode) {
        this.items = list;
        this.context = context;
        this.mode = mode;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UserProfile item = items.get(position);

        ViewHolder vh;

        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.qa_help_items, null);
            vh.messageView = ((TextView) convertView.findViewById(R.id.qa_help_items_msg));
            vh.moreIcon = ((ImageView) convertView.findViewById(R.id.qa_help_items_more));
            convertView.setTag(vh);
        } else {
            vh = ((ViewHolder) convertView.getTag());
        }

        // Modes 0 and 1 hide the icon; mode 2 leaves it shown and uses its background as a
        // checkbox.
        if (mode == 0 || mode == 1)
            vh.moreIcon.setVisibility(View.GONE);

        if (mode == 2) {
            if (item.isLoggedIn() && mode == 2)
                vh.moreIcon.setBackgroundResource(R.drawable.check_ed);
            else vh.moreIcon.setBackgroundResource(R.drawable.check);

        }

        if (mode == 1) {
            vh.messageView.getPaint().setFakeBoldText(true);
            vh.messageView.setText(item.getRealName());
        } else {
            vh.messageView.setText(item.getAddress());
        }

        bindItemListeners(convertView, position);

        return convertView;
    }

    protected void startActivity(Class clz) {
        Intent intent = new Intent(context, clz);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * 绑定List的项点击等监听方法
     */
    public void bindItemListeners(final View targetView, final int position) {


        targetView.setOnLongClickListener(new ItemLongClickListener(this, position));

        targetView.setOnClickListener(new ItemClickListener(this, position));

    }

    /**
     * Hides the bottom bar when no item is checked, otherwise shows it if hidden.
     */
    public void toggleBottomBar() {
        // The scan stops at the first checked item; with an empty list noneLoggedIn stays true, so
        // a shown bar is hidden.
        boolean noneLoggedIn = true;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isLoggedIn()) {
                noneLoggedIn = false;
                break;
            }
        }
        // isShown reflects the bar's current visibility, so a toggle that does not change the
        // state starts nothing; for example, checking a second row while the bar is up runs no
        // animation.
        if (noneLoggedIn && bottomBar.isShown()) {
            Animation slideOut = AnimationUtils.loadAnimation(context, R.anim.push_down);
            bottomBar.setAnimation(slideOut);

            slideOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The bar is set GONE only after the slide-out ends, so the animation stays
                    // visible while it plays.
                    bottomBar.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            slideOut.startNow();
            // Shrinks the list's bottom margin at the same time as the slide-out.
            new BottomBarSlideTask().execute(-1);

        } else if (!noneLoggedIn && !bottomBar.isShown()) {
            Animation slideOut = AnimationUtils.loadAnimation(context, R.anim.push_up);
            bottomBar.setAnimation(slideOut);
            new BottomBarSlideTask().execute(1);
            slideOut.startNow();
            bottomBar.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Animates the list's bottom margin: the background loop sleeps 10 ms between steps and
     * publishes +1 or -1, and onProgressUpdate applies each 8-pixel change on the UI thread.
     */
    class BottomBarSlideTask extends AsyncTask<Integer, Integer, Void> {


        @Override
        protected Void doInBackground(Integer... params) {
            return animateBottomMargin(params);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            applyMarginStep(values);
        }

        protected Void animateBottomMargin(Integer... params) {

            // The margin changes only in onProgressUpdate on the UI thread. Both loops therefore
            // count their own steps.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
            if (params[0] == 1) {
                int margin = layoutParams.bottomMargin;
                // Example: with a margin of 0 and 55 dp converting to 110 px, steps publish at 0,
                // 8, ..., 104, so 14 steps bring the margin to 112 px.
                while (margin < AppUtils.dpToPx(context, 55.0F)) {
                    publishProgress(1);
                    margin += 8;
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else if (params[0] == -1) {
                int margin = layoutParams.bottomMargin;
                // Because the condition is >= 0, a margin of 112 publishes steps at 112, 104, ...,
                // 0, fifteen in all, which brings the margin to -8 px.
                while (margin >= 0) {
                    publishProgress(-1);
                    margin -= 8;
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        protected void applyMarginStep(Integer... params) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
            if (params[0] == 1) {
                layoutParams.bottomMargin += 8;
            } else if (params[0] == -1) {
                layoutParams.bottomMargin -= 8;
            }
            // Setting the LayoutParams object again makes the list lay itself out with the new
            // margin.
            listView.setLayoutParams(layoutParams);
        }
    }

    class ViewHolder {
        TextView messageView;
        ImageView moreIcon;
    }

    public void bindBottomBarAndList(LinearLayout bottomBar, XListView listView) {
        this.bottomBar = bottomBar;
        this.listView = listView;
    }

    protected void startActivityWithIntent(Class clz, Intent intent) {
        intent.setClass(context, clz);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Finishes the top activity tracked by ActivityManager, then applies a right slide transition
     * through the QAnswerActivity context.
     */
    protected void closeActivity() {
        ActivityManager.getInstance().finishTop();
        ((QAnswerActivity) context).overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
