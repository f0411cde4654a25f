/*
 * Carries one channel entry (title, logo, stream URLs, ids) and lets Android pass it between
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, or every later field is read shifted.
 */
package com.melneza.nbplayer.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PlayBean implements Parcelable {

    public boolean isFavorite = false; // 是否收藏
    public String titleType = "";
    public String title = ""; // 频道名称
    public int typeSf;
    public int tvSf;
    /**
     * Defaults to the text "null", not to a null reference.
     */
    public String logo = "null"; // 台标地址
    /**
     * May stay null; writeStringList and createStringArrayList carry a null list through as null.
     */
    public ArrayList<String> urls = null; // 播放地址
    public String id = "";
    public String extra = "";

    public PlayBean() {}

    @Override
    public String toString() {
        // The extra field is left out of this text.
        return "PlayBean{, isFavorite=" + isFavorite + ", titleType='" + titleType + '\'' +
                ", title='" + title + '\'' + ", typeSf=" + typeSf + ", tvSf=" + tvSf +
                ", logo='" + logo + '\'' + ", urls=" + urls + ", id='" + id + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The boolean is stored as one byte and read back as true for any nonzero value.
        parcel.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        parcel.writeString(this.titleType);
        parcel.writeString(this.title);
        parcel.writeInt(this.typeSf);
        parcel.writeInt(this.tvSf);
        parcel.writeString(this.logo);
        parcel.writeStringList(this.urls);
        parcel.writeString(this.id);
        parcel.writeString(this.extra);
    }

    public PlayBean(Parcel parcel) {
        this.isFavorite = parcel.readByte() != 0;
        this.titleType = parcel.readString();
        this.title = parcel.readString();
        this.typeSf = parcel.readInt();
        this.tvSf = parcel.readInt();
        this.logo = parcel.readString();
        this.urls = parcel.createStringArrayList();
        this.id = parcel.readString();
        this.extra = parcel.readString();
    }

    public static final Creator<PlayBean> CREATOR = new Creator<PlayBean>() {
        @Override
        public PlayBean createFromParcel(Parcel parcel) {
            return new PlayBean(parcel);
        }

        @Override
        public PlayBean[] newArray(int i) {
            return new PlayBean[i];
        }
    };
}
