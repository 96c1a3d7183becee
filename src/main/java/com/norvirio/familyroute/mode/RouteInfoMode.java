/*
 * Carries a router's connection settings as thirteen strings: registration and activation URLs,
 * MAC, IP and Wi-Fi name, PPPoE details, the connection type and four static addressing values. It
 * implements Serializable, so a filled instance can be written with Java object serialization.
 * getRouteMessage builds it with the no-argument constructor plus setters.
 */
package com.norvirio.familyroute.mode;

import java.io.Serializable;

public class RouteInfoMode implements Serializable {

	private String regUrl;//注册服务提供商
	private String actUrl;
	private String mac;
	private String ip;
	private String wifiname;
	/**
	 * reg, user and pppoePW come from the pppoe object of the route response.
	 */
	private String reg;
	private String user;
	private String pppoePW;
	private String wantype;//上网方式
	private String static_mask;//子网掩码
	private String static_gw;//默认网关
	private String static_dns;//dns
	/**
	 * ip comes from the response's real object, and static_ip comes from its static object.
	 */
	private String static_ip;
	
	
	public RouteInfoMode() {
	}

	/**
	 * Parameters follow field order, with static_ip last after mask, gateway and DNS, which
	 * differs from the order getRouteMessage reads them. Since every argument is a String, a
	 * misplaced argument still compiles.
	 */
	public RouteInfoMode(String regUrl, String actUrl, String mac, String ip,
			String wifiname, String reg, String user, String pppoePW,
			String wantype, String static_mask, String static_gw,
			String static_dns, String static_ip) {
		super();
		this.regUrl = regUrl;
		this.actUrl = actUrl;
		this.mac = mac;
		this.ip = ip;
		this.wifiname = wifiname;
		this.reg = reg;
		this.user = user;
		this.pppoePW = pppoePW;
		this.wantype = wantype;
		this.static_mask = static_mask;
		this.static_gw = static_gw;
		this.static_dns = static_dns;
		this.static_ip = static_ip;
	}
	public String getRegUrl() {
		return regUrl;
	}
	public void setRegUrl(String regUrl) {
		this.regUrl = regUrl;
	}
	public String getActUrl() {
		return actUrl;
	}
	public void setActUrl(String actUrl) {
		this.actUrl = actUrl;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getWifiname() {
		return wifiname;
	}
	public void setWifiname(String wifiname) {
		this.wifiname = wifiname;
	}
	public String getReg() {
		return reg;
	}
	public void setReg(String reg) {
		this.reg = reg;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getPppoePW() {
		return pppoePW;
	}
	public void setPppoePW(String pppoePW) {
		this.pppoePW = pppoePW;
	}
	public String getWantype() {
		return wantype;
	}
	public void setWantype(String wantype) {
		this.wantype = wantype;
	}
	public String getStatic_mask() {
		return static_mask;
	}
	public void setStatic_mask(String static_mask) {
		this.static_mask = static_mask;
	}
	public String getStatic_gw() {
		return static_gw;
	}
	public void setStatic_gw(String static_gw) {
		this.static_gw = static_gw;
	}
	public String getStatic_dns() {
		return static_dns;
	}
	public void setStatic_dns(String static_dns) {
		this.static_dns = static_dns;
	}
	public String getStatic_ip() {
		return static_ip;
	}
	public void setStatic_ip(String static_ip) {
		this.static_ip = static_ip;
	}
	/**
	 * Prints every field, pppoePW included, and shows unset ones as "null".
	 */
	@Override
	public String toString() {
		return "RouteInfoMode [regUrl=" + regUrl + ", actUrl=" + actUrl
				+ ", mac=" + mac + ", ip=" + ip + ", wifiname=" + wifiname
				+ ", reg=" + reg + ", user=" + user + ", pppoePW=" + pppoePW
				+ ", wantype=" + wantype + ", static_mask=" + static_mask
				+ ", static_gw=" + static_gw + ", static_dns=" + static_dns
				+ ", static_ip=" + static_ip + "]";
	}

	
	
}
