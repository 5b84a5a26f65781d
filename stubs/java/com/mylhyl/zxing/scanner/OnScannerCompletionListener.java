// Stand-in for the mylhyl Android-Zxing scanner library (not served here): told of each decoded
// code, with zxing's parsed form of it and a grey picture of the frame it was found in.
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {
    void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
