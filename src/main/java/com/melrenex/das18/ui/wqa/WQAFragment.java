package com.melrenex.das18.ui.wqa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.ui.BaseFragment;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.wqa.answer.AnswerFragment;
import com.melrenex.das18.ui.wqa.question.AskQuestionActivity;
import com.melrenex.das18.ui.wqa.question.QuestionFragment;
import com.melrenex.das18.ui.wqa.wise.WiseFragment;
import com.melrenex.das18.utils.ShareDialogs;

/**
 * Tab container for the wise, question and answer pages, with per-tab unread dots and a new-user
 * banner.
 */
public class WQAFragment extends BaseFragment implements View.OnClickListener {

    private Activity hostActivity;
    private View rootView;
    private LayoutInflater layoutInflater;
    FragmentTabHost tabHost;
    private String[] tabNames;
    private RelativeLayout newUserLayout;

    /**
     * Order must match the fragment_tab_name array and the tab indexes used in onWqaRefresh and
     * TabChangeListener, where tab 0 needs no login.
     */
    private Class<?>[] tabFragments = {WiseFragment.class,
            QuestionFragment.class, AnswerFragment.class,};

    private RelativeLayout btnRight;
    private UserInfo currentUser;

    @Override
    protected Activity getHostActivity() {
        return (getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        hostActivity = getActivity();
        // The root view is inflated once and reused when the view is recreated, so initViews runs
        // only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wqa_tab_layout, container,
                    false);

            initViews();

        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused root may still be attached to its old container. It is detached here, because
        // returning it while attached makes the next add throw.
        if (parent != null) {

            parent.removeView(rootView);

        }
        return rootView;
    }

    private void initViews() {
        newUserLayout = (RelativeLayout) rootView
                .findViewById(R.id.new_user_layout);
        newUserLayout.setOnClickListener(this);
        btnRight = (RelativeLayout) rootView.findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);
        tabNames = getActivity().getResources()
                .getStringArray(R.array.fragment_tab_name);
        layoutInflater = LayoutInflater.from(getActivity());
        tabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);

        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.rail_content);
        int count = tabFragments.length;
        // tabNames must hold at least as many entries as tabFragments.
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec spec = tabHost.newTabSpec(tabNames[i])
                    .setIndicator(createTabView(i));
            tabHost.addTab(spec, tabFragments[i], null);
        }

        tabHost.setOnTabChangedListener(new TabChangeListener(this));
        onWqaRefresh();

    }

    private View createTabView(final int position) {

        View view = layoutInflater.inflate(R.layout.fragment_tab_item_view,
                null);

        ImageView fragment_tab_item_view_line = (ImageView) view
                .findViewById(R.id.fragment_tab_item_view_line);
        ImageView nav_gouwuche_cir = (ImageView) view
                .findViewById(R.id.nav_red_cir);
        // Dots start hidden, and onWqaRefresh shows them from the stored unread state.
        nav_gouwuche_cir.setVisibility(View.GONE);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(tabNames[position]);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fragment_tab_item_view_line
                .getLayoutParams();
        float textSize = textView.getTextSize();
        // The underline width approximates the label width as character count times text size. For
        // example, 2 characters at 40px give 80px.
        lp.width = (int) (textView.getText().length() * textSize);
        fragment_tab_item_view_line.setLayoutParams(lp);

        return view;
    }

    @Override
    protected void onWqaRefresh() {
        super.onWqaRefresh();
        // Runs only for a logged-in user, and the unread keys include the user id. Tab 0 shows its
        // dot when the stored flag is the string "true", tabs 1 and 2 when their count is above
        // zero.
        if (LoginManager.getInstance(getHostActivity()).hasPrivateToken()) {
            currentUser = UserPrefs.getUserInfo(getHostActivity(), UserPrefs.USER_INFO_KEY);
            int qa_question_unread_count = UserPrefs.getInt(getActivity(), "name_question_chat_total_count_" + currentUser.getUserId());
            int qa_answer_unread_count = UserPrefs.getInt(getActivity(), "name_answer_chat_total_count_" + currentUser.getUserId());
            String wiseman_question = UserPrefs.getString(getHostActivity(), "name_new_wiseman_question" + currentUser.getUserId());
            // Child indexes 0 to 2 follow the tabFragments order.
            ImageView nav_red_cir = (ImageView) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.nav_red_cir);
            ImageView nav_red_cir2 = (ImageView) tabHost.getTabWidget().getChildAt(1).findViewById(R.id.nav_red_cir);
            ImageView nav_red_cir3 = (ImageView) tabHost.getTabWidget().getChildAt(2).findViewById(R.id.nav_red_cir);
            if (wiseman_question != null && wiseman_question.equals("true")) {
                nav_red_cir.setVisibility(View.VISIBLE);
            } else {
                nav_red_cir.setVisibility(View.GONE);
            }

            if (qa_question_unread_count > 0) {
                nav_red_cir2.setVisibility(View.VISIBLE);
            } else {
                nav_red_cir2.setVisibility(View.GONE);
            }
            if (qa_answer_unread_count > 0) {
                nav_red_cir3.setVisibility(View.VISIBLE);
            } else {
                nav_red_cir3.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                Intent mIntent = new Intent();
                mIntent.putExtra("question_credits", "question_credits");
                openActivityWithIntent(AskQuestionActivity.class, mIntent);
                break;
            case R.id.new_user_layout:
                // Shows the new-user task dialog. Confirming it opens the question form.
                showNewUserTaskDialog();
                break;

        }
    }

    public void showNewUserTaskDialog() {
        ShareDialogs.showNewUserTaskDialog(getHostActivity(), new AskDialogListener(this)).show();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (LoginManager.getInstance(getHostActivity()).hasPrivateToken()) {
            if (currentUser == null) {
                currentUser = UserPrefs.getUserInfo(getActivity(), UserPrefs.USER_INFO_KEY);
            }
            // Expects the stored user to have a non-null new-user flag.
            if (currentUser.getNewUserFlag().equals("true")) {
                newUserLayout.setVisibility(View.VISIBLE);
            } else {
                newUserLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onNovice(String notice, boolean refreshCurrent) {
        super.onNovice(notice, refreshCurrent);
        // Hides the banner whenever a novice notice arrives, whatever its text.
        newUserLayout.setVisibility(View.GONE);
    }

}
