/*
 * Opt-in marker placed on the contract types here, so RequiresOptIn makes their callers opt in
 * explicitly. With class-file retention it is stored in bytecode but cannot be seen through
 * reflection at run time, and it appears in generated docs.
 */
package contracts;

import kotlin.Metadata;
import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Metadata(
   mv = {1, 5, 1},
   d1 = {""},
   d2 = {"Lkotlin/contracts/ExperimentalContracts;", "", "kotlin-stdlib"},
   k = 1
)
@kotlin.annotation.MustBeDocumented
@kotlin.annotation.Retention(
   value = kotlin.annotation.AnnotationRetention.BINARY
)
@Documented
@Retention(RetentionPolicy.CLASS)
@RequiresOptIn
@SinceKotlin(
   version = "1.3"
)
public @interface ExperimentalContracts {
}
