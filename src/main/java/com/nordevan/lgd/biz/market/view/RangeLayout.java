/*
 * A numeric stepper: an EditText between a minus and a plus button, shown with scale decimals
 * through formatPattern. Button clicks add or subtract stepValue, clamp the result to minValue and
 * maxValue, format it and write it back. Two text watchers run on every edit. The first clamps
 * values above maxValue, reformats them and forwards the callbacks to externalWatcher.
 * innerWatcher caps the length and the number of decimals and tidies a lone dot or leading zeros.
 * setEnabled recolours the border, lines and buttons through SkinUtils and makes the buttons
 * ignore clicks.
 */
package com.nordevan.lgd.biz.market.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvetix.superlayout.SuperLinearLayout;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.NumberUtils;

import java.util.Locale;

public class RangeLayout extends FrameLayout {
    private EditText editText;
    private ImageView subButton;
    private ImageView addButton;

    private double defValue;
    private double stepValue;
    private double minValue;
    private double maxValue;
    /**
     * Maximum digits before the decimal point for typed input. At 0 or less, no length filter or
     * truncation to it applies.
     */
    private int maxLength = 10;
    private int scale = 2;
    /**
     * Built from scale when the field is initialized, giving %.2f; setScale rebuilds it. Every
     * formatted value goes through it, e.g. 3.5 is shown as 3.50.
     */
    private String formatPattern = "%." + scale + "f";
    /**
     * Receives beforeTextChanged and afterTextChanged as they arrive, and onTextChanged with the
     * text after clamping to maxValue.
     */
    public TextWatcher externalWatcher;

    public RangeLayout(@NonNull Context context) {
        super(context);
        initAttrs(context, null, 0);
    }

    public RangeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0);
    }

    public RangeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // Each attribute is read as a float. The defaults are 0 for the initial value, 0.01 for
        // the step, 0 for the minimum and 100 for the maximum.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RangeLayout);
        defValue = typedArray.getFloat(R.styleable.RangeLayout_def_value, 0);
        stepValue = typedArray.getFloat(R.styleable.RangeLayout_step_value, 0.01f);
        minValue = typedArray.getFloat(R.styleable.RangeLayout_min_value, 0);
        maxValue = typedArray.getFloat(R.styleable.RangeLayout_max_value, 100);
        typedArray.recycle();

        // Inflated with attachToRoot false and then added explicitly, so the layout's root becomes
        // a child of this FrameLayout.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_market_range, this, false);
        addView(rootView);

        subButton = rootView.findViewById(R.id.iv_sub);
        editText = rootView.findViewById(R.id.et_value);
        addButton = rootView.findViewById(R.id.iv_add);

        subButton.setOnClickListener(new OnClickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onClick(View view) {
                if (!isEnabled()) {
                    return;
                }
                // Subtracts one step and clamps. For example, 0.00 with step 0.01 and minimum 0
                // gives -0.01, which is raised to 0 and shown as 0.00.
                double sub = NumberUtils.subtract(NumberUtils.textViewToDouble(editText), stepValue);
                if (sub < minValue) {
                    sub = minValue;
                }
                if (sub > maxValue) {
                    sub = maxValue;
                }
                setText(String.format(Locale.US, formatPattern, sub));
            }
        });

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onClick(View view) {
                if (!isEnabled()) {
                    return;
                }
                // Reads the text as a float, adds one step and clamps. For example, 99.99 plus
                // 0.01 with maximum 100 gives 100.00, and a further click stays at 100.00.
                double add = NumberUtils.sum(Double.valueOf(NumberUtils.textViewToFloat(editText)), Double.valueOf(stepValue));
                if (add < minValue) {
                    add = minValue;
                }
                if (add > maxValue) {
                    add = maxValue;
                }
                setText(String.format(Locale.US, formatPattern, add));
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (externalWatcher != null) {
                    externalWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence p, int start, int before, int count) {
                try {
                    // Text above maxValue is replaced by the maximum, so 150 with maximum 100
                    // becomes 100.0. Both strings are then formatted, and the field is rewritten
                    // only when they differ, here to 100.00. That rewrite fires this method again,
                    // but 100 is not above the maximum, so it stops. In-range input formats the
                    // same both ways and is left as typed.
                    if (NumberUtils.toDouble(p) > maxValue) {
                        p = maxValue + "";
                    }
                    String localFormatStr = String.format(Locale.US, formatPattern, NumberUtils.toDouble(editText.getText().toString()));
                    String localInputFormat = String.format(Locale.US, formatPattern, NumberUtils.toDouble(p));

                    if (!localInputFormat.equals(localFormatStr)) {
                        setText(localInputFormat);
                    }
                    if (externalWatcher != null) {
                        externalWatcher.onTextChanged(p, start, before, count);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (externalWatcher != null) {
                    externalWatcher.afterTextChanged(s);
                }
            }
        });

        // innerWatcher is a field initializer, so it is already set when the constructor body
        // reaches this line. Being registered second, it runs after the first watcher on each
        // edit.
        editText.addTextChangedListener(innerWatcher);
        // The initial value goes through the watchers like any edit, so a default above maxValue
        // shows clamped. The field also takes focus.
        setText(String.format(Locale.US, formatPattern, defValue));

        updateColors();
    }

    public TextWatcher innerWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence p, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                String temp = s.toString();
                // Removing itself first keeps the replace calls below from calling this method
                // again while it edits.
                editText.removeTextChangedListener(this);
                if (temp.contains(".")) {
                    if (maxLength > 0) {
                        // With a dot, the cap covers the integer digits, the dot and scale
                        // decimals: 13 characters for the defaults.
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength + scale + 1)});
                    }
                    // 判断小数点后是否几位小数
                    if ((temp.length() - 1 - temp.indexOf(".")) > scale) {
                        // Extra decimals are cut, not rounded: 1.239 with scale 2 becomes 1.23.
                        temp = temp.substring(0, temp.indexOf(".") + scale + 1);
                        s.replace(0, s.length(), temp.trim());
                    }
                } else {
                    if (maxLength > 0) {
                        // The filter allows maxLength + 1 characters, while text longer than
                        // maxLength is cut back; e.g. 11 digits keep the first 10.
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength + 1)});
                        if (temp.length() > maxLength) {
                            temp = temp.substring(0, maxLength);
                            s.replace(0, s.length(), temp.trim());
                        }
                    }
                }
                // A lone dot becomes 0. so the text still parses as a number.
                if (temp.trim().equals(".")) {
                    temp = "0" + temp;
                    s.replace(0, s.length(), temp.trim());
                }
                // Leading zeros before a digit are dropped; for
                // example, "05" becomes "5".
                if (temp.startsWith("0") && temp.trim().length() > 1) {
                    // A zero followed by a dot, as in 0.5, is kept.
                    if (!temp.substring(1, 2).equals(".")) {
                        setText(s.toString().trim().replaceFirst("^0+(?=\\d)", ""));
                    }
                }
                // Re-registered so the next edit is checked again.
                editText.addTextChangedListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Every change made through this method moves the cursor to the end and gives the field focus.
     */
    private void setText(String s) {
        editText.setText(s);
        editText.setSelection(editText.length());
        editText.requestFocus();
    }

    /**
     * Looks the views up by id on each call. Enabled uses the theme colour for the border, lines
     * and icons; disabled uses the invalid colours.
     */
    private void updateColors() {
        SuperLinearLayout borderView = findViewById(R.id.border_view);
        View line1 = findViewById(R.id.line1);
        View line2 = findViewById(R.id.line2);
        ImageView subButton = findViewById(R.id.iv_sub);
        ImageView addButton = findViewById(R.id.iv_add);

        if (isEnabled()) {
            borderView.getSuperHelper().setStrokeColor(SkinUtils.getColor(R.color.app_theme));
            line1.setBackgroundColor(SkinUtils.getColor(R.color.app_theme));
            line2.setBackgroundColor(SkinUtils.getColor(R.color.app_theme));

            subButton.setBackgroundColor(Color.parseColor("#0F5A82E6"));
            addButton.setBackgroundColor(Color.parseColor("#0F5A82E6"));
            subButton.setColorFilter(SkinUtils.getColor(R.color.app_theme));
            addButton.setColorFilter(SkinUtils.getColor(R.color.app_theme));
        } else {
            borderView.getSuperHelper().setStrokeColor(SkinUtils.getColor(R.color.warn_border_invalid_color));
            line1.setBackgroundColor(SkinUtils.getColor(R.color.warn_border_invalid_color));
            line2.setBackgroundColor(SkinUtils.getColor(R.color.warn_border_invalid_color));

            subButton.setBackgroundColor(SkinUtils.getColor(R.color.warn_btn_invalid_bg));
            addButton.setBackgroundColor(SkinUtils.getColor(R.color.warn_btn_invalid_bg));
            subButton.setColorFilter(SkinUtils.getColor(R.color.warn_border_invalid_color));
            addButton.setColorFilter(SkinUtils.getColor(R.color.warn_border_invalid_color));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The buttons are not disabled; their click handlers check isEnabled instead.
        editText.setEnabled(enabled);
        updateColors();
    }

    public boolean isEditFocused() {
        return editText.isFocused();
    }

    public double getValue() {
        return NumberUtils.textViewToDouble(editText);
    }

    public void setValue(double value) {
        setValueAndFocus(value, true);
    }

    /**
     * Writes the value with scale decimals without the private setText, so focus is requested only
     * when asked. Values above maxValue are still clamped by the watcher; values below minValue
     * are not.
     */
    public void setValueAndFocus(double value, boolean focus) {
        boolean wasEnabled = editText.isEnabled();
        editText.setEnabled(true); // 临时启用 才可以获得焦点
        if (focus) {
            editText.requestFocus();
        }
        editText.setText(String.format(Locale.US, formatPattern, value));
        editText.setSelection(editText.length());
        // Restores the enabled state saved at the start.
        editText.setEnabled(wasEnabled);
    }

    /**
     * The step and range setters do not touch the current text and take effect from the next click
     * or edit.
     */
    public void setStepValue(double stepValue) {
        this.stepValue = stepValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setScale(int scale) {
        this.scale = scale;
        formatPattern = "%." + scale + "f";
        // Reformats the current value with the new scale: 1.50 becomes 1.5000 for scale 4, or 1.5
        // for scale 1.
        setText(String.format(Locale.US, formatPattern, NumberUtils.textViewToDouble(editText)));
    }

    public void setTextWatcher(TextWatcher watcher) {
        externalWatcher = watcher;
    }

    /**
     * All three callbacks do nothing, so a subclass overrides only the ones it needs.
     */
    public static class EmptyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
