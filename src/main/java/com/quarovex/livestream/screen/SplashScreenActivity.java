/*
 * Shows a splash layout, then after a delay opens the channel list chosen by screen size. The
 * delayed runnable is posted on every resume and removed on every pause, so it fires only if the
 * screen stays in front for the full delay. When the launched list returns a result, the splash
 * finishes, and the Back key finishes it at once.
 */
package com.quarovex.livestream.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.quarovex.livestream.R;
import com.quarovex.livestream.utils.ScreenUtils;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class SplashScreenActivity extends Activity {
    private static String m_tag = "SplashScreenActivity";
    private Handler m_showChannelListHandler = new Handler();
    /**
     * Delay in milliseconds before navigating: 1500 ms, that is 1.5 seconds.
     */
    private int m_splashDuration = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(m_tag, "onCreate");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_screen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reposted on each resume; if the screen is paused before 1.5 s pass, onPause removes it
        // and no navigation happens.
        m_showChannelListHandler.postDelayed(showChannelListRunnable, m_splashDuration);
        Log.i(m_tag, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        m_showChannelListHandler.removeCallbacks(showChannelListRunnable);
        Log.i(m_tag, "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(m_tag, "onDestroy");
    }

    /**
     * Any result from the channel list finishes the splash, so going back from the list does not
     * land here.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and finishes at once, even while the delayed navigation is pending;
        // onPause then cancels it.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Runnable showChannelListRunnable = new Runnable() {
        public void run() {
            // LARGE or XLARGE screens open the tablet channel list, and every other size opens the
            // phone list, both with request code 1.
            if ((ScreenUtils.getScreenSize(SplashScreenActivity.this) != ScreenUtils.ScreenSize.XLARGE) && (ScreenUtils.getScreenSize(SplashScreenActivity.this) != ScreenUtils.ScreenSize.LARGE)){
                Intent intent = new Intent(SplashScreenActivity.this, ChannelListActivity.class);
                startActivityForResult(intent, 1);
            }else{
                Intent intent = new Intent(SplashScreenActivity.this, ChannelListTabletActivity.class);
                startActivityForResult(intent, 1);
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
