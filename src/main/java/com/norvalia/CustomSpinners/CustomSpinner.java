package com.norvalia.CustomSpinners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Spinner filled from a string array with a hint entry in front: setItems puts the hint at
 * position 0 (selected at first) followed by the items, so a listener can tell "nothing chosen
 * yet" by comparing the selected item with the hint.
 */
public class CustomSpinner extends Spinner {

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An empty items array leaves only the hint.
     */
    public void setItems(String[] items, String hint) {
        ArrayList<String> entries = new ArrayList<>();
        // The hint takes position 0, so items[i] sits at position i + 1.
        entries.add(hint);
        entries.addAll(Arrays.asList(items));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }
}
