/*
 * Shows an event's terms as HTML and gates an agree button behind a checkbox. onCreate reads the
 * AirPhotoEvent from the "Terms" extra before initViews, which needs that event for every text and
 * colour. The activity reports RESULT_OK when the user agrees and RESULT_CANCELED when the user
 * closes it. Both exits and the back key run with no transition animation.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.airphotos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.object.airphotos.AirPhotoEvent;

public class EventPolicyActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageButton imbClose;
    private TextView tvPolicy;
    private CheckBox cbAgree;
    private Button btnAgree;

    private AirPhotoEvent mAirPhotoEvent;

    private void initViews() {
        imbClose = findViewById(R.id.imb_close);
        tvPolicy = findViewById(R.id.text_policy);
        cbAgree = findViewById(R.id.cb_agree);
        btnAgree = findViewById(R.id.btn_agree);
        imbClose.setOnClickListener(this);
        cbAgree.setOnCheckedChangeListener(this);
        btnAgree.setOnClickListener(this);
        // On API 24 and later, the two-argument fromHtml with legacy mode is used. Older devices
        // only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            tvPolicy.setText(Html.fromHtml(mAirPhotoEvent.getTermsContent(), Html.FROM_HTML_MODE_LEGACY));
        else
            tvPolicy.setText(Html.fromHtml(mAirPhotoEvent.getTermsContent()));
        // Without LinkMovementMethod, links in the HTML would render but not respond to taps.
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        cbAgree.setText(mAirPhotoEvent.getCbTermsText());
        btnAgree.setText(mAirPhotoEvent.getBtnTermsText());
        // Color.parseColor throws IllegalArgumentException if the event's colour string is not in
        // a form it accepts, such as "#RRGGBB".
        btnAgree.setTextColor(Color.parseColor(mAirPhotoEvent.getBtnTermsTextColor()));
        btnAgree.setBackgroundColor(getResources().getColor(R.color.Gray));
        // The button starts gray and disabled, and only onCheckedChanged can enable it.
        btnAgree.setEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_policy);
        Intent intent = getIntent();
        if (intent != null) {
            // If the intent lacks a "Terms" extra, mAirPhotoEvent stays null, and initViews
            // dereferences it.
            mAirPhotoEvent = (AirPhotoEvent) intent.getSerializableExtra("Terms");
        }
        initViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // set transition animation when back button pressed
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Only the agree checkbox is registered with this listener, so that is the only case
        // handled.
        switch (compoundButton.getId()) {
            case R.id.cb_agree:

                if (b) {
                    // When the box is checked, the button takes the event's colour and becomes
                    // enabled. When it is unchecked, the button reverts to gray and disabled,
                    // matching its initial state.
                    btnAgree.setBackgroundColor(Color.parseColor(mAirPhotoEvent.getBtnTermsColor()));
                } else {
                    btnAgree.setBackgroundColor(getResources().getColor(R.color.Gray));
                }
                btnAgree.setEnabled(b);
                break;
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // A click from any other view skips setResult and finishes with the activity's default
        // result.
        if (id == R.id.imb_close) {
            setResult(Activity.RESULT_CANCELED);
        } else if (id == R.id.btn_agree) {
            setResult(Activity.RESULT_OK);
        }
        // Calling overridePendingTransition(0, 0) right after finish() suppresses the exit
        // animation.
        finish();

        // set transition animation
        overridePendingTransition(0, 0);
    }
}
