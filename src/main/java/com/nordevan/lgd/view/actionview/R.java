package com.nordevan.lgd.view.actionview;

public final class R {
	private R() {
	}

	public static final class styleable {
		public static final int[] ActionView = {
				R.attr.backgroundFilled, R.attr.borderWidth, R.attr.filledColor,
				R.attr.image, R.attr.imageHeight, R.attr.imageLeftPadding,
				R.attr.imageWidth, R.attr.roundDirection, R.attr.roundRadius,
				R.attr.textColor, R.attr.textSizeAutoFit, R.attr.themeColor};

		public static final int ActionView_backgroundFilled = 0;
		public static final int ActionView_borderWidth = 1;
		public static final int ActionView_filledColor = 2;
		public static final int ActionView_image = 3;
		public static final int ActionView_imageHeight = 4;
		public static final int ActionView_imageLeftPadding = 5;
		public static final int ActionView_imageWidth = 6;
		public static final int ActionView_roundDirection = 7;
		public static final int ActionView_roundRadius = 8;
		public static final int ActionView_textColor = 9;
		public static final int ActionView_textSizeAutoFit = 10;
		public static final int ActionView_themeColor = 11;

		private styleable() {
		}
	}

	public static final class attr {
		public static final int backgroundFilled = 0x7f04004e;
		public static final int borderWidth = 0x7f04008d;
		public static final int filledColor = 0x7f04017e;
		public static final int image = 0x7f0401c0;
		public static final int imageHeight = 0x7f0401c3;
		public static final int imageLeftPadding = 0x7f0401c5;
		public static final int imageWidth = 0x7f0401c6;
		public static final int roundDirection = 0x7f0402fe;
		public static final int roundRadius = 0x7f0402ff;
		public static final int textColor = 0x7f0403c4;
		public static final int textSizeAutoFit = 0x7f0403cb;
		public static final int themeColor = 0x7f0403cf;

		private attr() {
		}
	}
}
