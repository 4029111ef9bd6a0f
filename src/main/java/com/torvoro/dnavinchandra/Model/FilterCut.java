package com.torvoro.dnavinchandra.Model;

import android.widget.CheckBox;

/**
 * One check box of the cut filter with the master id it stands for and its group type
 * (1 cut group, 2 cut, 3 polish, 4 symmetry).
 */
public class FilterCut {

    private CheckBox checkBox;
    private String id;
    private int type;

    public FilterCut(CheckBox checkBox, String id, int type) {
        this.checkBox = checkBox;
        this.id = id;
        this.type = type;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public int getType() {
        return type;
    }
}
