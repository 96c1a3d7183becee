/*
 * Plain holder for an area's id and name, both strings, filled through setters.
 */
package com.norvirio.familyroute.mode;

/**
 * 区域（查询区域工作的区域列表）
 */
public class AddressListMode {
	private String id;
	private String name;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
