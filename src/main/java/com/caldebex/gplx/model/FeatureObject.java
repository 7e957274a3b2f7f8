package com.caldebex.gplx.model;

import java.io.Serializable;

/**
 * A centre on the map. It travels between screens in the intent extra "feature". A new one has no
 * name, code or address yet, and the type UNKNOW.
 */
public class FeatureObject implements Serializable {
	private static final long serialVersionUID = 1L;
	String name = "";
	String code = "";
	double lng;
	double lat;
	FEATURE_TYPE type = FEATURE_TYPE.UNKNOW;
	String address = "";
	int star;

	public FeatureObject() {
	}

	public FeatureObject(String name, String code, double lng, double lat, FEATURE_TYPE type, String address, int star) {
		this.name = name;
		this.code = code;
		this.lng = lng;
		this.lat = lat;
		this.type = type;
		this.address = address;
		this.star = star;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public FEATURE_TYPE getType() {
		return type;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * The star rating, for a RatingBar.
	 */
	public float getRating() {
		return star;
	}
}
