/*
 * Holds one user's profile as plain strings, with nothing parsed or checked, and fields that are
 * never set stay null. StateId and CityId are text like the Id of MyProfileStateBean and
 * MyProfileCityBean, so matching a profile to a list entry compares strings with equals.
 */
package com.renverio.frcrech;

public class MyProfileBean {
	private String UserId;
	private String UserName;
	private String FirstName;
	private String LastName;
	private String EmailId;
	private String MobileNo;
	private String CompanyName;
	private String Address;
	/**
	 * AddharNo, PanNo and GSTNo are kept exactly as given, so leading zeros and spaces survive.
	 */
	private String AddharNo;
	private String PanNo;
	private String GSTNo;
	private String PinNumber;
	/**
	 * Ids are strings rather than numbers, so "07" and "7" do not match.
	 */
	private String StateId;
	private String CityId;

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
	public String getEmailId() {
		return EmailId;
	}
	public void setEmailId(String emailId) {
		EmailId = emailId;
	}
	public String getMobileNo() {
		return MobileNo;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getAddharNo() {
		return AddharNo;
	}
	public void setAddharNo(String addharNo) {
		AddharNo = addharNo;
	}
	public String getPanNo() {
		return PanNo;
	}
	public void setPanNo(String panNo) {
		PanNo = panNo;
	}
	public String getGSTNo() {
		return GSTNo;
	}
	public void setGSTNo(String gSTNo) {
		GSTNo = gSTNo;
	}
	public String getPinNumber() {
		return PinNumber;
	}
	public void setPinNumber(String pinNumber) {
		PinNumber = pinNumber;
	}
	public String getStateId() {
		return StateId;
	}
	public void setStateId(String stateId) {
		StateId = stateId;
	}
	public String getCityId() {
		return CityId;
	}
	public void setCityId(String cityId) {
		CityId = cityId;
	}
}
