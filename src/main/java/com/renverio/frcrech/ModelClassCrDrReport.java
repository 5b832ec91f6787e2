/*
 * Holds one report row as eleven text values, each in a private field reached only through its
 * get/set pair. Setters store whatever they are given, including null or empty text, and getters
 * return it unchanged, so any parsing, formatting or checking is left to callers. Amounts and the
 * date are Strings too, so nothing here does arithmetic or date handling.
 */
package com.renverio.frcrech;

public class ModelClassCrDrReport {
    /**
     * Fields start with a capital, but the JavaBeans property from getCrDrUserName is
     * crDrUserName, so code that reads fields by reflection sees a different name from code that
     * goes through the accessors.
     */
    private String CrDrUserName;

    public String getCrDrUserName() {
        return CrDrUserName;
    }

    public void setCrDrUserName(String crDrUserName) {
        CrDrUserName = crDrUserName;
    }

    private String InvoiceName;

    public String getInvoiceName() {
        return InvoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        InvoiceName = invoiceName;
    }

    private String InvoiceUrl;

    public String getInvoiceUrl() {
        return InvoiceUrl;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        InvoiceUrl = invoiceUrl;
    }

    /**
     * Amount stays text exactly as set; a caller that needs a number must parse it, and null or
     * non-numeric text fails at that point, not here.
     */
    private String Amount;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    /**
     * Remark is declared here and CurrentAmount further down, with CurrentAmount's accessors
     * between them; declaration order has no effect in Java, so each getter still reads its own
     * field.
     */
    private String Remark;

    public String getCurrentAmount() {
        return CurrentAmount;
    }

    public void setCurrentAmount(String currentAmount) {
        CurrentAmount = currentAmount;
    }

    private String CurrentAmount;

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    private String UserName;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    private String RechargeId;

    public String getRechargeId() {
        return RechargeId;
    }

    public void setRechargeId(String rechargeId) {
        RechargeId = rechargeId;
    }

    private String CreditTypeName;

    public String getCreditTypeName() {
        return CreditTypeName;
    }

    public void setCreditTypeName(String creditTypeName) {
        CreditTypeName = creditTypeName;
    }

    private String PaymentTypeName;

    public String getPaymentTypeName() {
        return PaymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        PaymentTypeName = paymentTypeName;
    }

    private String CreatedDate;

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }


}
