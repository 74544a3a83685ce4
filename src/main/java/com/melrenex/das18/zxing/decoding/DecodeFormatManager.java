package com.melrenex.das18.zxing.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

/**
 * The code formats the scanner looks for when the caller names none: QR codes first, then Data
 * Matrix and the common 1D product and industrial codes.
 */
final class DecodeFormatManager {

    private DecodeFormatManager() {
    }

    static Vector<BarcodeFormat> defaultFormats() {
        Vector<BarcodeFormat> formats = new Vector<BarcodeFormat>();
        formats.add(BarcodeFormat.QR_CODE);
        formats.add(BarcodeFormat.DATA_MATRIX);
        formats.add(BarcodeFormat.UPC_A);
        formats.add(BarcodeFormat.UPC_E);
        formats.add(BarcodeFormat.EAN_13);
        formats.add(BarcodeFormat.EAN_8);
        formats.add(BarcodeFormat.CODE_39);
        formats.add(BarcodeFormat.CODE_93);
        formats.add(BarcodeFormat.CODE_128);
        formats.add(BarcodeFormat.ITF);
        formats.add(BarcodeFormat.CODABAR);
        return formats;
    }
}
