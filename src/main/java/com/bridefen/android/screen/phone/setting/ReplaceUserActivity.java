/*
 * Page for changing the user name, inside the GroupActivitySetting host. initViews fills the
 * old-name field from MyApplication.currentUser when a name is known. replace_user_onClick passes
 * the new name and the password to ChangeUserTask. Both back paths return to AccountIsActivity.
 * The return swaps pages through the parent's LocalActivityManager and the shared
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

public class ReplaceUserActivity extends BaseActivity {

    private Button backButton;
    /**
     * Package-visible, unlike the other views, so classes in this package can reach the header
     * progress bar.
     */
    ProgressBar progressBar;
    private TextView titleView;
    private EditText oldNameEdit;
    private EditText newNameEdit;
    private EditText passwordEdit;

    private void initViews() {
        // 左上方的返回键
        backButton = (Button) findViewById(R.id.head_back);
        backButton.setVisibility(View.VISIBLE);
        // 进度条
        progressBar = (ProgressBar) findViewById(R.id.head_bar);
        titleView = (TextView) findViewById(R.id.head_text);
        titleView.setText(getString(R.string.user_name_replace));

        oldNameEdit = (EditText) findViewById(R.id.replace_user_oldName);
        // All three checks must pass: a user object, a non-null name and a non-empty name. If
        // currentUser is null, the field is left as the layout set it.
        if (MyApplication.currentUser != null && MyApplication.currentUser.getUserName() != null
                && !MyApplication.currentUser.getUserName().equals(""))
            oldNameEdit.setText(MyApplication.currentUser.getUserName());
        newNameEdit = (EditText) findViewById(R.id.replace_user_newName);
        passwordEdit = (EditText) findViewById(R.id.replace_user_password);
    }

    /**
     * Same steps and the same target as returnToAccountIsPage, but final and package-visible so
     * other classes in the package can switch the host to AccountIsActivity.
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
     * Called from both back paths. It slides this window out, empties the container and starts
     * AccountIsActivity under its simple class name. It then slides that page in, adds it and
     * destroys the previous page.
     */
    private void returnToAccountIsPage() {
        Window preWindow = this.getWindow();
        Animation preAnimation = AnimationUtils.loadAnimation(this,
                R.anim.client_right_out);
        preWindow.getDecorView().setAnimation(preAnimation);
        // Emptying the shared container first keeps two pages from being stacked in it.
        GroupActivitySetting.contentContainer.removeAllViews();
        Intent i = new Intent(this, AccountIsActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LocalActivityManager manager = ((GroupActivitySetting) getParent())
                .getLocalActivityManager();
        // All embedded pages are cleared from the manager before AccountIsActivity is started.
        manager.removeAllActivities();
        // Captured before startActivity, since starting the new page makes it the current id.
        String oldSubId = manager.getCurrentId();
        Window window = manager.startActivity(AccountIsActivity.class
                .getSimpleName(), i);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.client_right_in);
        window.getDecorView().setAnimation(animation);
        GroupActivitySetting.contentContainer.addView(window.getDecorView());
        // The old page is removed last, after the new view is attached; true also finishes it.
        manager.destroyActivity(oldSubId, true);
    }

    public void HeadBackOnClick(View v) {
        returnToAccountIsPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_user);
        initViews();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true consumes the key; every other key returns false so it falls through to
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToAccountIsPage();
            return true;
        }
        return false;
    }

    /**
     * The new name and the password are trimmed. The old-name field is not read, so the task gets
     * just these two values through its constructor and an empty argument array.
     */
    public void replace_user_onClick(View view) {
        String newName = newNameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        ChangeUserTask changeUserTask = new ChangeUserTask(this, newName,
                password);
        changeUserTask.execute(new String[0]);
    }
}
