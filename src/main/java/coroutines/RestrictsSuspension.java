/*
 * Member-less annotation allowed only on classes (types on the Java side). It is kept in the class
 * file for the compiler but cannot be seen through reflection at run time, so it acts purely as a
 * marker.
 */
package coroutines;

import kotlin.Metadata;
import kotlin.SinceKotlin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Metadata(
   mv = {1, 5, 1},
   d1 = {""},
   d2 = {"Lkotlin/coroutines/RestrictsSuspension;", "", "kotlin-stdlib"},
   k = 1
)
@kotlin.annotation.Retention(
   value = kotlin.annotation.AnnotationRetention.BINARY
)
@kotlin.annotation.Target(
   allowedTargets = {kotlin.annotation.AnnotationTarget.CLASS}
)
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@SinceKotlin(
   version = "1.3"
)
public @interface RestrictsSuspension {
}
