package media.picker.presenter;

/**
 * The presenter side of the picker; a {@link PickerView} holds one.
 */
public interface PickerPresenter {
}
