package com.fensarel.safeguard.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.lib.util.SpUtils;
import com.fensarel.safeguard.R;
import com.fensarel.safeguard.app.net.UserApi;
import com.fensarel.safeguard.app.net.bean.ConfigBean;
import com.fensarel.safeguard.app.utils.ToastUtils;
import com.fensarel.safeguard.mvp.ui.dialog.AgreementDialog;

/**
 * The app's start: asks for the agreement, loads and stores the config, then opens MainActivity,
 * which needs a stored config.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new AgreementDialog(this, new AgreementDialog.AgreementListener() {
            @Override
            public void onReject() {
                finish();
            }

            @Override
            public void onAccept() {
                loadConfig();
            }
        }).show();
    }

    /**
     * Without the server's config the strict default is stored (auditMode 0: the VIP gate stays).
     */
    private void loadConfig() {
        UserApi.fetchConfig(new UserApi.UserCallback() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtils.showText(message);
                SpUtils.put(SplashActivity.this, "sp_key_config", new ConfigBean());
                enterMain();
            }

            @Override
            public void onSuccess(int status, String message) {
                enterMain();
            }
        });
    }

    private void enterMain() {
        MainActivity.start(this);
        finish();
    }
}
