package app.extract.contract;

import app.mvp.view.BaseView;

/**
 * 提取下载视图接口
 */
public interface ExtractDownloadView extends BaseView {
}
