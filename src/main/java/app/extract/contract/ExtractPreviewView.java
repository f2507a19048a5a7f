package app.extract.contract;

import app.mvp.view.BaseView;

/**
 * 提取预览页面视图接口
 */
public interface ExtractPreviewView extends BaseView {
}
