/*
 * A single shared instance, created when the class loads, receives the activity's lifecycle,
 * result and state callbacks. Every method body is empty, so calls in any order and with any
 * argument, null included, do nothing and return at once.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

// Hands the activity's lifecycle to the SDKs it wraps; this project wraps none through it.
public class SDKWrapper {

    /**
     * Created eagerly at class load, so getInstance never returns null and needs no lock.
     */
    private static final SDKWrapper mInstance = new SDKWrapper();

    public static SDKWrapper getInstance() {
        return mInstance;
    }

    public void init(Context context) {
    }

    public void setGLSurfaceView(GLSurfaceView view, Context context) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRestart() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onBackPressed() {
    }
}
