package app.core;

import com.esri.arcgis.android.idt.EPA.HL.AboutBluetoothActivity;

/**
 * Loads the Bluetooth teaching pages of {@link AboutBluetoothActivity} off the main thread, then
 * builds the pages on it and closes the progress dialog the screen opened.
 */
public final class AboutBluetoothLoadTask implements Runnable {

    public final AboutBluetoothActivity activity;

    public AboutBluetoothLoadTask(AboutBluetoothActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final AboutBluetoothActivity obj = activity;
        final java.util.List<Integer> ids = new java.util.ArrayList<Integer>();
        for (int id : obj.teachImageIds) {
            ids.add(id);
        }
        obj.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                obj.pageImageIds.clear();
                obj.pageImageIds.addAll(ids);
                AboutBluetoothActivity.populatePages(obj);
                obj.App.dismissProgressDialog();
            }
        });
    }
}
