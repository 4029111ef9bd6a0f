package com.torvoro.dnavinchandra.Model;

/**
 * A team member shown on the About Us screen: name, designation and photo drawable.
 */
public class AwesomeTeamData {

    private String name;
    private String designation;
    private int imageDrawable;

    public AwesomeTeamData(String name, String designation, int imageDrawable) {
        this.name = name;
        this.designation = designation;
        this.imageDrawable = imageDrawable;
    }

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public int getImageDrawable() {
        return imageDrawable;
    }
}
