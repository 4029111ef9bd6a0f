/*
 * Binds the contact screen's layout views to the fields of a ContactUsFragment through
 * ButterKnife's Injector contract. inject looks up each view by its resource id in the given
 * source, casts it to the field's declared type and stores it on the target. reset writes null
 * back into the same fields. The two methods must cover the same set of fields, so any view added
 * to or removed from the fragment needs a matching line in both. inject has to run before the
 * fragment touches any bound field, and reset runs after the view hierarchy is torn down.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypedfacedButton;
import com.torvoro.dnavinchandra.customcontroll.TypefacedEditText;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

/**
 * The bound on T lets one injector serve ContactUsFragment or any subclass, because every
 * assignment targets fields declared on ContactUsFragment itself. Those fields are package-private
 * there, which is why this class sits in the same package.
 */
public class ContactUsFragment$$ViewInjector<T extends ContactUsFragment>
    implements ButterKnife.Injector<T> {

  /**
   * Finder hides where views come from; the fragment passes its inflated root view as source.
   * Assignments happen one at a time in the order written, so if a lookup fails partway, fields
   * bound earlier stay set and later ones keep their previous values.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; its value only matters between a
    // findRequiredView call and the castView that follows it.
    View view;
    // findRequiredView treats a missing id as an error instead of returning null, and the
    // description string is what ButterKnife puts into that error, so it should keep naming the
    // field being filled.
    view = (View) finder.findRequiredView(source, R.id.txtPara1, "field 'txtPara1'");
    // castView checks the found view against the field's type and reports a mismatch with the same
    // description, so the layout must declare txtPara1 as a TypefacedTextView or a subclass of it.
    target.txtPara1 = (TypefacedTextView) finder.castView(view, R.id.txtPara1, "field 'txtPara1'");
    // The input fields are bound next. The fragment later reads their text for validation and for
    // the request body, and fills them from stored user info, so each must exist in the layout.
    view = (View) finder.findRequiredView(source, R.id.etFirstName, "field 'etFirstName'");
    target.etFirstName = (TypefacedEditText) finder.castView(view, R.id.etFirstName, "field 'etFirstName'");
    view = (View) finder.findRequiredView(source, R.id.etLastName, "field 'etLastName'");
    target.etLastName = (TypefacedEditText) finder.castView(view, R.id.etLastName, "field 'etLastName'");
    view = (View) finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = (TypefacedEditText) finder.castView(view, R.id.etEmail, "field 'etEmail'");
    view = (View) finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = (TypefacedEditText) finder.castView(view, R.id.etPhone, "field 'etPhone'");
    // CardView fields hold the containers around each group. They are bound like the text fields
    // and need the layout element to be a CardView.
    view = (View) finder.findRequiredView(source, R.id.cardInquiry, "field 'cardInquiry'");
    target.cardInquiry = (CardView) finder.castView(view, R.id.cardInquiry, "field 'cardInquiry'");
    view = (View) finder.findRequiredView(source, R.id.txtPara2, "field 'txtPara2'");
    target.txtPara2 = (TypefacedTextView) finder.castView(view, R.id.txtPara2, "field 'txtPara2'");
    // Each contact block from here on repeats the same steps for location, address, phone, email
    // and card, for suffixes 1 through 8. The card for block 1 uses the id cardContactInfo with no
    // number.
    view = (View) finder.findRequiredView(source, R.id.txtLocation1, "field 'txtLocation1'");
    target.txtLocation1 = (TypefacedTextView) finder.castView(view, R.id.txtLocation1, "field 'txtLocation1'");
    view = (View) finder.findRequiredView(source, R.id.txtAddress1, "field 'txtAddress1'");
    target.txtAddress1 = (TypefacedTextView) finder.castView(view, R.id.txtAddress1, "field 'txtAddress1'");
    // Ids and field names must match letter for letter. Blocks 1 and 2 use txtemail in lower case,
    // while blocks 3 to 8 use txtEmail. A line copied between blocks without adjusting the case
    // would not match any id in R.
    view = (View) finder.findRequiredView(source, R.id.txtphone1, "field 'txtphone1'");
    target.txtphone1 = (TypefacedTextView) finder.castView(view, R.id.txtphone1, "field 'txtphone1'");
    view = (View) finder.findRequiredView(source, R.id.txtemail1, "field 'txtemail1'");
    target.txtemail1 = (TypefacedTextView) finder.castView(view, R.id.txtemail1, "field 'txtemail1'");
    view = (View) finder.findRequiredView(source, R.id.cardContactInfo, "field 'cardContactInfo'");
    target.cardContactInfo = (CardView) finder.castView(view, R.id.cardContactInfo, "field 'cardContactInfo'");
    view = (View) finder.findRequiredView(source, R.id.txtLocation2, "field 'txtLocation2'");
    target.txtLocation2 = (TypefacedTextView) finder.castView(view, R.id.txtLocation2, "field 'txtLocation2'");
    view = (View) finder.findRequiredView(source, R.id.txtAddress2, "field 'txtAddress2'");
    target.txtAddress2 = (TypefacedTextView) finder.castView(view, R.id.txtAddress2, "field 'txtAddress2'");
    view = (View) finder.findRequiredView(source, R.id.txtphone2, "field 'txtphone2'");
    target.txtphone2 = (TypefacedTextView) finder.castView(view, R.id.txtphone2, "field 'txtphone2'");
    view = (View) finder.findRequiredView(source, R.id.txtemail2, "field 'txtemail2'");
    target.txtemail2 = (TypefacedTextView) finder.castView(view, R.id.txtemail2, "field 'txtemail2'");
    view = (View) finder.findRequiredView(source, R.id.cardContactInfo2, "field 'cardContactInfo2'");
    target.cardContactInfo2 = (CardView) finder.castView(view, R.id.cardContactInfo2, "field 'cardContactInfo2'");
    view = (View) finder.findRequiredView(source, R.id.txtLocation3, "field 'txtLocation3'");
    target.txtLocation3 = (TypefacedTextView) finder.castView(view, R.id.txtLocation3, "field 'txtLocation3'");
    view = (View) finder.findRequiredView(source, R.id.txtAddress3, "field 'txtAddress3'");
    target.txtAddress3 = (TypefacedTextView) finder.castView(view, R.id.txtAddress3, "field 'txtAddress3'");
    view = (View) finder.findRequiredView(source, R.id.txtphone3, "field 'txtphone3'");
    target.txtphone3 = (TypefacedTextView) finder.castView(view, R.id.txtphone3, "field 'txtphone3'");
    view = (View) finder.findRequiredView(source, R.id.txtEmail3, "field 'txtEmail3'");
    target.txtEmail3 = (TypefacedTextView) finder.castView(view, R.id.txtEmail3, "field 'txtEmail3'");
    view = (View) finder.findRequiredView(source, R.id.cardContactInfo3, "field 'cardContactInfo3'");
    target.cardContactInfo3 = (CardView) finder.castView(view, R.id.cardContactInfo3, "field 'cardContactInfo3'");
    view = (View) finder.findRequiredView(source, R.id.txtLocation4, "field 'txtLocation4'");
    target.txtLocation4 = (TypefacedTextView) finder.castView(view, R.id.txtLocation4, "field 'txtLocation4'");
    view = (View) finder.findRequiredView(source, R.id.txtAddress4, "field 'txtAddress4'");
    target.txtAddress4 = (TypefacedTextView) finder.castView(view, R.id.txtAddress4, "field 'txtAddress4'");
    view = (View) finder.findRequiredView(source, R.id.txtphone4, "field 'txtphone4'");
    target.txtphone4 = (TypefacedTextView) finder.castView(view, R.id.txtphone4, "field 'txtphone4'");
    view = (View) finder.findRequiredView(source, R.id.txtEmail4, "field 'txtEmail4'");
    target.txtEmail4 = (TypefacedTextView) finder.castView(view, R.id.txtEmail4, "field 'txtEmail4'");
    view = (View) finder.findRequiredView(source, R.id.cardContactInfo4, "field 'cardContactInfo4'");
    target.cardContactInfo4 = (CardView) finder.castView(view, R.id.cardContactInfo4, "field 'cardContactInfo4'");
    view = (View) finder.findRequiredView(source, R.id.txtLocation5, "field 'txtLocation5'");
    target.txtLocation5 = (TypefacedTextView) finder.castView(view, R.id.txtLocation5, "field 'txtLocation5'");
    view = (View) finder.findRequiredView(source, R.id.txtAddress5, "field 'txtAddress5'");
    target.txtAddress5 = (TypefacedTextView) finder.castView(view, R.id.txtAddress5, "field 'txtAddress5'");
    view = (View) finder.findRequiredView(source, R.id.txtphone5, "field 'txtphone5'");
    target.txtphone5 = (TypefacedTextView) finder.castView(view, R.id.txtphone5, "field 'txtphone5'");
    view = (View) finder.findRequiredView(source, R.id.txtEmail5, "field 'txtEmail5'");
    target.txtEmail5 = (TypefacedTextView) finder.castView(view, R.id.txtEmail5, "field 'txtEmail5'");
    view = (View) finder.findRequiredView(source, R.id.cardContactInfo5, "field 'cardContactInfo5'");
    target.cardContactInfo5 = (CardView) finder.castView(view, R.id.cardContactInfo5, "field 'cardContactInfo5'");
    view = (View) finder.findRequiredView(source, R.id.txtLocation6, "field 'txtLocation6'");
    target.txtLocation6 = (TypefacedTextView) finder.castView(view, R.id.txtLocation6, "field 'txtLocation6'");
    view = (View) finder.findRequiredView(source, R.id.txtAddress6, "field 'txtAddress6'");
    target.txtAddress6 = (TypefacedTextView) finder.castView(view, R.id.txtAddress6, "field 'txtAddress6'");
    view = (View) finder.findRequiredView(source, R.id.txtphone6, "field 'txtphone6'");
    target.txtphone6 = (TypefacedTextView) finder.castView(view, R.id.txtphone6, "field 'txtphone6'");
    view = (View) finder.findRequiredView(source, R.id.txtEmail6, "field 'txtEmail6'");
    target.txtEmail6 = (TypefacedTextView) finder.castView(view, R.id.txtEmail6, "field 'txtEmail6'");
    view = (View) finder.findRequiredView(source, R.id.cardContactInfo6, "field 'cardContactInfo6'");
    target.cardContactInfo6 = (CardView) finder.castView(view, R.id.cardContactInfo6, "field 'cardContactInfo6'");
    view = (View) finder.findRequiredView(source, R.id.txtLocation7, "field 'txtLocation7'");
    target.txtLocation7 = (TypefacedTextView) finder.castView(view, R.id.txtLocation7, "field 'txtLocation7'");
    view = (View) finder.findRequiredView(source, R.id.txtAddress7, "field 'txtAddress7'");
    target.txtAddress7 = (TypefacedTextView) finder.castView(view, R.id.txtAddress7, "field 'txtAddress7'");
    view = (View) finder.findRequiredView(source, R.id.txtphone7, "field 'txtphone7'");
    target.txtphone7 = (TypefacedTextView) finder.castView(view, R.id.txtphone7, "field 'txtphone7'");
    view = (View) finder.findRequiredView(source, R.id.txtEmail7, "field 'txtEmail7'");
    target.txtEmail7 = (TypefacedTextView) finder.castView(view, R.id.txtEmail7, "field 'txtEmail7'");
    view = (View) finder.findRequiredView(source, R.id.cardContactInfo7, "field 'cardContactInfo7'");
    target.cardContactInfo7 = (CardView) finder.castView(view, R.id.cardContactInfo7, "field 'cardContactInfo7'");
    view = (View) finder.findRequiredView(source, R.id.txtLocation8, "field 'txtLocation8'");
    target.txtLocation8 = (TypefacedTextView) finder.castView(view, R.id.txtLocation8, "field 'txtLocation8'");
    view = (View) finder.findRequiredView(source, R.id.txtAddress8, "field 'txtAddress8'");
    target.txtAddress8 = (TypefacedTextView) finder.castView(view, R.id.txtAddress8, "field 'txtAddress8'");
    view = (View) finder.findRequiredView(source, R.id.txtphone8, "field 'txtphone8'");
    target.txtphone8 = (TypefacedTextView) finder.castView(view, R.id.txtphone8, "field 'txtphone8'");
    view = (View) finder.findRequiredView(source, R.id.txtEmail8, "field 'txtEmail8'");
    target.txtEmail8 = (TypefacedTextView) finder.castView(view, R.id.txtEmail8, "field 'txtEmail8'");
    view = (View) finder.findRequiredView(source, R.id.cardContactInfo8, "field 'cardContactInfo8'");
    target.cardContactInfo8 = (CardView) finder.castView(view, R.id.cardContactInfo8, "field 'cardContactInfo8'");
    // The button is cast to TypedfacedButton, spelled as the custom control class is spelled. The
    // fragment attaches its click listener only after inject has returned.
    view = (View) finder.findRequiredView(source, R.id.btnPostInquiry, "field 'btnPostInquiry'");
    target.btnPostInquiry = (TypedfacedButton) finder.castView(view, R.id.btnPostInquiry, "field 'btnPostInquiry'");
    // etMessage is bound last even though the fragment declares it beside the other inputs. The
    // order here only decides which field is reported first when several lookups would fail.
    view = (View) finder.findRequiredView(source, R.id.etMessage, "field 'etMessage'");
    target.etMessage = (TypefacedEditText) finder.castView(view, R.id.etMessage, "field 'etMessage'");
  }

  /**
   * Clears every reference that inject stored so the target no longer holds views from a destroyed
   * hierarchy; the views themselves are not touched. After reset, every bound field on the target
   * is null until inject runs again, so fragment code that can run between the two must allow for
   * that. The fragment calls this from onDestroyView.
   */
  @Override public void reset(T target) {
    target.txtPara1 = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.etEmail = null;
    target.etPhone = null;
    target.cardInquiry = null;
    target.txtPara2 = null;
    target.txtLocation1 = null;
    target.txtAddress1 = null;
    target.txtphone1 = null;
    target.txtemail1 = null;
    target.cardContactInfo = null;
    target.txtLocation2 = null;
    target.txtAddress2 = null;
    target.txtphone2 = null;
    target.txtemail2 = null;
    target.cardContactInfo2 = null;
    target.txtLocation3 = null;
    target.txtAddress3 = null;
    target.txtphone3 = null;
    target.txtEmail3 = null;
    target.cardContactInfo3 = null;
    target.txtLocation4 = null;
    target.txtAddress4 = null;
    target.txtphone4 = null;
    target.txtEmail4 = null;
    target.cardContactInfo4 = null;
    target.txtLocation5 = null;
    target.txtAddress5 = null;
    target.txtphone5 = null;
    target.txtEmail5 = null;
    target.cardContactInfo5 = null;
    target.txtLocation6 = null;
    target.txtAddress6 = null;
    target.txtphone6 = null;
    target.txtEmail6 = null;
    target.cardContactInfo6 = null;
    target.txtLocation7 = null;
    target.txtAddress7 = null;
    target.txtphone7 = null;
    target.txtEmail7 = null;
    target.cardContactInfo7 = null;
    target.txtLocation8 = null;
    target.txtAddress8 = null;
    target.txtphone8 = null;
    target.txtEmail8 = null;
    target.cardContactInfo8 = null;
    target.btnPostInquiry = null;
    // The list mirrors inject field for field. A field set there but left out here would keep its
    // old view reachable after the reset.
    target.etMessage = null;
  }
}
