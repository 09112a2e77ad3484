/*
 * Builds the binding for one row of the news list by inflating its layout and looking up four
 * views by id. The private constructor leaves inflate as the only way to get one.
 */
package com.esri.arcgis.android.idt.EPA.HL.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.esri.arcgis.android.idt.EPA.HL.R;

/**
 * View binding of layout item_news_environment_message (one eco-ad row of the News tab).
 */
public final class ItemNewsEnvironmentMessageBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivMsgPicture;
    public final TextView tvMsgContent;
    public final TextView tvMsgSubTitle;
    public final TextView tvMsgTitle;

    private ItemNewsEnvironmentMessageBinding(LinearLayout rootView, ImageView ivMsgPicture, TextView tvMsgContent,
            TextView tvMsgSubTitle, TextView tvMsgTitle) {
        this.rootView = rootView;
        this.ivMsgPicture = ivMsgPicture;
        this.tvMsgContent = tvMsgContent;
        this.tvMsgSubTitle = tvMsgSubTitle;
        this.tvMsgTitle = tvMsgTitle;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemNewsEnvironmentMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the returned view is the row itself rather than the
        // parent, and adds it by hand only when attachToParent is true. Inside a RecyclerView pass
        // false: the adapter adds the row itself, and adding a view that already has a parent
        // throws IllegalStateException.
        View root = inflater.inflate(R.layout.item_news_environment_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemNewsEnvironmentMessageBinding((LinearLayout) root, root.findViewById(R.id.iv_msg_picture),
                root.findViewById(R.id.tv_msg_content), root.findViewById(R.id.tv_msg_sub_title),
                root.findViewById(R.id.tv_msg_title));
    }
}
