package com.obmeren.returm.retumscanner.client.common.model;

/**
 * Base of the models a BasePredictor builds from recognised text.
 */
public abstract class AbstractBaseModel {
}
