/*
 * Loads exam-center records from the bundled TTSH.xml asset into this list, then filters them by
 * province for display. readDataFile must run first. It parses each CSSH element's Name, Address
 * and Province children into an ExamCenter and appends them in document order. getListName then
 * walks those entries to build numbered RowListInfo rows, each keeping the entry's index in this
 * list.
 */
package com.caldebex.gplx.gplx.center;

import android.content.Context;

import com.caldebex.gplx.model.RowListInfo;
import com.caldebex.gplx.utils.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ListExamCenter extends ArrayList<ExamCenter>{	
	private static final long serialVersionUID = 1L;
	private static String filename="TTSH.xml";
	
	public ListExamCenter(){}
	
	/**
	 * Name, Address and Province are required in every CSSH element. When one is absent, item(0)
	 * is null and getTextContent throws a NullPointerException, which none of the catch blocks
	 * handle.
	 */
	public boolean readDataFile(Context context){
		   
			InputStream is = null;
			try{
				is = context.getAssets().open(filename);				
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		        DocumentBuilder db = dbf.newDocumentBuilder();
		        Document doc = db.parse(new InputSource(is)); 
		        doc.getDocumentElement().normalize();		 
		        
		        // The whole document is parsed before the clear below. A missing asset or
		        // malformed XML therefore throws first and leaves entries from an earlier load in
		        // place.
		        NodeList nList = doc
		                .getElementsByTagName("CSSH");
		    		
		        // clear all pre data add in this list
		        this.clear();
		        for (int s  = 0; s < nList.getLength(); s++) {
		 
		                Element fstElmnt = (Element) nList.item(s);
		                // getElementsByTagName searches all descendants, so item(0) is the first
		                // matching Name anywhere under this CSSH, in document order.
		                NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("Name");
		                Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
		                
		                String name = fstNmElmnt.getTextContent();
		                NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("Address");
		                Element lstNmElmnt = (Element) lstNmElmntLst.item(0);		                
		                String addr = lstNmElmnt.getTextContent();
		 
		                NodeList slstNmElmntLst = fstElmnt.getElementsByTagName("Province");
		                Element slstNmElmnt = (Element) slstNmElmntLst.item(0);		       
		                String province = slstNmElmnt.getTextContent();  
		                
		               
		                this.add(new ExamCenter(name,province,addr));
		        }
			}catch(ParserConfigurationException e){
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
			}catch(SAXException e){
				e.printStackTrace();
			}finally{
				FileUtil.tryToClose(is);
			}
			return true;
	}
	
	public ArrayList<RowListInfo> getListName(String province){
		ArrayList<RowListInfo> lst = new ArrayList<RowListInfo>();
		int stt = 0;		
		for(int i = 0 ; i < this.size() ; i++){
			// An empty province matches every entry. stt numbers the matches from 1, while i keeps
			// the position in this list; for provinces [A, B, A] and "A" the rows are (name0, 0,
			// 1) and (name2, 2, 2).
			if(this.get(i).getProvince().compareTo(province) == 0 || province.length() == 0){
				stt++;
				lst.add(new RowListInfo(this.get(i).getName(), i, stt));				
			}
		}
		return lst;
	}
}
