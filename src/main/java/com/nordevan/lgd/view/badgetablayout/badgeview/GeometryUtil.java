package com.nordevan.lgd.view.badgetablayout.badgeview;

import android.graphics.PointF;

import java.util.List;

import static java.lang.Math.PI;
import static java.lang.Math.atan;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public class GeometryUtil {

    /**
     * 根据直线的斜率和点产生其垂线上距离为 distance 的2个新点
     *
     * @param center   指定点
     * @param distance 距离
     * @param slope    直线斜率, 如果不存在为空
     * @param outPts   存储产生的新点
     */
    public static void addPerpendicularPoints(PointF center, float distance, Double slope, List<PointF> outPts) {

        float deltaX, deltaY;

        if (slope != null) {
            // atan yields an angle in (-π/2, π/2), so deltaY is never positive. Example: slope 1
            // and distance √2 give deltaX ≈ 1, deltaY ≈ -1.
            double radianAngle = (float) atan(slope);
            deltaX = (float) (distance * sin(radianAngle));
            deltaY = (float) (-distance * cos(radianAngle));
        } else {
            deltaX = distance;
            deltaY = 0;
        }

        // p1 and p2 are mirror images about center, and p1 is always added first.
        PointF p1 = new PointF(center.x + deltaX, center.y + deltaY);
        PointF p2 = new PointF(center.x - deltaX, center.y - deltaY);

        outPts.add(p1);
        outPts.add(p2);
    }

    /**
     * 计算2点之间的距离
     *
     * @param p1 点1
     * @param p2 点2
     * @return 2点间距
     */
    public static float distance(PointF p1, PointF p2) {
        return (float) sqrt(pow(p1.x - p2.x, 2) + pow(p1.y - p2.y, 2));
    }

    /**
     * 根据角度返回圆周上的点
     *
     * @param angleStart 起始角度
     * @param index      返回序号
     * @return 等分按序点角度
     */
    public static double offsetAngle(double angleStart, int index) {

        double add = 0;

        // Negative start angles are shifted a quarter turn. Each index past 1 adds another quarter
        // turn. Example: start 0, index 3 → π.
        if (angleStart < 0) {
            add = PI / 2;
        }

        double average = PI / 2;

        return angleStart + add + average * (index - 1);
    }

    public static double RadiansToDegrees(double radian) {
        // Example: PI → 180.0.
        return radian/(2*PI)*360;
    }

    /**
     * 根据2点三角位置判断在第几象限
     * @param start 起始点坐标
     * @param end 终点坐标
     * @return 象限值
     */
    public static int getQuadrant(PointF start, PointF end) {

        if (start.x > end.x) {
            if (start.y > end.y) {
                return 4;
            } else if (start.y < end.y) {
                return 1;
            }
        } else if (start.x < end.x) {
            if (start.y > end.y) {
                return 3;
            } else if (start.y < end.y) {
                return 2;
            }
        }
        // -1 when the points share an x or a y value, including identical points.
        return -1;
    }
}
