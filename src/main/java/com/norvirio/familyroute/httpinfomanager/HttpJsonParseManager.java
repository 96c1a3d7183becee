/*
 * Turns JSON response text into the app's model objects. Each public method parses the whole
 * response string into a JSONObject, walks to a fixed set of keys and copies each value into a new
 * model through its setters. Except for the route method, the payload sits under a top-level
 * "data" object, which either holds the fields directly or holds an array whose elements become
 * list entries. The class keeps no state, so methods can be called in any order. Each call either
 * returns a fully filled result or throws JSONException at the first missing key or malformed
 * input, never a partial result.
 */
package com.norvirio.familyroute.httpinfomanager;

import com.norvirio.familyroute.mode.AddressListMode;
import com.norvirio.familyroute.mode.DeviceMessageMode;
import com.norvirio.familyroute.mode.MyMessageInfo;
import com.norvirio.familyroute.mode.OrderItemMode;
import com.norvirio.familyroute.mode.RouteInfoMode;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpJsonParseManager {

	/**
	 * Reads route settings from a response that is not wrapped in "data": wantype sits at the top
	 * level beside three nested objects, real, pppoe and static, and all three must be present
	 * even if the connection type uses only one.
	 */
	public RouteInfoMode getRouteMessage(String result)
			throws JSONException {
		// 解析 start
		JSONObject json_route = new JSONObject(result);
		String wantype = json_route.getString("wantype");

		JSONObject json_route_real = json_route.getJSONObject("real");
		String regUrl = json_route_real.getString("regUrl");
		String actUrl = json_route_real.getString("actUrl");
		String mac = json_route_real.getString("mac");
		String ip = json_route_real.getString("ip");
		String wifiname = json_route_real.getString("wifiname");

		JSONObject json_route_pppoe = json_route.getJSONObject("pppoe");
		String reg = json_route_pppoe.getString("reg");
		String user = json_route_pppoe.getString("user");
		// The password arrives under the "pass" key but is stored as pppoePW on the model.
		String pw = json_route_pppoe.getString("pass");

		JSONObject json_route_static = json_route.getJSONObject("static");
		// Both real and static carry an "ip" key; they are kept apart on the model as ip and
		// static_ip.
		String static_ip = json_route_static.getString("ip");
		String static_mask = json_route_static.getString("mask");
		String static_gw = json_route_static.getString("gw");
		String static_dns = json_route_static.getString("dns");
		
		// Filled through setters rather than the thirteen-argument constructor, so that
		// constructor's positional order plays no part here.
		RouteInfoMode rim = new RouteInfoMode();
		rim.setActUrl(actUrl);
		rim.setRegUrl(regUrl);
		rim.setMac(mac);
		rim.setIp(ip);
		rim.setWifiname(wifiname);
		rim.setReg(reg);
		rim.setUser(user);
		rim.setPppoePW(pw);
		rim.setWantype(wantype);
		rim.setStatic_dns(static_dns);
		rim.setStatic_gw(static_gw);
		rim.setStatic_ip(static_ip);
		rim.setStatic_mask(static_mask);		
		return rim;
	}

	/**
	 * Builds one MyMessageInfo per element of data.messages, in array order. An empty array yields
	 * an empty list, while a missing data or messages key throws.
	 */
	public LinkedList<MyMessageInfo> getMyMessage(String result) throws JSONException{
		LinkedList<MyMessageInfo> mListItemstr=new LinkedList<MyMessageInfo>();
		JSONObject json_query = new JSONObject(result);
		JSONObject json_data=json_query.getJSONObject("data");
		JSONArray json_data_message= json_data.getJSONArray("messages");
		
		// Each element must be an object holding all seven keys; one missing key in any element
		// abandons the whole list, not just that entry.
		for(int i=0;i<json_data_message.length();i++){
			MyMessageInfo myMeg = new MyMessageInfo();
			myMeg.setContent(json_data_message.getJSONObject(i).getString("content"));
			myMeg.setId(json_data_message.getJSONObject(i).getString("id"));
			myMeg.setIsread(json_data_message.getJSONObject(i).getString("isread"));
			myMeg.setSource_id(json_data_message.getJSONObject(i).getString("source_id"));
			myMeg.setSource_type(json_data_message.getJSONObject(i).getString("source_type"));
			myMeg.setUser_id(json_data_message.getJSONObject(i).getString("user_id"));
			myMeg.setCreated_at(json_data_message.getJSONObject(i).getString("created_at"));
			mListItemstr.add(myMeg);
		}
		return mListItemstr;
	}
	/*添加解析的工单列表*/
	public LinkedList<OrderItemMode> getOrderData(String result) throws JSONException{
		// Same walk as getMyMessage but over data.issues. Each issue needs all eight keys, and the
		// list keeps the server's order.
		String data="data";
		LinkedList<OrderItemMode> mListItemstr=new LinkedList<OrderItemMode>();
		JSONObject json_query = new JSONObject(result);
		JSONObject json_data=json_query.getJSONObject(data);
		JSONArray json_data_issues= json_data.getJSONArray("issues");
		
		for(int i=0;i<json_data_issues.length();i++){
			OrderItemMode odItem=new OrderItemMode();
			odItem.setId(json_data_issues.getJSONObject(i).getString("id"));
			odItem.setCreated_at(json_data_issues.getJSONObject(i).getString("created_at"));
			odItem.setUpdated_at(json_data_issues.getJSONObject(i).getString("updated_at"));
			odItem.setReason(json_data_issues.getJSONObject(i).getString("reason"));
			odItem.setRequirement(json_data_issues.getJSONObject(i).getString("requirement"));
			
			odItem.setAssigner(json_data_issues.getJSONObject(i).getString("assigner"));
			odItem.setImportance(json_data_issues.getJSONObject(i).getString("importance"));
			odItem.setState(json_data_issues.getJSONObject(i).getString("state"));
			mListItemstr.add(odItem);
		}
		return mListItemstr;
	}

	/**
	 * Single-order variant of getOrderData: the eight fields sit directly in the data object
	 * instead of in an array, and they map to the same setters.
	 */
	public OrderItemMode getOrderItem(String result) throws JSONException{
		String data="data";
		JSONObject json_query = new JSONObject(result);
		JSONObject json_data=json_query.getJSONObject(data);
		OrderItemMode odItem=new OrderItemMode();
		odItem.setId(json_data.getString("id"));
		odItem.setCreated_at(json_data.getString("created_at"));
		odItem.setUpdated_at(json_data.getString("updated_at"));
		odItem.setReason(json_data.getString("reason"));
		odItem.setRequirement(json_data.getString("requirement"));
		odItem.setAssigner(json_data.getString("assigner"));
		odItem.setImportance(json_data.getString("importance"));
		odItem.setState(json_data.getString("state"));
		return odItem;
		
	}

	/**
	 * Reads one device record from the data object. Each of the thirteen values passes through
	 * strCheck, so a value whose text is "null" reaches the model as a placeholder instead.
	 */
	public DeviceMessageMode getDeviceMes(String result) throws JSONException {
		String data="data";
		JSONObject json_query = new JSONObject(result);
		JSONObject json_data=json_query.getJSONObject(data);
		
		DeviceMessageMode devMes =new DeviceMessageMode();
		devMes.setDev_id(strCheck(json_data.getString("dev_id")));
		devMes.setMac(strCheck(json_data.getString("mac")));
		devMes.setOn_status(strCheck(json_data.getString("on_status")));
		devMes.setCreate_date(strCheck(json_data.getString("create_date")));
		devMes.setModel(strCheck(json_data.getString("model")));
		devMes.setModel_mark(strCheck(json_data.getString("model_mark")));
		devMes.setRouter_version(strCheck(json_data.getString("router_version")));
		devMes.setChannel(strCheck(json_data.getString("channel")));
		devMes.setFmtload(strCheck(json_data.getString("fmtload")));
		devMes.setFreememory(strCheck(json_data.getString("freememory")));
		devMes.setUptime(strCheck(json_data.getString("uptime")));
		devMes.setReport_date(strCheck(json_data.getString("report_date")));		
		devMes.setClient_flow(strCheck(json_data.getString("client_flow")));
		return devMes;
	}

	/**
	 * Replaces exactly the four-character text "null" with a fixed placeholder and returns
	 * anything else unchanged; for example, "null" becomes the placeholder while "" or "NULL" pass
	 * through. Only getDeviceMes calls it, so the other parsers keep "null" text as is.
	 */
	private String strCheck(String value){
		if("null".equals(value)){
			value="暂无数据";
		}
		return value;
	}
	
	/**
	 * Returns an ArrayList, unlike the message and order parsers, with one entry per element of
	 * data.orgs. Each entry carries only the element's id and name, and any other keys are
	 * ignored.
	 */
	public ArrayList<AddressListMode> getAddressList(String result) throws JSONException{
		String data="data";
		ArrayList<AddressListMode> addList=new ArrayList<AddressListMode>();
		JSONObject json_query = new JSONObject(result);
		JSONObject json_data=json_query.getJSONObject(data);
		JSONArray json_data_orgs= json_data.getJSONArray("orgs");
		
		for(int i=0;i<json_data_orgs.length();i++){
			AddressListMode addM=new AddressListMode();
			addM.setId(json_data_orgs.getJSONObject(i).getString("id"));
			addM.setName(json_data_orgs.getJSONObject(i).getString("name"));
			addList.add(addM);
			
		}
		return addList;
	}
}
