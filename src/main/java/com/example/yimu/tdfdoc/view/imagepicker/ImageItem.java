package com.example.yimu.tdfdoc.view.imagepicker;

import java.io.Serializable;

/**
 * One picture of the device's media store (or a new camera shot). Two items are equal when they
 * have the same path.
 */
public class ImageItem implements Serializable {

    public String path;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        String other = ((ImageItem) o).path;
        return path == null ? other == null : path.equalsIgnoreCase(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
