/*
 * Data for one crop-ratio choice: the label shown, a background drawable resource id, and the
 * CropView ratio it selects.
 */
package app.crop.data;

import com.mivivel.watermark.busness.crop.view.CropView;

public class ScaleTypeItem {

    public String label;
    public int backgroundId;
    public CropView.CropRatio ratio;

    public ScaleTypeItem(String label, int backgroundId, CropView.CropRatio ratio) {
        this.label = label;
        this.backgroundId = backgroundId;
        this.ratio = ratio;
    }

}
