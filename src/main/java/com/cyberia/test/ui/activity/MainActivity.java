/*
 * Hosts the main screen by handing the container to the NavFragment found in its layout, and
 * handles the back key. While the static isOnGoing flag is true, back sends the user to the
 * launcher. Otherwise a first press shows a hint, and a second press within three seconds finishes
 * the activity, calls ActivityManager.exit and ends the process.
 */
package com.cyberia.test.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.cyberia.test.R;
import com.cyberia.test.base.BaseActivity;
import com.cyberia.test.ui.fragment.NavFragment;
import com.cyberia.test.utils.ActivityManager;

public class MainActivity extends BaseActivity {

    private NavFragment navFragment;
    private long firstime;

    /**
     * Public and static, so other code can set it; onBackPressed reads it on every press.
     */
    public static boolean isOnGoing = false;

    @Override
    public void initData() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        navFragment = (NavFragment) fragmentManager.findFragmentById(R.id.fragment_nav);
        // setup is skipped when the layout has no fragment with id fragment_nav.
        if (navFragment != null) {
            navFragment.setup(this, fragmentManager, R.id.main_container, null);
        }
    }

    @Override
    public void onBackPressed() {

        if (isOnGoing) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        } else {
            // firstime starts at 0, so the first press always shows the hint. A press 2.5 s after
            // the hint exits, while a press 3.5 s after it shows the hint again.
            if (System.currentTimeMillis() - firstime > 3000) {
                Toast.makeText(MainActivity.this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                firstime = System.currentTimeMillis();
            } else {
                finish();
                ActivityManager.exit();
                System.exit(0);
            }
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_main2;
    }
}
