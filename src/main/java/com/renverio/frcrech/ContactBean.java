/*
 * A name and phone number pair. The phone number can be set but has no getter.
 */
package com.renverio.frcrech;

public class ContactBean {
	private String Name;
	private String PhoneNo;

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setPhoneNo(String phoneNo) {
		PhoneNo = phoneNo;
	}
}
