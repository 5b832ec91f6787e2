/*
 * Holds a Dpid and a Dpname string. Dpid can be set but not read back, and Dpname has both
 * accessors.
 */
package com.renverio.frcrech;

public class DthPayBean {
	private String Dpid;
	private String Dpname;

	public void setDpid(String dpid) {
		Dpid = dpid;
	}
	public String getDpname() {
		return Dpname;
	}
	public void setDpname(String dpname) {
		Dpname = dpname;
	}
}
