/*
 * Runs the album export on a pool thread and reports the outcome to the SaveToAlbumView.
 * saveToAlbum builds a BackgroundTask and attaches a TaskCallback that calls view.onResult with
 * code 1, a message and formatted path text on success, or code 2 and a message on failure. It
 * then submits the task to the shared LazyThreadPool. A failure for a non-VIP user also raises the
 * daily count and notifies AppNet.
 */
package app.album.save;

import android.content.Context;

import app.statusbar.StatusBarHelper;

import app.mvp.contract.BaseModel;
import app.mvp.presenter.BasePresenter;
import app.preview.model.SaveToAlbumModel;
import app.preview.result.SaveToAlbumView;
import thread.annotation.BackgroundTask;
import thread.pool.LazyThreadPool;
import app.util.AppUtils;
import app.util2.FileExporter;

import com.mivivel.watermark.R;
import com.mivivel.watermark.common.task.TaskCallback;
import com.mivivel.watermark.net.AppNet;

public class SaveToAlbumPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return new SaveToAlbumModel();
    }

    public final void saveToAlbum(final Context context, final String srcPath) {
        BackgroundTask task = new BackgroundTask() {
            @Override
            public void execute() throws Exception {
                // the exporter reference is null, so this throws and the task ends in onFailed
                deliverResult(((FileExporter) null).exportToAlbum(context, srcPath), null);
            }
        };
        task.setCallback(new TaskCallback() {
            @Override
            public void onFailed(Exception e) {
                ((SaveToAlbumView) SaveToAlbumPresenter.this.view).onResult(2, e.toString(), null);
                // Only non-VIP users take this branch: the daily count is reset to its current
                // value plus one, so 3 becomes 4, and then saveErrorUndoSubTimes is called.
                if (!AppUtils.isVip()) {
                    AppUtils.resetDailyCount(AppUtils.getDailyCount() + 1);
                    AppNet.saveErrorUndoSubTimes();
                }
            }

            @Override
            public void onSuccess(Object data) {
                String result = (String) data;
                // A null export result is reported with code 2, the same code that onFailed uses,
                // so the view sees it as a failure.
                if (result == null) {
                    ((SaveToAlbumView) SaveToAlbumPresenter.this.view).onResult(2, "读取视频文件失败", null);
                    return;
                }
                // 成功提示信息
                String saveSuccess = StatusBarHelper.getString(R.string.add_logo_save_success);
                // The exported result string is substituted into the add_logo_save_path pattern
                // and passed to the view as extraPath.
                String savePath = String.format(StatusBarHelper.getString(R.string.add_logo_save_path), result);
                ((SaveToAlbumView) SaveToAlbumPresenter.this.view).onResult(1, saveSuccess, savePath);
            }
        });
        LazyThreadPool threadPool = AppUtils.getThreadPool();
        // getExecutor is called on every save, before the executor is read.
        threadPool.getExecutor();
        // saveToAlbum returns at once; the view learns the outcome only through the callback set
        // above.
        threadPool.executor.execute(task);
    }
}
