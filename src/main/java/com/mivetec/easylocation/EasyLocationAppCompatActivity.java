package com.mivetec.easylocation;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.akhgupta.easylocation.EasyLocationDelegate;
import com.akhgupta.easylocation.EasyLocationListener;
import com.akhgupta.easylocation.EasyLocationRequest;

/**
 * Same delegation as the plain Activity variant, with a way for subclasses to hand the helper a
 * request.
 */
public abstract class EasyLocationAppCompatActivity extends AppCompatActivity implements EasyLocationListener {

    public EasyLocationDelegate C;

    /**
     * Works only after onCreate has run, because the helper field is null until then.
     */
    public void v0(EasyLocationRequest request) {
        C.requestLocationUpdates(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        C = new EasyLocationDelegate(this, this);
        C.onCreate();

    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        // Only the request code is passed on; the result code and data are dropped.
        C.onActivityResult(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        C.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
        super.onRequestPermissionsResult(i, strings, ints);
        C.onRequestPermissionsResult(i, ints);
    }
}
