/*
 * Starts the app through the manifest's launcher, as a device would, and checks that it runs under
 * DefaultApplication and stops at the agreement dialog before anything else.
 */
package com.fensarel.safeguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.fensarel.safeguard.app.DefaultApplication;
import com.fensarel.safeguard.mvp.ui.dialog.AgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The launcher of the manifest starts under DefaultApplication and asks for the agreement. */
    @Test
    public void launcherShowsAgreement() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DefaultApplication);
        // The launcher class is read from the package manager, so the test follows any change of
        // launcher in the manifest.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        // The static accessor must return the very Application that Robolectric created, so code
        // that uses getInstance sees the running app.
        assertEquals(DefaultApplication.getInstance(), RuntimeEnvironment.getApplication());
    }
}
