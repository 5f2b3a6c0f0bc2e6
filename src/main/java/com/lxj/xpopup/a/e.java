package com.lxj.xpopup.a;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;

/** 
 * Description: 平移动画的实现
 */
public class e extends a_2 {
    private float c, d, e_3, f;

    public e(View target, com.lxj.xpopup.c.c_2 popupAnimation) {
        super(target, popupAnimation);
    }


    private void d(){
        int targetScreenX = com.lxj.xpopup.g.c_2.a(a.getContext()) / 2;
        int selfScreenX = a.getMeasuredWidth() / 2;

        int targetScreenY = com.lxj.xpopup.g.c_2.b(a.getContext()) / 2;
        int selfScreenY = a.getMeasuredHeight() / 2;
        switch (b){
            case TranslateAlphaFromLeft:
                a.setTranslationX(-a.getMeasuredWidth());
                break;
            case TranslateAlphaFromTop:
                a.setTranslationY(-a.getMeasuredHeight());
                break;
            case TranslateAlphaFromRight:
                a.setTranslationX(a.getMeasuredWidth());
                break;
            case TranslateAlphaFromBottom:
                a.setTranslationY(a.getMeasuredHeight());
                break;
        }
    }

    @Override
    public void a() {
        e_3 = a.getTranslationX();
        f = a.getTranslationY();
        a.setAlpha(0f);
        d();
        c = a.getTranslationX();
        d = a.getTranslationY();
    }

    @Override
    public void b() {
        a.animate().translationX(e_3).translationY(f).alpha(1f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(com.lxj.xpopup.b_2.b()).start();
    }

    @Override
    public void c() {

        a.animate().translationX(c).translationY(d).alpha(0f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(com.lxj.xpopup.b_2.b()).start();
    }



}
