// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation), written from this app's callers.
package me.yokeyword.fragmentation.anim;

import android.support.annotation.AnimRes;

/** The animations of fragment transactions: enter and exit of the fragment (0 for none). */
public class FragmentAnimator {

    @AnimRes
    protected int enter;
    @AnimRes
    protected int exit;

    public FragmentAnimator() {
    }

    public FragmentAnimator(int enter, int exit) {
        this.enter = enter;
        this.exit = exit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public FragmentAnimator copy() {
        return new FragmentAnimator(enter, exit);
    }
}
