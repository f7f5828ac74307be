/*
 * Static helpers for an Android app, mostly about date and time strings. Shared SimpleDateFormat
 * fields parse and print "dd-MM-yyyy", "HH:mm" and "yyyy-MM-dd HH:mm:ss" text. Other methods shift
 * wall-clock strings between UTC and the device's offset, and find the day, week and month bounds
 * that callers use as query ranges. The rest build paths under external storage, convert files and
 * images to and from Base64, hash text with MD5, format durations, render a View to a Bitmap, open
 * an SMS compose screen and parse JSON with Gson. getVersionName, GetPackageName, getUTCTimeStr,
 * VoiceToBase64String and sendSmsWithBody are instance methods and need a ToolsClassNew object;
 * the rest are static.
 */
package com.welneren.cprguardian.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welneren.cprguardian.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class ToolsClassNew {
    /**
     * Log tag used only by getSpecifiedDayBefore; the other methods log under their own literal
     * tags.
     */
    private static final String TAG = "ToolsClass";

    /**
     * Day-first date pattern, in the default locale and time zone, used by the day, week and month
     * helpers and by strToDateFan.
     */
    public static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Time-then-date pattern; the month and week helpers prefix "00:00:00 " or "23:59:59 " to a
     * day string and parse it with this pattern to pin a bound to the start or end of that day.
     */
    public static final SimpleDateFormat dateFormatter = new SimpleDateFormat(
            "HH:mm:ss dd-MM-yyyy");
    /**
     * Hour-minute pattern for TimeCompare and STimeCompare; parsed values all fall on the same
     * epoch day, so only clock time is compared.
     */
    public static final SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
    /**
     * Year-first forms, used by strToDate and dateToStr, and by getStringToUTC and getUTCTimeStr
     * to check their output.
     */
    public static final SimpleDateFormat simpleDateFormatOld = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat dateFormatterOld = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * Returns the device's current UTC offset in hours, as the raw zone offset plus daylight
     * saving, for example 5.5 for a raw offset of +05:30 with no DST, or 2.0 for +01:00 during a
     * one-hour DST.
     */
    public static Double GetTimeZone() {
        Calendar cal = Calendar.getInstance();
        Log.i("TimeZone", cal.getTime() + "本地时间");
        int ZoneOffSet = cal.get(Calendar.ZONE_OFFSET);
        Log.i("TimeZone", ZoneOffSet + "时间偏移量");
        int dstOffSet = cal.get(Calendar.DST_OFFSET);
        Log.i("TimeZone", "取得夏令时差：" + dstOffSet);
        // The shifted calendar only feeds the log line below; the returned value is computed from
        // TimeZone from here on.
        cal.add(Calendar.MILLISECOND, -(ZoneOffSet + dstOffSet));
        Log.i("TimeZone", "UTC时间：" + cal.getTime());


        TimeZone tz = TimeZone.getDefault();
        Double RawOff = tz.getRawOffset() / (1000.0 * 60.0 * 60.0);
        Log.i("TimeZone", "RawOff：" + RawOff);
        // Integer division runs before the cast, so DST counts in whole hours: 3600000 ms gives
        // 1.0, but a half-hour DST of 1800000 ms gives 0.0.
        Double dstoff = (double) (dstOffSet / (1000 * 60 * 60));
        return RawOff + dstoff;
    }

    /**
     * Reads versionName for this app's own package from PackageManager, with no flags.
     */
    public String getVersionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception ex) {
        }
        return packageInfo.versionName;
    }

    public static String GetLanguage() {
        // Joins language and country with a hyphen, for example "en-US"; a locale with no country
        // gives "en-".
        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }

    /**
     * True only when fromTime is strictly later in the day than toTime, judged by hour first and
     * then minute; for example "10:30" against "10:15" gives true, and equal times give false.
     * Text that does not parse prints a stack trace and gives false.
     */
    public static Boolean TimeCompare(String fromTime, String toTime) throws Exception {
        try {
            Date from = timeFormatter.parse(fromTime);
            Date to = timeFormatter.parse(toTime);
            if (from.getHours() > to.getHours())
                return true;

            if (from.getHours() == to.getHours()) {
                if (from.getMinutes() > to.getMinutes())
                    return true;
            }

            return false;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;


    }

    /**
     * True when check lies within start and end inclusive, compared as milliseconds of the parsed
     * clock times. A window that wraps past midnight, such as "22:00" to "06:00", contains no
     * check time, because its end precedes its start. Text that does not parse gives false.
     */
    public static Boolean STimeCompare(String start, String check, String end) throws Exception {
        try {
            Date fromTimeD = timeFormatter.parse(start);
            Date checkTimeD = timeFormatter.parse(check);
            Date endTimeD = timeFormatter.parse(end);

            if (checkTimeD.getTime() >= fromTimeD.getTime() && checkTimeD.getTime() <= endTimeD.getTime()) {
                return true;
            } else {
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;


    }

    /**
     * Reads "yyyy-MM-dd HH:mm[:ss]" by fixed character positions, with separators not checked,
     * treats it as UTC, and returns it in device local time as "HH:mm dd-MM-yyyy". For example,
     * "2024-03-01 23:30:00" on a device at +08:00 gives "07:30 02-03-2024".
     */
    public static String getStringToCal(String dateStr) {
        String year = dateStr.substring(0, 4);
        String month = dateStr.substring(5, 7);
        String day = dateStr.substring(8, 10);
        String hour = dateStr.substring(11, 13);
        String minute = dateStr.substring(14, 16);
        String second = "00";
        // Seconds are optional: a 16-character input throws here and second stays "00".
        try {
            second = dateStr.substring(17, 19);
        } catch (Exception e) {

        }
        //定義一個日期時間
        Calendar localTime = new GregorianCalendar(Integer.valueOf(year),
                Integer.valueOf(month) - 1,
                Integer.valueOf(day),
                Integer.valueOf(hour),
                Integer.valueOf(minute),
                Integer.valueOf(second));

        // The calendar is lenient, so out-of-range fields roll over; month "13" of 2024 becomes
        // January 2025.
        localTime.set(Calendar.MILLISECOND, 0);
        //設置當前的時區為UTC標準時區
        localTime.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        // The offset added is the one in force now on the device, read from a fresh default-zone
        // Calendar.
        Calendar tloCal = Calendar.getInstance();
        int zoneOffset = tloCal.get(Calendar.ZONE_OFFSET);
        int dstOffset = tloCal.get(Calendar.DST_OFFSET);
        //當前時間加上時差，得到的就是當地的時間了
        localTime.add(Calendar.MILLISECOND, (zoneOffset + dstOffset));
        // Each field is read from the shifted UTC calendar, so a shift past midnight also moves
        // the day, month and year.
        int tYear = localTime.get(Calendar.YEAR);
        int tMonth = localTime.get(Calendar.MONTH) + 1;
        int tDay = localTime.get(Calendar.DAY_OF_MONTH);
        int tHour = localTime.get(Calendar.HOUR_OF_DAY);
        int tMin = localTime.get(Calendar.MINUTE);
        int tSecond = localTime.get(Calendar.SECOND);
        StringBuffer sb = new StringBuffer();

        // Zero-pads each field to two digits; seconds are padded but left out of the output.
        String mMonth = tMonth < 10 ? "0" + tMonth : "" + tMonth;
        String mDay = tDay < 10 ? "0" + tDay : "" + tDay;
        String mHour = tHour < 10 ? "0" + tHour : "" + tHour;
        String mMinute = tMin < 10 ? "0" + tMin : "" + tMin;
        String mSecond = tSecond < 10 ? "0" + tSecond : "" + tSecond;
        sb.append(mHour).append(":").append(mMinute).append(" ").
                append(mDay).append("-").append(mMonth).append("-").append(tYear);

        try {
            // 最終輸出格式為：HH:mm dd-MM-yyyy
            SimpleDateFormat LOCAL_FORMATER = new SimpleDateFormat("HH:mm dd-MM-yyyy");
            // The parse only checks that the built text fits the output pattern; on success the
            // text itself is returned and the Date is not used.
            Date tDate = LOCAL_FORMATER.parse(sb.toString());
            return sb.toString();
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when the check parse fails.
        return null;
    }

    /**
     * Parses the same input as getStringToCal, but adds no offset, so the fields come out
     * unchanged and only reordered. For example, "2024-03-01 23:30" gives "23:30 01-03-2024".
     * Lenient rollover of out-of-range fields still applies.
     */
    public static String getStringToCalHome(String dateStr) {
        String year = dateStr.substring(0, 4);
        String month = dateStr.substring(5, 7);
        String day = dateStr.substring(8, 10);
        String hour = dateStr.substring(11, 13);
        String minute = dateStr.substring(14, 16);
        String second = "00";
        try {
            second = dateStr.substring(17, 19);
        } catch (Exception e) {

        }
        //定義一個日期時間
        Calendar localTime = new GregorianCalendar(Integer.valueOf(year),
                Integer.valueOf(month) - 1,
                Integer.valueOf(day),
                Integer.valueOf(hour),
                Integer.valueOf(minute),
                Integer.valueOf(second));

        localTime.set(Calendar.MILLISECOND, 0);
        //設置當前的時區為UTC標準時區
        localTime.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        Calendar tloCal = Calendar.getInstance();
        int zoneOffset = tloCal.get(Calendar.ZONE_OFFSET);
        int dstOffset = tloCal.get(Calendar.DST_OFFSET);
        int tYear = localTime.get(Calendar.YEAR);
        int tMonth = localTime.get(Calendar.MONTH) + 1;
        int tDay = localTime.get(Calendar.DAY_OF_MONTH);
        int tHour = localTime.get(Calendar.HOUR_OF_DAY);
        int tMin = localTime.get(Calendar.MINUTE);
        int tSecond = localTime.get(Calendar.SECOND);
        StringBuffer sb = new StringBuffer();

        String mMonth = tMonth < 10 ? "0" + tMonth : "" + tMonth;
        String mDay = tDay < 10 ? "0" + tDay : "" + tDay;
        String mHour = tHour < 10 ? "0" + tHour : "" + tHour;
        String mMinute = tMin < 10 ? "0" + tMin : "" + tMin;
        String mSecond = tSecond < 10 ? "0" + tSecond : "" + tSecond;
        sb.append(mHour).append(":").append(mMinute).append(" ").
                append(mDay).append("-").append(mMonth).append("-").append(tYear);

        try {
            // 最終輸出格式為：HH:mm dd-MM-yyyy
            SimpleDateFormat LOCAL_FORMATER = new SimpleDateFormat("HH:mm dd-MM-yyyy");
            Date tDate = LOCAL_FORMATER.parse(sb.toString());
            return sb.toString();
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The reverse of getStringToCal: reads local "yyyy-MM-dd HH:mm[:ss]", subtracts the device's
     * current zone and DST offset, and returns UTC as "yyyy-MM-dd HH:mm:ss" with seconds kept. For
     * example, "2024-03-02 07:30:15" at +08:00 gives "2024-03-01 23:30:15".
     */
    public static String getStringToUTC(String dateStr) {

        String year = dateStr.substring(0, 4);
        String month = dateStr.substring(5, 7);
        String day = dateStr.substring(8, 10);
        String hour = dateStr.substring(11, 13);
        String minute = dateStr.substring(14, 16);
        String second = "00";
        try {
            second = dateStr.substring(17, 19);
        } catch (Exception e) {

        }
        //定義一個日期時間
        Calendar localTime = new GregorianCalendar(Integer.valueOf(year),
                Integer.valueOf(month) - 1,
                Integer.valueOf(day),
                Integer.valueOf(hour),
                Integer.valueOf(minute),
                Integer.valueOf(second));
        //設置當前的時區為UTC標準時區
        localTime.set(Calendar.MILLISECOND, 0);
        localTime.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        Calendar tloCal = Calendar.getInstance();
        int zoneOffset = tloCal.get(Calendar.ZONE_OFFSET);
        int dstOffset = tloCal.get(Calendar.DST_OFFSET);
        //當前時間減去時差，得到的就是UTC時間了
        localTime.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        int tYear = localTime.get(Calendar.YEAR);
        int tMonth = localTime.get(Calendar.MONTH) + 1;
        int tDay = localTime.get(Calendar.DAY_OF_MONTH);
        int tHour = localTime.get(Calendar.HOUR_OF_DAY);
        int tMin = localTime.get(Calendar.MINUTE);
        int tSecond = localTime.get(Calendar.SECOND);
        StringBuffer sb = new StringBuffer();

        String mMonth = tMonth < 10 ? "0" + tMonth : "" + tMonth;
        String mDay = tDay < 10 ? "0" + tDay : "" + tDay;
        String mHour = tHour < 10 ? "0" + tHour : "" + tHour;
        String mMinute = tMin < 10 ? "0" + tMin : "" + tMin;
        String mSecond = tSecond < 10 ? "0" + tSecond : "" + tSecond;
        sb.append(tYear).append("-").append(mMonth).append("-").append(mDay).append(" ").
                append(mHour).append(":").append(mMinute).append(":").append(mSecond);

        try {
            // 最終輸出格式為：yyyy-MM-dd HH:mm:ss
            Date tDate = dateFormatterOld.parse(sb.toString());
            return sb.toString();
        } catch (android.net.ParseException e) {
        e.printStackTrace();
        } catch (ParseException e) {
        e.printStackTrace();
        }
        return null;

    }

    /**
     * Parses a "dd-MM-yyyy" day and returns the previous day in the same format, or "" if it does
     * not parse.
     */
    public static String getSpecifiedDayBefore(String specifiedDay) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = simpleDateFormat.parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.i(TAG,"解析异常");
        }if(null==date){
            return "";
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // Setting day - 1 relies on lenient rollover: "01-03-2024" sets day 0, which becomes
        // "29-02-2024".
        c.set(Calendar.DATE, day - 1);

        String dayBefore = simpleDateFormat.format(c.getTime());
        return dayBefore;
    }

    /**
     * Same as the String overload, but starts from a Date, so there is no parse step and no ""
     * case.
     */
    public static String getSpecifiedDayBefore(Date date) {
        Calendar c = Calendar.getInstance();

        c.setTime(date);
        int day = c.get(Calendar.DATE);
        c.set(Calendar.DATE, day - 1);

        String dayBefore = simpleDateFormat.format(c.getTime());
        return dayBefore;
    }

    /**
     * As in getSpecifiedDayBefore, a date that does not parse gives "".
     */
    public static String getSpecifiedDayAfter(String specifiedDay) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = simpleDateFormat.parse(specifiedDay);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (null == date) {
            return "";
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // Lenient rollover carries day + 1 across month and year ends; "31-12-2024" gives
        // "01-01-2025".
        c.set(Calendar.DATE, day + 1);

        String dayAfter = simpleDateFormat.format(c.getTime());
        return dayAfter;
    }

 /**
  * Returns midnight on the first day of the given day's month, for example 00:00:00 on 01-03-2024
  * for "15-03-2024", or null if the text does not parse. Formatting and then re-parsing with a
  * time prefix clears any time of day.
  */
 public static Date getFirstDayOfMonth(String specifiedDay) {

     Date date=null;
     try {
         Date theDate = simpleDateFormat.parse(specifiedDay);

     Calendar cal = Calendar.getInstance();
     cal.setTime(theDate);
     cal.set(Calendar.DAY_OF_MONTH, 1);
     String day_first = simpleDateFormat.format(cal.getTime());
     date = dateFormatter.parse("00:00:00 " + day_first);
 }catch (ParseException e){
     Log.e("DayOfMonth","解析异常");
     e.printStackTrace();
 }
     return date;
 }
 /**
  * Returns 23:59:59 on the last day of the given day's month, or null if the text does not parse.
  */
 public static Date getLastDayOfMonth(String specifiedDay) {
     Date date=null;
     try {
         Date theDate = simpleDateFormat.parse(specifiedDay);

     Calendar cal = Calendar.getInstance();
     cal.setTime(theDate);
     // Moving to day 1 before adding a month avoids clamping: from 31 Jan, adding a month would
     // land on 29 Feb and one day back would give 28 Feb. Here "15-02-2024" goes to 1 Feb, then 1
     // Mar, then 29 Feb.
     cal.set(Calendar.DAY_OF_MONTH, 1);
     cal.add(Calendar.MONTH, 1);
     cal.add(Calendar.DATE, -1);
     String day_last = simpleDateFormat.format(cal.getTime());
             date = dateFormatter.parse("23:59:59 " + day_last);
 }catch (ParseException e){
     Log.e("DayOfMonth","解析异常");
     e.printStackTrace();
 }
     return date;
 }
 /**
  * Returns 00:00:00 on the Monday of a Monday-to-Sunday week holding the given day, or null if the
  * text does not parse. For example, Sunday "10-03-2024" gives Monday 04-03-2024.
  */
 public static Date getFirstDayOfWeek(String specifiedDay) {
     Log.i("DayOfWeek",specifiedDay);
     Date date=null;
     try {
         Date theDate = simpleDateFormat.parse(specifiedDay);

     Calendar calendar = Calendar.getInstance();
         calendar.setTime(theDate);
     // DAY_OF_WEEK numbers Sunday as 1 whatever the first day of the week is, so without this step
     // MONDAY (2) minus 1 would move a Sunday forward to the next Monday. Stepping back to
     // Saturday (7) keeps it in the week that ends on it: 2 - 7 = -5 days.
     if (1 == calendar.get(Calendar.DAY_OF_WEEK)) {
         calendar.add(Calendar.DAY_OF_MONTH, -1);
     }
     //设定一周的第一天是星期一
     calendar.setFirstDayOfWeek(Calendar.MONDAY);
     //获得当前日期是一个星期的第几天
     int day = calendar.get(Calendar.DAY_OF_WEEK);
     //根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
     calendar.add(Calendar.DATE, calendar.getFirstDayOfWeek() - day);
     String firstDayOfWeek = simpleDateFormat.format(calendar.getTime());
     date = dateFormatter.parse("00:00:00 " +firstDayOfWeek);
         Log.i("DayOfWeek","getFirstDayOfWeek=00:00:00 " +firstDayOfWeek);
 } catch (ParseException e) {
         Log.e("DayOfWeek","解析异常");
         e.printStackTrace();
     }
     return date;
 }

 /**
  * Returns 23:59:59 on the Sunday that ends the Monday-started week holding the given day, using
  * the same Sunday step as getFirstDayOfWeek; for "10-03-2024" the Monday is 04-03 and six days
  * later gives 10-03-2024 itself. Returns null if the text does not parse.
  */
 public static Date getLastDayOfWeek(String specifiedDay) {
     Log.i("DayOfWeek",specifiedDay);
     Date date=null;
     try {
         Date theDate = simpleDateFormat.parse(specifiedDay);

     Calendar calendar = Calendar.getInstance();
         calendar.setTime(theDate);
     if (1 == calendar.get(Calendar.DAY_OF_WEEK)) {
         calendar.add(Calendar.DAY_OF_MONTH, -1);
     }
     //设定一周的第一天是星期一
     calendar.setFirstDayOfWeek(Calendar.MONDAY);
     //获得当前日期是一个星期的第几天
     int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
     //根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
     calendar.add(Calendar.DATE, calendar.getFirstDayOfWeek() - weekDay);
     //在当前日期上加6天，即为一周的最后一天
     calendar.add(Calendar.DATE, 6);

     String lastDayOfWeek = simpleDateFormat.format(calendar.getTime());
     date =  dateFormatter.parse( "23:59:59 " +lastDayOfWeek);
         Log.i("DayOfWeek","getLastDayOfWeek=23:59:59 " +lastDayOfWeek);
 } catch (ParseException e) {
         Log.e("DayOfWeek","解析异常");
         e.printStackTrace();
     }
     return date;
 }


    /**
     * Builds "firstDay-lastDay MM yyyy", with unpadded days of the month and with the month and
     * year taken from firstDay only. For example, 4 Mar to 10 Mar 2024 gives "4-10 03 2024", and a
     * week from 26 Feb to 3 Mar 2024 gives "26-3 02 2024".
     */
    private static  String getWeekTimeQuantumStr(Date firstDay,Date lastDay) {
        Calendar calendarF = Calendar.getInstance();
        calendarF.setTime(firstDay);
        Calendar calendarL = Calendar.getInstance();
        calendarL.setTime(lastDay);

        int iMo = calendarF.get(Calendar.MONTH)+1;
        String mo =iMo<10? "0" + iMo:String.valueOf(iMo);
        return calendarF.get(Calendar.DAY_OF_MONTH ) +"-" + calendarL.get(Calendar.DAY_OF_MONTH )+ " "  + mo +" " + calendarF.get(Calendar.YEAR );
    }

    /**
     * Snaps firstDay to the start of its week and lastDay to the end of its week before building
     * the label, so any day inside a week gives that week's label.
     */
    public static String getWeekTimeQuantumStr(String firstDay,String lastDay) {
       Date dFirst = getFirstDayOfWeek(firstDay);
        Date dLast = getLastDayOfWeek((lastDay));
        return getWeekTimeQuantumStr(dFirst,dLast);
    }
    public static String getMonthStr(String dateStr) {
        // Keeps the second and third hyphen-separated parts: "05-03-2024" gives "03-2024" and
        // "2024-03-05" gives "03-05"; text with fewer than two hyphens throws.
        return dateStr.split("-")[1]+"-" + dateStr.split("-")[2];
    }

    /**
     * Returns the number of days in the month, for example 29 for any date in February 2024, or 0
     * if the date does not parse.
     */
    public static int getMonthDayCount(String dateStr) {
        Date d = getLastDayOfMonth(dateStr);
        if (d == null) {
            return 0;
        }
        return Integer.parseInt(simpleDateFormat.format(d).split("-")[0]);
    }

    /**
     * Returns the App_Today string when date, as "dd-MM-yyyy", is today, otherwise the weekday
     * name resource for that date; text that does not parse gives "".
     */
    public static String getTodayWeekStr(String date,Context context) {

        String todayWeek = "";

        try {

            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");

            // Formatting now and parsing it back yields today's midnight, so a date string for
            // today differs from it by exactly 0 ms.
            Date today = format.parse(format.format(new Date()));



            Date dateBefore = format.parse(date);



            long datePeriod = (today.getTime() - dateBefore.getTime());



              // Any non-zero difference, past or future, falls through to the weekday name.
              if (datePeriod ==0) {//为同一天

                  todayWeek = context.getResources().getString(R.string.App_Today);

            } else {

                Calendar calendar = Calendar.getInstance();

                calendar.setTime(dateBefore);

                GregorianCalendar gcd = new GregorianCalendar();

                gcd.setTime(dateBefore);

                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, compared here as strings.
                String stringWeek = String.valueOf(gcd.get(Calendar.DAY_OF_WEEK));

                if ("1".equals(stringWeek)) {

                    todayWeek = context.getResources().getString(R.string.App_tips_Sunday_E);//Sunday

                } else if ("2".equals(stringWeek)) {

                    todayWeek = context.getResources().getString(R.string.App_tips_Monday_E);//Monday

                } else if ("3".equals(stringWeek)) {

                    todayWeek = context.getResources().getString(R.string.App_tips_Thuesday_E);//Tuesday

                } else if ("4".equals(stringWeek)) {

                    todayWeek = context.getResources().getString(R.string.App_tips_Wensday_E);//Wednesday

                } else if ("5".equals(stringWeek)) {

                    todayWeek = context.getResources().getString(R.string.App_tips_Thursday_E);//Thursday

                } else if ("6".equals(stringWeek)) {

                    todayWeek = context.getResources().getString(R.string.App_tips_Friday_E);//Friday

                } else if ("7".equals(stringWeek)) {

                    todayWeek = context.getResources().getString(R.string.App_tips_Saturday_E);//Saturday

                }

            }

        } catch (ParseException e) {

            e.printStackTrace();

        }

        return todayWeek;

    }

    /**
     * format to hh:mm:ss
     *
     * @param ms millisecond
     */

    public static String formatTime(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        // One day is 86400000 ms, which still fits an Integer; dividing the Long ms by it keeps
        // the sums in long arithmetic.
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        String strDay = day < 10 ? "0" + day : "" + day; //天
        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒

        StringBuffer sb = new StringBuffer();
        // The day part, with its "day" suffix, appears only when at least one whole day is
        // present; hours, minutes and seconds always appear.
        if (day > 0)
        {
            sb.append(strDay + "day");
        }

        if (hour > 0)
            sb.append(strHour + ":");
        else
            sb.append("00" + ":");

        if (minute > 0)
            sb.append(strMinute + ":");
        else
            sb.append("00" + ":");

        if (second > 0)
            sb.append(strSecond);
        else
            sb.append("00");

        return sb.toString();
    }
    /**
     * Renders a View at its natural size: it is measured with no size limits, laid out at the
     * origin, and its drawing cache is returned as the Bitmap.
     */
    public static Bitmap getBitmapFromView(View view) {
        // Dropping any earlier cache first makes the returned bitmap reflect this fresh measure
        // and layout.
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache(true);
    }

    /**
     * 根据图片64进制，转图片
     */
    public static Bitmap getBitmap(String base64){
        // DEFAULT decoding accepts line-wrapped input; BitmapFactory returns null when the bytes
        // are not a supported image.
        byte[] bytes = Base64.decode(base64,Base64.DEFAULT);
        return BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
    }

    /**
     * Returns the lowercase 32-character hex MD5 of the text's UTF-8 bytes, or null if MD5 or
     * UTF-8 is unavailable.
     */
    public static String stringToMD5(String plainText) {
        byte[] secretBytes = null;
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(
                    plainText.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder md5code = new StringBuilder(secretBytes.length * 2);
        // 每个字节输出两位十六进制，不足两位前面补0
        for (byte b : secretBytes) {
            // Java bytes are signed, so masking maps -1 to 255, which prints as "ff".
            int value = b & 0xff;
            // Single-digit values need a leading zero to keep two characters per byte; 10 becomes
            // "0a".
            if (value < 16) {
                md5code.append("0");
            }
            md5code.append(Integer.toHexString(value));
        }
        return md5code.toString();
    }

    /**
     * Rounds half up to two decimals through Math.round on the value times 100: 3.14159 gives
     * "3.14". Double.toString drops trailing zeros, so 2.5 gives "2.5", not "2.50".
     */
    public static String format2(double b) {
        double rounded = Math.round(b * 100.0);
        return Double.valueOf(rounded / 100.0).toString();
    }
    /**
     * Reads this app's package name through the same PackageManager lookup as getVersionName.
     */
    public String GetPackageName(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception ex) {
        }
        return packageInfo.packageName;
    }

    /**
     * Parses from as "dd-MM-yyyy" (midnight) and to as "HH:mm:ss dd-MM-yyyy", and returns true
     * when from is strictly later. For example, "05-03-2024" against "10:00:00 04-03-2024" gives
     * true. Parse errors are not caught here but passed to the caller.
     */
    public static Boolean DateCompare(String from, String to) throws Exception {
        Log.i("DateCompare", from + "," + to);
        Date fromDate = simpleDateFormat.parse(from);
        Date toDate = dateFormatter.parse(to);
        if (fromDate.getTime() - toDate.getTime() > 0) {
            return true;
        } else
            return false;
    }

    public static String getCurrentTime() {
        Date d = new Date();
        // The pattern starts with a space, so the result does too, for example " 14:05:09
        // 05-03-2024".
        SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm:ss dd-MM-yyyy");
        return sdf.format(d);
    }

    /**
     * Returns the current UTC time as "yyyy-MM-dd HH:mm:ss".
     */
    public String getUTCTimeStr() {
        StringBuffer UTCTimeBuffer = new StringBuffer();
        //取得本地时间，减去时间偏移量和夏令时差
        Calendar cal = Calendar.getInstance();

        // Subtracting the zone and DST offsets from a default-zone calendar makes its wall-clock
        // fields read as UTC.
        cal.add(Calendar.MILLISECOND, -(cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)));

        int iYear = cal.get(Calendar.YEAR);
        int iMonth = cal.get(Calendar.MONTH) + 1;
        int iDay = cal.get(Calendar.DAY_OF_MONTH);
        int iHour = cal.get(Calendar.HOUR_OF_DAY);
        int iMin = cal.get(Calendar.MINUTE);
        int iSec = cal.get(Calendar.SECOND);

        String month = iMonth < 10 ? "0" + iMonth : "" + iMonth;
        String day = iDay < 10 ? "0" + iDay : "" + iDay;
        String hour = iHour < 10 ? "0" + iHour : "" + iHour;
        String min = iMin < 10 ? "0" + iMin : "" + iMin;
        String sec = iSec < 10 ? "0" + iSec : "" + iSec;

        UTCTimeBuffer.append(iYear).append("-").append(month).append("-").append(day).append(" ").
                append(hour).append(":").append(min).append(":").append(sec);

        try {
            // 最終輸出格式為：yyyy-MM-dd HH:mm:ss

            Date tDate = dateFormatterOld.parse(UTCTimeBuffer.toString());

            return UTCTimeBuffer.toString();

        } catch (android.net.ParseException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 语音文件夹
     */
    private static final String VOICE_DIR = "BeiBeiAnRecord";

    /**
     * Gives "<storage root>/BeiBeiAnRecord/<filename>/", with a trailing slash; when storage is
     * not mounted, the null root is joined as the text "null".
     */
    public static String getVoiceFilePath(String filename) {
        String voiceDir = getSDPath() + "/" + VOICE_DIR + "/" + filename;
        return voiceDir + "/";
    }

    /**
     * Gives the full path of "<filename2>.amr" inside the subfolder named by filename.
     */
    public static String getVoiceFilePath(String filename, String filename2) {
        String voiceDir = getSDPath() + "/" + VOICE_DIR + "/" + filename;
        return voiceDir + "/" + filename2 + ".amr";
    }

    /**
     * Same folder as getVoiceFilePath(String), but without the trailing slash.
     */
    public static String getVoiceSecondDirectoryPath(String filename) {
        return getSDPath() + "/" + VOICE_DIR + "/" + filename;
    }

    /**
     * Returns the external storage root path, or null when it is not mounted.
     */
    public static String getSDPath() {
        String sdPath;

        if (isHaveSDcard()) {
            sdPath = Environment.getExternalStorageDirectory().toString();
        } else {
            sdPath = null;
        }

        return sdPath;
    }

    /**
     * 判断SDcard是否存在 [当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
     */
    public static boolean isHaveSDcard() {
        String sdcardState = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; storage mounted read-only reports MEDIA_MOUNTED_READ_ONLY and
        // gives false.
        return sdcardState.equals(Environment.MEDIA_MOUNTED);

    }
    /**
     * The file's bytes in Base64, or null if the file cannot be read.
     */
    public String VoiceToBase64String(File f) {
        byte[] data = null;
        try {
            InputStream is = new FileInputStream(f);
            int len = is.available();
            data = new byte[len];
            is.read(data);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Base64编码
        return Base64.encodeToString(data, Base64.DEFAULT);
    }
    /**
     * Opens an SMS compose screen for number with body prefilled, using ACTION_SENDTO with an
     * "smsto:" URI so that only messaging apps match; nothing is sent without the user.
     */
    public void sendSmsWithBody(Context context, String number, String body) {
        Intent send = new Intent(Intent.ACTION_SENDTO);
        Uri uri = Uri.parse("smsto:" + number);
        send.setData(uri);

        // sms_body is a string with the sms text
        send.putExtra("sms_body", body);
        // startActivity throws ActivityNotFoundException when no installed app handles the intent.
        context.startActivity(send);
    }

    /**
     * Parses a "yyyy-MM-dd" prefix without throwing: it returns null when the text does not fit
     * and ignores trailing text, so "2024-03-05 10:00" gives midnight on 5 Mar 2024.
     */
    public static java.util.Date strToDate(String strDate) {
        ParsePosition pos = new ParsePosition(0);
        return simpleDateFormatOld.parse(strDate, pos);
    }

    public static String dateToStr(java.util.Date dateDate) {

        // Formats as "yyyy-MM-dd" in the default zone, the inverse of strToDate.
        return simpleDateFormatOld.format(dateDate);
    }
    public static java.util.Date strToDateFan(String strDate) {
        // Same lenient prefix parse as strToDate, but for "dd-MM-yyyy"; returns null when the text
        // does not fit.
        ParsePosition pos = new ParsePosition(0);
        return simpleDateFormat.parse(strDate, pos);
    }
    /**
     * Shares its name with the parser above; it formats a Date as "dd-MM-yyyy".
     */
    public static String strToDateFan(java.util.Date dateDate) {

        return simpleDateFormat.format(dateDate);
    }

    /**
     * The JSON parsed as the given type, or fallback, after logging, if it is not well-formed.
     */
    public static <T> T fromJson(String json, Type type, T fallback) {
        try {
            // Gson returns null for null or empty input instead of throwing, so that case gives
            // null, not fallback.
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return fallback;
        }
    }
}
