/*
 * Loads one page of the user's lunch orders into the list activity. A failure toasts the server's
 * detail message. A success reads total_pages, may clear the list, appends each lunch as a string
 * map with formatted credits, advances the page counter, and toggles the empty-list view.
 */
package com.melrenex.das18.ui.mine.lunch;

import android.view.View;

import com.melrenex.das18.R;
import com.melrenex.das18.net.JsonResponseHandler;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ProgressDialogHelper;
import com.melrenex.das18.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyLunchOrderListCallback extends JsonResponseHandler
{
  // 1 clears the list before adding the loaded page
  private final int refreshMode;
  final MyLunchOrderListActivity activity;

  MyLunchOrderListCallback(final MyLunchOrderListActivity myorderlist, final int refreshMode)
  {
    this.activity = myorderlist;
    this.refreshMode = refreshMode;
  }

  public void onFailure(Throwable error, String content)
  {
    ProgressDialogHelper.getInstance().dismissDialog();
    // Null and empty bodies both become empty, which fails to parse and shows the network failure
    // toast.
    if ((content == null) || (content.equals("")))
    {
      content = "";
    }
    try
    {
      JSONObject json = new JSONObject(content);
      String detail = JsonUtils.getString(json, "detail");
      this.activity.showToast(detail);
    }
    catch (JSONException e1)
    {
      this.activity.showToast(this.activity.getResources().getString(R.string.network_faild));
      e1.printStackTrace();
    }
    super.onFailure(error, content);
  }

  public void onSuccess(String content)
  {
    ProgressDialogHelper.getInstance().dismissDialog();
    if ((content != null) && (!content.equals("")))
    {
      this.activity.emptyLayout.setVisibility(View.GONE);
      this.activity.noLunchDetailLayout.setVisibility(View.GONE);
      try
      {
        JSONObject json = new JSONObject(content);
        // total_pages must be an integer string; otherwise NumberFormatException leaves this
        // handler, since only JSONException is caught.
        this.activity.totalPages = Integer.parseInt(JsonUtils.getString(json, "total_pages"));
        JSONArray lunches = JsonUtils.getJSONArray(json, "lunches");
        // Clearing happens before the page check, so a refresh with no pages left still empties
        // the list.
        if (this.refreshMode == 1)
        {
          this.activity.lunchList.clear();
          if (this.activity.adapter != null)
          {
            this.activity.adapter.notifyDataSetChanged();
          }
        }
        // Rows are appended only while page is within total_pages, and page then goes up by one;
        // with page 3 and total_pages 2 the reply's rows are ignored.
        if (this.activity.page <= this.activity.totalPages)
        {
          this.activity.page += 1;
          for (int i = 0; i < lunches.length(); i++)
          {
            JSONObject lunch = lunches.getJSONObject(i);
            // Each row is a map keyed by id, title, state, credits and start_date, and the item
            // click handler reads it by id and state.
            Map<String, String> lunchMap = new HashMap<String, String>();
            String title = lunch.getString("title");
            String state = lunch.getString("state");
            String credits = lunch.getString("credits");
            String id = lunch.getString("id");
            String start_date = lunch.getString("start_date");
            lunchMap.put("id", id);
            lunchMap.put("title", title);
            lunchMap.put("state", state);
            // Credits are stored as formatted by AppUtils.formatDecimal; the other fields are
            // stored as received.
            lunchMap.put("credits", AppUtils.formatDecimal(credits));
            lunchMap.put("start_date", start_date);
            this.activity.lunchList.add(lunchMap);
          }
        }
        // An empty list after the update shows the no-orders panel.
        if (this.activity.lunchList.size() == 0)
        {
          this.activity.noLunchDetailLayout.setVisibility(View.VISIBLE);
        }
        else
        {
          this.activity.noLunchDetailLayout.setVisibility(View.GONE);
        }
        this.activity.adapter.notifyDataSetChanged();
      }
      catch (JSONException e1)
      {
        e1.printStackTrace();
      }
    }
    super.onSuccess(content);
  }
}
