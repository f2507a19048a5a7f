// Stand-in for Boxing's BoxingManager (com.bilibili.boxing, served by no registry): the picker
// config shared between the caller and the picker screen.
package com.bilibili.boxing.model;

import com.bilibili.boxing.model.config.BoxingConfig;

public class BoxingManager {
    private static final BoxingManager INSTANCE = new BoxingManager();
    private BoxingConfig config;

    public static BoxingManager getInstance() {
        return INSTANCE;
    }

    public void setBoxingConfig(BoxingConfig config) {
        this.config = config;
    }

    public BoxingConfig getBoxingConfig() {
        return config;
    }
}
