/*
 * Binds every view field of a ContactLocationFragment to the view with the matching resource id,
 * and later clears those fields. inject works through six groups of nine fields each: Mumbai,
 * Surat, Antwerp, Dubai, HongKong and Jewellery. Each group has a heading text view, seven
 * numbered paragraph text views and one CardView; inject looks each view up under source and casts
 * it to the field's type. reset sets the same 54 fields back to null. The fragment calls
 * ButterKnife.inject from onCreateView and ButterKnife.reset from onDestroyView, so the fields
 * hold views only between those two calls.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

/**
 * The type parameter is bounded by the fragment, so the fragment or any subclass can be passed in.
 * Every field written below must exist on T with a compatible type and be visible from this
 * package, so renaming or retyping a field in the fragment means changing the matching pair here.
 */
public class ContactLocationFragment$$ViewInjector<T extends com.torvoro.dnavinchandra.UserInterface.ContactLocationFragment> implements ButterKnife.Injector<T> {
  /**
   * Source is whatever was passed to ButterKnife.inject, here the root view inflated in
   * onCreateView, and finder knows how to search it. The pairs run in order and share only the
   * local view, so if one lookup or cast throws, the fields before it are already set and those
   * after it stay as they were.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Scratch reference reused for each lookup; the next findRequiredView overwrites it, so only
    // the target fields keep references to the views.
    View view;
    // findRequiredView fails with an exception rather than returning null when the id is absent,
    // and the quoted field description goes into that message. castView then casts to the field's
    // own type, here TypefacedTextView, and fails naming the field if the view is of another
    // class. The heading view is bound before the numbered ones here, although the fragment
    // declares it after them; the order of the pairs does not change the result.
    view = finder.findRequiredView(source, R.id.txtParaMumbai, "field 'txtParaMumbai'");
    target.txtParaMumbai = finder.castView(view, R.id.txtParaMumbai, "field 'txtParaMumbai'");
    // Numbered paragraphs 1 to 7 follow the same two-step pattern, each with its own id. A layout
    // missing, say, txtPara5Mumbai makes inject throw at that pair.
    view = finder.findRequiredView(source, R.id.txtPara1Mumbai, "field 'txtPara1Mumbai'");
    target.txtPara1Mumbai = finder.castView(view, R.id.txtPara1Mumbai, "field 'txtPara1Mumbai'");
    view = finder.findRequiredView(source, R.id.txtPara2Mumbai, "field 'txtPara2Mumbai'");
    target.txtPara2Mumbai = finder.castView(view, R.id.txtPara2Mumbai, "field 'txtPara2Mumbai'");
    view = finder.findRequiredView(source, R.id.txtPara3Mumbai, "field 'txtPara3Mumbai'");
    target.txtPara3Mumbai = finder.castView(view, R.id.txtPara3Mumbai, "field 'txtPara3Mumbai'");
    view = finder.findRequiredView(source, R.id.txtPara4Mumbai, "field 'txtPara4Mumbai'");
    target.txtPara4Mumbai = finder.castView(view, R.id.txtPara4Mumbai, "field 'txtPara4Mumbai'");
    view = finder.findRequiredView(source, R.id.txtPara5Mumbai, "field 'txtPara5Mumbai'");
    target.txtPara5Mumbai = finder.castView(view, R.id.txtPara5Mumbai, "field 'txtPara5Mumbai'");
    view = finder.findRequiredView(source, R.id.txtPara6Mumbai, "field 'txtPara6Mumbai'");
    target.txtPara6Mumbai = finder.castView(view, R.id.txtPara6Mumbai, "field 'txtPara6Mumbai'");
    view = finder.findRequiredView(source, R.id.txtPara7Mumbai, "field 'txtPara7Mumbai'");
    target.txtPara7Mumbai = finder.castView(view, R.id.txtPara7Mumbai, "field 'txtPara7Mumbai'");
    // Card container for the Mumbai group, cast to CardView; the fragment changes only this card's
    // visibility, never the text views', when the location is Mumbai.
    view = finder.findRequiredView(source, R.id.cardLocMumbai, "field 'cardLocMumbai'");
    target.cardLocMumbai = finder.castView(view, R.id.cardLocMumbai, "field 'cardLocMumbai'");
    // Surat group: the same nine pairs with Surat ids, starting with the heading view and ending
    // with the card.
    view = finder.findRequiredView(source, R.id.txtParaSurat, "field 'txtParaSurat'");
    target.txtParaSurat = finder.castView(view, R.id.txtParaSurat, "field 'txtParaSurat'");
    view = finder.findRequiredView(source, R.id.txtPara1Surat, "field 'txtPara1Surat'");
    target.txtPara1Surat = finder.castView(view, R.id.txtPara1Surat, "field 'txtPara1Surat'");
    view = finder.findRequiredView(source, R.id.txtPara2Surat, "field 'txtPara2Surat'");
    target.txtPara2Surat = finder.castView(view, R.id.txtPara2Surat, "field 'txtPara2Surat'");
    view = finder.findRequiredView(source, R.id.txtPara3Surat, "field 'txtPara3Surat'");
    target.txtPara3Surat = finder.castView(view, R.id.txtPara3Surat, "field 'txtPara3Surat'");
    view = finder.findRequiredView(source, R.id.txtPara4Surat, "field 'txtPara4Surat'");
    target.txtPara4Surat = finder.castView(view, R.id.txtPara4Surat, "field 'txtPara4Surat'");
    view = finder.findRequiredView(source, R.id.txtPara5Surat, "field 'txtPara5Surat'");
    target.txtPara5Surat = finder.castView(view, R.id.txtPara5Surat, "field 'txtPara5Surat'");
    view = finder.findRequiredView(source, R.id.txtPara6Surat, "field 'txtPara6Surat'");
    target.txtPara6Surat = finder.castView(view, R.id.txtPara6Surat, "field 'txtPara6Surat'");
    view = finder.findRequiredView(source, R.id.txtPara7Surat, "field 'txtPara7Surat'");
    target.txtPara7Surat = finder.castView(view, R.id.txtPara7Surat, "field 'txtPara7Surat'");
    view = finder.findRequiredView(source, R.id.cardLocSurat, "field 'cardLocSurat'");
    target.cardLocSurat = finder.castView(view, R.id.cardLocSurat, "field 'cardLocSurat'");
    // Antwerp group, with the same pattern of pairs as Mumbai and Surat.
    view = finder.findRequiredView(source, R.id.txtParaAntwerp, "field 'txtParaAntwerp'");
    target.txtParaAntwerp = finder.castView(view, R.id.txtParaAntwerp, "field 'txtParaAntwerp'");
    view = finder.findRequiredView(source, R.id.txtPara1Antwerp, "field 'txtPara1Antwerp'");
    target.txtPara1Antwerp = finder.castView(view, R.id.txtPara1Antwerp, "field 'txtPara1Antwerp'");
    view = finder.findRequiredView(source, R.id.txtPara2Antwerp, "field 'txtPara2Antwerp'");
    target.txtPara2Antwerp = finder.castView(view, R.id.txtPara2Antwerp, "field 'txtPara2Antwerp'");
    view = finder.findRequiredView(source, R.id.txtPara3Antwerp, "field 'txtPara3Antwerp'");
    target.txtPara3Antwerp = finder.castView(view, R.id.txtPara3Antwerp, "field 'txtPara3Antwerp'");
    view = finder.findRequiredView(source, R.id.txtPara4Antwerp, "field 'txtPara4Antwerp'");
    target.txtPara4Antwerp = finder.castView(view, R.id.txtPara4Antwerp, "field 'txtPara4Antwerp'");
    view = finder.findRequiredView(source, R.id.txtPara5Antwerp, "field 'txtPara5Antwerp'");
    target.txtPara5Antwerp = finder.castView(view, R.id.txtPara5Antwerp, "field 'txtPara5Antwerp'");
    view = finder.findRequiredView(source, R.id.txtPara6Antwerp, "field 'txtPara6Antwerp'");
    target.txtPara6Antwerp = finder.castView(view, R.id.txtPara6Antwerp, "field 'txtPara6Antwerp'");
    view = finder.findRequiredView(source, R.id.txtPara7Antwerp, "field 'txtPara7Antwerp'");
    target.txtPara7Antwerp = finder.castView(view, R.id.txtPara7Antwerp, "field 'txtPara7Antwerp'");
    view = finder.findRequiredView(source, R.id.cardLocAntwerp, "field 'cardLocAntwerp'");
    target.cardLocAntwerp = finder.castView(view, R.id.cardLocAntwerp, "field 'cardLocAntwerp'");
    // Dubai group; its card is the one onCreateView shows for the location string "Dubai".
    view = finder.findRequiredView(source, R.id.txtParaDubai, "field 'txtParaDubai'");
    target.txtParaDubai = finder.castView(view, R.id.txtParaDubai, "field 'txtParaDubai'");
    view = finder.findRequiredView(source, R.id.txtPara1Dubai, "field 'txtPara1Dubai'");
    target.txtPara1Dubai = finder.castView(view, R.id.txtPara1Dubai, "field 'txtPara1Dubai'");
    view = finder.findRequiredView(source, R.id.txtPara2Dubai, "field 'txtPara2Dubai'");
    target.txtPara2Dubai = finder.castView(view, R.id.txtPara2Dubai, "field 'txtPara2Dubai'");
    view = finder.findRequiredView(source, R.id.txtPara3Dubai, "field 'txtPara3Dubai'");
    target.txtPara3Dubai = finder.castView(view, R.id.txtPara3Dubai, "field 'txtPara3Dubai'");
    view = finder.findRequiredView(source, R.id.txtPara4Dubai, "field 'txtPara4Dubai'");
    target.txtPara4Dubai = finder.castView(view, R.id.txtPara4Dubai, "field 'txtPara4Dubai'");
    view = finder.findRequiredView(source, R.id.txtPara5Dubai, "field 'txtPara5Dubai'");
    target.txtPara5Dubai = finder.castView(view, R.id.txtPara5Dubai, "field 'txtPara5Dubai'");
    view = finder.findRequiredView(source, R.id.txtPara6Dubai, "field 'txtPara6Dubai'");
    target.txtPara6Dubai = finder.castView(view, R.id.txtPara6Dubai, "field 'txtPara6Dubai'");
    view = finder.findRequiredView(source, R.id.txtPara7Dubai, "field 'txtPara7Dubai'");
    target.txtPara7Dubai = finder.castView(view, R.id.txtPara7Dubai, "field 'txtPara7Dubai'");
    view = finder.findRequiredView(source, R.id.cardLocDubai, "field 'cardLocDubai'");
    target.cardLocDubai = finder.castView(view, R.id.cardLocDubai, "field 'cardLocDubai'");
    // HongKong group. The ids and fields drop the space, while the fragment matches the location
    // string "Hong Kong" with a space before it shows this card.
    view = finder.findRequiredView(source, R.id.txtParaHongKong, "field 'txtParaHongKong'");
    target.txtParaHongKong = finder.castView(view, R.id.txtParaHongKong, "field 'txtParaHongKong'");
    view = finder.findRequiredView(source, R.id.txtPara1HongKong, "field 'txtPara1HongKong'");
    target.txtPara1HongKong = finder.castView(view, R.id.txtPara1HongKong, "field 'txtPara1HongKong'");
    view = finder.findRequiredView(source, R.id.txtPara2HongKong, "field 'txtPara2HongKong'");
    target.txtPara2HongKong = finder.castView(view, R.id.txtPara2HongKong, "field 'txtPara2HongKong'");
    view = finder.findRequiredView(source, R.id.txtPara3HongKong, "field 'txtPara3HongKong'");
    target.txtPara3HongKong = finder.castView(view, R.id.txtPara3HongKong, "field 'txtPara3HongKong'");
    view = finder.findRequiredView(source, R.id.txtPara4HongKong, "field 'txtPara4HongKong'");
    target.txtPara4HongKong = finder.castView(view, R.id.txtPara4HongKong, "field 'txtPara4HongKong'");
    view = finder.findRequiredView(source, R.id.txtPara5HongKong, "field 'txtPara5HongKong'");
    target.txtPara5HongKong = finder.castView(view, R.id.txtPara5HongKong, "field 'txtPara5HongKong'");
    view = finder.findRequiredView(source, R.id.txtPara6HongKong, "field 'txtPara6HongKong'");
    target.txtPara6HongKong = finder.castView(view, R.id.txtPara6HongKong, "field 'txtPara6HongKong'");
    view = finder.findRequiredView(source, R.id.txtPara7HongKong, "field 'txtPara7HongKong'");
    target.txtPara7HongKong = finder.castView(view, R.id.txtPara7HongKong, "field 'txtPara7HongKong'");
    view = finder.findRequiredView(source, R.id.cardLocHongKong, "field 'cardLocHongKong'");
    target.cardLocHongKong = finder.castView(view, R.id.cardLocHongKong, "field 'cardLocHongKong'");
    // Jewellery group, the last of the six; once its card pair succeeds, all 54 fields are set.
    view = finder.findRequiredView(source, R.id.txtParaJewellery, "field 'txtParaJewellery'");
    target.txtParaJewellery = finder.castView(view, R.id.txtParaJewellery, "field 'txtParaJewellery'");
    view = finder.findRequiredView(source, R.id.txtPara1Jewellery, "field 'txtPara1Jewellery'");
    target.txtPara1Jewellery = finder.castView(view, R.id.txtPara1Jewellery, "field 'txtPara1Jewellery'");
    view = finder.findRequiredView(source, R.id.txtPara2Jewellery, "field 'txtPara2Jewellery'");
    target.txtPara2Jewellery = finder.castView(view, R.id.txtPara2Jewellery, "field 'txtPara2Jewellery'");
    view = finder.findRequiredView(source, R.id.txtPara3Jewellery, "field 'txtPara3Jewellery'");
    target.txtPara3Jewellery = finder.castView(view, R.id.txtPara3Jewellery, "field 'txtPara3Jewellery'");
    view = finder.findRequiredView(source, R.id.txtPara4Jewellery, "field 'txtPara4Jewellery'");
    target.txtPara4Jewellery = finder.castView(view, R.id.txtPara4Jewellery, "field 'txtPara4Jewellery'");
    view = finder.findRequiredView(source, R.id.txtPara5Jewellery, "field 'txtPara5Jewellery'");
    target.txtPara5Jewellery = finder.castView(view, R.id.txtPara5Jewellery, "field 'txtPara5Jewellery'");
    view = finder.findRequiredView(source, R.id.txtPara6Jewellery, "field 'txtPara6Jewellery'");
    target.txtPara6Jewellery = finder.castView(view, R.id.txtPara6Jewellery, "field 'txtPara6Jewellery'");
    view = finder.findRequiredView(source, R.id.txtPara7Jewellery, "field 'txtPara7Jewellery'");
    target.txtPara7Jewellery = finder.castView(view, R.id.txtPara7Jewellery, "field 'txtPara7Jewellery'");
    // Final lookup; if it succeeds, inject returns with every field non-null.
    view = finder.findRequiredView(source, R.id.cardLocJewellery, "field 'cardLocJewellery'");
    target.cardLocJewellery = finder.castView(view, R.id.cardLocJewellery, "field 'cardLocJewellery'");
  }

  /**
   * Clears all 54 fields without touching the views themselves, so the fragment stops holding the
   * destroyed view tree; no finder or source is needed. After reset, any read such as
   * cardLocDubai.setVisibility throws NullPointerException until inject runs again on a newly
   * inflated view.
   */
  @Override public void reset(T target) {
    // The order mirrors inject and each field appears once. A field added to inject must also be
    // added here, or it keeps its old view after the view is destroyed.
    target.txtParaMumbai = null;
    target.txtPara1Mumbai = null;
    target.txtPara2Mumbai = null;
    target.txtPara3Mumbai = null;
    target.txtPara4Mumbai = null;
    target.txtPara5Mumbai = null;
    target.txtPara6Mumbai = null;
    target.txtPara7Mumbai = null;
    target.cardLocMumbai = null;
    target.txtParaSurat = null;
    target.txtPara1Surat = null;
    target.txtPara2Surat = null;
    target.txtPara3Surat = null;
    target.txtPara4Surat = null;
    target.txtPara5Surat = null;
    target.txtPara6Surat = null;
    target.txtPara7Surat = null;
    target.cardLocSurat = null;
    target.txtParaAntwerp = null;
    target.txtPara1Antwerp = null;
    target.txtPara2Antwerp = null;
    target.txtPara3Antwerp = null;
    target.txtPara4Antwerp = null;
    target.txtPara5Antwerp = null;
    target.txtPara6Antwerp = null;
    target.txtPara7Antwerp = null;
    target.cardLocAntwerp = null;
    target.txtParaDubai = null;
    target.txtPara1Dubai = null;
    target.txtPara2Dubai = null;
    target.txtPara3Dubai = null;
    target.txtPara4Dubai = null;
    target.txtPara5Dubai = null;
    target.txtPara6Dubai = null;
    target.txtPara7Dubai = null;
    target.cardLocDubai = null;
    target.txtParaHongKong = null;
    target.txtPara1HongKong = null;
    target.txtPara2HongKong = null;
    target.txtPara3HongKong = null;
    target.txtPara4HongKong = null;
    target.txtPara5HongKong = null;
    target.txtPara6HongKong = null;
    target.txtPara7HongKong = null;
    target.cardLocHongKong = null;
    target.txtParaJewellery = null;
    target.txtPara1Jewellery = null;
    target.txtPara2Jewellery = null;
    target.txtPara3Jewellery = null;
    target.txtPara4Jewellery = null;
    target.txtPara5Jewellery = null;
    target.txtPara6Jewellery = null;
    target.txtPara7Jewellery = null;
    target.cardLocJewellery = null;
  }
}
