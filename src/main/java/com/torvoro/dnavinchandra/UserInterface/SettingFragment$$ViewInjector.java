/*
 * Wires the settings screen's views into a SettingFragment. inject looks up each of twelve ids and
 * stores the cast view in the fragment field of the same name, and reset clears those same twelve
 * fields. SettingFragment calls inject right after inflating its layout and calls reset from
 * onDestroyView, so the fields hold views only between those two calls.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypedfacedButton;
import com.torvoro.dnavinchandra.customcontroll.TypefacedCheckBox;
import com.torvoro.dnavinchandra.customcontroll.TypefacedRadioButton;

public class SettingFragment$$ViewInjector<T extends SettingFragment> implements ButterKnife.Injector<T> {
    /**
     * Each id is resolved with findRequiredView, which throws when the id is absent from source
     * and puts the quoted field description in its message. castView then converts the view to the
     * field's declared type, so a layout whose view has a different class also fails here rather
     * than at first use.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // source is the root view that SettingFragment.onCreateView inflated, so ids are searched
        // only within that layout.
        view = finder.findRequiredView(source, R.id.txtCurrency, "field 'txtCurrency'");
        target.txtCurrency = (TextView) finder.castView(view, R.id.txtCurrency, "field 'txtCurrency'");
        view = finder.findRequiredView(source, R.id.radioUSDCurrency, "field 'radioUSDCurrency'");
        target.radioUSDCurrency = (TypefacedRadioButton) finder.castView(view, R.id.radioUSDCurrency, "field 'radioUSDCurrency'");
        view = finder.findRequiredView(source, R.id.radioINRCurrency, "field 'radioINRCurrency'");
        target.radioINRCurrency = (TypefacedRadioButton) finder.castView(view, R.id.radioINRCurrency, "field 'radioINRCurrency'");
        view = finder.findRequiredView(source, R.id.radioGrpCurrency, "field 'radioGrpCurrency'");
        target.radioGrpCurrency = (RadioGroup) finder.castView(view, R.id.radioGrpCurrency, "field 'radioGrpCurrency'");
        view = finder.findRequiredView(source, R.id.txtWishlist, "field 'txtWishlist'");
        target.txtWishlist = (TextView) finder.castView(view, R.id.txtWishlist, "field 'txtWishlist'");
        view = finder.findRequiredView(source, R.id.checkWishlist, "field 'checkWishlist'");
        target.checkWishlist = (TypefacedCheckBox) finder.castView(view, R.id.checkWishlist, "field 'checkWishlist'");
        view = finder.findRequiredView(source, R.id.linWishlist, "field 'linWishlist'");
        target.linWishlist = (LinearLayout) finder.castView(view, R.id.linWishlist, "field 'linWishlist'");
        view = finder.findRequiredView(source, R.id.btnChangePassword, "field 'btnChangePassword'");
        target.btnChangePassword = (TypedfacedButton) finder.castView(view, R.id.btnChangePassword, "field 'btnChangePassword'");
        view = finder.findRequiredView(source, R.id.btnTakeTour, "field 'btnTakeTour'");
        target.btnTakeTour = (TypedfacedButton) finder.castView(view, R.id.btnTakeTour, "field 'btnTakeTour'");
        view = finder.findRequiredView(source, R.id.radiolocal, "field 'radiolocal'");
        target.radiolocal = (TypefacedRadioButton) finder.castView(view, R.id.radiolocal, "field 'radiolocal'");
        view = finder.findRequiredView(source, R.id.radioLive, "field 'radioLive'");
        target.radioLive = (TypefacedRadioButton) finder.castView(view, R.id.radioLive, "field 'radioLive'");
        view = finder.findRequiredView(source, R.id.radioDatabase, "field 'radioDatabase'");
        target.radioDatabase = (RadioGroup) finder.castView(view, R.id.radioDatabase, "field 'radioDatabase'");
    }

    /**
     * Nulls exactly the fields inject set, so the fragment keeps no reference to a destroyed view
     * hierarchy. Reading any of them after this, before the next inject, yields null.
     */
    @Override public void reset(T target) {
        target.txtCurrency = null;
        target.radioUSDCurrency = null;
        target.radioINRCurrency = null;
        target.radioGrpCurrency = null;
        target.txtWishlist = null;
        target.checkWishlist = null;
        target.linWishlist = null;
        target.btnChangePassword = null;
        target.btnTakeTour = null;
        target.radiolocal = null;
        target.radioLive = null;
        target.radioDatabase = null;
    }
}
