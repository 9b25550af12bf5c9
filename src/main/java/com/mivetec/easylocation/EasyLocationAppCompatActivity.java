package com.mivetec.easylocation;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import g.a.a.b;
import g.a.a.c;
import g.a.a.d_2;

/**
 * Same delegation as the plain Activity variant, with a way for subclasses to hand the helper a
 * request.
 */
public abstract class EasyLocationAppCompatActivity extends AppCompatActivity implements c {

    public b C;

    /**
     * Works only after onCreate has run, because the helper field is null until then.
     */
    public void v0(d_2 request) {
        C.s(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        C = new b(this, this);
        C.l();

    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        // Only the request code is passed on; the result code and data are dropped.
        C.k(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        C.m();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
        super.onRequestPermissionsResult(i, strings, ints);
        C.n(i, ints);
    }
}
