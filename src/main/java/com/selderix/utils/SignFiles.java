/*
 * Saves signature bitmaps as JPEG files in a subfolder of signPhotoPath named by
 * DateUtil.getDateTime3 for the current date, and removes entries whose names sort before a cutoff
 * date. createSignFile calls createSignFileDir to get its target folder; deleteOldFilesBefore
 * scans signPhotoPath and hands each old entry to the recursive deleteAll. Both folder methods
 * create the directory if it is missing, then run a chmod command through Runtime.exec and log any
 * failure instead of throwing it.
 */
package com.selderix.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.selderix.pos2.utils.DateUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class SignFiles {
    // 签名图片目录
    public static String signPhotoPath = Environment.getExternalStorageDirectory() + "/quickmoney/" + "signPhoto/";

    /**
     * 创建文件夹
     */
    public static String createSignFileDir() {
        String date = DateUtil.getDateTime3(new Date());
        String path = signPhotoPath + date;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // exec starts the process without waiting for it, so the chmod may still be running when
        // the path is returned.
        String cmend = "chmod 777 " + dir.getAbsolutePath();
        try {
            Runtime.getRuntime().exec(cmend);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 创建签名文件
     */
    public static String createSignFile(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;
        String filename = null;
        byte[] buffer = null;
        try {
            filename = createSignFileDir() + "/" + System.currentTimeMillis() + ".jpeg";
            // The whole image is compressed into memory at JPEG quality 100, the highest setting,
            // before any file is opened.
            baos = new ByteArrayOutputStream();
            // 把位图输出到指定的流(baos)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            buffer = baos.toByteArray();
            if (buffer != null) {
                // 加载一个流，放到指定文件
                fos = new FileOutputStream(new File(filename));
                // 把ByteArrayOutputStream对象baos里面的内存写到文件输出流里面(fos)
                fos.write(buffer);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 关闭流
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filename;
    }


    /**
     * 删除指定时间之前的文件
     *
     * @param day
     */
    public static void deleteOldFilesBefore(int day) {
        Date start = DateUtil.getDate(day);
        File dir = new File(signPhotoPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String cmend = "chmod 777 " + dir.getAbsolutePath();
        try {
            Runtime.getRuntime().exec(cmend);
        } catch (Exception e) {
            e.printStackTrace();
        }
        File[] f = dir.listFiles();
        for (File f1 : f) {
            // Entry names are compared with the formatted cutoff as plain strings, which matches
            // date order only when getDateTime3 gives fixed-width text with the most significant
            // part first.
            if (f1.getName().compareTo(DateUtil.getDateTime3(start)) < 0) {
                deleteAll(f1);
            }
        }
    }

    /**
     * 递归删除文件夹
     *
     * @param f
     */
    public static void deleteAll(File f) {
        // Children are deleted before their folder because File.delete fails on a non-empty
        // directory.
        if (f.isFile()) {
            f.delete();
        } else {
            File[] tmp = f.listFiles();
            for (File f1 : tmp) {
                deleteAll(f1);
            }
            f.delete();
        }
    }

}
