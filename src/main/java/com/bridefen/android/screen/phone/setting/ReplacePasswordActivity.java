/*
 * Password change page inside the GroupActivitySetting host. initViews fills the name field from
 * MyApplication.currentUser when a name is known. replace_password_onClick sends the old, new and
 * repeated passwords to ChangePasswordTask. Both the header back button and the back key return to
 * AccountIsActivity. The return swaps pages in the parent's LocalActivityManager and the shared
 * GroupActivitySetting.contentContainer.
 */
package com.bridefen.android.screen.phone.setting;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.screen.phone.BaseActivity;
import com.bridefen.android.screen.phone.launch.R;

public class ReplacePasswordActivity extends BaseActivity {

    private Button backButton;
    /**
     * Package-visible, unlike the other views, so classes in this package can reach the header
     * progress bar.
     */
    ProgressBar progressBar;
    private TextView titleView;
    private EditText nameEdit;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    private void initViews() {
        // 左上方的返回键
        backButton = (Button) findViewById(R.id.head_back);
        backButton.setVisibility(View.VISIBLE);
        // 进度条
        progressBar = (ProgressBar) findViewById(R.id.head_bar);
        titleView = (TextView) findViewById(R.id.head_text);
        titleView.setText(getString(R.string.user_change_password));

        nameEdit = (EditText) findViewById(R.id.replace_pwd_name);
        // The name is filled in only when currentUser exists and its name is neither null nor
        // empty. Otherwise the field keeps whatever the layout gives it, so a logged-out user sees
        // no name.
        if(MyApplication.currentUser!=null && MyApplication.currentUser.getUserName()!=null && !MyApplication.currentUser.getUserName().equals(""))
        	nameEdit.setText(MyApplication.currentUser.getUserName());
        oldPasswordEdit = (EditText) findViewById(R.id.replace_pwd_oldPwd);
        newPasswordEdit = (EditText) findViewById(R.id.replace_pwd_newPwd);
        confirmPasswordEdit = (EditText) findViewById(R.id.replace_pwd_agPwd);
    }

    /**
     * Does the same steps and reaches the same target as returnToAccountIsPage, but is final and
     * package-visible so other classes in the package can call it.
     */
    final void openAccountIsPage() {
        Window preWindow = this.getWindow();
        Animation preAnimation = AnimationUtils.loadAnimation(this,
                R.anim.client_right_out);
        preWindow.getDecorView().setAnimation(preAnimation);
        GroupActivitySetting.contentContainer.removeAllViews();
        Intent i = new Intent(this, AccountIsActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LocalActivityManager manager = ((GroupActivitySetting) getParent())
                .getLocalActivityManager();
        manager.removeAllActivities();
        String oldSubId = manager.getCurrentId();
        Window window = manager.startActivity(AccountIsActivity.class
                .getSimpleName(), i);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.client_right_in);
        window.getDecorView().setAnimation(animation);
        GroupActivitySetting.contentContainer.addView(window.getDecorView());
        manager.destroyActivity(oldSubId, true);
    }

    /**
     * Used by both back paths. It slides this window out, empties the shared container and starts
     * AccountIsActivity under its simple class name. It then slides that page in, adds its decor
     * view and destroys the page that was current.
     */
    private void returnToAccountIsPage() {
        Window preWindow = this.getWindow();
        Animation preAnimation = AnimationUtils.loadAnimation(this,
                R.anim.client_right_out);
        preWindow.getDecorView().setAnimation(preAnimation);
        // Emptying first means that, once addView runs, the container shows only the returning
        // page.
        GroupActivitySetting.contentContainer.removeAllViews();
        Intent i = new Intent(this, AccountIsActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LocalActivityManager manager = ((GroupActivitySetting) getParent())
                .getLocalActivityManager();
        // Every embedded page is cleared from the manager before the new one starts.
        manager.removeAllActivities();
        // Read before startActivity, since starting AccountIsActivity makes it the current id.
        String oldSubId = manager.getCurrentId();
        Window window = manager.startActivity(AccountIsActivity.class
                .getSimpleName(), i);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.client_right_in);
        window.getDecorView().setAnimation(animation);
        GroupActivitySetting.contentContainer.addView(window.getDecorView());
        // The old page is destroyed only after the new view is attached; true also finishes it.
        manager.destroyActivity(oldSubId, true);
    }

    public void HeadBackOnClick(View v) {
        returnToAccountIsPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_password);
        initViews();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key is consumed with true so the host does not act on it as well; every other key
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToAccountIsPage();
            return true;
        }
        return false;
    }

    /**
     * Only the three password fields are read. All are trimmed, and the name field is not passed
     * to the task.
     */
    public void replace_password_onClick(View view) {
        String oldPassword = oldPasswordEdit.getText().toString().trim();
        String newPassword = newPasswordEdit.getText().toString().trim();
        String reNewPassword = confirmPasswordEdit.getText().toString().trim();
        ChangePasswordTask changePasswordTask = new ChangePasswordTask(this,
                oldPassword, newPassword, reNewPassword);
        // The argument array is empty; all input reaches the task through its constructor.
        changePasswordTask.execute(new String[0]);
    }
}
