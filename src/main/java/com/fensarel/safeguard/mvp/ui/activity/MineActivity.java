/*
 * Shows the account screen: the formatted phone number, a VIP block that depends on membership and
 * stored config, and entries that open the camera, feedback, privacy, user protocol, help, about
 * and recharge screens. initData wires each entry to a throttled click stream and fills the VIP
 * block once. onResume asks MinePresenter to check login status, and handleMessage reacts to
 * result codes by refreshing the VIP block or by toasting and opening one-key login. Every
 * presenter use casts the inherited presenter field to MinePresenter, which holds because
 * createPresenter builds one. Logout goes through a confirm dialog, and any EventNote received on
 * the main thread closes the screen.
 */
package com.fensarel.safeguard.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.jakewharton.rxbinding2.view.RxView;

import com.app.lib.base.BaseActivity;
import com.app.lib.util.LogUtils;
import com.app.lib.util.CommonUtils;
import com.app.lib.util.SpUtils;
import com.app.lib.mvp.BasePresenter;
import com.app.lib.mvp.IView;
import com.app.lib.mvp.Message;
import com.fensarel.safeguard.R;
import com.fensarel.safeguard.app.DefaultApplication;
import com.fensarel.safeguard.app.utils.ToastUtils;
import com.fensarel.safeguard.app.net.bean.ConfigBean;
import com.fensarel.safeguard.mvp.model.entity.EventNote;
import com.fensarel.safeguard.mvp.presenter.MinePresenter;
import com.fensarel.safeguard.mvp.ui.dialog.ConfirmDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineActivity extends BaseActivity
        implements IView
{

    @BindView(R.id.fv)
    RelativeLayout vipContainLayout;

    @BindView(R.id.en)
    RelativeLayout layoutVip;

    @BindView(R.id.ek)
    RelativeLayout layoutNoVip;

    @BindView(R.id.ee)
    RelativeLayout layoutCamera;

    @BindView(R.id.ef)
    RelativeLayout layoutFeedback;

    @BindView(R.id.eh)
    RelativeLayout layoutPrivacy;

    @BindView(R.id.ej)
    RelativeLayout layoutUserProtocol;

    @BindView(R.id.eg)
    RelativeLayout layoutHelp;

    @BindView(R.id.ed)
    RelativeLayout layoutAboutUs;

    @BindView(R.id.el)
    TextView phoneTextView;

    @BindView(R.id.em)
    Button unlockButton;

    @BindView(R.id.ep)
    TextView vipTimeTextView;

    @BindView(R.id.eo)
    TextView vipRechargeTextView;


    @BindView(R.id.iz)
    TextView logoutButton;


    /**
     * Launches this screen from the given activity with a plain explicit intent that carries no
     * extras.
     */
    public static void start(Activity activity){
        Intent intent = new Intent(activity, MineActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Shows the confirm dialog first and then attaches its listener. Only on confirm does it log
     * out through the presenter and open one-key login, and this screen is not finished here. The
     * event argument is the click item from RxView and is ignored, as it is in the other open
     * methods.
     */
    void showLogoutDialog(Object event){

        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.show();
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ((MinePresenter) presenter).logout();
                OneKeyLoginActivity.start(MineActivity.this);

            }
        });

    }

    void openAboutUs(Object event){

        AboutUsActivity.start(this);
    }


    void openVipRecharge(Object event){
        RechargeActivity.start(this);
    }

    /**
     * The unlock button and the recharge text both lead to the same recharge screen.
     */
    void openUnlock(Object event){
        RechargeActivity.start(this);
    }

    void openHelp(Object event){
        HelpActivity.start(this);
    }

    void openUserProtocol(Object event){

        WebActivity.start(this,getString(R.string.ev),getString(R.string.fl));
    }

    void openPrivacy(Object event){
        WebActivity.start(this,getString(R.string.et),getString(R.string.fj));
    }

    void openFeedback(Object event){
        FeedbackActivity.start(this);
    }

    void openCamera(Object event){

        CameraActivity.start(this);
    }



    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.w;
    }

    /**
     * Every message is logged first and then routed by message.what. Code 1 redraws the VIP block,
     * -1 toasts message.str and opens one-key login without finishing this screen, -2 only toasts,
     * and any other code is ignored.
     */
    @Override
    public void handleMessage(Message message) {
        LogUtils.log(message);
        switch (message.what) {
            case 1:
                refreshVipInfo();
                break;

            case -1:
                ToastUtils.showText(message.str);
                OneKeyLoginActivity.start(this);
                break;

            case -2:
                ToastUtils.showText(message.str);
                break;

            default:
                break;
        }

    }

    @Override
    public void showMessage(String message) {
        LogUtils.log(message);
        ToastUtils.showText(message);
    }

    /**
     * throttleFirst passes the first click and drops the rest inside the window. With a 2-second
     * window, taps at 0 s, 0.5 s and 2.1 s open the target twice, at 0 s and 2.1 s, so rapid taps
     * do not stack duplicate screens. Logout uses a 1-second window instead.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        // throttled click streams for every entry
        RxView.clicks(layoutCamera).throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(this::openCamera);

        RxView.clicks(layoutFeedback).throttleFirst(2L,
                TimeUnit.SECONDS)
                .subscribe(this::openFeedback);

        RxView.clicks(layoutPrivacy).throttleFirst(2L,
                TimeUnit.SECONDS)
                .subscribe(this::openPrivacy);

        RxView.clicks(layoutUserProtocol).throttleFirst(2L,
                TimeUnit.SECONDS)
                .subscribe(this::openUserProtocol);

        RxView.clicks(layoutHelp).throttleFirst(2L,
                TimeUnit.SECONDS)
                .subscribe(this::openHelp);

        RxView.clicks(unlockButton).throttleFirst(2L,
                TimeUnit.SECONDS).subscribe(this::openUnlock);

        RxView.clicks(vipRechargeTextView).throttleFirst(2L,
                TimeUnit.SECONDS).subscribe(this::openVipRecharge);

        RxView.clicks(layoutAboutUs).throttleFirst(2L,
                TimeUnit.SECONDS).subscribe(this::openAboutUs);

        RxView.clicks(logoutButton).throttleFirst(1L,
                TimeUnit.SECONDS).subscribe(this::showLogoutDialog);

        // Fills the VIP block right away, without waiting for a message with code 1.
        refreshVipInfo();

    }


    @Override
    public BasePresenter createPresenter() {
        return createMinePresenter();
    }


    /**
     * Builds the presenter from the app component obtained through this context. createPresenter
     * delegates here, and the rest of the class relies on the result being a MinePresenter.
     */
    public MinePresenter createMinePresenter(){
        return new MinePresenter(CommonUtils.obtainAppComponent(this));
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The phone text is set before the config check, so it is still updated when the VIP block is
     * hidden. Config is read from preferences under "sp_key_config". When it exists and its audit
     * mode is 1, the whole VIP container is hidden and nothing else changes; a missing config
     * counts as normal mode.
     */
    private void refreshVipInfo() {

        phoneTextView.setText(((MinePresenter) presenter).getFormattedPhone());

        ConfigBean configBean = (ConfigBean)SpUtils.getObject(DefaultApplication.getAppContext(), "sp_key_config");
        if(configBean != null && configBean.getAuditMode() == 1){

            vipContainLayout.setVisibility(View.GONE);
            return;
        }else{

            vipContainLayout.setVisibility(View.VISIBLE);
        }

        if (((MinePresenter) presenter).isVip()) {
            layoutVip.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden block's space in the layout, so
            // switching between the member and non-member views does not shift the surrounding
            // layout.
            layoutNoVip.setVisibility(View.INVISIBLE);

            // The VIP time is read as epoch milliseconds because it becomes a Date. A formatted
            // date and the recharge link appear only when the time is above 0 and below the fixed
            // upper bound. A time of 0, or any value at or past the bound, takes the else branch,
            // which shows the dv string and hides the recharge link.
            if(((MinePresenter) presenter).getVipTime() > 0 && ((MinePresenter) presenter).getVipTime() < 2524579200000l){

                // A new formatter is built on each call and uses the device's default time zone,
                // so the same stored time can show a different day on devices in different zones.
                DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                String str1= format1.format(new Date(((MinePresenter) presenter).getVipTime()));

                if(!TextUtils.isEmpty(str1)){
                    vipTimeTextView.setText(getString(R.string.fm,
                            str1));
                }else{
                    vipTimeTextView.setText(getString(R.string.dv));
                }

                vipRechargeTextView.setVisibility(View.VISIBLE);
            }else
            {
                vipTimeTextView.setText(getString(R.string.dv));

                vipRechargeTextView.setVisibility(View.GONE);
            }


        } else {
            layoutVip.setVisibility(View.INVISIBLE);
            layoutNoVip.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each return to the foreground asks the presenter to check login status, passing a Message
     * obtained for this view. handleMessage handles the codes 1, -1 and -2 that such a message may
     * carry.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MinePresenter) presenter).checkLoginStatus(Message.obtain(this));

    }

    /**
     * Any EventNote posted on the bus finishes this screen, whatever the note holds.
     * OneKeyLoginActivity posts one after every attempt to open its auth page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(EventNote eventNote){
        finish();
    }

}
