package com.q1.sdk.common.sdk;

import android.content.Intent;
import android.os.Bundle;

/**
 * The game Activity's callbacks, forwarded by the SDK to every module and platform.
 */
public interface LifecycleInterface {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onWindowFocusChanged(boolean hasFocus);
}
