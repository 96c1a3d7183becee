/*
 * Plain holder for one work-order record: id, creation and update times, reason, requirement,
 * assigner, importance and state.
 */
package com.norvirio.familyroute.mode;

/**
 * 工单
 */
public class OrderItemMode {
	private String id;
	/**
	 * Times, importance and state are kept as the raw strings given to the setters. No date
	 * parsing or value checking happens here, so callers must interpret and compare them.
	 */
	private String created_at;
	private String updated_at;
	private String reason;
	private String requirement;
	private String assigner;
	private String importance;
	private String state;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCreated_at() {
		return created_at;
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getRequirement() {
		return requirement;
	}
	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}
	public String getAssigner() {
		return assigner;
	}
	public void setAssigner(String assigner) {
		this.assigner = assigner;
	}
	public String getImportance() {
		return importance;
	}
	public void setImportance(String importance) {
		this.importance = importance;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
}
