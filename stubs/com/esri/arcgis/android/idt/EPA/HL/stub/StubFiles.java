package com.esri.arcgis.android.idt.EPA.HL.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Files the stand-in web API (see WebApiServer) builds on request, in plain Java: SQLite database
 * files of the offline map layers, solid-colour PNG images and KMZ map layers.
 */
final class StubFiles {

    private static final int PAGE = 4096;

    private StubFiles() {
    }

    // region SQLite

    /**
     * A SQLite 3 database file holding one table (GUID first, REAL for Lat/Lng, TEXT otherwise)
     * and a unique index on GUID. Each b-tree is a single leaf page, which holds the small layers
     * of the data set; larger ones are refused.
     */
    static byte[] sqlite(String table, List<String> columns, List<Object[]> rows) {
        StringBuilder create = new StringBuilder("CREATE TABLE ").append(table).append(" (");
        for (int i = 0; i < columns.size(); i++) {
            String c = columns.get(i);
            create.append(i == 0 ? "" : ", ").append(c).append(c.equals("Lat") || c.equals("Lng") ? " REAL" : " TEXT");
        }
        create.append(")");
        String index = table + "_guid";
        List<byte[]> tableCells = new ArrayList<>();
        List<Object[]> keys = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            tableCells.add(tableCell(i + 1, record(rows.get(i))));
            keys.add(new Object[]{rows.get(i)[0], (long) (i + 1)});
        }
        keys.sort(Comparator.comparing(k -> ((String) k[0]).getBytes(StandardCharsets.UTF_8), StubFiles::compareBytes));
        List<byte[]> indexCells = new ArrayList<>();
        for (Object[] key : keys) {
            byte[] payload = record(key);
            indexCells.add(concat(varint(payload.length), payload));
        }
        List<byte[]> schema = new ArrayList<>();
        schema.add(tableCell(1, record(new Object[]{"table", table, table, 2L, create.toString()})));
        schema.add(tableCell(2, record(new Object[]{"index", index, table, 3L,
                "CREATE UNIQUE INDEX " + index + " ON " + table + "(GUID)"})));

        // The file is always exactly three 4096-byte pages: page 1 holds the schema after the
        // 100-byte header, page 2 the table rows, and page 3 the GUID index in byte order.
        ByteBuffer file = ByteBuffer.allocate(3 * PAGE);
        file.put("SQLite format 3\0".getBytes(StandardCharsets.US_ASCII));
        file.putShort((short) PAGE).put((byte) 1).put((byte) 1).put((byte) 0)
                .put((byte) 64).put((byte) 32).put((byte) 32);
        file.putInt(1).putInt(3).putInt(0).putInt(0); // change counter, pages, freelist trunk, freelist pages
        file.putInt(1).putInt(4).putInt(0).putInt(0); // schema cookie, schema format 4, cache size, vacuum root
        file.putInt(1).putInt(0).putInt(0).putInt(0); // UTF-8, user version, incremental vacuum, application id
        file.position(92);
        file.putInt(1).putInt(3_039_002); // version-valid-for, SQLite version that wrote it
        leafPage(file, 0, 100, 0x0D, schema);
        leafPage(file, PAGE, 0, 0x0D, tableCells);
        leafPage(file, 2 * PAGE, 0, 0x0A, indexCells);
        return file.array();
    }

    /** Writes a leaf page (0x0D table, 0x0A index) whose header starts at headerAt in the page. */
    private static void leafPage(ByteBuffer file, int pageStart, int headerAt, int type, List<byte[]> cells) {
        int content = PAGE;
        int pointer = pageStart + headerAt + 8;
        for (byte[] cell : cells) {
            content -= cell.length;
            // A layer whose cells and pointers do not fit in one page is refused, whereas SQLite
            // itself would spread the b-tree over interior and overflow pages.
            if (content < headerAt + 8 + 2 * cells.size()) {
                throw new IllegalArgumentException("layer too large for one SQLite page");
            }
            file.position(pageStart + content);
            file.put(cell);
            file.putShort(pointer, (short) content);
            pointer += 2;
        }
        file.position(pageStart + headerAt);
        file.put((byte) type).putShort((short) 0).putShort((short) cells.size()).putShort((short) content).put((byte) 0);
    }

    private static byte[] tableCell(long rowid, byte[] payload) {
        return concat(varint(payload.length), varint(rowid), payload);
    }

    /** A record: header of serial types, then the values (null, whole numbers, doubles, text). */
    private static byte[] record(Object[] values) {
        ByteArrayOutputStream types = new ByteArrayOutputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object v : values) {
            if (v == null) {
                types.writeBytes(varint(0));
            } else if (v instanceof Long) {
                long n = (Long) v;
                if (n == 0 || n == 1) {
                    types.writeBytes(varint(8 + n));
                } else {
                    types.writeBytes(varint(6));
                    body.writeBytes(ByteBuffer.allocate(8).putLong(n).array());
                }
            } else if (v instanceof Number) {
                types.writeBytes(varint(7));
                body.writeBytes(ByteBuffer.allocate(8).putDouble(((Number) v).doubleValue()).array());
            } else {
                byte[] text = v.toString().getBytes(StandardCharsets.UTF_8);
                types.writeBytes(varint(13 + 2L * text.length));
                body.writeBytes(text);
            }
        }
        byte[] t = types.toByteArray();
        int headerSize = t.length + 1;
        if (headerSize > 127) {
            headerSize++;
        }
        return concat(varint(headerSize), t, body.toByteArray());
    }

    /** SQLite's big-endian base-128 varint (values below 2^56). */
    private static byte[] varint(long v) {
        byte[] tmp = new byte[9];
        int n = 0;
        do {
            tmp[n++] = (byte) (v & 0x7F);
            v >>>= 7;
        } while (v != 0);
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = (byte) (tmp[n - 1 - i] | (i < n - 1 ? 0x80 : 0));
        }
        return out;
    }

    private static int compareBytes(byte[] a, byte[] b) {
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            int d = (a[i] & 0xFF) - (b[i] & 0xFF);
            if (d != 0) {
                return d;
            }
        }
        return a.length - b.length;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.writeBytes(p);
        }
        return out.toByteArray();
    }

    // endregion

    /** A square PNG of one colour (0xRRGGBB). */
    static byte[] png(int rgb, int size) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(typeBytes);
        png.writeBytes(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A KMZ: the zipped KML document as doc.kml. */
    static byte[] kmz(String kml) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("doc.kml"));
                zip.write(kml.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
