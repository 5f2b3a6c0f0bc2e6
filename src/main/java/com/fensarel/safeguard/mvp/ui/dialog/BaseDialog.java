/*
 * Base for the app's dialogs: show does nothing when the dialog's context is an Activity that is
 * finishing. Any exception thrown while showing is caught and dropped, so callers never see an
 * error from show.
 */
package com.fensarel.safeguard.mvp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.fensarel.safeguard.app.net.CommonUtils;

public class BaseDialog extends Dialog {
    public BaseDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    public void show() {
        try {
            if (CommonUtils.isNotNull(getContext()) && getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                return;
            }
            super.show();
        } catch (Exception exception) {
        }
    }
}
