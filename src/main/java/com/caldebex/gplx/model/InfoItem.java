/*
 * Plain holder for a row's title, icon resource id and info text, read by InfoAdapter.
 */
package com.caldebex.gplx.model;

public class InfoItem {
	private String title;
    private int icon;
    /**
     * info starts as "0" and icon as 0. An item built with the title-and-icon constructor
     * therefore shows "0" as its info, and one built without an icon shows no image.
     */
    private String info = "0";
 
    public InfoItem(){} 
 
    public InfoItem(String title, int icon){
        this.title = title;
        this.icon = icon;
    }
    
    public InfoItem(String title, String info){
        this.title = title;
        this.info = info;
    }
    
    public InfoItem(String title, String info, int icon){
        this.title = title;
        this.icon = icon;
        this.info = info;
    }
    
    public String getTitle(){
        return this.title;
    }
     
    public int getIcon(){
        return this.icon;
    }
    
    public String getInfo(){
        return this.info;
    }
    
    public void setTitle(String title){
        this.title = title;
    }
     
    public void setIcon(int icon){
        this.icon = icon;
    }
    
    public void setInfo(String info){
    	this.info = info;
    }
}
