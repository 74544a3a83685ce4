/*
 * Shows a title, an optional message and ok and cancel areas in a full-width dialog anchored to
 * the bottom of the screen. The constructor inflates and binds every view and wires both areas to
 * listeners that dismiss the dialog before calling okListener or cancelListener. Callers then
 * adjust text, visibility and styling through the setters, most of which skip their work when the
 * view was not found.
 */
package com.melrenex.das18.ui.reward.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ExitConfirmDialog;

public class TipMessageDialog extends Dialog {
    private LinearLayout okLayout;
    private LinearLayout cancelLayout;
    private TextView okText;
    private TextView cancelText;
    private TextView messageText;

    /**
     * Called after dismissal when the ok area is tapped; when null the tap only closes the dialog.
     */
    ExitConfirmDialog.OkCallback okListener;

    /**
     * Called after dismissal when the cancel area is tapped; when null the tap only closes the
     * dialog.
     */
    ExitConfirmDialog.CancelCallback cancelListener;

    private Context context;
    private TextView titleText;
    private LinearLayout titleLine;

    public TipMessageDialog(Context context, int theme) {
        super(context, theme);
        initViews(context);
    }

    /**
     * Overloads Dialog.setTitle rather than overriding it; a String argument picks this version,
     * which writes to the layout's own title view.
     */
    public void setTitle(String title) {
        if (titleText != null)
            titleText.setText(title);
    }

    public void setTitleVisibility(int visibility){

        if (titleText != null)
            titleText.setVisibility(visibility);

    }

    /**
     * Passed to TextView.setTextSize, which treats the value as scaled pixels (sp).
     */
    public void setTitleTextSize(int size) {
        if (titleText != null)
            titleText.setTextSize(size);
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public void setTitleTextColor(int colorId) {
        if (titleText != null)
            titleText.setTextColor(context.getResources().getColor(colorId));
    }

    /**
     * Sets only left and right padding; top and bottom become 0.
     */
    public void setTitlePadding(int pad) {
        if (titleText != null)
            titleText.setPadding(pad, 0, pad, 0);
    }

    public void setMessage(String msg) {
        // Also makes the message view visible, so a message set here always shows.
        if (messageText != null) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(msg);
        }
    }

    public void setTitleLineHeight(int height) {
        if (titleLine != null) {
            // The cast requires titleLine's parent to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleLine.getLayoutParams();
            lp.height = height;
            titleLine.setLayoutParams(lp);
        }
    }

    private void initViews(Context context) {
        this.context = context;
        final View view = LayoutInflater.from(context).inflate(R.layout.tip_message_dialog, null);
        setContentView(view);
        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        window.setWindowAnimations(R.style.dialog_out_style);
        // Full screen width in pixels so the dialog spans the display.
        lp.width = AppUtils.getScreenWidth(context);
        getWindow().setAttributes(lp);
        okLayout = (LinearLayout) findViewById(R.id.exit_dialog_ok);
        cancelLayout = (LinearLayout) findViewById(R.id.exit_dialog_cancel);
        titleText = (TextView) findViewById(R.id.title_txt);
        cancelText = (TextView) findViewById(R.id.cancle);
        messageText = (TextView) findViewById(R.id.title_msg);
        titleLine = (LinearLayout) findViewById(R.id.title_line);

        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);

        cancelLayout.setOnClickListener(new TipDialogCancelListener(this));

        okText = (TextView) findViewById(R.id.ok);
        okLayout.setOnClickListener(new TipDialogOkListener(this));

        // A view keeps only its last click listener, so this is what the cancel area uses:
        // dismiss, then cancelListener.
        cancelLayout.setOnClickListener(new TipDialogCancelButtonListener(this));

    }


    /**
     * Relies on the constructor having bound cancelText.
     */
    public void setCancelText(String text) {
        cancelText.setText(text);

    }

    /**
     * Hiding the cancel area, e.g. with View.GONE, leaves only the ok area.
     */
    public void setCancelVisibility(int visibility) {
        if (cancelLayout != null) {
            cancelLayout.setVisibility(visibility);
        }

    }

    public void setOkVisibility(int visibility) {
        if (okLayout != null) {
            okLayout.setVisibility(visibility);
        }

    }


    /**
     * Relies on the constructor having bound okText.
     */
    public void setOkText(String text) {
        okText.setText(text);

    }

    public void setOkListener(ExitConfirmDialog.OkCallback lsn) {
        this.okListener = lsn;
    }


    public void setCancelListener(ExitConfirmDialog.CancelCallback lsn) {
        this.cancelListener = lsn;
    }
}
