/*
 * Draws up to three gauge marks straight onto its own canvas, using the float-window entries that
 * FloatWindowStore lets the user see. refresh reloads the list into beans, keeps a full copy in
 * allBeans, drops a trailing type "2" entry from beans and invalidates. onDraw then picks a one-,
 * two- or three-mark layout by the size of beans. showWarning changes an entry's value through
 * allBeans, whose elements are the same objects as in beans, so the next draw shows the new value.
 * Each constructor creates a FloatWindowPresenterImpl, which is asked for a warning watch once the
 * quote check reports back.
 */
package com.nordevan.lgd.biz.floatwindow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.bean.FloatWindowBean;
import com.nordevan.lgd.biz.floatwindow.FloatWindowContract;
import com.nordevan.lgd.biz.floatwindow.FloatWindowPresenterImpl;
import com.nordevan.lgd.biz.floatwindow.store.FloatWindowStore;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.DashBoard;

import java.util.ArrayList;
import java.util.List;

public class CircleFloatWindowView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener, FloatWindowContract.FloatWindowView {
    private FloatWindowPresenterImpl controller;
    /**
     * The entries actually drawn: the same objects as in allBeans, minus any trailing type "2"
     * entry.
     */
    private List<FloatWindowBean> beans=new ArrayList<>();
    /**
     * The full visible list, including the type "2" entry; showWarning searches this one.
     */
    private List<FloatWindowBean> allBeans=new ArrayList<>();
    /**
     * Measured size, cached in onMeasure and used by the draw methods to centre or right-align the
     * marks. Both are 0 until the first measure.
     */
    private int width,height;

    public CircleFloatWindowView(@NonNull Context context) {
        super(context);
        initController();
    }

    public CircleFloatWindowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initController();
    }

    public CircleFloatWindowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initController();

    }

    private void initController() {
        controller = new FloatWindowPresenterImpl(this);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width=getMeasuredWidth();
        height=getMeasuredHeight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only sizes 1 to 3 are drawn. An empty list, or more than three entries, leaves nothing
        // on the canvas beyond what super drew.
        if (null==beans) return;
        if (beans.size()==1){
            drawOne(canvas);
        }else if (beans.size()==2){
            drawTwo(canvas,"");
        }else if (beans.size()==3){
            drawThree(canvas);
        }
    }

    private void drawOne(Canvas canvas) {
        // Marks are built anew on each draw, so the values set below always come from the current
        // beans.
        FloatMarkView one = new FloatMarkView(getContext(), R.layout.layout_dingpang_two);
        DashBoard dashBoard=one.findViewById(R.id.dash_board_two_2);
        SmallChartView smallChartView=one.findViewById(R.id.smallChartView_two);
        dashBoard.setProgress(beans.get(0).getValue());
        smallChartView.setProgress(100,beans.get(0).getValue());
        int left=0;
        // The mark sits at the left edge, centred vertically; a 300 px view and a 100 px mark give
        // top 100.
        int top = (height-one.getMeasuredHeight()) /2;
        one.drawOnCanvas(canvas,left, top);
    }

    private void drawTwo(Canvas canvas,String title) {
        // left1 receives no values. Only its measured height and its width are used, to position
        // the two marks that are drawn.
        FloatMarkView left1 = new FloatMarkView(getContext(), R.layout.layout_dingpang_two);

        FloatMarkView right1 = new FloatMarkView(getContext(), R.layout.layout_dingpang_two);
        DashBoard right1dashBoard=right1.findViewById(R.id.dash_board_two_2);
        SmallChartView right1smallChartView=right1.findViewById(R.id.smallChartView_two);

        FloatMarkView right2 = new FloatMarkView(getContext(), R.layout.layout_dingpang_two);
        SmallChartView right2smallChartView=right2.findViewById(R.id.smallChartView_two);
        DashBoard right2dashBoard=right2.findViewById(R.id.dash_board_two_2);

        right1dashBoard.setProgress(beans.get(0).getValue());
        right2dashBoard.setProgress(beans.get(1).getValue());
        right1smallChartView.setProgress(100,beans.get(0).getValue());
        right2smallChartView.setProgress(100,beans.get(1).getValue());

        int left=0;
        int top = (height-left1.getMeasuredHeight()) /2;
        // The first entry goes at the left edge and the second flush with the right edge, both
        // centred vertically. With width 600 and mark width 200, the second mark lands at x 400.
        right1.drawOnCanvas(canvas,left, top);
        right2.drawOnCanvas(canvas,width - left1.getWidth(), (height-left1.getMeasuredHeight()) /2);
    }

    private void drawThree(Canvas canvas) {
       // topMark is never drawn; its width and height only set the positions of the three visible
       // marks.
       FloatMarkView topMark= new FloatMarkView(getContext(), R.layout.layout_dingpang_three);

       FloatMarkView left1 = new FloatMarkView(getContext(), R.layout.layout_dingpang_three);
       DashBoard left1Dashboard=left1.findViewById(R.id.dash_board_three_1);
       SmallChartView smallChartViewleft1=left1.findViewById(R.id.smallChartView_three);

       FloatMarkView right1 = new FloatMarkView(getContext(), R.layout.layout_dingpang_three);
       DashBoard right1dashBoard=right1.findViewById(R.id.dash_board_three_1);
       SmallChartView smallChartViewRight=right1.findViewById(R.id.smallChartView_three);

       FloatMarkView downMark = new FloatMarkView(getContext(), R.layout.layout_dingpang_three);
       SmallChartView smallChartViewDown=downMark.findViewById(R.id.smallChartView_three);
       DashBoard downDashboard=downMark.findViewById(R.id.dash_board_three_1);

        left1Dashboard.setProgress(beans.get(0).getValue());
        right1dashBoard.setProgress(beans.get(1).getValue());
        downDashboard.setProgress(beans.get(2).getValue());
        smallChartViewleft1.setProgress(100,beans.get(0).getValue());
        smallChartViewRight.setProgress(100,beans.get(1).getValue());
        smallChartViewDown.setProgress(100,beans.get(2).getValue());

        // The first entry is centred along the top edge: width 600 and mark width 200 give x 200.
        // The other two go to the bottom-left and bottom-right corners.
        int left=(width-topMark.getWidth())/2;
        left1.drawOnCanvas(canvas,left, 0);
        // 左下角
        right1.drawOnCanvas(canvas,0,height-topMark.getMeasuredHeight());
        //right bottom
        downMark.drawOnCanvas(canvas,width - topMark.getWidth(), height-topMark.getMeasuredHeight());
    }


    @Override
    public void onGlobalLayout() {

    }

    @Override
    public void refresh() {
        allBeans.clear();
        // getVisibleList returns a new list on each call, so removing from beans does not touch
        // storage. allBeans is cleared and refilled rather than replaced.
        beans=FloatWindowStore.getVisibleList();
        allBeans.addAll(beans);
        if (beans.size()>0){
            //过滤急电
            if ("2".equals(beans.get(beans.size() - 1).getType())){
                beans.remove(beans.size() - 1);
            }
        }

        invalidate();
    }

    @Override
    public void showWarning(String price, String alias_symbol) {
        //刷新数值
        for (int i = 0; i < allBeans.size(); i++) {
            // The first entry whose alias matches takes the new value. price must be a decimal
            // integer string, because Integer.parseInt throws NumberFormatException otherwise. A
            // null alias or no match changes nothing and skips the redraw.
            if(alias_symbol!=null && alias_symbol.equals(allBeans.get(i).getAlias_symbol())){
                allBeans.get(i).setValue(Integer.parseInt(price));
                invalidate();
                break;
            }
        }

    }

    @Override
    public void onQuoteVerified(boolean verified) {
        // The verified flag is ignored; the presenter is asked for the warning watch either way.
        controller.requestWarnWatch();
    }

    @Override
    public void onPageTitleSet(String title) {

    }

    @Override
    public void showToast(String msg) {

    }
}
