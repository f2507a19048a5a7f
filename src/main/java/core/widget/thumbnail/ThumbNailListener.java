package core.widget.thumbnail;

/**
 * The player behind a VideoThumbNailView. Times are in milliseconds.
 */
public interface ThumbNailListener {

    int getVideoDuration();

    void play();

    void seekTo(int position);

    void pause();

    int getCurrentPosition();
}
