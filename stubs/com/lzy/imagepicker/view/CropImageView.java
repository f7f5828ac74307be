// Replacement for the image picker library com.lzy.imagepicker (not served by any registry): the
// shape of the crop frame.
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        /**
         * No CIRCLE, unlike the library.
         */
        RECTANGLE
    }
}
