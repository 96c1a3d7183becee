/*
 * Holds a MAC address, SSID, IP address and version as strings. Only the MAC can change after
 * construction, because the other three have getters but no setters.
 */
package com.norvirio.familyroute.mode;

public class Wifi {

		private String macaddr;
		private String ssid;
		private String ipaddr;
		private String version;
		
		/**
		 * With only setMacaddr available, ssid, ipaddr and version stay null for good on an
		 * instance built this way.
		 */
		public Wifi(){
			
		}

	public Wifi(String macaddr, String ssid, String ipaddr, String version) {
		super();
		this.macaddr = macaddr;
		this.ssid = ssid;
		this.ipaddr = ipaddr;
		this.version = version;
	}

	public String getMacaddr() {
		return macaddr;
	}

	public String getSsid() {
		return ssid;
	}

	public String getIpaddr() {
		return ipaddr;
	}

	public String getVersion() {
		return version;
	}

	public void setMacaddr(String macaddr) {
		this.macaddr = macaddr;
	}
	
	
}
