package com.melrenex.das18.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.ui.mine.myaccount.UserRechargeAccountActivity;

/**
 * Bottom dialog shown when a paid action is refused for lack of funds. It uses
 * R.layout.create_cancle_dialog the way the lunch screens do for their type 4. Build it with
 * createDialog(status), then call showDialog().
 */
public class ChargeRequiredDialog {

    /** Not enough balance (or the server's error "1" when asking a question). */
    public static final int STATUS_NO_BALANCE = 4;

    private final Context context;
    Dialog dialog;

    public ChargeRequiredDialog(Context context) {
        this.context = context;
    }

    /**
     * Builds the dialog for the status. Only STATUS_NO_BALANCE has a prompt: its charge button opens
     * the recharge screen. Any other status builds nothing, and showDialog() then does nothing.
     */
    public void createDialog(int status) {
        dialog = null;
        if (status != STATUS_NO_BALANCE) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.create_cancle_dialog, null);
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_out_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = AppUtils.getScreenWidth(context);
        window.setAttributes(lp);

        ((TextView) view.findViewById(R.id.title)).setText("余额不足");
        TextView message = (TextView) view.findViewById(R.id.title1);
        message.setVisibility(View.VISIBLE);
        message.setText("您的账户余额不足,请充值后再提问");
        view.findViewById(R.id.delete).setVisibility(View.GONE);

        Button charge = (Button) view.findViewById(R.id.charging_btn);
        charge.setVisibility(View.VISIBLE);
        charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.startActivity(new Intent(context, UserRechargeAccountActivity.class));
            }
        });

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setText("取消");
        cancel.setTextColor(Color.parseColor("#FFFFFF"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
