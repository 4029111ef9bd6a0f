/*
 * Holds one notification's data as plain mutable fields with getters and setters. Its one piece of
 * logic is getName, which turns a module type code into a display title. No method checks or
 * converts values, so the flags, date, detail and ids come back exactly as they were set. getName
 * reads the stored name only as a fallback, so setName should run before getName is called with a
 * code that has no fixed title.
 */
package com.torvoro.dnavinchandra.Model;

public class Notification {
    private String id;
    private String message;
    private boolean isActive;
    private boolean isVisited;

    public boolean isVisited() {
        return isVisited;
    }

    public void setVisited(boolean visited) {
        isVisited = visited;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getMessage() {
        return message;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Declared between the accessors; Java allows fields anywhere in the class body, so
     * getServiceName and setServiceName above still use this field.
     */
    private String serviceName;

    public void setMessage(String message) {
        this.message = message;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    /**
     * Stored type code. getName does not read this field; it uses its own parameter, so callers
     * must pass getModuleType() or another code explicitly.
     */
    private int moduleType;
    private boolean isRead;

    /**
     * The getter is named getIsRead rather than isRead, unlike isVisited and isActive, so callers
     * must use this exact name.
     */
    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * Kept as raw text; nothing here parses or validates its format.
     */
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * Fallback title that getName returns for codes with no fixed title; it is null if setName was
     * never called.
     */
    private String name;

    // Maps known module types to a fixed title; other types fall back to the stored name
    public String getName(int moduleType) {
        // Starts from the stored name, so any unmatched code keeps it: code 21 or 0 returns name,
        // while code 3 returns Confirm Diamonds.
        String displayName = name;
        switch (moduleType) {
            case 1:
                // Update Diamond
                displayName = "Update Diamonds";
                break;
            // Codes 1 and 2 give the same title, so the title alone cannot tell them apart.
            case 2:
                displayName = "Update Diamonds";
                break;
            case 3:
                displayName = "Confirm Diamonds";
                break;
            case 4:
                // Reject
                displayName = "Reject User Diamonds";
                break;
            case 5:
                displayName = "Remove From Cart";
                break;
            case 6:
                // Remove from Track
                displayName = "Remove from Track";
                break;
            case 7:
                // Remove from Deal
                displayName = "Remove from Deal";
                break;
            case 8:
                // Diamonds Added In Confirms
                displayName = "Added To Confirms";
                break;
            case 9:
                // Diamonds added
                displayName = "Added Diamonds";
                break;
            case 10:
                // Schedule Appointment
                displayName = "Schedule Appointment Confirm";
                break;
            case 11:
                // Schedule Appointment
                displayName = "Schedule Appointment Cancel";
                break;
            case 12:
                displayName = "Cart Seven Day Update";
                break;
            case 13:
                // Apply Offer
                displayName = "Diamond Offer Apply";
                break;
            case 14:
                //Respond to Offer
                displayName = "Diamonds Offer Replay";
                break;
            case 15:
                //Add to Cart
                displayName = "Added To Cart";
                break;
            case 16:
                //Approve Offer
                displayName = "Diamonds Offer Approve";
                break;
            case 17:
                displayName = "Diamonds Offer Reject";
                break;
            case 18:
                // Add To Hold
                displayName = "Added To Hold";
                break;
            case 19:
                // Reject Form Confirm
                displayName = "Diamonds Reject Form Confirm";
                break;
            case 20:
                // Approve from Confirm
                displayName = "Diamonds Approve From Confirm";
                break;
            case 22:
                displayName = "Appointment Reminder";
                break;
        }
        return displayName;
    }

    /**
     * Integer flag with only a getter and a setter; nothing in this class interprets its values.
     */
    private int isDisplay;

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    private String detail;

    public int getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(int isDisplay) {
        this.isDisplay = isDisplay;
    }
}
