package com.melrenex.das18.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONObject;

/**
 * The asker's rating dialog (layout score_demo): 1 to 5 stars and a comment, posted to
 * questions/{id}/rate. The server's answer, with its "rate" payout and refund, goes to the
 * listener.
 */
public class ScoreDialogHelper {

    /** Told once the server has taken the rating. */
    public interface RateCallback {
        void onRateSuccess(String score, String comment, JSONObject resp);
    }

    private static ScoreDialogHelper instance;

    private RateCallback listener;

    public static ScoreDialogHelper getInstance() {
        if (instance == null) {
            instance = new ScoreDialogHelper();
        }
        return instance;
    }

    public void setListener(RateCallback listener) {
        this.listener = listener;
    }

    /**
     * Builds (does not show) the dialog for one question. A paid question tells how the score
     * splits its credits between payout and refund.
     */
    public Dialog showScoreDialog(final Activity activity, final String questionId, String credits) {
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.score_demo);
        final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingbarid);
        final EditText commentEdit = (EditText) dialog.findViewById(R.id.score_describe_edit);
        TextView message = (TextView) dialog.findViewById(R.id.score_message);
        if (credits != null && !credits.equals("") && !credits.equals("null")) {
            message.setText("本次问答" + credits + "元，按评分支付给智客，其余退还给你");
        } else {
            message.setText("请为智客的回答评分");
        }
        Button submit = (Button) dialog.findViewById(R.id.btn);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int score = (int) ratingBar.getRating();
                if (score < 1) {
                    Toast.makeText(activity, "请先评分", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String comment = commentEdit.getText().toString();
                RequestParams params = new RequestParams();
                params.put("private_token", UserPrefs.getUserInfo(activity, UserPrefs.USER_INFO_KEY)
                        .getPrivateToken());
                params.put("score", String.valueOf(score));
                params.put("content", comment);
                new NetCache().postRequest(ApiUrls.questionDetailUrl + questionId + "/rate", params,
                        new JsonResponseHandler() {
                            @Override
                            public void onSuccess(String content) {
                                try {
                                    JSONObject resp = new JSONObject(content);
                                    dialog.dismiss();
                                    if (listener != null) {
                                        listener.onRateSuccess(String.valueOf(score), comment, resp);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                String detail = null;
                                try {
                                    detail = JsonUtils.getString(new JSONObject(content), "detail");
                                } catch (Exception e) {
                                }
                                Toast.makeText(activity, detail != null && !detail.equals("")
                                        ? detail : "评分失败", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        return dialog;
    }
}
