package media.picker.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Takes a photo with the system camera into a file of the app's pictures folder (request code
 * 8193) and reports the outcome to its callback.
 */
public class CameraPickerHelper {
    public static final String STATE_KEY = "com.bilibili.boxing.utils.CameraPickerHelper.saved_state";
    public static final int REQ_CODE_CAMERA = 8193;

    /** File the camera writes to. */
    public String outputPath;
    /** The photo as taken, before any processing. */
    public String sourcePath;
    public CameraCallback callback;

    public CameraPickerHelper(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            SavedState state = savedInstanceState.getParcelable(STATE_KEY);
            if (state != null) {
                outputPath = state.outputPath;
                sourcePath = state.sourcePath;
            }
        }
    }

    public void setPickCallback(CameraCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts the camera for a result from fragment, or from activity when fragment is null. The
     * photo goes through the FileProvider of authority.
     */
    public void startCamera(Activity activity, Fragment fragment, String authority) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            notifyFailure();
            return;
        }
        File photo = new File(dir, System.currentTimeMillis() + ".jpg");
        outputPath = photo.getAbsolutePath();
        sourcePath = outputPath;
        Uri uri = FileProvider.getUriForFile(activity, authority, photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQ_CODE_CAMERA);
        } else {
            activity.startActivityForResult(intent, REQ_CODE_CAMERA);
        }
    }

    public void notifySuccess() {
        if (callback != null) {
            callback.onFinish(this);
        }
    }

    public void notifyFailure() {
        if (callback != null) {
            callback.onError(this);
        }
    }

    /**
     * Told when a photo was taken or failed; both do nothing unless overridden.
     */
    public interface CameraCallback {
        default void onFinish(CameraPickerHelper helper) {
        }

        default void onError(CameraPickerHelper helper) {
        }
    }

    /**
     * The paths kept across recreation, under {@link #STATE_KEY}.
     */
    public static class SavedState implements Parcelable {
        public String outputPath;
        public String sourcePath;

        public SavedState() {
        }

        protected SavedState(Parcel in) {
            outputPath = in.readString();
            sourcePath = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(outputPath);
            dest.writeString(sourcePath);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
