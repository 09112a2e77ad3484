/*
 * Lets the user pick one entry of the aqi_perception string array and uploads the choice when the
 * back button is pressed. The starting index comes from the "AQP_TYPE" extra, and list clicks
 * update both the activity fields and the adapter's highlighted row. On back, a worker thread
 * posts a JSON body with deviceOs, deviceId and result to the survey endpoint. It treats the
 * upload as successful only when the reply's StatusCode is 200, then returns to the UI thread to
 * save the choice under "AQPERCEPTION" and finish.
 */
package com.esri.arcgis.android.idt.EPA.HL.NewUI;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.config.ApiConfig;
import app.ui.adapter.PerceptionAdapter;
import app.util.ActivityLogger;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;

import java.util.Arrays;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class NUI_AQPerceptionSettingActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    public ActivityLogger cache;
    public HLApplication app;
    public SharedPreferences prefs;

    public ImageView backButton;
    public ListView listView;
    public PerceptionAdapter adapter;
    public String selectedResult;
    public int selectedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nui_aqperception_setting);

        selectedIndex = getIntent().getIntExtra("AQP_TYPE", 0);
        // The extra must be a valid index into aqi_perception; an index outside the array throws
        // here and onCreate fails.
        selectedResult = getResources().getStringArray(R.array.aqi_perception)[selectedIndex];

        app = (HLApplication) getApplication();
        cache = new ActivityLogger(this);
        prefs = getSharedPreferences("PREF_DATA", Context.MODE_PRIVATE);

        backButton = (ImageView) this.findViewById(R.id.BackBT);
        backButton.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.lv_aqp_list);
        listView.setOnItemClickListener(this);
        adapter = new PerceptionAdapter(this, Arrays.asList(getResources().getStringArray(R.array.aqi_perception)), selectedIndex);
        listView.setAdapter(adapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        selectedResult = getResources().getStringArray(R.array.aqi_perception)[position];
        // Sets the adapter's own index, then notifies it, so the rows redraw with the new check
        // mark.
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only this button uploads. The system back key keeps the default Activity behaviour and
        // finishes without sending anything.
        if (v.getId() == R.id.BackBT) {
            app.showProgress(this, getString(R.string.action_upload_setting));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Upload the chosen perception; it is stored locally only when the server accepts it.
                    String deviceId = app.getUserInfo().userId;
                    String result = selectedResult;
                    String url = ApiConfig.serverUrl + "/v4/Survey";
                    JSONObject body = new JSONObject();
                    boolean success = false;
                    try {
                        body.put("deviceOs", "Android");
                        body.put("deviceId", deviceId);
                        body.put("result", result);
                        HttpClient client;
                        // For an https URL the client gets a connection manager built on
                        // cache.schemeRegistry; plain http uses a default client.
                        if (url.contains("https:")) {
                            BasicHttpParams params = new BasicHttpParams();
                            ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, cache.schemeRegistry);
                            client = new DefaultHttpClient(manager, params);
                        } else {
                            client = new DefaultHttpClient();
                        }
                        HttpPost post = new HttpPost(url);
                        post.setHeader("Content-Type", "application/json");
                        post.setEntity(new ByteArrayEntity(body.toString().getBytes("UTF-8")));
                        String response;
                        // The body is read fully into a string before the finally block shuts down
                        // the connection manager, so each upload uses its own client.
                        try {
                            response = EntityUtils.toString(client.execute(post).getEntity());
                        } finally {
                            client.getConnectionManager().shutdown();
                        }
                        JSONObject json = new JSONObject(response);
                        // There are three outcomes. {"StatusCode":200} sets success.
                        // {"StatusCode":500,"Error":"x"} logs code and message and leaves the
                        // preference unchanged. A reply without StatusCode is logged whole. A
                        // non-JSON reply, or a missing "Error", throws JSONException and is caught
                        // below.
                        if (json.has("StatusCode")) {
                            int code = json.getInt("StatusCode");
                            if (code == 200) {
                                success = true;
                            } else {
                                String error = json.getString("Error");
                                Log.i(cache.tag, "SetAQPerceptionResult Code = " + code + " Error message = " + error);
                            }
                        } else {
                            Log.e(cache.tag, "SetAQPerceptionResult Fatal Error = " + response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(cache.tag, "SetAQPerceptionResult JSONException = " + e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(cache.tag, "SetAQPerceptionResult Exception = " + e.getMessage());
                    }
                    // Copied into a final local so the UI-thread runnable can read the result.
                    final boolean ok = success;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The preference is saved only on success; the progress is
                                // always dismissed. RESULT_OK is set either way, and finish runs even if
                                // these steps throw.
                                app.dismissProgress();
                                if (ok){
                                    prefs.edit().putString("AQPERCEPTION", selectedResult).apply();
                                }
                                setResult(Activity.RESULT_OK);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();
                        }
                    });
                }
            }).start();
        }
    }
}
