package com.torvoro.dnavinchandra.UserInterface;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import com.torvoro.dnavinchandra.Model.FilterCut;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.Util.AppConstant;
import com.torvoro.dnavinchandra.Util.UserDataPreferences;
import java.util.ArrayList;

public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TextWatcher, View.OnFocusChangeListener {

    private TextView txtCutCount;
    private EditText etWishListName;
    private TextView txtExpiryDate;
    private CheckBox checkboxNeverRemind;
    private CheckBox checkbox3EX;
    private CheckBox checkbox3VG;

    private Dialog wishListDialog;

    private ArrayList<CheckBox> cutCheckBoxList = new ArrayList<>();
    private ArrayList<FilterCut> cutCheckBoxList1 = new ArrayList<>();

    /**
     * These are the children of the checkbox3EX master, and the list below holds the children of
     * checkbox3VG.
     */
    private ArrayList<CheckBox> cutCheckBox3EXList = new ArrayList<>();
    private ArrayList<CheckBox> cutCheckBox3VGList = new ArrayList<>();

    /**
     * The default stands for no filter and is compared by exact text in bindFilterDiscription.
     */
    private String filterDiscription = "All Diamonds";

    private boolean onlyUnchecked3X;
    private com.torvoro.dnavinchandra.Util.Deprecated deprecated;

    private com.torvoro.dnavinchandra.MainActivity mainActivity;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.getId();

        // Set while this handler changes checkboxes itself, so the resulting callback is skipped once
        if (!onlyUnchecked3X) {
            if (isChecked) {
                buttonView.setTextColor(Color.WHITE);

                if (buttonView.getId() == R.id.checkbox3EX) {
                    for (int i = 0; i < cutCheckBox3EXList.size(); i++) {
                        // Each child's callback then finds the group complete, but the master is
                        // already checked, so no further callback fires.
                        cutCheckBox3EXList.get(i).setChecked(true);
                    }
                } else if (buttonView.getId() == R.id.checkbox3VG) {
                    for (int i = 0; i < cutCheckBox3VGList.size(); i++) {
                        cutCheckBox3VGList.get(i).setChecked(true);
                    }
                } else if (cutCheckBox3EXList.contains(buttonView)) {
                    // Stays false for an empty group, so the master is only checked when every
                    // child in the group is checked.
                    boolean temp = false;
                    for (int i = 0; i < cutCheckBox3EXList.size(); i++) {
                        if (!cutCheckBox3EXList.get(i).isChecked()) {
                            temp = false;
                            break;
                        } else {
                            temp = true;
                        }
                    }
                    if (temp) {
                        checkbox3EX.setChecked(true);
                    }
                } else if (cutCheckBox3VGList.contains(buttonView)) {
                    boolean temp = false;
                    for (int i = 0; i < cutCheckBox3VGList.size(); i++) {
                        if (!cutCheckBox3VGList.get(i).isChecked()) {
                            temp = false;
                            break;
                        } else {
                            temp = true;
                        }
                    }
                    if (temp) {
                        checkbox3VG.setChecked(true);
                    }

                }

            } else {
                buttonView.setTextColor(Color.BLACK);

                if (buttonView.getId() == R.id.checkbox3EX) {
                    for (int i = 0; i < cutCheckBox3EXList.size(); i++) {
                        // Set again on every pass because each child's callback clears it; a child
                        // that was already unchecked fires no callback and leaves the flag set.
                        onlyUnchecked3X = true;
                        cutCheckBox3EXList.get(i).setTextColor(Color.BLACK);
                        cutCheckBox3EXList.get(i).setChecked(false);
                    }

                } else if (buttonView.getId() == R.id.checkbox3VG) {
                    for (int i = 0; i < cutCheckBox3VGList.size(); i++) {
                        onlyUnchecked3X = true;
                        cutCheckBox3VGList.get(i).setTextColor(Color.BLACK);
                        cutCheckBox3VGList.get(i).setChecked(false);
                    }
                }

                // After a master was unchecked, this skips syncing a child back to its master.
                if (!onlyUnchecked3X) {
                    if (cutCheckBox3EXList.contains(buttonView)) {
                        if (checkbox3EX.isChecked()) {
                            // Keeps the master's own callback from cascading and unchecking every
                            // other child in the group.
                            onlyUnchecked3X = true;
                            checkbox3EX.setTextColor(Color.BLACK);
                            checkbox3EX.setChecked(false);
                        }

                    } else if (cutCheckBox3VGList.contains(buttonView)) {
                        if (checkbox3VG.isChecked()) {
                            onlyUnchecked3X = true;
                            checkbox3VG.setTextColor(Color.BLACK);
                            checkbox3VG.setChecked(false);
                        }
                    }
                }
            }
        } else {
            onlyUnchecked3X = false;
        }

        int totalChecked = 0;
        for (int i = 0; i < cutCheckBoxList.size(); i++) {
            if (cutCheckBoxList.get(i).isChecked()) {
                totalChecked++;
            }
        }

        changeCheckEnable(cutCheckBoxList1.get(buttonView.getId()).getType(), totalChecked);

        // A count of zero hides the badge instead of showing "0".
        if (totalChecked == 0) {
            txtCutCount.setVisibility(View.GONE);
        } else {
            txtCutCount.setVisibility(View.VISIBLE);
            txtCutCount.setText("" + totalChecked);
        }

    }

    /**
     * With any box checked, only boxes in the same class as type stay enabled. Type 1 is one class
     * and every other type is the second. For example, a type 1 box with a count of 2 leaves all
     * type 1 boxes black and enabled, and greys out the rest. A count of zero re-enables
     * everything.
     */
    private void changeCheckEnable(int type, int totalChecked) {
        for (int i = 0; i < cutCheckBoxList1.size(); i++) {
            if (totalChecked > 0) {
                if (type == 1) {
                    if (cutCheckBoxList1.get(i).getType() == 1) {
                        cutCheckBoxList1.get(i).getCheckBox().setEnabled(true);
                        cutCheckBoxList1.get(i).getCheckBox().setTextColor(deprecated.getColor(android.R.color.black));
                    } else {
                        cutCheckBoxList1.get(i).getCheckBox().setEnabled(false);
                        cutCheckBoxList1.get(i).getCheckBox().setTextColor(deprecated.getColor(R.color.grayGardiant));
                    }
                } else {
                    if (cutCheckBoxList1.get(i).getType() == 1) {
                        cutCheckBoxList1.get(i).getCheckBox().setEnabled(false);
                        cutCheckBoxList1.get(i).getCheckBox().setTextColor(deprecated.getColor(R.color.grayGardiant));
                    } else {
                        cutCheckBoxList1.get(i).getCheckBox().setEnabled(true);
                        cutCheckBoxList1.get(i).getCheckBox().setTextColor(deprecated.getColor(android.R.color.black));
                    }
                }
            } else {

                cutCheckBoxList1.get(i).getCheckBox().setEnabled(true);
                cutCheckBoxList1.get(i).getCheckBox().setTextColor(deprecated.getColor(android.R.color.black));
            }
        }
    }

    private void showWishListDialog() {

        // When nothing is saved, the field becomes null, so any later use of wishListDialog must
        // check for null.
        if (UserDataPreferences.isWishListSaved(mainActivity)) {

            wishListDialog = new Dialog(mainActivity, R.style.MyAppTheme);
            // A transparent window lets the layout's own background shape show.
            wishListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Window features must be requested before setContentView, or Android throws.
            wishListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            wishListDialog.setContentView(R.layout.wishlist_dialog);
            wishListDialog.setCancelable(true);
            wishListDialog.show();

            // These lookups only work after setContentView, because the views come from the
            // dialog's layout.
            etWishListName = (EditText) wishListDialog.findViewById(R.id.etWishListName);
            txtExpiryDate = (TextView) wishListDialog.findViewById(R.id.txtExpiryDate);
            checkboxNeverRemind = (CheckBox) wishListDialog.findViewById(R.id.checkboxNeverRemind);
            Button btnWishListOk = (Button) wishListDialog.findViewById(R.id.btnWishListOk);
            Button btnWishListCancel = (Button) wishListDialog.findViewById(R.id.btnWishListCancel);

            // Context.getDrawable(int) needs API 21, so older devices keep the layout's default
            // background.
            if (AppConstant.isAndroid5()) {
                btnWishListOk.setBackground(mainActivity.getDrawable(R.drawable.ripple_accent));
                btnWishListCancel.setBackground(mainActivity.getDrawable(R.drawable.ripple_accent));
            }

            // All three views share this fragment's onClick, which tells them apart by view id.
            btnWishListOk.setOnClickListener(this);
            btnWishListCancel.setOnClickListener(this);
            txtExpiryDate.setOnClickListener(this);

        } else {
            wishListDialog = null;
        }

    }

    private void bindFilterDiscription(String value, String label) {
        // Null or empty values are skipped, so the default text survives when no filter is set.
        if (value != null && !value.equals("")) {
            // The first real filter replaces "All Diamonds", and later ones append. For example,
            // label "Cut: " with value "EX" gives "Cut: EX    ".
            if (filterDiscription.equals("All Diamonds")) {
                filterDiscription = label + value + "    ";
            } else {
                filterDiscription += label + value + "    ";
            }
        }
    }

}
