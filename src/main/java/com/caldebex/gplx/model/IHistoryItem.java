/*
 * Contract for history entries: saved text, type tag, and display title and content.
 */
package com.caldebex.gplx.model;

public interface IHistoryItem {
	
	String toStringInFile();
	HistoryItem.HIS_TYPE getHisType();
	String getTitle();
	String getContent();

}
