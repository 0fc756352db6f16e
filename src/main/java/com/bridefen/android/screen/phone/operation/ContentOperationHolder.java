/*
 * Holds the single ContentApiClient, created when this class first initializes.
 */
package com.bridefen.android.screen.phone.operation;

class ContentOperationHolder {
	static final ContentApiClient INSTANCE = new ContentApiClient();
}
