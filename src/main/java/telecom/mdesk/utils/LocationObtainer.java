/*
 * Builds a JSON location request string from the serving cell, the neighbouring cells and the
 * visible wifi access points. The serving cell (GSM or CDMA) is read into one CellIDInfo, whose
 * country and network codes come from the operator code. That cell and the neighbour list fill
 * "cell_towers", and the scan results fill "wifi_towers". The method returns null when the SDK
 * level is below 5, there is no cell location, or the location is neither GSM nor CDMA. All
 * methods are static, so INSTANCE carries no state.
 */
package telecom.mdesk.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lib.common.util.collection.CollectionUtil;
import telecom.mdesk.utils.http.Data;

/**
 * Builds a location request from the current cell and the visible wifi networks.
 */
public class LocationObtainer {

	private static final String TAG = LocationObtainer.class.getSimpleName();
	
	public static final LocationObtainer INSTANCE = new LocationObtainer();
	protected LocationObtainer() {}
	
	public static String serviceProvider = "google_service_provider";
	
	public static String buildLocationRequest(final Context context) throws JSONException {
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		/*** cells ***/
		int sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		// The SDK string is parsed to an int; below level 5 no request is built.
		List<CellIDInfo> result = new ArrayList<CellIDInfo>();
		if (sdkVersion < 5) {
			return null;

		} else {
			CellLocation cl = tm.getCellLocation();
			if (cl == null) {
				return null;
			}
			// The operator code needs at least five characters or substring throws; for "31026"
			// the country code is "310" and the network code "26".
			String network = PhoneUtils.getOperatorCode(context);
			String mobileCountryCode = network.substring(0, 3);
			String mobileNetworkCode = network.substring(3, 5);
			if (cl instanceof GsmCellLocation) {
				// The cell location is fetched again from tm rather than reusing cl, so it is
				// null-checked once more.
				GsmCellLocation gsm = (GsmCellLocation) tm.getCellLocation();
				if (gsm == null) {
					return null;
				}
				int locationAreaCode = gsm.getLac();
				CellIDInfo cell = new CellIDInfo();
				cell.cellId = gsm.getCid();
				cell.mobileCountryCode = mobileCountryCode;
				cell.mobileNetworkCode = mobileNetworkCode;
				cell.locationAreaCode = locationAreaCode;
				result.add(cell);
			} else if (cl instanceof CdmaCellLocation) {
				// CDMA values are mapped onto the GSM-shaped fields: base station id as cellId,
				// network id as locationAreaCode and system id as mobileNetworkCode, while the
				// country code still comes from the operator string.
				CdmaCellLocation cdma = (CdmaCellLocation) cl;
				int systemId = cdma.getSystemId();
				int cellId = cdma.getBaseStationId();
				int networkId = cdma.getNetworkId();
				
				CellIDInfo cell = new CellIDInfo();
				cell.cellId = cellId;
				cell.locationAreaCode = networkId;
				cell.mobileNetworkCode = String.valueOf(systemId);
				cell.mobileCountryCode = mobileCountryCode;
				cell.radioType = "cdma";
				result.add(cell);
			}
		}
		
		// Reached empty only when the cell location is neither GSM nor CDMA.
		if (result.size() <= 0) {
			return null;
		}
		
		StringBuffer locationBuffer = new StringBuffer("");
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("version", "1.1.0");
		jsonObject.put("host", "maps.google.com");
		// Codes are sent as integers, so a network code "01" becomes 1; for GSM radioType is null,
		// and org.json drops a key put with a null value, so "radio_type" is left out.
		jsonObject.put("home_mobile_country_code", Integer.valueOf(result.get(0).mobileCountryCode));
		jsonObject.put("home_mobile_network_code", Integer.valueOf(result.get(0).mobileNetworkCode));
		jsonObject.put("radio_type", result.get(0).radioType);
		jsonObject.put("request_address", true);
		jsonObject.put("address_language", "zh_CN");
		
		// Neighbouring cells come first and the serving cell is appended last to the same
		// "cell_towers" array.
		JSONArray jsonArray = new JSONArray(getNeighboringCells(context, result.get(0).mobileCountryCode));
		JSONObject cellJsonObj = new JSONObject();
		cellJsonObj.put("cell_id", String.valueOf(result.get(0).cellId));
		cellJsonObj.put("location_area_code", result.get(0).locationAreaCode);
		cellJsonObj.put("mobile_country_code", Integer.valueOf(result.get(0).mobileCountryCode));
		cellJsonObj.put("mobile_network_code", Integer.valueOf(result.get(0).mobileNetworkCode));
		// Age, signal strength and timing advance are fixed values, not read from the radio.
		cellJsonObj.put("age", 0);
		cellJsonObj.put("signal_strength", -60);
		cellJsonObj.put("timing_advance", 5555);
		jsonArray.put(cellJsonObj);
		jsonObject.put("cell_towers", jsonArray);
		
		/*** wifi ***/
		jsonObject.put("wifi_towers", getWifiTowers(context));
		
		locationBuffer.append(jsonObject.toString());
		return locationBuffer.toString();
	}
	
	/**
	 * Turns each neighbouring cell into a JSON object, with an empty list when the telephony
	 * service reports none.
	 */
	private static List<JSONObject> getNeighboringCells(Context context, String mobileCountryCodeStr) {
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		List<NeighboringCellInfo> neighboringCells = tm.getNeighboringCellInfo();
		if (neighboringCells == null) {
			return new ArrayList<JSONObject>();
		}
		try {
			List<JSONObject> result = new ArrayList<JSONObject>(neighboringCells.size());
			for(NeighboringCellInfo neighboringCell : neighboringCells) {
				JSONObject neighboringCellJsonObj = new JSONObject();
				neighboringCellJsonObj.put("cell_id", neighboringCell.getCid());
				neighboringCellJsonObj.put("location_area_code", neighboringCell.getLac());
				neighboringCellJsonObj.put("mobile_country_code", mobileCountryCodeStr);
				// Converts the ASU reading to dBm as 2 × asu − 113, so an asu of 10 gives −93.
				neighboringCellJsonObj.put("signal_strength", (neighboringCell.getRssi() * 2 - 113));
				result.add(neighboringCellJsonObj);
			}
			return result;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Puts each scan result's BSSID and level, with age 0, into a JSON array that stays empty when
	 * CollectionUtil reports no results.
	 */
	private static JSONArray getWifiTowers(Context context) {
		WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> scanResults = wifiMgr.getScanResults();
		JSONArray jsonWifiArray = new JSONArray(); 
		if(CollectionUtil.isNotEmpty(scanResults)) {
			try {
				for(ScanResult scanResult : scanResults) { 
					JSONObject obj = new JSONObject();
					obj.put("mac_address", scanResult.BSSID); 
					obj.put("signal_strength", scanResult.level); // level 信号强度
					obj.put("age", 0);
					jsonWifiArray.put(obj);
				}
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
		return jsonWifiArray;
	}

	/**
	 * cellid 
	 *
	 */
	public static class CellIDInfo implements Data {
		/**
		 * Holds one cell; for CDMA the fields carry the remapped CDMA values set in
		 * buildLocationRequest.
		 */
		public int cellId;
		public int locationAreaCode;
		public String mobileCountryCode;
		public String mobileNetworkCode;
		public String signal_strength;
		public String radioType;
		
	}
}
