/*
 * Binds the six views of the change-password screen onto the activity's package-visible fields,
 * and clears them again. inject looks each id up in the given source and casts it to the field's
 * type, and the quoted field name labels any error from a view that is missing or of the wrong
 * type. reset nulls the same six fields so the activity no longer holds those views.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypedfacedButton;
import com.torvoro.dnavinchandra.customcontroll.TypefacedEditText;

public class ChangePasswordActivity$$ViewInjector<T extends com.torvoro.dnavinchandra.UserInterface.ChangePasswordActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each castView result goes straight into its target
    // field.
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView checks the found view against the declared field type (Toolbar, TypefacedEditText,
    // LinearLayout or TypedfacedButton) before the assignment.
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.etPasswordCurrent, "field 'etPasswordCurrent'");
    target.etPasswordCurrent = (TypefacedEditText) finder.castView(view, R.id.etPasswordCurrent, "field 'etPasswordCurrent'");
    view = (View) finder.findRequiredView(source, R.id.etPasswordNew, "field 'etPasswordNew'");
    target.etPasswordNew = (TypefacedEditText) finder.castView(view, R.id.etPasswordNew, "field 'etPasswordNew'");
    view = (View) finder.findRequiredView(source, R.id.etPasswordReNew, "field 'etPasswordReNew'");
    target.etPasswordReNew = (TypefacedEditText) finder.castView(view, R.id.etPasswordReNew, "field 'etPasswordReNew'");
    view = (View) finder.findRequiredView(source, R.id.linChangePassword, "field 'linChangePassword'");
    target.linChangePassword = (LinearLayout) finder.castView(view, R.id.linChangePassword, "field 'linChangePassword'");
    view = (View) finder.findRequiredView(source, R.id.btnChngPassword, "field 'btnChngPassword'");
    target.btnChngPassword = (TypedfacedButton) finder.castView(view, R.id.btnChngPassword, "field 'btnChngPassword'");
  }

  @Override
  public void reset(T target) {
    // Every field that inject set is cleared here, so a later inject starts from nulls.
    target.toolbar = null;
    target.etPasswordCurrent = null;
    target.etPasswordNew = null;
    target.etPasswordReNew = null;
    target.linChangePassword = null;
    target.btnChngPassword = null;
  }
}
