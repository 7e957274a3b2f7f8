package com.caldebex.gplx.gplx.center;

/**
 * An exam centre as read from TTSH.xml.
 */
public class ExamCenter {
	String name;
	String province;
	String address;

	public ExamCenter(String name, String province, String address) {
		this.name = name;
		this.province = province;
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public String getProvince() {
		return province;
	}

	public String getAddress() {
		return address;
	}
}
