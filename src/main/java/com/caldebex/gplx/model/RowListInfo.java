package com.caldebex.gplx.model;

/**
 * One row of a centre list: the name shown, the row's position in the full list (index) and its
 * number among the rows shown (stt).
 */
public class RowListInfo {
	String name;
	public int index;
	int stt;

	public RowListInfo(String name, int index, int stt) {
		this.name = name;
		this.index = index;
		this.stt = stt;
	}

	public int getStt() {
		return stt;
	}

	@Override
	public String toString() {
		return name;
	}
}
