/*
 * Carries the update offer that MainPresenter parses from the data text of an /app/update answer.
 * It reaches the view as the obj of code 3. An answer with empty data never produces one, so the
 * view is not told anything.
 */
package com.fensarel.safeguard.app.net.bean;

import java.io.Serializable;

/**
 * A newer app version offered by the server, shown by UpdateDialog.
 */
public class UpdateBean implements Serializable {

    private String title;
    private String message;
    private int type;
    private String download;

    public UpdateBean() {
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }
}
