/*
 * Holds one statement entry between a parent and a child account as twenty text fields behind
 * get/set pairs. Every value, ids, amounts, balances and both dates included, is a String, so the
 * class neither parses nor validates anything and null is legal for each. The parent and child id
 * and username fields repeat ModelClassOutstanding's, and parentBankDetails, ChildBankName,
 * ChildAccountNo, TransferId and PaymentType match names in ModelClassPayreqlist, but no type is
 * shared, so moving data between them means copying each field.
 */
package com.renverio.frcrech;

public class ModelClassOutstandingStatement {
    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    private String ParentId;

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    private String ParentUsername;

    public String getParentUsername() {
        return ParentUsername;
    }

    public void setParentUsername(String parentUsername) {
        ParentUsername = parentUsername;
    }

    private String ChildId;

    public String getChildId() {
        return ChildId;
    }

    public void setChildId(String childId) {
        ChildId = childId;
    }

    private String ChildUsername;

    public String getChildUsername() {
        return ChildUsername;
    }

    public void setChildUsername(String childUsername) {
        ChildUsername = childUsername;
    }

    /**
     * CrDr accepts any text; no set of allowed values is enforced here, so readers should handle
     * values they do not expect.
     */
    private String CrDr;

    public String getCrDr() {
        return CrDr;
    }

    public void setCrDr(String crDr) {
        CrDr = crDr;
    }

    private String BalanceTrnsType;

    public String getBalanceTrnsType() {
        return BalanceTrnsType;
    }

    public void setBalanceTrnsType(String balanceTrnsType) {
        BalanceTrnsType = balanceTrnsType;
    }

    private String Amount;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    /**
     * OpeningBal, Amount and ClosingBal are stored independently; nothing here checks that the
     * closing figure follows from the other two.
     */
    private String OpeningBal;

    public String getOpeningBal() {
        return OpeningBal;
    }

    public void setOpeningBal(String openingBal) {
        OpeningBal = openingBal;
    }

    private String ClosingBal;

    public String getClosingBal() {
        return ClosingBal;
    }

    public void setClosingBal(String closingBal) {
        ClosingBal = closingBal;
    }

    /**
     * DateTime and CreatedDate are two separate text fields; neither is parsed, so their formats
     * and any relation between them come from whoever sets them.
     */
    private String DateTime;

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    private String PayTrnsId;

    public String getPayTrnsId() {
        return PayTrnsId;
    }

    public void setPayTrnsId(String payTrnsId) {
        PayTrnsId = payTrnsId;
    }

    private String PaysReqId;

    public String getPaysReqId() {
        return PaysReqId;
    }

    public void setPaysReqId(String paysReqId) {
        PaysReqId = paysReqId;
    }

    private String Remark;

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * parentBankDetails starts lower-case unlike the fields around it, and its accessors give the
     * bean property parentBankDetails; for ChildBankName the field is capitalized while the
     * property is childBankName.
     */
    private String  parentBankDetails;

    public String getParentBankDetails() {
        return parentBankDetails;
    }

    public void setParentBankDetails(String parentBankDetails) {
        this.parentBankDetails = parentBankDetails;
    }

    private String ChildBankName;

    public String getChildBankName() {
        return ChildBankName;
    }

    public void setChildBankName(String childBankName) {
        ChildBankName = childBankName;
    }

    private String ChildAccountNo;

    public String getChildAccountNo() {
        return ChildAccountNo;
    }

    public void setChildAccountNo(String childAccountNo) {
        ChildAccountNo = childAccountNo;
    }

    private String TransferId;

    public String getTransferId() {
        return TransferId;
    }

    public void setTransferId(String transferId) {
        TransferId = transferId;
    }



        private String PaymentType;

        public String getPaymentType() {
            return PaymentType;
        }

        public void setPaymentType(String paymentType) {
            PaymentType = paymentType;
        }

    private String CreatedDate;

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }
}
