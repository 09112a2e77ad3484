/*
 * Builds a vertical layout with a horizontal row of icon toggle buttons above a centered white
 * text label. init creates both children and scales icon size, padding and text size by the
 * current screen height. populateButtons then clears the row and adds one square toggle per
 * IndicatorItem. Each toggle gets a state-list background that switches between the item's active
 * and inactive icons. Each toggle also gets click, checked-change and touch listener objects built
 * with this view and either the caller's SelectionListener or the item.
 */
package com.esri.arcgis.android.idt.EPA.HL.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import core.framework.app.android.ui.widget.view.indicator.ButtonClickListener;
import core.framework.app.android.ui.widget.view.indicator.CheckedChangeListener;
import core.framework.app.android.ui.widget.view.indicator.DrawableCallback;
import core.framework.app.android.ui.widget.view.indicator.SelectionListener;
import core.framework.app.android.ui.widget.view.indicator.TouchListener;
import core.framework.app.android.ui.widget.view.indicator.model.IndicatorItem;

import com.esri.arcgis.android.idt.EPA.HL.R;

public class ActivityIndicateView extends LinearLayout {

	public LinearLayout buttonRow;

	public TextView label;

	public Context context;

	public float iconSize;

	public float iconPadding;

	public ActivityIndicateView(Context context) {
		super(context);
		// init runs before the context field is set, so it must use its parameter rather than the
		// field.
		init(context);
		// Every constructor assigns the context field.
		this.context = context;
	}

	public ActivityIndicateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.context = context;
	}

	public ActivityIndicateView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		this.context = context;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ActivityIndicateView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
		this.context = context;
	}

	public final void init(Context context) {
		// sizes are scaled by the screen height relative to a 567dp reference
		iconSize = context.getResources().getDimension(
				R.dimen.viewActivityIndicate_iconSize);
		// The factor is float division, so a 567dp-tall screen keeps the dimension unchanged,
		// while an 850.5dp screen gives 1.5 and turns a 48px icon into 72px.
		iconSize = iconSize
				* (context.getResources().getConfiguration().screenHeightDp / 567.0f);

		float labelSize = context.getResources().getDimension(
				R.dimen.viewActivityIndicate_textSize);
		labelSize = labelSize
				* (context.getResources().getConfiguration().screenHeightDp / 567.0f);

		iconPadding = context.getResources().getDimension(
				R.dimen.viewActivityIndicate_iconPadding);
		iconPadding = iconPadding
				* (context.getResources().getConfiguration().screenHeightDp / 567.0f);

		setOrientation(LinearLayout.VERTICAL);

		buttonRow = new LinearLayout(context);
		buttonRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		buttonRow.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		addView(buttonRow);

		label = new TextView(context);
		label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		label.setTextColor(Color.WHITE);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);

		LayoutParams l = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Unit 1 is density-independent pixels. The scaled 8 is truncated before conversion, so a
		// 700dp screen gives 8 × 1.2346 = 9.88, which becomes 9dp.
		l.topMargin = (int) TypedValue.applyDimension(1,
				(int) (8 * (context.getResources().getConfiguration().screenHeightDp / 567.0f)),
				(context.getResources()).getDisplayMetrics());
		label.setLayoutParams(l);
		addView(label);
	}

	public void populateButtons(IndicatorItem[] indicators,
			SelectionListener listener) {
		// Clearing the row and the label first makes repeated calls replace the buttons instead of
		// appending. An empty array leaves no buttons and a blank label.
		buttonRow.removeAllViews();
		label.setText("");

		boolean firstIndicator = true;
		for (IndicatorItem indicator : indicators) {
			ToggleButton button = new ToggleButton(getContext());
			// Buttons are square at the truncated icon size. Margins on both sides put two
			// paddings between neighbouring buttons.
			LayoutParams params = new LayoutParams((int) iconSize,
					(int) iconSize);
			params.leftMargin = params.rightMargin = (int) (iconPadding);
			button.setLayoutParams(params);

			Drawable normal = indicator.getInactiveIcon().getDrawable();
			Drawable tinted = indicator.getActiveIcon().getDrawable();

			StateListDrawable d = new StateListDrawable();

			d.setCallback(new DrawableCallback(ActivityIndicateView.this, tinted, normal, button));
			// The checked state shows the active icon and the unchecked state shows the inactive
			// one, so every toggle state has a drawable.
			d.addState(new int[] { android.R.attr.state_checked }, tinted);
			d.addState(new int[] { -android.R.attr.state_checked }, normal);
			
			button.setBackgroundDrawable(d);
			// Blank on and off texts stop the ToggleButton from drawing its default state text
			// over the icon.
			button.setTextOn("");
			button.setTextOff("");
			button.setText("");

			button.setOnClickListener(new ButtonClickListener(ActivityIndicateView.this, listener));
			button.setOnCheckedChangeListener(new CheckedChangeListener(ActivityIndicateView.this, indicator));
			button.setOnTouchListener(new TouchListener(ActivityIndicateView.this, indicator));

			buttonRow.addView(button);

			// the first indicator starts selected and supplies the label
			if (firstIndicator) {
				// Checking happens after the listeners are attached, so the first button's
				// checked-change listener receives this change.
				button.setChecked(true);
				this.label.setText(indicator.getLabel());
			}
			firstIndicator = false;
		}
	}
}
