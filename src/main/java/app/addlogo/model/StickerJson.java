package app.addlogo.model;

import c.a.a.h.b_2;

import com.mivivel.watermark.base.bean.BaseJson;

public class StickerJson extends BaseJson {

    public StickerJson() {
    }

    /**
     * Starts a sticker with the given id, empty text, and every time and position at zero.
     */
    public StickerJson(int id) {
        this.id = id;
        this.text = "";
        this.startTime = 0;
        this.endTime = 0;
        this.boxStartX = 0;
        this.boxStartY = 0;
        this.stickerStartX = 0;
        this.stickerStartY = 0;
    }

    @b_2(name = "id")
    public int id;

    @b_2(name = "st")
    public String text;

    @b_2(name = "ts")
    public int startTime;

    @b_2(name = "ta")
    public int endTime;

    @b_2(name = "bs")
    public int boxStartX;

    @b_2(name = "ba")
    public int boxStartY;

    @b_2(name = "ss")
    public int stickerStartX;

    @b_2(name = "sa")
    public int stickerStartY;
}
