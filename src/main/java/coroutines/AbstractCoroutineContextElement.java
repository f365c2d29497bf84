/*
 * Base class for a coroutine context element that only has to supply its key. The constructor
 * stores the key, and get, plus, fold and minusKey each null-check their argument and then
 * delegate to the CoroutineContext.Element default implementations, which compare against that
 * key.
 */
package coroutines;

import kotlin.Metadata;
import kotlin.SinceKotlin;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.AbstractCoroutineContextKey;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
   mv = {1, 5, 1},
   d1 = {""},
   d2 = {"Lkotlin/coroutines/AbstractCoroutineContextElement;", "Lkotlin/coroutines/CoroutineContext$Element;", "key", "Lkotlin/coroutines/CoroutineContext$Key;", "(Lkotlin/coroutines/CoroutineContext$Key;)V", "getKey", "()Lkotlin/coroutines/CoroutineContext$Key;", "kotlin-stdlib"},
   k = 1
)
@SinceKotlin(
   version = "1.3"
)
public abstract class AbstractCoroutineContextElement implements CoroutineContext.Element {
   // Fixed at construction; getKey returns it and the delegated defaults use it to decide whether
   // a lookup or removal matches this element.
   @NotNull
   private final CoroutineContext.Key<?> key;

   public AbstractCoroutineContextElement(@NotNull CoroutineContext.Key<?> key) {
      Intrinsics.checkNotNullParameter(key, "key");
      this.key = key;
   }

   @Override
   @Nullable
   public <E extends CoroutineContext.Element> E get(@NotNull CoroutineContext.Key<E> key) {
      Intrinsics.checkNotNullParameter(key, "key");
      return CoroutineContext.Element.DefaultImpls.get(this, key);
   }

   @Override
   @NotNull
   public CoroutineContext plus(@NotNull CoroutineContext context) {
      Intrinsics.checkNotNullParameter(context, "context");
      // Combines this element with another context; an element under the same key in the given
      // context takes precedence.
      return CoroutineContext.Element.DefaultImpls.plus(this, context);
   }

   @Override
   public <R> R fold(R initial, @NotNull Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
      Intrinsics.checkNotNullParameter(operation, "operation");
      // A single element folds once, so the result is operation applied to initial and this
      // element.
      return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
   }

   @Override
   @NotNull
   public CoroutineContext.Key<?> getKey() {
      return this.key;
   }

   @Override
   @NotNull
   public CoroutineContext minusKey(@NotNull CoroutineContext.Key<?> key) {
      // Returns EmptyCoroutineContext when the key matches this element's key; otherwise it
      // returns this element unchanged.
      Intrinsics.checkNotNullParameter(key, "key");
      return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
   }
}
