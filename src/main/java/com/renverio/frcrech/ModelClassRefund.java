/*
 * Holds one refund entry as eight text fields behind get/set pairs, the amount and both balances
 * included, so nothing here parses, computes or checks values and null is accepted for each.
 */
package com.renverio.frcrech;

public class ModelClassRefund {
    private String CreatedDate;

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    private String Amount;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    /**
     * OpenBalance and CloseBalance use these spellings, unlike OpeningBal and ClosingBal in the
     * other row classes, so code moving values between them must map the names by hand.
     */
    private String OpenBalance;

    public String getOpenBalance() {
        return OpenBalance;
    }

    public void setOpenBalance(String openBalance) {
        OpenBalance = openBalance;
    }

    private String CloseBalance;

    public String getCloseBalance() {
        return CloseBalance;
    }

    public void setCloseBalance(String closeBalance) {
        CloseBalance = closeBalance;
    }

    private String RechargeInfo;

    public String getRechargeInfo() {
        return RechargeInfo;
    }

    public void setRechargeInfo(String rechargeInfo) {
        RechargeInfo = rechargeInfo;
    }

    private String UserName;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    private String Remark;

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * Reason and Remark are separate fields; setting one leaves the other unchanged.
     */
    private String Reason;

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }
}
