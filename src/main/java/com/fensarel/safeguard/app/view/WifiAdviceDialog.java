/*
 * Popup with a title, a message and two buttons, built on the XPopup BasePopupView. The caller
 * fills the fields through init, setConfirmText and setListeners before showing it. onCreate then
 * copies them onto the inflated layout in one pass and wires both buttons. Changing a field after
 * the popup was created does not change what is shown.
 */
package com.fensarel.safeguard.app.view;

import android.content.Context;
import android.widget.TextView;

import com.fensarel.safeguard.R;
import com.lxj.xpopup.core.BasePopupView;

/**
 * Popup with a title, a message and two buttons. Texts and listeners are set before it is shown
 * and applied once its layout exists. Either button calls its listener, then dismisses.
 */
public class WifiAdviceDialog extends BasePopupView {

    private String title;
    private String content;
    private String cancelText;
    private String confirmText;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;

    public WifiAdviceDialog(Context context) {
        super(context);
    }

    /**
     * A null cancelText keeps the layout's own cancel text.
     */
    public void init(String title, String content, String cancelText) {
        // Only stores the texts; nothing is drawn until onCreate runs.
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setListeners(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain the four wifi_advice_* TextViews that onCreate looks up by id.
        return R.layout.dialog_wifi_advice;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // findViewById works only here, after the layout exists, which is why the texts are held
        // in fields until now.
        TextView titleView = findViewById(R.id.wifi_advice_title);
        TextView contentView = findViewById(R.id.wifi_advice_content);
        TextView cancelView = findViewById(R.id.wifi_advice_cancel);
        TextView confirmView = findViewById(R.id.wifi_advice_confirm);
        // Title and content are applied even when null, and TextView shows null as empty text.
        titleView.setText(title);
        contentView.setText(content);
        if (cancelText != null) {
            cancelView.setText(cancelText);
        }
        // A confirm text left null keeps the layout's own label, like cancelText.
        if (confirmText != null) {
            confirmView.setText(confirmText);
        }
        // The listener runs before dismiss. A null listener still dismisses, so either button
        // always closes the popup.
        confirmView.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        });
        cancelView.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
        });
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
