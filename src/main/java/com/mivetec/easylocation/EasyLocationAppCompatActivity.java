/*
 * AppCompat activity base that builds an EasyLocationDelegate in onCreate and passes its result,
 * permission and destroy callbacks to it after each superclass call. It also exposes
 * requestLocationUpdates for subclasses, which implement the EasyLocationListener methods.
 */
package com.mivetec.easylocation;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.akhgupta.easylocation.EasyLocationDelegate;
import com.akhgupta.easylocation.EasyLocationListener;
import com.akhgupta.easylocation.EasyLocationRequest;

public abstract class EasyLocationAppCompatActivity extends AppCompatActivity implements EasyLocationListener {

    public EasyLocationDelegate easyLocationDelegate;

    /**
     * Hands the request straight to the delegate, so this must not be called before onCreate has
     * created it.
     */
    public void requestLocationUpdates(EasyLocationRequest request) {
        easyLocationDelegate.requestLocationUpdates(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        easyLocationDelegate = new EasyLocationDelegate(this, this);
        easyLocationDelegate.onCreate();

    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        // The delegate receives only the request code; the result code and intent are not passed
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
