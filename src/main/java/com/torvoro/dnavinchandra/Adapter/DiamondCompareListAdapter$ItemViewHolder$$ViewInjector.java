/*
 * Connects each view of a diamond compare row to the matching field of
 * DiamondCompareListAdapter.ItemViewHolder. ButterKnife.inject, called from the holder's
 * constructor, passes this class the holder as target and the row's item view as source. inject
 * finds each resource id in source, casts the view to the field's declared type and assigns it,
 * one field after another. The first missing or wrongly typed view stops the pass with an error,
 * so the fields after it stay unset. reset then assigns null to the same fields so the holder no
 * longer refers to the row's views.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

/**
 * The type bound lets one injector serve ItemViewHolder and any subclass of it. Fields are
 * assigned directly, so each holder field must stay non-private and keep exactly the name used
 * here, or this class stops compiling against the holder.
 */
public class DiamondCompareListAdapter$ItemViewHolder$$ViewInjector<T extends DiamondCompareListAdapter.ItemViewHolder> implements ButterKnife.Injector<T> {
  /**
   * finder decides how an id is resolved against source; for a view holder, source is the inflated
   * compare_row view. The statements are independent pairs, so their order only decides which
   * missing view is reported first.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    // Scratch reference reused by every pair below; it carries only the found view into the
    // castView call that follows it.
    View view;
    // findRequiredView raises an error whose message includes the quoted field description when
    // the id is absent from the row layout. A view removed from compare_row therefore fails here,
    // when the holder is created, rather than later as a null field during binding.
    view = finder.findRequiredView(source, R.id.imgCmpDelete, "field 'imgCmpDelete'");
    // castView casts to the type of the field being assigned, which is taken from the assignment
    // target through the generic return. imgCmpDelete receives an ImageView; a view of an
    // unrelated class under that id fails here with the same field description.
    target.imgCmpDelete = finder.castView(view, R.id.imgCmpDelete, "field 'imgCmpDelete'");
    view = finder.findRequiredView(source, R.id.txtSrNO, "field 'txtSrNO'");
    target.txtSrNO = finder.castView(view, R.id.txtSrNO, "field 'txtSrNO'");
    view = finder.findRequiredView(source, R.id.txtStoneId, "field 'txtStoneId'");
    target.txtStoneId = finder.castView(view, R.id.txtStoneId, "field 'txtStoneId'");
    view = finder.findRequiredView(source, R.id.txtShape, "field 'txtShape'");
    target.txtShape = finder.castView(view, R.id.txtShape, "field 'txtShape'");
    view = finder.findRequiredView(source, R.id.txtColor, "field 'txtColor'");
    target.txtColor = finder.castView(view, R.id.txtColor, "field 'txtColor'");
    view = finder.findRequiredView(source, R.id.txtClarity, "field 'txtClarity'");
    target.txtClarity = finder.castView(view, R.id.txtClarity, "field 'txtClarity'");
    view = finder.findRequiredView(source, R.id.txtCarat, "field 'txtCarat'");
    target.txtCarat = finder.castView(view, R.id.txtCarat, "field 'txtCarat'");
    view = finder.findRequiredView(source, R.id.txtCut, "field 'txtCut'");
    target.txtCut = finder.castView(view, R.id.txtCut, "field 'txtCut'");
    view = finder.findRequiredView(source, R.id.txtPolish, "field 'txtPolish'");
    target.txtPolish = finder.castView(view, R.id.txtPolish, "field 'txtPolish'");
    view = finder.findRequiredView(source, R.id.txtSymmetry, "field 'txtSymmetry'");
    target.txtSymmetry = finder.castView(view, R.id.txtSymmetry, "field 'txtSymmetry'");
    view = finder.findRequiredView(source, R.id.txtFlourance, "field 'txtFlourance'");
    target.txtFlourance = finder.castView(view, R.id.txtFlourance, "field 'txtFlourance'");
    view = finder.findRequiredView(source, R.id.txtLocation, "field 'txtLocation'");
    target.txtLocation = finder.castView(view, R.id.txtLocation, "field 'txtLocation'");
    // Each view is bound here even when the adapter's binding code never sets its text, so its id
    // must still exist in the row layout for injection to succeed.
    view = finder.findRequiredView(source, R.id.txtCertificate, "field 'txtCertificate'");
    target.txtCertificate = finder.castView(view, R.id.txtCertificate, "field 'txtCertificate'");
    view = finder.findRequiredView(source, R.id.txtLab, "field 'txtLab'");
    target.txtLab = finder.castView(view, R.id.txtLab, "field 'txtLab'");
    view = finder.findRequiredView(source, R.id.txtCertificateNo, "field 'txtCertificateNo'");
    target.txtCertificateNo = finder.castView(view, R.id.txtCertificateNo, "field 'txtCertificateNo'");
    view = finder.findRequiredView(source, R.id.txtInscriptionNo, "field 'txtInscriptionNo'");
    target.txtInscriptionNo = finder.castView(view, R.id.txtInscriptionNo, "field 'txtInscriptionNo'");
    view = finder.findRequiredView(source, R.id.txtPricingDetails, "field 'txtPricingDetails'");
    target.txtPricingDetails = finder.castView(view, R.id.txtPricingDetails, "field 'txtPricingDetails'");
    view = finder.findRequiredView(source, R.id.txtRapPrice, "field 'txtRapPrice'");
    target.txtRapPrice = finder.castView(view, R.id.txtRapPrice, "field 'txtRapPrice'");
    view = finder.findRequiredView(source, R.id.txtDiscount, "field 'txtDiscount'");
    target.txtDiscount = finder.castView(view, R.id.txtDiscount, "field 'txtDiscount'");
    view = finder.findRequiredView(source, R.id.txtPriceCarat, "field 'txtPriceCarat'");
    target.txtPriceCarat = finder.castView(view, R.id.txtPriceCarat, "field 'txtPriceCarat'");
    view = finder.findRequiredView(source, R.id.txtAmount, "field 'txtAmount'");
    target.txtAmount = finder.castView(view, R.id.txtAmount, "field 'txtAmount'");
    view = finder.findRequiredView(source, R.id.txtDepth, "field 'txtDepth'");
    target.txtDepth = finder.castView(view, R.id.txtDepth, "field 'txtDepth'");
    // txtWith and txtLegth are spelled the same way in the resource id, the holder field and the
    // description text; renaming one means changing the layout id, the holder field and this pair
    // of lines together.
    view = finder.findRequiredView(source, R.id.txtWith, "field 'txtWith'");
    target.txtWith = finder.castView(view, R.id.txtWith, "field 'txtWith'");
    view = finder.findRequiredView(source, R.id.txtLegth, "field 'txtLegth'");
    target.txtLegth = finder.castView(view, R.id.txtLegth, "field 'txtLegth'");
    view = finder.findRequiredView(source, R.id.txtDepthPer, "field 'txtDepthPer'");
    target.txtDepthPer = finder.castView(view, R.id.txtDepthPer, "field 'txtDepthPer'");
    view = finder.findRequiredView(source, R.id.txtTablePer, "field 'txtTablePer'");
    target.txtTablePer = finder.castView(view, R.id.txtTablePer, "field 'txtTablePer'");
    view = finder.findRequiredView(source, R.id.txtCrownAngle, "field 'txtCrownAngle'");
    target.txtCrownAngle = finder.castView(view, R.id.txtCrownAngle, "field 'txtCrownAngle'");
    view = finder.findRequiredView(source, R.id.txtPavilionAngle, "field 'txtPavilionAngle'");
    target.txtPavilionAngle = finder.castView(view, R.id.txtPavilionAngle, "field 'txtPavilionAngle'");
    view = finder.findRequiredView(source, R.id.txtGirdlePer, "field 'txtGirdlePer'");
    target.txtGirdlePer = finder.castView(view, R.id.txtGirdlePer, "field 'txtGirdlePer'");
    view = finder.findRequiredView(source, R.id.txtCrownHeight, "field 'txtCrownHeight'");
    target.txtCrownHeight = finder.castView(view, R.id.txtCrownHeight, "field 'txtCrownHeight'");
    view = finder.findRequiredView(source, R.id.txtPavilionDepth, "field 'txtPavilionDepth'");
    target.txtPavilionDepth = finder.castView(view, R.id.txtPavilionDepth, "field 'txtPavilionDepth'");
    view = finder.findRequiredView(source, R.id.txtStarLength, "field 'txtStarLength'");
    target.txtStarLength = finder.castView(view, R.id.txtStarLength, "field 'txtStarLength'");
    view = finder.findRequiredView(source, R.id.txtLowerHalf, "field 'txtLowerHalf'");
    target.txtLowerHalf = finder.castView(view, R.id.txtLowerHalf, "field 'txtLowerHalf'");
    view = finder.findRequiredView(source, R.id.txtGirdle, "field 'txtGirdle'");
    target.txtGirdle = finder.castView(view, R.id.txtGirdle, "field 'txtGirdle'");
    view = finder.findRequiredView(source, R.id.txtCuletSize, "field 'txtCuletSize'");
    target.txtCuletSize = finder.castView(view, R.id.txtCuletSize, "field 'txtCuletSize'");
    view = finder.findRequiredView(source, R.id.txtKeyTOSymbol, "field 'txtKeyTOSymbol'");
    target.txtKeyTOSymbol = finder.castView(view, R.id.txtKeyTOSymbol, "field 'txtKeyTOSymbol'");
    view = finder.findRequiredView(source, R.id.txtReportComments, "field 'txtReportComments'");
    target.txtReportComments = finder.castView(view, R.id.txtReportComments, "field 'txtReportComments'");
    view = finder.findRequiredView(source, R.id.txtShapeDiscription, "field 'txtShapeDiscription'");
    target.txtShapeDiscription = finder.castView(view, R.id.txtShapeDiscription, "field 'txtShapeDiscription'");
    view = finder.findRequiredView(source, R.id.txtColorDiscription, "field 'txtColorDiscription'");
    target.txtColorDiscription = finder.castView(view, R.id.txtColorDiscription, "field 'txtColorDiscription'");
    view = finder.findRequiredView(source, R.id.txtClarityStatus, "field 'txtClarityStatus'");
    target.txtClarityStatus = finder.castView(view, R.id.txtClarityStatus, "field 'txtClarityStatus'");
    view = finder.findRequiredView(source, R.id.txtPolishFeatures, "field 'txtPolishFeatures'");
    target.txtPolishFeatures = finder.castView(view, R.id.txtPolishFeatures, "field 'txtPolishFeatures'");
    view = finder.findRequiredView(source, R.id.txtSymmetryFeatures, "field 'txtSymmetryFeatures'");
    target.txtSymmetryFeatures = finder.castView(view, R.id.txtSymmetryFeatures, "field 'txtSymmetryFeatures'");
    view = finder.findRequiredView(source, R.id.txtFlourColor, "field 'txtFlourColor'");
    target.txtFlourColor = finder.castView(view, R.id.txtFlourColor, "field 'txtFlourColor'");
    view = finder.findRequiredView(source, R.id.txtHandA, "field 'txtHandA'");
    target.txtHandA = finder.castView(view, R.id.txtHandA, "field 'txtHandA'");
    view = finder.findRequiredView(source, R.id.txtShade, "field 'txtShade'");
    target.txtShade = finder.castView(view, R.id.txtShade, "field 'txtShade'");
    view = finder.findRequiredView(source, R.id.txtGirdleMax, "field 'txtGirdleMax'");
    target.txtGirdleMax = finder.castView(view, R.id.txtGirdleMax, "field 'txtGirdleMax'");
    view = finder.findRequiredView(source, R.id.txtGirdleMin, "field 'txtGirdleMin'");
    target.txtGirdleMin = finder.castView(view, R.id.txtGirdleMin, "field 'txtGirdleMin'");
    view = finder.findRequiredView(source, R.id.txtGirdleCondition, "field 'txtGirdleCondition'");
    target.txtGirdleCondition = finder.castView(view, R.id.txtGirdleCondition, "field 'txtGirdleCondition'");
    view = finder.findRequiredView(source, R.id.txtNatts, "field 'txtNatts'");
    target.txtNatts = finder.castView(view, R.id.txtNatts, "field 'txtNatts'");
    view = finder.findRequiredView(source, R.id.txtPaintComments, "field 'txtPaintComments'");
    target.txtPaintComments = finder.castView(view, R.id.txtPaintComments, "field 'txtPaintComments'");
    view = finder.findRequiredView(source, R.id.txtPainting, "field 'txtPainting'");
    target.txtPainting = finder.castView(view, R.id.txtPainting, "field 'txtPainting'");
    view = finder.findRequiredView(source, R.id.txtProportion, "field 'txtProportion'");
    target.txtProportion = finder.castView(view, R.id.txtProportion, "field 'txtProportion'");
    view = finder.findRequiredView(source, R.id.txtRatio, "field 'txtRatio'");
    target.txtRatio = finder.castView(view, R.id.txtRatio, "field 'txtRatio'");
    view = finder.findRequiredView(source, R.id.txtRemarks, "field 'txtRemarks'");
    target.txtRemarks = finder.castView(view, R.id.txtRemarks, "field 'txtRemarks'");
    // The last three bindings are containers rather than text views; their casts target
    // LinearLayout, ImageView and FrameLayout, matching the holder's declared field types, so
    // changing a container's class in the layout also needs the holder field changed.
    view = finder.findRequiredView(source, R.id.layoutRowCompare, "field 'layoutRowCompare'");
    target.layoutRowCompare = finder.castView(view, R.id.layoutRowCompare, "field 'layoutRowCompare'");
    // container is cast to ImageView; the holder colours its background while a row is being
    // dragged and sets it back to 0 when the drag ends, so those callbacks depend on this binding.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.layoutRowCompareFra, "field 'layoutRowCompareFra'");
    target.layoutRowCompareFra = finder.castView(view, R.id.layoutRowCompareFra, "field 'layoutRowCompareFra'");
  }

  /**
   * Clears every reference that inject assigned, so the holder keeps no view of the row
   * afterwards. The adapter's binding code and the holder's drag callbacks read these fields
   * without null checks, so they need inject to run again before the holder is used.
   */
  @Override public void reset(T target) {
    // Every field assigned in inject has a matching null assignment in this method; adding a view
    // to the holder means adding a pair of lines to inject and one line here.
    target.imgCmpDelete = null;
    target.txtSrNO = null;
    target.txtStoneId = null;
    target.txtShape = null;
    target.txtColor = null;
    target.txtClarity = null;
    target.txtCarat = null;
    target.txtCut = null;
    target.txtPolish = null;
    target.txtSymmetry = null;
    target.txtFlourance = null;
    target.txtLocation = null;
    target.txtCertificate = null;
    target.txtLab = null;
    target.txtCertificateNo = null;
    target.txtInscriptionNo = null;
    target.txtPricingDetails = null;
    target.txtRapPrice = null;
    target.txtDiscount = null;
    target.txtPriceCarat = null;
    target.txtAmount = null;
    target.txtDepth = null;
    target.txtWith = null;
    target.txtLegth = null;
    target.txtDepthPer = null;
    target.txtTablePer = null;
    target.txtCrownAngle = null;
    target.txtPavilionAngle = null;
    target.txtGirdlePer = null;
    target.txtCrownHeight = null;
    target.txtPavilionDepth = null;
    target.txtStarLength = null;
    target.txtLowerHalf = null;
    target.txtGirdle = null;
    target.txtCuletSize = null;
    target.txtKeyTOSymbol = null;
    target.txtReportComments = null;
    target.txtShapeDiscription = null;
    target.txtColorDiscription = null;
    target.txtClarityStatus = null;
    target.txtPolishFeatures = null;
    target.txtSymmetryFeatures = null;
    target.txtFlourColor = null;
    target.txtHandA = null;
    target.txtShade = null;
    target.txtGirdleMax = null;
    target.txtGirdleMin = null;
    target.txtGirdleCondition = null;
    target.txtNatts = null;
    target.txtPaintComments = null;
    target.txtPainting = null;
    target.txtProportion = null;
    target.txtRatio = null;
    target.txtRemarks = null;
    // The three container fields are cleared as well; onItemSelected and onItemClear both read
    // container, so they also depend on inject having run since the last reset.
    target.layoutRowCompare = null;
    target.container = null;
    target.layoutRowCompareFra = null;
  }
}
