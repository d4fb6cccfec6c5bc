/*
 * A serializable country entry holding English and Chinese names, a numeric code, a string code
 * and a pinyin key, which orders entries and supplies their grouping letter.
 */
package com.nordevan.lgd.login.bean;

import java.io.Serializable;

/**
 * 描述: 国家
 */
public class Country implements Serializable, Comparable<Country> {
	private String en;
	private String zh;
	private int p_code;
	private String code;
	/**
	 * Starts as an empty string so getLetter and compareTo work before setPinyin is called;
	 * entries left empty sort before every entry that has pinyin.
	 */
	private String pinyin = "";

	public Country() {

	}

	public Country(String en, String zh, int p_code, String code) {
		this.en = en;
		this.zh = zh;
		this.p_code = p_code;
		this.code = code;
	}


	/**
	 * First pinyin character in lower case, e.g. "Zhongguo" gives "z"; empty pinyin gives an empty
	 * string.
	 */
	public String getLetter() {
		if (pinyin.length() > 0)
			return pinyin.substring(0, 1).toLowerCase();
		return "";
	}

	/**
	 * Orders by plain String comparison of pinyin, so it is case-sensitive.
	 */
	@Override
	public int compareTo(Country another) {
		return this.pinyin.compareTo(another.pinyin);
	}

	public String getEn() {
		return en;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public String getZh() {
		return zh;
	}

	public void setZh(String zh) {
		this.zh = zh;
	}

	public int getP_code() {
		return p_code;
	}

	public void setP_code(int p_code) {
		this.p_code = p_code;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getPinyin() {
		return pinyin;
	}
}
