package com.caldebex.gplx.gplx.center;

/**
 * A training centre as read from TTDT.xml; tel, fax, classes and capacity are empty when unknown.
 */
public class TrainningCenter {
	String name;
	String province;
	String address;
	String tel;
	String fax;
	String classes;
	String capacity;

	public TrainningCenter(String name, String province, String address, String tel, String fax, String classes, String capacity) {
		this.name = name;
		this.province = province;
		this.address = address;
		this.tel = tel;
		this.fax = fax;
		this.classes = classes;
		this.capacity = capacity;
	}

	public String getName() {
		return name;
	}

	public String getProvince() {
		return province;
	}

	public String getTel() {
		return tel;
	}

	public String getFax() {
		return fax;
	}

	public String getClasses() {
		return classes;
	}

	public String getCapacity() {
		return capacity;
	}
}
