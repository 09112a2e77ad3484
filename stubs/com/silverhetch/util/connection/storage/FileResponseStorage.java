/*
 * Saves each URL's body as a UTF-8 file named from its hash and length; a missing or unreadable
 * file loads as empty text.
 */
package com.silverhetch.util.connection.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for clotho's file response storage (com.silverhetch clotho, which no registry serves):
 * one file per URL in the app's files directory.
 */
public class FileResponseStorage implements ResponseStorage {
    private final File dir;

    public FileResponseStorage(Context context) {
        dir = new File(context.getFilesDir(), "response_storage");
    }

    private File fileOf(String url) {
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    @Override
    public StoredResponse load(String url) {
        File file = fileOf(url);
        if (!file.exists()) {
            return new StoredResponse("");
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new StoredResponse(new String(bytes, 0, read, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new StoredResponse("");
        }
    }

    @Override
    public void save(String url, String content) {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(fileOf(url))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
