/*
 * Holds one advertisement record as plain string fields, and a returned or created instance
 * carries every field as "" until a setter changes it. Most setters store the given value as it
 * is, so a null passed in comes back from the matching getter. Only setPars_filename reshapes its
 * input, keeping just the name after the last slash of a path.
 */
package com.dorretec.android.bean;

public class AdverTiseInfoBean {

	private String version = "";
	private String rotatetime = "";
	private String adsno = "";
	private String imgno = "";
	private String cmpno = "";
	private String imgpath = "";
	private String impsurl = "";
	private String clickurl = "";
	private String randingurl = "";
	private String clicktype = "";
	private String interstitial = "";
	private String filename = "";
	private String enddatetime = "";
	private String ad_type = "";
	private String house = "";
	private String text_title = "";
	private String text_content = "";
	private String text_color = "";
	private String icon_path = "";
	private String icon_file = "";
	private String error_code = "";

	/**
	 * Only setPars_filename writes this field, so it stays "" until that method receives a string
	 * containing a slash.
	 */
	private String pars_filename = ""; // pars file name

	public String getPars_filename() {
		return pars_filename;
	}

	public void setPars_filename(String str) {

		if (str != null && str.length() > 0) {
			// lastIndexOf finds the final slash, so nested folders are all dropped.
			int idx = str.lastIndexOf("/");

			if (idx != -1)
				pars_filename = str.substring(idx + 1, str.length());
		}
	}

	public String getCmpno() {
		return cmpno;
	}

	/**
	 * Unlike setPars_filename, this and the other plain setters do no checking, so callers decide
	 * whether null or blank values reach the record.
	 */
	public void setCmpno(String cmpno) {
		this.cmpno = cmpno;
	}

	public String getAd_type() {
		return ad_type;
	}

	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}

	public String getHouse() {
		return house;
	}

	public void setHouse(String house) {
		this.house = house;
	}

	public String getText_title() {
		return text_title;
	}

	public void setText_title(String text_title) {
		this.text_title = text_title;
	}

	public String getText_content() {
		return text_content;
	}

	public void setText_content(String text_content) {
		this.text_content = text_content;
	}

	public String getText_color() {
		return text_color;
	}

	public void setText_color(String text_color) {
		this.text_color = text_color;
	}

	public String getIcon_path() {
		return icon_path;
	}

	public void setIcon_path(String icon_path) {
		this.icon_path = icon_path;
	}

	public String getIcon_file() {
		return icon_file;
	}

	public void setIcon_file(String icon_file) {
		this.icon_file = icon_file;
	}

	public String getVersion() {
		return version;
	}

	public String getRotatetime() {
		return rotatetime;
	}

	public String getAdsno() {
		return adsno;
	}

	public String getImgno() {
		return imgno;
	}

	public String getImgpath() {
		return imgpath;
	}

	public String getImpsurl() {
		return impsurl;
	}

	public String getClickurl() {
		return clickurl;
	}

	public String getRandingurl() {
		return randingurl;
	}

	public String getClicktype() {
		return clicktype;
	}

	public String getInterstitial() {
		return interstitial;
	}

	public String getFilename() {
		return filename;
	}

	public String getEnddatetime() {
		return enddatetime;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setRotatetime(String rotatetime) {
		this.rotatetime = rotatetime;
	}

	public void setAdsno(String adsno) {
		this.adsno = adsno;
	}

	public void setImgno(String imgno) {
		this.imgno = imgno;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public void setImpsurl(String impsurl) {
		this.impsurl = impsurl;
	}

	public void setClickurl(String clickurl) {
		this.clickurl = clickurl;
	}

	public void setRandingurl(String randingurl) {
		this.randingurl = randingurl;
	}

	public void setClicktype(String clicktype) {
		this.clicktype = clicktype;
	}

	public void setInterstitial(String interstitial) {
		this.interstitial = interstitial;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setEnddatetime(String enddatetime) {
		this.enddatetime = enddatetime;
	}

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

}
