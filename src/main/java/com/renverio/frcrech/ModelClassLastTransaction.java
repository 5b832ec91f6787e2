/*
 * Holds one transaction record as seventeen text fields, each private and reached through a
 * get/set pair that stores and returns the value unchanged. Amounts, balances, status and date are
 * all Strings, so the class does no arithmetic, parsing or comparison and accepts any text or
 * null. The names Amount, OpeningBal, ClosingBal, Surcharge and Incentive are Double in
 * ModelClassRechargeReport, so copying a record between the two needs an explicit conversion each
 * way.
 */
package com.renverio.frcrech;

public class ModelClassLastTransaction {

    private String Custinfo;

    public String getCustinfo() {
        return Custinfo;
    }

    public void setCustinfo(String custinfo) {
        Custinfo = custinfo;
    }

    /**
     * The getMDS/setMDS pair keeps the bean property name MDS as is, since a name starting with
     * two capitals is not lowercased, whereas Custinfo above maps to custinfo.
     */
    private String MDS;

    public String getMDS() {
        return MDS;
    }

    public void setMDS(String MDS) {
        this.MDS = MDS;
    }

    private String Dist;

    public String getDist() {
        return Dist;
    }

    public void setDist(String dist) {
        Dist = dist;
    }

    private String Dealer;

    public String getDealer() {
        return Dealer;
    }

    public void setDealer(String dealer) {
        Dealer = dealer;
    }

    private String RechargeId;

    public String getRechargeId() {
        return RechargeId;
    }

    public void setRechargeId(String rechargeId) {
        RechargeId = rechargeId;
    }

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

    private String Amount;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    /**
     * Status is free text here, while ModelClassRechargeReport holds its Status as an Integer, so
     * comparing the two needs a conversion.
     */
    private String Status;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    private String OperatorId;

    public String getOperatorId() {
        return OperatorId;
    }

    public void setOperatorId(String operatorId) {
        OperatorId = operatorId;
    }

    private String CreatedDate;

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    private String Surcharge;

    public String getSurcharge() {
        return Surcharge;
    }

    public void setSurcharge(String surcharge) {
        Surcharge = surcharge;
    }

    private String Incentive;

    public String getIncentive() {
        return Incentive;
    }

    public void setIncentive(String incentive) {
        Incentive = incentive;
    }

    private String RechargeType;

    public String getRechargeType() {
        return RechargeType;
    }

    public void setRechargeType(String rechargeType) {
        RechargeType = rechargeType;
    }

    /**
     * OpeningBal and ClosingBal are set separately and never checked against Amount, so any
     * consistency between them comes from the caller.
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

    private String Commission;

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }
}
