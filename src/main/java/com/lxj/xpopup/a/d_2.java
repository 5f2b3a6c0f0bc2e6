package com.lxj.xpopup.a;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

/** 
 * Description: 背景色渐变的动画
 */
public class d_2 extends a_2 {
    public ArgbEvaluator c = new ArgbEvaluator();
    public int d = Color.TRANSPARENT, e = Color.parseColor("#77000000");

    public d_2() {
    }

    public d_2(View view) {
        super(view);
    }

    public int a(float fraction) {
        return (int) c.evaluate(fraction, d, e);
    }

    @Override
    public void a() {
        a.setBackgroundColor(d);
    }

    @Override
    public void b() {
        ValueAnimator animator = ValueAnimator.ofObject(c, d, e);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                a.setBackgroundColor((int) animation.getAnimatedValue());
            }
        });
        animator.setDuration(com.lxj.xpopup.b_2.b()).start();
    }

    @Override
    public void c() {
        ValueAnimator animator = ValueAnimator.ofObject(c, e, d);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                a.setBackgroundColor((int) animation.getAnimatedValue());
            }
        });
        animator.setDuration(com.lxj.xpopup.b_2.b()).start();
    }
}
