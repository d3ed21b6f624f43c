/*
 * Plain holder of one album's list fields, all public and set directly.
 */
package cn.m15.demo.wpalbum.model;

/**
 * An album as the album list shows it; mCount is the readable download count.
 */
public class WpAlbum {

    public int mId;
    public String mName;
    public String mSource;
    public String mPackageName;
    public String mSize;
    public String mCount;
}
