package com.melneza.nbplayer.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PlayBean implements Parcelable {

    public boolean is_favorite = false; // 是否收藏
    public String titletype = "";
    public String title = ""; // 频道名称
    public int typesf;
    public int tvsf;
    public String logo = "null"; // 台标地址
    public ArrayList<String> urls = null; // 播放地址
    public String id = "";
    public String extra = "";

    public PlayBean() {}

    @Override
    public String toString() {
        return "PlayBean{, is_favorite=" + is_favorite + ", titletype='" + titletype + '\'' +
                ", title='" + title + '\'' + ", typesf=" + typesf + ", tvsf=" + tvsf +
                ", logo='" + logo + '\'' + ", urls=" + urls + ", id='" + id + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte(this.is_favorite ? (byte) 1 : (byte) 0);
        parcel.writeString(this.titletype);
        parcel.writeString(this.title);
        parcel.writeInt(this.typesf);
        parcel.writeInt(this.tvsf);
        parcel.writeString(this.logo);
        parcel.writeStringList(this.urls);
        parcel.writeString(this.id);
        parcel.writeString(this.extra);
    }

    public PlayBean(Parcel parcel) {
        this.is_favorite = parcel.readByte() != 0;
        this.titletype = parcel.readString();
        this.title = parcel.readString();
        this.typesf = parcel.readInt();
        this.tvsf = parcel.readInt();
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
