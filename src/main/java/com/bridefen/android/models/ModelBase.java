package com.bridefen.android.models;

/**
 * Common base of the models parsed from the store's XML replies.
 */
public abstract class ModelBase {
}
