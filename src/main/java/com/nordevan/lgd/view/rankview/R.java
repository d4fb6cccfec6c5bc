package com.nordevan.lgd.view.rankview;

public final class R
{
    private R()
    {

    }

    public static final class attr
    {
        public static final int backgroundFilled = 2130968654;
        public static final int borderWidth = 2130968717;
        public static final int corners = 2130968849;
        public static final int currentLevel = 2130968869;
        public static final int displayBorder = 2130968887;
        public static final int filledImage = 2130968959;
        public static final int filledImportantImage = 2130968960;
        public static final int imageAlpha = 2130969025;
        public static final int imageInterval = 2130969028;
        public static final int imgScaleX = 2130969033;
        public static final int imgScaleY = 2130969034;
        public static final int importanceDegree = 2130969035;
        public static final int strokeColor = 2130969468;
        public static final int totalStarCount = 2130969624;
        public static final int unfilledImage = 2130969632;

        private attr()
        {

        }
    }

    public static final class color
    {
        public static final int defaultSelectedColor = 2131099864;
        public static final int defaultUnSelectedColor = 2131099866;

        private color()
        {

        }
    }

    public static final class drawable
    {
        public static final int ic_rank_gray = 2131231885;
        public static final int ic_rank_red = 2131231887;
        public static final int ic_rank_yellow = 2131231888;

        private drawable()
        {

        }
    }

    public static final class string
    {
        public static final int app_name = 2131755060;

        private string()
        {

        }
    }

    public static final class styleable
    {
        public static final int RankView_backgroundFilled = 0;
        public static final int RankView_borderWidth = 1;
        public static final int RankView_corners = 2;
        public static final int RankView_currentLevel = 3;
        public static final int RankView_displayBorder = 4;
        public static final int RankView_filledImage = 5;
        public static final int RankView_filledImportantImage = 6;
        public static final int RankView_imageAlpha = 7;
        public static final int RankView_imageInterval = 8;
        public static final int RankView_imgScaleX = 9;
        public static final int RankView_imgScaleY = 10;
        public static final int RankView_importanceDegree = 11;
        public static final int RankView_strokeColor = 12;
        public static final int RankView_totalStarCount = 13;
        public static final int RankView_unfilledImage = 14;
        public static final int[] RankView = new int[]{attr.backgroundFilled, attr.borderWidth, attr.corners, attr.currentLevel, attr.displayBorder, attr.filledImage, attr.filledImportantImage, attr.imageAlpha, attr.imageInterval, attr.imgScaleX, attr.imgScaleY, attr.importanceDegree, attr.strokeColor, attr.totalStarCount, attr.unfilledImage};

        private styleable()
        {

        }
    }
}
