/*
 * Checks UI helpers: ToastUtils skipping blank text, UpdateDialog's static showing flag, the
 * coloured count in MessageDialog, and the start state each XPopup animator gives a view. All
 * tests run against a plain Activity built for each test instance. The animator test makes a
 * 200x100 view for every PopupAnimation value and picks the animator by name prefix. It then
 * compares a string of pivot, scroll, translation, scale and alpha values with a list in enum
 * order.
 */
package com.fensarel.safeguard.rules;

import static org.junit.Assert.*;

import android.app.Activity;
import static android.view.View.MeasureSpec.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.*;

import com.fensarel.safeguard.R;
import com.fensarel.safeguard.TestSupport;
import com.fensarel.safeguard.app.net.bean.UpdateBean;
import com.fensarel.safeguard.app.utils.ToastUtils;
import com.fensarel.safeguard.mvp.ui.dialog.MessageDialog;
import com.fensarel.safeguard.mvp.ui.dialog.UpdateDialog;
import com.lxj.xpopup.animator.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class UiRulesTest {

    /**
     * A bare Activity serves as the context and window for the dialogs and views below.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * showing is static, so it is cleared after each test to keep later tests independent.
     */
    @After
    public void reset() {
        UpdateDialog.showing = false;
    }

    /** Blank or null text shows no toast; other text does. */
    @Test
    public void toastSkipsBlank() {
        TestSupport.idle();
        // Idling first means the baseline count already includes any toast still pending.
        int shown = ShadowToast.shownToastCount();
        ToastUtils.showText("   ");
        ToastUtils.showText(null);
        assertEquals(shown, ShadowToast.shownToastCount());
        // A leading space does not make text blank, so this one shows.
        ToastUtils.showText(" hi");
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    /** showing is set by show, kept by a download click, cleared by cs and by cancel. */
    @Test
    public void updateDialogShowing() {
        UpdateBean bean = new UpdateBean();
        bean.setDownload("http://127.0.0.1/a.apk");
        UpdateDialog dialog = new UpdateDialog(activity, bean);
        dialog.show();
        assertTrue(UpdateDialog.showing);
        // The d4 click hides the dialog but leaves showing true; cs and cancel both clear it, and
        // cancel only does so once the looper has run.
        dialog.findViewById(R.id.d4).performClick();
        assertTrue(UpdateDialog.showing && !dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.cs).performClick();
        assertFalse(UpdateDialog.showing);
        dialog.show();
        dialog.cancel();
        TestSupport.idle();
        assertFalse(UpdateDialog.showing);
    }

    /** The count in MessageDialog's text is coloured #FF0054 exactly, from offset 15. */
    @Test
    public void messageCountSpan() {
        // With count 12, the span must cover exactly its two characters, from offset 15 to 17.
        MessageDialog dialog = new MessageDialog(activity, "12");
        dialog.show();
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.ir)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0xFFFF0054, spans[0].getForegroundColor());
        assertEquals("15 17 12", text.getSpanStart(spans[0]) + " " + text.getSpanEnd(spans[0]) + " " + text.subSequence(15, 17));
    }

    /** Start state of each popup animation on a 200x100 view: pivot, scroll, translation, scale, alpha, background. */
    @Test
    public void animatorStartStates() {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        List<String> got = new ArrayList<>();
        for (com.lxj.xpopup.enums.PopupAnimation anim : com.lxj.xpopup.enums.PopupAnimation.values()) {
            View v = new View(activity);
            v.setBackground(new ColorDrawable(Color.RED));
            root.addView(v, new FrameLayout.LayoutParams(200, 100));
            // Measuring and laying out gives the view a real size, from which the animators'
            // pivots and offsets are taken.
            v.measure(makeMeasureSpec(200, EXACTLY), makeMeasureSpec(100, EXACTLY));
            v.layout(0, 0, 200, 100);
            String n = anim.name();
            (n.startsWith("Scale") ? new ScaleAlphaAnimator(v, anim) : n.startsWith("Scroll") ? new ScrollScaleAnimator(v, anim) : new TranslateAlphaAnimator(v, anim)).initAnimator();
            TestSupport.idle();
            got.add((int) v.getPivotX() + "," + (int) v.getPivotY() + " " + v.getScrollX() + "," + v.getScrollY() + " "
                    + (int) v.getTranslationX() + "," + (int) v.getTranslationY() + " " + v.getScaleX() + "," + v.getScaleY()
                    + " " + v.getAlpha() + " " + v.getBackground().getAlpha());
        }
        // Shared tails: scale animators start at scale 0 and alpha 0 with an opaque background;
        // scroll animators at scale 0, alpha 0.2 and background alpha 0; translate animators at
        // full scale and alpha 0.
        String scale = " 0,0 0,0 0.0,0.0 0.0 255", scroll = " 0,0 0.0,0.0 0.2 0", tr = " 1.0,1.0 0.0 255";
        // Scroll offsets mirror the pivot, so pivot 0,50 pairs with scroll 200,0 and pivot 200,100
        // with -200,-100. Translate animators move one full width or height, for example -200,0
        // first.
        assertEquals(Arrays.asList("100,50" + scale, "0,0" + scale, "200,0" + scale, "0,100" + scale, "200,100" + scale,
                "0,50 200,0" + scroll, "100,0 0,100" + scroll, "200,50 -200,0" + scroll, "100,100 0,-100" + scroll,
                "0,0 200,100" + scroll, "200,0 -200,100" + scroll, "0,100 200,-100" + scroll, "200,100 -200,-100" + scroll,
                "0,0 0,0 -200,0" + tr, "0,0 0,0 0,-100" + tr, "0,0 0,0 200,0" + tr, "0,0 0,0 0,100" + tr), got);
        View v = new View(activity);
        v.setBackgroundColor(Color.RED);
        // ShadowBgAnimator must leave the background fully transparent at start.
        new ShadowBgAnimator(v).initAnimator();
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) v.getBackground()).getColor());
    }
}
