/*
 * Model type with no members of its own beyond ModelBase.
 */
package com.bridefen.android.models;

public class Ranking  extends ModelBase  {
}
