/*
 * Holds one payment request row in public fields that also have get/set pairs, so callers can
 * bypass the accessors and read or write fields directly. Every field is a String, including
 * Amount, ApproveAmount and Outstanding, and none is checked, so null or non-numeric text is
 * stored as given. Fields are scattered between the accessors; declaration order has no effect in
 * Java.
 */
package com.renverio.frcrech;

public class ModelClassPayreqlist {
    public String Id;
    public String CreatedBy;
    public String ChildAccountNo;
    public String ChildBankName;

    public String getOutstanding() {
        return Outstanding;
    }

    public void setOutstanding(String outstanding) {
        Outstanding = outstanding;
    }

    public String Outstanding;

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getParentBankDetails() {
        return parentBankDetails;
    }

    public void setParentBankDetails(String parentBankDetails) {
        this.parentBankDetails = parentBankDetails;
    }

    /**
     * Field naming mixes cases: parentBankDetails, paymentType and paymentStatus start lower-case
     * while Id, Amount and the rest start upper-case; the accessor-based property names are
     * lower-case either way, but direct field access must use the exact spelling.
     */
    public String parentBankDetails;

    public String getChildBankName() {
        return ChildBankName;
    }

    public void setChildBankName(String childBankName) {
        ChildBankName = childBankName;
    }

    public String getChildAccountNo() {
        return ChildAccountNo;
    }

    public void setChildAccountNo(String childAccountNo) {
        ChildAccountNo = childAccountNo;
    }

    public String getTransferId() {
        return TransferId;
    }

    public void setTransferId(String transferId) {
        TransferId = transferId;
    }

    public String TransferId;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String paymentType;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    /**
     * Amount and ApproveAmount are separate texts; nothing here requires the approved figure to be
     * at most the requested one, or to be set at all.
     */
    public String Amount;

    /**
     * CreateDate is declared here, but its accessors come last in the class.
     */
    public String CreateDate;


    public String getApproveAmount() {
        return ApproveAmount;
    }

    public void setApproveAmount(String approveAmount) {
        ApproveAmount = approveAmount;
    }

    public String ApproveAmount;

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String Remark;

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String paymentStatus;

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
