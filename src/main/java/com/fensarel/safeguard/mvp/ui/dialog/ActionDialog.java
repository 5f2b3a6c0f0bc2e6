/*
 * Shows a prompt dialog from layout al whose two buttons both confirm: each tap calls the optional
 * listener's onConfirm and then closes the dialog.
 */
package com.fensarel.safeguard.mvp.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fensarel.safeguard.R;

/**
 * 请操作对话框
 */
public class ActionDialog extends BaseDialog implements View.OnClickListener {
    private ActionListener listener;

    public ActionDialog(Activity activity, ActionListener listener) {
        super(activity, R.style.f1);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.al);
        findViewById(R.id.cs).setOnClickListener(this);
        findViewById(R.id.j9).setOnClickListener(this);
    }

    /**
     * Clicks on cs and j9 share one branch. Because dismiss runs after the switch, every click
     * this dialog handles closes it, with or without a listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cs:
            case R.id.j9:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    public interface ActionListener {
        void onConfirm();
    }
}
