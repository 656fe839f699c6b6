// A stand-in for Firebase ML Vision, which no registry here serves: the size, format and rotation of a frame.
package com.google.firebase.ml.vision.common;

/**
 * Builder collects a frame's size, format and rotation into an immutable object; this stub has no
 * getters to read them back, unlike Firebase ML Vision.
 */
public class FirebaseVisionImageMetadata {
    public static final int IMAGE_FORMAT_NV21 = 17;
    public static final int ROTATION_0 = 0;

    private final int width, height, format, rotation;

    private FirebaseVisionImageMetadata(int width, int height, int format, int rotation) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.rotation = rotation;
    }

    public static class Builder {
        private int width, height, format = IMAGE_FORMAT_NV21, rotation = ROTATION_0;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setFormat(int format) {
            this.format = format;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public FirebaseVisionImageMetadata build() {
            return new FirebaseVisionImageMetadata(width, height, format, rotation);
        }
    }
}
