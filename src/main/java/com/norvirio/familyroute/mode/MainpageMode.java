/*
 * Holds a summary as fourteen strings: user id and token, issue counts and progress, message
 * counts, the person's and organisation's names, and app version details with a download URL and
 * size. It is a plain holder with a no-argument constructor, a full positional constructor, a
 * getter and setter for each field, and a toString. Nothing in it checks or converts values.
 */
package com.norvirio.familyroute.mode;

public class MainpageMode {

		private String user_id; // 1,
		private String token;
		/**
		 * The counts are Strings even though their sample values are numbers. issue_progress holds
		 * a formatted percentage such as "0.0%", so arithmetic needs parsing and the % sign
		 * stripped first.
		 */
		private String issue_all; // 0,
		private String issue_done; // 0,
		private String issue_doing; // 0,
		private String issue_progress; // "0.0%",
		private String msg_all; // 0,
		private String msg_unread; // 0,
		private String name; // 姓名
		private String org_name; // 属下 机构名称

		/**
		 * The four version fields are kept as unvalidated text, including app_size, so any
		 * comparison or size display must parse them first.
		 */
		private String version;
		private String version_desc;
		private String app_download_url;
		private String app_size;
		
		/**
		 * Leaves all fourteen fields null until they are set.
		 */
		public MainpageMode(){
			
		}
		
	/**
	 * Parameters follow field order. All fourteen are Strings, so the compiler cannot catch two
	 * arguments passed in swapped positions.
	 */
	public MainpageMode(String user_id, String token, String issue_all,
			String issue_done, String issue_doing, String issue_progress,
			String msg_all, String msg_unread, String name, String org_name,
			String version, String version_desc, String app_download_url,
			String app_size) {
		super();
		this.user_id = user_id;
		this.token = token;
		this.issue_all = issue_all;
		this.issue_done = issue_done;
		this.issue_doing = issue_doing;
		this.issue_progress = issue_progress;
		this.msg_all = msg_all;
		this.msg_unread = msg_unread;
		this.name = name;
		this.org_name = org_name;
		this.version = version;
		this.version_desc = version_desc;
		this.app_download_url = app_download_url;
		this.app_size = app_size;
	}
	public String getUser_id() {
		return user_id;
	}



	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}



	public String getToken() {
		return token;
	}



	public void setToken(String token) {
		this.token = token;
	}



	public String getIssue_all() {
		return issue_all;
	}



	public void setIssue_all(String issue_all) {
		this.issue_all = issue_all;
	}



	public String getIssue_done() {
		return issue_done;
	}



	public void setIssue_done(String issue_done) {
		this.issue_done = issue_done;
	}



	public String getIssue_doing() {
		return issue_doing;
	}



	public void setIssue_doing(String issue_doing) {
		this.issue_doing = issue_doing;
	}



	public String getIssue_progress() {
		return issue_progress;
	}



	public void setIssue_progress(String issue_progress) {
		this.issue_progress = issue_progress;
	}



	public String getMsg_all() {
		return msg_all;
	}



	public void setMsg_all(String msg_all) {
		this.msg_all = msg_all;
	}



	public String getMsg_unread() {
		return msg_unread;
	}



	public void setMsg_unread(String msg_unread) {
		this.msg_unread = msg_unread;
	}



	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	public String getOrg_name() {
		return org_name;
	}



	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}



	public String getVersion() {
		return version;
	}



	public void setVersion(String version) {
		this.version = version;
	}



	public String getVersion_desc() {
		return version_desc;
	}



	public void setVersion_desc(String version_desc) {
		this.version_desc = version_desc;
	}



	public String getApp_download_url() {
		return app_download_url;
	}



	public void setApp_download_url(String app_download_url) {
		this.app_download_url = app_download_url;
	}



	public String getApp_size() {
		return app_size;
	}



	public void setApp_size(String app_size) {
		this.app_size = app_size;
	}



	/**
	 * Lists all fourteen fields, token included, and shows unset ones as "null".
	 */
	@Override
	public String toString() {
		return "MainpageMode [user_id=" + user_id + ", token=" + token
				+ ", issue_all=" + issue_all + ", issue_done=" + issue_done
				+ ", issue_doing=" + issue_doing + ", issue_progress="
				+ issue_progress + ", msg_all=" + msg_all + ", msg_unread="
				+ msg_unread + ", name=" + name + ", org_name=" + org_name
				+ ", version=" + version + ", version_desc=" + version_desc
				+ ", app_download_url=" + app_download_url + ", app_size="
				+ app_size + "]";
	}


	
	
}
