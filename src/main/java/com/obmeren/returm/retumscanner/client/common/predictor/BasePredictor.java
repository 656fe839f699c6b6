/*
 * Maps a list of text strings plus recognized vision elements to a model of type T;
 * implementations must also be Serializable.
 */
package com.obmeren.returm.retumscanner.client.common.predictor;

import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.obmeren.returm.retumscanner.client.common.model.AbstractBaseModel;

import java.io.Serializable;
import java.util.List;

public interface BasePredictor<T extends AbstractBaseModel> extends Serializable {
    T process(List<String> text, List<FirebaseVisionText.Element> elements);
}
