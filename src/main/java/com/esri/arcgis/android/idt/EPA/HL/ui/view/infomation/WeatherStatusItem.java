/*
 * Builds one forecast row from the item_weather layout and fills it from a WeatherForecastData
 * entry. The constructor inflates the row and looks up its four child views. setValue parses the
 * entry's time and writes the date label, hour, temperature and icon into those views. getRootView
 * hands the finished row to the caller. If inflation throws, the exception is only printed and the
 * view fields stay null, so a later setValue would fail.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.view.infomation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.object.DataUtility;
import com.esri.arcgis.android.idt.EPA.HL.object.WeatherForecastData;
import com.esri.arcgis.android.idt.EPA.HL.ui.home.weathericon.WeatherIconFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherStatusItem {
	private LayoutInflater mInflater = null;

	private View RootView;

	private TextView ItemMorningAfternoonTV, ItemTimeTV, ItemTemperatureTV;
	private ImageView ItemWeatherStatusIV;

	private Activity mActivity;

	
	/**
	 * Inflates with a null parent, so the caller must add the returned RootView to a container
	 * itself.
	 */
	public WeatherStatusItem(Activity mActivity) {
		try {
			this.mActivity = mActivity;
			mInflater = LayoutInflater.from(mActivity);
			RootView = mInflater.inflate(R.layout.item_weather, null);
	
			ItemMorningAfternoonTV = (TextView) RootView.findViewById(R.id.ItemMorningAfternoonTV);
			ItemTimeTV = (TextView) RootView.findViewById(R.id.ItemTimeTV);
			ItemWeatherStatusIV = (ImageView) RootView.findViewById(R.id.ItemWeatherStatusIV);
			ItemTemperatureTV = (TextView) RootView.findViewById(R.id.ItemTemperatureTV);
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The time string must match "yyyy-MM-dd HH:mm". For example, "2017-03-05 00:00" gives the
	 * date label "03/05" and the hour "00". A string in any other form throws ParseException to
	 * the caller before any view is changed.
	 */
	public void setValue(WeatherForecastData data, int position, boolean day_night) throws ParseException{
		String time = data.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = formatter.parse(time);
		DateFormat morning_afternoon_formatter = new SimpleDateFormat("MM/dd");
		DateFormat time_formatter = new SimpleDateFormat("HH");
		String MorningAfternoon = morning_afternoon_formatter.format(date);
		String Time = time_formatter.format(date);
		
		// The date is shown only on the first item and at the start of each day
		if (position == 0 || Time.equalsIgnoreCase("00")) {
			ItemMorningAfternoonTV.setText(MorningAfternoon);
		} else {
			ItemMorningAfternoonTV.setText("");
		}
		// Only the two-digit hour is shown, so minutes in the time string never appear.
		ItemTimeTV.setText("" + Time);
		ItemTemperatureTV.setText(data.getTemp() + "°");
		
		WeatherIconFactory factory = new WeatherIconFactory();
		int resid = 0;
		// The factory receives both the icon code and the parsed date, not the code alone.
		resid = factory.weatherIcon(data.getWeatherIcon(), date).weatherResourceID();
		ItemWeatherStatusIV.setImageResource(resid);
	}

	public TextView getItemMorningAfternoonTV() {
		return ItemMorningAfternoonTV;
	}

	public TextView getItemTemperatureTV() {
		return ItemTemperatureTV;
	}

	public TextView getItemTimeTV() {
		return ItemTimeTV;
	}

	public ImageView getItemWeatherStatusIV() {
		return ItemWeatherStatusIV;
	}

	/**
	 * A "--" status returns an empty string without calling DataUtility. Any other status passes
	 * false as the last argument, where getWeatherStatusImageName passes true. A null minStatus
	 * throws NullPointerException.
	 */
	public String getNewWeatherStatusImageName(int min, String minStatus) {
		return (minStatus.equalsIgnoreCase("--")) ? ""
				: DataUtility.GetWeatherStatusImageName(min, minStatus,
						mActivity, false);
	}

	public View getRootView() {
		return RootView;
	}

	public String getWeatherStatusImageName(int min, String minStatus) {
		return (minStatus.equalsIgnoreCase("--")) ? ""
				: DataUtility.GetWeatherStatusImageName(min, minStatus,
						mActivity, true);
	}

	public Activity getmActivity() {
		return mActivity;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	/**
	 * The setters only swap the stored references and do not change the children inside RootView.
	 */
	public void setItemMorningAfternoonTV(TextView itemMorningAfternoonTV) {
		ItemMorningAfternoonTV = itemMorningAfternoonTV;
	}

	public void setItemTemperatureTV(TextView itemTemperatureTV) {
		ItemTemperatureTV = itemTemperatureTV;
	}

	public void setItemTimeTV(TextView itemTimeTV) {
		ItemTimeTV = itemTimeTV;
	}

	public void setItemWeatherStatusIV(ImageView itemWeatherStatusIV) {
		ItemWeatherStatusIV = itemWeatherStatusIV;
	}

	public void setRootView(View rootView) {
		RootView = rootView;
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

}
