package com.nordevan.lgd.view.titlebar;

public final class R {
  private R() {

  }

  public static final class attr {
    public static final int barThemeColor = 2130968692;
    public static final int centerTitle = 2130968759;
    public static final int leftDrawable = 2130969145;
    public static final int leftPadding = 2130969147;
    public static final int leftTitle = 2130969149;
    public static final int rightDrawable = 2130969321;
    public static final int rightPadding = 2130969323;
    public static final int rightTitle = 2130969324;
    private attr() {

    }
  }

  public static final class layout {
    public static final int titlebar_layout = 2131493657;

    private layout() {

    }
  }

  public static final class string {
    public static final int app_name = 2131755060;

    private string() {

    }
  }

  public static final class styleable {
    // 标题栏相关
    public static final int TitleBar_barThemeColor = 0;
    public static final int TitleBar_centerTitle = 1;
    public static final int TitleBar_leftDrawable = 2;
    public static final int TitleBar_leftPadding = 3;
    public static final int TitleBar_leftTitle = 4;
    public static final int TitleBar_rightDrawable = 5;
    public static final int TitleBar_rightPadding = 6;
    public static final int TitleBar_rightTitle = 7;
    /** Attributes that can be used with a TitleBar, indexed by the TitleBar_* constants.
       @see #TitleBar_barThemeColor
       @see #TitleBar_centerTitle
       @see #TitleBar_leftDrawable
       @see #TitleBar_leftPadding
       @see #TitleBar_leftTitle
       @see #TitleBar_rightDrawable
       @see #TitleBar_rightPadding
       @see #TitleBar_rightTitle
     */
    public static final int[] TitleBar = {
      2130968692, 2130968759, 2130969145, 2130969147,
      2130969149, 2130969321, 2130969323, 2130969324
    };

    private styleable() {

    }
  }

  public static final class id {
    public static final int BLACK = 2131296257;
    public static final int WHITE = 2131296287;
    public static final int center_title = 2131296517;
    public static final int left_img = 2131297286;
    public static final int left_title = 2131297288;
    public static final int right_title = 2131297603;

    private id() {

    }
  }
}
