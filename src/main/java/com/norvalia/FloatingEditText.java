/*
 * Compound input view that inflates an EditText with an underline view beneath it and plays a
 * scale animation on the underline each time the text field gains focus. The constructors that
 * receive XML attributes read the hint, colors, line count and input type from them. Each value
 * goes to a setter that forwards it to the inner EditText or the underline. initView must run
 * first, because every other method uses editText or underline.
 */
package com.norvalia;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.resources.AnimRes;
import app.resources.ColorRes;
import app.resources3.ResourceIds;
import app.resources.LayoutRes;
import app.lib.StyleableIds;

final public class FloatingEditText extends LinearLayout {

    public Animation focusAnimation;
    public String hint;
    public int inputType;
    public int maxLines;
    public int textColor;
    public int lineColor;
    public EditText editText;
    public View underline;
    /**
     * When true, scale_from_start is used instead of scale. applyAttributes sets it to true again,
     * so scale is used only if this is false when setupFocusListener runs.
     */
    public boolean animateFromStart = true;

    public FloatingEditText(Context context) {
        super(context);

        // Without attributes no hint or colors are applied, so only the focus listener is set up
        // here.
        initView(context);
        setupFocusListener();
    }

    public FloatingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
        applyAttributes(context, attrs);
    }

    public FloatingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        applyAttributes(context, attrs);
    }

    /**
     * Internal function to set the focus listener on the EditText widget.
     * This is be used to animate the bottom line with given animation.
     */
    public final void setupFocusListener() {
        // The animation is loaded again on every call, and the new listener replaces any earlier
        // one on the EditText.
        focusAnimation = AnimationUtils.loadAnimation(getContext(), animateFromStart ? AnimRes.scale_from_start : AnimRes.scale);

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus animates the underline; losing focus leaves it as it is.
                if (b) {
                    if (underline.getVisibility() == View.INVISIBLE) {
                        underline.setVisibility(View.VISIBLE);
                    }

                    underline.startAnimation(focusAnimation);
                }
            }
        });
    }

    /**
     * Internal method to apply the xml attributes.
     *
     * @param context the context
     * @param attrs   the xml attributes
     */
    public final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.AnimateEditText);

        // Initialize the fields
        hint = typedArray.getString(StyleableIds.AnimateEditText_hint);
        // Missing attributes fall back to the accent color for the line, one line, black text and
        // TYPE_CLASS_TEXT; a missing hint reads as null.
        lineColor = typedArray.getColor(StyleableIds.AnimateEditText_lineColor, ContextCompat.getColor(context, ColorRes.colorAccent));
        maxLines = typedArray.getInteger(StyleableIds.AnimateEditText_maxLines, 1);
        animateFromStart = true;
        textColor = typedArray.getColor(StyleableIds.AnimateEditText_textColor, ContextCompat.getColor(context, android.R.color.black));
        inputType = typedArray.getInteger(StyleableIds.AnimateEditText_android_inputType, InputType.TYPE_CLASS_TEXT);

        // Set the values accordingly
        setHint(hint);
        // setLineColor also installs the focus listener, so together with the call two lines below
        // it is set up twice.
        setLineColor(lineColor);
        setMaxLines(maxLines);
        setupFocusListener();
        setTextColor(textColor);
        setInputType(inputType);

    }

    /**
     * This methods initializes the view
     *
     * @param context App context
     */
    public final void initView(Context context) {
        // Inflating with this view as root attaches the layout's children to this LinearLayout, so
        // the lookups below find them inside it.
        View view = inflate(context, LayoutRes.edittext_layout, this);
        editText = view.findViewById(ResourceIds.editText);
        underline = view.findViewById(ResourceIds.view_second);
    }

    public String getText() {
        return this.editText.getText().toString();
    }

    public void setHint(String hint) {
        this.editText.setHint(hint);
    }

    public void setInputType(int i) {
        this.editText.setInputType(i);
    }

    public void setLineColor(int color) {
        underline.setBackgroundColor(color);
        setupFocusListener();
    }

    public void setMaxLength(int i) {
        // Replaces any existing input filters with a single limit of i characters.
        this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(i)});
    }

    public void setMaxLines(int i) {
        this.editText.setMaxLines(i);
    }

    public void setText(String text) {
        this.editText.setText(text);
    }

    public void setTextColor(int i) {
        this.editText.setTextColor(i);
    }

}
