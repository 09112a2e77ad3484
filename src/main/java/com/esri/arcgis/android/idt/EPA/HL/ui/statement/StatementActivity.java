/*
 * Shows a two-page swipeable statement, one page about location and one about media, and reports
 * the user's choice back to whoever started it. onCreate sets the layout, then initView builds
 * both StatementFragment pages, hands them in order to the nested ViewPagerAdapter, and wires the
 * two buttons. Confirming returns RESULT_OK and the back icon returns RESULT_CANCELED, each with
 * the launching intent as result data, and both finish the activity.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.statement;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.BaseActivity;
import com.esri.arcgis.android.idt.EPA.HL.ui.view.CircleItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class StatementActivity extends BaseActivity {

    private ViewPager2 viewPager;
    private Button btnConfirm;
    private ImageView ivBack;

    private void initView() {
        viewPager = findViewById(R.id.viewpager_user_statement);
        // The adapter is bound to this activity's fragment manager and lifecycle, so the hosted
        // pages follow the activity's state.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), getLifecycle());

        StatementFragment locationFragment = StatementFragment.newInstance(
                getString(R.string.statement_location_title),
                getString(R.string.statement_location_1),
                getString(R.string.statement_location_2),
                R.drawable.img_statement_location);

        // Passing null as the second statement makes that page hide its second text view, so the
        // media page shows a single paragraph.
        StatementFragment mediaFragment = StatementFragment.newInstance(
                getString(R.string.statement_media_title),
                getString(R.string.statement_media_1),
                null,
                R.drawable.img_statement_media);

        // Order of addition is page order: the location page is position 0 and the media page
        // position 1.
        viewPagerAdapter.addFragment(locationFragment);
        viewPagerAdapter.addFragment(mediaFragment);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addItemDecoration(new CircleItemDecoration());

        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getIntent() is the intent that launched this activity, so the caller gets its
                // own extras back with the result code.
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        });

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED, getIntent());
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);

        // initView must run after setContentView because every findViewById in it searches the
        // activity_statement layout.
        initView();
    }

    /**
     * Pager adapter backed by a plain list; item count and positions come straight from that list.
     */
    public class ViewPagerAdapter extends FragmentStateAdapter {

        private List<Fragment> fragmentList = new ArrayList<>();

        public ViewPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance for the position, so each page is exactly the fragment
            // passed to addFragment.
            return fragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            return fragmentList.size();
        }

        /**
         * Does not notify the adapter, so pages are added before the adapter is attached to the
         * ViewPager2, as initView does.
         */
        public void addFragment(Fragment fragment) {
            fragmentList.add(fragment);
        }

        /**
         * Empties the list and notifies the adapter so the pager redraws with zero pages.
         */
        public void clearFragmentList() {
            fragmentList.clear();
            notifyDataSetChanged();
        }
    }
}
