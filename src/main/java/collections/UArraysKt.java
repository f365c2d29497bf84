/*
 * Empty class that cannot be instantiated; its Kotlin metadata lists two unsigned-array parts
 * under kotlin.collections.
 */
package collections;

import kotlin.Metadata;

@Metadata(
   mv = {1, 5, 1},
   d1 = {"kotlin/collections/unsigned/UArraysKt___UArraysJvmKt", "kotlin/collections/unsigned/UArraysKt___UArraysKt"},
   pn = "kotlin.collections",
   xi = 1,
   k = 4
)
public final class UArraysKt {
   private UArraysKt() {
   }
}
