/*
 * Loads a province, city, district and zip-code hierarchy from a bundled JSON asset into
 * name-keyed lookup maps, then picks the first entry at each level as the current selection.
 * initProvinceDatas reads the whole asset through readAsset, fills mProvinceDatas and the three
 * maps, and then seeds the mCurrent* fields. Callers must run it before reading any public field,
 * because until then mProvinceDatas is null and the maps are empty. The maps are keyed by name
 * alone, so a name that repeats under another parent replaces the earlier entry.
 */
package com.norvirio.familyroute.address.chooser;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省、市、区和邮编数据，读自 assets/province_data.json
 */
public class AddressBase {

	private static final String DATA_FILE = "province_data.json";

	/**
	 * Only readAsset uses this, to reach the asset manager.
	 */
	private Context context;

	/** 所有省 */
	public String[] mProvinceDatas;
	/** key - 省 value - 市 */
	public Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** key - 市 value - 区 */
	public Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/** key - 区 value - 邮编 */
	public Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

	/** 当前省的名称 */
	public String mCurrentProviceName;
	/** 当前市的名称 */
	public String mCurrentCityName;
	/** 当前区的名称 */
	public String mCurrentDistrictName = "";
	/** 当前区的邮政编码 */
	public String mCurrentZipCode = "";

	public AddressBase(Context context) {
		this.context = context;
	}

	/**
	 * 解析省市区数据，当前值取各级的第一项
	 */
	public void initProvinceDatas() {
		// Any parse or read error is logged and ends the loop, so the provinces and map entries
		// already filled stay in place. An error raised before the array is allocated leaves
		// mProvinceDatas null, and the check below handles that.
		try {
			JSONArray provinces = new JSONArray(readAsset());
			mProvinceDatas = new String[provinces.length()];
			for (int i = 0; i < provinces.length(); i++) {
				JSONObject province = provinces.getJSONObject(i);
				mProvinceDatas[i] = province.getString("name");
				JSONArray cities = province.getJSONArray("city");
				String[] cityNames = new String[cities.length()];
				for (int j = 0; j < cities.length(); j++) {
					JSONObject city = cities.getJSONObject(j);
					cityNames[j] = city.getString("name");
					// optJSONArray returns null when the key is absent, so a city with no
					// districts gets no mDistrictDatasMap entry but still keeps its name in
					// cityNames.
					JSONArray districts = city.optJSONArray("district");
					if (districts == null) {
						continue;	// 不设区的市
					}
					String[] districtNames = new String[districts.length()];
					for (int k = 0; k < districts.length(); k++) {
						JSONObject district = districts.getJSONObject(k);
						districtNames[k] = district.getString("name");
						// Every district must have a zipcode, because getString throws when it is
						// missing and that ends the whole parse.
						mZipcodeDatasMap.put(districtNames[k], district.getString("zipcode"));
					}
					mDistrictDatasMap.put(cityNames[j], districtNames);
				}
				mCitisDatasMap.put(mProvinceDatas[i], cityNames);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Guarantees a non-null, possibly empty array after a failed read, so callers can rely on
		// its length.
		if (mProvinceDatas == null) {
			mProvinceDatas = new String[0];
		}
		// Seeds the selection down the first branch. For example, provinces [A,B], A's cities [A1]
		// and A1's districts [D] give A, A1, D and D's zipcode. If a level is empty, the deeper
		// mCurrent* fields keep their earlier values, and district and zip default to "".
		if (mProvinceDatas.length > 0) {
			mCurrentProviceName = mProvinceDatas[0];
			String[] cities = mCitisDatasMap.get(mCurrentProviceName);
			if (cities != null && cities.length > 0) {
				mCurrentCityName = cities[0];
				String[] districts = mDistrictDatasMap.get(mCurrentCityName);
				if (districts != null && districts.length > 0) {
					mCurrentDistrictName = districts[0];
					mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
				}
			}
		}
	}

	/**
	 * Reads the whole asset into memory in 4 KB chunks and decodes it as UTF-8. The stream is
	 * closed in finally, even when reading fails.
	 */
	private String readAsset() throws IOException {
		InputStream in = context.getAssets().open(DATA_FILE);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
