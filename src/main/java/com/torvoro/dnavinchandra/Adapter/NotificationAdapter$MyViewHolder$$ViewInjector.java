/*
 * Binds the four views of a notification row holder: inject finds each one by resource ID in
 * source, casts it to the field's type and stores it on the holder, and reset clears the same four
 * fields. A missing ID or a view of the wrong class makes inject throw, with the quoted field
 * description in the message. The holder's constructor runs inject through ButterKnife.inject.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class NotificationAdapter$MyViewHolder$$ViewInjector<T extends NotificationAdapter.MyViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txtDate, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.txtDate, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.txtDescription, "field 'txtDescription'");
    target.txtDescription = finder.castView(view, R.id.txtDescription, "field 'txtDescription'");
    view = finder.findRequiredView(source, R.id.linMain, "field 'linMain'");
    target.linMain = finder.castView(view, R.id.linMain, "field 'linMain'");
  }

  /**
   * Nulls the references so the holder drops its views; afterwards the fields can't be used until
   * inject runs again.
   */
  @Override public void reset(T target) {
    target.txtName = null;
    target.txtDate = null;
    target.txtDescription = null;
    target.linMain = null;
  }
}
