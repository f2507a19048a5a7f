package media.picker.helper;

import android.app.Activity;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Checks a camera result: true when the camera answered OK and wrote a non-empty photo.
 */
public class CameraTask implements Callable<Boolean> {
    public final CameraPickerHelper helper;
    public final int resultCode;

    public CameraTask(CameraPickerHelper helper, int resultCode) {
        this.helper = helper;
        this.resultCode = resultCode;
    }

    @Override
    public Boolean call() {
        if (resultCode != Activity.RESULT_OK || helper.outputPath == null) {
            return false;
        }
        File photo = new File(helper.outputPath);
        return photo.isFile() && photo.length() > 0;
    }
}
