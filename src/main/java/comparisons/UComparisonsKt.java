/*
 * Empty class that cannot be instantiated; its Kotlin metadata lists a single unsigned-comparisons
 * part.
 */
package comparisons;

import kotlin.Metadata;

@Metadata(
   mv = {1, 5, 1},
   d1 = {"kotlin/comparisons/UComparisonsKt___UComparisonsKt"},
   xi = 1,
   k = 4
)
public final class UComparisonsKt {
   private UComparisonsKt() {
   }
}
