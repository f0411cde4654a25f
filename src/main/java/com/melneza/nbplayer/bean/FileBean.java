package com.melneza.nbplayer.bean;

import java.io.File;

/**
 * One entry of the file explorer; filled by FileStore, mSelected toggled by FileAdapter.
 */
public class FileBean {
    public File mfile;
    public String mName;
    public boolean mIsDir;
    public long mSize;
    public String mTime;
    public boolean mSelected;
}
