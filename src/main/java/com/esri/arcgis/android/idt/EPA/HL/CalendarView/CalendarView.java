/*
 * Shows a month grid of days, marks the days that the server reports as having records, and lets
 * the user toggle days and ask the server to delete records for them. onCreate builds the grid and
 * starts loadMonthTask_ on a background thread. The previous/next buttons, and taps on cells from
 * a neighbouring month, call previousMonth or nextMonth and then refresh, which resets the adapter
 * and loads the new month. Each month load posts its result back to the UI thread, where
 * adapter.eventDates is replaced. The delete button sorts adapter.selectedDates, asks for
 * confirmation, posts the days as JSON and closes the activity. currentMonth is written on the UI
 * thread and read by the background task, and adapter.selectedDates is shared between grid taps
 * and deletion.
 */
package com.esri.arcgis.android.idt.EPA.HL.CalendarView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.arcgis.android.idt.EPA.HL.calendar.CalendarAdapter;
import com.esri.arcgis.android.idt.EPA.HL.calendar.EventStore;
import com.esri.arcgis.android.idt.EPA.HL.api.ActivityLogger;
import com.esri.arcgis.android.idt.EPA.HL.api.ApiResponse;
import c.j.a.b.e.t.g_2;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The CalendarView class extends Activity for the calendar view.
 */
public class CalendarView extends Activity implements OnClickListener {
	/**
	 * Receives one TextView per event of the tapped day and is emptied at the start of every grid
	 * tap.
	 */
	public LinearLayout eventContainer;
	/**
	 * The displayed month; previousMonth and nextMonth change this instance in place, and the same
	 * object is passed to the adapter constructor.
	 */
	public GregorianCalendar calendar;
	/**
	 * Scratch list of event texts for the tapped day, created anew on each tap and set to null
	 * when the tap is handled.
	 */
	public ArrayList<String> selectedDates;
	public CalendarAdapter adapter;
	/**
	 * Day-of-month strings from the last accepted month response, padded to two characters and
	 * also assigned to adapter.eventDates.
	 */
	public ArrayList<String> dates;
	public Button deleteButton;
	public ActivityLogger apiClient;
	public HLApplication app;
	/**
	 * True only when the stored login type is facebook or google, ignoring case; it is passed to
	 * the month request and decides whether a UserGUID is sent on deletion.
	 */
	public boolean isSocialLogin = false;
	/**
	 * A yyyy-MM-dd date sent as the month parameter; loadMonthTask_ copies it when it starts and
	 * compares it again when the result arrives.
	 */
	public String currentMonth = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar);
		try {
			app = (HLApplication) getApplication();
			apiClient = new ActivityLogger(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences userData = getSharedPreferences("PREF_DATA", 0);
		String agentType = userData.getString("NOW_LOGIN_SOCIAL_TYPE", "");
		// A missing or empty login type, or any type other than the two social ones, leaves
		// isSocialLogin false.
		if (!agentType.equalsIgnoreCase("")) {
			if (agentType.equalsIgnoreCase("facebook")
					|| agentType.equalsIgnoreCase("google")) {
				isSocialLogin = true;
			}
		} else
			isSocialLogin = false;
		eventContainer = (LinearLayout) findViewById(R.id.text);
		calendar = (GregorianCalendar) GregorianCalendar.getInstance();
		GregorianCalendar cal_month = (GregorianCalendar) calendar.clone();
		dates = new ArrayList<String>();

		adapter = new CalendarAdapter(this, calendar);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		deleteButton = (Button) findViewById(R.id.DeleteButton);

		gridview.setAdapter(adapter);

		final Handler handler = new Handler();

		TextView title = (TextView) findViewById(R.id.title);
		// The title is year, two-digit month and 月, and refresh rewrites it with the same pattern.
		title.setText(android.text.format.DateFormat.format("yyyy MM月",
				calendar));

		RelativeLayout previous = (RelativeLayout) findViewById(R.id.previous);

		previous.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				previousMonth();
				refresh();
			}
		});

		RelativeLayout next = (RelativeLayout) findViewById(R.id.next);
		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				nextMonth();
				refresh();
			}
		});

		// The delete button is handled by this activity's own onClick.
		deleteButton.setOnClickListener(this);

		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				if (eventContainer.getChildCount() > 0) {
					eventContainer.removeAllViews();
				}
				selectedDates = new ArrayList<String>();
				String selectedGridDate = CalendarAdapter.dayString
						.get(position);
				v.setBackgroundResource(R.drawable.circledesigh);
				// selectedGridDate is yyyy-MM-dd; the third part is the day, and its leading zeros
				// are stripped before parsing, so "07" becomes 7.
				String[] separatedTime = selectedGridDate.split("-");
				String gridvalueString = separatedTime[2].replaceFirst("^0*",
						"");// 取出日期ｄｄ
				int gridvalue = Integer.parseInt(gridvalueString);
				boolean monthChanged = false;
				// 跳轉上下頁
				if ((gridvalue > 10) && (position < 8)) {
					previousMonth();
					refresh();
					monthChanged = true;
				} else if ((gridvalue < 7) && (position > 28)) {
					nextMonth();
					refresh();
					monthChanged = true;
				}
				v.setBackgroundResource(R.drawable.circledesigh);
				// Toggle the selection of the tapped date
				if (!monthChanged) {
					// adapter.selectedDates is the list that the delete button later sorts and
					// sends. Tapping an already selected day removes it and restores the plain
					// background.
					if (!((CalendarAdapter) parent.getAdapter()).selectedDates
							.contains(selectedGridDate)) {
						((CalendarAdapter) parent.getAdapter()).selectedDates
								.add(selectedGridDate);
					} else {
						((CalendarAdapter) parent.getAdapter()).selectedDates
								.remove(selectedGridDate);
						v.setBackgroundResource(R.drawable.list_item_background);
					}
				}
				// EventStore.dates and EventStore.events are read by the same index, so every
				// event whose full date equals the tapped date is collected.
				for (int i = 0; i < EventStore.dates.size(); i++) {
					if (EventStore.dates.get(i).equals(
							selectedGridDate)) {
						selectedDates.add(EventStore.events
								.get(i));
					}
				}
				if (selectedDates.size() > 0) {
					for (int j = 0; j < selectedDates.size(); j++) {
						TextView rowTextView = new TextView(CalendarView.this);
						rowTextView.setText("Event:"
								+ selectedDates.get(j));
						rowTextView.setTextColor(Color.BLACK);
						eventContainer.addView(rowTextView);
					}
				}
				selectedDates = null;
			}

		});

		// request this month data
		Calendar currentCalendar = Calendar.getInstance();
		// The first request uses today's full date; later requests use the date computed by
		// previousMonth or nextMonth.
		currentMonth = new SimpleDateFormat("yyyy-MM-dd")
				.format(currentCalendar.getTime());
		// The network call runs off the UI thread; refresh starts this same Runnable again after
		// each month change.
		Thread apiThread = new Thread(loadMonthTask_);
		apiThread.start();
	}

	/**
	 * One Runnable instance can run on several threads at once if the user pages quickly.
	 * requestedMonth captures the month at start, so the UI-thread check can drop a result whose
	 * month the user has already left.
	 */
	public Runnable loadMonthTask_ = new Runnable() {
		public void run() {
			try {
				final String requestedMonth = currentMonth;
				// Arguments are the device id, g_2.b(app), the requested date, the fixed mode
				// "Month" and the social-login flag.
				final ApiResponse response = apiClient.GetBreathDayList(app
						.getDeviceInfo().deviceId, g_2.b(app),
						requestedMonth, "Month", isSocialLogin);
				CalendarView.this.runOnUiThread(new Runnable() {
					public void run() {
						// A null response leaves the previous event dates and the grid unchanged.
						// A response for a month that is no longer requested is ignored too.
						if (response == null || !requestedMonth.equals(currentMonth)) {
							return;
						}

						dates = (ArrayList<String>) response.Items;
						// pad single-character entries with a leading zero
						for (int i = 0; i != dates.size(); i++) {
							// Example: "5" becomes "05", which matches the third part of a
							// yyyy-MM-dd string; the delete confirmation compares eventDates
							// against exactly that part.
							if (dates.get(i).length() == 1) {
								dates.set(i, "0" + dates.get(i));
							}
						}
						// The adapter marks days from eventDates, and notifyDataSetChanged redraws
						// the grid with the new marks.
						adapter.eventDates = dates;
						Color.parseColor(response.color);
						adapter.notifyDataSetChanged();
					}
				});

			} catch (Exception ex) {
				// Any exception from the request or its handling shows the API error toast and
				// leaves the grid's previous marks in place.
				CalendarView.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(
								app,
								R.string.app_apiError,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Only the delete button is handled. Without an active or connecting network, a failure
		// toast is shown and the activity closes at once.
		if (v == deleteButton) {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnectedOrConnecting()) {

				ArrayList<String> dateList = adapter.selectedDates;
				// Sorts adapter.selectedDates in place, so the deletion later sends the days in
				// ascending date order.
				Collections.sort(dateList, new Comparator<String>() {
					public int compare(String o1, String o2) {
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd");
						int result = 0;
						try {
							Date left = format.parse(o1);
							Date right = format.parse(o2);
							result = left.compareTo(right);
						} catch (ParseException e) {
							// unparsable dates compare as equal
						}
						return result;
					}
				});
				StringBuilder dates = new StringBuilder();
				// More than five days shorten the message to the earliest day, 等, the count and 日;
				// seven days, for example, give the first date followed by 等7日. Five or fewer days
				// are listed in full, separated by commas.
				if (dateList.size() > 5) {
					dates.append(dateList.get(0));
					dates.append("等");
					dates.append(dateList.size());
					dates.append("日");
				} else {
					for (int i = 0; i < dateList.size(); i++) {
						dates.append(dateList.get(i));
						if (i != (dateList.size() - 1))
							dates.append(", ");
					}
				}
				AlertDialog.Builder deleteConfirmDialog = new AlertDialog.Builder(
						this).setTitle(R.string.app_name).setMessage("是否確定刪除以下日期。\n" + dates.toString());
				deleteConfirmDialog.setPositiveButton(R.string.OKText,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// A deletion is sent only if some selected day's day-of-month is
								// in eventDates; only the day part is compared, not the year or
								// month.
								boolean isDateExist = false;
								for (int i = 0; i < adapter.selectedDates.size(); i++) {
									String date = adapter.selectedDates.get(i);
									if (adapter.eventDates.contains(date.split("-")[2])) {
										isDateExist = true;
										break;
									}
								}
								if (isDateExist) {
									Thread deleteThread = new Thread(
											new Runnable() {
												public void run() {
													String deviceId = app.getDeviceInfo().deviceId;
													String version = g_2.b(app);
													boolean socialLogin = isSocialLogin;
													// days is the adapter's own list, read on the
													// background thread after the dialog has closed.
													List<String> days = adapter.selectedDates;
													boolean postSuccess = false;
													try {
														String url = "https://service.example/MyEnv/api"
																+ "/v4/Breath/Delete";
														JSONObject object = new JSONObject();
														SharedPreferences sharedPreferences = apiClient.context
																.getSharedPreferences("PREF_DATA", 0);
														String guid = sharedPreferences.getString(
																"NOW_LOGIN_SOCIAL_GUID", "");
														String token = sharedPreferences.getString(
																"NOW_LOGIN_SOCIAL_TOKEN", "");
														// UserGUID carries the stored social GUID only for
														// social logins and is an empty string otherwise.
														if (socialLogin) {
															object.put("UserGUID", guid);
														} else {
															object.put("UserGUID", "");
														}
														object.put("deviceId", deviceId);
														object.put("deviceOs", "Android");
														object.put("Version", version);
														JSONArray array = new JSONArray();
														for (int i = 0; i < days.size(); i++) {
															array.put(days.get(i));
														}
														object.put("Days", array);
														String body = object.toString();
														HttpClient client;
														// For https the client is built with a
														// ThreadSafeClientConnManager over
														// apiClient.schemeRegistry; any other scheme uses a
														// default client.
														if (url.contains("https:")) {
															BasicHttpParams params = new BasicHttpParams();
															ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
																	params, apiClient.schemeRegistry);
															client = new DefaultHttpClient(manager, params);
														} else {
															client = new DefaultHttpClient();
														}
														HttpPost post = new HttpPost(url);
														post.setHeader("Content-Type", "application/json");
														// The bearer token comes from the same preferences
														// and is an empty string if none is stored.
														post.setHeader("Authorization", "Bearer " + token);
														post.setEntity(new ByteArrayEntity(body.getBytes("UTF-8")));
														// Success means parseResult returned a non-empty
														// string for the response body; any exception is
														// logged and leaves postSuccess false.
														postSuccess = !apiClient.parseResult(
																EntityUtils.toString(client.execute(post)
																		.getEntity())).equals("");
													} catch (Exception e) {
														Log.e(apiClient.TAG,
																"PostGPSStatus Err:" + e.toString()
																		+ "\nMessage = " + e.getMessage());
													}
													CalendarView.this
															.runOnUiThread(postSuccess ? new Runnable() {
																public void run() {
																	Toast.makeText(
																			CalendarView.this,
																			"刪除成功",
																			Toast.LENGTH_LONG)
																			.show();
																}
															}
																	: new Runnable() {
																		public void run() {
																			Toast.makeText(
																					CalendarView.this,
																					"刪除失敗",
																					Toast.LENGTH_LONG)
																					.show();
																		}
																	});
												}
											});
									deleteThread.start();
								} else {
									CalendarView.this
											.runOnUiThread(new Runnable() {
												public void run() {
													Toast.makeText(
															CalendarView.this,
															"所選日期無可刪除資料。",
															Toast.LENGTH_LONG)
															.show();
												}
											});
								}
								// finish runs right after the thread starts or the no-data toast
								// is posted, so the activity closes without waiting for the
								// server's reply.
								CalendarView.this.finish();
							}
						}).setNegativeButton(R.string.CancelText, null).show();
			} else {
				Toast.makeText(this, "刪除失敗，請稍後再試。", Toast.LENGTH_LONG)
						.show();
				finish();
			}
		}
	}

	/**
	 * 刷新數據
	 */
	public void refresh() {
		// Must run after previousMonth or nextMonth: it clears the adapter with reset, redraws it,
		// retitles the page and starts a load for the currentMonth those methods just set.
		TextView title = (TextView) findViewById(R.id.title);
		adapter.reset();
		adapter.notifyDataSetChanged();
		String month = android.text.format.DateFormat.format("yyyy MM月",
				calendar).toString();
		title.setText(month);
		Thread apiThread = new Thread(loadMonthTask_);
		apiThread.start();
	}

	/**
	 * Moves calendar one month forward and recomputes currentMonth; callers then call refresh to
	 * reload the grid.
	 */
	public void nextMonth() {
		// December wraps to the first day of January of the next year. Other months move to the
		// first day of the following month.
		if (calendar.get(GregorianCalendar.MONTH) == calendar
				.getActualMaximum(GregorianCalendar.MONTH)) {
			calendar.set((calendar.get(GregorianCalendar.YEAR) + 1),
					calendar.getActualMinimum(GregorianCalendar.MONTH), 1);
		} else {
			// The day is set to 1 before the month changes, so on the 31st, moving to a 30-day
			// month does not roll over into the month after it.
			calendar.set(GregorianCalendar.DAY_OF_MONTH, 1);
			calendar.set(GregorianCalendar.MONTH,
					calendar.get(GregorianCalendar.MONTH) + 1);
		}
		// ca is today's date with only year and month replaced, so currentMonth keeps today's day
		// of month, capped at that month's last day. For example, on the 15th, moving to March
		// gives "yyyy-03-15".
		Calendar ca = Calendar.getInstance();
		int today = ca.get(GregorianCalendar.DAY_OF_MONTH);
		ca.set(GregorianCalendar.DAY_OF_MONTH, 1);
		ca.set(GregorianCalendar.YEAR, calendar.get(GregorianCalendar.YEAR));
		ca.set(GregorianCalendar.MONTH, calendar.get(GregorianCalendar.MONTH));
		ca.set(GregorianCalendar.DAY_OF_MONTH,
				Math.min(today, ca.getActualMaximum(GregorianCalendar.DAY_OF_MONTH)));
		currentMonth = new SimpleDateFormat("yyyy-MM-dd").format(ca.getTime());
	}

	/**
	 * Mirror of nextMonth: January wraps to the first day of December of the previous year, and
	 * other months move to the first day of the month before.
	 */
	public void previousMonth() {
		if (calendar.get(GregorianCalendar.MONTH) == calendar
				.getActualMinimum(GregorianCalendar.MONTH)) {
			calendar.set((calendar.get(GregorianCalendar.YEAR) - 1),
					calendar.getActualMaximum(GregorianCalendar.MONTH), 1);
		} else {
			// Setting the day to 1 first stops a long day, such as the 31st, from rolling into the
			// wrong month after the month changes.
			calendar.set(GregorianCalendar.DAY_OF_MONTH, 1);
			calendar.set(GregorianCalendar.MONTH,
					calendar.get(GregorianCalendar.MONTH) - 1);
		}
		Calendar ca = Calendar.getInstance();
		int today = ca.get(GregorianCalendar.DAY_OF_MONTH);
		// ca starts from today, and its day is set to 1 before the year and month change to avoid
		// overflow. The day is then restored and capped: on the 31st, moving to February gives
		// February's last day.
		ca.set(GregorianCalendar.DAY_OF_MONTH, 1);
		ca.set(GregorianCalendar.YEAR, calendar.get(GregorianCalendar.YEAR));
		ca.set(GregorianCalendar.MONTH, calendar.get(GregorianCalendar.MONTH));
		ca.set(GregorianCalendar.DAY_OF_MONTH,
				Math.min(today, ca.getActualMaximum(GregorianCalendar.DAY_OF_MONTH)));
		currentMonth = new SimpleDateFormat("yyyy-MM-dd").format(ca.getTime());
	}

}
