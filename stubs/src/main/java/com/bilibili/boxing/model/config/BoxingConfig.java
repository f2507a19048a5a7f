// Stand-in for Boxing's BoxingConfig (com.bilibili.boxing, served by no registry): what the
// picker lists and offers. Also the config of the project's media.picker copy.
package com.bilibili.boxing.model.config;

import android.os.Parcel;
import android.os.Parcelable;

public class BoxingConfig implements Parcelable {

    public enum Mode {
        SINGLE_IMG, MULTI_IMG, VIDEO
    }

    public Mode mode;
    /** Drawable marking video items; 0 for none. */
    public int videoDurationRes;
    /** Whether the picker offers to take a photo. */
    public boolean needCamera;
    /** Whether the defaults were applied (media.picker's BoxingBuilder). */
    public boolean defaultEnabled;
    /** Extra option of single-image mode, such as a crop setting; null for none. */
    public Parcelable singleModeOption;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    protected BoxingConfig(Parcel in) {
        int ordinal = in.readInt();
        mode = ordinal < 0 ? null : Mode.values()[ordinal];
        videoDurationRes = in.readInt();
        needCamera = in.readByte() != 0;
        defaultEnabled = in.readByte() != 0;
        singleModeOption = in.readParcelable(BoxingConfig.class.getClassLoader());
    }

    public BoxingConfig withVideoDurationRes(int drawableRes) {
        videoDurationRes = drawableRes;
        return this;
    }

    /** Photos can be taken only when asked for and not in video mode. */
    public boolean isCameraDisabled() {
        return !needCamera || mode == Mode.VIDEO;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode == null ? -1 : mode.ordinal());
        dest.writeInt(videoDurationRes);
        dest.writeByte((byte) (needCamera ? 1 : 0));
        dest.writeByte((byte) (defaultEnabled ? 1 : 0));
        dest.writeParcelable(singleModeOption, flags);
    }

    public static final Creator<BoxingConfig> CREATOR = new Creator<BoxingConfig>() {
        @Override
        public BoxingConfig createFromParcel(Parcel source) {
            return new BoxingConfig(source);
        }

        @Override
        public BoxingConfig[] newArray(int size) {
            return new BoxingConfig[size];
        }
    };
}
