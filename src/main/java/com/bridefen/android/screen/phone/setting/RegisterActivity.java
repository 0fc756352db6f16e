/*
 * Registration page inside the GroupActivitySetting host. It collects a user name, a password, a
 * repeated password and a mail address, and passes them to RegisterTask. Leaving the page goes
 * through the parent's LocalActivityManager and the shared GroupActivitySetting.contentContainer.
 * The old window slides out, the container is emptied, the target starts under its simple class
 * name, and its decor view slides in. Both back paths lead to AccountNoActivity; openAccountIsPage
 * leads to AccountIsActivity and is package-visible.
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

import com.bridefen.android.screen.phone.BaseActivity;
import com.bridefen.android.screen.phone.launch.R;

public class RegisterActivity extends BaseActivity {
    private Button backButton;
    /**
     * Package-visible, unlike the other views, so classes in this package can reach the header
     * progress bar.
     */
    ProgressBar progressBar;
    private TextView titleView;
    private EditText nameEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;

    private EditText mailEdit;

    private void initViews() {
        // 左上方的返回键
        backButton = (Button) findViewById(R.id.head_back);
        backButton.setVisibility(View.VISIBLE);
        // 进度条
        progressBar = (ProgressBar) findViewById(R.id.head_bar);
        titleView = (TextView) findViewById(R.id.head_text);
        // setText is given the resource id here, so the title is resolved from R.string.register.
        titleView.setText(R.string.register);

        nameEdit = (EditText) findViewById(R.id.register_register_name);
        passwordEdit = (EditText) findViewById(R.id.register_register_password);
        // Holds the repeated password, read next to passwordEdit when the form is sent.
        confirmEdit = (EditText) findViewById(R.id.register_register_password_ang);
        mailEdit = (EditText) findViewById(R.id.register_register_mail);
    }

    /**
     * Final and package-visible so code in this package can switch the host to AccountIsActivity.
     * It uses the same swap order as openAccountNoPage.
     */
    final void openAccountIsPage() {
        Window preWindow = this.getWindow();
        Animation preAnimation = AnimationUtils.loadAnimation(this,
                R.anim.client_right_out);
        preWindow.getDecorView().setAnimation(preAnimation);
        // The container is emptied first so that, after addView, only the new page is shown.
        GroupActivitySetting.contentContainer.removeAllViews();
        Intent i = new Intent(this, AccountIsActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LocalActivityManager manager = ((GroupActivitySetting) getParent())
                .getLocalActivityManager();
        manager.removeAllActivities();
        // The current id is captured before startActivity makes the new page current, so the right
        // page is destroyed at the end.
        String oldSubId = manager.getCurrentId();
        Window window = manager.startActivity(AccountIsActivity.class
                .getSimpleName(), i);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.client_right_in);
        window.getDecorView().setAnimation(animation);
        GroupActivitySetting.contentContainer.addView(window.getDecorView());
        // Destroying last keeps the old activity alive until its successor is in place; true also
        // finishes it.
        manager.destroyActivity(oldSubId, true);
    }

    private void openAccountNoPage() {
        Window preWindow = this.getWindow();
        Animation preAnimation = AnimationUtils.loadAnimation(this,
                R.anim.client_right_out);
        preWindow.getDecorView().setAnimation(preAnimation);
        GroupActivitySetting.contentContainer.removeAllViews();
        Intent i = new Intent(this, AccountNoActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LocalActivityManager manager = ((GroupActivitySetting) getParent())
                .getLocalActivityManager();
        manager.removeAllActivities();
        String oldSubId = manager.getCurrentId();
        Window window = manager.startActivity(AccountNoActivity.class
                .getSimpleName(), i);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.client_right_in);
        window.getDecorView().setAnimation(animation);
        GroupActivitySetting.contentContainer.addView(window.getDecorView());
        manager.destroyActivity(oldSubId, true);
    }

    /**
     * The header button goes to AccountNoActivity, the same target as the hardware back key.
     */
    public void HeadBackOnClick(View v) {
        openAccountNoPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openAccountNoPage();
            return true;
        }
        return false;
    }

    /**
     * All four fields are trimmed, and nothing is compared or checked here. The password and its
     * repeat both go to RegisterTask, so " a1 " and "a1" arrive as the same value.
     */
    public void register_register_onClick(View view) {
        String username = nameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String rePassword = confirmEdit.getText().toString().trim();
        String email = mailEdit.getText().toString().trim();
        RegisterTask registerTask = new RegisterTask(this, username, password,
                rePassword, email);
        // The argument array is empty; the task receives every input through its constructor.
        registerTask.execute(new String[0]);
    }
}
