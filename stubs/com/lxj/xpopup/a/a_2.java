/*
 * Replacement of the XPopup library's animator base (not served): a = the animated view, b = the
 * animation; a() sets the start state, b() shows, c() dismisses.
 */
package com.lxj.xpopup.a;

import android.view.View;

public abstract class a_2 {

    public View a;
    public com.lxj.xpopup.c.c_2 b;

    public a_2() {
    }

    public a_2(View target) {
        this.a = target;
    }

    public a_2(View target, com.lxj.xpopup.c.c_2 popupAnimation) {
        this.a = target;
        this.b = popupAnimation;
    }

    public abstract void a();

    public abstract void b();

    public abstract void c();
}
