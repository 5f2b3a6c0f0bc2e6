package com.lxj.xpopup.a;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/** 
 * Description: View的缩放动画实现
 */
public class b_2 extends a_2 {

    public b_2(View target, com.lxj.xpopup.c.c_2 popupAnimation) {
        super(target, popupAnimation);
    }


    private void d(){
        switch (b){
            case ScaleAlphaFromCenter:
                a.setPivotX(a.getMeasuredWidth()/2);
                a.setPivotY(a.getMeasuredHeight()/2);
                break;
            case ScaleAlphaFromLeftTop:
                a.setPivotX(0);
                a.setPivotY(0);
                break;
            case ScaleAlphaFromRightTop:
                a.setPivotX(a.getMeasuredWidth());
                a.setPivotY(0);
                break;
            case ScaleAlphaFromLeftBottom:
                a.setPivotX(0);
                a.setPivotY(a.getMeasuredHeight());
                break;
            case ScaleAlphaFromRightBottom:
                a.setPivotX(a.getMeasuredWidth());
                a.setPivotY(a.getMeasuredHeight());
                break;
        }
    }

    @Override
    public void a() {
        a.setScaleX(0f);
        a.setScaleY(0f);
        a.setAlpha(0f);
        a.post(new Runnable() {
            @Override
            public void run() {
                d();
            }
        });
    }

    @Override
    public void b() {
        a.animate().scaleX(1f).scaleY(1f).alpha(1f)
            .setDuration(com.lxj.xpopup.b_2.b())
            .setInterpolator(new OvershootInterpolator(1f)).start();
    }

    @Override
    public void c() {
        a.animate().scaleX(0f).scaleY(0f).alpha(0f)
            .setDuration(com.lxj.xpopup.b_2.b())
            .setInterpolator(new FastOutSlowInInterpolator()).start();
    }

}
