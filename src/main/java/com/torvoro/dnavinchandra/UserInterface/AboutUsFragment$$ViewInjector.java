/*
 * Binds the views of an AboutUsFragment's layout to its fields and clears them again. inject looks
 * up each id in the given source, casts the view to the field's type and stores it; reset sets the
 * same fields back to null. Both methods cover the same 23 fields, so a field added to one must be
 * added to the other. The ButterKnife Finder passed in decides how views are looked up in source.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.view.View;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

/**
 * Typed on T extends AboutUsFragment, so it also accepts subclasses and fills their inherited
 * fields the same way.
 */
public class AboutUsFragment$$ViewInjector<T extends AboutUsFragment> implements ButterKnife.Injector<T> {
    /**
     * Each field takes two steps. findRequiredView fails with an error naming the field when the
     * id is absent, and castView fails when the view is not of the field's type. Fields are
     * assigned in order, so a failure partway leaves earlier fields set and later ones unassigned.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; only the cast result is kept.
        View view;
        view = (View) finder.findRequiredView(source, R.id.txtPara1, "field 'txtPara1'");
        target.txtPara1 = (TypefacedTextView) finder.castView(view, R.id.txtPara1, "field 'txtPara1'");
        view = (View) finder.findRequiredView(source, R.id.txtPara2, "field 'txtPara2'");
        target.txtPara2 = (TypefacedTextView) finder.castView(view, R.id.txtPara2, "field 'txtPara2'");
        view = (View) finder.findRequiredView(source, R.id.txtPara3, "field 'txtPara3'");
        target.txtPara3 = (TypefacedTextView) finder.castView(view, R.id.txtPara3, "field 'txtPara3'");
        view = (View) finder.findRequiredView(source, R.id.txtPara4, "field 'txtPara4'");
        target.txtPara4 = (TypefacedTextView) finder.castView(view, R.id.txtPara4, "field 'txtPara4'");
        view = (View) finder.findRequiredView(source, R.id.txtPara5, "field 'txtPara5'");
        target.txtPara5 = (TypefacedTextView) finder.castView(view, R.id.txtPara5, "field 'txtPara5'");
        view = (View) finder.findRequiredView(source, R.id.cardViewCerti, "field 'cardViewCerti'");
        // CardView and RecyclerView are written with full package names because only View and
        // TypefacedTextView are imported here.
        target.cardViewCerti = (android.support.v7.widget.CardView) finder.castView(view, R.id.cardViewCerti, "field 'cardViewCerti'");
        view = (View) finder.findRequiredView(source, R.id.txt1, "field 'txt1'");
        target.txt1 = (TypefacedTextView) finder.castView(view, R.id.txt1, "field 'txt1'");
        view = (View) finder.findRequiredView(source, R.id.txt2, "field 'txt2'");
        target.txt2 = (TypefacedTextView) finder.castView(view, R.id.txt2, "field 'txt2'");
        view = (View) finder.findRequiredView(source, R.id.txt3, "field 'txt3'");
        target.txt3 = (TypefacedTextView) finder.castView(view, R.id.txt3, "field 'txt3'");
        view = (View) finder.findRequiredView(source, R.id.txt4, "field 'txt4'");
        target.txt4 = (TypefacedTextView) finder.castView(view, R.id.txt4, "field 'txt4'");
        view = (View) finder.findRequiredView(source, R.id.txt5, "field 'txt5'");
        target.txt5 = (TypefacedTextView) finder.castView(view, R.id.txt5, "field 'txt5'");
        // Lookups are by explicit id, so the txt field numbering need not be contiguous; txt5 is
        // followed directly by txt8.
        view = (View) finder.findRequiredView(source, R.id.txt8, "field 'txt8'");
        target.txt8 = (TypefacedTextView) finder.castView(view, R.id.txt8, "field 'txt8'");
        view = (View) finder.findRequiredView(source, R.id.txt9, "field 'txt9'");
        target.txt9 = (TypefacedTextView) finder.castView(view, R.id.txt9, "field 'txt9'");
        view = (View) finder.findRequiredView(source, R.id.txt10, "field 'txt10'");
        target.txt10 = (TypefacedTextView) finder.castView(view, R.id.txt10, "field 'txt10'");
        view = (View) finder.findRequiredView(source, R.id.txt11, "field 'txt11'");
        target.txt11 = (TypefacedTextView) finder.castView(view, R.id.txt11, "field 'txt11'");
        view = (View) finder.findRequiredView(source, R.id.txt12, "field 'txt12'");
        target.txt12 = (TypefacedTextView) finder.castView(view, R.id.txt12, "field 'txt12'");
        view = (View) finder.findRequiredView(source, R.id.txt13, "field 'txt13'");
        target.txt13 = (TypefacedTextView) finder.castView(view, R.id.txt13, "field 'txt13'");
        view = (View) finder.findRequiredView(source, R.id.cardHistory, "field 'cardHistory'");
        target.cardHistory = (android.support.v7.widget.CardView) finder.castView(view, R.id.cardHistory, "field 'cardHistory'");
        view = (View) finder.findRequiredView(source, R.id.txtTeam, "field 'txtTeam'");
        target.txtTeam = (TypefacedTextView) finder.castView(view, R.id.txtTeam, "field 'txtTeam'");
        view = (View) finder.findRequiredView(source, R.id.recAwesome, "field 'recAwesome'");
        // The RecyclerView fields are only bound here; AboutUsFragment gives them layout managers
        // and adapters after injection.
        target.recAwesome = (android.support.v7.widget.RecyclerView) finder.castView(view, R.id.recAwesome, "field 'recAwesome'");
        view = (View) finder.findRequiredView(source, R.id.txtSolitaires, "field 'txtSolitaires'");
        target.txtSolitaires = (TypefacedTextView) finder.castView(view, R.id.txtSolitaires, "field 'txtSolitaires'");
        view = (View) finder.findRequiredView(source, R.id.recSolitaires, "field 'recSolitaires'");
        target.recSolitaires = (android.support.v7.widget.RecyclerView) finder.castView(view, R.id.recSolitaires, "field 'recSolitaires'");
        view = (View) finder.findRequiredView(source, R.id.recDirectors, "field 'recDirectors'");
        target.recDirectors = (android.support.v7.widget.RecyclerView) finder.castView(view, R.id.recDirectors, "field 'recDirectors'");
    }

    /**
     * Nulls every field that inject assigned, so the fragment stops referring to views of a
     * destroyed layout. It reads nothing from the views.
     */
    @Override public void reset(T target) {
        target.txtPara1 = null;
        target.txtPara2 = null;
        target.txtPara3 = null;
        target.txtPara4 = null;
        target.txtPara5 = null;
        target.cardViewCerti = null;
        target.txt1 = null;
        target.txt2 = null;
        target.txt3 = null;
        target.txt4 = null;
        target.txt5 = null;
        target.txt8 = null;
        target.txt9 = null;
        target.txt10 = null;
        target.txt11 = null;
        target.txt12 = null;
        target.txt13 = null;
        target.cardHistory = null;
        target.txtTeam = null;
        target.recAwesome = null;
        target.txtSolitaires = null;
        target.recSolitaires = null;
        target.recDirectors = null;
    }
}
