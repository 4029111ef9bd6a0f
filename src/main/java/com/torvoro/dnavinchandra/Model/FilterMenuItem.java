/*
 * Plain mutable holder of four values, all set by the constructor and left as public fields that
 * callers may change later.
 */
package com.torvoro.dnavinchandra.Model;

public class FilterMenuItem {
    public String viewType;
    public String categoryName;
    public int selectedItemCount;
    public String dataString;

    public FilterMenuItem(String viewType, String categoryName, int selectedItemCount, String dataString) {
        this.viewType = viewType;
        this.categoryName = categoryName;
        this.selectedItemCount = selectedItemCount;
        this.dataString = dataString;
    }
}
