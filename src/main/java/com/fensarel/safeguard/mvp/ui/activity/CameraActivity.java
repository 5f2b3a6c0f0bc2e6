/*
 * Shows the camera check page. Its start button opens an ActionDialog whose action launches the
 * system camera through an ACTION_IMAGE_CAPTURE intent. When no app handles that intent, a toast
 * is shown instead of letting startActivity throw.
 */
package com.fensarel.safeguard.mvp.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.fensarel.safeguard.R;
import com.fensarel.safeguard.app.utils.ToastUtils;
import com.fensarel.safeguard.mvp.ui.dialog.ActionDialog;

/**
 * 摄像头检查: explains how to spot a camera's infrared light and opens the system camera for it.
 */
public class CameraActivity extends AppCompatActivity {

    /**
     * A null context returns without starting anything.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CameraActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        findViewById(R.id.camera_back).setOnClickListener(v -> finish());
        // The button hands openCamera to ActionDialog as its callback instead of opening the
        // camera itself.
        findViewById(R.id.camera_start).setOnClickListener(v ->
                new ActionDialog(this, this::openCamera).show());
    }

    private void openCamera() {
        try {
            startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showText(getString(R.string.camera_unavailable));
        }
    }
}
