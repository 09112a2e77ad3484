/*
 * Turns a list of emotion items into a Single of (items, decoded shadow bitmaps) and keeps the
 * image files under the application's info directory in step with a server update time. Work runs
 * in a fixed order: compare the stored and server timestamps, download both image sets when a
 * refresh is due, then load each shadow file, fetching any that are still missing. get() takes no
 * part in that flow and only assembles the Hilt singleton component.
 */
package com.esri.arcgis.android.idt.EPA.HL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.util.Pair;

import com.esri.arcgis.android.idt.EPA.HL.object.EmotionItem;

import dagger.hilt.android.internal.managers.ComponentSupplier;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;

import modules.ApplicationModule;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Takes the emotion list from the previous stream step and returns it with the shadow bitmaps that
 * could be decoded, refreshing the cached images first when needed. It is also the supplier that
 * builds the application's Hilt component for HLApplication's component manager.
 */
public final class EmotionImageLoader implements Function, ComponentSupplier {

    public final HLApplication application;

    public EmotionImageLoader(HLApplication application) {
        this.application = application;
    }

    @Override
    public Object get() {
        // One ApplicationContextModule wraps the application, and every other slot gets a fresh
        // ApplicationModule.
        return new SingletonComponentImpl(new ApplicationModule(), new ApplicationContextModule(application),
                new ApplicationModule(), new ApplicationModule(), new ApplicationModule());
    }

    /**
     * obj must be a List of EmotionItem; elements of any other type fail with ClassCastException
     * in the loops below.
     */
    public Object apply(Object obj) throws IOException {
        List arrayList = (List) obj;
        String airPhotoUpdateTime = application.appSettingsPreference.getAirPhotoUpdateTime();
        String airPhotoLastUpdateTime = application.appSettingsPreference.getAirPhotoLastUpdateTime();
        // Starts true so that a missing stored time, as on a first run, forces a full download.
        boolean needUpdate = true;
        // check the updatetime at the beginning
        if (airPhotoLastUpdateTime != null) {
            try {
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

                // Both strings must fit the yyyyMMddHHmmss pattern; an unparsable value throws
                // ParseException, which turns the refresh off rather than forcing it.
                Date serverUpdateTime = dateFormat.parse(airPhotoUpdateTime);
                Date localUpdateTime = dateFormat.parse(airPhotoLastUpdateTime);
                if (serverUpdateTime.getTime() > localUpdateTime.getTime()) {
                    //need to update
                    for (int j = 0; j < arrayList.size(); j++) {
                        EmotionItem emotionItem = (EmotionItem) arrayList.get(j);
                        // Only the shadow files are deleted here, e.g. item code A removes
                        // A_shadow.png; the plain A.png is not touched.
                        File file = new File(application.getInfoDir() + "/" + emotionItem.getCode() + "_shadow.png");
                        if (file.exists())
                            file.delete();
                    }
                } else {
                    // Equal times also land here, so an unchanged server time never triggers
                    // downloads.
                    needUpdate = false;
                }

            } catch (ParseException e) {
                e.printStackTrace();
                needUpdate = false;
            }
        }

        // re-download all images when there is no stored time yet or the server time is newer
        if (needUpdate) {
            // First pass fetches each item's shadow image from getURLForMap into
            // <code>_shadow.png; the second pass fetches getPicURL into <code>.png.
            for (int j = 0; j < arrayList.size(); j++) {
                EmotionItem emotionItem = (EmotionItem) arrayList.get(j);
                String fileUrl = emotionItem.getURLForMap();
                File file = new File(application.getInfoDir(), emotionItem.getCode() + "_shadow.png");
                String path = file.getAbsolutePath();
                application.downloadHelper.downloadFile(fileUrl, path, false, true);
            }

            for (int j = 0; j < arrayList.size(); j++) {
                EmotionItem emotionItem = (EmotionItem) arrayList.get(j);
                String fileUrl = emotionItem.getPicURL();
                File file = new File(application.getInfoDir(), emotionItem.getCode() + ".png");
                String path = file.getAbsolutePath();
                application.downloadHelper.downloadFile(fileUrl, path, false, true);
            }

            // Recorded only after both loops finish, so if either loop throws, the old time stays
            // and the refresh is attempted again on the next call.
            application.appSettingsPreference.setAirPhotoLastUpdateTime(airPhotoUpdateTime);
        }


        List<Bitmap> bitmapList = new ArrayList<>();

        for (EmotionItem emotionItem : (List<EmotionItem>) arrayList) {
            File file = new File(application.getInfoDir(), emotionItem.getCode() + "_shadow.png");

            // Fallback fetch for any shadow file that is still absent, even when needUpdate was
            // false.
            if (!file.exists()) {
                String fileUrl = emotionItem.getURLForMap();
                String path = file.getAbsolutePath();

                application.downloadHelper.downloadFile(fileUrl, path, false, true);
            }

            // Items whose file is still missing are skipped, so bitmapList can be shorter than the
            // item list and positions need not line up; decodeFile returns null for an undecodable
            // file, and that null is added as is.
            if (file.exists()) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    bitmapList.add(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // The Pair carries the incoming list unchanged next to the bitmaps.
        return Single.just(new Pair(arrayList, bitmapList));
    }
}
