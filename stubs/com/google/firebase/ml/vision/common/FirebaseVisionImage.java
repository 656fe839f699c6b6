// A stand-in for Firebase ML Vision, which no registry here serves: an image given as a frame's bytes.
package com.google.firebase.ml.vision.common;

public class FirebaseVisionImage {
    private final byte[] data;

    private FirebaseVisionImage(byte[] data) {
        this.data = data;
    }

    // The metadata (size, format, rotation) is not needed by the stand-in recognizer.
    public static FirebaseVisionImage fromByteArray(byte[] data, FirebaseVisionImageMetadata metadata) {
        return new FirebaseVisionImage(data);
    }

    public byte[] getData() {
        return data;
    }
}
