/*
 * Writes a signature bitmap as an uncompressed 24-bit BMP file in the app's files directory. It
 * returns the path, or "" for a null bitmap or a write failure. saveSign builds the 14-byte file
 * header and the 40-byte info header through the little-endian helpers writeWord (2 bytes) and
 * writeDword and writeLong (4 bytes each). It then fills one byte array with all pixel rows and
 * writes it in a single call.
 */
package com.selderix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SignUtil {
    /**
     * 保存电子签名为BMP图片
     *
     * @param bitmap
     * @param id
     * @return
     */
    public static String saveSign(Context context, Bitmap bitmap, String id) {
        if (bitmap == null) {
            return "";
        }

        // The name joins the files-directory path directly to id.hashCode(), so equal ids map to
        // the same file and a later save overwrites it.
        String fileName = context.getFilesDir() + "" + id.hashCode() + ".bmp";
        String cmend = "chmod 600 " + fileName;
        try {
            Runtime.getRuntime().exec(cmend);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int bWidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        int lineLen = bWidth * 3;
        // Each row takes 3 bytes per pixel plus bWidth % 4 bytes, which always gives a multiple of
        // 4: width 10 gives 30 + 2 = 32. The padding bytes stay 0 from array creation.
        int bfLength = (lineLen + bWidth % 4) * bHeight;
        byte[] bytes = new byte[bfLength];
        FileOutputStream fos = null;
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(fileName);
            // The 0x4D42 word goes out low byte first as the BMP signature; the next dword is the
            // total size, 54 header bytes plus pixel data.
            writeWord(fos, 0x4D42);
            writeDword(fos, 14 + 40 + bfLength);
            writeWord(fos, 0);
            writeWord(fos, 0);
            writeDword(fos, 14 + 40);

            // Info header: its own size of 40, width, a positive height (rows stored bottom-up),
            // one plane, 24 bits per pixel, no compression, then zeros for image size, resolution
            // and palette counts.
            writeDword(fos, 40);
            writeLong(fos, bWidth);
            writeLong(fos, bHeight);
            writeWord(fos, 1);
            writeWord(fos, 24);
            writeDword(fos, 0);
            writeDword(fos, 0);
            writeLong(fos, 0);
            writeLong(fos, 0);
            writeDword(fos, 0);
            writeDword(fos, 0);

            // offset starts at the last row slot and drops by one per source row, so the top
            // bitmap row lands at the end of the array. In a 2x2 image the row length is 8, and
            // pixel (1,0) starts at byte 1*8 + 3 = 11.
            int offset = bHeight - 1;
            int r1 = lineLen + bWidth % 4;
            for (int i = 0; i < bHeight; i++) {
                for (int j = 0, k = 0; j < bWidth; j++, k += 3) {
                    int pixel = bitmap.getPixel(j, i);
                    int n = offset * r1 + k;
                    // Each pixel is stored as blue, green, then red; alpha is dropped.
                    bytes[n] = (byte) Color.blue(pixel);
                    bytes[n + 1] = (byte) Color.green(pixel);
                    bytes[n + 2] = (byte) Color.red(pixel);
                }
                offset--;
            }
            fos.write(bytes);
            fos.flush();
            return fileName;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    private static void writeWord(FileOutputStream stream, int value)
            throws IOException {
        byte[] b = new byte[2];

        // Low byte first, as BMP requires; only the low 16 bits of value are kept, just as the
        // 4-byte helpers keep the low 32.
        b[0] = (byte) (value & 0xFF);
        b[1] = (byte) (value >> 8 & 0xFF);

        stream.write(b);
    }

    private static void writeDword(FileOutputStream stream, long value)
            throws IOException {
        byte[] b = new byte[4];

        b[0] = (byte) (value & 0xFF);
        b[1] = (byte) (value >> 8 & 0xFF);
        b[2] = (byte) (value >> 16 & 0xFF);
        b[3] = (byte) (value >> 24 & 0xFF);

        stream.write(b);
    }

    private static void writeLong(FileOutputStream stream, long value)
            throws IOException {
        byte[] b = new byte[4];

        b[0] = (byte) (value & 0xFF);
        b[1] = (byte) (value >> 8 & 0xFF);
        b[2] = (byte) (value >> 16 & 0xFF);
        b[3] = (byte) (value >> 24 & 0xFF);

        stream.write(b);
    }
}
