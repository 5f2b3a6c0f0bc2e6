/*
 * Connects MainActivity's view fields to views in a layout by id, and sets them back to null on
 * unbind. The constructor fills each of the twenty fields, checking the view type wherever a field
 * is narrower than View. unbind clears the same fields and the stored target, so it can run only
 * once per binding.
 */
package com.fensarel.safeguard.mvp.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensarel.safeguard.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The findRequired calls throw when an id is missing from source or has the wrong type, so a
   * layout without one of these views fails here instead of at first use.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.scanDevicesImageView = Utils.findRequiredViewAsType(source, R.id.g4, "field 'scanDevicesImageView'", ImageView.class);
    target.scanButton = Utils.findRequiredViewAsType(source, R.id.g3, "field 'scanButton'", TextView.class);
    target.settingsLayout = Utils.findRequiredView(source, R.id.gz, "field 'settingsLayout'");
    target.scanTipsLayout1 = Utils.findRequiredView(source, R.id.gc, "field 'scanTipsLayout1'");
    target.scanTipsLayout2 = Utils.findRequiredView(source, R.id.gd, "field 'scanTipsLayout2'");
    target.scanLayoutText1 = Utils.findRequiredView(source, R.id.g_, "field 'scanLayoutText1'");
    target.scanLayoutText2 = Utils.findRequiredViewAsType(source, R.id.ga, "field 'scanLayoutText2'", TextView.class);
    target.scanLayoutButton3 = Utils.findRequiredView(source, R.id.g9, "field 'scanLayoutButton3'");
    target.scanningProgress = Utils.findRequiredViewAsType(source, R.id.g2, "field 'scanningProgress'", SeekBar.class);
    target.scanIngText1 = Utils.findRequiredViewAsType(source, R.id.g5, "field 'scanIngText1'", TextView.class);
    target.scanIngText2 = Utils.findRequiredViewAsType(source, R.id.g6, "field 'scanIngText2'", TextView.class);
    target.scanIngText3 = Utils.findRequiredViewAsType(source, R.id.g7, "field 'scanIngText3'", TextView.class);
    target.searchLayout = Utils.findRequiredView(source, R.id.gs, "field 'searchLayout'");
    target.resultLayout = Utils.findRequiredView(source, R.id.fk, "field 'resultLayout'");
    target.scanTipsText1 = Utils.findRequiredViewAsType(source, R.id.gf, "field 'scanTipsText1'", TextView.class);
    target.resultDevicesRecyc = Utils.findRequiredViewAsType(source, R.id.fj, "field 'resultDevicesRecyc'", RecyclerView.class);
    target.backImage = Utils.findRequiredView(source, R.id.am, "field 'backImage'");
    target.resultMyDeviceName = Utils.findRequiredViewAsType(source, R.id.j4, "field 'resultMyDeviceName'", TextView.class);
    target.resultTopBarLayout = Utils.findRequiredViewAsType(source, R.id.fs, "field 'resultTopBarLayout'", RelativeLayout.class);
    target.endScanTopTipsText = Utils.findRequiredViewAsType(source, R.id.ge, "field 'endScanTopTipsText'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind is an error: the target is cleared just below, so a repeat call finds it
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanDevicesImageView = null;
    target.scanButton = null;
    target.settingsLayout = null;
    target.scanTipsLayout1 = null;
    target.scanTipsLayout2 = null;
    target.scanLayoutText1 = null;
    target.scanLayoutText2 = null;
    target.scanLayoutButton3 = null;
    target.scanningProgress = null;
    target.scanIngText1 = null;
    target.scanIngText2 = null;
    target.scanIngText3 = null;
    target.searchLayout = null;
    target.resultLayout = null;
    target.scanTipsText1 = null;
    target.resultDevicesRecyc = null;
    target.backImage = null;
    target.resultMyDeviceName = null;
    target.resultTopBarLayout = null;
    target.endScanTopTipsText = null;
  }
}
