/*
 * Holds every registration centre, parsed once from an XML file in the app's assets into a single
 * shared list. instance() builds the list and fills it on its first call, and later calls return
 * the same object. getListName filters the centres by province into display rows that carry each
 * centre's position in this list. getByCode picks centres whose code starts with a given key.
 */
package com.caldebex.gplx.regiscar;

import android.content.Context;
import android.content.res.AssetManager;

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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ListRegisCenter extends ArrayList<RegisCenter> {
	/**
	 * Built by the first instance() call. The Context of that call is used only to read the asset.
	 */
	private static ListRegisCenter instance = null;
	private static String filename = "RegisCenter.xml";
	private static final long serialVersionUID = 1L;

	public static ListRegisCenter instance(Context c) {
		if (instance == null) {
			instance = new ListRegisCenter();
			// readDataFile catches its own errors, so a failed parse still leaves the instance in
			// place, empty or partly filled. Later calls do not read the file again.
			instance.readDataFile(c);
		}
		return instance;
	}

	/**
	 * Returns true on every path, so the result does not signal failure. Parse and I/O errors are
	 * only printed.
	 */
	public boolean readDataFile(Context context) {
		InputStream fXmlFile = null;
		try {
			AssetManager assetManager = context.getAssets();
			fXmlFile = assetManager.open(filename);
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			InputSource is = new InputSource(fXmlFile);
			Document doc = dBuilder.parse(is);
			// normalize merges adjacent text nodes, so getTextContent returns each tag's whole
			// text.
			doc.getDocumentElement().normalize();

			NodeList modelNodeList = doc.getElementsByTagName("Center");
			// Clearing after a successful parse makes a second call replace the centres rather
			// than add them twice.
			this.clear();

			for (int i = 0; i < modelNodeList.getLength(); i++) {
				Node myNode = modelNodeList.item(i);
				Element item = (Element) myNode;

				RegisCenter center = new RegisCenter();
				// Each field is taken from the first tag of that name inside the Center element.
				center.setCode(item.getElementsByTagName("Code").item(0)
						.getTextContent());
				center.setAddress(item.getElementsByTagName("Address").item(0)
						.getTextContent());
				center.setName(item.getElementsByTagName("Name").item(0)
						.getTextContent());
				center.setProvince(item.getElementsByTagName("Province")
						.item(0).getTextContent());
				center.setTel(item.getElementsByTagName("Tel").item(0)
						.getTextContent());
				center.setFax(item.getElementsByTagName("Fax").item(0)
						.getTextContent());
				center.setDirector(item.getElementsByTagName("Director")
						.item(0).getTextContent());
				center.setViceDirector1(item
						.getElementsByTagName("ViceDirector1").item(0)
						.getTextContent());
				center.setViceDirector2(item
						.getElementsByTagName("ViceDirector2").item(0)
						.getTextContent());
				add(center);
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} finally {
			FileUtil.tryToClose(fXmlFile);
		}

		return true;
	}

	/**
	 * An empty province matches every centre. Rows get a running count from 1 and the centre's
	 * position i in this list. For example, provinces [A, B, A] with "A" give rows with positions
	 * 0 and 2 and counts 1 and 2.
	 */
	public ArrayList<RowListInfo> getListName(String province) {
		ArrayList<RowListInfo> ret = new ArrayList<>();
		int index=0;
		for (int i = 0; i < this.size(); i++) {
			// compareTo needs an exact, case-sensitive match of the province text.
			if(this.get(i).getProvince().compareTo(province)!=0 && province.length() != 0)
				continue;
			index++;
			ret.add(new RowListInfo(this.get(i).getName(), i,index));
		}
		return ret;
	}

	public ArrayList<RegisCenter> getByCode(String key){
		ArrayList<RegisCenter> ret= new ArrayList<>();

		for(RegisCenter center : this){
			// Only the key is trimmed, not the code. An empty or all-space key matches every
			// centre.
			if(center.getCode().startsWith(key.trim()))
				ret.add(center);
		}
		return ret;
	}
}
