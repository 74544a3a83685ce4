/*
 * Shows a user's profile card (the viewer's own or another user's) and routes taps to the
 * question, answer, rating, lunch and edit screens. initViews binds the views, reads the target
 * user id from the "uid" extra and sets the header button and the button labels by comparing that
 * id with the stored current user. Each onResume reloads the current user from UserPrefs and
 * requests the profile from exploreUsersUrl plus the id, through BusinessCardInfoCallback. onClick
 * uses the same ownership test to choose the screen to open and the extras to pass. Asking another
 * user a question first checks login, then credits against the price.
 */
package com.melrenex.das18.ui.mine.persioninfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.ui.load.login.Login;
import com.melrenex.das18.ui.load.login.LoginManager;
import com.melrenex.das18.ui.mine.chargquestion.MyChargQuestionActivity;
import com.melrenex.das18.ui.mine.lunch.MyLunchListActivity;
import com.melrenex.das18.ui.mine.myaskquestion.MyAskQusetionActivity;
import com.melrenex.das18.ui.mine.myquestion.MyQuestionActivity;
import com.melrenex.das18.ui.mine.score.ReceivedCommentActivity;
import com.melrenex.das18.ui.mine.score.ScoreCommentActivity;
import com.melrenex.das18.ui.reward.popup.TipMessageDialog;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ChargeRequiredDialog;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.RoundImageView;

/**
 * 个人名片主界面
 */
public class BusinessCardActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private TextView backText;
    TextView titleText;
    private RelativeLayout rightLayout;
    private TextView rightText;  //编辑
    private LinearLayout askQuestionLayout;
    private LinearLayout answerQuestionLayout;
    LinearLayout scoreQuestionLayout;
    RelativeLayout haveQuestionLayout;
    private ImageView headerImage;
    LinearLayout contentLayout;
    LinearLayout noContentLayout;
    RelativeLayout lunchLayout;
    private Button reloadButton;
    Button haveQuestionButton;
    Button lunchButton;
    TextView userName;
    TextView sexText;
    TextView locationText;
    TextView workTimeText;
    TextView askQuestionNumText;
    TextView answerQuestionNumText;
    TextView scoreQuestionNumText;
    TextView companyText;
    TextView fieldText;
    TextView personalIntroduction;
    TextView headlineText;
    TextView careersText;
    TextView industryText; //行业
    TextView onlineTimeText; //在线时间
    TextView chargingText; //提问设置
    RoundImageView myImage;  //头像
    BitmapUtils bitmapUtils;
    ImageView avatarImage;
    private ImageView realNameIcon;
    int lunchCount = 0;
    int askQuestionCount = 0;
    int scoreCount = 0;
    /**
     * Id of the user whose card is shown, from the "uid" extra. It is compared with currentUser's
     * id to decide ownership and is appended to the profile request URL; it can be null when the
     * extra is absent.
     */
    String userId = "";
    String pendingValue="";
    /**
     * Kept as a string. It is parsed with parseFloatSafe to compare against the viewer's credits
     * and passed to formatDecimal for the confirmation dialog title.
     */
    String chargePrice="";//提问话费
    /**
     * Read from UserPrefs in initViews and read again on every onResume, so the ownership checks
     * in onClick use the record stored at the latest resume.
     */
    UserInfo currentUser;//当前登录用户
    /**
     * Created on the first call to showContinueDialog and reused after that; only its listener and
     * texts are reset on each call.
     */
    TipMessageDialog confirmDialog;
    LinearLayout careersLayout;
    String nickName;
    int answerQuestionCount = 0;
    /**
     * Passed unchanged as the "level" extra to the rating screens; starts as the string "0".
     */
    String level = "0";
    /**
     * Sent as the "myimg" extra both to the full-screen image viewer and to the rating screens;
     * starts empty.
     */
    String avatarUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_business_card);
        initViews();
        checkLogin = false;
    }

    /**
     * Must run after setContentView, because every findViewById here resolves against the
     * new_business_card layout. It also sets up the image loader and reads the stored user, which
     * the ownership test at the end needs.
     */
    private void initViews() {
        currentUser = UserPrefs.getUserInfo(getActivityContext(), UserPrefs.USER_INFO_KEY);
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.fail_icon);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_icon);
        // getStringExtra returns null when "uid" is missing. The later checks guard against null,
        // so a null id is treated as another user's card.
        userId = this.getIntent().getStringExtra("uid");
        backText = (TextView) findViewById(R.id.head_layout_back);
        titleText = (TextView) findViewById(R.id.title);
        backText.setText(this.getResources().getString(R.string.back));
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);

        myImage = (RoundImageView) findViewById(R.id.my_img);   //头像
        myImage.setOnClickListener(this);

        userName = (TextView) findViewById(R.id.user_name);  //名字

        headerImage = (ImageView) findViewById(R.id.imageView4);

        sexText = (TextView) findViewById(R.id.sex_txt);  //性别
        locationText = (TextView) findViewById(R.id.location_txt);  //地址
        workTimeText = (TextView) findViewById(R.id.worktime_txt);  //工作时间
        askQuestionNumText = (TextView) findViewById(R.id.ask_question_num_txt);//提问
        answerQuestionNumText = (TextView) findViewById(R.id.ansewr_question_num_txt);//回答问题
        scoreQuestionNumText = (TextView) findViewById(R.id.score_question_num_txt);//评价
        companyText = (TextView) findViewById(R.id.gongsi_txt);  //公司名字
        fieldText = (TextView) findViewById(R.id.field_txt);
        personalIntroduction = (TextView) findViewById(R.id.personal_introduction); //个人介绍

        avatarImage = (ImageView) findViewById(R.id.imageView4);

        askQuestionLayout = (LinearLayout) findViewById(R.id.ask_question_num_lay);//提问
        askQuestionLayout.setOnClickListener(this);

        answerQuestionLayout = (LinearLayout) findViewById(R.id.ansewr_question_num_lay);//回答问题
        answerQuestionLayout.setOnClickListener(this);

        scoreQuestionLayout = (LinearLayout) findViewById(R.id.score_question_num_lay);  //评价
        scoreQuestionLayout.setOnClickListener(this);

        haveQuestionLayout = (RelativeLayout) findViewById(R.id.have_question_lay);  //向他/她提问  Layout
        haveQuestionButton = (Button) findViewById(R.id.have_question_btn);
        haveQuestionButton.setOnClickListener(this);

        rightLayout = (RelativeLayout) findViewById(R.id.btn_right);
        rightText = (TextView) findViewById(R.id.right);
        rightText.setText(getResources().getString(R.string.user_info_edit_title));
        rightLayout.setOnClickListener(this);

        careersText = (TextView) findViewById(R.id.careers_txt);
        headlineText = (TextView) findViewById(R.id.headline_txt);
        industryText = (TextView) findViewById(R.id.industry_list); //行业
        onlineTimeText = (TextView) findViewById(R.id.online_time); //在线时间
        chargingText = (TextView) findViewById(R.id.charging_set); //提问设置

        contentLayout = (LinearLayout) findViewById(R.id.show_content_lay);
        noContentLayout = (LinearLayout) findViewById(R.id.no_con);
        reloadButton = (Button) findViewById(R.id.con_reload);
        // The reload button has its own listener object instead of this activity's onClick, so its
        // id needs no case in the switch below.
        reloadButton.setOnClickListener(new BusinessCardClickListener(this));
        realNameIcon = (ImageView) findViewById(R.id.user_real_name);

        lunchLayout = (RelativeLayout) findViewById(R.id.have_lunch_lay);
        lunchButton = (Button) findViewById(R.id.have_lunch_btn);
        lunchButton.setOnClickListener(this);

        //断网处理
        if (isNetworkAvailable(this.getActivityContext())) {
            noContentLayout.setVisibility(View.GONE);
        } else {
            noContentLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
        careersLayout = (LinearLayout) findViewById(R.id.my_careers_lay);  //职业

        // The progress dialog is shown here, before onResume sends the profile request.
        ProgressDialogHelper.getInstance().showProgress(this, "");


        // Own card: shows the edit button and labels the lunch button as "my lunch". Any other
        // case, including a null id, labels the question button "ask Ta" and hides the edit
        // button. Example: uid "42" with stored user id "42" counts as the viewer's own card.
        if (userId != null && userId.equals(currentUser.getUserId())) {
            rightLayout.setVisibility(View.VISIBLE);
            lunchButton.setText("我的午餐");
        } else {
            haveQuestionButton.setText("向Ta提问");
            rightLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes with the right_in/right_out transition. Forward navigation goes through
        // openActivity or openActivityWithIntent, which use left_in/left_out.
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            case R.id.btn_right:

                openActivity(PersonalInformationActivity.class);

                break;
            case R.id.my_img:
                Intent iii = new Intent();
                iii.putExtra("myimg", avatarUrl);
                openActivityWithIntent(ImageShowerActivity.class, iii);
                break;
            case R.id.ask_question_num_lay: //提问
                Intent askQu = new Intent();
                askQu.putExtra("uid", userId); //userId
                askQu.putExtra("name", nickName);
                // "num" is added only when viewing another user; on the viewer's own card, or when
                // the id is null, the extra is left out. The answers case below follows the same
                // rule.
                if (userId != null && !userId.equals(currentUser.getUserId())) {
                    askQu.putExtra("num", askQuestionCount);
                }
                openActivityWithIntent(MyQuestionActivity.class, askQu);
                break;
            case R.id.ansewr_question_num_lay: //回答
                Intent in = new Intent();
                in.putExtra("uid", userId); //userId
                in.putExtra("name", nickName);
                if (userId != null && !userId.equals(currentUser.getUserId())) {
                    in.putExtra("num", answerQuestionCount);
                }
                openActivityWithIntent(MyAskQusetionActivity.class, in);
                break;
            case R.id.score_question_num_lay:  //评分
                Intent inte = new Intent();
                inte.putExtra("uid", userId);
                inte.putExtra("level", level);
                inte.putExtra("myimg", avatarUrl); //头像
                inte.putExtra("name", nickName); //用户姓名
                // Another user's card opens ReceivedCommentActivity. The viewer's own card, a null
                // id or a null current user opens ScoreCommentActivity, with the same extras
                // either way.
                if (currentUser != null && userId != null && !userId.equals(currentUser.getUserId())) {
                    openActivityWithIntent(ReceivedCommentActivity.class, inte);
                } else {
                    openActivityWithIntent(ScoreCommentActivity.class, inte);
                }
                break;
            case R.id.have_question_btn: //向某人提问
                // Without a private token, Login is started for a result under REQUEST_CODE_LOGIN
                // with flag "FINISH_LOGIN", and the question flow stops here.
                if (!LoginManager.getInstance(getActivityContext()).hasPrivateToken()) {
                    Intent intent = new Intent(this, Login.class);
                    intent.putExtra("flag", "FINISH_LOGIN");
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                } else {
                    // On the viewer's own card this button opens the question-charge settings
                    // instead of asking.
                    if (userId != null && userId.equals(currentUser.getUserId())) {
                        openActivity(MyChargQuestionActivity.class);
                    } else {
                        // Both values go through parseFloatSafe before comparing. Example: credits
                        // "3.5" and price "5" gives 3.5 < 5, so dialog status 4 is shown; credits
                        // "5" passes the check and the confirmation dialog opens.
                        if(AppUtils.parseFloatSafe(currentUser.getAvailableCredits())<AppUtils.parseFloatSafe(chargePrice)){
                            showMessageDialog(4);
                        }else{
                            showContinueDialog();
                        }
                    }
                }
                break;
            case R.id.have_lunch_btn:  //我的午餐
                // The lunch button needs a login in the same way as asking a question.
                if (!LoginManager.getInstance(getActivityContext()).hasPrivateToken()) {
                    Intent intent = new Intent(this, Login.class);
                    intent.putExtra("flag", "FINISH_LOGIN");
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                } else {
                    Intent mainIntent = new Intent();
                    mainIntent.putExtra("m_uid", userId);
                    mainIntent.putExtra("name", nickName);
                    // "is_falg" tells MyLunchListActivity whose list it is: "0" for the viewer's
                    // own, "1" for another user's. The target id goes in "m_uid", not "uid".
                    if (userId != null && userId.equals(currentUser.getUserId())) {
                        mainIntent.putExtra("is_falg","0");
                    } else {
                        mainIntent.putExtra("is_falg","1");
                    }
                    openActivityWithIntent(MyLunchListActivity.class, mainIntent);
                }
                break;
        }
    }

    /**
     * Request code used for both login launches in onClick.
     */
    public static final int REQUEST_CODE_LOGIN = 0x00100093;

    @Override
    protected void onResume() {
        // The stored user is reread before loadUserInfo, so a login or profile edit made on
        // another screen is reflected when this card comes back to the front.
        currentUser = UserPrefs.getUserInfo(getActivityContext(), UserPrefs.USER_INFO_KEY);
        loadUserInfo();
        super.onResume();
    }

    /**
     * 执行重新加载
     */
    final void loadUserInfo() {
        NetCache netCache = new NetCache();
        // The id is concatenated straight onto the base URL; a null id would produce the text
        // "null" in the path.
        String url = ApiUrls.exploreUsersUrl + userId;
        netCache.sendRequest(url, new BusinessCardInfoCallback(this));
    }

    @Override
    public void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openActivityWithIntent(Class clazz, Intent i) {
        i.setClass(this, clazz);
        startActivity(i);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void openActivity(Class clazz) {
        startActivity(new Intent(this, clazz));
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    protected BaseActivity getActivityContext() {
        return this;
    }


    /**
     * 提问消费确认
     * */
    protected void showContinueDialog(){
        // Building the dialog only once avoids creating a new instance on every tap.
        if(confirmDialog==null){
            confirmDialog = new TipMessageDialog(this, R.style.dialog_fullscreen);
        }
        // The listener and texts are set again on every call because the title depends on the
        // current chargePrice.
        confirmDialog.setOkListener(new AskQuestionClickAction(this));
        confirmDialog.setOkText("继续提问");
        confirmDialog.setCancelText("取消");
        confirmDialog.setTitle("本次提问消费"+ AppUtils.formatDecimal(chargePrice)+"元，是否继续？");
        confirmDialog.show();
    }

    /**
     * Builds a new ChargeRequiredDialog on each call; status is passed straight to createDialog,
     * and onClick calls it with 4 when credits fall short.
     */
    protected void showMessageDialog(int status){
        ChargeRequiredDialog dialog=new ChargeRequiredDialog(getActivityContext());
        dialog.createDialog(status);
        dialog.showDialog();
    }

}
