/*
 * Mirrors Activity's lifecycle, result and permission callbacks, each with the same parameters as
 * the Activity method of that name. Implementers that need only a few of them can extend
 * ActivityCallbackAdapter instead of writing every method.
 */
package com.bribenex.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The main Activity's lifecycle, forwarded by SDK to the channel.
 */
public interface IActivityListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onStart();
}
