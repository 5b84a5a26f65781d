/*
 * Holds three x/y float pairs that Gson writes under the keys x1 to y3; StampReport fills one from
 * a StampRecord's calculated coordinates and nests it in its JSON.
 */
package com.ellafen.stampsdk.models;

import com.google.gson.annotations.SerializedName;

public class CalculatedPoints {

	/**
	 * The fields are boxed Floats, so each stays null until its setter runs, and by default Gson
	 * leaves null fields out of its output.
	 */
	@SerializedName("x1")
	private Float pointX1;
	@SerializedName("y1")
	private Float pointY1;
	@SerializedName("x2")
	private Float pointX2;
	@SerializedName("y2")
	private Float pointY2;
	@SerializedName("x3")
	private Float pointX3;
	@SerializedName("y3")
	private Float pointY3;

	public void setX1(Float pointX1) {
		this.pointX1 = pointX1;
	}

	public void setY1(Float pointY1) {
		this.pointY1 = pointY1;
	}

	public void setX2(Float pointX2) {
		this.pointX2 = pointX2;
	}

	public void setY2(Float pointY2) {
		this.pointY2 = pointY2;
	}

	public void setX3(Float pointX3) {
		this.pointX3 = pointX3;
	}

	public void setY3(Float pointY3) {
		this.pointY3 = pointY3;
	}

}
