/*
 * Shows event terms passed as a Terms extra and returns whether the user accepted them. The agree
 * button starts gray and disabled and follows the checkbox, taking the terms' button colour when
 * checked. Close returns RESULT_CANCELED and agree logs an event and returns RESULT_OK; both
 * finish without a transition animation.
 */
package com.esri.arcgis.android.idt.EPA.HL.view.airphotos;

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

import com.esri.arcgis.android.idt.EPA.HL.model.Terms;

import com.esri.arcgis.android.idt.EPA.HL.HLApplication;
import com.esri.arcgis.android.idt.EPA.HL.R;

public class EventPolicyActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public HLApplication app;
    public ImageButton closeButton;
    public TextView policyText;
    public CheckBox agreeCheckBox;
    public Button agreeButton;
    public Terms terms;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_policy);

        Intent intent = getIntent();
        if (intent != null) {
            // terms is read below without a check, so the caller must supply the Terms extra.
            terms = (Terms)intent.getSerializableExtra("Terms");
        }

        app = (HLApplication) getApplication();
        closeButton = findViewById(R.id.imb_close);
        policyText = findViewById(R.id.text_policy);
        agreeCheckBox = findViewById(R.id.cb_agree);
        agreeButton = findViewById(R.id.btn_agree);

        closeButton.setOnClickListener(this);
        agreeCheckBox.setOnCheckedChangeListener(this);
        agreeButton.setOnClickListener(this);

        // FROM_HTML_MODE_COMPACT exists only from API 24, so older devices use the single-argument
        // form; LinkMovementMethod then makes links in the HTML clickable.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
            policyText.setText(Html.fromHtml(terms.description, Html.FROM_HTML_MODE_COMPACT));
        } else {
            policyText.setText(Html.fromHtml(terms.description));
        }
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        agreeCheckBox.setText(terms.agreeText);
        agreeButton.setText(terms.buttonText);
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a
        // colour missing its leading #.
        agreeButton.setTextColor(Color.parseColor(terms.buttonTextColor));
        agreeButton.setBackgroundColor(getResources().getColor(R.color.Gray));
        agreeButton.setEnabled(false);
    }

    /**
     * Back goes through the dispatcher and leaves the result unset, which the caller sees as
     * RESULT_CANCELED; the exit animation is suppressed.
     */
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.imb_close:
                setResult(Activity.RESULT_CANCELED);
                break;
            case R.id.btn_agree:
                app.logEvent("I3_EnvFeast_agree");
                setResult(Activity.RESULT_OK);
                break;
        }
        // Any click that reaches here closes the screen; only the close and agree buttons are
        // registered.
        this.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking enables the button in terms.buttonColor and unchecking restores gray and
        // disables it, so RESULT_OK needs a checked box.
        if (buttonView.getId() == R.id.cb_agree){
            agreeButton.setBackgroundColor(isChecked ? Color.parseColor(terms.buttonColor) : getResources().getColor(R.color.Gray));
            agreeButton.setEnabled(isChecked);
        }
    }

}
