/*
 * Splash launcher on YPYSplashActivity: when the base calls onReady, it opens CourseMainActivity
 * and finishes itself so back does not return here.
 */
package com.solririo.cursopowerppt;

import android.content.Intent;

import com.solririo.cursopowerppt.ypylibs.activity.YPYSplashActivity;

/**
 * Launcher: once Play services are checked, opens the main screen.
 */
public class CourseSplashActivity extends YPYSplashActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onReady() {
        startActivity(new Intent(this, CourseMainActivity.class));
        finish();
    }
}
