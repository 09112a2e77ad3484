/*
 * Static helpers: a byte-for-byte file copy; the current weekday, hour and minute as strings, read
 * from a Calendar in the device's default time zone; and a "-" placeholder for missing text.
 */
package com.esri.arcgis.android.idt.EPA.HL.utility;

import com.esri.arcgis.android.idt.EPA.HL.ui.widget.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class Tools {

    public static void copyFile(File src, File dst) throws IOException {
        // The output file is opened only after the input opens; the nested finally blocks close
        // output and then input, even when a read or write throws.
        FileInputStream inStream = new FileInputStream(src);
        try {
			FileOutputStream outStream = new FileOutputStream(dst);
			try {
				byte[] buffer = new byte[1024];
				int length;
				//copy the file content in bytes
				while ((length = inStream.read(buffer)) > 0){
					outStream.write(buffer, 0, length);
				}
			}
			finally {
				outStream.close();
			}
        }
        finally {
			inStream.close();
        }
    }

	public static String getCurrentDay(){
		// The Locale affects week rules but not DAY_OF_WEEK values; the time zone is the device
		// default.
		Calendar cal = Calendar.getInstance(Locale.TAIWAN);
		// day of week: 1 ~ 7
		int day = cal.get(Calendar.DAY_OF_WEEK);
		// Monday (2) becomes 1 and Saturday (7) gives 6; Sunday (1) becomes 0 and then 7.
		day--;
		if(day == 0) day = 7;
		// Yields "1" for Monday through "7" for Sunday.
		return String.valueOf(day);
	}

	public static String getCurrentHour(){
		Calendar cal = Calendar.getInstance(Locale.TAIWAN);
		// HOUR_OF_DAY runs from 0 to 23; values 10 to 23 are returned as they are.
		int hour = cal.get(Calendar.HOUR_OF_DAY);

        // Make sure it returns 2-digit integer
		if(hour < 10){
			return ErrorLogger.padLeft(hour, "0");
		}
		return String.valueOf(hour);
	}
	
	public static String getCurrentMinute(){
		Calendar cal = Calendar.getInstance(Locale.TAIWAN);
		// MINUTE runs from 0 to 59; only 0 to 9 go through padLeft.
		int minute = cal.get(Calendar.MINUTE);

        // Make sure it returns 2-digit integer
		if(minute < 10){
			return ErrorLogger.padLeft(minute, "0");
		}
		return String.valueOf(minute);
	}

	public static String orDashIfNullOrEmpty(String name) {
		// Only null and "" become "-"; a string of spaces is returned unchanged.
		return (name == null || name.isEmpty()) ? "-" : name;
	}
}
