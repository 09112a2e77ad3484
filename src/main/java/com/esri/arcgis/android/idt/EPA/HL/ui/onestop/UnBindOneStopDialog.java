/*
 * Dialog that runs the one-stop unbind request. initView wires the close text to a listener with
 * index 0 and the unbind button to index 1, and UnBindClickListener calls back into the static
 * handlers here. The unbind handler uses the helper injected when the dialog attaches. Every
 * outcome shows a toast if the dialog is still attached and then dismisses it.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.onestop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.ResultListener;
import com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopApiHelper;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

@AndroidEntryPoint
public class UnBindOneStopDialog extends Hilt_UnBindOneStopDialog {
    @Inject
    OneStopApiHelper oneStopApiHelper;

    public static void onCloseClicked(UnBindOneStopDialog dialog,View view){
        dialog.dismiss();
    }

    public static void onUnbindClicked(UnBindOneStopDialog dialog,View view){
        OneStopApiHelper helper = dialog.oneStopApiHelper;
        // Both callbacks end in dismiss, so the dialog closes whether the request succeeds,
        // reports false, or fails with an exception.
        helper.unbindOneStop(new ResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                // getContext returns null once the dialog is detached, which skips the toast
                // instead of letting requireContext throw.
                if(dialog.getContext()!=null){
                    Toast.makeText(dialog.requireContext(),isSuccess ? "解除綁定成功" : "解除綁定失敗",Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Exception e) {
                if(dialog.getContext()!=null){
                    Toast.makeText(dialog.requireContext(),"解除綁定失敗",Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * @return A new instance of fragment UnBindOneStopDialog.
     */
    public static UnBindOneStopDialog newInstance() {
        UnBindOneStopDialog fragment = new UnBindOneStopDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getDialog() != null && getDialog().getWindow() != null) {
            // Sets the rounded background drawable on the dialog window before inflating; this is
            // skipped when there is no dialog or no window yet.
            getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_r28_fffbfe));
        }
        View view = inflater.inflate(R.layout.fragment_un_bind_one_stop_dialog,container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs here because requireView only works after onCreateView has returned a
        // view.
        initView();
    }

    private void initView() {
        UnBindClickListener listener = new UnBindClickListener(this,0);//點X
        requireView().findViewById(R.id.tv_close).setOnClickListener(listener);

        UnBindClickListener unbind = new UnBindClickListener(this,1);//送出解除綁定
        requireView().findViewById(R.id.bt_unbind).setOnClickListener(unbind);
    }
}
