/*
 * Model contract that turns a page or share URL into a downloadable video address.
 */
package app.extract.contract;

import app.mvp.contract.BaseModel;

public interface ExtractUrlResolver extends BaseModel {
    String resolveVideoUrl(String url);
}
