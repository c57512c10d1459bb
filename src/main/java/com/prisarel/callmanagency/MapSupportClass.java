/*
 * Wraps Android's LocationManager in process-wide static state. It checks that GPS is enabled or
 * sends the user to location settings, registers two location listeners plus a proximity alert,
 * and keeps the newest fix for GPSGetLatitude and GPSGetLongitude. While a manager is held,
 * GPSStart allows a restart at most once per 240 s; it calls GPSStop before building a new manager
 * and seeds the last fix from cached locations. After _llLocationListenerGPS gets its first fix,
 * _bGpsGetFlag stays set, and the NETWORK listener unregisters itself and no longer updates the
 * shared fix. GetDistance and Coord520ToCoord are separate helpers.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

public class MapSupportClass {

	/**
	 * Minimum distance in metres and minimum time in milliseconds (1 * 5 * 1000 = 5000) between
	 * updates, both passed to requestLocationUpdates.
	 */
	private static int _iCheckMeterLimit = 1;
	private static int _iCheckTimeLimit = 1 * 5 * 1000;

	private static LocationManager _lmLocationManager= null;
	private static Location _locLocationGPS = null;
	private static Location _locLocationNETWORK = null;
	private static Location _locLocationLast = null;
	private static Activity _oThisStore = null;
	private static Context _oApplicationContext = null;

	private static long _lLastGPSStartTimeTick = 0;

	/**
	 * Set by the first fix at _llLocationListenerGPS. Nothing in this class resets it, so from
	 * then on the NETWORK listener stops updating the fix for the rest of the process.
	 */
	private static boolean _bGpsGetFlag = false;

	private static PendingIntent _proximityIntent = null;

	/**
	 * Stores each fix as the newest one and removes the NETWORK listener, so later fixes arrive
	 * only through this listener. Errors from the removal are ignored.
	 */
	private static LocationListener _llLocationListenerGPS = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			_locLocationGPS = location;
			_locLocationLast = location;

			_bGpsGetFlag = true;

			if (_lmLocationManager != null) {
				try {
					_lmLocationManager.removeUpdates(_llLocationListenerNETWORK);
				}
				catch (Exception e) {
				}
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	private static LocationListener _llLocationListenerNETWORK = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// A callback that arrives after the flag is set is dropped here, and the listener is
			// unregistered again.
			if (_bGpsGetFlag == true) {
				if (_lmLocationManager != null) {
					_lmLocationManager.removeUpdates(_llLocationListenerNETWORK);
				}
				return;
			}

			if (!_bGpsGetFlag) {
				_locLocationNETWORK = location;
				_locLocationLast = location;
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * Reads the allowed-providers setting and, when it lacks "gps", sends a broadcast to the
	 * settings widget provider component. It neither waits for nor checks the result.
	 */
	private static void turnGPSOn(Activity oCallerAcivity){
		String provider = Settings.Secure.getString(oCallerAcivity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

		if(!provider.contains("gps")){ //if gps is disabled
			final Intent poke = new Intent();
			poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
			poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
			poke.setData(Uri.parse("3"));
			oCallerAcivity.sendBroadcast(poke);
		}
	}

	private static boolean checkGPSOn(Activity oCallerAcivity){
		String provider = Settings.Secure.getString(oCallerAcivity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

		if(!provider.contains("gps")){ //if gps is disabled
			return false;
		}
		return true;
	}

	// checks whether the settings widget receiver can be used to toggle GPS
	private static boolean canToggleGPS(Activity oCallerAcivity) {
		// Returns true only if the settings package is installed and its SettingsAppWidgetProvider
		// receiver is exported; a missing package returns false.
		PackageManager pacman = oCallerAcivity.getPackageManager();
		PackageInfo pacInfo = null;

		try {
			pacInfo = pacman.getPackageInfo("com.android.settings", PackageManager.GET_RECEIVERS);
		} catch (PackageManager.NameNotFoundException e) {
			return false; //package not found
		}

		if(pacInfo != null){
			for(ActivityInfo actInfo : pacInfo.receivers){
				//test if recevier is exported. if so, we can toggle GPS.
				if(actInfo.name.equals("com.android.settings.widget.SettingsAppWidgetProvider") && actInfo.exported){
					return true;
				}
			}
		}
		return false; //default
	}

	/**
	 * Checks three cases in order. If GPS is already on, it returns true. If the widget can toggle
	 * GPS, it sends the broadcast and returns true without confirming that GPS came on. Otherwise
	 * it shows a message, opens the location source settings screen and returns false, so GPSStart
	 * does nothing.
	 */
	public static boolean GPSOnConfirm(Activity oCallerAcivity){
		if (checkGPSOn(oCallerAcivity)) {
			return true;
		}

		if(canToggleGPS(oCallerAcivity)) {
			turnGPSOn(oCallerAcivity);
			return true;
		}
		else {
		}

		_oThisStore = oCallerAcivity;
		ToolsClass.MessageBoxAutoClose(_oThisStore, "GPS 하드웨어가 꺼져있습니다. GPS를 켜주십시오.");
		Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		ToolsClass.StartActivityNoAnimation(_oThisStore, intent);

		return false;
	}

	public static void GPSStart(Activity oCallerActivity, boolean bGetGPS, boolean bGetNetwork)
	{
		if(GPSOnConfirm(oCallerActivity) == false) return;

		_oApplicationContext = oCallerActivity.getApplicationContext();

		if (_lmLocationManager != null) {
			// Example: a call 100 s after the last start gives 100000 < 240000 and returns,
			// leaving the current listeners running; at 250 s it goes on. The tick is set before
			// the checks below, and when permission is missing the manager is kept, so calls
			// within 240 s also return here.
			if ((ToolsClass.GetDateLongNow() - _lLastGPSStartTimeTick) < (60 * 4) * 1000) return; // restart at most every 240 seconds
		}

		_lLastGPSStartTimeTick = ToolsClass.GetDateLongNow();

		// Removes the previous listeners and proximity alert while their manager is still
		// referenced, before a new manager replaces it.
		GPSStop();

		_lmLocationManager = (LocationManager) _oApplicationContext.getSystemService(Context.LOCATION_SERVICE);
		if (_lmLocationManager == null) return;

		// For GPS
		Criteria criteriaGPS = new Criteria();
		criteriaGPS.setAccuracy(Criteria.NO_REQUIREMENT);
		criteriaGPS.setPowerRequirement(Criteria.NO_REQUIREMENT);
		criteriaGPS.setAltitudeRequired(false);
		criteriaGPS.setBearingRequired(false);
		criteriaGPS.setSpeedRequired(false);

		criteriaGPS.setCostAllowed(true);
		// With enabledOnly false, getBestProvider may return a provider that is currently
		// disabled. On null the manager is dropped, so the next GPSStart skips the throttle.
		String sPositionProviderGPS = _lmLocationManager.getBestProvider(criteriaGPS, false);
		if (sPositionProviderGPS == null) {
			Toast.makeText(_oApplicationContext, "GPS 혹은 현재 위치를 사용 할 수 없습니다", Toast.LENGTH_SHORT).show();
			_lmLocationManager = null;
			return;
		}

		// For Network

		String sPositionProviderNETWORK = "";
		Criteria criteriaNETWORK = new Criteria();
		criteriaNETWORK.setAccuracy(Criteria.ACCURACY_FINE);
		criteriaNETWORK.setPowerRequirement(Criteria.NO_REQUIREMENT);
		criteriaNETWORK.setAltitudeRequired(false);
		criteriaNETWORK.setBearingRequired(false);
		criteriaNETWORK.setSpeedRequired(false);

		criteriaNETWORK.setCostAllowed(true);
		sPositionProviderNETWORK = _lmLocationManager.getBestProvider(criteriaNETWORK, false);
		if (sPositionProviderNETWORK == null) {
			Toast.makeText(_oApplicationContext, "GPS를 사용 할 수 없습니다. 네트웍 위치정보를 이용합니다.", Toast.LENGTH_SHORT).show();
			// Falls back to the same provider name, so both listeners then register on one
			// provider.
			sPositionProviderNETWORK = sPositionProviderGPS;
		}

		if (ActivityCompat.checkSelfPermission(oCallerActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(oCallerActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			// Seeds the fix from cached locations, preferring GPS over network. If both are null,
			// the previous _locLocationLast stays.
			_locLocationGPS = _lmLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			_locLocationNETWORK = _lmLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			if (_locLocationGPS != null) _locLocationLast = _locLocationGPS;
			else if (_locLocationNETWORK != null) _locLocationLast = _locLocationNETWORK;
			// We Have Permission

			// start requesting
			try {
				_lmLocationManager.requestLocationUpdates(sPositionProviderNETWORK, _iCheckTimeLimit, _iCheckMeterLimit, _llLocationListenerGPS);
				_lmLocationManager.requestLocationUpdates(sPositionProviderGPS, _iCheckTimeLimit, _iCheckMeterLimit, _llLocationListenerNETWORK);


				Intent intent = new Intent(oCallerActivity, JobMainActivity.class);
				_proximityIntent = null;
				// Android 12 and later require an explicit mutability flag on a PendingIntent,
				// hence FLAG_IMMUTABLE there.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					_proximityIntent = PendingIntent.getBroadcast(oCallerActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				}
				else {
					_proximityIntent = PendingIntent.getBroadcast(oCallerActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				}
				// The radius is 1000 m, and an expiration of -1 keeps the alert until GPSStop
				// removes it.
				_lmLocationManager.addProximityAlert(37.0, -127.0, 1000f, -1, _proximityIntent);

			} catch(Exception e) {
				// Any failure here, such as a SecurityException from the requests, is shown in a
				// message box. Whatever was registered before the failure stays registered.
				String sMessage = e.getMessage();
				ToolsClass.MessageBoxAutoClose(_oApplicationContext, sMessage);
			}
		}
	}


	/**
	 * All three removals share one try block. If one throws, the later ones are skipped and
	 * _lmLocationManager stays set.
	 */
	public static void GPSStop() {

		if (_lmLocationManager != null) {
			try {
				_lmLocationManager.removeUpdates(_llLocationListenerGPS);
				_lmLocationManager.removeUpdates(_llLocationListenerNETWORK);
				_lmLocationManager.removeProximityAlert(_proximityIntent);
				_lmLocationManager = null;
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * Returns 0.0 until a fix or a cached location has been stored; GPSGetLongitude works the same
	 * way.
	 */
	public static double GPSGetLatitude() {
		if (_locLocationLast == null) return 0.0;
		return _locLocationLast.getLatitude();
	}

	public static double GPSGetLongitude() {
		if (_locLocationLast == null) return 0.0;
		return _locLocationLast.getLongitude();
	}


	/**
	 * Location.distanceTo gives metres as a float, which is widened here; any exception gives 0.0.
	 */
	public static double GetDistance(double d1La, double d1Lo, double d2La, double d2Lo) {
		double dResult = 0.0;

		Location location1 = null;
		Location location2 = null;
		try {
			location1 = new Location("point A");
			location1.setLatitude(d1La);
			location1.setLongitude(d1Lo);
			location2 = new Location("point B");
			location2.setLatitude(d2La);
			location2.setLongitude(d2Lo);
			dResult = (double) location1.distanceTo(location2);
		}
		catch (Exception e)
		{
			return 0.0;
		}

		return dResult;
	}

	// converts a 25-digit coordinate (5 integer + 20 fraction digits) to decimal notation
	public static String Coord520ToCoord(String sCCC) {
		String sE = sCCC;
		String sF = "";
		String sLeft = sCCC;
		String sRight = sCCC;

		// Any string that is not exactly 25 characters long is returned unchanged.
		if (sCCC.length() != 5 + 20) return sCCC;

		sLeft = sLeft.substring(0, 0 + 5);
		sRight = sRight.substring(5);

		// Strips leading zeros from the 5-digit integer part, leaving "0" if none remain.
		while (true) {
			sE = sLeft.substring(0, 0 + 1);
			if (sE.equals("0")) {
				sLeft = sLeft.substring(1);
				if (sLeft.equals("")) {
					sLeft = "0";
					break
							;
				}
			}
			else
				break;
		}

		// Strips trailing zeros from the 20-digit fraction, leaving "0" if none remain.
		while (true) {
			sE = sRight.substring(sRight.length() - 1, sRight.length() - 1 + 1);
			if (sE.equals("0")) {
				sRight = sRight.substring(0, 0 + sRight.length() - 1);

				if (sRight.equals("")) {
					sRight = "0";
					break;
				}
			}
			else {
				break;
			}
		}

		// Example: "00127" followed by "12345" and fifteen zeros gives "127" and "12345", so the
		// result is "127.12345". Twenty-five zeros give "0.0".
		sF = sLeft + "." + sRight;

		return sF;
	}

}
