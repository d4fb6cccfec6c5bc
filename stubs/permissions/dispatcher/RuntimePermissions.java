/* Stand-in for permissions.dispatcher.RuntimePermissions of PermissionsDispatcher (the served 4.9.2 is built on AndroidX, which this app doesn't use). */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RuntimePermissions {
}
