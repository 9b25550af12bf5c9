package com.mivetec.easylocation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import g.a.a.b;
import g.a.a.c;

/**
 * Subclasses take part in the shared location flow; all work is handed to the helper created in
 * onCreate, so it must exist before any other callback arrives.
 */
public abstract class EasyLocationActivity extends Activity implements c {

    public b e;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        e = new b(this, this);
        e.l();

    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        e.k(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper once the activity is gone; the field is not cleared afterwards.
        e.m();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
        super.onRequestPermissionsResult(i, strings, ints);
        e.n(i, ints);
    }

}
