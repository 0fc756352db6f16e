/*
 * Login page shown inside the GroupActivitySetting host: it reads a user name and password and
 * hands them to LogonTask, and otherwise only moves between pages. A move works through the
 * parent's LocalActivityManager and the static GroupActivitySetting.contentContainer that every
 * page shares. This page's window gets a slide-out animation and the container is emptied. The
 * target activity is then started under its simple class name, and its decor view is animated in
 * and added to the container. The header back button and the hardware back key both lead to
 * AccountNoActivity.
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

public class LogonActivity extends BaseActivity {
    private Button backButton;
    /**
     * Package-visible, unlike the other views, so classes in this package can reach the header
     * progress bar.
     */
    ProgressBar progressBar;
    private TextView titleView;
    private EditText nameEdit;
    private EditText passwordEdit;

    private void initViews() {
        // 左上方的返回键
        backButton = (Button) findViewById(R.id.head_back);
        backButton.setVisibility(View.VISIBLE);
        // 进度条
        progressBar = (ProgressBar) findViewById(R.id.head_bar);
        titleView = (TextView) findViewById(R.id.head_text);
        titleView.setText(getString(R.string.logon));

        nameEdit = (EditText) findViewById(R.id.logon_logon_name);
        passwordEdit = (EditText) findViewById(R.id.logon_logon_password);
    }

    /**
     * Swaps this page for AccountIsActivity with the same steps as openAccountNoPage; being
     * package-visible and final, it can be called from elsewhere in the package.
     */
    final void openAccountIsPage() {
        Window preWindow = this.getWindow();
        Animation preAnimation = AnimationUtils.loadAnimation(this,
                R.anim.client_right_out);
        preWindow.getDecorView().setAnimation(preAnimation);
        // The shared container is emptied before the new page is added, so afterwards it holds
        // only the new page's decor view.
        GroupActivitySetting.contentContainer.removeAllViews();
        Intent i = new Intent(this, AccountIsActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LocalActivityManager manager = ((GroupActivitySetting) getParent())
                .getLocalActivityManager();
        manager.removeAllActivities();
        // The id is read before the new page is started, because startActivity makes the new page
        // the current one.
        String oldSubId = manager.getCurrentId();
        Window window = manager.startActivity(AccountIsActivity.class
                .getSimpleName(), i);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.client_right_in);
        window.getDecorView().setAnimation(animation);
        GroupActivitySetting.contentContainer.addView(window.getDecorView());
        // The old page is destroyed only after its replacement is in the container; passing true
        // also finishes that embedded activity.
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

    public void HeadBackOnClick(View v) {
        openAccountNoPage();
    }

    /**
     * Both fields are trimmed, so " bob " is sent as "bob". The task gets an empty argument array,
     * so all input reaches it through the constructor.
     */
    public void logon_logon_onClick(View view) {
        new LogonTask(this, nameEdit.getText().toString().trim(),
                passwordEdit.getText().toString().trim()).execute(new String[0]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logon);
        initViews();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so nothing else handles it; every other key returns
        // false and falls through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openAccountNoPage();
            return true;
        }
        return false;
    }
}
