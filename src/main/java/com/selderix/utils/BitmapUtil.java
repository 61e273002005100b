/*
 * Draws a string as a 426-pixel QR code into an ImageView through EncodingHandler, and shows a
 * toast instead when the text is empty or drawing fails.
 */
package com.selderix.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

public class BitmapUtil {

    /** * 生成二维码图片 */
    public static void createEncode(ImageView imageView, String encode) {
        try {
            // Empty or null text shows the toast but keeps whatever image the view already holds.
            if(TextUtils.isEmpty(encode)) {
                Toast.makeText(imageView.getContext(), "二维码生成失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // Fixed size 426. Any exception is printed, the image is cleared and a toast is shown.
            int dimension = 426;
            Bitmap bitmap = EncodingHandler.createQRCode(encode, dimension);
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            imageView.setImageDrawable(null);
            Toast.makeText(imageView.getContext(), "二维码生成失败", Toast.LENGTH_SHORT).show();
        }
    }
}
