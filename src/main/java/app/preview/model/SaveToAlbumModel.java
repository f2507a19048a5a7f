/*
 * Empty BaseModel that SaveToAlbumPresenter.createModel returns; it adds no members.
 */
package app.preview.model;

import app.mvp.contract.BaseModel;

public class SaveToAlbumModel implements BaseModel {
}
