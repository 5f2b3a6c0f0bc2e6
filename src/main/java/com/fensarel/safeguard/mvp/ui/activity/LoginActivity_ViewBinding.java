/*
 * Binds and releases the eight view fields of LoginActivity. The constructor finds each field's
 * view by id in the source view and casts it to the declared type, and unbind clears the fields
 * again. The constructor must run before the activity touches those fields, and unbind may run
 * only once.
 */
package com.fensarel.safeguard.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensarel.safeguard.R;

/**
 * 登录界面的视图绑定
 */
public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and doubles as the marker that detects a second
     * unbind.
     */
    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name in its message if the id is
        // missing or the view has another type, so a layout change breaks here.
        target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.cy, "field 'mPhoneEditText'", EditText.class);
        target.mCodeEditText = Utils.findRequiredViewAsType(source, R.id.e2, "field 'mCodeEditText'", EditText.class);
        target.mCodeButton = Utils.findRequiredViewAsType(source, R.id.dz, "field 'mCodeButton'", Button.class);
        target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.e6, "field 'mTimeTextView'", TextView.class);
        target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.dy, "field 'mLoginButton'", Button.class);
        target.mAgreeLayout = Utils.findRequiredViewAsType(source, R.id.e3, "field 'mAgreeLayout'", RelativeLayout.class);
        target.mAgreeImageView = Utils.findRequiredViewAsType(source, R.id.e1, "field 'mAgreeImageView'", ImageView.class);
        target.mAgreeTextView = Utils.findRequiredViewAsType(source, R.id.e5, "field 'mAgreeTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call finds target null and throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPhoneEditText = null;
        target.mCodeEditText = null;
        target.mCodeButton = null;
        target.mTimeTextView = null;
        target.mLoginButton = null;
        target.mAgreeLayout = null;
        target.mAgreeImageView = null;
        target.mAgreeTextView = null;

        // Cleared last so the binding no longer holds a reference to the activity.
        this.target = null;
    }
}
