/*
 * Wraps a drawable whose image is fetched from a URL with Picasso. Until load is called and
 * succeeds, it draws a fully transparent 1×1 bitmap, so it can be handed to a view straight away.
 * When Picasso delivers the bitmap through the Target callbacks, the wrapped drawable is swapped
 * and redrawn. A failed load leaves the transparent placeholder in place.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.home.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class RemoteDrawable extends DrawableWrapper implements Target {
    private final Context context;
    private final String url;
    private final Resources resources;

    public RemoteDrawable(Context context, String url) {
        super(null);
        this.context = context;
        this.url = url;
        // The placeholder gives the wrapper a non-null drawable from the start, and alpha 0 keeps
        // it invisible.
        Bitmap transparentImg = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        Drawable transparent = new BitmapDrawable(context.getResources(), transparentImg);
        transparent.setAlpha(0);
        setDrawable(transparent);
        resources = context.getResources();
    }

    public void load() {
        // Loads through the shared Picasso instance (it must be called on the main thread). The
        // bitmap is neither kept in the memory cache nor stored in the disk cache.
        Picasso.get().load(url).memoryPolicy(MemoryPolicy.NO_STORE)
                .networkPolicy(NetworkPolicy.NO_STORE).into(this);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

        // The loaded bitmap becomes the wrapped drawable, and invalidateSelf asks whatever hosts
        // this drawable to redraw with it.
        setDrawable(new BitmapDrawable(resources, bitmap));
        invalidateSelf();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolder) {

    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

    }
}
