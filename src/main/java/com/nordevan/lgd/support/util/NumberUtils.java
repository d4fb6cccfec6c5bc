/*
 * Converts text or boxed numbers to primitives leniently, and does BigDecimal-based rounding,
 * formatting and chained arithmetic. The text parsers return 0 for null, blank or unparsable input
 * instead of throwing, and judge blankness with TextCheckUtils; the Number overloads return 0 for
 * null. formatDecimal turns either kind of input into a string and runs it through one BigDecimal
 * path, while sum and subtract fold their arguments left to right through calculate, building each
 * BigDecimal from the number's string form.
 */
package com.nordevan.lgd.support.util;

import android.text.TextUtils;
import android.widget.TextView;

import java.math.BigDecimal;

public class NumberUtils {
    private NumberUtils() {
    }

    public static int toInt(final CharSequence charSequence) {
        try {
            if (TextCheckUtils.isNotBlank(charSequence)) {
                // Text containing a dot is parsed as a double and truncated toward zero, so "3.9"
                // gives 3 and "-3.9" gives -3. Text without a dot, such as "1e3", goes to
                // parseInt, which throws, so the result is 0.
                if (charSequence.toString().contains(".")) {
                    return (int) Double.parseDouble(charSequence.toString());
                } else {
                    return Integer.parseInt(charSequence.toString());
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static int toInt(final Number number) {
        if (number == null) {
            return 0;
        }
        return number.intValue();
    }

    public static long toLong(final CharSequence charSequence) {
        try {
            // This uses the empty check, not the blank check, so whitespace-only text reaches
            // parseLong, throws, and gives 0; decimal text such as "2.5" also gives 0.
            if (!TextUtils.isEmpty(charSequence)) {
                return Long.parseLong(charSequence.toString());
            }
        } catch (Exception e) {
        }
        return 0L;
    }

    public static long toLong(final Number number) {
        if (number == null) {
            return 0L;
        }
        return number.longValue();
    }

    public static float toFloat(final CharSequence charSequence) {
        try {
            if (TextCheckUtils.isNotBlank(charSequence)) {
                return Float.parseFloat(charSequence.toString());
            }
        } catch (Exception e) {
        }
        return 0F;
    }

    public static float textViewToFloat(final TextView textView) {
        // Blank text is caught here; any other unparsable text falls through to toFloat and also
        // yields 0.
        if (TextCheckUtils.isTextViewBlank(textView)) {
            return 0f;
        }
        return toFloat(textView.getText());
    }

    public static float toFloat(final Number number) {
        if (number == null) {
            return 0f;
        }
        return number.floatValue();
    }

    public static double toDouble(final CharSequence charSequence) {
        try {
            if (TextCheckUtils.isNotBlank(charSequence)) {
                return Double.parseDouble(charSequence.toString());
            }
        } catch (Exception e) {
        }
        return 0.0d;
    }

    public static double textViewToDouble(final TextView textView) {
        if (TextCheckUtils.isTextViewBlank(textView)) {
            return 0.0d;
        }
        return toDouble(textView.getText());
    }

    public static double round(Double v, int scale) {
        try {
            // Going through toString rounds the double's shortest decimal form, so round(2.675, 2)
            // gives 2.68, whereas the exact binary value would round to 2.67. A null, NaN or
            // infinite input throws inside the try and returns 0.
            BigDecimal b = new BigDecimal(v.toString());
            return b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            return 0.00d;
        }
    }

    /**
     * 为了防止Float或者Double 在相加时出现精度丢失，所以这里写一个工具方法格式化Float或者Double,及保留小数点几位
     */

    public static String formatDecimal(CharSequence num, int scale) {
        return formatDecimal(num, scale, false);
    }

    public static String formatDecimal(final CharSequence num, int scale, boolean stripZero) {
        BigDecimal bigDecimal;
        try {
            // Null, empty and unparsable text all become zero; the BigDecimal constructor rejects
            // surrounding whitespace, so " 1.5" also becomes zero.
            if (!TextUtils.isEmpty(num)) {
                bigDecimal = new BigDecimal(num.toString());
            } else {
                bigDecimal = new BigDecimal("0");
            }
        } catch (Exception e) {
            bigDecimal = new BigDecimal("0");
        }
        // Only an exact zero short-circuits to "0"; a small value such as "0.001" at scale 2 still
        // rounds and returns "0.00".
        if (bigDecimal.doubleValue() == 0d) {
            return "0";
        }
        // A negative scale is treated as its absolute value, so -2 behaves like 2.
        scale = Math.abs(scale);
        if (stripZero) {
            // "2.5" at scale 2 becomes 2.50 and then 2.5 after stripping. toPlainString keeps
            // results like 100 from printing as 1E+2, which is the form stripTrailingZeros
            // produces.
            return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).stripTrailingZeros()
                    .toPlainString();
        }
        // Without stripping, trailing zeros are kept up to the scale: "2.5" at scale 2 gives
        // "2.50".
        return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String formatDecimal(final Number num, int scale) {
        return formatDecimal(num, scale, false);
    }

    public static String formatDecimal(final Number num, int scale, boolean stripZero) {
        // A null number is formatted as empty text, which the string overload turns into "0".
        if (null == num) {
            return formatDecimal("", scale, stripZero);
        }
        return formatDecimal(num.toString(), scale, stripZero);
    }

    public static String toStringOrZero(Number number) {
        return null == number ? "0" : number.toString();
    }

    public static double sum(Number... numbers) {
        // Adding exact decimals means sum(0.1, 0.2) returns 0.3, where plain double addition gives
        // 0.30000000000000004.
        return calculate(0, numbers).doubleValue();
    }

    public static double subtract(Number... numbers) {
        // The first argument is the starting value and each later one is subtracted from it:
        // subtract(10, 3, 2) gives 5, and a single argument is returned as is.
        return calculate(1, numbers).doubleValue();
    }

    private static BigDecimal calculate(int type, Number... numbers) {
        // A null or empty array gives 0 here, so the loop below always sets calculate.
        if (null == numbers || numbers.length == 0) {
            return new BigDecimal(String.valueOf(0d));
        }
        BigDecimal calculate = null;
        for (Number number : numbers) {
            // Null elements count as zero, so subtract(null, 5) gives -5.
            if (null == number) {
                number = 0;
            }
            if (null == calculate) {
                // The first element seeds the result instead of starting from zero, which is what
                // makes it the minuend for subtraction. A NaN or infinite Double has no BigDecimal
                // form, so it throws NumberFormatException out to the caller.
                calculate = new BigDecimal(number.toString());
            } else {
                if (type == 0) {
                    calculate = calculate.add(new BigDecimal(number.toString()));
                } else if (type == 1) {
                    calculate = calculate.subtract(new BigDecimal(number.toString()));
                } else if (type == 2) {
                    calculate = calculate.multiply(new BigDecimal(number.toString()));
                } else if (type == 3) {
                    calculate = calculate.divide(new BigDecimal(number.toString()), 16,
                            BigDecimal.ROUND_HALF_UP);
                }
            }
        }
        assert null != calculate;
        return calculate;
    }
}
