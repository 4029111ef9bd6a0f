/*
 * Binds seven views of the forgot-password screen to fields of the activity and clears them again.
 * inject looks up each view by id in the given source through the Finder, casts it to the field's
 * declared type and stores it on the target. reset sets the same seven fields to null, so the
 * activity stops holding the views.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypedfacedButton;
import com.torvoro.dnavinchandra.customcontroll.TypefacedEditText;

public class ForgotPassWordActivity$$ViewInjector<T extends ForgotPassWordActivity>
    implements ButterKnife.Injector<T>
{

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is passed only for ButterKnife's error message, used when the id is
    // missing from the layout or the view has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.etEmailId, "field 'etEmailId'");
    target.etEmailId = (TypefacedEditText) finder.castView(view, R.id.etEmailId, "field 'etEmailId'");
    view = (View) finder.findRequiredView(source, R.id.etPasswordNew, "field 'etPasswordNew'");
    target.etPasswordNew = (TypefacedEditText) finder.castView(view, R.id.etPasswordNew, "field 'etPasswordNew'");
    view = (View) finder.findRequiredView(source, R.id.etPasswordReNew, "field 'etPasswordReNew'");
    target.etPasswordReNew = (TypefacedEditText) finder.castView(view, R.id.etPasswordReNew, "field 'etPasswordReNew'");
    view = (View) finder.findRequiredView(source, R.id.etForgotCode, "field 'etForgotCode'");
    target.etForgotCode = (TypefacedEditText) finder.castView(view, R.id.etForgotCode, "field 'etForgotCode'");
    view = (View) finder.findRequiredView(source, R.id.btnChngPassword, "field 'btnChngPassword'");
    target.btnChngPassword = (TypedfacedButton) finder.castView(view, R.id.btnChngPassword, "field 'btnChngPassword'");
    view = (View) finder.findRequiredView(source, R.id.linChangePassword, "field 'linChangePassword'");
    target.linChangePassword = (LinearLayout) finder.castView(view, R.id.linChangePassword, "field 'linChangePassword'");
  }

  @Override
  public void reset(T target) {
    // Every field set in inject is cleared here, so a field added to one method must also be added
    // to the other.
    target.toolbar = null;
    target.etEmailId = null;
    target.etPasswordNew = null;
    target.etPasswordReNew = null;
    target.etForgotCode = null;
    target.btnChngPassword = null;
    target.linChangePassword = null;
  }
}
