/*
 * Model type that declares nothing beyond what ModelBase gives.
 */
package com.bridefen.android.models;

public class RecommendList extends ModelBase{

}
