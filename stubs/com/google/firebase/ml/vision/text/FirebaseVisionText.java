// A stand-in for Firebase ML Vision, which no registry here serves: recognised text as blocks of lines of elements (words).
package com.google.firebase.ml.vision.text;

import java.util.List;

public class FirebaseVisionText {
    private final String text;
    private final List<TextBlock> blocks;

    FirebaseVisionText(String text, List<TextBlock> blocks) {
        this.text = text;
        this.blocks = blocks;
    }

    public String getText() {
        return text;
    }

    public List<TextBlock> getTextBlocks() {
        return blocks;
    }

    public static class TextBlock {
        private final String text;
        private final List<Line> lines;

        TextBlock(String text, List<Line> lines) {
            this.text = text;
            this.lines = lines;
        }

        public String getText() {
            return text;
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    public static class Line {
        private final String text;
        private final List<Element> elements;

        Line(String text, List<Element> elements) {
            this.text = text;
            this.elements = elements;
        }

        public String getText() {
            return text;
        }

        public List<Element> getElements() {
            return elements;
        }
    }

    /**
     * Keeps only the word's text; the library's Element also reports its bounding box and corner
     * points, which this stub does not provide.
     */
    public static class Element {
        private final String text;

        Element(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
