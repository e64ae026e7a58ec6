/*
 * Butter Knife binder that fills AutoReadSettingDialog's @BindView fields by looking up each id in
 * a view tree, and nulls them again on unbind. findRequiredViewAsType throws if a view is missing
 * or has the wrong type, so binding fails fast rather than leaving null fields.
 */
package com.privatra.dny01.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privatra.dny01.R;

public class AutoReadSettingDialog_ViewBinding implements Unbinder {
  private AutoReadSettingDialog target;

  @UiThread
  public AutoReadSettingDialog_ViewBinding(AutoReadSettingDialog target) {
    // Uses the dialog's decor view as the search root, which only holds the views once
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoReadSettingDialog_ViewBinding(AutoReadSettingDialog target, View source) {
    this.target = target;

    target.addSpeed = Utils.findRequiredViewAsType(source, R.id.add_speed, "field 'addSpeed'", TextView.class);
    target.reduceSpeed = Utils.findRequiredViewAsType(source, R.id.reduce_speed, "field 'reduceSpeed'", TextView.class);
    target.nowSpeed = Utils.findRequiredViewAsType(source, R.id.now_speed, "field 'nowSpeed'", TextView.class);
    target.close_tv = Utils.findRequiredViewAsType(source, R.id.close_tv, "field 'close_tv'", TextView.class);
    target.closeAuto = Utils.findRequiredViewAsType(source, R.id.close_auto, "field 'closeAuto'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoReadSettingDialog target = this.target;
    // Unbinding works once; target is cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addSpeed = null;
    target.reduceSpeed = null;
    target.nowSpeed = null;
    target.close_tv = null;
    target.closeAuto = null;
  }
}
