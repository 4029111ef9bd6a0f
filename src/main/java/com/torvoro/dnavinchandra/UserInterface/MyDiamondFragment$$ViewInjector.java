/*
 * Binds the ten views that MyDiamondFragment declares, including the pager, tabs, date fields,
 * search button, sales-status radios, select-all box and carat text, to its fields by resource id.
 * reset later nulls them all.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;

public class MyDiamondFragment$$ViewInjector<T extends MyDiamondFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is found with findRequiredView and cast to its field's type, so a missing id or a
   * mismatched view type fails here, naming the quoted field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.etFromDate, "field 'etFromDate'");
    target.etFromDate = finder.castView(view, R.id.etFromDate, "field 'etFromDate'");
    view = finder.findRequiredView(source, R.id.etToDate, "field 'etToDate'");
    target.etToDate = finder.castView(view, R.id.etToDate, "field 'etToDate'");
    view = finder.findRequiredView(source, R.id.btnSearch, "field 'btnSearch'");
    target.btnSearch = finder.castView(view, R.id.btnSearch, "field 'btnSearch'");
    view = finder.findRequiredView(source, R.id.radioSaleStatus, "field 'radioSaleStatus'");
    target.radioSaleStatus = finder.castView(view, R.id.radioSaleStatus, "field 'radioSaleStatus'");
    view = finder.findRequiredView(source, R.id.radioPending, "field 'radioPending'");
    target.radioPending = finder.castView(view, R.id.radioPending, "field 'radioPending'");
    view = finder.findRequiredView(source, R.id.radioConfirm, "field 'radioConfirm'");
    target.radioConfirm = finder.castView(view, R.id.radioConfirm, "field 'radioConfirm'");
    view = finder.findRequiredView(source, R.id.checkboxSelectAll, "field 'checkboxSelectAll'");
    target.checkboxSelectAll = finder.castView(view, R.id.checkboxSelectAll, "field 'checkboxSelectAll'");
    view = finder.findRequiredView(source, R.id.txtCaratAmount, "field 'txtCaratAmount'");
    target.txtCaratAmount = finder.castView(view, R.id.txtCaratAmount, "field 'txtCaratAmount'");
  }

  /**
   * Nulls exactly the ten fields that inject assigns, dropping the fragment's references to these
   * views.
   */
  @Override public void reset(T target) {
    target.viewPager = null;
    target.tabLayout = null;
    target.etFromDate = null;
    target.etToDate = null;
    target.btnSearch = null;
    target.radioSaleStatus = null;
    target.radioPending = null;
    target.radioConfirm = null;
    target.checkboxSelectAll = null;
    target.txtCaratAmount = null;
  }
}
