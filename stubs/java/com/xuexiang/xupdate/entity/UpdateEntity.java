/* Stand-in for the XUpdate library: the description of one available update (chained setters). */
package com.xuexiang.xupdate.entity;

/**
 * Keeps the description of one available update in plain fields; each setter stores its value and
 * returns the same object, so the calls can be chained.
 */
public class UpdateEntity {

    private boolean mHasUpdate;
    private boolean mIsIgnorable;
    private boolean mForce;
    private int mVersionCode;
    private String mVersionName;
    private String mUpdateContent;
    private String mDownloadUrl;
    private String mMd5;
    private long mSize;

    public UpdateEntity setHasUpdate(boolean hasUpdate) {
        mHasUpdate = hasUpdate;
        return this;
    }

    public UpdateEntity setIsIgnorable(boolean isIgnorable) {
        mIsIgnorable = isIgnorable;
        return this;
    }

    public UpdateEntity setForce(boolean force) {
        mForce = force;
        return this;
    }

    public UpdateEntity setVersionCode(int versionCode) {
        mVersionCode = versionCode;
        return this;
    }

    public UpdateEntity setVersionName(String versionName) {
        mVersionName = versionName;
        return this;
    }

    public UpdateEntity setUpdateContent(String updateContent) {
        mUpdateContent = updateContent;
        return this;
    }

    public UpdateEntity setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
        return this;
    }

    public UpdateEntity setMd5(String md5) {
        mMd5 = md5;
        return this;
    }

    /** Size of the APK. */
    public UpdateEntity setSize(long size) {
        mSize = size;
        return this;
    }

    public boolean isHasUpdate() {
        return mHasUpdate;
    }

    public boolean isIgnorable() {
        return mIsIgnorable;
    }

    public boolean isForce() {
        return mForce;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public String getUpdateContent() {
        return mUpdateContent;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getMd5() {
        return mMd5;
    }

    public long getSize() {
        return mSize;
    }
}
