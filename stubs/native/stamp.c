/*
 * Stand-in for the stamp SDK's native library ss-stamp-sdk-native-lib (not available).
 * A stamp is known by its sides: the distances between its feet, longest first, two to a row.
 * Such a form does not change when the stamp is moved or turned on the screen.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

static int descending(const void *a, const void *b) {
    float x = *(const float *) a, y = *(const float *) b;
    return (x < y) - (x > y);
}

/* Sorts m values longest first and returns them as rows of two (a short last row is padded with 0). */
static jobjectArray rows_of(JNIEnv *env, float *v, int m) {
    int rows = (m + 1) / 2;
    qsort(v, m, sizeof(float), descending);
    jobjectArray out = (*env)->NewObjectArray(env, rows, (*env)->FindClass(env, "[F"), NULL);
    for (int r = 0; r < rows; r++) {
        float pair[2] = {v[2 * r], 2 * r + 1 < m ? v[2 * r + 1] : 0};
        jfloatArray row = (*env)->NewFloatArray(env, 2);
        (*env)->SetFloatArrayRegion(env, row, 0, 2, pair);
        (*env)->SetObjectArrayElement(env, out, r, row);
        (*env)->DeleteLocalRef(env, row);
    }
    return out;
}

/* Reads the first two values of each row of a float[][] into xy (2 per row). */
static float *read_rows(JNIEnv *env, jobjectArray in, int n) {
    float *xy = malloc(sizeof(float) * 2 * (n > 0 ? n : 1));
    for (int k = 0; k < n; k++) {
        jfloatArray row = (*env)->GetObjectArrayElement(env, in, k);
        (*env)->GetFloatArrayRegion(env, row, 0, 2, xy + 2 * k);
        (*env)->DeleteLocalRef(env, row);
    }
    return xy;
}

/* Measured touch points -> the stamp's calculated points: every side between two feet. */
JNIEXPORT jobjectArray JNICALL
Java_com_ellafen_stampsdk_NativeAccess_convertStamp(JNIEnv *env, jclass cls, jobjectArray pts) {
    int n = (*env)->GetArrayLength(env, pts), m = 0;
    float *xy = read_rows(env, pts, n);
    float *sides = malloc(sizeof(float) * (n * (n - 1) / 2 + 1));
    for (int i = 0; i < n; i++)
        for (int j = i + 1; j < n; j++)
            sides[m++] = hypotf(xy[2 * i] - xy[2 * j], xy[2 * i + 1] - xy[2 * j + 1]);
    jobjectArray out = rows_of(env, sides, m);
    free(xy);
    free(sides);
    return out;
}

/* A synced stamp's sides, in any order -> the order convertStamp gives. */
JNIEXPORT jobjectArray JNICALL
Java_com_ellafen_stampsdk_db_StampDataSource_sortPoints(JNIEnv *env, jclass cls, jobjectArray in) {
    int n = (*env)->GetArrayLength(env, in);
    float *v = read_rows(env, in, n);
    jobjectArray out = rows_of(env, v, 2 * n);
    free(v);
    return out;
}

/* This replacement's own database key. */
JNIEXPORT jcharArray JNICALL
Java_com_ellafen_stampsdk_db_EllaFenDBAdapter_getDbPass(JNIEnv *env, jclass cls) {
    static const char key[] = "stampsdk-stand-in-db-key";
    jchar buf[sizeof key - 1];
    for (int i = 0; i < (int) sizeof key - 1; i++) buf[i] = (jchar) key[i];
    jcharArray out = (*env)->NewCharArray(env, sizeof key - 1);
    (*env)->SetCharArrayRegion(env, out, 0, sizeof key - 1, buf);
    return out;
}
