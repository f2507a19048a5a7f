/*
 * Model contract for extracting videos. It covers the daily-use bookkeeping (new-day check,
 * remaining count, VIP flag, saving the extract day) and platform detection by URL. It also
 * declares four lookups that report through a ResultListener instead of returning a value.
 */
package app.extract.contract;

import app.extract.repository.ExtractPlatform;
import app.mvp.contract.BaseModel;
import app.mvp.contract.ResultListener;

public interface ExtractRepository extends BaseModel {
    boolean isNewDay();
    ExtractPlatform detectPlatform(String url);
    int getRemainingTimes();
    boolean isVip();

    void fetchShareLink(String content, ResultListener listener);
    void extractNoWatermarkUrl(String html, ResultListener listener);
    void fetchWatermarkFreeUrl(String htmlContent, ResultListener listener);
    void fetchVideoUrlByVideoId(String html, ResultListener listener);

    void saveExtractTime();
}
