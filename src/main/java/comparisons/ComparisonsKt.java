/*
 * Empty class that cannot be instantiated; its Kotlin metadata lists three comparison parts that
 * it groups together.
 */
package comparisons;

import kotlin.Metadata;

@Metadata(
   mv = {1, 5, 1},
   d1 = {"kotlin/comparisons/ComparisonsKt__ComparisonsKt", "kotlin/comparisons/ComparisonsKt___ComparisonsJvmKt", "kotlin/comparisons/ComparisonsKt___ComparisonsKt"},
   xi = 1,
   k = 4
)
public final class ComparisonsKt {
   private ComparisonsKt() {
   }
}
