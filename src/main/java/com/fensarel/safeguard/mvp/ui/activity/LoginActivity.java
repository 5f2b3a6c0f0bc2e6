/*
 * Drives the phone-number login screen. It wires throttled clicks and a keyboard action to a
 * LoginPresenter, and each call gets a Message obtained for this view. Login calls also pass the
 * phone text, the code text and the agreed flag. handleMessage reacts to the returned codes: it
 * starts the countdown, updates or ends it, or opens the main screen and closes this one. The
 * agreed field is state shared by both login paths and flipped by the agreement row.
 */
package com.fensarel.safeguard.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.jakewharton.rxbinding2.view.RxView;

import com.app.lib.base.BaseActivity;
import com.app.lib.widget.LoadingDialog;
import com.app.lib.mvp.IView;
import com.app.lib.mvp.Message;
import com.app.lib.util.CommonUtils;
import com.fensarel.safeguard.app.utils.ToastUtils;
import com.app.lib.util.Preconditions;
import com.fensarel.safeguard.R;
import com.fensarel.safeguard.mvp.presenter.LoginPresenter;

import java.util.concurrent.TimeUnit;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements IView {
    /**
     * Filled in by LoginActivity_ViewBinding from the layout; these are null before binding and
     * again after unbind.
     */
    @BindView(R.id.cy)
    EditText mPhoneEditText;
    @BindView(R.id.e2)
    EditText mCodeEditText;
    @BindView(R.id.dz)
    Button mCodeButton;
    @BindView(R.id.e6)
    TextView mTimeTextView;
    @BindView(R.id.dy)
    Button mLoginButton;
    @BindView(R.id.e3)
    RelativeLayout mAgreeLayout;
    @BindView(R.id.e1)
    ImageView mAgreeImageView;
    @BindView(R.id.e5)
    TextView mAgreeTextView;

    /** 同意条款 */
    private boolean agreed = true;

    /** 进度条弹窗 */
    private LoadingDialog progressDialog;

    /**
     * 启动当前Activity
     *
     * @param context 上下文对象
     */
    public static void start(Context context) {
        // A null context is ignored silently and nothing is started.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sets the fullscreen window flag as a side effect before returning the layout resource.
     */
    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.u;
    }

    @Override
    public void handleMessage(Message message) {
        Preconditions.checkNotNull(message);
        // Only codes 0, 1 and 2 do anything; any other value falls to default and is ignored.
        switch (message.what) {
            case 0:// 开始倒计时
                startCountdown();
                break;
            case 1:// 更新计时时长
                // An empty or null str means the countdown has ended, so the code button returns
                // and the timer hides. Otherwise str is formatted into the timer label's string
                // resource.
                if (TextUtils.isEmpty(message.str)) {
                    mCodeButton.setVisibility(View.VISIBLE);
                    mTimeTextView.setVisibility(View.GONE);
                } else {
                    mTimeTextView.setText(getString(R.string.d_, message.str));
                }
                break;
            case 2:// 登录
                // Finishing after starting the main screen keeps Back from returning to the login
                // screen.
                MainActivity.start(this);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 提示信息
     *
     * @param message 提示文字
     */
    @Override
    public void showMessage(String message) {
        // A null text is rejected by checkNotNull rather than passed on to the toast.
        Preconditions.checkNotNull(message);
        ToastUtils.showText(message);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 点击事件节流，防止重复点击
        RxView.clicks(mCodeButton).throttleFirst(3L, TimeUnit.SECONDS).subscribe(click -> requestCode(click));
        // throttleFirst lets the first click of each window through and drops the rest. With a 3
        // second window, taps at 0 s, 1 s and 3.5 s run the handler only at 0 s and 3.5 s.
        RxView.clicks(mLoginButton).throttleFirst(3L, TimeUnit.SECONDS).subscribe(click -> attemptLogin(click));
        // The agreement row uses a shorter 1 second window, so it can be toggled faster than the
        // two buttons.
        RxView.clicks(mAgreeLayout).throttleFirst(1L, TimeUnit.SECONDS).subscribe(click -> toggleAgree(click));

        // Turns two ranges of the agreement text into tappable links before the screen is used.
        setAgreementTextHighLightColor();
        mCodeEditText.setOnEditorActionListener((v, action, ev) -> onCodeEditorAction(v, action, ev));
    }

    /**
     * 验证码输入框键盘动作回调
     *
     * @param v      {@link TextView}
     * @param action {@link Integer}
     * @param ev     {@link KeyEvent}
     * @return 是否拦截此次事件
     */
    private boolean onCodeEditorAction(TextView v, int action, KeyEvent ev) {
        // Only IME_ACTION_GO is consumed and submits the same login as the button. Returning false
        // lets the system handle every other editor action.
        if (action == EditorInfo.IME_ACTION_GO) {
            presenter.submitLogin(Message.obtain(this),
                    mPhoneEditText.getText().toString(),
                    mCodeEditText.getText().toString(),
                    agreed);
            return true;
        }
        return false;
    }

    /**
     * 更改同意状态
     *
     * @param click 点击事件
     */
    private void toggleAgree(Object click) {
        // The image is chosen from the value before the flip: when agreed is true it shows bj and
        // agreed becomes false.
        mAgreeImageView.setImageResource(agreed ? R.drawable.bj : R.drawable.bh);
        agreed = !agreed;
    }

    /**
     * 登录
     *
     * @param click 点击事件
     */
    private void attemptLogin(Object click) {
        // Inputs are read at click time and passed as raw strings together with the agreed flag;
        // this method performs no checks itself.
        presenter.submitLogin(Message.obtain(this),
                mPhoneEditText.getText().toString(),
                mCodeEditText.getText().toString(),
                agreed);
    }

    /**
     * 获取验证码
     *
     * @param click 点击事件
     */
    private void requestCode(Object click) {
        // Only the phone field is sent; the code field is not read here.
        presenter.requestVerificationCode(Message.obtain(this),
                mPhoneEditText.getText().toString());
    }

    /**
     * 显示倒计时
     */
    private void startCountdown() {
        // The request button is swapped for the timer text before the presenter is asked to count.
        mCodeButton.setVisibility(View.GONE);//隐藏验证码请求按钮
        mTimeTextView.setVisibility(View.VISIBLE);//显示计时控件
        mLoginButton.setEnabled(true);
        // This only asks the presenter to start counting; updates arrive through handleMessage
        // with code 1.
        presenter.startCountdown(Message.obtain(this));
    }

    /**
     * 设置协议文字样式
     */
    private void setAgreementTextHighLightColor() {
        String text = getString(R.string.da);
        SpannableString ss = new SpannableString(text);
        // Each span opens WebActivity with a fixed title and an address taken from a string
        // resource.
        ClickableSpan proToSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(
                        LoginActivity.this,
                        "用户协议",
                        getString(R.string.fl));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overrides ClickableSpan's default link styling: it sets a fixed colour and
                // removes the underline and shadow.
                ds.setColor(Color.parseColor("#48D9FF"));
                ds.setUnderlineText(false); //去掉下划线，需要的自行设置
                ds.clearShadowLayer();
            }
        };
        ClickableSpan priToSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(
                        LoginActivity.this,
                        "隐私政策",
                        getString(R.string.fj));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#48D9FF"));
                ds.setUnderlineText(false); //去掉下划线，需要的自行设置
                ds.clearShadowLayer();
            }
        };
        // The offsets are hard-coded indices into the string resource, with the end exclusive. The
        // first link covers characters 7 to 10 and the second 14 to 17, so changing the text or a
        // translation shifts the links.
        ss.setSpan(proToSpan, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(priToSpan, 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAgreeTextView.setText(ss);
        // Without LinkMovementMethod the ClickableSpans would not respond to taps.
        mAgreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mLoginButton.setEnabled(true);
    }

    @Override
    public LoginPresenter createPresenter() {
        // Delegates to newPresenter so the construction lives in one public method.
        return newPresenter();
    }

    @Override
    public void hideLoading() {
        // Calling hideLoading before any dialog exists does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this, false);
        } else {
            progressDialog.show();
        }
    }

    public LoginPresenter newPresenter() {
        // The presenter is built from the application component obtained through this activity's
        // context.
        return new LoginPresenter(CommonUtils.obtainAppComponent(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing and clearing the reference stops the dialog from outliving the activity, and
        // a later hideLoading then finds null.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
