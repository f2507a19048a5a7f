package common.view;

/**
 * A placeholder and the text that goes in its place.
 */
public class ViewHelper {

    public final String placeholder;

    public final String text;

    public ViewHelper(String placeholder, String text) {
        this.placeholder = placeholder;
        this.text = text;
    }
}
