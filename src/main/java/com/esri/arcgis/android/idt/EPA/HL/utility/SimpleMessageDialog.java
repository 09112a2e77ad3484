/*
 * Dialog fragment that shows a title, a message and two buttons. newInstance puts the four texts
 * into the arguments Bundle, which onCreate reads back, and it keeps the positive callback only in
 * a field. onCreateView inflates the layout, finds four required TextViews and wraps them in a
 * TextGridBinding. onViewCreated then sets the texts and attaches listeners, in that order. Clicks
 * go through SimpleMessageDialogClickListener to the static bridge methods.
 */
package com.esri.arcgis.android.idt.EPA.HL.utility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import com.esri.arcgis.android.idt.EPA.HL.R;

import app.ui.binding.TextGridBinding;

public class SimpleMessageDialog extends DialogFragment {
	/**
	 * Bundle keys; newInstance writes them and onCreate reads them back.
	 */
	private static final String KEY_TITLE = "KEY_TITLE";
	private static final String KEY_MESSAGE = "KEY_MESSAGE";
	private static final String KEY_NEGATIVE_BUTTON_TEXT = "KEY_NEGATIVE_BUTTON_TEXT";
	private static final String KEY_POSITIVE_BUTTON_TEXT = "KEY_POSITIVE_BUTTON_TEXT";

	/**
	 * Set in onCreateView and cleared in onDestroyView, so it may only be used while the view
	 * exists.
	 */
	private TextGridBinding binding;
	private String title;
	private String message;
	private String negativeButtonText;
	private String positiveButtonText;
	/**
	 * Not stored in the Bundle, so it is null after the system recreates the fragment, and it is
	 * cleared after its first run.
	 */
	private Runnable positiveCallback;

	private void initListener() {
		// Action 0 marks the negative button (topRightText) and action 1 the positive button
		// (bottomLeftText).
		binding.topRightText.setOnClickListener(new SimpleMessageDialogClickListener(this, 0));
		binding.bottomLeftText.setOnClickListener(new SimpleMessageDialogClickListener(this, 1));
	}

	private void initView() {
		// Binding fields map as follows: bottomRightText shows the title, topLeftText the message,
		// topRightText the negative text and bottomLeftText the positive text.
		binding.bottomRightText.setText(title);
		binding.topLeftText.setText(message);
		binding.topRightText.setText(negativeButtonText);
		binding.bottomLeftText.setText(positiveButtonText);
	}

	/**
	 * Static bridges let the separate listener class reach the private click handlers.
	 */
	public static void onNegativeButtonClick(SimpleMessageDialog simpleMessageDialog, View view) {
		simpleMessageDialog.negativeButtonClicked(view);
	}

	public static void onPositiveButtonClick(SimpleMessageDialog simpleMessageDialog, View view) {
		simpleMessageDialog.positiveButtonClicked(view);
	}

	private void negativeButtonClicked(View view) {
		// The negative button only dismisses; no callback runs.
		dismiss();
	}

	private void positiveButtonClicked(View view) {
		// With no callback, whether never set, lost on recreation or already run, a tap neither
		// runs anything nor dismisses the dialog.
		if (positiveCallback != null) {
			positiveCallback.run();
			// Clearing the callback before dismissing means a second tap that arrives before the
			// dialog closes cannot run it again.
			positiveCallback = null;
			dismiss();
		}
	}

	/**
	 * The texts survive recreation through the arguments; the callback is attached directly to the
	 * new instance.
	 */
	public static SimpleMessageDialog newInstance(String title, String message, String negativeButtonText, String positiveButtonText, Runnable positiveCallback) {
		SimpleMessageDialog fragment = new SimpleMessageDialog();
		Bundle args = new Bundle();
		args.putString(KEY_TITLE, title);
		args.putString(KEY_MESSAGE, message);
		args.putString(KEY_NEGATIVE_BUTTON_TEXT, negativeButtonText);
		args.putString(KEY_POSITIVE_BUTTON_TEXT, positiveButtonText);
		fragment.setArguments(args);
		fragment.positiveCallback = positiveCallback;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment built without newInstance has no arguments, and all four texts stay null.
		if (getArguments() != null) {
			title = getArguments().getString(KEY_TITLE);
			message = getArguments().getString(KEY_MESSAGE);
			negativeButtonText = getArguments().getString(KEY_NEGATIVE_BUTTON_TEXT);
			positiveButtonText = getArguments().getString(KEY_POSITIVE_BUTTON_TEXT);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getDialog() != null && getDialog().getWindow() != null) {
			// Replaces the window background with a drawable resource; this is skipped when there
			// is no dialog window.
			getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_r28_fffbfe));
		}
		// Inflated with no parent and attachToRoot false; the fragment attaches the returned view.
		View view = inflater.inflate(R.layout.fragment_simple_message_dialog, null, false);
		// look up each required view; the id of the first missing one is reported
		int missingId = R.id.tv_message;
		TextView tvMessage = (TextView) ViewBindings.findChildViewById(view, R.id.tv_message);
		if (tvMessage != null) {
			// missingId moves forward before each lookup, so it always names the view being looked
			// for.
			missingId = R.id.tv_negative;
			TextView tvNegative = (TextView) ViewBindings.findChildViewById(view, R.id.tv_negative);
			if (tvNegative != null) {
				missingId = R.id.tv_positive;
				TextView tvPositive = (TextView) ViewBindings.findChildViewById(view, R.id.tv_positive);
				if (tvPositive != null) {
					missingId = R.id.tv_title;
					TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
					if (tvTitle != null) {
						// The layout's root must be a FrameLayout, or this cast throws.
						FrameLayout root = (FrameLayout) view;
						binding = new TextGridBinding(root, tvMessage, tvNegative, tvPositive, tvTitle);
						return root;
					}
				}
			}
		}
		// Reached only when a lookup fails; if tv_negative is absent, for example, missingId still
		// holds tv_negative and the exception names it.
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the binding stops the fragment holding views after they are destroyed.
		binding = null;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both steps read binding, which onCreateView has already set; texts go in before the
		// listeners are attached.
		initView();
		initListener();
	}
}
