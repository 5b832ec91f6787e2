/*
 * Holds one statement row in public fields that also have get/set pairs, so values can be read or
 * written either way. Amount is a primitive int that starts at 0 and cannot be null, while
 * UserAmount is a nullable Double, so an unset Amount looks the same as a zero one.
 */
package com.renverio.frcrech;

public class ModelClassStatement {
    public String Remark;
    public String PaymentType;
    /**
     * Only whole numbers from -2,147,483,648 to 2,147,483,647 fit; a value such as 12.75 has to be
     * converted to int before setAmount accepts it, and a cast gives 12.
     */
    public int Amount;
    public Double UserAmount;
    public Integer PaymentTypeId;
    public String UserName;
    public String MobileNo;
    public Integer RechargeId;

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String CreateDate;

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public Double getUserAmount() {
        return UserAmount;
    }

    public void setUserAmount(Double userAmount) {
        UserAmount = userAmount;
    }

    public Integer getPaymentTypeId() {
        return PaymentTypeId;
    }

    public void setPaymentTypeId(Integer paymentTypeId) {
        PaymentTypeId = paymentTypeId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public Integer getRechargeId() {
        return RechargeId;
    }

    public void setRechargeId(Integer rechargeId) {
        RechargeId = rechargeId;
    }

    public Integer getPayTrfId() {
        return PayTrfId;
    }

    public void setPayTrfId(Integer payTrfId) {
        PayTrfId = payTrfId;
    }

    /**
     * PayTrfId is declared after its accessors; like RechargeId it is an Integer and stays null
     * until set.
     */
    public Integer PayTrfId;

}
