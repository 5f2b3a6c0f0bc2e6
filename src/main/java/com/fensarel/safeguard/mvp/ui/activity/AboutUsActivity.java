/*
 * Shows the app's about screen: the version name, an agreement line whose two linked phrases each
 * open a WebActivity page, and a trial entry shown only to non-VIP users when the cached config
 * switch is on. Everything is built once in onCreate. Tapping the trial entry sends a request
 * through UserApi and reports the returned message in a dialog.
 */
package com.fensarel.safeguard.mvp.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.app.lib.util.SpUtils;
import com.fensarel.safeguard.R;
import com.fensarel.safeguard.app.DefaultApplication;
import com.fensarel.safeguard.app.net.DeviceInfo;
import com.fensarel.safeguard.app.net.UserApi;
import com.fensarel.safeguard.app.net.bean.ConfigBean;

/**
 * 关于我们
 */
public class AboutUsActivity extends AppCompatActivity {
    TextView agreementView;
    TextView versionView;
    TextView trialView;


    /**
     * Opens this screen from the given activity with no extras, so all content comes from
     * resources and SpUtils in onCreate.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * True only when the stored user is not VIP and a cached config has its experience time switch
     * equal to 1. A missing config counts as switch off, so with no config the result is false
     * even for a non-VIP user.
     */
    private boolean isTrialEnabled() {
        ConfigBean configBean = (ConfigBean) SpUtils.getObject(DefaultApplication.getInstance(), "sp_key_config");
        boolean isVip = SpUtils.getBoolean(DefaultApplication.getInstance(), "sp_key_user_is_vip");
        boolean switchOpen = configBean != null &&
                configBean.getExperienceTimeSwitch() == 1;
        return !isVip && switchOpen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q);
        String versionName = DeviceInfo.getVersionName();
        versionView = findViewById(R.id.im);
        // The R.string.c format must hold one placeholder, which receives the version name.
        versionView.setText(String.format(getString(R.string.c), versionName));

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.a));

        // Tapping this phrase opens WebActivity with the R.string.eu and R.string.fk pair.
        // updateDrawState paints it in the link color with no underline or shadow.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(AboutUsActivity.this, getString(R.string.eu), getString(R.string.fk));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#48D9FF"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(AboutUsActivity.this, getString(R.string.et), getString(R.string.fj));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#48D9FF"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // The offsets are fixed character positions in R.string.a: the links cover 5 to 10 and 12
        // to 17 (end exclusive). The text must have at least 18 characters or setSpan throws, and
        // rewording the string means moving these numbers.
        builder.setSpan(clickableSpan1, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Separate span objects are used because setting the same span object again would move it
        // rather than add a second range. The color matches the clickable spans' draw state.
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#48D9FF"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#48D9FF"));
        builder.setSpan(colorSpan1, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan2, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementView = findViewById(R.id.il);
        // LinkMovementMethod routes touches to the ClickableSpans. Without it the phrases are
        // colored but taps do nothing.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(builder);

        trialView = findViewById(R.id.jf);
        // The check runs once per onCreate, so a VIP or config change made while the screen is
        // open shows only after it is recreated.
        if (isTrialEnabled()) {
            trialView.setVisibility(View.VISIBLE);
            trialView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserApi.sendExperienceTime(new UserApi.UserCallback() {
                        @Override
                        public void onFailure(int code, String msg) {
                            // Failure and success both show the returned msg in a dialog that only
                            // its button can close. Nothing is shown once the screen is left.
                            if (isFinishing() || isDestroyed()) return;
                            new AlertDialog.Builder(AboutUsActivity.this)
                                    .setMessage(msg)
                                    .setPositiveButton(getString(R.string.cs), (dialogInterface, i) -> {
                                        dialogInterface.dismiss();
                                    }).setCancelable(false).create().show();
                        }

                        @Override
                        public void onSuccess(int code, String msg) {
                            if (isFinishing() || isDestroyed()) return;
                            new AlertDialog.Builder(AboutUsActivity.this)
                                    .setMessage(msg)
                                    .setPositiveButton(getString(R.string.cs), (dialogInterface, i) -> {
                                        dialogInterface.dismiss();
                                    }).setCancelable(false).create().show();
                        }
                    });
                }
            });
        } else {
            trialView.setVisibility(View.GONE);
        }
    }


}
