/*
 * Binds the seventeen text views of the terms fragment by finding each id in the source and
 * casting it to the field's type, and clears the same fields on reset. inject must run after the
 * layout is inflated, because ButterKnife's findRequiredView throws when an id is absent. reset
 * undoes the binding when the view is torn down.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.view.View;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

/**
 * The bound type T may be TermConditionFragment or any subclass, and the fields are
 * package-private so this class, in the same package, can assign them directly.
 */
public class TermConditionFragment$$ViewInjector<T extends TermConditionFragment> implements ButterKnife.Injector<T> {
    /**
     * ButterKnife.inject(this, view) in the fragment passes the inflated layout as source, so
     * every lookup searches that view tree and not the activity.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each found view is cast and stored before the next
        // lookup overwrites it.
        View view;
        // The quoted text only names the field in the exception thrown when the layout has no view
        // with this id.
        view = finder.findRequiredView(source, R.id.txtTermCondition, "field 'txtTermCondition'");
        // castView converts the found view to the field's declared type, TypefacedTextView here,
        // so a layout that uses a different widget under this id fails at inject time and not
        // later.
        target.txtTermCondition = finder.castView(view, R.id.txtTermCondition, "field 'txtTermCondition'");
        view = finder.findRequiredView(source, R.id.txtAgreement, "field 'txtAgreement'");
        target.txtAgreement = finder.castView(view, R.id.txtAgreement, "field 'txtAgreement'");
        view = finder.findRequiredView(source, R.id.txtAgreementSub, "field 'txtAgreementSub'");
        target.txtAgreementSub = finder.castView(view, R.id.txtAgreementSub, "field 'txtAgreementSub'");
        view = finder.findRequiredView(source, R.id.txtSuggestionFeedback, "field 'txtSuggestionFeedback'");
        target.txtSuggestionFeedback = finder.castView(view, R.id.txtSuggestionFeedback, "field 'txtSuggestionFeedback'");
        view = finder.findRequiredView(source, R.id.txtSuggestionFeedbackSub, "field 'txtSuggestionFeedbackSub'");
        target.txtSuggestionFeedbackSub = finder.castView(view, R.id.txtSuggestionFeedbackSub, "field 'txtSuggestionFeedbackSub'");
        view = finder.findRequiredView(source, R.id.txtSalesOffers, "field 'txtSalesOffers'");
        target.txtSalesOffers = finder.castView(view, R.id.txtSalesOffers, "field 'txtSalesOffers'");
        view = finder.findRequiredView(source, R.id.txtSalesOffersSub, "field 'txtSalesOffersSub'");
        target.txtSalesOffersSub = finder.castView(view, R.id.txtSalesOffersSub, "field 'txtSalesOffersSub'");
        view = finder.findRequiredView(source, R.id.txtProductInformation, "field 'txtProductInformation'");
        target.txtProductInformation = finder.castView(view, R.id.txtProductInformation, "field 'txtProductInformation'");
        view = finder.findRequiredView(source, R.id.txtProductInformationSub, "field 'txtProductInformationSub'");
        target.txtProductInformationSub = finder.castView(view, R.id.txtProductInformationSub, "field 'txtProductInformationSub'");
        view = finder.findRequiredView(source, R.id.txtPrice, "field 'txtPrice'");
        target.txtPrice = finder.castView(view, R.id.txtPrice, "field 'txtPrice'");
        view = finder.findRequiredView(source, R.id.txtPriceSub, "field 'txtPriceSub'");
        target.txtPriceSub = finder.castView(view, R.id.txtPriceSub, "field 'txtPriceSub'");
        view = finder.findRequiredView(source, R.id.txtUseofApplication, "field 'txtUseofApplication'");
        target.txtUseofApplication = finder.castView(view, R.id.txtUseofApplication, "field 'txtUseofApplication'");
        view = finder.findRequiredView(source, R.id.txtUseofApplicationSub, "field 'txtUseofApplicationSub'");
        target.txtUseofApplicationSub = finder.castView(view, R.id.txtUseofApplicationSub, "field 'txtUseofApplicationSub'");
        view = finder.findRequiredView(source, R.id.txtConfidentiality, "field 'txtConfidentiality'");
        target.txtConfidentiality = finder.castView(view, R.id.txtConfidentiality, "field 'txtConfidentiality'");
        view = finder.findRequiredView(source, R.id.txtConfidentialitySub, "field 'txtConfidentialitySub'");
        target.txtConfidentialitySub = finder.castView(view, R.id.txtConfidentialitySub, "field 'txtConfidentialitySub'");
        // The contact pair is bound last, but the order does not matter: every lookup is
        // independent, and all of them must succeed before the fragment fills any text.
        view = finder.findRequiredView(source, R.id.txtContactUs, "field 'txtContactUs'");
        target.txtContactUs = finder.castView(view, R.id.txtContactUs, "field 'txtContactUs'");
        view = finder.findRequiredView(source, R.id.txtContactUsSub, "field 'txtContactUsSub'");
        target.txtContactUsSub = finder.castView(view, R.id.txtContactUsSub, "field 'txtContactUsSub'");
    }

    /**
     * Nulls all seventeen fields so the fragment holds no references to views of a destroyed
     * layout; after this, any use of a field before the next inject would throw a
     * NullPointerException.
     */
    @Override public void reset(T target) {
        target.txtTermCondition = null;
        target.txtAgreement = null;
        target.txtAgreementSub = null;
        target.txtSuggestionFeedback = null;
        target.txtSuggestionFeedbackSub = null;
        target.txtSalesOffers = null;
        target.txtSalesOffersSub = null;
        target.txtProductInformation = null;
        target.txtProductInformationSub = null;
        target.txtPrice = null;
        target.txtPriceSub = null;
        target.txtUseofApplication = null;
        target.txtUseofApplicationSub = null;
        target.txtConfidentiality = null;
        target.txtConfidentialitySub = null;
        target.txtContactUs = null;
        target.txtContactUsSub = null;
    }
}
