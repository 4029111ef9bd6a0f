/*
 * Copies ten views from a layout into OfferActivity's fields and later clears them again. inject
 * looks up each id in the source with findRequiredView, which fails with the given field
 * description when the id is absent. castView then casts the found view to the field's declared
 * type, which is inferred from the assignment. reset sets the same ten fields back to null, so the
 * two methods must name the same fields, and a field added to one also needs the other.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypedfacedButton;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

// Generated code from Butter Knife. Do not modify!
public class OfferActivity$$ViewInjector<T extends com.torvoro.dnavinchandra.UserInterface.OfferActivity> implements ButterKnife.Injector<T> {
  /**
   * Source is the object whose view tree is searched, and target receives the views. One reused
   * local holds each lookup until its cast, and each pair is independent of the others.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.txtOfferNoOfStone, "field 'txtOfferNoOfStone'");
    target.txtOfferNoOfStone = finder.castView(view, R.id.txtOfferNoOfStone, "field 'txtOfferNoOfStone'");
    view = finder.findRequiredView(source, R.id.txtOfferBack, "field 'txtOfferBack'");
    target.txtOfferBack = finder.castView(view, R.id.txtOfferBack, "field 'txtOfferBack'");
    view = finder.findRequiredView(source, R.id.txtOfferTotalCarat, "field 'txtOfferTotalCarat'");
    target.txtOfferTotalCarat = finder.castView(view, R.id.txtOfferTotalCarat, "field 'txtOfferTotalCarat'");
    view = finder.findRequiredView(source, R.id.txtOfferPricePerCt, "field 'txtOfferPricePerCt'");
    target.txtOfferPricePerCt = finder.castView(view, R.id.txtOfferPricePerCt, "field 'txtOfferPricePerCt'");
    view = finder.findRequiredView(source, R.id.txtOfferRapPerCt, "field 'txtOfferRapPerCt'");
    target.txtOfferRapPerCt = finder.castView(view, R.id.txtOfferRapPerCt, "field 'txtOfferRapPerCt'");
    view = finder.findRequiredView(source, R.id.txtOfferTotalAmount, "field 'txtOfferTotalAmount'");
    target.txtOfferTotalAmount = finder.castView(view, R.id.txtOfferTotalAmount, "field 'txtOfferTotalAmount'");
    view = finder.findRequiredView(source, R.id.layoutHeader, "field 'layoutHeader'");
    target.layoutHeader = finder.castView(view, R.id.layoutHeader, "field 'layoutHeader'");
    view = finder.findRequiredView(source, R.id.diamondOfferRecyclerView, "field 'diamondOfferRecyclerView'");
    target.diamondOfferRecyclerView = finder.castView(view, R.id.diamondOfferRecyclerView, "field 'diamondOfferRecyclerView'");
    view = finder.findRequiredView(source, R.id.btnOffer, "field 'btnOffer'");
    target.btnOffer = finder.castView(view, R.id.btnOffer, "field 'btnOffer'");
  }

  /**
   * Drops the activity's references to its views so none is reached through the target afterwards;
   * it touches only the fields, not the views themselves.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.txtOfferNoOfStone = null;
    target.txtOfferBack = null;
    target.txtOfferTotalCarat = null;
    target.txtOfferPricePerCt = null;
    target.txtOfferRapPerCt = null;
    target.txtOfferTotalAmount = null;
    target.layoutHeader = null;
    target.diamondOfferRecyclerView = null;
    target.btnOffer = null;
  }
}
