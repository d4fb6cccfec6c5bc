/*
 * Draws a gauge dial over a 190° arc that starts at 175°, measured clockwise from 3 o'clock with y
 * pointing down, so it covers the top half of a circle plus 5° on each side. The constructor reads
 * styled attributes, and initPaints derives radii, tick steps, labels, paints and a fixed center
 * from them. onMeasure then sizes the view. onDraw paints, in order: a translucent sector up to
 * the current value, colored bands from the WarnPanelBean list with their remarks, big ticks with
 * percent labels, small ticks, the pointer and the value text. valueToAngle turns a value into an
 * angle and polarToCartesian turns an angle and radius into a point; ticks, labels, bands and
 * pointer are placed through them. setRealTimeValue, and the animator started by
 * setRealTimeValueAnimation, keep realTimeValue and pointerAngle in step.
 */
package com.nordevan.lgd.chart.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.nordevan.lgd.chart.R;
import com.nordevan.lgd.chart.bean.WarnPanelBean;

import java.util.ArrayList;
import java.util.List;

public class WarnPanelChart extends View {

    final String tag = "WarnPanelChart";
    private RectF arcBounds;

    private Paint textPaint;//刻度文字画笔
    private Paint tickPaint;//刻度画笔
    private Paint valuePaint;
    private Paint pointerPaint;//指针画笔（终点圆）
    private Paint centerTextPaint;//中心值画笔
    private Paint arcPaint;

    private Rect textBounds;    //文字宽高的矩形

    private float pointerAngle;     //指针实时偏移角度
    private Path pointerPath;       //指针Path
    private float bigTickStep;      //大刻度步进
    private float smallTickStep;    //小刻度步进
    private String[] measureNumbers;        //大刻度对应的数字

    /**
     * Degrees clockwise from the positive x axis, as on an Android Canvas; the sweep ends at 365,
     * which lands on the same point as 5°.
     */
    private int startAngle = 175;      //起始角度
    private int sweepAngle = 190;       //总包角角度
    private int radius; //外圆半径
    private int innerArcRadius;         //内圆半径
    private int labelRadius;            //刻度内端半径
    private int outerTickRadius;//外刻度半径

    private int viewWidth;//view宽
    private int viewHeight;//view高

    private int bigSliceCount;  //总大刻度个数
    private int sliceCountInOneBigSlice;    //两个大刻度间分成的份数，即一个大刻度间有几个小刻度
    private int minorTickCount; //小刻度总个数



    private String unitText = "";
    private int unitTextSize;
    private float centerX;//圆心横坐标
    private float centerY;//圆心纵坐标
    private float realTimeValue = 0;
    private int greenColor;
    private int yellowColor;
    private int orangeColor;
    private int redColor;
    private int innerTickRadius;
    private int scaleTextSize;
    private int pointerRadius;
    private int minValue;
    private int maxValue;

    private int[] gradientColors = new int[2];

    /**
     * Stroke width of the colored bands in raw pixels, with no dp conversion.
     */
    private int borderWidth = 38;
    private SweepGradient sweepGradient;
    private Paint arcStrokePaint = new Paint();
    private int pointerOffset = dpToPx(0);
    private int unitTextOffset = 0;
    private List<WarnPanelBean> warnPanelBeans = new ArrayList<>();
    /**
     * Angle offset from startAngle where the previous band ended, and that band's x value; onDraw
     * restarts both on each pass.
     */
    private float previousArcEnd = 0;
    private float previousValue = 0;

    private int scaleColor;

    private int ribbonWidth;

    public WarnPanelChart(Context context) {
        this(context, null);
    }

    public WarnPanelChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WarnPanelChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes the defaults are an 80dp radius, 5 big slices of 5 small ones each, a
        // white scale, 12sp labels, unit text size 14 and a range of 0 to 100.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WarnPanelChart, defStyleAttr, 0);
        radius = array.getDimensionPixelSize(R.styleable.WarnPanelChart_radius, dpToPx(80));
        bigSliceCount = array.getInteger(R.styleable.WarnPanelChart_bigSliceCount, 5);
        sliceCountInOneBigSlice = array.getInteger(R.styleable.WarnPanelChart_sliceCountInOneBigSlice, 5);
        scaleColor = array.getColor(R.styleable.WarnPanelChart_scaleColor, Color.WHITE);
        scaleTextSize = array.getDimensionPixelSize(R.styleable.WarnPanelChart_scaleTextSize, spToPx(12));
        unitText = array.getString(R.styleable.WarnPanelChart_unitText);
        if (unitText == null) unitText = "";
        // unitTextSize is read as a plain integer and then treated as dp, not as a dimension
        // attribute.
        unitTextSize = dpToPx(array.getInteger(R.styleable.WarnPanelChart_unitTextSize, 14));
        minValue = array.getInteger(R.styleable.WarnPanelChart_minValue, 0);

        maxValue = array.getInteger(R.styleable.WarnPanelChart_maxValue, 100);

        ribbonWidth = array.getDimensionPixelSize(R.styleable.WarnPanelChart_ribbonWidth, dpToPx(40));
        // The array is recycled before initPaints, which only uses the values copied into fields
        // above.
        array.recycle();

        initPaints();
    }

    private void initPaints() {
        startAngle = 175;          //开始绘制的角度
        sweepAngle = 190;          //绘制总包角


        // Integer division applies: radius 80 gives 80 / 3 = 26, times 2 = 52 for the pointer
        // length, and 80 / 40 = 2 for pointerRadius.
        innerArcRadius = radius / 3 * 2;//内圆半径
        pointerRadius = radius / 40;//终点指针球形半径
        // Big ticks run inward from outerTickRadius to labelRadius and small ticks from radius to
        // labelRadius. Scale and band labels sit on innerTickRadius, 20dp outside the rim.
        labelRadius = radius -  dpToPx(10);//刻度内端半径
        outerTickRadius = radius + dpToPx(1);//大刻度的半径
        innerTickRadius = radius +dpToPx(20);//大刻度文字绘制的半径



        // The minor tick count uses sliceCountInOneBigSlice per big slice.
        // With the defaults, big ticks are 38° apart and small ticks 7.6°.
        minorTickCount = bigSliceCount * sliceCountInOneBigSlice;
        bigTickStep = sweepAngle / ((float) bigSliceCount);         //大刻度步进值
        smallTickStep = bigTickStep / sliceCountInOneBigSlice;      //小刻度步进值
        measureNumbers = getMeasureNumbers();               //大刻度文字


        // The default size is the diameter plus horizontal padding and 4dp. The center is fixed
        // here from that default, and onMeasure does not move it.
        viewWidth = getPaddingLeft() + radius * 2 + getPaddingRight() + dpToPx(4);   //view默认宽
        viewHeight = viewWidth;                      //view默认高

        centerX = (float) viewWidth / 2;//圆心横坐标
        centerY = (float) viewHeight / 2;//圆心纵坐标

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(scaleColor);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(scaleColor);
        textPaint.setStyle(Paint.Style.FILL);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(scaleColor);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setTextSize(dpToPx(25));

        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);

        textBounds = new Rect();   //数字文字的宽高范围
        pointerPath = new Path();  //指针

        centerTextPaint = new Paint();
        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setStyle(Paint.Style.FILL);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTextSize(unitTextSize);

        //设置值
        pointerAngle = valueToAngle(realTimeValue);

        greenColor = getResources().getColor(R.color.green_value);
        yellowColor = getResources().getColor(R.color.yellow_value);
        orangeColor = getResources().getColor(R.color.orange_value);
        redColor = getResources().getColor(R.color.red_value);

        // A SweepGradient with null positions spreads these colors evenly round the full turn from
        // 0°. The sector therefore goes from chart_tran100 at 180° toward orange_value near 360°.
        int[] colors = new int[]{
                ContextCompat.getColor(getContext(), R.color.chart_tran100),
                ContextCompat.getColor(getContext(), R.color.chart_tran100),
                ContextCompat.getColor(getContext(), R.color.orange_value)
        };

        // A stroke as wide as the radius, centered at radius / 2 + 1dp, fills a sector from about
        // 1dp out to the rim. For radius 80 at density 1, arcRadius is 41 and the stroke spans 1
        // to 81.
        ribbonWidth = radius;

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeJoin(Paint.Join.ROUND);
        arcPaint.setStrokeWidth(ribbonWidth);
        arcPaint.setAlpha(120);
        arcPaint.setStyle(Paint.Style.STROKE);
        sweepGradient = new SweepGradient(centerX , centerY , colors, null);
        arcPaint.setShader(sweepGradient);
        if (ribbonWidth > 0) {
            int arcRadius = radius - ribbonWidth / 2 + dpToPx(1);
            arcBounds = new RectF(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
        }

        // The value text baseline sits this far below the center: the unit text size plus 5dp.
        unitTextOffset = unitTextSize + dpToPx(5);
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    /**
     * Skips drawing when there is no oval. One color draws flat. Several colors use a gradient
     * centered on the dial that spans the whole turn, not just this band.
     */
    private void drawGradientArc(Canvas canvas, int[] colors, RectF oval, float startAngle, float angle, float[] positions) {
        if (oval == null) return;
        if (colors.length == 1) {
            // Single color
            arcStrokePaint.setShader(null);
            arcStrokePaint.setColor(colors[0]);
        } else {
            SweepGradient gradient = new SweepGradient(centerX, centerY, colors, positions);
            arcStrokePaint.setShader(gradient);
        }

        arcStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        arcStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        arcStrokePaint.setStyle(Paint.Style.STROKE);
        arcStrokePaint.setAntiAlias(true);
        arcStrokePaint.setStrokeWidth(borderWidth);

        canvas.drawArc(oval, startAngle, angle, false, arcStrokePaint);

    }

    /**
     * Builds bigSliceCount + 1 labels; the two ends print minValue and maxValue directly as
     * integers.
     */
    private String[] getMeasureNumbers() {
        String[] values = new String[bigSliceCount + 1];
        for (int i = 0; i <= bigSliceCount; i++) {
            if (i == 0) {
                values[i] = String.valueOf(minValue);
            } else if (i == bigSliceCount) {
                values[i] = String.valueOf(maxValue);
            } else {
                // Middle labels add the minValue offset and keep any fraction. Min 0, max 100 and 5
                // slices give 0, 20, 40, 60, 80, 100, while max 99 gives fractional labels.
                values[i] = formatFloat(minValue + (maxValue - minValue) * (float) i / bigSliceCount);
            }
        }
        return values;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //宽度设置为match_parent或者精确数值时
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
        }
        //宽度设置为wrap_content时
        if (widthMode == MeasureSpec.AT_MOST) {
            // The minimum is taken against the stored viewWidth, which an earlier measure pass may
            // already have replaced.
            viewWidth = Math.min(viewWidth, widthSize);
        }
        //高度设置为match_parent或者精确数值时
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSize;
        } else {
            // Below the center, the height must fit the larger of the arc's ends or the pointer
            // area. Radius 80 at density 1: the arc ends reach 80 · sin 5° ≈ 7 below the center,
            // and the pointer area is 2 + 2 + 25 = 29. The height is then 80 + 29 + 4 plus
            // vertical padding.
            float firstPoint[] = polarToCartesian(radius, startAngle);
            float lastPoint[] = polarToCartesian(radius, startAngle + sweepAngle);
            //上侧超出圆弧的高度
            float height1 = Math.abs(firstPoint[1]) - centerY;
            //下侧超出圆弧的高度
            float height2 = Math.abs(lastPoint[1]) - centerY;
            float pointerViewHeight = pointerRadius + dpToPx(2);
            pointerViewHeight = pointerViewHeight + dpToPx(25);
            //取最大高度进行设置
            viewHeight = (int) (radius + Math.max(Math.max(height1, height2), pointerViewHeight) + getPaddingTop() + getPaddingBottom() + dpToPx(2) * 2);
            //需要处理wrap_content时的高度
            if (heightMode == MeasureSpec.AT_MOST) {
                viewHeight = Math.min(viewHeight, heightSize);
            }
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public List<WarnPanelBean> getWarnPanelBeans() {
        return warnPanelBeans;
    }

    public void setWarnPanelBeans(List<WarnPanelBean> warnPanelBeans) {
        this.warnPanelBeans = warnPanelBeans;

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The sweep is the pointer's offset from startAngle, so the value at minValue draws
        // nothing. Min 0, max 100 and value 50 sweep 95°.
        canvas.drawArc(arcBounds, startAngle, valueToAngle(realTimeValue) - startAngle, false, arcPaint);
        RectF borderBounds = null;
        if (borderWidth > 0) {
            // The band ring ends 5dp inside the tick ends. Radius 80 at density 1 gives
            // labelRadius 70 and a ring center at 70 − 19 − 5 = 46, so the ring spans 27 to 65.
            int borderRadius = labelRadius - borderWidth / 2 - dpToPx(5);
            float borderRadiusF = borderRadius;
            borderBounds = new RectF(
                    centerX - borderRadiusF,
                    centerY - borderRadiusF,
                    centerX + borderRadiusF,
                    centerY + borderRadiusF
            );
        }
        previousArcEnd = 0;
        previousValue = minValue;
        // Each band starts where the previous one ended, so beans must be in ascending x order for
        // the bands to follow one another round the dial.
        for (WarnPanelBean bean : warnPanelBeans) {
            // The band label sits at the midpoint of the band's value range, mapped through
            // valueToAngle. Previous 20, current 60, min 0, max 100 gives
            // 40·1.9 + 175 = 251°.
            float markerAngle = valueToAngle((bean.getX() - previousValue) / 2F + previousValue);
            float innerFactPoints[] = polarToCartesian(innerTickRadius, markerAngle);
            textPaint.setTextSize(scaleTextSize + 2);
            String remakeText = bean.getRemark();
            textPaint.getTextBounds(remakeText, 0, remakeText.length(), textBounds);
            // Labels on the left side (135° to 215°) grow rightward and labels on the right side
            // grow leftward, so text runs toward the dial rather than off the view.
            if (markerAngle % 360 > 135 && markerAngle % 360 < 215) {
                textPaint.setTextAlign(Paint.Align.LEFT);
            } else if ((markerAngle % 360 >= 0 && markerAngle % 360 < 45)
                    || (markerAngle % 360 > 325 && markerAngle % 360 <= 360)) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                // Labels along the top are centered on their point and moved 10px down toward the
                // ring.
                innerFactPoints[1] += 10;
                textPaint.setTextAlign(Paint.Align.CENTER);
            }
            canvas.drawText(remakeText, innerFactPoints[0], innerFactPoints[1], textPaint);
            previousValue = bean.getX();

            // A band ending exactly at maxValue runs to the end of the sweep; other bands end at
            // their own value's angle.
            if (bean.getX() == maxValue) {
                drawGradientArc(canvas, bean.getColor(), borderBounds, startAngle + previousArcEnd, sweepAngle - previousArcEnd, null);
            } else {
                drawGradientArc(canvas, bean.getColor(), borderBounds, startAngle + previousArcEnd, valueToAngle(bean.getX()) - startAngle - previousArcEnd, null);
            }
            previousArcEnd = valueToAngle(bean.getX()) - startAngle;
        }

        tickPaint.setStrokeWidth(dpToPx(2));
        //画大刻度
        for (int big = 0; big <= bigSliceCount; big++) {

            // With the defaults the ticks fall at 175, 213, 251, 289, 327 and 365°. The first two
            // align LEFT, the middle two CENTER, and 327 and 365 % 360 = 5 align RIGHT.
            float angleBig = startAngle + big * bigTickStep;
            float[] outerFactPoints = polarToCartesian(outerTickRadius, angleBig);
            float[] innerFactPoints = polarToCartesian(labelRadius, angleBig);
            canvas.drawLine(outerFactPoints[0], outerFactPoints[1], innerFactPoints[0], innerFactPoints[1], tickPaint);


            textPaint.setTextSize(scaleTextSize);     //刻度文字
            String tempValue = measureNumbers[big] + "%";     //刻度文字

            textPaint.getTextBounds(tempValue, 0, tempValue.length(), textBounds);

            if (angleBig % 360 > 135 && angleBig % 360 < 215) {
                textPaint.setTextAlign(Paint.Align.LEFT);
            } else if ((angleBig % 360 >= 0 && angleBig % 360 < 45)
                    || (angleBig % 360 > 325 && angleBig % 360 <= 360)) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
            } else {

                textPaint.setTextAlign(Paint.Align.CENTER);
            }

            innerFactPoints = polarToCartesian(innerTickRadius, angleBig);
            // End labels drop half their text height to sit level with the side of the dial; the
            // last is also moved 5dp right. Middle labels drop a full text height.
            if (big == 0) {
                canvas.drawText(tempValue, innerFactPoints[0], innerFactPoints[1] + textBounds.height() / 2, textPaint);

            } else if (big == bigSliceCount) {
                canvas.drawText(tempValue, innerFactPoints[0] + dpToPx(5), innerFactPoints[1] + textBounds.height() / 2, textPaint);

            } else {
                canvas.drawText(tempValue, innerFactPoints[0], innerFactPoints[1] + textBounds.height(), textPaint);

            }
        }

        tickPaint.setStrokeWidth(dpToPx(1));
        //画小刻度
        for (int small = 0; small < minorTickCount; small++) {
            //大刻度不用再画一遍
            if (small % sliceCountInOneBigSlice == 0) {
                continue;
            }
            float angleSmall = startAngle + small * smallTickStep;
            // Small ticks start at the rim itself, 1dp inside where big ticks start, so they are
            // slightly shorter.
            int smallOuterR = radius;
            float[] outerFactPoints = polarToCartesian(smallOuterR, angleSmall);
            float[] innerFactPoints = polarToCartesian(labelRadius, angleSmall);
            tickPaint.setStrokeWidth(dpToPx(1));
            canvas.drawLine(outerFactPoints[0], outerFactPoints[1], innerFactPoints[0], innerFactPoints[1], tickPaint);
        }

        centerTextPaint.setColor(greenColor);
        pointerPaint.setColor(greenColor);
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setStrokeWidth(dpToPx(4));
        // The hub dot uses integer division, so pointerRadius 2 gives radius 1.
        canvas.drawCircle(centerX, centerY, pointerRadius / 2, pointerPaint);

        pointerPath.reset();
        pointerPaint.setStyle(Paint.Style.FILL);
        float pointerCenterX, pointerCenterY;   //指针底边中点坐标

        // The pointer base points lie 90° to either side of pointerAngle around the center, and
        // its tip lies innerArcRadius out along pointerAngle.
        float[] pointerStart = polarToCartesian(pointerRadius / 2 - pointerOffset, pointerAngle + 90);
        pointerPath.moveTo(pointerStart[0], pointerStart[1]);      //顶点（圆心）

        float[] pointerSide = polarToCartesian(pointerRadius / 2 - pointerOffset, pointerAngle - 90);
        pointerPath.lineTo(pointerSide[0], pointerSide[1]);      //圆上起始端点

        float[] pointerTip = polarToCartesian(innerArcRadius, pointerAngle);
        pointerPath.lineTo(pointerTip[0], pointerTip[1]);      //指向终点

        pointerPath.close();

        canvas.drawPath(pointerPath, pointerPaint);//画指针
        pointerCenterX = (pointerStart[0] + pointerSide[0]) / 2;
        pointerCenterY = (pointerStart[1] + pointerSide[1]) / 2;

        // The knob is centered on the midpoint of the pointer base, which is the dial center while
        // pointerOffset is 0.
        canvas.drawCircle(pointerCenterX, pointerCenterY - pointerOffset, pointerRadius + dpToPx(2), pointerPaint);


        //画实时数据中心值
        String text = formatFloat(realTimeValue) + " " + unitText;

        // formatFloat drops ".0", so 40 with unit "%" reads "40 %".
        canvas.drawText(text, centerX, centerY + unitTextOffset, centerTextPaint);


    }


    private int dpToPx(int size) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }

    private int spToPx(int size) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
    }

    private float animatedValue = 0;
    private int animationDuration = 2000;
    private ValueAnimator mValueAnimator;

    /**
     * A running animation is cancelled first, so only one animator updates realTimeValue. Each
     * frame recomputes pointerAngle and redraws.
     */
    private void startAnimation(float from, float newTo, int duration) {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        mValueAnimator = ValueAnimator.ofFloat(from, newTo);
        mValueAnimator.setDuration(duration);
        mValueAnimator.setTarget(animatedValue);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedValue = (float) animation.getAnimatedValue();
                realTimeValue = (float) animation.getAnimatedValue();
                pointerAngle = valueToAngle(realTimeValue);
                invalidate();

            }
        });

        mValueAnimator.start();
    }


    /**
     * 根据极坐标系的极径半径和角度计算直角坐标系的坐标，只针对钝角和锐角，不针对负数角度和大于360度的角度
     *
     * @param radius 半径
     * @param angle  角度（0-360度）
     * @return 对应笛卡尔（屏幕坐标系）坐标系的坐标
     */

    public float[] polarToCartesian(int radius, float angle) {
        // Each branch yields (centerX + r·cos a, centerY + r·sin a) with y pointing down. 270°
        // gives (centerX, centerY − r), the top of the dial. 365° falls to the last branch and
        // lands on the same point as 5°.
        float[] result = new float[2];
        double radian = Math.toRadians(angle);
        if (angle < 90) {         //第一象限
            result[0] = (float) (centerX + radius * Math.cos(radian));
            result[1] = (float) (centerY + radius * Math.sin(radian));
        } else if (angle == 90) {   //90度
            result[0] = centerX;
            result[1] = centerY + radius;
        } else if (angle > 90 && angle < 180) {   //第二象限
            radian = (180 - angle) * Math.PI / 180;
            result[0] = (float) (centerX - radius * Math.cos(radian));
            result[1] = (float) (centerY + radius * Math.sin(radian));
        } else if (angle == 180) {  //180度
            result[0] = centerX - radius;
            result[1] = centerY;
        } else if (angle > 180 && angle < 270) {  //第三象限
            radian = (angle - 180) * Math.PI / 180;
            result[0] = (float) (centerX - radius * Math.cos(radian));
            result[1] = (float) (centerY - radius * Math.sin(radian));
        } else if (angle == 270) {  //270度
            result[0] = centerX;
            result[1] = centerY - radius;
        } else {  //第四象限
            radian = (360 - angle) * Math.PI / 180;
            result[0] = (float) (centerX + radius * Math.cos(radian));
            result[1] = (float) (centerY - radius * Math.sin(radian));
        }

        return result;
    }

    //计算数值对应的角度
    private float valueToAngle(float value) {
        // Values above maxValue return 360° instead of being scaled. Otherwise the mapping is
        // linear: min 0, max 100 and value 50 give 175 + 50 · 190 / 100 = 270°. Values below
        // minValue are not clamped and fall before startAngle.
        if (value > maxValue) return 360f;
        return startAngle + (value - minValue) * sweepAngle / (maxValue - minValue);
    }


    public static String formatFloat(float value) {
        // Whole values print without a fraction: 40.0 gives "40", while 19.5 gives "19.5".
        if ((Math.round(value) - value) == 0) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    public float getRealTimeValue() {
        return realTimeValue;
    }

    //请在主线程赋值
    public void setRealTimeValue(float realTimeValue) {
        // Values above maxValue are dropped and the previous value stays shown; values below
        // minValue are kept.
        if (realTimeValue > maxValue) return;
        this.realTimeValue = realTimeValue;
        pointerAngle = valueToAngle(this.realTimeValue);
        invalidate();
    }

    public void setRealTimeValueAnimation(float realTimeValue) {
        // Each call animates from 0, not from the current value. Values above maxValue reach
        // valueToAngle, which maps them to 360°.
        startAnimation(0, realTimeValue, animationDuration);
    }
}
