// Stand-in for uCrop (com.yalantis:ucrop, not served): the crop screen. It has no crop frame; it writes the
// source image unchanged to the destination Uri and returns RESULT_OK with that Uri (RESULT_CANCELED and
// the error text under "com.yalantis.ucrop.Error" when the copy fails). Needs a manifest entry.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies InputUri to OutputUri and finishes with the result. */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (InputStream in = getContentResolver().openInputStream(input);
             OutputStream out = getContentResolver().openOutputStream(output)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException | RuntimeException e) {
            // uCrop itself answers UCrop.RESULT_ERROR with the Throwable; this stub answers
            // RESULT_CANCELED and a String.
            setResult(RESULT_CANCELED, new Intent().putExtra("com.yalantis.ucrop.Error", String.valueOf(e)));
        }
        finish();
    }
}
