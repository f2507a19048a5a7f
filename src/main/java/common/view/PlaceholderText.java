package common.view;

/**
 * A placeholder and the text that goes in its place.
 */
public class PlaceholderText {

    public final String placeholder;

    public final String text;

    public PlaceholderText(String placeholder, String text) {
        this.placeholder = placeholder;
        this.text = text;
    }
}
