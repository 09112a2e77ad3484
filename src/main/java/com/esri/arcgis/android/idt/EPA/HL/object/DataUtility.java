/*
 * Static helpers that turn air-quality and weather values into display pieces: HTML with
 * subscripted pollutant formulas, drawable ids and ARGB colors for six pollution levels plus a
 * maintenance state, localized level labels, and weather image names. A weather image name is
 * built in two steps. First the status text is normalized and matched against localized strings to
 * get a two-digit code. Then the code gets a "day_" or "night_" prefix chosen by the hour. No
 * state is shared between calls except the log tag, so the methods can be called in any order; the
 * ones taking a Context need it only to read string resources.
 */
package com.esri.arcgis.android.idt.EPA.HL.object;

import android.content.Context;
import android.graphics.Color;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.widget.ErrorLogger;

import java.util.Calendar;

public class DataUtility {

	/**
	 * Log tag passed to ErrorLogger when the color lookup in GetPM25LevelColor fails.
	 */
	private static final String TAG = "DataUtility";
	/**
	 * 取得html word
	 * 
	 * @param str
	 * @return
	 */
	public static String GetHtmlFormWord(String str) {
		// Each formula is checked and replaced on its own, so a text naming several pollutants
		// gets all of them wrapped, and every occurrence is replaced, not just the first. The
		// inserted markup contains none of the later search strings, so a later step never
		// rewrites an earlier one; for example "PM2.5 and O3" becomes
		// "PM<small><sub>2.5</sub></small> and O<small><sub>3</sub></small>". A null str throws
		// NullPointerException.
		if (str.contains("PM2.5")) {
			str = str.replace("PM2.5",
					"PM<small><sub>2.5</sub></small>");
		}
		if (str.contains("PM10")) {
			str = str.replace("PM10",
					"PM<small><sub>10</sub></small>");
		}
		if (str.contains("O3")) {
			str = str.replace("O3",
					"O<small><sub>3</sub></small>");
		}
		if (str.contains("SO2")) {
			str = str.replace("SO2",
					"SO<small><sub>2</sub></small>");
		}
		if (str.contains("NO2")) {
			str = str.replace("NO2",
					"NO<small><sub>2</sub></small>");
		}
		return str;
	}

	/**
	 * 取得正確空汙等級圖片ID
	 * 
	 * @param status
	 * @return
	 */
	public static int GetNewFlagResId(int status) {
		// Levels 1 to 6 map to the six flag drawables and -1 maps to the maintenance flag. Any
		// other value, including 0, returns -1, which is not a drawable id, so callers have to
		// check for it before using the result as a resource.
		switch (status) {
			case 1:
				return R.drawable.new_flag_good;// 良好
			case 2:
				return R.drawable.new_flag_moderate;// 普通
			case 3:
				return R.drawable.new_flag_sensitivegroupunhealthy;// 敏感族群不健康
			case 4:
				return R.drawable.new_flag_unhealthy;// 對所有族群不健康
			case 5:
				return R.drawable.new_flag_veryunhealthy;// 非常不健康
			case 6:
				return R.drawable.new_flag_hazardous;// 有害
			case -1:
				return R.drawable.new_flag_maintenance;// 維護
			default:
				return -1;// 未知
		}
	}

	/**
	 * 正しい天気状態の画像名を取得
	 * 
	 * @param status
	 * @return
	 */
	public static String GetNewWeatherStatusImageName(String status) {
		// Uses the device's current local hour, so the same status can give a "day_" or "night_"
		// name depending on when it is called. The status text is not mapped through
		// GetWeatherStatusCode; it is joined to the prefix as given, so "26" at 14:00 gives
		// "day_26", and "--" gives "".
		int nowHH = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return GetWeatherStatusImageName(nowHH, status);
	}

	/**
	 * PM25Levelの色を取得
	 * @param level
	 * @return
	 */
	public static int GetPM25LevelColor(int level) {
		// The default alpha of 144 out of 255 gives about 56 percent opacity; use the two-argument
		// overload for another alpha.
		return GetPM25LevelColor(level, 144);
	}

	/**
	 * PM25Levelのテキストを取得
	 *
	 * @param level
	 * @return
	 */
	public static String GetPM25LevelText(int level, Context context) {
		// Levels 1 to 6 return labels read through the given Context. The context is touched only
		// for those levels, so any other value returns "--" without using it.
		switch (level) {
			case 1:
				return context.getString(R.string.fragment_information_PSIColorBarYAxisLabel_GoodText);
			case 2:
				return context.getString(R.string.fragment_information_PSIColorBarYAxisLabel_commonText);
			case 3:
				return context.getString(R.string.fragment_information_PSIColorBarYAxisLabel_NotGoodText);
			case 4:
				return context.getString(R.string.fragment_information_PSIColorBarYAxisLabel_AllNotGoodText);
			case 5:
				return context.getString(R.string.fragment_information_PSIColorBarYAxisLabel_badText);
			case 6:
				return context.getString(R.string.fragment_information_PSIColorBarYAxisLabel_PoisonText);
		}

		return "--";
	}

	/**
	 * 從天氣狀態的起始字串, 設定該要用的天氣代碼
	 * @param WeatherStatus
	 * @param context
	 * @return
	 */
	private static String GetWeatherStatusCode(String WeatherStatus, Context context){
		// The status is trimmed, two specific characters are rewritten to a third, and "Haze" and
		// "Mist" become "fog". Texts that differ only in these characters or words therefore
		// compare equal to the same resource string. These replacements are case-sensitive, while
		// the comparisons below ignore case. A null status throws NullPointerException.
		String WeatherStatusReplaceFirstWord =WeatherStatus.trim()
				.replace("\u9744", "\u9727")
				.trim()
				.replace("\u973e", "\u9727")
				.trim()
				.replace("Haze", "fog")
				.trim()
				.replace("Mist", "fog");
		//取得狀態對應的天氣碼
		if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status01))){
			return "01";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status02))){
			return "02";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status03))){
			return "03";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status04))){
			return "03";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status05))){
			return "04";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status06))){
			return "04";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status07))){
			return "05";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status08))){
			return "06";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status09))){
			return "07";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status10))){
			return "08";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status11))){
			return "12";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status12))){
			return "12";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status13))){
			return "12";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status14))){
			return "12";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status15))){
			return "12";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status16))){
			return "12";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status17))){
			return "12";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status18))){
			return "12";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status19))){
			return "12";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status20))){
			return "12";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status21))){
			return "12";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status22))){
			return "13";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status23))){
			return "17";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status24))){
			return "17";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status25))){
			return "17";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status26))){
			return "17";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status27))){
			return "17";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status28))){
			return "18";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status29))){
			return "24";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status30))){
			// Ten statuses, status30 to status39, share code "26"; status42 to status46 share
			// "36", and status65 to status71 share "60".
			return "26";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status31))){
			return "26";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status32))){
			return "26";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status33))){
			return "26";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status34))){
			return "26";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status35))){
			return "26";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status36))){
			return "26";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status37))){
			return "26";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status38))){
			return "26";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status39))){
			return "26";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status40))){
			return "31";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status41))){
			return "34";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status42))){
			return "36";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status43))){
			return "36";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status44))){
			return "36";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status45))){
			return "36";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status46))){
			return "36";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status47))){
			return "43";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status48))){
			return "44";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status49))){
			return "44";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status50))){
			return "44";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status51))){
			return "45";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status52))){
			return "46";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status53))){
			return "49";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status54))){
			return "49";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status55))){
			return "49";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status56))){
			return "49";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status57))){
			return "57";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status58))){
			return "57";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status59))){
			return "57";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status60))){
			return "57";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status61))){
			return "58";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status62))){
			return "58";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status63))){
			return "59";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status64))){
			return "59";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status65))){
			return "60";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status66))){
			return "60";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status67))){
			return "60";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status68))){
			return "60";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status69))){
			return "60";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status70))){
			return "60";
		}else if(WeatherStatusReplaceFirstWord.equalsIgnoreCase(context.getString(R.string.DataUtility_WeatherStatusCodeText_status71))){
			return "60";
		} else {
			// A status matching none of the 71 strings falls through to "99", so the image name
			// becomes "day_99" or "night_99" rather than an empty string.
			return "99";
		}
	}

	/**
	 * Joins the hour prefix to a code that is already known. "--" means no data and yields "", but
	 * an empty code is not special-cased and yields the bare prefix, for example "night_" at hour
	 * 22.
	 */
	private static String GetWeatherStatusImageName(int hour, String statusCode){
		if(statusCode.equalsIgnoreCase("--")){
			return "";
		}else{
			// Hours 6 through 17 inclusive count as day: hours 6 and 17 give "day_", hours 5 and
			// 18 give "night_". The hour is not range-checked, so 24 or -1 simply count as night.
			return ((6 <= hour && hour <= 17)?"day_":"night_").concat(statusCode);
		}
	}

	/**
	 * 正しい天気状態の画像名を取得
	 * @param hour
	 * @param WeatherStatus
	 * @return
	 */
	public static String GetWeatherStatusImageName(int hour, String WeatherStatus, Context context, boolean isnew) {
		// Both "--" and an empty string mean no weather data and return "" without any code lookup
		// or Context access. A null status throws NullPointerException at the first check. Text
		// made only of spaces passes this check and is mapped by GetWeatherStatusCode.
		if (WeatherStatus.equalsIgnoreCase("--") || WeatherStatus.length()<=0){
			return "";
		}else{
			// Example: at hour 20, a status equal to the status30 resource string maps to code
			// "26", giving "night_26".
			return ((6 <= hour && hour <= 17)?"day_":"night_").concat(
					GetWeatherStatusCode(WeatherStatus, context));
		}
	}

	/**
	 * PM25Levelの色を取得
	 *
	 * @param level
	 * @param alpha
	 * @return
	 */
	public static int GetPM25LevelColor(int level, int alpha) {
		// The level-1 green is also the starting value, so a level that is not listed, such as 0
		// or 7, gets green rather than a separate unknown color. The six levels run green, yellow,
		// orange, red, purple and dark red, and -1 gives light grey for maintenance. Alpha is used
		// as given, where 0 is fully transparent.
		int color = Color.argb(alpha, 0, 228, 0);
		try {
			// Example: level 3 with alpha 255 gives argb(255, 255, 126, 0), that is 0xFFFF7E00, an
			// opaque orange.
			switch (level) {
				case 1:
					color = Color.argb(alpha, 0, 228, 0);
					break;
				case 2:
					color = Color.argb(alpha, 255, 255, 0);
					break;
				case 3:
					color = Color.argb(alpha, 255, 126, 0);
					break;
				case 4:
					color = Color.argb(alpha, 255, 0, 0);
					break;
				case 5:
					color = Color.argb(alpha, 143, 63, 151);
					break;
				case 6:
					color = Color.argb(alpha, 126, 0, 35);
					break;
				case -1:
					color = Color.argb(alpha, 230, 230, 230);
					break;
			}
		} catch (Exception ex){
			// The exception is logged under TAG, and the color chosen before the failure, green at
			// the start, is still returned.
			ErrorLogger.log(ex, new StringBuilder("GetPM25LevelColor : "), TAG);
		}
		return color;
	}
}
