/*
 * Holds one statement row as eighteen private fields behind get/set pairs, mixing Integer
 * identifiers, Double amounts and String text. The wrapper types let every field, numbers
 * included, stay null until set, so a missing id or amount can be told apart from 0. Nothing here
 * links the fields: OpeningBal, Amount, UserAmount and difference are stored separately and no
 * value is derived from another.
 */
package com.renverio.frcrech;

public class ModelClassFOSstatements {
    private Integer Id;

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    private String CreateDate;

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    private String Remark;

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    private String Type;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * PaymentTypeId and PaymentType are set independently, so nothing keeps the numeric id and its
     * text in step; keeping them consistent is the caller's job.
     */
    private Integer PaymentTypeId;

    public Integer getPaymentTypeId() {
        return PaymentTypeId;
    }

    public void setPaymentTypeId(Integer paymentTypeId) {
        PaymentTypeId = paymentTypeId;
    }

    private String PaymentType;

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    private Double Amount;

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double amount) {
        Amount = amount;
    }

    private Double UserAmount;

    public Double getUserAmount() {
        return UserAmount;
    }

    public void setUserAmount(Double userAmount) {
        UserAmount = userAmount;
    }

    private String UserName;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * TransactionType is an Integer with no list of allowed values here; any int, or null, is
     * accepted.
     */
    private Integer TransactionType;

    public Integer getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(Integer transactionType) {
        TransactionType = transactionType;
    }

    private Integer RechargeId;

    public Integer getRechargeId() {
        return RechargeId;
    }

    public void setRechargeId(Integer rechargeId) {
        RechargeId = rechargeId;
    }

    private Integer PayTrfId;

    public Integer getPayTrfId() {
        return PayTrfId;
    }

    public void setPayTrfId(Integer payTrfId) {
        PayTrfId = payTrfId;
    }

    private String RechargeInfo;

    public String getRechargeInfo() {
        return RechargeInfo;
    }

    public void setRechargeInfo(String rechargeInfo) {
        RechargeInfo = rechargeInfo;
    }

    private String PayTransferInfo;

    public String getPayTransferInfo() {
        return PayTransferInfo;
    }

    public void setPayTransferInfo(String payTransferInfo) {
        PayTransferInfo = payTransferInfo;
    }

    private String MobileNo;

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    /**
     * For getPOSName the JavaBeans property name stays POSName, because a name whose first two
     * letters are capitals is not decapitalized, unlike getUserName, which gives userName.
     */
    private String POSName;

    public String getPOSName() {
        return POSName;
    }

    public void setPOSName(String POSName) {
        this.POSName = POSName;
    }

    private Double OpeningBal;

    public Double getOpeningBal() {
        return OpeningBal;
    }

    public void setOpeningBal(Double openingBal) {
        OpeningBal = openingBal;
    }

    /**
     * difference is stored as given, not computed from OpeningBal, Amount or UserAmount, so it
     * only matches them if the caller set it that way.
     */
    private Double difference;

    public Double getDifference() {
        return difference;
    }

    public void setDifference(Double difference) {
        this.difference = difference;
    }
}
