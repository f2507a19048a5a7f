package media.picker.presenter;

/**
 * Presenter bound to one view; the view clears {@link #view} when it is destroyed.
 */
public class PickerPresenterImpl implements PickerPresenter {
    public PickerView view;

    public PickerPresenterImpl(PickerView view) {
        this.view = view;
        view.setPresenter(this);
    }
}
