package com.lxj.xpopup.a;

import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;

/** 
 * Description: 滚动出来的动画
 */
public class c_2 extends a_2 {
    private int f, g;
    private FloatEvaluator d = new FloatEvaluator();
    private IntEvaluator e = new IntEvaluator();
    private float h = 0.2f, i = 0;
    /**
     * 设置为true，则只执行scaleX，不执行scaleY
     */
    public boolean c = false;

    public c_2(View target, com.lxj.xpopup.c.c_2 popupAnimation) {
        super(target, popupAnimation);
    }

    /**
     * 应用不同的缩放点和滚动的偏移量
     */
    private void d(){
        switch (b){
            case ScrollAlphaFromLeft:
                a.setPivotX(0f);
                a.setPivotY(a.getMeasuredHeight()/2);
                f = a.getMeasuredWidth();
                g = 0;
                break;
            case ScrollAlphaFromTop:
                a.setPivotX(a.getMeasuredWidth()/2);
                a.setPivotY(0f);
                g = a.getMeasuredHeight();
                break;
            case ScrollAlphaFromRight:
                a.setPivotX(a.getMeasuredWidth());
                a.setPivotY(a.getMeasuredHeight()/2);
                f = -a.getMeasuredWidth();
                break;
            case ScrollAlphaFromBottom:
                a.setPivotX(a.getMeasuredWidth()/2);
                a.setPivotY(a.getMeasuredHeight());
                g = -a.getMeasuredHeight();
                break;
            case ScrollAlphaFromLeftTop:
                a.setPivotX(0f);
                a.setPivotY(0f);
                f = a.getMeasuredWidth();
                g = a.getMeasuredHeight();
                break;
            case ScrollAlphaFromRightTop:
                a.setPivotX(a.getMeasuredWidth());
                a.setPivotY(0f);
                f = - a.getMeasuredWidth();
                g = a.getMeasuredHeight();
                break;
            case ScrollAlphaFromLeftBottom:
                a.setPivotX(0f);
                a.setPivotY(a.getMeasuredHeight());
                f = a.getMeasuredWidth();
                g = - a.getMeasuredHeight();
                break;
            case ScrollAlphaFromRightBottom:
                a.setPivotX(a.getMeasuredWidth());
                a.setPivotY(a.getMeasuredHeight());
                f =- a.getMeasuredWidth();
                g = - a.getMeasuredHeight();
                break;
        }
    }

    @Override
    public void a() {
        a.setAlpha(h);
        a.setScaleX(i);
        if(!c)
            a.setScaleY(i);
        a.post(new Runnable() {
            @Override
            public void run() {
                d();
                a.scrollTo(f, g);
                if(a.getBackground() != null) a.getBackground().setAlpha(0);
            }
        });
    }

    @Override
    public void b() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float fraction = animation.getAnimatedFraction();
                a.setAlpha(d.evaluate(fraction, h, 1f));
                a.scrollTo(
                        e.evaluate(fraction, f, 0),
                        e.evaluate(fraction, g, 0));
                float scale = d.evaluate(fraction, i, 1f);
                a.setScaleX(scale);
                if(!c)
                    a.setScaleY(scale);
                if(fraction>=0.9f && a.getBackground()!=null)
                    a.getBackground().setAlpha((int) ((fraction-0.9f)/0.1f*255));
            }
        });
        animator.setDuration(com.lxj.xpopup.b_2.b()).setInterpolator(new FastOutSlowInInterpolator());
        animator.start();
    }

    @Override
    public void c() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float fraction = animation.getAnimatedFraction();
                a.setAlpha(d.evaluate(fraction,  1f, h));
                a.scrollTo(
                        e.evaluate(fraction, 0, f),
                        e.evaluate(fraction, 0, g)
                        );
                float scale = d.evaluate(fraction,  1f, i);
                a.setScaleX(scale);
                if(!c)
                    a.setScaleY(scale);
                if(a.getBackground()!=null) a.getBackground().setAlpha((int) (255*fraction));
            }
        });
        animator.setDuration(com.lxj.xpopup.b_2.b()).setInterpolator(new FastOutSlowInInterpolator());
        animator.start();
    }
}
