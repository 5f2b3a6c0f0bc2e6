package com.fensarel.safeguard.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fensarel.safeguard.R;

/**
 * Shows one page (agreements, policies) with its title in the top bar. Links open inside the
 * page; back steps through the page's history before closing.
 */
public class WebActivity extends AppCompatActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    WebView webView;

    public static void start(Context context, String title, String url) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        TextView titleView = findViewById(R.id.web_title);
        titleView.setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.web_back).setOnClickListener(v -> goBack());

        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(false);
        // Without a client the system browser would take over every link.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}
