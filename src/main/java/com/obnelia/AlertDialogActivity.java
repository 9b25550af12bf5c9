/*
 * Activity that performs only the standard AppCompat creation and sets no layout or behaviour.
 */
package com.obnelia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AlertDialogActivity extends AppCompatActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
