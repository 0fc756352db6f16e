package com.bridefen.android.screen.phone.operation;

class ContentOperationHolder {
	static final ApiClient2 INSTANCE = new ApiClient2();
}
