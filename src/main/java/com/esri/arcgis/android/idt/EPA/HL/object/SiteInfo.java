/*
 * Holds one site's entry parsed from JSON. Order, SiteName, County and Value are required, and a
 * missing one throws JSONException; the other keys are optional and default to empty strings. The
 * Text key is stored as the status. getBgColor and getFPMIValue convert the stored text on each
 * call and fall back to fixed values on bad input.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class SiteInfo{
	private int Order=0;
	private String SiteName="",County="",Value="";
	private String FPMI="",DataCreationDate="";
	private String Status="";
	private String TextColor="";
	private String BgColor="";
	public SiteInfo(){
	}

	public SiteInfo(JSONObject mSiteInfo)throws JSONException{
		this.Order = mSiteInfo.getInt("Order");
		this.SiteName = mSiteInfo.getString("SiteName");
		this.County = mSiteInfo.getString("County");
		this.Value = mSiteInfo.getString("Value");
		if(mSiteInfo.has("DataCreationDate"))
			this.DataCreationDate =mSiteInfo.getString("DataCreationDate");
		if(mSiteInfo.has("Text"))
			this.Status=mSiteInfo.getString("Text");
		if(mSiteInfo.has("FPMI"))
			this.FPMI=mSiteInfo.getString("FPMI");
		if(mSiteInfo.has("TextColor"))
			this.TextColor=mSiteInfo.getString("TextColor");
		if(mSiteInfo.has("BgColor"))
			this.BgColor=mSiteInfo.getString("BgColor");
	}
	public String getFPMI() {
		return FPMI;
	}
	
	/**
	 * Parses BgColor with Color.parseColor, which accepts #RRGGBB, #AARRGGBB or a named colour.
	 * Empty or unrecognised text falls back to #00FFFFFF, whose 00 alpha makes it fully
	 * transparent.
	 */
	public int getBgColor() {
		try{
			return Color.parseColor(this.BgColor);
		}catch(Exception e){
			return Color.parseColor("#00FFFFFF");
		}
	}
	
	/**
	 * Parses FPMI as an integer, so "7" gives 7 while "", "7.5" or any other non-integer text
	 * gives 0.
	 */
	public int getFPMIValue() {
		try{
			return Integer.valueOf(FPMI);
		}catch(Exception e){
			return 0;
		}
	}

	public String getCounty() {
		return County;
	}
	
	public String getDataCreationDate() {
		return DataCreationDate;
	}
	
	public int getOrder() {
		return Order;
	}

	
	public String getSiteName() {
		return SiteName;
	}

	public String getStatus() {
		return Status;
	}
	
	/**
	 * Returned as raw text, unlike BgColor, which is converted to a colour int.
	 */
	public String getTextColor() {
		return TextColor;
	}
	public String getValue() {
		return Value;
	}

	public void setCounty(String column) {
		this.County = column;
	}
	
	public void setDataCreationDate(String column) {
		this.DataCreationDate = column;
	}
	
	public void setFPMI(String column) {
		this.FPMI = column;
	}
	
	public void setOrder(int column) {
		this.Order = column;
	}	

	public void setSiteName(String column) {
		this.SiteName = column;
	}
	
	public void setStatus(String column) {
		this.Status = column;
	}
	
	public void setValue(String column) {
		this.Value = column;
	}
}
