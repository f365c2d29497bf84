/*
 * Marker annotation with no elements; with default retention it is not visible at run time.
 */
package annotation;

public @interface DocAnnotation {
}
