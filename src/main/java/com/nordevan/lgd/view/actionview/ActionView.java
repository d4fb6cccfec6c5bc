/*
 * A TextView that paints its own rounded background, which is either filled with themeColor or
 * outlined with a themeColor stroke of borderWidth. The corners array is built from the
 * roundDirection bitmask and roundRadius, and both onDraw and the setters use it. The text color
 * follows the fill mode unless an explicit color has been set. An optional icon is placed as the
 * left compound drawable at a pixel offset, and text size can shrink step by step until the text
 * fits the width. Colors, border, corners, icon bytes, icon geometry and text go through
 * SavedState so they survive view state save and restore.
 */
package com.nordevan.lgd.view.actionview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

public class ActionView extends AppCompatTextView {

	/**
	 * Corner bits for roundDirection: bit k (value 2^k) selects the radius pair corners[2k],
	 * corners[2k+1], in GradientDrawable.setCornerRadii order top-left, top-right, bottom-right,
	 * bottom-left.
	 */
	public static final int TOP_LEFT 		= 0x00000001;
	public static final int TOP_RIGHT 		= 0x00000002;
	public static final int BOTTOM_RIGHT 	= 0x00000004;
	public static final int BOTTOM_LEFT 	= 0x00000008;
	public static final int ALL_CORNER 	= 0x0000000f;
	/**
	 * Passed as leftPadding to setImage to centre the icon horizontally; onLayout also treats any
	 * negative leftPadding as a request to centre.
	 */
	public static final int IMAGE_CENTER 	= -1;
	public static final String TAG = "ActionView";

	/**
	 * See {@link #setActionTextColor(int)}
	 */
	private static final int TEXT_COLOR_NONE = 1001;

	private Context context;
	/**
	 * 主题色
	 */
	private int themeColor;
	/**
	 * 背景填充时候的字体颜色
	 */
	private int filledColor;
	/**
	 * 背景是否被填充
	 */
	private boolean backgroundFilled;
	/**
	 * 圆角半径
	 */
	private float roundRadius;
	/**
	 * 圆角方向
	 */
	private int roundDirection;
	/**
	 * 字体颜色
	 */
	private int textColor;
	/**
	 * 图标
	 */
	private Drawable image;
	/**
	 * 图标左内边距
	 */
	private int leftPadding;
	/**
	 * Icon bounds size in pixels; without explicit attributes it takes the drawable's intrinsic
	 * size, and setImage only replaces it when either value is 0.
	 */
	private int imageWidth;
	private int imageHeight;
	/**
	 * 圆角半径
	 */
	private float corners[];

	/**
	 * Mirror of the last setText argument, with null stored as ""; it is kept so it can be written
	 * into SavedState.
	 */
	private String text;

	/**
	 * 最小/大字体
	 */
	private float minTextSize, maxTextSize;
	/**
	 * 字体大小是否自适应
	 */
	private boolean textSizeAutoFit;
	/**
	 * 绘制边框的粗细
	 */
	private float borderWidth;
	/**
	 * 自定义控制字体大小
	 */
	private Paint testPaint = new Paint();
	/**
	 * 自定义背景
	 */
	private GradientDrawable gd = new GradientDrawable();

	// The default value of text size
	private static float DEFAULT_MAX_TEXT_SIZE=48.0f, DEFAULT_MIN_TEXT_SIZE = 0.0f;

	public ActionView(Context context) {
		this(context, null);
	}

	public ActionView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Reads the styled attributes, applies the text color rule, builds corners, then takes the XML
	 * text size as the upper bound for auto-fit.
	 */
	public ActionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.ActionView);
		themeColor = a.getColor(R.styleable.ActionView_themeColor,
				ContextCompat.getColor(context,android.R.color.holo_green_light));
		filledColor = a.getColor(R.styleable.ActionView_filledColor,
				ContextCompat.getColor(context,android.R.color.white));
		borderWidth = a.getDimension(R.styleable.ActionView_borderWidth, 0);
		backgroundFilled = a.getBoolean(R.styleable.ActionView_backgroundFilled, false);
		roundRadius = a.getDimension(R.styleable.ActionView_roundRadius,0);
		roundDirection = a.getInteger(R.styleable.ActionView_roundDirection, TOP_LEFT | TOP_RIGHT | BOTTOM_LEFT | BOTTOM_RIGHT);
		// The default is the sentinel, so a missing attribute can be told apart from any color
		// that was actually given.
		textColor = a.getColor(R.styleable.ActionView_textColor, TEXT_COLOR_NONE);
		image = a.getDrawable(R.styleable.ActionView_image);
		leftPadding = a.getDimensionPixelOffset(R.styleable.ActionView_imageLeftPadding, 0);
		textSizeAutoFit = a.getBoolean(R.styleable.ActionView_textSizeAutoFit, true);
		if(image!=null){
			imageWidth = (int) a.getDimension(R.styleable.ActionView_imageWidth, image.getIntrinsicWidth());
			imageHeight = (int) a.getDimension(R.styleable.ActionView_imageHeight, image.getIntrinsicHeight());
		}else {
			imageWidth = (int) a.getDimension(R.styleable.ActionView_imageWidth, 0);
			imageHeight = (int) a.getDimension(R.styleable.ActionView_imageHeight, 0);
		}
		// Recycling must come after the last read from the TypedArray.
		a.recycle();
		// 如果没有配置字体颜色，则根据背景是否填充设置为填充色或主题色
		if (textColor == TEXT_COLOR_NONE) {
			this.setTextColor(backgroundFilled ? filledColor : themeColor);
		} else {
			this.setTextColor(textColor);
		}
		corners = new float[8];
		//左上、右上、右下、左下依次对应 roundDirection 的二进制位
		for (int i = 0; i < corners.length; i+=2) {
			// Example: roundDirection 3 (TOP_LEFT|TOP_RIGHT) with radius 10 gives
			// {10,10,10,10,0,0,0,0}; the x and y radius of each corner are always equal.
			if ((roundDirection & (int)(Math.pow(2, i/2) * TOP_LEFT)) == Math.pow(2, i/2) * TOP_LEFT){
				corners[i] 	 = roundRadius;
				corners[i+1] = roundRadius;
			} else {
				corners[i] 	 = 0;
				corners[i+1] = 0;
			}
		}

		maxTextSize = getTextSize();
		// A non-positive text size would leave nothing to shrink from, so 48 px is used instead;
		// the lower bound is 0.
		if(maxTextSize<= DEFAULT_MIN_TEXT_SIZE) maxTextSize= DEFAULT_MAX_TEXT_SIZE;
		minTextSize = DEFAULT_MIN_TEXT_SIZE;
	}

	@Override
	public Parcelable onSaveInstanceState(){
		// The corners array is handed to SavedState by reference. roundRadius, roundDirection and
		// the text-size fields are not part of the saved state; the rounding is carried by the
		// saved corners values.
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.corners 			= this.corners;
		ss.backgroundFilled	= this.backgroundFilled;
		ss.themeColor 		= this.themeColor;
		ss.borderWidth 		= this.borderWidth;
		ss.textColor 		= this.textColor;
		ss.filledColor 		= this.filledColor;
		ss.imageWidth  		= this.imageWidth;
		ss.imageHeight 		= this.imageHeight;
		ss.leftPadding 		= this.leftPadding;
		ss.text			    = this.text;
		if(image instanceof BitmapDrawable){
			// Only a BitmapDrawable icon is saved; other drawable types are skipped.
			Bitmap bitmap = ((BitmapDrawable)image).getBitmap();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect on the bytes.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			ss.imageBytes = stream.toByteArray();
		}
		return ss;

	}

	@Override
	public void onRestoreInstanceState(Parcelable state){
		// The cast relies on the state coming from onSaveInstanceState; any other Parcelable
		// throws ClassCastException.
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		this.corners 		 = ss.corners;
		this.backgroundFilled= ss.backgroundFilled;
		this.themeColor 	 = ss.themeColor;
		this.borderWidth     = ss.borderWidth;
		this.textColor 		 = ss.textColor;
		this.filledColor 	 = ss.filledColor;
		if (textColor == TEXT_COLOR_NONE) {
			this.setTextColor(backgroundFilled ? filledColor : themeColor);
		} else {
			this.setTextColor(textColor);
		}
		this.imageWidth  	 = ss.imageWidth;
		this.imageHeight 	 = ss.imageHeight;
		this.leftPadding 	 = ss.leftPadding;
		this. text 			 = ss.text;
		// This goes through the overridden setText, which stores the text again and triggers
		// onTextChanged and a refit.
		this.setText(text);
		if(ss.imageBytes!=null){
			Bitmap bitmap=BitmapFactory.decodeByteArray(ss.imageBytes, 0, ss.imageBytes.length);
			// The decoded icon is only stored here; the next onLayout sets its bounds and attaches
			// it as the compound drawable.
			image=new BitmapDrawable(context.getResources(),bitmap);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 重置图像位置和尺寸
		if (image != null) {
			if (leftPadding < 0) {
				// Example: width 200 and imageWidth 40 give 100 - 20 = 80. Once the padding is
				// non-negative it stays fixed, even if the width changes later.
				leftPadding = getWidth()/2 - imageWidth/2;
			}
			image.setBounds(leftPadding, 0, leftPadding + imageWidth, imageHeight);
			this.setCompoundDrawables(image, null, null, null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 绘制圆角和背景
		gd.setCornerRadii(corners);
		gd.setBounds(0, 0, getWidth(), getHeight());
		if (backgroundFilled) {
			gd.setColor(themeColor);
		} else {
			// The same gd object is reused across draws, so setters that switch mode or border
			// replace gd; otherwise an earlier fill color or stroke would remain on it.
			gd.setStroke((int)borderWidth, themeColor);
		}
		gd.draw(canvas);
		// 绘制文字
		super.onDraw(canvas);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		// Before layout getWidth() is 0, so no refit happens. While the superclass constructor
		// runs, textSizeAutoFit is still false, so refitText returns before it uses testPaint.
		refitText(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A change in height alone does not change the available width, so no refit is done for
		// it.
		if (w != oldw) {
			refitText(getText().toString(), w);
		}
	}

	/**
	 * 调整字体大小自适应长度
	 */
	private void refitText(String text, int textWidth) {
		// Starts at maxTextSize and subtracts sp2px(1) per step until the text fits within the
		// width minus horizontal padding, or until minTextSize is reached. The result is applied
		// even when no shrinking was needed, so shorter text grows back to maxTextSize. Example:
		// scaledDensity 2 gives steps of 2.5 px, so the tried sizes are 48, 45.5, 43 and so on.
		if(!textSizeAutoFit) return;
		if (textWidth > 0) {
			int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
			float trySize = maxTextSize;
			testPaint.setTextSize(trySize);
			while ((trySize > minTextSize) && (testPaint.measureText(text) > availableWidth)) {
				trySize -= sp2px(1);
				if (trySize <= minTextSize) {
					trySize = minTextSize;
					break;
				}
				testPaint.setTextSize(trySize);
			}
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
		}
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		super.setText(text, type);
		// A null argument is stored as an empty string.
		this.text=text == null ? "" : String.valueOf(text);
	}

	/**
	 * Storing a real color replaces the sentinel, so later calls to setThemeColor or
	 * setBackgroundFilled no longer change the text color.
	 */
	public void setActionTextColor(int color){
		this.textColor = color;
		this.setTextColor(color);
	}
	public int getActionTextColor() {
		return textColor;
	}

	public int getThemeColor() {
		return themeColor;
	}
	public void setThemeColor(int themeColor) {
		gd = new GradientDrawable();
		this.themeColor = themeColor;
		if (textColor == TEXT_COLOR_NONE) {
			this.setTextColor(backgroundFilled ? filledColor : themeColor);
		}
		invalidate();
	}

	public void setFilledColor(int filledColor) {
		// filledColor only affects the text color, never the background, so no invalidate is
		// needed here.
		this.filledColor = filledColor;
		if (textColor == TEXT_COLOR_NONE && backgroundFilled) {
			this.setTextColor(filledColor);
		}
	}
	public int getFilledColor() {
		return filledColor;
	}

	public boolean isBackgroundFilled() {
		return backgroundFilled;
	}
	public void setBackgroundFilled(boolean backgroundFilled) {
		gd = new GradientDrawable();
		this.backgroundFilled = backgroundFilled;
		if (textColor == TEXT_COLOR_NONE) {
			this.setTextColor(backgroundFilled ? filledColor : themeColor);
		}
		invalidate();
	}

	public float getRoundRadius() {
		return roundRadius;
	}
	public void setRoundRadius(float roundRadius) {
		this.roundRadius = roundRadius;
		// The corners array is rewritten in place using the current roundDirection.
		for (int i = 0; i < corners.length; i+=2) {
			if ((this.roundDirection & (int)(Math.pow(2, i/2) * TOP_LEFT)) == Math.pow(2, i/2) * TOP_LEFT){
				corners[i] 	 = roundRadius;
				corners[i+1] = roundRadius;
			} else {
				corners[i] 	 = 0;
				corners[i+1] = 0;
			}
		}
		invalidate();
	}

	public void setRoundDirection(int roundDirection) {
		this.roundDirection = roundDirection;
		corners = new float[8];
		for (int i = 0; i < corners.length; i+=2) {
			if ((roundDirection & (int)(Math.pow(2, i/2) * TOP_LEFT)) == Math.pow(2, i/2) * TOP_LEFT){
				corners[i] 	 = roundRadius;
				corners[i+1] = roundRadius;
			} else {
				corners[i] 	 = 0;
				corners[i+1] = 0;
			}
		}
		invalidate();
	}
	public int getRoundDirection() {
		return roundDirection;
	}

	public Drawable getImage() {
		return image;
	}
	/**
	 * With IMAGE_CENTER before layout, getWidth() is 0, so the padding becomes -imageWidth/2. That
	 * negative value makes onLayout compute the real centre later; for example, 40 px gives -20 at
	 * first and then 80 once the width is 200.
	 */
	public void setImage(Drawable image, int leftPadding) {
		this.image = image;
		if (image != null) {
			if (imageWidth == 0 || imageHeight == 0) {
				this.imageWidth  = image.getIntrinsicWidth();
				this.imageHeight = image.getIntrinsicHeight();
			}
			if (leftPadding == IMAGE_CENTER) {
				leftPadding = getWidth()/2 - imageWidth/2;
			}
			this.leftPadding = leftPadding;
			image.setBounds(leftPadding, 0, imageWidth + leftPadding, imageHeight);
			this.setCompoundDrawables(image, null, null, null);
		} else {
			// With image null, onLayout also skips placing any icon.
			this.setCompoundDrawables(null, null, null, null);
		}
	}

	public float getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(float width) {
		this.borderWidth = width;
		gd = new GradientDrawable();
		invalidate();
	}

	public int getImageWidth() {
		return imageWidth;
	}
	public int getImageHeight() {
		return imageHeight;
	}
	/**
	 * The bounds use the current leftPadding; a padding that is still negative from centring is
	 * resolved at the next onLayout.
	 */
	public void setImageSize(int width, int height) {
		this.imageWidth  = width;
		this.imageHeight = height;
		if (image != null) {
			image.setBounds(leftPadding, 0, leftPadding + width, height);
			this.setCompoundDrawables(image, null, null, null);
		}
	}

	/**
	 * Returns spValue * scaledDensity + 0.5 as a float, with no truncation; for example,
	 * scaledDensity 3 turns 1 sp into 3.5 px.
	 */
	private float sp2px(float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (spValue * fontScale + 0.5f);
	}

	/**
	 * The constructor that takes a Parcel must read the fields in exactly the order writeToParcel
	 * writes them.
	 */
	private static class SavedState extends View.BaseSavedState {
		float[] corners;
		boolean backgroundFilled;
		int themeColor;
		int textColor;
		int filledColor;
		byte[] imageBytes;
		int imageWidth;
		int imageHeight;
		int leftPadding;
		float borderWidth;
		String text;
		SavedState(Parcelable superState) {
			super(superState);
		}
		SavedState(Parcel in) {
			super(in);
			this.corners		= in.createFloatArray();

			boolean[] filled = new boolean[1];
			// The boolean travels as a one-element array, matching writeBooleanArray in
			// writeToParcel.
			in.readBooleanArray(filled);
			this.backgroundFilled	= filled[0];
			this.borderWidth    =in.readFloat();
			this.themeColor		= in.readInt();
			this.textColor		= in.readInt();
			this.filledColor 	= in.readInt();

			// A null imageBytes is written by Parcel as length -1 and read back as null, so a
			// restore without a bitmap icon skips decoding.
			this.imageBytes     = in.createByteArray();
			this.imageWidth 	= in.readInt();
			this.imageHeight 	= in.readInt();
			this.leftPadding 	= in.readInt();
			this.text           = in.readString();
		}
		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeFloatArray(corners);
			out.writeBooleanArray(new boolean[]{backgroundFilled});
			out.writeFloat(borderWidth);
			out.writeInt(themeColor);
			out.writeInt(textColor);
			out.writeInt(filledColor);
			out.writeByteArray(imageBytes);
			out.writeInt(imageWidth);
			out.writeInt(imageHeight);
			out.writeInt(leftPadding);
			out.writeString(text);
		}
		//required field that makes Parcelables from a Parcel
		public static final Parcelable.Creator<SavedState> CREATOR =
				new Parcelable.Creator<SavedState>() {
					public SavedState createFromParcel(Parcel in) {
						return new SavedState(in);
					}
					public SavedState[] newArray(int size) {
						return new SavedState[size];
					}
				};
	}
}
