/*
 * Plain holder for one message record, with string fields for content, id, read flag, source id
 * and type, user id and creation time. Every value is kept as the exact string given to its
 * setter. No parsing, conversion or validation happens here, so callers interpret the read flag
 * and times themselves.
 */
package com.norvirio.familyroute.mode;

/**
 * 我的消息的一条
 */
public class MyMessageInfo {
	private String content;
	private String id;
	private String isread;
	private String source_id;
	private String source_type;
	private String user_id;
	private String created_at;
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsread(String isread) {
		this.isread = isread;
	}
	public String getSource_id() {
		return source_id;
	}
	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}
	public String getSource_type() {
		return source_type;
	}
	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getCreated_at() {
		return created_at;
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
}
