package com.mivivel.watermark.net.bean;

/**
 * The newest app version on the server; type 2 means the update is forced.
 */
public class UpdateBean {

    private String download;
    private String title;
    private String message;
    private String version;
    private int type;

    public UpdateBean() {
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
