/*
 * Holds one row with MobileNo, Id, Type and AdvanceCommision plus the same five parent, child and
 * Outstatding fields as ModelClassOutstanding, all as text behind get/set pairs.
 */
package com.renverio.frcrech;

public class ModelClassOutstandingDownline {
    private String MobileNo;

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    private String Type;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * AdvanceCommision is stored as set; no range or format is checked.
     */
    private String AdvanceCommision;

    public String getAdvanceCommision() {
        return AdvanceCommision;
    }

    public void setAdvanceCommision(String advanceCommision) {
        AdvanceCommision = advanceCommision;
    }

    /**
     * These last five fields copy ModelClassOutstanding's names and types, but the class does not
     * extend it, so a change to one class must be repeated in the other and one type cannot be
     * passed where the other is expected.
     */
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

    private String Outstatding;

    public String getOutstatding() {
        return Outstatding;
    }

    public void setOutstatding(String outstatding) {
        Outstatding = outstatding;
    }
}
