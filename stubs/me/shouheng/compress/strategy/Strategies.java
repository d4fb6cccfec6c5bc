/* Stand-in for me.shouheng.compress.strategy.Strategies of the Compressor library (not served). */
package me.shouheng.compress.strategy;

public final class Strategies {
    private Strategies() {
    }

    public static Compressor compressor() {
        return new Compressor();
    }

    public static Luban luban() {
        return new Luban();
    }
}
