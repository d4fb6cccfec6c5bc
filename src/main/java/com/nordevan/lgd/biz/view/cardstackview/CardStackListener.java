package com.nordevan.lgd.biz.view.cardstackview;

import android.view.View;

/**
 * Events of a card stack: the top card dragged (ratio 0 to 1 of the swipe distance), swiped
 * away, brought back, let go short of a swipe, and cards coming to and leaving the top.
 */
public interface CardStackListener {
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();

    void onCardAppeared(View view, int position);

    void onCardDisappeared(View view, int position);
}
