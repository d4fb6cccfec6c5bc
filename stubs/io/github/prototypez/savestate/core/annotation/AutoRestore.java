/*
 * Stand-in for the SaveState library's field marker (io.github.prototypez.savestate, not served). The
 * library's build plugin writes the saving and restoring code of the marked fields into the classes; that
 * plugin is not part of this build, so the mark alone changes nothing.
 */
package io.github.prototypez.savestate.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface AutoRestore {
}
