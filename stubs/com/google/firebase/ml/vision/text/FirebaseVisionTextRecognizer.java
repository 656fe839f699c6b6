// A stand-in for Firebase ML Vision's text recognizer, which no registry here serves. No on-device model exists here:
// it reads the image's bytes as UTF-8 text (NUL and control bytes dropped); each paragraph becomes a TextBlock,
// each line a Line and each whitespace-separated word an Element. Empty text gives an empty FirebaseVisionText.
package com.google.firebase.ml.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class FirebaseVisionTextRecognizer {

    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        try {
            return new Task<>(read(image.getData()), null);
        } catch (RuntimeException e) {
            return new Task<>(null, e);
        }
    }

    private static FirebaseVisionText read(byte[] data) {
        String text = new String(data, Charset.forName("UTF-8"))
                .replaceAll("[\\p{Cntrl}&&[^\\n\\t]]", "").trim();
        List<FirebaseVisionText.TextBlock> blocks = new ArrayList<>();
        if (text.isEmpty()) return new FirebaseVisionText("", blocks);
        StringBuilder all = new StringBuilder();
        for (String paragraph : text.split("\\n\\s*\\n")) {
            List<FirebaseVisionText.Line> lines = new ArrayList<>();
            StringBuilder block = new StringBuilder();
            for (String line : paragraph.split("\\n")) {
                line = line.trim();
                if (line.isEmpty()) continue;
                List<FirebaseVisionText.Element> elements = new ArrayList<>();
                for (String word : line.split("\\s+")) elements.add(new FirebaseVisionText.Element(word));
                lines.add(new FirebaseVisionText.Line(line, elements));
                block.append(block.length() > 0 ? "\n" : "").append(line);
            }
            blocks.add(new FirebaseVisionText.TextBlock(block.toString(), lines));
            all.append(all.length() > 0 ? "\n" : "").append(block);
        }
        return new FirebaseVisionText(all.toString(), blocks);
    }
}
