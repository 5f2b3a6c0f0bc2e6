/*
 * Checks three information pages under Robolectric: the Help list's fold toggles, the Camera guide
 * and the dialog that leads to the system camera, and WebActivity opened with the intent that
 * About's privacy link produces. Each test builds the activity and acts through performClick or a
 * span's onClick. It then reads views, dialogs or shadow state directly. The Web test chains two
 * activities by passing the intent recorded on the About page's shadow into the WebActivity
 * builder.
 */
package com.fensarel.safeguard.pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fensarel.safeguard.R;
import com.fensarel.safeguard.TestSupport;
import com.fensarel.safeguard.mvp.ui.activity.AboutUsActivity;
import com.fensarel.safeguard.mvp.ui.activity.CameraActivity;
import com.fensarel.safeguard.mvp.ui.activity.HelpActivity;
import com.fensarel.safeguard.mvp.ui.activity.WebActivity;
import com.fensarel.safeguard.mvp.ui.dialog.ActionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    /** Help: numbered questions, the first answer open, the toggle folds answers. */
    @Test
    public void helpTogglesAnswers() {
        HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Idling lets the RecyclerView lay out its rows, so getChildAt returns them.
        TestSupport.idle();
        RecyclerView list = a.findViewById(R.id.help_list);
        View first = list.getChildAt(0), second = list.getChildAt(1);
        // Row numbers are two digits, so the second row shows 02.
        assertEquals("02", ((TextView) second.findViewById(R.id.i5)).getText().toString());
        assertEquals("应用是怎样发现摄像头的？", ((TextView) second.findViewById(R.id.i7)).getText().toString());
        // At the start only the first row's answer i4 is visible.
        assertEquals(View.VISIBLE, first.findViewById(R.id.i4).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.i4).getVisibility());
        // Clicking i6 toggles that row's answer: the open first row folds and the closed second
        // row opens.
        first.findViewById(R.id.i6).performClick();
        second.findViewById(R.id.i6).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.i4).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.i4).getVisibility());
    }

    /** Camera: guide, then either button of the ActionDialog opens the system camera. */
    @Test
    public void cameraAsksThenOpensCamera() {
        CameraActivity a = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertTrue(((TextView) a.findViewById(R.id.camera_guide)).getText().toString().contains("红外灯"));
        // The loop runs once per dialog button and reopens the dialog with camera_start each time.
        // Both cs and j9 must dismiss it and start an ACTION_IMAGE_CAPTURE intent.
        for (int id : new int[]{R.id.cs, R.id.j9}) {
            a.findViewById(R.id.camera_start).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d instanceof ActionDialog && d.isShowing());
            d.findViewById(id).performClick();
            assertFalse(d.isShowing());
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(a).getNextStartedActivity().getAction());
        }
    }

    /** Web (opened by About's privacy link): the title and the page passed in; back closes it. */
    @Test
    public void webShowsTitleAndPage() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView links = about.findViewById(R.id.il);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[1].onClick(links);
        WebActivity a = Robolectric.buildActivity(WebActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals("隐私政策", ((TextView) a.findViewById(R.id.web_title)).getText().toString());
        // The page loads the bundled asset into its WebView, checked through the shadow's last
        // loaded URL.
        assertEquals("file:///android_asset/privacy.html",
                shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
        a.findViewById(R.id.web_back).performClick();
        assertTrue(a.isFinishing());
    }
}
