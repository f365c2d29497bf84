/*
 * Member-less contract marker interface that extends the SimpleEffect imported from
 * kotlin.contracts, not this package's Effect; using it requires ExperimentalContracts opt-in.
 */
package contracts;

import kotlin.contracts.SimpleEffect;
import kotlin.internal.ContractsDsl;

import kotlin.Metadata;
import kotlin.SinceKotlin;

@Metadata(
   mv = {1, 5, 1},
   d1 = {""},
   d2 = {"Lkotlin/contracts/ReturnsNotNull;", "Lkotlin/contracts/SimpleEffect;", "kotlin-stdlib"},
   k = 1
)
@SinceKotlin(
   version = "1.3"
)
@ExperimentalContracts
@ContractsDsl
public interface ReturnsNotNull extends SimpleEffect {
}
