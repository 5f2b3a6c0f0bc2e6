/*
 * Shows a non-cancelable agreement dialog whose message carries two linked phrases, each opening a
 * WebActivity page, plus reject and accept buttons that report to the listener and then close.
 * Back press and outside taps are disabled, so the user must pick one of the two buttons. show
 * sets a window animation before running BaseDialog's guarded show.
 */
package com.fensarel.safeguard.mvp.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fensarel.safeguard.R;
import com.fensarel.safeguard.mvp.ui.activity.WebActivity;

public class AgreementDialog extends BaseDialog {

    /**
     * Kept so that WebActivity.start and the link strings use the activity rather than the
     * dialog's context.
     */
    Activity activity;
    AgreementListener listener;

    public AgreementDialog(Activity activity, AgreementListener listener) {
        super(activity, R.style.f1);
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 拒绝
     */
    private void onRejectClick(View view) {
        // A null listener is allowed; the dialog still closes.
        if (listener != null) {
            listener.onReject();
        }
        dismiss();
    }

    /**
     * 同意
     */
    private void onAcceptClick(View view) {
        // A null listener is allowed; the dialog still closes.
        if (listener != null) {
            listener.onAccept();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj);
        TextView messageView = findViewById(R.id.a6);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.eq));
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(activity, activity.getString(R.string.ev), activity.getString(R.string.fl));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#00DDFF"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(activity, activity.getString(R.string.et), activity.getString(R.string.fj));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#00DDFF"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // Link ranges are fixed positions in R.string.eq: characters 34 to 39 and 41 to 46 (end
        // exclusive). The text must have at least 47 characters, and rewording it means moving
        // these offsets.
        builder.setSpan(clickableSpan1, 34, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2, 41, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#00DDFF"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#00DDFF"));
        builder.setSpan(colorSpan1, 34, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan2, 41, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(builder);

        // Back press and outside taps cannot close it, so only the reject or accept button ends
        // the dialog.
        setCancelable(false);

        findViewById(R.id.jt).setOnClickListener(this::onRejectClick);
        findViewById(R.id.ex).setOnClickListener(this::onAcceptClick);
    }

    @Override
    public void show() {
        Window window = getWindow();
        // The animation style is set on the window before super.show so that it applies to the
        // opening transition.
        window.setWindowAnimations(R.style.nd);
        super.show();
    }

    public interface AgreementListener {
        void onReject();

        void onAccept();
    }
}
