/*
 * Holds one licence record as a history item and converts it to and from one line of text.
 * toString writes "{loai#soGP#hoten#hang#ngaycap#ngayhethan#ngaytrungtuyen#serial#noicap}" using
 * loai's code. parseString reads that form back into a new instance. The constructor tags every
 * instance with HIS_TYPE.GPLX, so HistoryItem.toStringInFile prefixes that type's ordinal.
 */
package com.caldebex.gplx.model;

public class GPLXInfo extends HistoryItem {
	String soGP;
	String hoten; // ho va ten
	LOAIGIAYPHEP loai;	
	/**
	 * Each value is the stored code, not the ordinal: BIA_CU is ordinal 0 but code 2.
	 */
	public enum LOAIGIAYPHEP{
		BIA_CU (2),
		PET_CTH (0),
		PET_KTH (1);
		private int value;
		private LOAIGIAYPHEP(int value){
			this.value = value;
		}
		public int getValue() {
			return value;
		}
		/**
		 * Returns null for a code with no constant, for example 3.
		 */
		static LOAIGIAYPHEP fromInt(int i){
			LOAIGIAYPHEP[] gp = LOAIGIAYPHEP.values();
			for(int k = 0 ; k < gp.length ; k++){
				if(gp[k].getValue() == i)
					return gp[k];
			}
			return null;			
		}
	}	
	String hang;
	String ngaycap;
	String ngayhethan;
	String ngaytrungtuyen;
	String serial;
	String noicap;
	public String getSoGP(){ return soGP; }
	public void setSoGP(String soGP){ this.soGP = soGP; }
	public String getHoten(){ return hoten; }
	public void setHoten(String hoten){ this.hoten = hoten; }
	public String getHang(){ return hang; }
	public void setHang(String hang){ this.hang = hang; }
	public String getNgaycap(){ return ngaycap; }
	public void setNgaycap(String ngaycap){ this.ngaycap = ngaycap; }
	public String getNgayhethan(){ return ngayhethan; }
	public void setNgayhethan(String ngayhethan){ this.ngayhethan = ngayhethan; }
	public String getNgaytrungtuyen(){ return ngaytrungtuyen; }
	public void setNgaytrungtuyen(String ngaytrungtuyen){ this.ngaytrungtuyen = ngaytrungtuyen; }
	public String getSerial(){ return serial; }
	public void setSerial(String serial) {this.serial = serial;} 
	public LOAIGIAYPHEP getLoai(){ return loai; }
	public void setLoai(LOAIGIAYPHEP loai) {this.loai = loai;}
	public void setNoicap(String noicap){ this.noicap = noicap; }
	public String getNoicap(){ return noicap; }
	public GPLXInfo(){
		his_type = HIS_TYPE.GPLX;
	}
	/*
	 * MA - TYPE 
	PET_CTH 0 Phải thi sát hạch
	PET_KTH 1 Không phải thi sát hạch
	BIA_CU 2 Giấy phép lái xe dán cũ
	 */
	public static GPLXInfo parseString(String str){
		// Input not wrapped in braces gives null. k[0] goes through Integer.valueOf, so a
		// non-numeric type throws NumberFormatException. Exactly 8 parts leave noicap empty, and
		// so do 10 or more, since only a length of 9 reads k[8]. A '#' inside any field shifts
		// every later field.
		if(str.startsWith("{") && str.endsWith("}")){
			str = str.substring(1, str.length() - 1);
			// The limit -1 keeps split from dropping an empty last field: "...#S#}" gives 9 parts
			// with k[8] = "".
			String[] k = str.split("#", -1);
			if(k.length < 8)
				return null;
			else{
				GPLXInfo info= new GPLXInfo();
				info.loai = LOAIGIAYPHEP.fromInt(Integer.valueOf(k[0]));
				info.soGP = k[1];
				info.hoten = k[2];
				info.hang = k[3];
				info.ngaycap = k[4];
				info.ngayhethan = k[5];
				info.ngaytrungtuyen = k[6];
				info.serial = k[7];
				info.noicap = "";
				if(k.length == 9)
					info.noicap = k[8];
				return info;
			}
		}else return null;
	}
	@Override
	public String toString() {
		
		// A null field is written as the text "null", which parseString reads back as that string
		// rather than as null.
		String out = "{"+ loai.getValue() + "#" + soGP + "#" + hoten + "#" + hang + "#" 
				+ ngaycap + "#" + ngayhethan +  "#" + ngaytrungtuyen + "#" + serial+ "#" + noicap; // save string -> parse sau
		out += "}";
		return out;
	}
	
	@Override
	public String getTitle() {
		return "Giấy phép lái xe: " + getSoGP();
	}
	@Override
	public String getContent() {
		return getHoten();
	}
	
	 
}
