/*
 * Holds one device record as thirteen strings, read and written through plain getters and setters,
 * with a toString that lists every field. getDeviceMes fills it through the no-argument
 * constructor and setters after turning any "null" text into a placeholder. Values set by that
 * path are therefore never the text "null".
 */
package com.norvirio.familyroute.mode;

public class DeviceMessageMode {

		private String dev_id; // 路由器信息
		private String mac;
		private String on_status;
		private String create_date;
		private String model;
		private String model_mark; // 路由器标识
		
		/**
		 * All thirteen fields are Strings whatever they hold. A caller that needs a number must
		 * parse it and, for objects from getDeviceMes, may receive the placeholder text instead.
		 */
		private String router_version;
		private String channel;
		private String fmtload;
		private String freememory;
		private String uptime;
		private String report_date;
		private String client_flow;
		
		/**
		 * Leaves every field null until setters run; this is the constructor getDeviceMes uses.
		 */
		public DeviceMessageMode(){
			
		}
		
	/**
	 * Takes all thirteen values positionally in field order. Because every parameter is a String,
	 * swapping two arguments still compiles, so check the order at each call.
	 */
	public DeviceMessageMode(String dev_id, String mac, String on_status,
			String create_date, String model, String model_mark,
			String router_version, String channel, String fmtload,
			String freememory, String uptime, String report_date,
			String client_flow) {
		super();
		this.dev_id = dev_id;
		this.mac = mac;
		this.on_status = on_status;
		this.create_date = create_date;
		this.model = model;
		this.model_mark = model_mark;
		this.router_version = router_version;
		this.channel = channel;
		this.fmtload = fmtload;
		this.freememory = freememory;
		this.uptime = uptime;
		this.report_date = report_date;
		this.client_flow = client_flow;
	}
	public String getDev_id() {
		return dev_id;
	}
	public void setDev_id(String dev_id) {
		this.dev_id = dev_id;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getOn_status() {
		return on_status;
	}
	public void setOn_status(String on_status) {
		this.on_status = on_status;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getModel_mark() {
		return model_mark;
	}
	public void setModel_mark(String model_mark) {
		this.model_mark = model_mark;
	}
	public String getRouter_version() {
		return router_version;
	}
	public void setRouter_version(String router_version) {
		this.router_version = router_version;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getFmtload() {
		return fmtload;
	}
	public void setFmtload(String fmtload) {
		this.fmtload = fmtload;
	}
	public String getFreememory() {
		return freememory;
	}
	public void setFreememory(String freememory) {
		this.freememory = freememory;
	}
	public String getUptime() {
		return uptime;
	}
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
	public String getReport_date() {
		return report_date;
	}
	public void setReport_date(String report_date) {
		this.report_date = report_date;
	}
	public String getClient_flow() {
		return client_flow;
	}
	public void setClient_flow(String client_flow) {
		this.client_flow = client_flow;
	}
	/**
	 * Shows unset fields as the text "null", which string concatenation produces for null
	 * references.
	 */
	@Override
	public String toString() {
		return "DeviceMessageMode [dev_id=" + dev_id + ", mac=" + mac
				+ ", on_status=" + on_status + ", create_date=" + create_date
				+ ", model=" + model + ", model_mark=" + model_mark
				+ ", router_version=" + router_version + ", channel=" + channel
				+ ", fmtload=" + fmtload + ", freememory=" + freememory
				+ ", uptime=" + uptime + ", report_date=" + report_date
				+ ", client_flow=" + client_flow + "]";
	}
	
	
}
