/*
 * Closes the progress task's activity and cancels the task, passing true, when Back is released
 * while the dialog is showing. Other keys, and the key-down of Back, are left unhandled.
 */
package com.bridefen.android.reader.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelKeyListener implements DialogInterface.OnKeyListener
{
    final ProgressTask task;

    CancelKeyListener(ProgressTask task)
    {
        this.task = task;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        boolean handled = false;

        // Only the key-up of Back acts, so the down and up events of one press do not finish and
        // cancel twice.
        if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP )
        {
            task.activity.finish();
            task.cancel(true);
            handled = true;
        }

        return handled;
    }
}
