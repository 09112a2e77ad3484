package com.esri.arcgis.android.idt.EPA.HL.ui.home.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.k_2;

import threading.WorkerThreadFactory;

import com.squareup.picasso.PicassoProvider;
import com.squareup.picasso.Target;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import cache.MemoryCache;

import imageloader.HttpDownloader;
import imageloader.ImageLoader;
import imageloader.LoadDispatcher;
import imageloader.LoadRequest;
import imageloader.LoadRequestBuilder;
import imageloader.LoadSource;
import imageloader.LoadStats;
import imageloader.LoaderExecutorService;
import imageloader.LoaderUtils;
import imageloader.TargetLoadAction;

/**
 * A drawable that starts as a fully transparent 1×1 bitmap and swaps in the downloaded bitmap when
 * the image loader delivers it.
 */
public class RemoteDrawable extends DrawableWrapper implements Target {
    private final Context context;
    private final String url;
    private final Resources resources;

    public RemoteDrawable(Context context, String url) {
        super(null);
        this.context = context;
        this.url = url;
        // This is a transparent placeholder shown until the bitmap arrives. It stays in place if
        // loading fails, since onBitmapFailed does nothing.
        Bitmap transparentImg = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        Drawable transparent = new BitmapDrawable(context.getResources(), transparentImg);
        transparent.setAlpha(0);
        setDrawable(transparent);
        resources = context.getResources();
    }

    public void load() {
        // lazily create the shared image loader
        if (ImageLoader.instance == null) {
            // Double-checked locking ensures only one shared ImageLoader is created, even if
            // several threads get here first. It throws if the provider context has not been set.
            synchronized (ImageLoader.class) {
                if (ImageLoader.instance == null) {
                    Context providerContext = PicassoProvider.i;
                    if (providerContext == null) {
                        throw new IllegalStateException("context == null");
                    }
                    Context applicationContext = providerContext.getApplicationContext();
                    HttpDownloader downloader = new HttpDownloader(applicationContext);
                    MemoryCache cache = new MemoryCache(applicationContext);
                    // Three threads with no keep-alive. The priority queue decides which pending
                    // load runs next.
                    LoaderExecutorService service = new LoaderExecutorService(3, 3, 0L, TimeUnit.MILLISECONDS,
                            new PriorityBlockingQueue<>(), new WorkerThreadFactory(2));
                    LoadStats stats = new LoadStats(cache);
                    LoadDispatcher dispatcher = new LoadDispatcher(applicationContext, service, ImageLoader.mainHandler,
                            downloader, cache, stats);
                    ImageLoader.instance = new ImageLoader(applicationContext, dispatcher, cache, stats);
                }
            }
        }
        ImageLoader loader = ImageLoader.instance;
        Uri uri = Uri.parse(url);
        LoadRequestBuilder request = new LoadRequestBuilder(loader, uri);
        request.networkPolicy |= 2;
        request.memoryPolicy |= 2;
        System.nanoTime();
        StringBuilder sharedKeyBuilder = LoaderUtils.keyBuilder;
        // Loading must start on the main thread; this also keeps the shared static key builder off
        // other threads.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Method call should happen from the main thread.");
        }
        // With no uri, any earlier request for this target is cancelled and the placeholder stays.
        if ((Uri) request.data.q == null) {
            loader.cancelTarget(this);
            onPrepareLoad(null);
            return;
        }
        LoadRequestBuilder.nextId.getAndIncrement();
        k_2 data = request.data;
        if (data.i == 0) {
            data.i = 2;
        }
        Uri dataUri;
        LoadRequest loadRequest = new LoadRequest(dataUri = (Uri) data.q, data.i);
        // build the cache key from the request uri
        StringBuilder keyBuilder = LoaderUtils.keyBuilder;
        if (dataUri != null) {
            String uriText = dataUri.toString();
            keyBuilder.ensureCapacity(uriText.length() + 50);
            keyBuilder.append(uriText);
        } else {
            keyBuilder.ensureCapacity(50);
            keyBuilder.append(0);
        }
        keyBuilder.append('\n');
        String key = keyBuilder.toString();
        keyBuilder.setLength(0);
        // The memory cache is consulted only while bit 1 of memoryPolicy is clear. Each hit or
        // miss is reported to the stats handler.
        if ((request.memoryPolicy & 1) == 0) {
            ImageLoader requestLoader = request.loader;
            LoadStats loadStats = requestLoader.stats;
            Bitmap bitmap = requestLoader.memoryCache.get(key);
            if (bitmap != null) {
                loadStats.handler.sendEmptyMessage(0);
            } else {
                loadStats.handler.sendEmptyMessage(1);
            }
            if (bitmap != null) {
                // A hit cancels any pending request for this target and delivers the bitmap at
                // once.
                request.loader.cancelTarget(this);
                onBitmapLoaded(bitmap, LoadSource.MEMORY);
                return;
            }
        }
        // On a miss, prepare is signalled before the network load is queued.
        onPrepareLoad(null);
        TargetLoadAction action = new TargetLoadAction(request.loader, this, loadRequest, request.memoryPolicy,
                request.networkPolicy, key);
        request.loader.submitAction(action);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, LoadSource loadedFrom) {

        setDrawable(new BitmapDrawable(resources, bitmap));
        // Replacing the inner drawable does not redraw by itself, so the host is asked to redraw.
        invalidateSelf();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolder) {

    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

    }
}
