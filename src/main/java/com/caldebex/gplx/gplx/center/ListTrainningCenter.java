/*
 * Loads training-center records from the bundled TTDT.xml asset into this list and filters them by
 * province. readDataFile parses each DTLX element into a TrainningCenter and appends them in
 * document order. Name, Address and Province are read as given, while Tel, Fax, Class and Capacity
 * fall back to empty strings. getListName turns matching entries into numbered RowListInfo rows
 * that carry their index in this list, so it only sees what the last successful load stored.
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

public class ListTrainningCenter extends ArrayList<TrainningCenter> {
	
	private static final long serialVersionUID = 1L;
	private static String filename="TTDT.xml";
	
	public ListTrainningCenter(){}
	
	public boolean readDataFile(Context context){
		   
			InputStream is = null;
			try{
				is = context.getAssets().open(filename);				
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		        DocumentBuilder db = dbf.newDocumentBuilder();
		        Document doc = db.parse(new InputSource(is)); 
		        doc.getDocumentElement().normalize();		 
		        
		        // Parsing finishes before the clear below. When the asset is missing or its XML is
		        // malformed, the exception skips the clear and the previous entries remain.
		        NodeList nList = doc
		                .getElementsByTagName("DTLX");
		    		
		        // clear all pre data add in this list
		        this.clear();
		        for (int s  = 0; s < nList.getLength(); s++) {
		 
		                Element fstElmnt = (Element) nList.item(s);
		                // Name, Address and Province have no null check. If one is missing,
		                // item(0) is null and getTextContent throws a NullPointerException, which
		                // no catch block handles.
		                NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("Name");
		                Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
		                
		                String name = fstNmElmnt.getTextContent();
		                NodeList lstNmElmntLst = fstElmnt.getElementsByTagName("Address");
		                Element lstNmElmnt = (Element) lstNmElmntLst.item(0);		                
		                String addr = lstNmElmnt.getTextContent();
		 
		                NodeList slstNmElmntLst = fstElmnt.getElementsByTagName("Province");
		                Element slstNmElmnt = (Element) slstNmElmntLst.item(0);		       
		                String province = slstNmElmnt.getTextContent();  
		                
		                // A DOM NodeList from getElementsByTagName is empty rather than null when
		                // no Tel exists. item(0) past the end returns null, so the second check is
		                // the one that keeps tel as the empty string.
		                NodeList tnlstNmElmntLst = fstElmnt.getElementsByTagName("Tel");	
		                String tel = new String("");
		                if(tnlstNmElmntLst != null && tnlstNmElmntLst.item(0) != null)
		                {
			                Element tnlstNmElmnt = (Element) tnlstNmElmntLst.item(0);
			                tel = tnlstNmElmnt.getTextContent();		                 
		                }
		                
		                NodeList ffnlstNmElmntLst = fstElmnt.getElementsByTagName("Fax");		               
		                String fax = new String("");
		                if(ffnlstNmElmntLst != null && ffnlstNmElmntLst.item(0) != null)
		                {
			                Element ffnlstNmElmnt = (Element) ffnlstNmElmntLst.item(0);
			                fax = ffnlstNmElmnt.getTextContent();		                 
		                }
		                
		                // Class and Capacity are kept as raw text. Capacity is not parsed as a
		                // number, so any content, including an empty element, is passed on
		                // unchanged.
		                NodeList tlstNmElmntLst = fstElmnt.getElementsByTagName("Class");
		                String classes = new String("");
		                if(tlstNmElmntLst != null && tlstNmElmntLst.item(0) != null)
		                {
			                Element tlstNmElmnt = (Element) tlstNmElmntLst.item(0);		       
			                classes = tlstNmElmnt.getTextContent();  
		                }
		                
		                NodeList climstNmElmntLst = fstElmnt.getElementsByTagName("Capacity");
		                String cap = new String("");
		                if(climstNmElmntLst != null && climstNmElmntLst.item(0)!=null)
		                {
		                    Element climstNmElmnt = (Element) climstNmElmntLst.item(0);
		                    cap = climstNmElmnt.getTextContent();		                 
		                }
		         		               
		                this.add(new TrainningCenter(name,province,addr,tel,fax,classes,cap));
		        }
			}catch(ParserConfigurationException e){
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
			}catch(SAXException e){
				e.printStackTrace();
			}finally{
				// is is still null here if opening the asset threw, and tryToClose receives it in
				// that case too.
				FileUtil.tryToClose(is);
			}
			return true;
	}
	
	public ArrayList<RowListInfo> getListName(String province){
		ArrayList<RowListInfo> lst = new ArrayList<RowListInfo>();
		int stt = 0;		
		for(int i = 0 ; i < this.size() ; i++){
			// An empty province returns every entry, stt counts matches from 1, and i is the
			// entry's position in this list. With provinces [X, Y, Y] and "Y", the rows get index
			// 1 with number 1 and index 2 with number 2.
			if(this.get(i).getProvince().compareTo(province) == 0 || province.length() == 0){
				stt++;
				lst.add(new RowListInfo(this.get(i).getName(), i, stt));				
			}
		}
		return lst;
	}
	
}
