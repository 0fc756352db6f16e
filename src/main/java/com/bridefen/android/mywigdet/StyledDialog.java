/*
 * A Dialog created with a given theme resource, used by DialogBuilder.
 */
package com.bridefen.android.mywigdet;

import android.app.Dialog;
import android.content.Context;

public class StyledDialog extends Dialog {

	public StyledDialog(Context context, int theme) {
		super(context, theme);
	}
}
