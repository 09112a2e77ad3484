/*
 * Dialog telling the user that binding failed, showing the login type and offering close or retry.
 * newInstance stores the login type in the arguments and the listener in a plain field. onCreate
 * reads the type back, onCreateView sets the rounded background and inflates, and onViewCreated
 * wires the label and buttons.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.onestop.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.esri.arcgis.android.idt.EPA.HL.R;

public class OneStopBindFailDialog extends DialogFragment {

    private static final String KEY_LOGIN_TYPE = "KEY_LOGIN_TYPE";

    private String loginType = "";
    /**
     * Not kept in the arguments, so a dialog the system recreates has a null listener, and retry
     * then only dismisses.
     */
    private Listener listener;

    public interface Listener {
        void tryAgain();
    }

    private void initView() {
        TextView tvLoginType = requireView().findViewById(R.id.tv_login_type);
        tvLoginType.setText("即時通登入方式：" + loginType);

        requireView().findViewById(R.id.tv_close).setOnClickListener(view -> handleCloseClick(view));
        requireView().findViewById(R.id.bt_try_again).setOnClickListener(view -> handleTryAgainClick(view));
    }

    private void handleCloseClick(View view) {
        dismiss();
    }

    /**
     * The listener runs before dismiss, so it is called while the dialog is still showing.
     */
    private void handleTryAgainClick(View view) {
        if (listener != null) {
            listener.tryAgain();
        }

        dismiss();
    }

    public static OneStopBindFailDialog newInstance(String loginType, Listener listener) {
        OneStopBindFailDialog dialog = new OneStopBindFailDialog();
        dialog.listener = listener;

        Bundle args = new Bundle();
        args.putString(KEY_LOGIN_TYPE, loginType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Arguments survive recreation, so the login type is restored here. A missing key
            // yields "", and the label then shows only its prefix.
            loginType = getArguments().getString(KEY_LOGIN_TYPE, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 設定圓角框背景
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(this.requireContext(), R.drawable.bg_r28_fffbfe));
        }

        return inflater.inflate(R.layout.fragment_one_stop_bind_fail_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView uses requireView(), so it must run here, once the view exists, not in onCreate.
        initView();
    }
}
