/*
 * Handles a tap on a crop-ratio row: it stores the tapped entry as the activity's current crop
 * type and applies that entry's ratio to the crop view.
 */
package app.crop.task;

import android.view.View;

import app.watermark.adapter.BaseRecyclerAdapter;

import com.mivivel.watermark.busness.crop.activity.CropActivity;

public class CropModeItemListener implements BaseRecyclerAdapter.OnItemClickListener {

    public final CropActivity activity;

    public CropModeItemListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes cropTypes directly, so that list must hold the rows in the same order
        // the adapter shows them.
        activity.cropType = activity.cropTypes.get(position);
        activity.cropView.setCropMode(activity.cropType.ratio);
    }

}
