/*
 * One picture or video of the device's media store, as the album picker hands it back: its file
 * path, whether it is a video, and a video's duration in ms.
 */
package cn.dorsalia.yolo.iov.app.picker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaEntity implements Parcelable {

    private final String path;
    private final boolean video;
    private final long duration;

    public MediaEntity(String path, boolean video, long duration) {
        this.path = path;
        this.video = video;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(video ? 1 : 0);
        dest.writeLong(duration);
    }

    public static final Creator<MediaEntity> CREATOR = new Creator<MediaEntity>() {
        @Override
        public MediaEntity createFromParcel(Parcel in) {
            return new MediaEntity(in.readString(), in.readInt() == 1, in.readLong());
        }

        @Override
        public MediaEntity[] newArray(int size) {
            return new MediaEntity[size];
        }
    };
}
