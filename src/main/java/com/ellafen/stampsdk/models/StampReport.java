/*
 * Builds the JSON body for one stamp event by copying a StampRecord's timestamp, measured and
 * calculated points, serial and status, then adding details of the running Android device. The
 * constructor is the only way to fill it. It nests a MeasuredPoints of five pairs and a
 * CalculatedPoints of three pairs, and Gson writes each field under the name in its annotation.
 */
package com.ellafen.stampsdk.models;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.ellafen.stampsdk.db.StampRecord;

public class StampReport {

	@SerializedName("eventTimeStamp")
	private String eventTimeStamp;
	@SerializedName("measuredPoints")
	private MeasuredPoints measuredPoints;
	@SerializedName("calculatedPoints")
	private CalculatedPoints calculatedPoints;
	@SerializedName("calculatedSerial")
	private String calculatedSerial;
	@SerializedName("calculatedStatus")
	private String calculatedStatus;
	@SerializedName("deviceType")
	private String deviceType;
	@SerializedName("deviceModel")
	private String deviceModel;
	@SerializedName("deviceOsName")
	private String deviceOsName;
	@SerializedName("deviceOsVersion")
	private String deviceOsVersion;

	/**
	 * The record must not be null, since its getters are called directly. Each value is copied as
	 * it is, so a null coordinate in the record becomes a null point in the report.
	 */
	public StampReport(StampRecord stampRecord) {
	    this.eventTimeStamp = stampRecord.getEventTimeStamp();
		MeasuredPoints measuredPoints = new MeasuredPoints();
			measuredPoints.setX1(stampRecord.getMeasuredX1());
			measuredPoints.setY1(stampRecord.getMeasuredY1());
			measuredPoints.setX2(stampRecord.getMeasuredX2());
			measuredPoints.setY2(stampRecord.getMeasuredY2());
			measuredPoints.setX3(stampRecord.getMeasuredX3());
			measuredPoints.setY3(stampRecord.getMeasuredY3());
			measuredPoints.setX4(stampRecord.getMeasuredX4());
			measuredPoints.setY4(stampRecord.getMeasuredY4());
			measuredPoints.setX5(stampRecord.getMeasuredX5());
			measuredPoints.setY5(stampRecord.getMeasuredY5());
		this.measuredPoints = measuredPoints;
		CalculatedPoints calculatedPoints = new CalculatedPoints();
			calculatedPoints.setX1(stampRecord.getCalculatedX1());
			calculatedPoints.setY1(stampRecord.getCalculatedY1());
			calculatedPoints.setX2(stampRecord.getCalculatedX2());
			calculatedPoints.setY2(stampRecord.getCalculatedY2());
			calculatedPoints.setX3(stampRecord.getCalculatedX3());
			calculatedPoints.setY3(stampRecord.getCalculatedY3());
		this.calculatedPoints = calculatedPoints;
		this.calculatedSerial = stampRecord.getCalculatedSerial();
		this.calculatedStatus = stampRecord.getCalculatedStatus();
		// The device fields are read from android.os.Build when the report is built, while the
		// point, serial and status fields come from the stored record.
		this.deviceType = "Android";
		this.deviceModel = Build.MODEL;
        this.deviceOsName = Build.DEVICE;
        this.deviceOsVersion = Build.VERSION.RELEASE;
	}
}
