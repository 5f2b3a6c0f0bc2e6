/*
 * Builds the screen configuration for the one-key login SDK from app resources. It loads the
 * drawables and inflates two layouts: a full-screen loading view that starts hidden, and a
 * horizontally centred custom layout whose text view reports clicks to the caller's callback. It
 * then feeds all of these, plus privacy-agreement texts and colours, into the SDK's builder and
 * returns the built config.
 */
package com.fensarel.safeguard.app.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.fensarel.safeguard.R;

public class LoginViewFactory {


    /**
     * Invoked from the click listener that bindCloseClick sets on the custom layout's text view.
     */
    public  interface ClickCallback {
        void onClick();
    }

    public static ShanYanUIConfig buildLoginView(final Context context, final ClickCallback clickCallback){
        Drawable ydImage = context.getResources().getDrawable(R.mipmap.m);
        Drawable ltImage = context.getResources().getDrawable(R.drawable.ah);
        Drawable dxImage = context.getResources().getDrawable(R.mipmap.j);
        Drawable checkedImage = context.getResources().getDrawable(R.drawable.bh);
        Drawable unCheckedImage = context.getResources().getDrawable(R.drawable.bj);

        // Inflated with a null parent, so the root's XML layout params are not applied; the
        // explicit MATCH_PARENT params below supply them.
        RelativeLayout popView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.an,null);
        RelativeLayout.LayoutParams popLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        popView.setLayoutParams(popLayoutParams);
        // Starts GONE before being handed to the builder through setLoadingView.
        popView.setVisibility(View.GONE);
        RelativeLayout closeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.be,null);
        // Despite the name, these params are for the close layout: wrap-content, zero margins,
        // horizontally centred.
        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoLayoutParams.setMargins(0, 0, 0, 0);
        logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        closeLayout.setLayoutParams(logoLayoutParams);
        bindCloseClick(context, closeLayout, clickCallback);
        // The builder takes many one-letter setters whose roles are not shown here; #00000000 is
        // fully transparent in ARGB. The privacy text joins two agreement names with the 、
        // separators, and its last part is string e5 formatted with string ap. The custom view
        // gets a null listener because its click was bound above.
        return new ShanYanUIConfig.Builder()
                .a(Color.parseColor("#00000000"))
                .a(context.getResources().getString(R.string.e7))
                .b(Color.parseColor("#FFFFFF"))
                .c(20)
                .e(9)
                .f(17)
                .c(true)
                .a(dxImage)
                .b(false)
                .a(0f)
                .a(true)
                .b(ydImage)
                .d(121)
                .g(121)
                .h(4)
                .i(Color.parseColor("#FFFFFF"))
                .j(149)
                .k(18)
                .e(false)
                .u(12)
                .v(Color.parseColor("#FFFFFF"))
                .t(173)
                .f(true)
                .b(context.getResources().getString(R.string.e6))
                .n(Color.BLACK)
                .c(ltImage)
                .l(17)
                .p(44)
                .m(250)
                .o(320)
                .a(11,11)
                .setCheckedImgPath(checkedImage).setUncheckedImgPath(unCheckedImage)
                .setAppPrivacyOne(context.getResources().getString(R.string.ev), context.getResources().getString(R.string.fl))
                .setAppPrivacyTwo(context.getResources().getString(R.string.et), context.getResources().getString(R.string.fj))
                .setAppPrivacyColor(Color.parseColor("#FFFFFF"), Color.parseColor("#48D9FF"))
                .setPrivacyText(context.getResources().getString(R.string.e3),
                        context.getResources().getString(R.string.e4),
                        "、", "、",
                        String.format(context.getResources().getString(R.string.e5), context.getResources().getString(R.string.ap)))
                .r(16)
                .d(true)
                .q(10)
                .s(26)
                .setLoadingView(popView)
                .addCustomView(closeLayout, true, false, null)
                .build();
    }

    /**
     * The layout must contain a TextView with id je, or setOnClickListener is called on null; a
     * null callback makes clicks do nothing.
     */
    private static void bindCloseClick(Context context, RelativeLayout layout, ClickCallback clickCallback) {
        TextView close = layout.findViewById(R.id.je);
        close.setOnClickListener(view -> {
            if (clickCallback != null) {
                clickCallback.onClick();
            }
        });
    }
}
