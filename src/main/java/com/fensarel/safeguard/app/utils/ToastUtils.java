package com.fensarel.safeguard.app.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.fensarel.safeguard.app.DefaultApplication;
import com.fensarel.safeguard.app.net.CommonUtils;
import com.fensarel.safeguard.app.net.ResourceUtils;

public class ToastUtils {

    /**
     * One Toast is reused for every message instead of creating a new one each time.
     */
    private static Toast toast;
    private static int toastDuration  =Toast.LENGTH_SHORT;

    /**
     * Created on first use from the application instance, so DefaultApplication.onCreate must
     * already have run.
     */
    private static Toast getToast() {
        if (CommonUtils.isNull(toast)) {
            synchronized (ToastUtils.class) {
                if (CommonUtils.isNull(toast)) {
                    toast = Toast.makeText(DefaultApplication.getInstance(), "", toastDuration);
                }
            }
        }
        return toast;
    }

    /**
     * Method of inner for showing toast.
     *
     * @param duration not used; the toast is always shown with {@link Toast#LENGTH_SHORT}.
     * @param text     text that needed to shown.
     */
    private static void showInternal(final int duration, final CharSequence text) {
        try {
            final Toast toast = getToast();
            // Text made only of space characters is not shown. Null text throws at toString, is
            // caught below, and nothing is shown.
            if (CommonUtils.isNotNull(toast) && CommonUtils.isNotEmpty(text.toString().replaceAll(" ", ""))) {
                toast.setText(text);
                //固定toast等待时间为LENGTH_SHORT
                toast.setDuration(toastDuration);
                // Shown at the bottom, 100 pixels above the edge.
                toast.setGravity(Gravity.BOTTOM, 0, 100);
                toast.show();
            }
        } catch (final Exception e) {
            // Any failure is printed and swallowed, so callers never get an exception.
            e.printStackTrace();
        }
    }


    public static void showResId(final int resId) {
        showInternal(0, ResourceUtils.getString(resId));
    }
    /**
     * Method for showing toast.
     *
     * @param text text that needed to shown.
     */
    public static void showText(final CharSequence text) {
        showInternal(0, text);
    }
}
