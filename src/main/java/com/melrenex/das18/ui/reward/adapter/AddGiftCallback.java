/*
 * Reports the outcome of the POST that RewardListAdapter.recallMessage starts. Both paths dismiss
 * the shared progress dialog that recallMessage opened. On failure the server's "detail" text is
 * toasted, falling back to a generic failure string. On a result, only code 0xc9 counts as
 * success.
 */
package com.melrenex.das18.ui.reward.adapter;

import android.widget.Toast;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddGiftCallback extends JsonResponseHandler
{
	final RewardListAdapter adapter;//外部类

    AddGiftCallback(RewardListAdapter rewardlistadapter)
    {
        super();
        adapter = rewardlistadapter;
    }

    public void onFailure(Throwable throwable, String s)
    {
        super.onFailure(throwable, s);
        ProgressDialogHelper.getInstance().dismissDialog();
        String s1;
        try
        {

            // A null body is parsed as "", which throws JSONException, so no toast appears then;
            // the dialog is already dismissed above.
            s1 = JsonUtils.getString(new JSONObject(s == null ? "" : s), "detail");
            if(s1.equals(""))
            {
                s1 = adapter.context.getResources().getString(R.string.operation_failed);
            }
            Toast.makeText(adapter.context, s1, Toast.LENGTH_SHORT).show();
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    public void onResult(int i, String s)
    {
        super.onResult(i, s);
        // Every code other than 0xc9 is shown as a failure, after the base handler has seen it.
        if(i == 0xc9)
        {
            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.add_sus), Toast.LENGTH_SHORT).show();
        } else
        {
            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.operation_failed), Toast.LENGTH_SHORT).show();
        }
        ProgressDialogHelper.getInstance().dismissDialog();
    }
}
