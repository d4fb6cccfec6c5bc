/*
 * Draws a two-colour ring at the right edge, with a full green circle under a red arc starting at
 * 180 degrees, white text wrapped in its centre, and two label boxes on the left joined to the
 * ring by leader lines. onMeasure builds and measures the two label views from recTopText and
 * recBottomText and sizes the view from their heights. onDraw then reuses those views and heights,
 * recentres the ring vertically and paints text, leader lines, boxes and arcs in that order.
 */
package com.nordevan.lgd.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordevan.lgd.chart.R;

public class PieChartView extends View {



    private CharSequence centerText = "";
    private CharSequence recTopText;
    private CharSequence recBottomText;

    /**
     * The top and bottom texts are read only in onMeasure, and their setters request no layout, so
     * changes appear after the next measure pass.
     */
    public CharSequence getRecTopText() {
        return recTopText;
    }

    public void setRecTopText(CharSequence recTopText) {
        this.recTopText = recTopText;
    }

    public CharSequence getRecBottomText() {
        return recBottomText;
    }

    public void setRecBottomText(CharSequence recBottomText) {
        this.recBottomText = recBottomText;
    }

    /**
     * Ring stroke width in pixels; the arcs' rectangle is inset by it, and leader lines start half
     * of it inside ringRadius.
     */
    private float strokeWidth = dpToPx(13);

    private float centerX;
    private float centerY;

    /**
     * 中间文字大小
     */
    private float centerTextSize = 0;
    /**
     * 中间文字内容
     */
    private String defaultText = "0";

    /**
     * The green arc uses the start and sweep angles; the red arc always starts at 180 and sweeps
     * redSweepAngle; progressAngle picks where the red leader line starts.
     */
    private float arcStartAngle = 0;
    private float arcSweepAngle = 360;
    private float redSweepAngle = 0;
    private float progressAngle = 0;


    /**
     * 动画持续时间
     */
    private int animDuration = 3000;

    /**
     * 外环半径
     */
    private int ringRadius = dpToPx(70);
    /**
     * 指示线间距
     */
    private int lineGap = 10;

    /**
     * Set in onMeasure from the label views; onDraw uses them for centerY and for the bottom box's
     * offset.
     */
    private int topViewHeight = 0;
    private int bottomViewHeight = 0;

    private Paint linePaint = new Paint();
    /**
     * 指示线靠近扇形部分线的长度
     */
    private int lineSlantLength = 20;
    /**
     * 指示线水平方向线的长度
     */
    private int lineHorizontalLength = 400;

    /**
     * Null until the first onMeasure, which onDraw relies on having run.
     */
    private RecLeftView topView = null;
    private RecLeftView bottomView = null;


    /**
     * Reused on every draw and fully reconfigured each time before use.
     */
    Paint greenPaint = new Paint();
    Paint redPaint = new Paint();

    public PieChartView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The ring's centre sits ringRadius in from the right edge; onDraw recomputes centerY.
        centerX = getMeasuredWidth() - ringRadius;
        centerY = ringRadius;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // New label views are built on every measure pass, so the current text and colours are
        // picked up each time.
        topView = new RecLeftView(getContext(), R.layout.layout_rec_left);
        TextView tv_content = topView.findViewById(R.id.tv_content);
        tv_content.setText(recTopText);
        topView.findViewById(R.id.view_rec).setBackgroundColor(redColor);
        topView.findViewById(R.id.fl).setBackgroundResource(R.drawable.chart_pie_top_bg);
        topView.measureContent();
        topViewHeight = topView.getMeasuredHeight();
        bottomView = new RecLeftView(getContext(), R.layout.layout_rec_left);
        TextView tv_content1 = bottomView.findViewById(R.id.tv_content);
        tv_content1.setText(recBottomText);
        bottomView.findViewById(R.id.view_rec).setBackgroundColor(greenColor);
        bottomView.findViewById(R.id.fl).setBackgroundResource(R.drawable.chart_pie_bottom_bg);
        bottomView.measureContent();
        bottomViewHeight = bottomView.getMeasuredHeight();
        // The wrapped height is both label heights plus lineGap converted from dp.
        int measureHeight = topViewHeight + bottomViewHeight + dpToPx(lineGap);
        // If height wraps, with or without width, the height is the labels' total; if only width
        // wraps, the spec height is used. The width is the spec width in both cases, and with
        // neither wrapping the size from super.onMeasure stands.
        if(getLayoutParams().width == FrameLayout.LayoutParams.WRAP_CONTENT&&getLayoutParams().height == FrameLayout.LayoutParams.WRAP_CONTENT){
            setMeasuredDimension(widthSize, measureHeight);
        }else if(getLayoutParams().width == FrameLayout.LayoutParams.WRAP_CONTENT){
            setMeasuredDimension(widthSize, heightSize);
        }else if(getLayoutParams().height == FrameLayout.LayoutParams.WRAP_CONTENT){
            setMeasuredDimension(widthSize, measureHeight);
        }
    }

    /**
     * Field initialisers run after View's constructor, so getContext() is already available here.
     */
    private int redColor = ContextCompat.getColor(getContext(), R.color.chart_text_red_start);
    private int greenColor = ContextCompat.getColor(getContext(), R.color.chart_text_green);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the ring between the two boxes using integer division: heights of 60 and 60 with
        // a 10 px gap give 65.
        centerY = (topViewHeight + bottomViewHeight + dpToPx(lineGap))/2;
        drawCenterText(canvas, centerX, centerY);
        // The red leader starts at progressAngle + 180 while progressAngle is under 40, and at 220
        // otherwise; a progressAngle of 30 gives 210, which lies up and to the left of the centre,
        // since screen y grows downward.
        float angle = progressAngle < 40 ? progressAngle+180f : 220f;
        // Radius minus half the stroke lands on the outer edge of the arcs, whose centreline lies
        // at ringRadius minus strokeWidth.
        float[] startPoint2 = getPointOnCircle((int) (ringRadius - strokeWidth / 2), angle);
        // The green leader always starts at 140 degrees, below and to the left of the centre.
        float[] startPoint1 = getPointOnCircle((int) (ringRadius - strokeWidth / 2), 140f);

        Path redPath = new Path();
        redPath.moveTo(startPoint2[0], startPoint2[1]);
        // The line rises diagonally up and left by lineSlantLength, then runs lineHorizontalLength
        // pixels left toward the top box; the green path mirrors it downward.
        redPath.lineTo(startPoint2[0]-lineSlantLength,startPoint2[1] - lineSlantLength);
        redPath.lineTo((startPoint2[0]-lineHorizontalLength), startPoint2[1] - lineSlantLength);
        drawLeaderLine(canvas, redPath, redColor);
        Path greenPath = new Path();
        greenPath.moveTo(startPoint1[0], startPoint1[1]);
        greenPath.lineTo(startPoint1[0]-lineSlantLength,startPoint1[1] + lineSlantLength);
        greenPath.lineTo((startPoint1[0]-lineHorizontalLength), startPoint1[1] + lineSlantLength);
        drawLeaderLine(canvas, greenPath, greenColor);


        //描述上部文字
        topView.drawAt(canvas, 0, 0);
        //描述下部文字
        bottomView.drawAt(canvas, 0, topViewHeight + dpToPx(lineGap));
        // Inset by strokeWidth on every side, so the stroke's outer edge lies at ringRadius minus
        // half strokeWidth.
        RectF rect = new RectF();
        rect.set(centerX - ringRadius + strokeWidth, centerY - ringRadius + strokeWidth, centerX + ringRadius - strokeWidth, centerY + ringRadius - strokeWidth);

        // Green is drawn first so the red arc paints over it.
        drawGreenArc(canvas, rect);
        drawRedArc(canvas, rect);
    }

    public void setCenterText(CharSequence centerText) {
        if (centerText == null)
            this.centerText = "";
        else
            this.centerText = centerText;
        // Unlike the box texts, the centre text is read in onDraw, so invalidating is enough to
        // show it.
        invalidate();
    }


    private void drawGreenArc(Canvas canvas, RectF rect) {
        greenPaint.setColor(greenColor);
        greenPaint.setStrokeJoin(Paint.Join.ROUND);
        greenPaint.setStrokeCap(Paint.Cap.ROUND);
        // 设置画笔风格为空心
        greenPaint.setStyle(Paint.Style.STROKE);
        // 设置抗锯齿
        greenPaint.setAntiAlias(true);
        greenPaint.setStrokeWidth(strokeWidth);
        // With start 0 and sweep 360, this draws the full ring starting from the 3 o'clock
        // position.
        canvas.drawArc(rect, arcStartAngle, arcSweepAngle, false, greenPaint);
    }

    /**
     * 画红色进度
     */
    private void drawRedArc(Canvas canvas, RectF rect) {

        redPaint.setStrokeJoin(Paint.Join.ROUND);
        redPaint.setStrokeCap(Paint.Cap.ROUND);
        // 设置画笔风格为空心
        redPaint.setStyle(Paint.Style.STROKE);
        // 设置抗锯齿
        redPaint.setAntiAlias(true);
        redPaint.setStrokeWidth(strokeWidth);
        redPaint.setColor(redColor);
        // Starts at 9 o'clock and sweeps clockwise by redSweepAngle.
        canvas.drawArc(rect, 180, redSweepAngle, false, redPaint);
    }

    /**
     * 画扇形指向的线
     */
    private void drawLeaderLine(Canvas canvas, Path path, int color) {
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // 设置画笔风格为空心
        linePaint.setStyle(Paint.Style.STROKE);
        // 设置抗锯齿
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(dpToPx(1));
        //设置颜色
        linePaint.setColor(color);
        canvas.drawPath(path, linePaint);

    }


    /**
     * Maps an angle in degrees, measured clockwise from the positive x axis as Canvas does, to a
     * point at the given radius from (centerX, centerY). Each branch folds the angle into 0..90
     * and applies the signs of its quadrant. Example: 140 folds to 40, giving x = centerX -
     * r·cos40 and y = centerY + r·sin40.
     */
    public float[] getPointOnCircle(int radius, float ang) {
        float xExternal, yExternal;
        float[] floats = new float[2];
        double angrad = Math.toRadians(ang);//把用户传入的角度转换成弧度
        if (ang < 90) {
            xExternal = (float) (centerX + radius * Math.cos(angrad));
            floats[0] = xExternal;
            yExternal = (float) (centerY + radius * Math.sin(angrad));
            floats[1] = yExternal;
        } else if (ang == 90) {
            xExternal = centerX;
            floats[0] = xExternal;
            yExternal = centerY + radius;
            floats[1] = yExternal;
        } else if (ang > 90 && ang < 180) {
            ang = 180 - ang;
            angrad = ang * Math.PI / 180.0;
            xExternal = (float) (centerX - radius * Math.cos(angrad));
            floats[0] = xExternal;
            yExternal = (float) (centerY + radius * Math.sin(angrad));
            floats[1] = yExternal;
        } else if (ang == 180) {
            xExternal = centerX - radius;
            floats[0] = xExternal;
            yExternal = centerY;
            floats[1] = yExternal;
        } else if (ang > 180 && ang < 270) {
            ang = ang - 180;
            angrad = ang * Math.PI / 180.0;
            xExternal = (float) (centerX - radius * Math.cos(angrad));
            floats[0] = xExternal;
            yExternal = (float) (centerY - radius * Math.sin(angrad));
            floats[1] = yExternal;
        } else if (ang == 270) {
            xExternal = centerX;
            floats[0] = xExternal;
            yExternal = centerY - radius;
            floats[1] = yExternal;
        } else {
            ang = 360 - ang;
            angrad = ang * Math.PI / 180.0;
            xExternal = (float) (centerX + radius * Math.cos(angrad));
            floats[0] = xExternal;
            yExternal = (float) (centerY - radius * Math.sin(angrad));
            floats[1] = yExternal;
        }
        return floats;
    }

    private TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 画中间的文字
     */
    private void drawCenterText(Canvas canvas, float x, float y) {
        // Falls back to 14 dp until setTextSize has set a positive size.
        centerTextPaint.setTextSize(centerTextSize > 0 ? centerTextSize : dpToPx(14));
        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setColor(Color.WHITE);
        // Wraps the text to the ring's inner width, (ringRadius - strokeWidth - 10) * 2 pixels,
        // centring each line; the layout's width is that value, so the translate below centres the
        // whole block on (x, y).
        StaticLayout layout = new StaticLayout(centerText, 0, centerText.length(),
                centerTextPaint, (int) ((ringRadius - strokeWidth - 10) * 2), Layout.Alignment.ALIGN_CENTER, 1.0f, 0F, true);
        float textHeight = layout.getHeight();
        float textWidth = layout.getWidth();
        // save and restore undo the translate for the drawing that follows.
        canvas.save();
        canvas.translate(x - textWidth / 2, y - textHeight / 2);
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    private int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 13 dp at density 2.0 gives 26 px, and -1.3 dp gives -3.
        return (int) (dp * scale + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Picks a size from the number of characters in the number passed: up to 4 gives 50 dp, 5–6
     * gives 40, 7–8 gives 30, and more gives 25. Example: 123456 has 6 characters, giving 40 dp; a
     * minus sign counts as a character.
     */
    public void setTextSize(int textLeangh) {
        int length = String.valueOf(textLeangh).length();
        if (length <= 4) {
            centerTextSize = dpToPx(50);
        } else if (length > 4 && length <= 6) {
            centerTextSize = dpToPx(40);
        } else if (length > 6 && length <= 8) {
            centerTextSize = dpToPx(30);
        } else if (length > 8) {
            centerTextSize = dpToPx(25);
        }
        invalidate();
    }


}
