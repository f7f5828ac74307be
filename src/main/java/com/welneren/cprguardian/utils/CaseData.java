/*
 * Turns raw device status text and numeric codes into resource ids or localized strings for
 * display. It covers battery percentage, signal level, satellite count, command codes, alarm
 * types, weekday digit strings, location type and role ids. The methods share no state, and each
 * one returns its own fallback for unmatched input.
 */
package com.welneren.cprguardian.utils;

import android.content.Context;

import com.welneren.cprguardian.R;

public class CaseData {

	/**
	 * 将剩余电量返回成相应类型的电量图标
	 * 
	 * @param battery
	 * @return
	 */
	public int returnBattryIconID(String battery) {

		// Integer.valueOf throws NumberFormatException for null or non-digit text, and nothing
		// here catches it.
		Integer batteryInt = Integer.valueOf(battery);

		// The buckets are ten wide with an inclusive upper bound. For example, "35" falls in
		// (30,40] and gives main_electricity_4, and "0" gives main_electricity_1.
		if (batteryInt >= 0 && batteryInt <= 10) {
			return R.mipmap.main_electricity_1;
		} else if (batteryInt > 10 && batteryInt <= 20) {
			return R.mipmap.main_electricity_2;
		} else if (batteryInt > 20 && batteryInt <= 30) {
			return R.mipmap.main_electricity_3;
		} else if (batteryInt > 30 && batteryInt <= 40) {
			return R.mipmap.main_electricity_4;
		} else if (batteryInt > 40 && batteryInt <= 50) {
			return R.mipmap.main_electricity_5;
		} else if (batteryInt > 50 && batteryInt <= 60) {
			return R.mipmap.main_electricity_6;
		} else if (batteryInt > 60 && batteryInt <= 70) {
			return R.mipmap.main_electricity_7;
		} else if (batteryInt > 70 && batteryInt <= 80) {
			return R.mipmap.main_electricity_8;
		} else if (batteryInt > 80 && batteryInt <= 90) {
			return R.mipmap.main_electricity_9;
		} else if (batteryInt > 90 && batteryInt <= 100) {
			return R.mipmap.main_electricity_10;
		} else {
			// Negatives and values above 100 return -1, which is not a resource id, so the caller
			// must check before using it.
			return -1;
		}
	}

	/**
	 * 将GSM信号转化成相应标准等级的图片
	 * 
	 * @param sinal
	 * @return
	 */
	public int returnSinalIconID(String sinal) {

		// The same parsing rule applies as for battery: non-numeric text throws.
		Integer sinalInt = Integer.valueOf(sinal);

		// For example, "60" falls in (50,75] and gives main_signal_3. Only exactly 100 reaches
		// main_signal_5, while 76 to 99 give main_signal_4.
		if (sinalInt == 0) {
			return R.mipmap.main_signal_0;
		} else if(sinalInt > 0 && sinalInt <= 25){
			return R.mipmap.main_signal_1;
		}else if(sinalInt > 25 && sinalInt <= 50){
			return R.mipmap.main_signal_2;
		}else if(sinalInt > 50 && sinalInt <= 75){
			return R.mipmap.main_signal_3;
		}else if(sinalInt > 75 && sinalInt < 100){
			return R.mipmap.main_signal_4;
		}else if(sinalInt == 100){
			return R.mipmap.main_signal_5;
		}else{
			// Negative values and values above 100 share the zero-signal icon.
			return R.mipmap.main_signal_0;
		}
	}
	
	/**
	 * 将卫星个数转化成相应标准等级的图片
	 * 
	 * @param satellites
	 * @return
	 */
	public int returnSatelliteIconID(String satellites) {

		// The text must be an integer, or valueOf throws.
		Integer satelliteCount = Integer.valueOf(satellites);

		// For example, "6" gives main_satellite_2. Every count above 8 gives main_satellite_3, so
		// the last two ranges return the same icon.
		if (satelliteCount == 0) {
			return R.mipmap.main_satellite_0;
		} else if(satelliteCount > 0 && satelliteCount <= 4){
			return R.mipmap.main_satellite_1;
		}else if(satelliteCount > 4 && satelliteCount <= 8){
			return R.mipmap.main_satellite_2;
		}else if(satelliteCount > 8 && satelliteCount <= 12){
			return R.mipmap.main_satellite_3;
		}else if(satelliteCount > 12){
			return R.mipmap.main_satellite_3;
		}else{
			// Only negative counts reach this branch.
			return R.mipmap.main_satellite_0;
		}
	}

	/**
	 * 一条命令返回一个图片
	 * @param command
	 *            命令
	 * @return 图片id
	 */
	public int returnCommandIconID(String command) {
		// Codes are matched as exact strings, so "107" and "0107" differ. A null command throws
		// NullPointerException.
		if (command.equals("0001")) {
			return R.mipmap.command_sos;
		} else if (command.equals("0000")) {
			return R.mipmap.command_remind;
		} else if (command.equals("1111")) {
			return R.mipmap.command_geofence;
		} else if (command.equals("2222")) {
			return R.mipmap.command_routeplayback;
		} else if (command.equals("0003") || command.equals("1012") || command.equals("0305")) {
			return R.mipmap.command_upload_interval;
		} else if (command.equals("0009")) {
			return R.mipmap.command_centernumber;
		} else if (command.equals("0011")) {
			return R.mipmap.command_reset;
		} else if (command.equals("0010")) {
			return R.mipmap.command_reboot;
		} else if (command.equals("0031")) {
			return R.mipmap.command_diedao;
		} else if (command.equals("0039")) {
			return R.mipmap.command_location;
		} else if (command.equals("0046")) {
			return R.mipmap.command_lowbattery;
		} else if (command.equals("0048") || command.equals("2812")) {
			return R.mipmap.command_shutdown;
		} else if (command.equals("0052")) {
			return R.mipmap.command_low_power_alarm;
		} else if (command.equals("0056")) {
			return R.mipmap.command_anti_shedding;
		} else if (command.equals("0072")) {
			return R.mipmap.command_voice_guardianship;
		} else if (command.equals("0079")) {
			return R.mipmap.command_step_switch;
		} else if (command.equals("0081") || command.equals("0142") || command.equals("9016")) {
			return R.mipmap.command_whitelist;
		} else if (command.equals("0084") || command.equals("9102")) {
			return R.mipmap.command_dial_number;
		} else if (command.equals("0087")) {
			return R.mipmap.command_sms_switch;
		} else if (command.equals("0116") || command.equals("9017") || command.equals("0057") || command.equals("0302")) {
			return R.mipmap.command_alarm;
		} else if (command.equals("0117") || command.equals("1107")) {
			return R.mipmap.command_classtime;
		} else if (command.equals("0120")) {
			return R.mipmap.command_workingmode;
		} else if (command.equals("0124")) {
			return R.mipmap.command_language_time_zone;
		} else if (command.equals("0125")) {
			return R.mipmap.command_reward_safflower;
		} else if (command.equals("0133") || command.equals("1106") || command.equals("1315") || command.equals("0304")) {
			return R.mipmap.command_phonebook;
		} else if (command.equals("0146")) {
			return R.mipmap.command_smartreminder;
		} else if (command.equals("1116") || command.equals("1705") || command.equals("3333")) {
			return R.mipmap.command_scenery_mode;
		} else if (command.equals("1319")) {
			return R.mipmap.command_familynumber;
		} else if (command.equals("1508")) {
			return R.mipmap.command_step_goal;
		} else if (command.equals("1516")) {
			return R.mipmap.command_text_push;
		} else if (command.equals("4018")) {
			return R.mipmap.command_wifi;
		} else if (command.equals("9012") || command.equals("2815")) {
			return R.mipmap.command_heartrate;
		} else if (command.equals("0311")) {
			return R.mipmap.command_heartrate_switch;
		} else if (command.equals("9013")) {
			return R.mipmap.command_bloodpressure;
		} else if (command.equals("9015") || command.equals("0078") || command.equals("0307")) {
			return R.mipmap.command_trackingmode;
		} else if (command.equals("9018")) {
			return R.mipmap.command_finddevice;
		} else if (command.equals("9019")) {
			return R.mipmap.command_sleep;
		} else if (command.equals("9027")) {
			return R.mipmap.command_citynumber;
		} else if (command.equals("9101")) {
			return R.mipmap.command_apn;
		} else if (command.equals("107")) {
			return R.mipmap.command_photoalbum;
		} else if (command.equals("114")) {
			return R.mipmap.command_video;
		} else if (command.equals("115")) {
			return R.mipmap.command_voice;
		} else if (command.equals("9113")) {
			return R.mipmap.command_tiwen;
		} else if (command.equals("9008")) {
			return R.mipmap.command_mosheng;
		} else {
			// Any code not listed gets the generic command icon.
			return R.mipmap.command_default;
		}
	}

	public String getAlarmTypeStr(String type, Context ctx) {
		// Only "1", "2" and "3" map to text. Any other type returns the empty string.
		String tipStr = "";
		if (type.equals("1")) {
			tipStr = ctx.getString(R.string.TRCMDClockVC_Medicine);
		} else if (type.equals("2")) {
			tipStr = ctx.getString(R.string.TRCMDClockVC_Drinking);
		}else if (type.equals("3")) {
			tipStr = ctx.getString(R.string.TRCMDClockVC_Sedentariness);
		}
		return tipStr;
	}

	/**
	 * 将闹钟响闹时间update成tips
	 * 
	 * @param week
	 * @param ctx
	 * @return
	 */
	public String getWeekStr(String week, Context ctx) {
		// Each weekday digit found anywhere in the string adds " " plus that day's name, always in
		// Monday-to-Sunday order. For example, "531" gives the Monday, Wednesday and Friday names,
		// each with a leading space.
		String tipStr = "";
		if (week.contains("1")) {
			tipStr = " " + ctx.getString(R.string.App_tips_Monday_E);
		}
		if (week.contains("2")) {
			tipStr = tipStr + " " + ctx.getString(R.string.App_tips_Thuesday_E);
		} 
		if (week.contains("3")) {
			tipStr = tipStr + " " + ctx.getString(R.string.App_tips_Wensday_E);
		}
		if (week.contains("4")) {
			tipStr = tipStr + " " + ctx.getString(R.string.App_tips_Thursday_E);
		}
		if (week.contains("5")) {
			tipStr = tipStr + " " + ctx.getString(R.string.App_tips_Friday_E);
		}
		if (week.contains("6")) {
			tipStr = tipStr + " " + ctx.getString(R.string.App_tips_Saturday_E);
		} 
		if (week.contains("7")) {
			tipStr = tipStr + " " + ctx.getString(R.string.App_tips_Sunday_E);
		} 
		// The summary checks run after the list is built, so an exact match replaces it. Only the
		// exact text counts, so "76" keeps the day-by-day list.
		if (week.equals("67")) {
			tipStr = ctx.getString(R.string.App_EveryWeekday);
		} 
		if (week.equals("12345")) {
			tipStr = ctx.getString(R.string.App_EveryWorkingday);
		} 
		if (week.equals("1234567")) {
			tipStr = ctx.getString(R.string.App_EvertDayClock);
		} 
		return tipStr;
	}
	
	/**
	 * 将定位类型返回成相应类型
	 * @param type
	 * @return
	 */
	public int returnLocationType(int type) {
		// Any type other than 1, 2 or 3 keeps the "no location" string id.
		int tipStr = R.string.LocationVC_NO;
		switch (type) {
		case 1:
			tipStr = R.string.LocationVC_GPS;
			break;
		case 2:
			tipStr = R.string.LocationVC_LBS;
			break;
		case 3:
			tipStr = R.string.LocationVC_WIFI;
			break;
		default:
			break;
		}
		return tipStr;
	}

	/**
	 * 将关系id返回照片
	 * 
	 * @param type
	 * @return
	 */
	public int returnRoleIconID(int type) {

		// Ids 0 to 8 map to icons, and 8 is the default avatar.
		if (type == 0) {
			return R.mipmap.icon_dad;
		} else if (type == 1) {
			return R.mipmap.icon_mom;
		} else if (type == 2) {
			return R.mipmap.icon_sister;
		} else if (type == 3) {
			return R.mipmap.icon_grandpa;
		} else if (type == 4) {
			return R.mipmap.icon_grandma;
		} else if (type == 5) {
			return R.mipmap.icon_brother;
		} else if (type == 6) {
			return R.mipmap.icon_grandfather;
		} else if (type == 7) {
			return R.mipmap.icon_grandmother;
		} else if (type == 8) {
			return R.mipmap.icon_default;
		} else {
			// Ids outside 0 to 8 return -1, which is not a resource id.
			return -1;
		}
	}
}
