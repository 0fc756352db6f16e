/*
 * Model type with no members of its own beyond ModelBase.
 */
package com.bridefen.android.models;

public class App extends ModelBase {

}
