/*
 * Shows a grid of menu entries taken from the presenter's model, along with check-in and VIP
 * banners. A tap first needs write access to external storage, then opens the extract screen for
 * type 0 or a video picker for types 1 to 3. The chosen video's duration decides whether to
 * confirm first, and thumbnails are then made on a pool thread by ThumbnailExtractTask. The result
 * returns through onResultReady, which opens the add-logo, delete-logo or crop screen.
 * currentType, set at tap time, carries the choice across this round trip, so the tap must come
 * before the result.
 */
package com.mivivel.watermark.busness.home;

import app.statusbar.StatusBarHelper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import common.util.FileUtils;
import app.tools.common.util.UniqueIdUtils;

import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import app.util.AppUtils;
import com.mivivel.watermark.R;
import app.watermark.dialog.BaseMvpFragment;
import com.mivivel.watermark.busness.addlogo.activity.AddLogoActivity;
import com.mivivel.watermark.busness.crop.activity.CropActivity;
import com.mivivel.watermark.busness.deletelogo.activity.DeleteLogoActivity;
import com.mivivel.watermark.busness.extract.activity.ExtractVideoActivity;
import com.mivivel.watermark.busness.mine.login.activity.OneKeyLoginActivity;
import com.mivivel.watermark.busness.mine.recharge.RechargeActivity;
import com.mivivel.watermark.busness.sign.activity.SignInPageActivity;
import com.mivivel.watermark.common.loader.PickerMediaLoader;
import app.update.ConfirmDialog;
import app.home.HomeMenuAdapter;
import app.home.MenuItemSource;
import app.home.HomeView;
import app.home.ThumbnailExtractTask;
import app.home.ThumbnailResultCallback;
import app.home.HomePresenter;
import thread.annotation.BackgroundTask;
import thread.pool.LazyThreadPool;
import app.util2.TimeUtil;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseMvpFragment implements
        HomeView, AdapterView.OnItemClickListener {

    public static HomeFragment instance;
    public GridView  gridView;
    public LinearLayout checkInLayout;
    public RelativeLayout vipLayout;
    public RelativeLayout notVipLayout;

    public HomeMenuAdapter adapter;
    /**
     * Tags the picker launch so onActivityResult can match its result.
     */
    public int             requestCode = 1000;
    /**
     * Menu type of the last handled tap; onResultReady reads it to choose the target screen.
     */
    public int             currentType;

    @Override
    public Object getPresenter() {
        return new HomePresenter();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied from
        // a container.
        View view = inflater.inflate(R.layout.fragment_home, null);
        gridView = view.findViewById(R.id.gv_home);
        checkInLayout = view.findViewById(R.id.ll_check_in);
        vipLayout = view.findViewById(R.id.home_is_vip_layout);
        notVipLayout = view.findViewById(R.id.home_not_vip_layout);

        // The adapter and handleItemType read the same model, so grid positions map to the same
        // items.
        adapter = new HomeMenuAdapter(((MenuItemSource) ((HomePresenter) presenter).model).getItems(), R.layout.item_home);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Logged-in users go to the sign-in page; other users are sent to login first.
        checkInLayout.setOnClickListener(v -> {
            if (AppUtils.isLoggedIn()){
                AppUtils.trackEvent("20005");
                SignInPageActivity.start(getContext());
            } else {
                OneKeyLoginActivity.start(getContext());
            }
        });
        // A local view bound to rl_vip, separate from the vipLayout field.
        RelativeLayout vipLayout = view.findViewById(R.id.rl_vip);
        vipLayout.setOnClickListener(v -> {
            // A logged-in VIP tap does nothing; only non-VIP users are sent to recharge.
            if (AppUtils.isLoggedIn()){
                if (!AppUtils.isVip()){
                    AppUtils.trackEvent("20006");
                    RechargeActivity.start(getContext(), AppUtils.isVip());
                }
            } else {
                OneKeyLoginActivity.start(getContext());
            }
        });
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        boolean isGranted = true;
        // Stops at the first permission not granted; with one entry, this is a single check.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(StatusBarHelper.getAppContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                break;
            }
        }
        if (isGranted) {
            handleItemType(position);
        } else {
            // When denied, the empty handler drops the tap, so nothing opens.
            AndPermission.with(getActivity()).
                    runtime()
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(data -> handleItemType(position))
                    .onDenied(data -> {

                    })
                    .start();
        }
    }

    public final void handleItemType(int position) {
        // The menu type comes from the item at the tapped position, not from the position itself;
        // types outside 0 to 3 match no case and do nothing.
        currentType = ((MenuItemSource) ((HomePresenter) presenter).model).getItem(position).type;
        switch (currentType) {
            case 0:
                AppUtils.trackEvent("20001");
                ExtractVideoActivity.start(getContext());
                break;
            case 1:
                AppUtils.trackEvent("20003");
                openMediaPicker();
                break;
            case 2:
                AppUtils.trackEvent("20002");
                openMediaPicker();
                break;
            case 3:
                AppUtils.trackEvent("20004");
                openMediaPicker();
                break;
        }
    }

    /**
     * The loader and video-mode config are set on the picker's shared instances before
     * BoxingActivity starts, since the picker reads them from there.
     */
    public final void openMediaPicker() {
        BoxingMediaLoader.getInstance().init(new PickerMediaLoader());
        BoxingConfig videoConfig = new BoxingConfig(BoxingConfig.Mode.VIDEO);
        videoConfig.withVideoDurationRes(R.drawable.view_video_progress_play_btn);
        BoxingManager.getInstance().setBoxingConfig(videoConfig);

        Intent intent = new Intent();
        intent.setClass(getContext(), BoxingActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            List<BaseMedia> medias = null;
            if (data != null) {
                // Only the first picked item is used below; a missing intent or empty list ends
                // the flow quietly.
                medias = data.getParcelableArrayListExtra("com.bilibili.boxing.Boxing.result");
            }
            if (medias != null && medias.size() > 0) {
                BaseMedia media = medias.get(0);
                int duration = TimeUtil.getVideoDuration(media.getPath());
                // A duration of 60000 or more needs confirmation first; cancelling drops the
                // video.
                if (duration >= 60000) {
                    new ConfirmDialog(getActivity(), StatusBarHelper.getString(R.string.media_picker_tip),
                            StatusBarHelper.getString(R.string.media_picker_tip_msg), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            generateThumbnails(media.getPath(), duration);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
                } else if (duration != -1) {
                    generateThumbnails(media.getPath(), duration);
                }
            }
        }
    }

    public final void generateThumbnails(String path, int duration) {
        setLoading(true);
        HomePresenter homePresenter = (HomePresenter) presenter;
        // Thumbnails and the output video both go to a thumb folder in the app cache, which is
        // created first.
        String thumbDir = getActivity().getCacheDir() + "/thumb/";
        FileUtils.createDir(thumbDir);
        ArrayList<String> thumbnails = new ArrayList<>();
        // %03d pads the frame number to three digits, so frame 7 becomes thumbnail_007.jpg.
        String thumbPattern = thumbDir + "thumbnail_%03d.jpg";
        // A fresh id per call keeps each output video name distinct.
        String outputPath = thumbDir + "video_" + UniqueIdUtils.generate() + ".mp4";
        // The presenter keeps the source path for the rest of the flow.
        homePresenter.videoPath = path;
        int rotation = TimeUtil.getVideoRotation(path);
        BackgroundTask task = new ThumbnailExtractTask(homePresenter, rotation, outputPath, path, thumbPattern,
                duration / 10000.0F, thumbnails);
        task.setCallback(new ThumbnailResultCallback(homePresenter));
        LazyThreadPool threadPool = AppUtils.getThreadPool();
        // getExecutor runs before the executor field is read directly; its return value is unused.
        threadPool.getExecutor();
        threadPool.executor.execute(task);
    }

    @Override
    public void onResultReady(String outputPath, ArrayList<String> urls) {
        hideLoading();
        Intent intent = new Intent();
        // For a currentType other than 1 to 3, the plain Intent has no target class.
        switch (currentType) {
            case 1:
                intent = new Intent(getActivity(), AddLogoActivity.class);
                break;
            case 2:
                intent = new Intent(getActivity(), DeleteLogoActivity.class);
                break;
            case 3:
                intent = new Intent(getActivity(), CropActivity.class);
                break;
        }

        Bundle bundle = new Bundle();
        // Target screens read the video path under "video" and the thumbnail paths under "tns".
        bundle.putString("video", outputPath);
        bundle.putStringArrayList("tns", urls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showMessage(Integer type, String msg) {

    }

    @Override
    public void showToast(String msg) {

    }

    public final void refreshVipViews() {
        boolean isVip = AppUtils.isVip();
        // INVISIBLE keeps each banner's space in the layout, so switching between them does not
        // shift the layout.
        vipLayout.setVisibility(isVip ? View.VISIBLE : View.INVISIBLE);
        notVipLayout.setVisibility(isVip ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide calls on a fragment do not trigger onResume, so the banners are refreshed
        // here when it is shown again.
        if (!hidden) {
            refreshVipViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh while the fragment is hidden; onHiddenChanged covers it when it is
        // shown.
        if (isVisible()) {
            refreshVipViews();
        }
    }

}
