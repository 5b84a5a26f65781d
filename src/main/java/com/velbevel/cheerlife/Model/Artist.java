/*
 * Parcelable pair of name and value text; writeToParcel and the Parcel constructor must keep the
 * same field order, name then value.
 */
package com.velbevel.cheerlife.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a store's contract list: a name and its value text.
 */
public class Artist implements Parcelable {
    private String name;
    private String value;

    public Artist(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Reads in the order writeToParcel wrote: name, then value.
     */
    protected Artist(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    public String getName() {
        return name;
    }

    /**
     * The value text shown beside the name.
     */
    public String isFavorite() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        // 0: the object holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild Artist objects and arrays from a Parcel.
     */
    public static final Creator<Artist> CREATOR = new Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel in) {
            return new Artist(in);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };
}
