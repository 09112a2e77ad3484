/*
 * Shows a dialog with a rounded background offering two location sources, a specific location or a
 * favorite, plus a close control. Choosing a source calls the matching LocationSourceListener
 * method and then dismisses; close only dismisses.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.esri.arcgis.android.idt.EPA.HL.R;

public class SelectLocationSourceDialog extends DialogFragment {

  /**
   * Set only by newInstance and not stored in the arguments bundle; each source callback checks it
   * for null before use.
   */
  private LocationSourceListener listener;

  private void closeDialog(View view) {
    dismiss();
  }

  private void selectSpecificSource(View view) {
    // With no listener the dialog still closes, just without reporting a choice.
    if (listener != null)
      listener.fromSpecificLocation();
    dismiss();
  }

  private void selectFavoriteSource(View view) {
    if (listener != null)
      listener.fromFavoriteLocation();
    dismiss();
  }

  public static SelectLocationSourceDialog newInstance(LocationSourceListener listener) {
    SelectLocationSourceDialog dialog = new SelectLocationSourceDialog();
    dialog.listener = listener;
    dialog.setArguments(new Bundle());
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The window background is replaced with the rounded drawable before the content is inflated;
    // getDialog is null when the fragment is not shown as a dialog, and then this step is skipped.
    if (getDialog() != null && getDialog().getWindow() != null)
      getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_r28_fffbfe));
    return inflater.inflate(R.layout.fragment_select_location_source_dialog, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    requireView().findViewById(R.id.fl_from_specific).setOnClickListener(v -> selectSpecificSource(v));

    requireView().findViewById(R.id.fl_from_favorite).setOnClickListener(v -> selectFavoriteSource(v));

    requireView().findViewById(R.id.tv_close).setOnClickListener(v -> closeDialog(v));
  }

  public interface LocationSourceListener {
    void fromSpecificLocation();

    void fromFavoriteLocation();
  }
}
