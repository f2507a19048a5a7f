package media.picker.presenter;

import android.content.ContentResolver;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.List;

import media.picker.model.entity.ImageMedia;

/**
 * The screen side of the picker, as BoxingFragment implements it.
 */
public interface PickerView {
    void setPresenter(PickerPresenter presenter);

    void onDataLoaded(List<ImageMedia> medias);

    void onItemsSelected(List<BaseMedia> medias, int count);

    void onCancel();

    ContentResolver getContentResolver();
}
