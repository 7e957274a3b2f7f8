/*
 * Feature categories, each mapped to a numeric code from 0 to 4 and back.
 */
package com.caldebex.gplx.model;

public enum FEATURE_TYPE {
	UNKNOW,
	REGIS_CENTER,
	TOLL_GATE,
	STUDY_CENTER,
	TEST_CENTER;
	
	/**
	 * Codes differ from ordinal(): STUDY_CENTER is code 2 but ordinal 3. Any unlisted code,
	 * including 0, gives UNKNOW, and toInt maps UNKNOW to 0.
	 */
	public static FEATURE_TYPE fromInt(int i){
		if(i == 1) return REGIS_CENTER;
		else if(i == 2) return STUDY_CENTER;
		else if(i == 3) return TEST_CENTER;
		else if(i == 4) return  TOLL_GATE;
		else return UNKNOW;
	}
	
	public int toInt(){
		 if(this == REGIS_CENTER) return 1;
		 else if(this == STUDY_CENTER) return 2;
		 else if(this == TEST_CENTER) return 3;
		 else if(this == TOLL_GATE) return 4;
		 else 
		 return 0;
	}

}
