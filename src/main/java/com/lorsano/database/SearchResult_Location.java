/*
 * Holds one location record as twenty-four plain String fields, each with a getter and setter and
 * no logic, validation or database mapping of its own. An object can start empty, with only code,
 * or fully filled through the positional constructor, and is then read or changed field by field.
 */
package com.lorsano.database;

public class SearchResult_Location {

	/**
	 * code is the only field the one-argument constructor sets; every other field stays null until
	 * a setter or the full constructor fills it.
	 */
	private String code;
	private String name;
	private String addr;
	private String city;
	private String tag;
	private String airCode;
	private String cnty;
	private String air;
	/**
	 * lat and lng are kept as String, not as numbers, so any numeric use needs parsing by the
	 * caller, which must also cope with null.
	 */
	private String lat;
	private String lng;
	/**
	 * o0 through c6 form seven o/c pairs numbered 0 to 6, each stored and returned unchanged.
	 */
	private String o0;
	private String c0;
	private String o1;
	private String c1;
	private String o2;
	private String c2;
	private String o3;
	private String c3;
	private String o4;
	private String c4;
	private String o5;
	private String c5;
	private String o6;
	private String c6;

	public SearchResult_Location() {
	}

	public SearchResult_Location(String code) {
		this.code = code;
	}

	/**
	 * Every parameter is a String and each is assigned purely by position, so passing two in the
	 * wrong order still compiles and silently swaps fields; the order is code, name, addr, city,
	 * tag, airCode, cnty, air, lat, lng, then o0, c0 up to o6, c6.
	 */
	public SearchResult_Location(String code, String name, String addr,
			String city, String tag, String airCode, String cnty, String air,
			String lat, String lng, String o0, String c0, String o1, String c1,
			String o2, String c2, String o3, String c3, String o4, String c4,
			String o5, String c5, String o6, String c6) {
		this.code = code;
		this.name = name;
		this.addr = addr;
		this.city = city;
		this.tag = tag;
		this.airCode = airCode;
		this.cnty = cnty;
		this.air = air;
		this.lat = lat;
		this.lng = lng;
		this.o0 = o0;
		this.c0 = c0;
		this.o1 = o1;
		this.c1 = c1;
		this.o2 = o2;
		this.c2 = c2;
		this.o3 = o3;
		this.c3 = c3;
		this.o4 = o4;
		this.c4 = c4;
		this.o5 = o5;
		this.c5 = c5;
		this.o6 = o6;
		this.c6 = c6;
	}

	/**
	 * The accessors return and store the reference as given, with no trimming, copying or null
	 * checks.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getAirCode() {
		return airCode;
	}

	public void setAirCode(String airCode) {
		this.airCode = airCode;
	}

	public String getCnty() {
		return cnty;
	}

	public void setCnty(String cnty) {
		this.cnty = cnty;
	}

	public String getAir() {
		return air;
	}

	public void setAir(String air) {
		this.air = air;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getO0() {
		return o0;
	}

	public void setO0(String o0) {
		this.o0 = o0;
	}

	public String getC0() {
		return c0;
	}

	public void setC0(String c0) {
		this.c0 = c0;
	}

	public String getO1() {
		return o1;
	}

	public void setO1(String o1) {
		this.o1 = o1;
	}

	public String getC1() {
		return c1;
	}

	public void setC1(String c1) {
		this.c1 = c1;
	}

	public String getO2() {
		return o2;
	}

	public void setO2(String o2) {
		this.o2 = o2;
	}

	public String getC2() {
		return c2;
	}

	public void setC2(String c2) {
		this.c2 = c2;
	}

	public String getO3() {
		return o3;
	}

	public void setO3(String o3) {
		this.o3 = o3;
	}

	public String getC3() {
		return c3;
	}

	public void setC3(String c3) {
		this.c3 = c3;
	}

	public String getO4() {
		return o4;
	}

	public void setO4(String o4) {
		this.o4 = o4;
	}

	public String getC4() {
		return c4;
	}

	public void setC4(String c4) {
		this.c4 = c4;
	}

	public String getO5() {
		return o5;
	}

	public void setO5(String o5) {
		this.o5 = o5;
	}

	public String getC5() {
		return c5;
	}

	public void setC5(String c5) {
		this.c5 = c5;
	}

	public String getO6() {
		return o6;
	}

	public void setO6(String o6) {
		this.o6 = o6;
	}

	public String getC6() {
		return c6;
	}

	public void setC6(String c6) {
		this.c6 = c6;
	}

}
