/*
 * Lets the user pick one of seven fixed recharge amounts and pay by Alipay or UnionPay. Tapping an
 * amount row stores its 1-based selectedIndex and opens a shared payment dialog. The chosen
 * payment path copies the label and amount for that index, posts an order to the server, and hands
 * off to an order callback. For Alipay the callback returns to urlDecode, which builds the order
 * string and runs it on AlipayThread; for UnionPay the callback calls the SDK itself. A pay_result
 * delivered to onActivityResult updates the shown and cached balance on success and shows an alert
 * with the outcome.
 */
package com.melrenex.das18.ui.mine.myaccount;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ProgressDialogHelper;

import java.net.URLEncoder;
import java.text.DecimalFormat;

public class UserRechargeAccountActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    /**
     * Shows the balance; it is rewritten after a successful payment result.
     */
    TextView accountText;
    /**
     * The same value that AlipayThread posts as msg.what with its result.
     */
    private static final int PAY_MESSAGE_WHAT = 1111;
    /**
     * Cached user info read once in initViews; it supplies the private token and the balance that
     * a successful payment adds to.
     */
    UserInfo account;
    private LinearLayout amountLayout1, amountLayout2, amountLayout3, amountLayout4, amountLayout5, amountLayout6,
            amountLayout7;
    /**
     * Built once by getRechargeDialog and reused for every amount row; DialogCancelListener and
     * UnionPayClickListener dismiss it.
     */
    Dialog rechargeDialog;
    /**
     * 1 to 7 for the tapped amount row, and 0 before any tap; choice 7 disables the UnionPay row
     * in the dialog.
     */
    int selectedIndex = 0;
    /**
     * amount and subject are filled by the submit methods from selectedIndex and read later by
     * buildAlipayOrderInfo and onActivityResult, so a submit has to happen first.
     */
    String amount = "";
    private String subject = "";
    /**
     * Receives the message that AlipayThread posts with its result.
     */
    Handler handler3 = new RechargeResultHandler(this);
    /**
     * Indexed by selectedIndex - 1, so row 1 gives "10" and row 7 gives "5000". The
     * user_recharge_account_name array is indexed the same way and needs at least seven entries.
     */
    private String[] amounts = { "10", "100", "300", "500", "1000", "2000", "5000" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_account);
        initViews();
    }

    private void initViews() {
        // The balance comes from the cache once, at creation; after that only a successful payment
        // result changes the text.
        account = UserPrefs.getUserInfo(getActivityContext(), UserPrefs.USER_INFO_KEY);
        accountText = (TextView) findViewById(R.id.account_txt);
        amountLayout1 = (LinearLayout) findViewById(R.id.my_account_lay_1);
        amountLayout1.setOnClickListener(this);
        amountLayout2 = (LinearLayout) findViewById(R.id.my_account_lay_2);
        amountLayout2.setOnClickListener(this);
        amountLayout3 = (LinearLayout) findViewById(R.id.my_account_lay_3);
        amountLayout3.setOnClickListener(this);
        amountLayout4 = (LinearLayout) findViewById(R.id.my_account_lay_4);
        amountLayout4.setOnClickListener(this);
        amountLayout5 = (LinearLayout) findViewById(R.id.my_account_lay_5);
        amountLayout5.setOnClickListener(this);
        amountLayout6 = (LinearLayout) findViewById(R.id.my_account_lay_6);
        amountLayout6.setOnClickListener(this);
        amountLayout7 = (LinearLayout) findViewById(R.id.my_account_lay_7);
        amountLayout7.setOnClickListener(this);
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        setClickListener(backLayout);
        titleView = (TextView) findViewById(R.id.head_layout_back);
        leftText = (TextView) findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.back));
        leftText.setText(getResources().getString(R.string.user_info_account_buy_recharge));
        accountText.setText(AppUtils.formatDecimal(account.getBalance()) + "");
    }

    @Override
    protected BaseActivity getActivityContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.my_account_lay_1:
            selectedIndex = 1;
            getRechargeDialog().show();
            break;
        case R.id.my_account_lay_2:
            selectedIndex = 2;
            getRechargeDialog().show();
            break;
        case R.id.my_account_lay_3:
            selectedIndex = 3;
            getRechargeDialog().show();
            break;
        case R.id.my_account_lay_4:
            selectedIndex = 4;
            getRechargeDialog().show();
            break;
        case R.id.my_account_lay_5:
            selectedIndex = 5;
            getRechargeDialog().show();
            break;
        case R.id.my_account_lay_6:
            selectedIndex = 6;
            getRechargeDialog().show();
            break;
        case R.id.my_account_lay_7:
            selectedIndex = 7;
            getRechargeDialog().show();
            break;

        default:
            break;
        }
    }

    private Dialog getRechargeDialog() {
        // The dialog is inflated only once and reused afterwards. It is centered, and its width is
        // the display width minus 100 pixels.
        if ((rechargeDialog == null) && !isFinishing()) {
            View rechargeDialogView = LayoutInflater.from(UserRechargeAccountActivity.this).inflate(
                    R.layout.myaccount_dialog, null);
            rechargeDialog = new Dialog(UserRechargeAccountActivity.this, R.style.dialog);
            rechargeDialog.setContentView(rechargeDialogView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            rechargeDialog.getWindow().setGravity(Gravity.CENTER);
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = rechargeDialog.getWindow().getAttributes();
            p.width = display.getWidth() - 100;
            rechargeDialog.getWindow().setAttributes(p);
        }
        // Listeners and the UnionPay row's look are reapplied on every call, because selectedIndex
        // may have changed since the dialog was built.
        RelativeLayout zhifubaoLayout = (RelativeLayout) rechargeDialog.findViewById(R.id.zhifubao_layout);
        zhifubaoLayout.setOnClickListener(new RechargeCloseClickListener(this));
        TextView yinlian_txt1 = (TextView) rechargeDialog.findViewById(R.id.yinlian_txt1);
        TextView yinlian_txt2 = (TextView) rechargeDialog.findViewById(R.id.yinlian_txt2);
        ImageView yinlian_img = (ImageView) rechargeDialog.findViewById(R.id.yinlian);
        ImageView yinlian_right_img = (ImageView) rechargeDialog.findViewById(R.id.yinlian_right_img);
        RelativeLayout zhifuyinlianLayout = (RelativeLayout) rechargeDialog.findViewById(R.id.yinlian_layout);
        // Choice 7 greys out the UnionPay row: grey text, the second line shown, the arrow hidden
        // and the grey icon. Any other choice restores the normal look, so the shared dialog
        // matches the current choice.
        if (selectedIndex == 7) {
            yinlian_txt1.setTextColor(Color.parseColor("#989898"));
            yinlian_txt2.setVisibility(View.VISIBLE);
            yinlian_right_img.setVisibility(View.GONE);
            yinlian_img.setBackgroundResource(R.drawable.yinhang_grey_icon);
        } else {
            yinlian_txt1.setTextColor(Color.parseColor("#333333"));
            yinlian_txt2.setVisibility(View.GONE);
            yinlian_right_img.setVisibility(View.VISIBLE);
            yinlian_img.setBackgroundResource(R.drawable.yinhang_icon);
        }
        zhifuyinlianLayout.setOnClickListener(new UnionPayClickListener(this));
        LinearLayout cancle = ((LinearLayout) rechargeDialog.findViewById(R.id.cancle));
        cancle.setOnClickListener(new DialogCancelListener(this));
        return rechargeDialog;
    }

    /**
     * Called by AlipayOrderCallback with the server's order id. It builds the order string,
     * appends the URL-encoded sign value in quotes and the sign type, and starts AlipayThread so
     * the SDK call runs off the UI thread. Any exception while building shows a fixed failure
     * toast and starts nothing.
     */
    void urlDecode(String order) {

        try {
            // start the pay.
            final String orderInfo = buildAlipayOrderInfo(order);
            final String signType = getSignType();

            // The result has the form orderInfo&sign="<encoded value>"&sign_type="RSA": every part
            // is a key="value" pair joined by &.
            String info = orderInfo + "&sign=\"" + URLEncoder.encode(com.alipay.android.a.d.b(orderInfo, "")) + "\"&"
                    + signType;
            AlipayThread payThread = new AlipayThread(this, info);
            payThread.start();

        } catch (Exception ex) {
            ex.printStackTrace();
            showToast("支付未能发起,账户余额未变");
        }

    }

    /**
     * 建立请求支付宝服务器订单信息
     */

    private String buildAlipayOrderInfo(String order) {
        // Each field is written as key="value" and joined with &. out_trade_no is the server order
        // id, subject also serves as body, and total_fee is the amount set by the last submit
        // call.
        final StringBuilder orderInfo = new StringBuilder();
        // 签约合作者身份ID
        orderInfo.append("partner=").append("\"").append("").append("\"");

        // 商户网站唯一订单号
        orderInfo.append("&out_trade_no=").append("\"").append(order).append("\"");

        // 商品名称
        orderInfo.append("&subject=").append("\"").append(subject).append("\"");

        // 商品详情， 商品的描述信息
        orderInfo.append("&body=").append("\"").append(subject).append("\"");

        // 商品金额
        orderInfo.append("&total_fee=").append("\"").append(amount).append("\"");

        // 服务器异步通知页面路径 /notify/alipay
        orderInfo.append("&notify_url=")
                .append("\"" + URLEncoder.encode("http://payments.example/notify/alipay") + "\"");

        // 服务接口名称，固定值
        orderInfo.append("&service=\"mobile.securitypay.pay\"");

        // 参数编码字符集，固定值
        orderInfo.append("&_input_charset=\"UTF-8").append("\"");

        // 支付完成后跳转的页面
        orderInfo.append("&return_url=").append("\"" + URLEncoder.encode("http://m.alipay.com") + "\"");

        // 支付类型，固定值
        orderInfo.append("&payment_type=\"1\"");

        // 签约卖家支付宝账号或其对应的支付宝唯一用户号
        orderInfo.append("&seller_id=").append("\"").append("").append("\"");

        // 设置未付款交易的超时时间
        orderInfo.append("&it_b_pay=\"1m").append("\"");

        return new String(orderInfo);
    }

    /**
     * Returned as a complete key="value" pair so urlDecode can append it after the sign field.
     */
    private String getSignType() {
        String getSignType = "sign_type=\"RSA\"";
        return getSignType;
    }

    /**
     * Copies the label and amount for selectedIndex, shows the progress dialog, and posts an
     * Alipay order with the user's token; AlipayOrderCallback then dismisses the progress dialog
     * and continues to urlDecode. Example: selectedIndex 3 gives amount "300" and the third label.
     * An index outside 1 to 7 keeps the previous subject and amount, which are empty before the
     * first submit.
     */
    final void submitAlipayOrder() {
        if ((selectedIndex > 0) && (selectedIndex < 8)) {
            subject = getResources().getStringArray(R.array.user_recharge_account_name)[selectedIndex - 1];
            amount = amounts[selectedIndex - 1];
        }
        ProgressDialogHelper.getInstance().showProgress(UserRechargeAccountActivity.this, "");
        NetCache netCache = new NetCache();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("private_token", account.getPrivateToken());
        params.put("credits", amount);
        params.put("order_type", "0");
        params.put("pay_type", "alipay");
        netCache.postRequest(ApiUrls.ordersUrl, params, new AlipayOrderCallback(this));
    }

    /**
     * Works like submitAlipayOrder, but posts to the UnionPay order URL without a pay_type field,
     * and UnionPayOrderCallback handles the reply.
     */
    final void submitUnionPayOrder() {
        if ((selectedIndex > 0) && (selectedIndex < 8)) {
            subject = getResources().getStringArray(R.array.user_recharge_account_name)[selectedIndex - 1];
            amount = amounts[selectedIndex - 1];
        }
        ProgressDialogHelper.getInstance().showProgress(UserRechargeAccountActivity.this, "");
        NetCache netCache = new NetCache();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("private_token", account.getPrivateToken());
        params.put("credits", amount);
        params.put("order_type", "0");
        netCache.postRequest(ApiUrls.unionpayOrderUrl, params, new UnionPayOrderCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that carries an Intent is handled, whatever its request and result codes.
        // pay_result is compared case-insensitively against success, fail and cancel.
        if (data != null) {
            String str = "";
            Bundle bundle = data.getExtras();
            String result = bundle.getString("pay_result");
            if (result.equalsIgnoreCase("success")) {
                // 结果result表示支付的情况，成功为
                str = "支付成功";
                // On success the recharge amount is added to the cached balance and formatted with
                // two decimals. Example: balance "12.5" plus amount "100" gives "112.50". The new
                // value is shown here and saved, so UserAccountActivity picks it up on its next
                // resume.
                float initAmount = Float.valueOf(account.getBalance());
                float coinAmount = Float.valueOf(amount);
                DecimalFormat df = new DecimalFormat("##0.00");
                String balance = df.format(initAmount + coinAmount);
                accountText.setText(balance);
                account.setBalance(balance);
                UserPrefs.saveUserInfo(getActivityContext(), UserPrefs.USER_INFO_KEY, account);
            } else if (result.equalsIgnoreCase("fail")) {
                str = "支付失败";
            } else if (result.equalsIgnoreCase("cancel")) {
                str = "用户取消了支付";
            }
            // The alert shows the outcome text; a pay_result other than the three known values
            // leaves the message empty.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // 设置Title的内容
            builder.setTitle("支付结果");
            // 设置提示信息
            builder.setMessage(str);
            builder.setInverseBackgroundForced(true);

            // DismissDialogListener only closes this alert.
            builder.setNegativeButton("确定", new DismissDialogListener(this));

            builder.create().show();
        }
    }
}
