/*
 * Checks QrCodeUtil.createQrCode in two ways: the bitmap it makes decodes back to the original
 * text, and bad input gives null instead of a bitmap.
 */
package com.kg.bxklib.util;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class QrCodeUtilTest {

    @Test
    public void codeDecodesBackToItsText() throws Exception {
        // The text mixes query punctuation with non-ASCII characters, so the round trip also
        // covers encoding.
        String text = "https://h.example/invite?code=AB12&名=值";
        Bitmap bitmap = QrCodeUtil.createQrCode(text, 240, 240);
        assertEquals(240, bitmap.getWidth());
        // Reads the bitmap's ARGB pixels row by row, with a stride of 240, into the layout
        // RGBLuminanceSource expects for ZXing to read.
        int[] pixels = new int[240 * 240];
        bitmap.getPixels(pixels, 0, 240, 0, 0, 240, 240);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(240, 240, pixels)));
        assertEquals(text, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void emptyTextOrNegativeSizeGivesNull() {
        // Empty or null text, or a negative width or height, each yield null.
        assertNull(QrCodeUtil.createQrCode("", 100, 100));
        assertNull(QrCodeUtil.createQrCode(null, 100, 100));
        assertNull(QrCodeUtil.createQrCode("x", -1, 100));
        assertNull(QrCodeUtil.createQrCode("x", 100, -1));
    }
}
