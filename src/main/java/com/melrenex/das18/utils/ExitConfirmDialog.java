package com.melrenex.das18.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrenex.das18.R;

/**
 * Centred two-button confirm dialog on R.layout.exit_dialog. Either button dismisses the dialog
 * first and then runs its callback, if one is set. Views are looked up in the constructor, so every
 * setter can be called before show().
 */
public class ExitConfirmDialog extends Dialog {

    /**
     * The cancel button (R.id.exit_dialog_cancel). Callers hide it to leave OK as the only choice.
     */
    public View cancelButton;

    private View okButton;
    private TextView titleText;
    private TextView cancelText;
    private TextView okText;

    private OkCallback okListener;
    private CancelCallback cancelListener;
    /** An ok-type action attached to the cancel button; replaces cancelListener and vice versa. */
    private OkCallback cancelOkListener;

    public ExitConfirmDialog(Context context, int theme) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.exit_dialog, null);
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        getWindow().setGravity(Gravity.CENTER);
        // 100 px narrower than the screen, as ShareDialogs.showExitDialog does.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = AppUtils.getScreenWidth(context) - 100;
        getWindow().setAttributes(lp);

        titleText = (TextView) view.findViewById(R.id.title_txt);
        cancelText = (TextView) view.findViewById(R.id.cancle);
        okText = (TextView) view.findViewById(R.id.ok);
        cancelButton = view.findViewById(R.id.exit_dialog_cancel);
        okButton = view.findViewById(R.id.exit_dialog_ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListener != null) {
                    okListener.onOk();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                } else if (cancelOkListener != null) {
                    cancelOkListener.onOk();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /** Title text size in sp. */
    public void setTitleSize(int size) {
        titleText.setTextSize(size);
    }

    public void setOkText(CharSequence text) {
        okText.setText(text);
    }

    public void setCancelText(CharSequence text) {
        cancelText.setText(text);
    }

    /** Replaces any earlier callback; with none set, OK only dismisses. */
    public void setOkListener(OkCallback listener) {
        this.okListener = listener;
    }

    /** Replaces any earlier cancel action; with none set, Cancel only dismisses. */
    public void setCancelListener(CancelCallback listener) {
        this.cancelListener = listener;
        this.cancelOkListener = null;
    }

    /**
     * Attaches an ok-type action to the cancel button; some screens put the "yes" text on that side.
     */
    public void setCancelListener(OkCallback listener) {
        this.cancelOkListener = listener;
        this.cancelListener = null;
    }

    /**
     * Run when a confirm button is pressed; the dialogs call onOk(). Implementers use one of four
     * names for it, so each name hands on to the next: an implementer overrides exactly one of
     * them, and that one runs.
     */
    public interface OkCallback {
        default void onOk() {
            onConfirm();
        }

        default void onConfirm() {
            onConfirmed();
        }

        default void onConfirmed() {
            onAsk();
        }

        default void onAsk() {
        }
    }

    /**
     * Run when the cancel button is pressed; the dialogs call onCancel(), which hands on to
     * onCancelled() for implementers that use that name.
     */
    public interface CancelCallback {
        default void onCancel() {
            onCancelled();
        }

        default void onCancelled() {
        }
    }
}
