/*
 * Holds one parent–child pair with both ids, both usernames and an Outstatding value, all as text
 * behind get/set pairs that store and return values unchanged.
 */
package com.renverio.frcrech;

public class ModelClassOutstanding {
    private String ParentId;

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    private String ChildId;

    public String getChildId() {
        return ChildId;
    }

    public void setChildId(String childId) {
        ChildId = childId;
    }

    private String ParentUsername;

    public String getParentUsername() {
        return ParentUsername;
    }

    public void setParentUsername(String parentUsername) {
        ParentUsername = parentUsername;
    }

    private String ChildUsername;

    public String getChildUsername() {
        return ChildUsername;
    }

    public void setChildUsername(String childUsername) {
        ChildUsername = childUsername;
    }

    /**
     * Outstatding is a String, so a caller must parse it before any sum, and null or non-numeric
     * text fails there.
     */
    private String Outstatding;

    public String getOutstatding() {
        return Outstatding;
    }

    public void setOutstatding(String outstatding) {
        Outstatding = outstatding;
    }
}
