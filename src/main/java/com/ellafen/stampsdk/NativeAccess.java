/*
 * Passes touch points through a native conversion routine. convertPoints copies each [x, y] row
 * into a float matrix, calls convertStamp in the loaded native library and rebuilds the returned
 * matrix as nested lists. Each input row must hold at least two Floats.
 */
package com.ellafen.stampsdk;

import java.util.ArrayList;
import java.util.List;

class NativeAccess {
    static List<List<Float>> convertPoints(List<List<Float>> pts) {
        Object[] arr = pts.toArray();
        float[][] points = new float[pts.size()][2];
        for (int k = 0; k < points.length; k++) {
            points[k][0] = (Float) ((List) arr[k]).get(0);
            points[k][1] = (Float) ((List) arr[k]).get(1);
        }

        // The output row count comes from the native result, not from the input size.
        points = convertStamp(points);

        List<List<Float>> holder = new ArrayList<>();
        float x;
        float y;
        for(int k = 0; k < points.length; k ++) {
            x = points[k][0];
            y = points[k][1];
            List<Float> row = new ArrayList<>();
            row.add(x);
            row.add(y);
            holder.add(row);
        }

        return holder;
    }

    private static native float[][] convertStamp(float[][] pts);

    static {
        System.loadLibrary("ss-stamp-sdk-native-lib");
    }
}
