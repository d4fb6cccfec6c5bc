package com.nordevan.lgd.biz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.nordevan.lgd.biz.news.bean.Slide;

import java.util.List;

/**
 * Banner image of a slide: finds its slide by the image url and writes its tag in a badge at the
 * top left. The slide's title shows in the banner's own title bar.
 */
public class StoryImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Slide> slides;
    private String imgUrl;

    public StoryImageView(Context context) {
        this(context, null);
    }

    public StoryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSlides(List<Slide> slides) {
        this.slides = slides;
        invalidate();
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        invalidate();
    }

    private Slide findSlide() {
        if (slides == null || imgUrl == null) {
            return null;
        }
        for (Slide slide : slides) {
            if (imgUrl.equals(slide.getCover_img())) {
                return slide;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Slide slide = findSlide();
        if (slide == null) {
            return;
        }
        float pad = paint.getTextSize() / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        if (!TextUtils.isEmpty(slide.getTag())) {
            float width = paint.measureText(slide.getTag());
            paint.setColor(0xFFE53935);
            canvas.drawRect(0, 0, width + 2 * pad, lineHeight + pad, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(slide.getTag(), pad, pad / 2 - fm.ascent, paint);
        }
    }
}
