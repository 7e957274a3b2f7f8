package com.caldebex.gplx.regiscar;

/**
 * A vehicle registration (inspection) centre as read from RegisCenter.xml.
 */
public class RegisCenter {
	String code;
	String name;
	String address;
	String province;
	String tel;
	String fax;
	String director;
	String viceDirector1;
	String viceDirector2;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getViceDirector1() {
		return viceDirector1;
	}

	public void setViceDirector1(String viceDirector1) {
		this.viceDirector1 = viceDirector1;
	}

	public String getViceDirector2() {
		return viceDirector2;
	}

	public void setViceDirector2(String viceDirector2) {
		this.viceDirector2 = viceDirector2;
	}
}
