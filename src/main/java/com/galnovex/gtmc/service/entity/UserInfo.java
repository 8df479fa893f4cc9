/*
 * Holds the current user's profile and session data as plain mutable properties: login flag, jwt,
 * ids, names, contact details, location, address, store, birthday and a car list. There is no
 * constructor or validation, so String fields start null and booleans start false. Each accessor
 * reads or writes its field directly.
 */
package com.galnovex.gtmc.service.entity;

import java.util.List;

public class UserInfo {
	/**
	 * Starts false, so a fresh UserInfo counts as logged out until setLogin(true).
	 */
	private boolean isLogin;
	private String jwt;
	private String userId;
	private String uuid;
	private String uName;
	private String uPass;
	private String uTel;
	private String uAdder;
	/**
	 * Longitude and latitude are Strings, so numeric use needs parsing. An unset value is null,
	 * not 0.
	 */
	private String uLng;
	private String uLat;
	private String uNowCity;
	private String uHeadUrl;
	/**
	 * The setter stores the caller's list and the getter returns that same list, so changes made
	 * through either reference show up in both.
	 */
	private List<CarInfo> uCarList;
	private String uNickName;
	private String uProvinceName;
	private String uCityName;
	private String uDetailAddress;
	/**
	 * A String rather than a boolean; nothing here limits which values it may hold.
	 */
	private String isMan;
	private boolean isOpenCommunity;
	private String uOwnStoreId;
	private String uOwnStoreName;
	/**
	 * Kept as free text; no date format is enforced.
	 */
	private String uBirthday;//生日

	public String getuBirthday() {
		return uBirthday;
	}

	public void setuBirthday(String uBirthday) {
		this.uBirthday = uBirthday;
	}

	public String getuNickName() {
		return uNickName;
	}

	public void setuNickName(String uNickName) {
		this.uNickName = uNickName;
	}

	public String getuProvinceName() {
		return uProvinceName;
	}

	public void setuProvinceName(String uProvinceName) {
		this.uProvinceName = uProvinceName;
	}

	public String getuCityName() {
		return uCityName;
	}

	public void setuCityName(String uCityName) {
		this.uCityName = uCityName;
	}

	public String getuDetailAddress() {
		return uDetailAddress;
	}

	public void setuDetailAddress(String uDetailAddress) {
		this.uDetailAddress = uDetailAddress;
	}

	public String getIsMan() {
		return isMan;
	}

	public void setIsMan(String isMan) {
		this.isMan = isMan;
	}

	/**
	 * Follows the JavaBean boolean style: the getter is isOpenCommunity and the setter is
	 * setOpenCommunity.
	 */
	public boolean isOpenCommunity() {
		return isOpenCommunity;
	}

	public void setOpenCommunity(boolean openCommunity) {
		isOpenCommunity = openCommunity;
	}

	public String getuLat() {
		return uLat;
	}

	public void setuLat(String uLat) {
		this.uLat = uLat;
	}

	public String getuLng() {
		return uLng;
	}

	public void setuLng(String uLng) {
		this.uLng = uLng;
	}
	public String getuNowCity() {
		return uNowCity;
	}

	public void setuNowCity(String uNowCity) {
		this.uNowCity = uNowCity;
	}

	public String getuHeadUrl() {
		return uHeadUrl;
	}

	public void setuHeadUrl(String uHeadUrl) {
		this.uHeadUrl = uHeadUrl;
	}

	public String getuOwnStoreId() {
		return uOwnStoreId;
	}

	public void setuOwnStoreId(String uOwnStoreId) {
		this.uOwnStoreId = uOwnStoreId;
	}

	public String getuOwnStoreName() {
		return uOwnStoreName;
	}

	public void setuOwnStoreName(String uOwnStoreName) {
		this.uOwnStoreName = uOwnStoreName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public List<CarInfo> getuCarList() {
		return uCarList;
	}

	public void setuCarList(List<CarInfo> uCarList) {
		this.uCarList = uCarList;
	}

	/**
	 * Same boolean accessor style: isLogin and setLogin both refer to the isLogin field.
	 */
	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean login) {
		isLogin = login;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getuPass() {
		return uPass;
	}

	public void setuPass(String uPass) {
		this.uPass = uPass;
	}

	public String getuTel() {
		return uTel;
	}

	public void setuTel(String uTel) {
		this.uTel = uTel;
	}

	public String getuAdder() {
		return uAdder;
	}

	public void setuAdder(String uAdder) {
		this.uAdder = uAdder;
	}

	public String getJwt() {
		return jwt;
	}

	public void setJwt(String jwt) {
		this.jwt = jwt;
	}
}
