/*
 * Runs one-key login. onCreate sets up the auth page look and opens it. When the SDK hands back a
 * token, it is posted to the server, the returned token is stored, a login flag is saved, and user
 * info is fetched before moving on to MainActivity. If the auth page fails to open, or the user
 * taps the custom view built by LoginViewFactory, the user goes to LoginActivity and this screen
 * finishes. Each open attempt also posts an EventNote, and a resume flag finishes the activity on
 * its second resume.
 */
package com.fensarel.safeguard.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;

import com.fensarel.safeguard.app.utils.ToastUtils;
import com.app.lib.util.SpUtils;
import com.app.lib.widget.LoadingDialog;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.fensarel.safeguard.R;
import com.fensarel.safeguard.app.utils.LoginViewFactory;
import com.fensarel.safeguard.app.net.HttpCallback;
import com.fensarel.safeguard.app.net.HttpRequest;
import com.fensarel.safeguard.app.net.ResourceUtils;
import com.fensarel.safeguard.app.net.TokenStore;
import com.fensarel.safeguard.app.net.UserApi;
import com.fensarel.safeguard.app.net.bean.BaseBean;
import com.fensarel.safeguard.app.net.bean.TokenBean;
import com.fensarel.safeguard.mvp.model.entity.EventNote;

import org.greenrobot.eventbus.EventBus;

public class OneKeyLoginActivity extends AppCompatActivity {

    /**
     * False until the first onResume; any later resume finishes the activity.
     */
    private boolean hasResumed = false;


    private LoadingDialog progressDialog;

    /**
     * A null context is ignored, so nothing is started.
     */
    public static void start(Context context){


        if(context == null){

            return;
        }

        Intent intent = new Intent(context, OneKeyLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends the SDK token as the JSON body to the server's one-click login path. On success the
     * response data is parsed into a TokenBean and saved, and the login flag goes to preferences.
     * Only after user info loads does it toast the server's message and enter MainActivity; if
     * that fetch fails it only toasts and stays where it is.
     */
    private void loginWithToken(String token) {

        HttpRequest.postJson(ResourceUtils.getString(R.string.server_url) + "/user/oneclicklogin", token,
                new HttpCallback(new HttpCallback.ResultListener() {
                    @Override
                    public void onSuccess(BaseBean bean) {

                        TokenBean tokenBean = com.alibaba.fastjson.JSON.parseObject(bean.getData(), TokenBean.class);

                        TokenStore.saveToken(tokenBean);

                        SpUtils.put(OneKeyLoginActivity.this, "sp_key_is_login", true);

                        // 获取用户信息
                        UserApi.fetchUserInfo(new UserApi.UserCallback() {
                            @Override
                            public void onSuccess(int type, String msg) {

                                ToastUtils.showText(bean.getMessage());
                                enterMainActivity();
                            }

                            @Override
                            public void onFailure(int type, String msg) {

                                ToastUtils.showText(msg);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Turns off the SDK's loading indicator so the auth page can be used again
                        // after a failed server login.
                        OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                        ToastUtils.showText(msg);

                    }
                }));
    }


    /**
     * Both views passed to setAuthThemeConfig share the same callback. A tap opens LoginActivity
     * and then closes the SDK auth page.
     */
    private void setupOneKeyLogin() {
        LoginViewFactory.ClickCallback clickBack = new LoginViewFactory.ClickCallback() {
            @Override
            public void onClick() {
                goToLoginPage();
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        };

        OneKeyLoginManager.getInstance().setAuthThemeConfig(
                LoginViewFactory.buildLoginView(this, clickBack), LoginViewFactory.buildLoginView(this, clickBack));

        openAuthPage();
    }

    /**
     * Finishes this screen after starting LoginActivity, so pressing back from the login page does
     * not return here.
     */
    private void goToLoginPage() {
        LoginActivity.start(OneKeyLoginActivity.this);
        finish();
    }



    /**
     * Shows the progress dialog while the SDK opens the page. The first listener reports the open
     * result and the second reports the login result, and both treat code 1000 as success. On
     * open, the dialog is dismissed either way, and a failure falls back to LoginActivity.
     */
    private void openAuthPage() {
        showProgress();
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                if (1000 == code) {

                    dismissProgress();
                    Log.e("VVV", "拉起授权页成功：" + " _code==" + code + "   _result==" + result);
                } else {

                    dismissProgress();
                    Log.e("VVV", "拉起授权页失败：" + " _code==" + code + "   _result==" + result);

                    goToLoginPage();
                }

                // Posted after every open attempt, success or failure, so subscribers such as
                // MineActivity.receive close themselves.
                EventBus.getDefault().post(new EventNote());
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // Code 1011 is only logged, 1000 hands the result to loginWithToken, and any other
                // code is logged while the auth page stays as it is.
                if (1011 == code) {
                    Log.e("VVV", "用户点击授权页返回：" + " _code==" + code + "   _result==" + result);

                } else if (1000 == code) {
                    // the result carries the login token, so it stays out of the log
                    Log.e("VVV", "用户点击登录获取token成功：" + " _code==" + code);

                    loginWithToken(result);

                } else {
                    Log.e("VVV", "用户点击登录获取token失败：" + " _code==" + code + "   _result==" + result);
                }
            }
        });
    }


    /**
     * Closes the SDK auth page before starting MainActivity and finishing this screen.
     */
    private void enterMainActivity() {
        OneKeyLoginManager.getInstance()
                .finishAuthActivity();

        MainActivity.start(OneKeyLoginActivity.this);
        finish();
    }


    /**
     * The first call only creates the dialog through LoadingDialog.create, and later calls show
     * the existing one.
     */
    public void showProgress(){


        if(progressDialog == null){
            progressDialog = LoadingDialog.create(this, false);
        }
        else{

            progressDialog.show();
        }
    }

    /**
     * Does nothing if showProgress has never run.
     */
    public void dismissProgress(){

        if(progressDialog != null){

            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.x);
        setupOneKeyLogin();
    }

    /**
     * The first resume only sets the flag. Returning to this screen later from another activity
     * finishes it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(hasResumed){
            finish();
        }

        hasResumed = true;
    }
}
