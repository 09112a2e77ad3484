/*
 * Displays one statement page: a title, one or two paragraphs and an image, all read from its
 * arguments bundle. newInstance packs the values under fixed keys, onCreateView inflates and keeps
 * the layout, and onViewCreated then calls initView to read the keys back into the views. The keys
 * written in newInstance must match the ones read in initView.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.statement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.esri.arcgis.android.idt.EPA.HL.R;

public class StatementFragment extends Fragment {

    /**
     * Assigned in onCreateView and used by initView, so it must be set before initView runs.
     */
    private View rootView;

    public StatementFragment() {
        // Required empty public constructor
    }

    private void initView() {
        Bundle args = getArguments();
        // With no arguments, for example when built with the plain constructor, the layout keeps
        // its default contents.
        if (args != null) {
            String title = args.getString("Title");
            String statement1 = args.getString("Statement1");
            String statement2 = args.getString("Statement2");
            // getInt yields 0 if Pic is missing; newInstance always stores it.
            int pic = args.getInt("Pic");

            TextView tvTitle = rootView.findViewById(R.id.tv_statement_title);
            TextView tvStatement1 = rootView.findViewById(R.id.tv_statement_1);
            TextView tvStatement2 = rootView.findViewById(R.id.tv_statement_2);
            ImageView ivPic = rootView.findViewById(R.id.iv_statement);

            tvTitle.setText(title);
            tvStatement1.setText(statement1);

            // A null here means newInstance got no second statement and left the key out; GONE
            // removes the view so it takes no space.
            if (statement2 != null) {
                tvStatement2.setText(statement2);
            } else {
                tvStatement2.setVisibility(View.GONE);
            }
            ivPic.setImageResource(pic);
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment StatementFragment.
     */
    public static StatementFragment newInstance(String title, String statement1, @Nullable String statement2,
                                                @DrawableRes int pic) {
        StatementFragment fragment = new StatementFragment();
        Bundle args = new Bundle();
        args.putInt("Pic", pic);
        args.putString("Title", title);
        args.putString("Statement1", statement1);
        // The key is omitted on null so initView's getString returns null and hides the second
        // paragraph.
        if (statement2 != null) {
            args.putString("Statement2", statement2);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_statement, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has stored rootView, so the lookups in initView find their
        // views.
        initView();
    }
}
