/*
 * Base activity that creates an EasyLocationDelegate in onCreate and passes its own result,
 * permission and destroy callbacks to it, each after the superclass call. Subclasses supply the
 * EasyLocationListener methods. The delegate field is set only in onCreate, so the forwarding
 * methods rely on onCreate having run first.
 */
package com.mivetec.easylocation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.akhgupta.easylocation.EasyLocationDelegate;
import com.akhgupta.easylocation.EasyLocationListener;

public abstract class EasyLocationActivity extends Activity implements EasyLocationListener {

    public EasyLocationDelegate easyLocationDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        easyLocationDelegate = new EasyLocationDelegate(this, this);
        easyLocationDelegate.onCreate();

    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        // Only the request code reaches the delegate; the result code and intent are not passed
        // on.
        easyLocationDelegate.onActivityResult(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        easyLocationDelegate.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
        super.onRequestPermissionsResult(i, strings, ints);
        easyLocationDelegate.onRequestPermissionsResult(i, ints);
    }

}
