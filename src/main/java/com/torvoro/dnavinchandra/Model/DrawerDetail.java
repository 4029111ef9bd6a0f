package com.torvoro.dnavinchandra.Model;

/**
 * One row of the navigation drawer: its label and its badge count (-1 for no badge).
 */
public class DrawerDetail {

    private String name;
    private int count;

    public DrawerDetail(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
