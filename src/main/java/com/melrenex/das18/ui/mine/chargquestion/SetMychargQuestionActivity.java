/*
 * Edits the price per paid question. The field is pre-filled from the "question_credits" extra,
 * and a total is shown below it. A PriceTextWatcher is attached for later edits, and the soft
 * keyboard is kept visible. The save button validates the field and sends it with the stored
 * private token to paymentUrl through NetCache.putRequest, with the reply handled by
 * SaveCreditsCallback.
 */
package com.melrenex.das18.ui.mine.chargquestion;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melrenex.das18.R;
import com.melrenex.das18.cache.UserPrefs;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.model.UserInfo;
import com.melrenex.das18.net.NetCache;
import com.melrenex.das18.ui.BaseActivity;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ProgressDialogHelper;

public class SetMychargQuestionActivity extends BaseActivity implements View.OnClickListener {
	TextView sumPriceText;
      private RelativeLayout saveLayout;
      private RelativeLayout backLayout;
      EditText countEdit;
      UserInfo userInfo;
      
      @Override
      protected BaseActivity getActivityContext() {
            return this;
      }
      
      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.set_my_chargquestion);
            initViews();
      }

      private void initViews() {
      	userInfo = UserPrefs.getUserInfo(getActivityContext(), UserPrefs.USER_INFO_KEY);
    	backLayout = (RelativeLayout)findViewById(R.id.back_layout);
      	setClickListener(backLayout);
      	titleView = (TextView)findViewById(R.id.head_layout_back);
		leftText = (TextView)findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.back));
		leftText.setText(getResources().getString(R.string.price));
		sumPriceText = (TextView)findViewById(R.id.sum_price_txt);
		// This is the credits string that MyChargQuestionActivity passes under the same key.
		String account = (String) getIntent().getStringExtra("question_credits");
		saveLayout = (RelativeLayout)findViewById(R.id.btn_right);
		saveLayout.setOnClickListener(this);
		
		rightText = (TextView)findViewById(R.id.right);
		rightText.setText(getResources().getString(R.string.save));
		countEdit = (EditText)findViewById(R.id.count_edit);
		// An empty value or the literal text "null" leaves the field and the total blank.
		if(!account.equals("")&&!account.equals("null")){
			int credits = 0;
			try {
				// The value is parsed as a float and truncated, so "12.5" fills the field with 12.
				credits = (int)Float.parseFloat(account);
				countEdit.setText(credits+"");
				countEdit.setSelection(countEdit.getText().length());
				// The total is credits × 2.4 × 8 × 30, evaluated left to right in doubles; 10
				// credits gives 5760 before formatDecimal and the currency suffix.
				String creditsMomenyStr = credits*2.4*8*30+"";
				sumPriceText.setText(AppUtils.formatDecimal(creditsMomenyStr)+"元");
			} catch (Exception e) {
			}
		}
		countEdit.addTextChangedListener(new PriceTextWatcher(this));
		// The keyboard stays up on entry so the price can be typed at once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
      }

      @Override
      public void onClick(View v) {
           switch (v.getId()) {
           case R.id.btn_right:
        	    //修改保存问题
        	   save();
				break;
	
			default:
				break;
			}
      }

	private void save() {
		NetCache netCache = new NetCache();
		RequestParams params = new RequestParams();
		String count = countEdit.getText().toString();
		// Accepts 1 to 5 characters; a five-character value like "10001" passes this check but
		// fails the limit of 10000 below.
		if(count==null||count.length()<=0||count.length()>5){
			showToast("价格设置不正确");
		}else{
			if(Integer.parseInt(count)>10000){
				showToast("价格设置不正确");
			}else{
				// The progress dialog is shown before the request starts; dismissing it is left to
				// the callback path.
				ProgressDialogHelper.getInstance().showProgress(this,"");
				params.put("question_credits", countEdit.getText().toString());
				params.put("private_token", UserPrefs.getString(this,"name_login_private_token"));
				netCache.putRequest(ApiUrls.paymentUrl, params, new SaveCreditsCallback(this));
			}
		}
	}
}
