/*
 * Shows an update prompt filled from an UpdateBean: a title and message when present, a download
 * button that opens the bean's download URL through CommonUtils.openUrl, and a close button. Type
 * 2 makes the prompt mandatory by disabling cancel and hiding close. The static showing flag is
 * shared by all instances. It is raised after show and lowered by cancel or the close button.
 */
package com.fensarel.safeguard.mvp.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fensarel.safeguard.R;
import com.fensarel.safeguard.app.net.CommonUtils;
import com.fensarel.safeguard.app.net.bean.UpdateBean;

public class UpdateDialog extends BaseDialog implements View.OnClickListener {

    private UpdateBean update;
    private TextView messageView;
    private boolean downloadClicked = false;
    private boolean checked = false;
    public static boolean showing = false;

    public UpdateDialog(Activity activity, UpdateBean update) {
        super(activity, R.style.f1);
        this.update = update;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ao);
        // An empty or null title or message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(update.getTitle())) {
            TextView titleTextView = findViewById(R.id.jc);
            titleTextView.setText(update.getTitle());
        }
        if (!TextUtils.isEmpty(update.getMessage())) {
            messageView = findViewById(R.id.ip);
            messageView.setText(update.getMessage());
        }
        findViewById(R.id.d4).setOnClickListener(this);
        findViewById(R.id.cs).setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the close button's space in the layout. Back and
        // outside taps are ignored here, so download is the only control left that closes the
        // dialog.
        if (2 == update.getType()) {
            setCancelable(false);
            findViewById(R.id.cs).setVisibility(View.INVISIBLE);
        } else {
            // Only cancelable prompts get this listener, which clears showing before dismissing.
            setOnCancelListener(this::onCancelled);
        }
    }

    private void onCancelled(DialogInterface dialogInterface) {
        showing = false;
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Records the click, hands the bean's download URL to CommonUtils.openUrl, and then
            // falls through to the shared dismiss.
            case R.id.d4:
                downloadClicked = true;
                CommonUtils.openUrl(view.getContext(), update.getDownload());
                break;
            case R.id.cs:
                showing = false;
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        showing = true;
    }

}
