/*
 * Shows a list of diamonds side by side in a RecyclerView, one compare_row per
 * CompareDiamondDetail, and lets the user delete, reorder and dismiss rows. onBindViewHolder
 * copies each model field into its text view, formats three price fields as currency, and wires
 * the delete icon to remove. remove keeps at least two diamonds in the list and reports the new
 * count through the activity's title. onItemMove and onItemDismiss are the ItemTouchHelperAdapter
 * callbacks that reorder or drop entries. The activity lives in a static field so that the static
 * ItemViewHolder can use it for colours and vibration while a row is dragged.
 */
package com.torvoro.dnavinchandra.Adapter;

import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.Model.CompareDiamondDetail;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.UserInterface.DiamondCompareActivity;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;
import com.torvoro.dnavinchandra.helper.ItemTouchHelperAdapter;
import com.torvoro.dnavinchandra.helper.ItemTouchHelperViewHolder;
import com.torvoro.dnavinchandra.helper.OnStartDragListener;

import java.util.Collections;
import java.util.List;

/**
 * Diamond Compare List Adapter. {@link DiamondCompareListAdapter} is diamond compare data adapter class.
 */
public class DiamondCompareListAdapter extends RecyclerView.Adapter<DiamondCompareListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    private final OnStartDragListener mDragStartListener;
    /**
     * Static so that the static nested ItemViewHolder can read it. Every new adapter overwrites
     * it, so all holders use the activity of the most recently constructed adapter. It must be set
     * before any holder is created, because each holder passes it to its helper when the field is
     * initialised.
     */
    private static DiamondCompareActivity context;
    /**
     * Kept by reference, not copied; remove, onItemDismiss and onItemMove change it in place, so
     * the caller's list sees the same removals and swaps.
     */
    private List<CompareDiamondDetail> data;

    /**
     * Stores the drag listener and the list, and publishes the activity into the shared static
     * field used by every holder.
     */
    public DiamondCompareListAdapter(DiamondCompareActivity context, List<CompareDiamondDetail> data, OnStartDragListener dragStartListener) {
        mDragStartListener = dragStartListener;
        DiamondCompareListAdapter.context = context;
        this.data = data;

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout parameters, with attachToRoot false, because
        // RecyclerView attaches the row itself. viewType is ignored, so every row uses the same
        // layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.compare_row, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;

    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // item is final so the delete listener captures the diamond itself rather than its
        // position; after drags the position may no longer match, and remove looks the diamond up
        // again.
        final CompareDiamondDetail item = data.get(position);
        holder.imgCmpDelete.setTag(item);
        // Plain fields are copied straight from the model's strings; each getter is read from the
        // list at position again rather than through item, and both refer to the same entry.
        holder.txtSrNO.setText(data.get(position).getSrNO());
        holder.txtStoneId.setText(data.get(position).getStoneId());
        holder.txtShape.setText(data.get(position).getShape());
        holder.txtColor.setText(data.get(position).getColor());
        holder.txtClarity.setText(data.get(position).getClarity());
        holder.txtCarat.setText(data.get(position).getCarat());
        holder.txtCut.setText(data.get(position).getCut());
        holder.txtPolish.setText(data.get(position).getPolish());
        holder.txtSymmetry.setText(data.get(position).getSymmetry());
        holder.txtFlourance.setText(data.get(position).getFlourance());
        holder.txtLocation.setText(data.get(position).getLocation());
        holder.txtLab.setText(data.get(position).getLab());
        holder.txtCertificateNo.setText(data.get(position).getCertificateNo());
        holder.txtInscriptionNo.setText(data.get(position).getInscriptionNo());
        holder.txtPricingDetails.setText(data.get(position).getPricingDetails());
        // The three price fields are parsed before AppConstant.setCurrencyText formats them.
        // Double.parseDouble throws NullPointerException on null and NumberFormatException on text
        // such as "N/A", and the bind does not catch either. For example, a rap price of "4500.00"
        // is passed on as 4500.0.
        AppConstant.setCurrencyText(context, holder.txtRapPrice, (Double.parseDouble(data.get(position).getRapPrice())));
        // Discount is shown as the raw string, without currency formatting.
        holder.txtDiscount.setText(data.get(position).getDiscount());
        AppConstant.setCurrencyText(context, holder.txtPriceCarat, (Double.parseDouble(data.get(position).getPriceCarat())));
        AppConstant.setCurrencyText(context, holder.txtAmount, (Double.parseDouble(data.get(position).getAmount())));
        holder.txtDepth.setText(data.get(position).getDepth());
        holder.txtWith.setText(data.get(position).getWith());
        holder.txtLegth.setText(data.get(position).getLegth());
        holder.txtDepthPer.setText(data.get(position).getDepthPer());
        holder.txtTablePer.setText(data.get(position).getTablePer());
        holder.txtCrownAngle.setText(data.get(position).getCrownAngle());
        holder.txtPavilionAngle.setText(data.get(position).getPavilionAngle());
        holder.txtGirdlePer.setText(data.get(position).getGirdlePer());
        holder.txtCrownHeight.setText(data.get(position).getCrownHeight());
        holder.txtPavilionDepth.setText(data.get(position).getPavilionDepth());
        holder.txtStarLength.setText(data.get(position).getStarLength());
        holder.txtLowerHalf.setText(data.get(position).getLowerHalf());
        holder.txtGirdle.setText(data.get(position).getGirdle());
        holder.txtCuletSize.setText(data.get(position).getCuletSize());
        holder.txtKeyTOSymbol.setText(data.get(position).getKeyTOSymbol());
        holder.txtReportComments.setText(data.get(position).getReportComments());
        holder.txtShapeDiscription.setText(data.get(position).getShapeDiscription());
        holder.txtColorDiscription.setText(data.get(position).getColorDiscription());
        holder.txtClarityStatus.setText(data.get(position).getClarityStatus());
        holder.txtPolishFeatures.setText(data.get(position).getPolishFeatures());
        holder.txtSymmetryFeatures.setText(data.get(position).getSymmetryFeatures());
        holder.txtFlourColor.setText(data.get(position).getFlourColor());
        holder.txtHandA.setText(data.get(position).getHandA());
        holder.txtShade.setText(data.get(position).getShade());
        holder.txtGirdleMax.setText(data.get(position).getGirdleMax());
        holder.txtGirdleMin.setText(data.get(position).getGirdleMin());
        holder.txtGirdleCondition.setText(data.get(position).getGirdleCondition());
        holder.txtNatts.setText(data.get(position).getNatts());
        holder.txtPaintComments.setText(data.get(position).getPaintComments());
        holder.txtPainting.setText(data.get(position).getPainting());
        holder.txtProportion.setText(data.get(position).getProportion());
        holder.txtRatio.setText(data.get(position).getRatio());
        holder.txtRemarks.setText(data.get(position).getRemarks());

        // A TextView set to marquee ellipsizing scrolls only while selected, so selecting these
        // two long-text views lets overflowing text scroll without focus.
        holder.txtKeyTOSymbol.setSelected(true);
        holder.txtReportComments.setSelected(true);
        holder.imgCmpDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(item);
            }
        });
    }

    /**
     * Deletes one diamond but keeps at least two in the list. With three diamonds, the one tapped
     * is removed, the list shrinks to two and the title becomes "2"; with two, the dialog is shown
     * and nothing changes.
     */
    public void remove(CompareDiamondDetail item) {
        try {
            if (data.size() > 2) {
                // indexOf compares with equals and finds the entry's current index even after
                // reordering. If the item is no longer in the list it returns -1, and remove(-1)
                // throws, which the catch below absorbs.
                int position = data.indexOf(item);
                data.remove(position);
                // Notifying with the exact index animates only that row, without rebinding the
                // others.
                notifyItemRemoved(position);
                // The title shows the remaining count as text, using the shared activity.
                context.setActionbarTitle(data.size() + "");
            } else {
                AppConstant.showSingleButtonAlertDialog(context, "Message", "Cannot compare single item");
            }
        } catch (Exception e) {
            // Any exception from the lookup, removal or title update is printed and dropped,
            // leaving the list as it was at the point of failure.
            e.printStackTrace();
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the entry at a swipe's position. Unlike remove, it applies no minimum count and
        // leaves the title unchanged.
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries directly; for a drag from 0 to 1, the diamonds at indices 0 and 1
        // trade places. An index outside the list makes Collections.swap throw.
        Collections.swap(data, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // Returning true reports the move as accepted to the touch handling code.
        return true;
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so it reflects every removal above.
        return data.size();
    }

    /**
     * Holder class for diamond compare Adapter.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        /**
         * Built when each holder is constructed, from the static activity, so an adapter must
         * exist before any holder is created.
         */
        private com.torvoro.dnavinchandra.Util.Deprecated deprecated = new com.torvoro.dnavinchandra.Util.Deprecated(context);
        @InjectView(R.id.imgCmpDelete)
        ImageView imgCmpDelete;
        @InjectView(R.id.txtSrNO)
        TypefacedTextView txtSrNO;
        @InjectView(R.id.txtStoneId)
        TypefacedTextView txtStoneId;
        @InjectView(R.id.txtShape)
        TypefacedTextView txtShape;
        @InjectView(R.id.txtColor)
        TypefacedTextView txtColor;
        @InjectView(R.id.txtClarity)
        TypefacedTextView txtClarity;
        @InjectView(R.id.txtCarat)
        TypefacedTextView txtCarat;
        @InjectView(R.id.txtCut)
        TypefacedTextView txtCut;
        @InjectView(R.id.txtPolish)
        TypefacedTextView txtPolish;
        @InjectView(R.id.txtSymmetry)
        TypefacedTextView txtSymmetry;
        @InjectView(R.id.txtFlourance)
        TypefacedTextView txtFlourance;
        @InjectView(R.id.txtLocation)
        TypefacedTextView txtLocation;
        @InjectView(R.id.txtCertificate)
        TypefacedTextView txtCertificate;
        @InjectView(R.id.txtLab)
        TypefacedTextView txtLab;
        @InjectView(R.id.txtCertificateNo)
        TypefacedTextView txtCertificateNo;
        @InjectView(R.id.txtInscriptionNo)
        TypefacedTextView txtInscriptionNo;
        @InjectView(R.id.txtPricingDetails)
        TypefacedTextView txtPricingDetails;
        @InjectView(R.id.txtRapPrice)
        TypefacedTextView txtRapPrice;
        @InjectView(R.id.txtDiscount)
        TypefacedTextView txtDiscount;
        @InjectView(R.id.txtPriceCarat)
        TypefacedTextView txtPriceCarat;
        @InjectView(R.id.txtAmount)
        TypefacedTextView txtAmount;
        @InjectView(R.id.txtDepth)
        TypefacedTextView txtDepth;
        @InjectView(R.id.txtWith)
        TypefacedTextView txtWith;
        @InjectView(R.id.txtLegth)
        TypefacedTextView txtLegth;
        @InjectView(R.id.txtDepthPer)
        TypefacedTextView txtDepthPer;
        @InjectView(R.id.txtTablePer)
        TypefacedTextView txtTablePer;
        @InjectView(R.id.txtCrownAngle)
        TypefacedTextView txtCrownAngle;
        @InjectView(R.id.txtPavilionAngle)
        TypefacedTextView txtPavilionAngle;
        @InjectView(R.id.txtGirdlePer)
        TypefacedTextView txtGirdlePer;
        @InjectView(R.id.txtCrownHeight)
        TypefacedTextView txtCrownHeight;
        @InjectView(R.id.txtPavilionDepth)
        TypefacedTextView txtPavilionDepth;
        @InjectView(R.id.txtStarLength)
        TypefacedTextView txtStarLength;
        @InjectView(R.id.txtLowerHalf)
        TypefacedTextView txtLowerHalf;
        @InjectView(R.id.txtGirdle)
        TypefacedTextView txtGirdle;
        @InjectView(R.id.txtCuletSize)
        TypefacedTextView txtCuletSize;
        @InjectView(R.id.txtKeyTOSymbol)
        TypefacedTextView txtKeyTOSymbol;
        @InjectView(R.id.txtReportComments)
        TypefacedTextView txtReportComments;
        @InjectView(R.id.txtShapeDiscription)
        TypefacedTextView txtShapeDiscription;
        @InjectView(R.id.txtColorDiscription)
        TypefacedTextView txtColorDiscription;
        @InjectView(R.id.txtClarityStatus)
        TypefacedTextView txtClarityStatus;
        @InjectView(R.id.txtPolishFeatures)
        TypefacedTextView txtPolishFeatures;
        @InjectView(R.id.txtSymmetryFeatures)
        TypefacedTextView txtSymmetryFeatures;
        @InjectView(R.id.txtFlourColor)
        TypefacedTextView txtFlourColor;
        @InjectView(R.id.txtHandA)
        TypefacedTextView txtHandA;
        @InjectView(R.id.txtShade)
        TypefacedTextView txtShade;
        @InjectView(R.id.txtGirdleMax)
        TypefacedTextView txtGirdleMax;
        @InjectView(R.id.txtGirdleMin)
        TypefacedTextView txtGirdleMin;
        @InjectView(R.id.txtGirdleCondition)
        TypefacedTextView txtGirdleCondition;
        @InjectView(R.id.txtNatts)
        TypefacedTextView txtNatts;
        @InjectView(R.id.txtPaintComments)
        TypefacedTextView txtPaintComments;
        @InjectView(R.id.txtPainting)
        TypefacedTextView txtPainting;
        @InjectView(R.id.txtProportion)
        TypefacedTextView txtProportion;
        @InjectView(R.id.txtRatio)
        TypefacedTextView txtRatio;
        @InjectView(R.id.txtRemarks)
        TypefacedTextView txtRemarks;
        @InjectView(R.id.layoutRowCompare)
        LinearLayout layoutRowCompare;
        /**
         * Declared as ImageView; its background is what changes while a row is dragged.
         */
        @InjectView(R.id.container)
        ImageView container;
        @InjectView(R.id.layoutRowCompareFra)
        FrameLayout layoutRowCompareFra;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Runs the generated injector for this holder, filling every @InjectView field from
            // itemView before the adapter binds any data.
            ButterKnife.inject(this, itemView);
        }

        /**
         * Vibrator.vibrate needs the VIBRATE permission in the app manifest. The highlight colour
         * comes from the holder's helper using R.color.black.
         */
        @Override
        public void onItemSelected() {
            // Short vibration and highlight while the row is being dragged
            ((Vibrator) context.getSystemService(context.VIBRATOR_SERVICE)).vibrate(100);
            container.setBackgroundColor(deprecated.getColor(R.color.black));
        }

        @Override
        public void onItemClear() {
            // Colour 0 is fully transparent, which removes the drag highlight.
            container.setBackgroundColor(0);
        }
    }
}
