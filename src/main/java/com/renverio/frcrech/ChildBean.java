/*
 * Holds one user record as strings: id, user name, first and last name, mobile number and balance.
 * Each has a plain getter and setter with no checks, so any field is null until set, and the
 * balance is never parsed.
 */
package com.renverio.frcrech;

public class ChildBean {
	private String UserId;
	private String UserName;
	private String FirstName;
	private String LastName;
	private String MobileNo;
	private String Balance;

	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getFirstName() {
		return FirstName;
	}
	public void setFirstName(String firstName) {
		FirstName = firstName;
	}
	public String getLastName() {
		return LastName;
	}
	public void setLastName(String lastName) {
		LastName = lastName;
	}
	public String getMobileNo() {
		return MobileNo;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
	public String getBalance() {
		return Balance;
	}
	public void setBalance(String balance) {
		Balance = balance;
	}
}
