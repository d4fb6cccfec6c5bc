/*
 * Animates a LoopView toward a target offset. Each run moves totalScrollY by a tenth of the
 * distance still left, or by at least one pixel, and then sends message 1000 to the view's
 * handler, so the task has to be run repeatedly. Once no distance is left, it calls cancelFuture
 * and sends message 3000.
 */
package com.nordevan.lgd.view.loopview;

final class ScrollTask implements Runnable {
    private LoopView loopView;
    private int initialDistance;
    private int remainingDistance;
    private int scrollStep;

    ScrollTask(LoopView loopView, int initialDistance) {
        this.loopView = loopView;
        this.initialDistance = initialDistance;
        // Integer.MAX_VALUE marks a task that has not run yet; the first run copies
        // initialDistance in.
        this.remainingDistance = Integer.MAX_VALUE;
        this.scrollStep = 0;
    }

    @Override
    public final void run() {
        if (remainingDistance == Integer.MAX_VALUE) {
            remainingDistance = initialDistance;
        }

        // 每次移动剩余距离的十分之一，至少移动1
        scrollStep = (int) ((float) remainingDistance * 0.10F);

        // The cast truncates toward zero, so a distance of 25 gives steps of 2, 2, 2 and so on.
        // Below 10 the product becomes 0, so the sign picks +1 or -1 and the scroll still reaches
        // zero.
        if (scrollStep == 0) {
            if (remainingDistance < 0) {
                scrollStep = -1;
            } else {
                scrollStep = 1;
            }
        }

        // 剩余距离为0时终止任务
        if (Math.abs(remainingDistance) <= 0) {

            // 设置停止滚动
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + scrollStep;

            // 未开启循环滚动时，限制在上下边界内
            if (!loopView.isLoop) {

                loopView.totalScrollY = loopView.totalScrollY < loopView.getLimitTop() ? (int) loopView.getLimitTop() : loopView.totalScrollY;
                loopView.totalScrollY = loopView.totalScrollY > loopView.getLimitBottom() ? (int) loopView.getLimitBottom() : loopView.totalScrollY;
            }
            loopView.handler.sendEmptyMessage(1000);
            remainingDistance -= scrollStep;
        }
    }
}
