/*
 * Holds one credit or debit record. Every field, including the amounts and the created date, is
 * kept as a String with a plain getter and setter. Nothing is parsed or checked, so callers must
 * convert amounts and dates themselves, and fields never set stay null.
 */
package com.renverio.frcrech;

public class ModelClassCrDr {

	private String CreditDebitUserName;
	/**
	 * Stored as text, so any string is accepted, including one that is empty or not a number.
	 */
	private String Amount;
	private String CurrentAmount;
	private String Remark;
	private String UserName;
	private String RechargeId;
	private String CreditTypeName;
	private String PaymentTypeName;
	/**
	 * Kept exactly as given; no date format is applied or checked.
	 */
	private String CreatedDate;
	public String getCreditDebitUserName() {
		return CreditDebitUserName;
	}
	public void setCreditDebitUserName(String creditDebitUserName) {
		CreditDebitUserName = creditDebitUserName;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getCurrentAmount() {
		return CurrentAmount;
	}
	public void setCurrentAmount(String currentAmount) {
		CurrentAmount = currentAmount;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getRechargeId() {
		return RechargeId;
	}
	public void setRechargeId(String rechargeId) {
		RechargeId = rechargeId;
	}
	public String getCreditTypeName() {
		return CreditTypeName;
	}
	public void setCreditTypeName(String creditTypeName) {
		CreditTypeName = creditTypeName;
	}
	public String getPaymentTypeName() {
		return PaymentTypeName;
	}
	public void setPaymentTypeName(String paymentTypeName) {
		PaymentTypeName = paymentTypeName;
	}
	public String getCreatedDate() {
		return CreatedDate;
	}
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}
	
	
	
}
