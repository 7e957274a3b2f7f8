/*
 * Base for history entries, whose subclasses set his_type. toStringInFile prefixes the type's
 * ordinal, giving "1{...}" for GPLX and just "2" for DANGKIEM, so the enum order fixes what is
 * written.
 */
package com.caldebex.gplx.model;

public abstract class HistoryItem implements IHistoryItem {
	public enum HIS_TYPE{NONE, GPLX, DANGKIEM}; 
	
	HIS_TYPE his_type;
	@Override
	public HIS_TYPE getHisType() {
		return his_type;
	}
	@Override
	public String toStringInFile(){
		
		switch (getHisType()) {
		case GPLX:
			return "" + getHisType().ordinal() + toString();

		default:
			break;
		}
		return "" + getHisType().ordinal();
	}
	
}
