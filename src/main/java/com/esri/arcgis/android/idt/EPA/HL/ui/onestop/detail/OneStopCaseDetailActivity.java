/*
 * Shows one case's detail. start passes the case id as the "id" extra. onCreate sets up the
 * toolbar and history list, then loadData asks the injected helper for the detail by that id.
 * Results come back through ResultListener and are posted to the UI thread, where bindData fills
 * the text views and hands the history list to the adapter. A null or zero-length id leaves the
 * screen empty and sends no request.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.onestop.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.ResultListener;
import com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.VerticalSpaceItemDecoration;

import dagger.hilt.android.AndroidEntryPoint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

@AndroidEntryPoint
public class OneStopCaseDetailActivity extends Hilt_OneStopCaseDetailActivity {
    @Inject
    OneStopApiHelper oneStopApiHelper;

    public static void start(Context context,String id){
        Intent i = new Intent(context,OneStopCaseDetailActivity.class);
        i.putExtra("id",id);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first: the Hilt base injects oneStopApiHelper during it, and
        // loadData below uses that field.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_stop_case_detail);
        // initView runs before loadData so the adapter is attached before any result arrives;
        // bindData only submits the list when the adapter is a OneStopCaseHistoryAdapter.
        initView();
        String id = getIntent().getStringExtra("id");
        loadData(id);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){
            // The home id is the up arrow that initView enables; selecting it closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadData(String id) {
        // TextUtils.isEmpty is true for both null and a zero-length id, so neither one triggers a
        // request.
        if(TextUtils.isEmpty(id)){
            return;
        }
        oneStopApiHelper.getOneStopCaseDetail(id, new ResultListener<OneStopCaseDetail>() {
            @Override
            public void onError(Exception e) {
                // runOnUiThread moves the toast onto the UI thread, whichever thread the helper
                // calls back on.
                runOnUiThread(()-> Toast.makeText(OneStopCaseDetailActivity.this, "error", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onSuccess(OneStopCaseDetail data) {
                runOnUiThread(()-> bindDetailFrom(OneStopCaseDetailActivity.this,data));
            }
        });
    }

    public static void bindDetailFrom(OneStopCaseDetailActivity activity, OneStopCaseDetail data) {
        activity.bindData(data);
    }

    private void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        OneStopCaseHistoryAdapter adapter = new OneStopCaseHistoryAdapter();

        RecyclerView historyRecycler = findViewById(R.id.rv_history);
        HLApplication app = (HLApplication) getApplicationContext();
        if(app!=null){
            // Adds vertical spacing of dpToPx(8) between history rows.
            historyRecycler.addItemDecoration(new VerticalSpaceItemDecoration(app.dpToPx(8)));
        }
        historyRecycler.setAdapter(adapter);
    }

    private void bindData(OneStopCaseDetail data) {
        TextView title = findViewById(R.id.tv_title);
        TextView currentStatusText = findViewById(R.id.tv_current_state);
        TextView caseId = findViewById(R.id.tv_case_id);
        TextView datetime = findViewById(R.id.tv_datetime);

        title.setText(data.name);
        currentStatusText.setText("最新進度："+data.currentStatus);
        caseId.setText("案件編號："+data.id);
        DateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        Date date = data.date;
        // A null date shows a double dash instead of a time formatted as yyyy/MM/dd HH:mm.
        if(date!=null) {
            String formatDate = f.format(date);
            datetime.setText("申請時間：" + formatDate);
        }else{
            datetime.setText("申請時間：--");
        }

        RecyclerView historyRecycler = findViewById(R.id.rv_history);
        // The instanceof check is also false for a null adapter, and in that case no history is
        // shown.
        if(historyRecycler.getAdapter() instanceof OneStopCaseHistoryAdapter){
            ((OneStopCaseHistoryAdapter)historyRecycler.getAdapter()).submitList(data.historyList);
        }
    }
}
