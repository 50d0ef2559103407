package com.lorreza.mandala.bean;

import android.graphics.Path;

/**
 * One path of a sticker.
 */
public class PathBean {
    private Path path;

    public PathBean(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }
}
