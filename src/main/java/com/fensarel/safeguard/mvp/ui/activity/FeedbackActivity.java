/*
 * Lets a user type feedback and posts it as {"content": text} to the server's /user/feedback path
 * via HttpRequest.postJsonWithToken. A failure shows the server's message and leaves the page open
 * with the text kept. Success shows the message from the answer and closes the page.
 */
package com.fensarel.safeguard.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.fensarel.safeguard.R;
import com.fensarel.safeguard.app.net.HttpCallback;
import com.fensarel.safeguard.app.net.HttpRequest;
import com.fensarel.safeguard.app.net.ResourceUtils;
import com.fensarel.safeguard.app.net.bean.BaseBean;
import com.fensarel.safeguard.app.utils.ToastUtils;

/**
 * 意见反馈: sends the typed text to the server with the user's token.
 */
public class FeedbackActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate. submit reads it only from the button click, which comes after that.
     */
    EditText contentEdit;

    /**
     * A null context returns without starting anything.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.feedback_back).setOnClickListener(v -> finish());
        contentEdit = findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_submit).setOnClickListener(v -> submit());
    }

    /**
     * Blank text is refused here and never sent. The page closes only once the server took it.
     */
    private void submit() {
        // Trimmed first, so text made only of spaces or newlines counts as empty, e.g. "  \n"
        // becomes "" and is refused.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showText(getString(R.string.feedback_empty));
            return;
        }
        JSONObject params = new JSONObject();
        params.put("content", content);
        String url = ResourceUtils.getString(R.string.server_url) + "/user/feedback";
        HttpRequest.postJsonWithToken(url, params.toJSONString(), new HttpCallback(new HttpCallback.ResultListener() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtils.showText(message);
            }

            @Override
            public void onSuccess(BaseBean bean) {
                // The toast shows the message from the server's answer, not a local string.
                ToastUtils.showText(bean.getMessage());
                // finish runs inside the callback, so the page stays open while the request is
                // pending.
                finish();
            }
        }));
    }
}
