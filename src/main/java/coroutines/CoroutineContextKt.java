/*
 * Looks up or removes one context element by a key that may be polymorphic. For an
 * AbstractCoroutineContextKey, a match needs the element's own key to be a sub-key of it and
 * tryCast to accept the element, so a base key can reach an element stored under a derived key.
 * Any other key matches only when it is the same object as the element's key.
 * getPolymorphicElement returns the element or null, and minusPolymorphicKey returns
 * EmptyCoroutineContext on a match or the element itself otherwise.
 */
package coroutines;

import kotlin.ExperimentalStdlibApi;
import kotlin.Metadata;
import kotlin.SinceKotlin;

import kotlin.coroutines.AbstractCoroutineContextKey;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
   mv = {1, 5, 1},
   d1 = {""},
   d2 = {"getPolymorphicElement", "E", "Lkotlin/coroutines/CoroutineContext$Element;", "key", "Lkotlin/coroutines/CoroutineContext$Key;", "(Lkotlin/coroutines/CoroutineContext$Element;Lkotlin/coroutines/CoroutineContext$Key;)Lkotlin/coroutines/CoroutineContext$Element;", "minusPolymorphicKey", "Lkotlin/coroutines/CoroutineContext;", "kotlin-stdlib"},
   k = 2
)
public final class CoroutineContextKt {
   @SinceKotlin(
      version = "1.3"
   )
   @ExperimentalStdlibApi
   @Nullable
   public static final <E extends CoroutineContext.Element> E getPolymorphicElement(@NotNull CoroutineContext.Element $this$getPolymorphicElement, @NotNull CoroutineContext.Key<E> key) {
      Intrinsics.checkNotNullParameter($this$getPolymorphicElement, "$this$getPolymorphicElement");
      Intrinsics.checkNotNullParameter(key, "key");
      // On the polymorphic path, a base key can find an element whose own key is derived from it.
      if (key instanceof AbstractCoroutineContextKey) {
         AbstractCoroutineContextKey polymorphicKey = (AbstractCoroutineContextKey)key;
         CoroutineContext.Element element = null;
         // The sub-key check comes first, so tryCast is only tried on elements whose key descends
         // from this base key.
         if (polymorphicKey.isSubKey$kotlin_stdlib($this$getPolymorphicElement.getKey())) {
            CoroutineContext.Element casted = polymorphicKey.tryCast$kotlin_stdlib($this$getPolymorphicElement);
            // The instanceof test also rejects a null cast result, which leaves element null and
            // the lookup returning null.
            if (casted instanceof CoroutineContext.Element) {
               element = casted;
            }
         }

         return (E)element;
      }

      // A plain key is compared by reference, not with equals, so only the exact key object
      // matches.
      return (Object)$this$getPolymorphicElement.getKey() != key ? null : (E)$this$getPolymorphicElement;
   }

   @SinceKotlin(
      version = "1.3"
   )
   @ExperimentalStdlibApi
   @NotNull
   public static final CoroutineContext minusPolymorphicKey(@NotNull CoroutineContext.Element $this$minusPolymorphicKey, @NotNull CoroutineContext.Key<?> key) {
      Intrinsics.checkNotNullParameter($this$minusPolymorphicKey, "$this$minusPolymorphicKey");
      Intrinsics.checkNotNullParameter(key, "key");
      if (key instanceof AbstractCoroutineContextKey) {
         CoroutineContext result;
         // Both conditions must hold. Because a single element is the whole context, removing it
         // leaves EmptyCoroutineContext.
         if (((AbstractCoroutineContextKey)key).isSubKey$kotlin_stdlib($this$minusPolymorphicKey.getKey()) && ((AbstractCoroutineContextKey)key).tryCast$kotlin_stdlib($this$minusPolymorphicKey) != null) {
            result = EmptyCoroutineContext.INSTANCE;
         } else {
            result = (CoroutineContext)$this$minusPolymorphicKey;
         }

         return result;
      } else {
         CoroutineContext result;
         // Same reference comparison as getPolymorphicElement; on a mismatch the element is
         // returned as it is, since an element is itself a context.
         if ($this$minusPolymorphicKey.getKey() == key) {
            result = EmptyCoroutineContext.INSTANCE;
         } else {
            result = (CoroutineContext)$this$minusPolymorphicKey;
         }

         return result;
      }
   }
}
