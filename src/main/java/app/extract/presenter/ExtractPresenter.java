/*
 * Presenter for the extraction screen; it builds an ExtractRepositoryImpl as its model and exposes
 * the new-day check.
 */
package app.extract.presenter;

import app.extract.contract.ExtractRepository;
import app.extract.repository.ExtractRepositoryImpl;
import app.mvp.contract.BaseModel;
import app.mvp.presenter.BasePresenter;

public class ExtractPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return new ExtractRepositoryImpl();
    }

    /**
     * The cast holds because createModel supplies an ExtractRepository.
     */
    public boolean isNewDay() {
        return ((ExtractRepository) model).isNewDay();
    }
}
