/*
 * Renders text as a QR code bitmap with ZXing. createQrCode supplies defaults of UTF-8, error
 * correction level H, margin 1 and black on white, then hands off to createQrCodeStyled. That
 * method builds the encode hints, asks QRCodeWriter for a BitMatrix of the requested size, maps
 * each cell to one of the two colors in a row-major pixel array and copies the array into an
 * ARGB_8888 bitmap. It returns null for empty text, for a negative width or height, or when
 * encoding throws a WriterException.
 */
package com.kg.bxklib.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtil {

    /**
     * 生成二维码
     */
    public static Bitmap createQrCode(String string, int mWidth, int mHeight) {
        String szCharset = "UTF-8";
        String szErrCorrLvl = "H";
        String szMargin = "1";
        int colorBlack = Color.BLACK;
        int colorWhite = Color.WHITE;
        return createQrCodeStyled(string, mWidth, mHeight, szCharset, szErrCorrLvl, szMargin,
                colorBlack, colorWhite);
    }


    public static Bitmap createQrCodeStyled(String string, int mWidth, int mHeight, String szCharset,
                                     String szErrCorrLvl, String szMargin, int colorBlack,
                                     int colorWhite) {
        if(TextUtils.isEmpty(string)) return null;
        // Only negative sizes are rejected here; zero passes this check.
        if(mWidth<0 || mHeight<0) return null;

        Bitmap mBitmap = null;
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            // 字符转码格式设置
            if(!TextUtils.isEmpty(szCharset)) {
                // Each hint is added only when its string is non-empty, so passing null or ""
                // leaves that setting to ZXing's default.
                hst.put(EncodeHintType.CHARACTER_SET, szCharset);
            }

            // 容错级别设置
            if(!TextUtils.isEmpty(szErrCorrLvl)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, szErrCorrLvl);
            }

            // 空白边距设置
            if(!TextUtils.isEmpty(szMargin)) {
                hst.put(EncodeHintType.MARGIN, szMargin);
            }

            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(string, BarcodeFormat.QR_CODE, mWidth, mHeight, hst);

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[mWidth * mHeight];
            // Pixels are stored row by row: with width 200, cell (5, 2) goes to index 2 * 200 + 5
            // = 405.
            for (int y = 0; y < mHeight; y++) {
                for (int x = 0; x < mWidth; x++) {
                    //bitMatrix.get(x,y)方法返回true是黑色色块，false是白色色块
                    if (bitMatrix.get(x, y)) {
                        pixels[y * mWidth + x] = colorBlack;//黑色色块
                    } else {
                        pixels[y * mWidth + x] = colorWhite;	// 白
                    }
                }
            }

            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象 */
            mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            // The stride equals mWidth so that each row of the array lines up with one row of the
            // bitmap.
            mBitmap.setPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);

        } catch (WriterException e) {
            // The exception is only printed, so mBitmap stays null and the caller gets null.
            e.printStackTrace();
        }

        return mBitmap;
    }
}
