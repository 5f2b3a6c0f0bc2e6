/*
 * Binds MineActivity's annotated view fields to views found by id under a source view and clears
 * them again on unbind. The constructor fills each field in turn, and unbind nulls them all. Each
 * binding can be unbound only once.
 */
package com.fensarel.safeguard.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensarel.safeguard.R;

public class MineActivity_ViewBinding implements Unbinder {
  private MineActivity target;

  /**
   * findRequiredViewAsType throws if an id is missing from the layout or if the view is not of the
   * stated type, and its message names the field. A layout change that drops or retypes one of
   * these views therefore fails at bind time rather than showing up later as a null.
   */
  public MineActivity_ViewBinding(MineActivity target, View source) {
    this.target = target;

    target.vipContainLayout = Utils.findRequiredViewAsType(source, R.id.fv, "field 'vipContainLayout'", RelativeLayout.class);
    target.layoutVip = Utils.findRequiredViewAsType(source, R.id.en, "field 'layoutVip'", RelativeLayout.class);
    target.layoutNoVip = Utils.findRequiredViewAsType(source, R.id.ek, "field 'layoutNoVip'", RelativeLayout.class);
    target.layoutCamera = Utils.findRequiredViewAsType(source, R.id.ee, "field 'layoutCamera'", RelativeLayout.class);
    target.layoutFeedback = Utils.findRequiredViewAsType(source, R.id.ef, "field 'layoutFeedback'", RelativeLayout.class);
    target.layoutPrivacy = Utils.findRequiredViewAsType(source, R.id.eh, "field 'layoutPrivacy'", RelativeLayout.class);
    target.layoutUserProtocol = Utils.findRequiredViewAsType(source, R.id.ej, "field 'layoutUserProtocol'", RelativeLayout.class);
    target.layoutHelp = Utils.findRequiredViewAsType(source, R.id.eg, "field 'layoutHelp'", RelativeLayout.class);
    target.layoutAboutUs = Utils.findRequiredViewAsType(source, R.id.ed, "field 'layoutAboutUs'", RelativeLayout.class);
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.el, "field 'phoneTextView'", TextView.class);
    target.unlockButton = Utils.findRequiredViewAsType(source, R.id.em, "field 'unlockButton'", Button.class);
    target.vipTimeTextView = Utils.findRequiredViewAsType(source, R.id.ep, "field 'vipTimeTextView'", TextView.class);
    target.vipRechargeTextView = Utils.findRequiredViewAsType(source, R.id.eo, "field 'vipRechargeTextView'", TextView.class);
    target.logoutButton = Utils.findRequiredViewAsType(source, R.id.iz, "field 'logoutButton'", TextView.class);
  }

  /**
   * The target reference is cleared before the fields, so a second call hits the null check and
   * throws instead of running again.
   */
  @Override
  public void unbind() {
    MineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.vipContainLayout = null;
    target.layoutVip = null;
    target.layoutNoVip = null;
    target.layoutCamera = null;
    target.layoutFeedback = null;
    target.layoutPrivacy = null;
    target.layoutUserProtocol = null;
    target.layoutHelp = null;
    target.layoutAboutUs = null;
    target.phoneTextView = null;
    target.unlockButton = null;
    target.vipTimeTextView = null;
    target.vipRechargeTextView = null;
    target.logoutButton = null;
  }
}
