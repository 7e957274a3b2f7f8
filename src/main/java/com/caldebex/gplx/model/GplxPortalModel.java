/*
 * Holds a portal response as public fields: result and error text, a list of licence records and a
 * list of strings. Gplx is a non-static inner class, so each instance is tied to an enclosing
 * GplxPortalModel.
 */
package com.caldebex.gplx.model;

import java.util.List;

public class GplxPortalModel {
	public String KetQua;
	public String ErrorCode;
	public String ErrorMessage;
	public List<Gplx> ListGplxes;
	public List<String> LichSuViPhams;

	public class Gplx {
		public String SoGplx;
		public String HoVaTen;
		public String MaLoaiHoSo;
		public String TenLoaiHoSo;
		public String HangGplx;
		public String NgayCap;
		public String NgayHH;
		public String NgayTT;
		public String MaHinhThucCap;
		public String TenHinhThucCap;
		public String MaDangKy;
		public String SoCmnd;
		public String SoSeri;
		public String DonViCapGplx;
		public String AnhChanDung;
	}
}
