// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation), written from this app's callers.
package me.yokeyword.fragmentation;

/** Options for the next fragment transaction of an activity or fragment; this app sets none. */
public abstract class ExtraTransaction {
}
