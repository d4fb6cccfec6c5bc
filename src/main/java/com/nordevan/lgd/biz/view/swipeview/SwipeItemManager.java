package com.nordevan.lgd.biz.view.swipeview;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps track of the open rows of a swipe list; in Single mode opening one row closes the
 * others.
 */
public class SwipeItemManager {
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();
    private Attributes.Mode mode = Attributes.Mode.Multiple;

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }

    /**
     * Follows the row's swipe layout; called on every bind, so a recycled layout is watched once.
     */
    public void bind(SwipeLayout layout) {
        if (layout.getTag(layout.getId()) != null) {
            return;
        }
        layout.setTag(layout.getId(), this);
        layout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout l) {
                if (mode == Attributes.Mode.Single) {
                    for (SwipeLayout other : new HashSet<>(shownLayouts)) {
                        if (other != l) {
                            other.close();
                        }
                    }
                }
            }

            @Override
            public void onOpen(SwipeLayout l) {
                shownLayouts.add(l);
            }

            @Override
            public void onClose(SwipeLayout l) {
                shownLayouts.remove(l);
            }
        });
    }

    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    public void closeAllItems() {
        for (SwipeLayout layout : new HashSet<>(shownLayouts)) {
            layout.close();
        }
        shownLayouts.clear();
    }
}
