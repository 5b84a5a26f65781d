/*
 * Wraps a StampDao to look up a stamp from three coordinate pairs by narrowing a search range, and
 * to store stamps after reordering their points through the native sortPoints.
 */
package com.ellafen.stampsdk.db;

import java.util.List;

public class StampDataSource {
    private final StampDao stampDao;

    static {
        // Loads the native library that provides sortPoints.
        System.loadLibrary("ss-stamp-sdk-native-lib");
    }

    public StampDataSource(StampDao stampDao) {
        this.stampDao = stampDao;
    }

    // Narrows the search range step by step until a single stamp matches
    public Stamp findStamp(Float x1, Float y1, Float x2, Float y2, Float x3, Float y3, Float range){

        // Example with range 1.0: the first query uses 1.0, and if it returns several stamps, up
        // to seven more queries use about 0.8, 0.6 and so on down to about -0.4, stopping once
        // exactly one matches. An empty result also keeps the loop going, and an empty final list
        // returns null.
        List<Stamp> stampList = stampDao.findInRange(x1, y1, x2, y2, x3, y3, range);
        Float decrement = 0.2f;
        range = range - decrement;
        if(stampList.size() > 1){
            for(int i = 0; i < 7 && stampList.size() != 1; i++){
                stampList = stampDao.findInRange(x1, y1, x2, y2, x3, y3, range);
                range = range - decrement;
            }
        }


        return stampList.size() > 0 ? stampList.get(0) : null;
    }

    public void clearAll(){
        stampDao.deleteAll();
    }

    public void deleteAll(){
        clearAll();
    }

    public void saveStamps(Stamp... stamps){
        float[][] sides;
        for(Stamp stamp : stamps){

            // Each stamp's points are replaced in the order sortPoints returns them, so the
            // objects passed in are changed before the single batch insert.
            float[][] points = new float[][]{{stamp.getX1(), stamp.getY1()}, {stamp.getX2(), stamp.getY2()}, {stamp.getX3(), stamp.getY3()}};
            sides = sortPoints(points);

            stamp.setX1(sides[0][0]);
            stamp.setY1(sides[0][1]);
            stamp.setX2(sides[1][0]);
            stamp.setY2(sides[1][1]);
            stamp.setX3(sides[2][0]);
            stamp.setY3(sides[2][1]);
        }
        stampDao.insert(stamps);
    }


    private static native float[][] sortPoints(float[][] sides);

}
