/*
 * Stand-in for PhotoPicker (me.iwf.photopicker, not served): opens the system's image picker for
 * a result, under PhotoPicker's request code.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;

        public PhotoPickerBuilder setPhotoCount(int count) {
            photoCount = count;
            return this;
        }

        /**
         * These four setters ignore their argument in this stub; PhotoPicker passes each to its
         * own picker screen.
         */
        public PhotoPickerBuilder setShowCamera(boolean show) {
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean show) {
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean enabled) {
            return this;
        }

        public PhotoPickerBuilder setGridColumnCount(int count) {
            return this;
        }

        /**
         * The system picker returns content URIs, and photoCount only turns multiple selection on,
         * unlike PhotoPicker's capped list of paths under KEY_SELECTED_PHOTOS.
         */
        public void start(Activity activity) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, photoCount > 1);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
