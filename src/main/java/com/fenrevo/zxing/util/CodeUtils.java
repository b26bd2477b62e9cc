/*
 * Encodes text into a QR bit matrix with ZXing and copies it pixel by pixel into an ARGB_8888
 * Bitmap.
 */
package com.fenrevo.zxing.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * QR code bitmaps, drawn with ZXing.
 */
public class CodeUtils {
    public static Bitmap createQRCode(String content, int heightPix) {
        try {
            // Both requested sides are heightPix, but ZXing can return a larger matrix, so the
            // loops use the matrix's own size.
            BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, heightPix, heightPix);
            int w = m.getWidth(), h = m.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // The pixel array is row-major, so point (x, y) sits at y * w + x.
                    pixels[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // An encoding failure returns null, which callers must check.
            return null;
        }
    }
}
