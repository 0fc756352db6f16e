/*
 * Listener for the login dialog's button. It closes the dialog, reads and trims the name and
 * password fields, and starts a LoginTask when both are filled in; otherwise it shows a toast
 * asking for both.
 */
package com.bridefen.android.screen.phone.home;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.launch.R;

/**
 * 登录的监听器.
 */
class LoginClickListener implements DialogInterface.OnClickListener {

    /**
     * activity.
     */
    final InfoActivity activity;

    /**
     * 名字输入框.
     */
    private final EditText nameField;

    /**
     * 密码输入框.
     */
    private final EditText passwordField;

    /**
     * @param activity
     *            activity
     * @param nameField
     *            nameField
     * @param passwordField
     *            passwordField
     */
    LoginClickListener(final InfoActivity activity, final EditText nameField,
            final EditText passwordField) {
        this.activity = activity;
        this.nameField = nameField;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The dialog is dismissed before validation, so a rejected entry closes the dialog and the
        // user must open it again.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Trimming makes a field holding only spaces count as empty; for example, "  " becomes ""
        // and leads to the toast.
        String name = nameField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        if (name != null && !name.equals("") && password != null
                && !password.equals("")) {
            // The credentials are set before execute because login reads them on the background
            // thread.
            LoginTask loginTask = new LoginTask(activity);
            loginTask.setCredentials(name, password);
            loginTask.execute(new String[0]);
        } else {
            Toast.makeText(
                    MyApplication.appContext,
                    MyApplication.appContext
                            .getString(R.string.account_newname_password_null),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
