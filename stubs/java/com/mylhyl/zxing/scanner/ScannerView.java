// Stand-in for the mylhyl Android-Zxing scanner library (not served here): a RelativeLayout with
// two children, the camera preview (a SurfaceView) and the finder overlay that dims the screen
// around the scan frame and draws its corners, the laser line and the prompt text. onResume opens
// android.hardware.Camera and asks it for preview frames; each frame is decoded for a QR code with
// zxing core (PlanarYUVLuminanceSource + QRCodeReader) on the main thread. On a hit scanning stops
// and onScannerCompletion gets the Result, ResultParser's parsed form and the frame's thumbnail;
// restartPreviewAfterDelay resumes it. onPause releases the camera.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

public class ScannerView extends RelativeLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final SurfaceView surfaceView;
    private final FinderView finder;
    private final QRCodeReader reader = new QRCodeReader();
    private OnScannerCompletionListener listener;
    private Camera camera;
    private boolean hasSurface;
    private boolean previewing;
    private boolean scanning;

    private final Runnable restart = new Runnable() {
        @Override
        public void run() {
            scanning = true;
            requestFrame();
        }
    };

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        finder = new FinderView(context);
        addView(finder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    /** The prompt, drawn below the frame when below is true, else above it. */
    public void setDrawText(String text, boolean below) {
        finder.text = text;
        finder.textBelow = below;
        finder.invalidate();
    }

    public void setDrawTextColor(int color) {
        finder.textColor = color;
        finder.invalidate();
    }

    /** Frame size in pixels. */
    public void setLaserFrameSize(int width, int height) {
        finder.frameWidth = width;
        finder.frameHeight = height;
        finder.invalidate();
    }

    public void setLaserFrameBoundColor(int color) {
        finder.boundColor = color;
        finder.invalidate();
    }

    /** Thickness of the frame's corner marks in dp. */
    public void setLaserFrameCornerWidth(int width) {
        finder.cornerWidth = width;
        finder.invalidate();
    }

    public void setLaserColor(int color) {
        finder.laserColor = color;
        finder.invalidate();
    }

    public void onResume() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null; // no camera, in use, or no permission
            }
            if (camera == null) {
                return;
            }
            camera.setDisplayOrientation(90); // portrait screen, camera mounted landscape
        }
        startPreview();
        scanning = true;
        requestFrame();
    }

    public void onPause() {
        removeCallbacks(restart);
        scanning = false;
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void restartPreviewAfterDelay(long delayMS) {
        removeCallbacks(restart);
        postDelayed(restart, delayMS);
    }

    private void startPreview() {
        if (camera != null && hasSurface && !previewing) {
            try {
                camera.setPreviewDisplay(surfaceView.getHolder());
                camera.startPreview();
                previewing = true;
            } catch (IOException | RuntimeException e) {
                previewing = false;
            }
        }
    }

    private void requestFrame() {
        if (camera != null && scanning) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!scanning || cam == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = null;
        Result result = null;
        if (size != null && data != null && data.length >= size.width * size.height) {
            // The whole preview frame is handed to the reader, so a code anywhere in the camera
            // view is found, even outside the drawn scan frame, unlike the library, which decodes
            // only the part of the preview under its framing rectangle.
            source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
            try {
                result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                result = null;
            } finally {
                reader.reset();
            }
        }
        if (result == null) {
            requestFrame();
            return;
        }
        scanning = false;
        Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        if (listener != null) {
            listener.onScannerCompletion(result, ResultParser.parseResult(result), barcode);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /** Draws the dimmed surround, the frame corners, the moving laser line and the prompt. */
    static class FinderView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final float dp = getResources().getDisplayMetrics().density;
        String text;
        boolean textBelow = true;
        int textColor = Color.WHITE;
        int frameWidth;
        int frameHeight;
        int boundColor = Color.GREEN;
        int cornerWidth = 4;
        int laserColor = Color.GREEN;
        int laserStep;

        FinderView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            int side = (int) (Math.min(w, h) * 0.6f);
            int fw = frameWidth > 0 ? frameWidth : side, fh = frameHeight > 0 ? frameHeight : side;
            Rect frame = new Rect((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x60000000);
            canvas.drawRect(0, 0, w, frame.top, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, w, frame.bottom, paint);
            canvas.drawRect(0, frame.bottom, w, h, paint);

            float t = cornerWidth * dp, len = 16 * dp;
            paint.setColor(boundColor);
            canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + t, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + t, frame.top + len, paint);
            canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + t, paint);
            canvas.drawRect(frame.right - t, frame.top, frame.right, frame.top + len, paint);
            canvas.drawRect(frame.left, frame.bottom - t, frame.left + len, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - len, frame.left + t, frame.bottom, paint);
            canvas.drawRect(frame.right - len, frame.bottom - t, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - t, frame.bottom - len, frame.right, frame.bottom, paint);

            if (Color.alpha(laserColor) != 0 && frame.height() > 0) {
                paint.setColor(laserColor);
                float y = frame.top + (laserStep = (laserStep + (int) (4 * dp)) % frame.height());
                canvas.drawRect(frame.left + t, y, frame.right - t, y + 2 * dp, paint);
                postInvalidateDelayed(20, frame.left, frame.top, frame.right, frame.bottom);
            }

            if (text != null) {
                paint.setColor(textColor);
                paint.setTextSize(14 * dp);
                paint.setTextAlign(Paint.Align.CENTER);
                String[] lines = text.split("\n");
                float lineHeight = paint.getFontSpacing();
                float y = textBelow ? frame.bottom + 24 * dp + lineHeight * 0.8f
                        : frame.top - 24 * dp - lineHeight * (lines.length - 0.8f);
                for (String line : lines) {
                    canvas.drawText(line, w / 2f, y, paint);
                    y += lineHeight;
                }
            }
        }
    }
}
