package media.picker;

import android.content.Intent;

import media.picker.model.BoxingConfigHolder;
import media.picker.model.config.BoxingConfig;
import media.picker.model.entity.BaseMedia;

import java.util.List;

/**
 * Stores the picker config and creates an {@link Intent}.
 */
public class BoxingBuilder {
    public Intent intent;
    /**
     * Replaces the shared config, which picker fragments read later.
     */
    public BoxingBuilder(BoxingConfig config) {
        BoxingConfigHolder.INSTANCE.config = config;
        intent = new Intent();
    }
    @SuppressWarnings("unused")
    public interface OnFinishListener {
        void onResult(Intent intent, List<BaseMedia> result);
    }
    /**
     * Reuses the shared config if one is set. Otherwise it installs a multi-image default with
     * defaultEnabled on.
     */
    public static BoxingBuilder createBuilder() {
        BoxingConfig config = BoxingConfigHolder.INSTANCE.config;
        if (config == null) {
            config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
            config.defaultEnabled = true;
            BoxingConfigHolder.INSTANCE.config = config;
        }
        return new BoxingBuilder(config);
    }
}
