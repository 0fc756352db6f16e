/*
 * Holds the single ApiClient, created when this class first initializes.
 */
package com.bridefen.android.screen.phone.operation;

class AccountOperationHolder {
	static final ApiClient INSTANCE = new ApiClient();
}
