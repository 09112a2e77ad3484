/*
 * Lists the user's favorite locations so one can be picked as the widget's specific location,
 * followed by one row that opens FavoriteActivity to manage favorites. onViewCreated builds a
 * ConcatAdapter with the favorites adapter first and the setup row second. onStart reloads
 * favorites from the SQL helper, so the list is refreshed each time the fragment starts again, for
 * example on return from FavoriteActivity. Picking a row saves it and pops this fragment off the
 * back stack.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.widget.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.object.TownLocation;
import com.esri.arcgis.android.idt.EPA.HL.ui.setting.FavoriteActivity;

import java.util.List;

public class SelectLocationFromFavoriteFragment extends WidgetSettingBaseFragment implements FavLocationAdapter.OnItemClickListener {
  private static final String TAG = "SelectLocationFromFavor";

  /**
   * Set in onViewCreated; reloadFavLocation returns early while it is still null.
   */
  private RecyclerView rvFavLocation;

  private void reloadFavLocation() {
    // reload the list after a short delay
    if (rvFavLocation == null)
      return;
    rvFavLocation.postDelayed(this::reloadFavLocationNow, 300);
  }

  private void openFavoriteActivity(View view) {
    Intent intent = new Intent(requireContext(), FavoriteActivity.class);
    startActivity(intent);
  }

  /**
   * Looks for the favorites adapter at index 0 of the ConcatAdapter, so it must stay the first
   * adapter added in onViewCreated; with any other arrangement nothing is reloaded.
   */
  private void reloadFavLocationNow() {
    if (rvFavLocation.getAdapter() instanceof ConcatAdapter) {
      ConcatAdapter concatAdapter = (ConcatAdapter) rvFavLocation.getAdapter();
      if (concatAdapter.getAdapters().get(0) instanceof FavLocationAdapter) {
        FavLocationAdapter adapter = (FavLocationAdapter) concatAdapter.getAdapters().get(0);
        List<TownLocation> favList = getHLSQLHelper().selectFavoriteLocation();
        Log.d(TAG, "reloadFavLocation: fav size " + favList.size());
        // submitList diffs the fresh query against the shown list, so only changed rows are
        // redrawn.
        adapter.submitList(favList);
      }
    }
  }

  public static SelectLocationFromFavoriteFragment newInstance() {
    SelectLocationFromFavoriteFragment fragment = new SelectLocationFromFavoriteFragment();
    fragment.setArguments(new Bundle());
    return fragment;
  }

  @Override
  public void onCheckedItem(TownLocation townLocation) {
    getWidgetSettingManager().saveSelectedSpecificLocation(townLocation);
    getParentFragmentManager().popBackStack();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_select_location_from_favorite, container, false);
  }

  @Override
  public void onStart() {
    super.onStart();
    reloadFavLocation();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setTitle(getString(R.string.fav_location));
    rvFavLocation = requireView().findViewById(R.id.rv_fav_location);
    rvFavLocation.setHasFixedSize(true);
    FavLocationAdapter favLocationAdapter = new FavLocationAdapter(this);
    favLocationAdapter.submitList(getHLSQLHelper().selectFavoriteLocation());
    // With isolated view types turned off, both child adapters share one view type space, which is
    // why each reports its own layout id as its type.
    ConcatAdapter.Config config = new ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build();
    ConcatAdapter concatAdapter = new ConcatAdapter(config);
    concatAdapter.addAdapter(favLocationAdapter);
    concatAdapter.addAdapter(new SetupFavLocationAdapter(v -> openFavoriteActivity(v)));
    rvFavLocation.setAdapter(concatAdapter);
  }
}
