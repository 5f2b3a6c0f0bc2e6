/*
 * Shows a confirm dialog from layout ak. Confirm calls the listener set through setListener and
 * then closes; cancel only closes.
 */
package com.fensarel.safeguard.mvp.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fensarel.safeguard.R;

/**
 * 确认对话框
 */
public class ConfirmDialog extends BaseDialog {

    private ConfirmListener listener;

    public ConfirmDialog(Activity activity) {
        super(activity, R.style.f1);
    }

    /**
     * 关闭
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

    /**
     * The listener is read only at click time, so this may be called before or after show. Without
     * a listener, confirm just closes the dialog.
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ak);
        findViewById(R.id.iy).setOnClickListener(this::onConfirmClick);
        findViewById(R.id.ix).setOnClickListener(this::onCancelClick);
    }

    public interface ConfirmListener {
        void onConfirm();
    }

}
