// Stand-in for kr.co.namee:permissiongen 1.0.x's @PermissionFail (not served by any registry):
// marks the method PermissionGen calls when a permission of requestCode is refused.
package kr.co.namee.permissiongen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionFail {
    int requestCode();
}
