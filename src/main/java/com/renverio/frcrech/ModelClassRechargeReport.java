/*
 * Holds one recharge report row in private fields behind get/set pairs: Double for OpeningBal,
 * Amount, ClosingBal, Surcharge and Incentive, Integer for Id and Status, and String for the rest.
 * The wrappers stay null until set, so a row filled from partial data can hold null amounts, and
 * unboxing such a value into a double throws NullPointerException. No figure is derived from
 * another; a closing balance is whatever the caller stored.
 */
package com.renverio.frcrech;

public class ModelClassRechargeReport {
    private String ServiceName;

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    private String MobileNo;

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    private Double OpeningBal;

    public Double getOpeningBal() {
        return OpeningBal;
    }

    public void setOpeningBal(Double openingBal) {
        OpeningBal = openingBal;
    }

    private Double Amount;

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double amount) {
        Amount = amount;
    }

    private Double ClosingBal;

    public Double getClosingBal() {
        return ClosingBal;
    }

    public void setClosingBal(Double closingBal) {
        ClosingBal = closingBal;
    }

    /**
     * Commission is text while Surcharge and Incentive are Double, so adding commission to the
     * other figures requires parsing it first.
     */
    private String Commission;

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    private Double Surcharge;

    public Double getSurcharge() {
        return Surcharge;
    }

    public void setSurcharge(Double surcharge) {
        Surcharge = surcharge;
    }

    /**
     * PSurcharge is a String kept apart from the Double Surcharge; setting one never changes the
     * other, and getPSurcharge maps to the bean property PSurcharge because its first two letters
     * are capitals.
     */
    private String PSurcharge;

    public String getPSurcharge() {
        return PSurcharge;
    }

    public void setPSurcharge(String PSurcharge) {
        this.PSurcharge = PSurcharge;
    }

    private Double Incentive;

    public Double getIncentive() {
        return Incentive;
    }

    public void setIncentive(Double incentive) {
        Incentive = incentive;
    }

    private String RechargeType;

    public String getRechargeType() {
        return RechargeType;
    }

    public void setRechargeType(String rechargeType) {
        RechargeType = rechargeType;
    }

    private String RequestDate;

    public String getRequestDate() {
        return RequestDate;
    }

    public void setRequestDate(String requestDate) {
        RequestDate = requestDate;
    }

    /**
     * Compare two Id values with equals, since == on Integer objects compares references and only
     * agrees with value equality inside the cached range of -128 to 127.
     */
    private Integer Id;

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    private String TransactionId;

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    private String ClientTxid;

    public String getClientTxid() {
        return ClientTxid;
    }

    public void setClientTxid(String clientTxid) {
        ClientTxid = clientTxid;
    }

    private String Source;

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    private String Circle;

    public String getCircle() {
        return Circle;
    }

    public void setCircle(String circle) {
        Circle = circle;
    }

    /**
     * Status is an Integer with no allowed values defined here; null means it was never set.
     */
    private Integer Status;

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        Status = status;
    }
}
