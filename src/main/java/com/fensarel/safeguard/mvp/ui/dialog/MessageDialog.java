/*
 * Shows a message inserted into the R.string.bs template, with the inserted part highlighted in
 * red. It has three buttons: confirm notifies the listener set through setListener, while cancel
 * and close only dismiss.
 */
package com.fensarel.safeguard.mvp.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.fensarel.safeguard.R;

/**
 * 消息框
 */
public class MessageDialog extends BaseDialog {

    private String message;
    private MessageListener listener;

    public MessageDialog(Activity activity, String message) {
        super(activity, R.style.f1);
        this.message = message;
    }

    /**
     * 关闭
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * 取消
     */
    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * 确认
     */
    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am);
        TextView textView = findViewById(R.id.ir);
        // The template must place its placeholder at character 15, since the highlight starts
        // there. For a message "abc" the span covers 15 to 18, exactly the inserted text.
        String content = String.format(getContext().getString(R.string.bs), message);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0054"));
        // message must be non-null here, as its length sets the span end. The formatted text must
        // also reach 15 plus that length in characters.
        builder.setSpan(foregroundColorSpan, 15, 15 + message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
        findViewById(R.id.it).setOnClickListener(this::onConfirmClick);
        findViewById(R.id.cs).setOnClickListener(this::onCancelClick);
        findViewById(R.id.iu).setOnClickListener(this::onCloseClick);
    }


    public interface MessageListener {
        void onConfirm();
    }

}
