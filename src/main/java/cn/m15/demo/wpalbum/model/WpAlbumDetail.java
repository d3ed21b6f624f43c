/*
 * Holds an album's fields and its wallpaper list, and writes them to a Parcel so a whole album can
 * pass from one activity to another. The constructor that takes a Parcel reads back exactly what
 * writeToParcel wrote.
 */
package cn.m15.demo.wpalbum.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An album with its wallpapers, handed to WpDetailActivity as an intent extra.
 */
public class WpAlbumDetail implements Parcelable {

    public int mId;
    public String mPackageName;
    public String mName;
    public String mDetail;
    public String mCover;
    /**
     * May be null: writeTypedList writes a null marker for it, and createTypedArrayList reads that
     * back as null.
     */
    public ArrayList<Wallpaper> mWallpapers;

    public WpAlbumDetail() {
    }

    /**
     * Field order must match writeToParcel; one mismatch shifts every later read.
     */
    protected WpAlbumDetail(Parcel in) {
        mId = in.readInt();
        mPackageName = in.readString();
        mName = in.readString();
        mDetail = in.readString();
        mCover = in.readString();
        mWallpapers = in.createTypedArrayList(Wallpaper.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mPackageName);
        dest.writeString(mName);
        dest.writeString(mDetail);
        dest.writeString(mCover);
        // Items are written without their class name, so the list must hold only Wallpaper
        // objects, read back with Wallpaper.CREATOR.
        dest.writeTypedList(mWallpapers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WpAlbumDetail> CREATOR = new Creator<WpAlbumDetail>() {
        @Override
        public WpAlbumDetail createFromParcel(Parcel in) {
            return new WpAlbumDetail(in);
        }

        @Override
        public WpAlbumDetail[] newArray(int size) {
            return new WpAlbumDetail[size];
        }
    };
}
