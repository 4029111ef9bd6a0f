/*
 * Binds the slot row's time text and its two layouts to the holder's fields by resource id,
 * casting each to its field type, and nulls them in reset. A missing id or a view of the wrong
 * class makes inject throw with the quoted field name.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class AppointmentSloteAdapter$RecyclerViewHolder$$ViewInjector<T extends AppointmentSloteAdapter.RecyclerViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.sloteTimeText, "field 'sloteTimeText'");
    target.sloteTimeText = (TypefacedTextView) finder.castView(view, R.id.sloteTimeText, "field 'sloteTimeText'");
    view = (View) finder.findRequiredView(source, R.id.LinearLayoutTime, "field 'LinearLayoutTime'");
    target.LinearLayoutTime = (LinearLayout) finder.castView(view, R.id.LinearLayoutTime, "field 'LinearLayoutTime'");
    view = (View) finder.findRequiredView(source, R.id.linearLayoutRow, "field 'linearLayoutRow'");
    target.linearLayoutRow = (LinearLayout) finder.castView(view, R.id.linearLayoutRow, "field 'linearLayoutRow'");
  }

  /**
   * Clears the same three fields that inject sets.
   */
  @Override public void reset(T target) {
    target.sloteTimeText = null;
    target.LinearLayoutTime = null;
    target.linearLayoutRow = null;
  }
}
