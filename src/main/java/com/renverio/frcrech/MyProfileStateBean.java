/*
 * Pairs a state's id and display name as two strings, both null until set.
 */
package com.renverio.frcrech;

public class MyProfileStateBean {
	private String Id;
	private String Name;

	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
}
