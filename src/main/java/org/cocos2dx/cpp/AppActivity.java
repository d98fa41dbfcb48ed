package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity the manifest launches: it starts the two helpers that the game's native code calls
 * and hands them the lifecycle calls they take.
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MipRobotHelper.getInstance().init(this);
        FlurryHelper.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MipRobotHelper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        MipRobotHelper.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        FlurryHelper.getInstance().onStop();
        super.onStop();
    }
}
