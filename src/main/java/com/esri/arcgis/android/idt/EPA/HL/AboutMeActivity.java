/*
 * Loads a list of notes from a web API and shows each note's image as a page in a ViewPager, with
 * indicator dots below. onCreate shows a progress dialog, starts analytics event "K1" and launches
 * a background thread. That thread builds the request through noteLoader, parses the JSON array
 * reply into Note objects and stores them in notes. It then moves to the UI thread to dismiss the
 * dialog and call populatePages. Selecting a page records "K1" again, and the activity also
 * applies a stored locale and reports screen views on resume.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.analytics.AnalyticsTracker;
import app.core.api.ApiConfig;
import app.core.api.NoteRepository;
import app.core.api.NoteService;
import app.core.api.StreamUtils;
import app.core.api.note.NoteFetcher;
import app.core.util.LocaleHelper;
import app.core.util.Note;

import c.c.a.i;
import c.c.a.n.n.k;

import h.c0;
import h.d0;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutMeActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public HLApplication App;

    public ViewPager viewPager;
    public LinearLayout pageIndexLayout;
    public List<ImageView> pageIndicators = new ArrayList<ImageView>();

    public List<Note> notes = new ArrayList<Note>();
    public NoteFetcher noteLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);

        App = ((HLApplication) getApplication());
        noteLoader = new NoteFetcher(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(this);
        pageIndexLayout = (LinearLayout) findViewById(R.id.PageIndexView);
        findViewById(R.id.BackBT).setOnClickListener(this);

        App.showProgressDialog(this, getString(R.string.airphto_Data_Uploading_Text));
        App.startEvent("K1");
        App.logScreen(getString(R.string.Analytics_fragment_aboutmeTitle));
        // The network request runs here, off the UI thread. All view work is posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AboutMeActivity activity = AboutMeActivity.this;
                NoteRepository repository = activity.noteLoader;
                boolean requestFlag = activity.App.getRequestFlag();
                ArrayList<Note> list = new ArrayList<Note>();
                try {
                    // The HTTP client is created lazily on first use
                    if (repository.httpClient == null) {
                        // The client is stored on the repository, so later requests reuse the
                        // first one.
                        repository.httpClient = repository.createClient(repository.context, 20, 20, 20);
                    }
                    d0.b_2 builder = new d0.b_2();
                    builder.a(repository.httpClient);
                    builder.a(ApiConfig.BASE_URL + "/");
                    c0 response = builder.a().a(NoteService.class).getNote("AQI", requestFlag).g();
                    String requestUrl = response.a.b.a.i;
                    // On success, each element of the array becomes one Note. For example, a body
                    // holding three objects gives three pages and three dots.
                    if (response.a()) {
                        String body = StreamUtils.decode(((f.g0) response.b).i());
                        JSONArray array = new JSONArray(body);
                        for (int index = 0; index < array.length(); index++) {
                            JSONObject jsonObject = array.getJSONObject(index);
                            list.add(new Note(jsonObject));
                        }
                    } else {
                        // On a failed response, the status and error body are logged and the list
                        // stays empty, so no pages are shown.
                        Log.e("a", "getNote: code = " + response.a.d + ": " + response.c.i());
                    }
                } catch (Exception e) {
                    // Network or JSON errors land here. If parsing fails partway, the notes added
                    // before the failure are kept.
                    Log.e("a", "getNote: error ", e);
                }
                // The list is assigned before the UI task is posted, so populatePages reads the
                // finished result.
                activity.notes = list;
                AboutMeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The dialog is dismissed before building pages, so a failure in
                            // populatePages cannot leave it on screen.
                            App.dismissProgressDialog();
                            populatePages(AboutMeActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }).start();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}

    @Override
    public void onPageScrollStateChanged(int arg0) {}

    @Override
    public void onPageSelected(int arg0) {
        selectPage(arg0);
        // Every page change records the same "K1" event that onCreate started.
        App.recordEvent("K1");
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so every click goes back.
        onBackPressed();
    }

    public final void selectPage(int arg0) {
        // No caption is shown on this screen; only the dots change.
        if (pageIndicators == null) {
            return;
        }
        for (int i = 0; i < pageIndicators.size(); i++) {
            pageIndicators.get(i).setImageResource((i == arg0) ? R.drawable.page_1_black : R.drawable.page_0_black);
        }
    }

    public class NotePageAdapter extends PagerAdapter {
        public List<View> views = new ArrayList<View>();

        public NotePageAdapter(List<View> imageViews) {
            views = imageViews;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = views.get(position);
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    // Builds one image page and one indicator dot per note, then shows the first page
    public static void populatePages(final AboutMeActivity obj) {
        obj.pageIndicators.clear();
        obj.pageIndexLayout.removeAllViews();

        List<View> views = new ArrayList<View>();
        ImageView imageView;
        // Unlike the Bluetooth screen, each page's image comes from the note's imageUrl and not
        // from a local drawable.
        for (int i = 0; i < obj.notes.size(); i++) {
            Note note = obj.notes.get(i);

            imageView = new ImageView(obj);
            i request = (i) c.c.a.b_2.a(obj).a(note.imageUrl).a(k.c_4);
            request.a(imageView);
            views.add(imageView);

            ImageView pageIndicator = new ImageView(obj);
            pageIndicator.setImageResource(R.drawable.page_0_black);
            pageIndicator.setPadding(10, 10, 10, 10);
            obj.pageIndexLayout.addView(pageIndicator);
            obj.pageIndicators.add(pageIndicator);
        }

        NotePageAdapter pagerAdapter = obj.new NotePageAdapter(views);
        obj.viewPager.setAdapter(pagerAdapter);
        obj.selectPage(0);
    }

    @Override
    public void attachBaseContext(Context context) {
        // The saved LOCALE_LANGUAGES value, or "zh" when none is stored, is applied before the
        // base context is attached, so every resource this activity loads uses that language.
        super.attachBaseContext(LocaleHelper.applyLocale(context, context.getSharedPreferences("PREF_DATA", Context.MODE_PRIVATE)
            .getString("LOCALE_LANGUAGES", "zh")));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen is reported on every resume, not only on first creation.
        AnalyticsTracker.getInstance().trackScreen(this, "系統說明");
    }

    @Override
    public void onStop() {
        super.onStop();
        // App is assigned in onCreate; the check skips the call if that assignment never happened.
        if (App != null)
            App.onActivityStop();
    }
}
