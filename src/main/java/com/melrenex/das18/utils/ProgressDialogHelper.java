/*
 * Keeps a single lazily created instance that holds at most one progress dialog. showProgress
 * dismisses any current dialog, then builds a new AlertDialog with a custom layout showing the
 * message. dismissDialog hides the current dialog and swallows errors; the field keeps its
 * reference until the next showProgress replaces it.
 */
package com.melrenex.das18.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrenex.das18.R;

public class ProgressDialogHelper
{
	private static ProgressDialogHelper instance = null;
	private Dialog dialog;


    public static ProgressDialogHelper getInstance()
    {
        if (null == instance)
        {
            instance = new ProgressDialogHelper();
        }
        return instance;
    }

    public void dismissDialog()
    {
       try {
           if (dialog != null) {
               dialog.dismiss();
           }
       }catch (Exception e){

       }
    }

    public void showProgress(final Context context, String message)
    {
        // The context must be an Activity; nothing is shown while it is finishing, because
        // attaching a dialog to a finishing window fails.
        if (!((Activity) context).isFinishing())
        {
            try
            {
                // The previous dialog is closed first, so only one is ever on screen.
                if (dialog != null)
                {
                    dialog.dismiss();
                    dialog.cancel();
                    dialog = null;
                }
                dialog = new AlertDialog.Builder(context).create();
                View view = LayoutInflater.from(context).inflate(R.layout.view_progress_dialog_anim, null);
                TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);

                tvInfo.setText(message);

                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                // An AlertDialog installs its own content when first shown, so the custom view is
                // set after show to replace it.
                dialog.setContentView(view);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // These sizes are raw pixels, not dp.
                params.width = 300;
                params.height = 200;
                dialog.getWindow().setAttributes(params);
            }
            catch (Exception e)
            {
            }
        }
    }
}
