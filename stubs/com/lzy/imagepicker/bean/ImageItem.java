// Replacement for the image picker library com.lzy.imagepicker (not served by any registry): one
// picked image, as a file on the phone.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String path;
    public int width;
    public int height;
}
