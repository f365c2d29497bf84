package annotations;

import annotation.DocAnnotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Provides method contract information in an easy to read format.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PARAMETER, ElementType.METHOD})
public @interface  ContractDoc
{
    /**
     * Indicates if the annotated method is a pure function (a function without side effects).
     */
    public boolean isPure() default false;

    /**
     * Indicates if the annotated method mutates this method argument (if parameter was annotated) or
     * this container (if instance method was annotated).
     */
    public boolean mutatesInput() default false;

    @DocAnnotation public final static String THIS_NAME = "this";
    @DocAnnotation public final static String CONTAINER_DESCRIPTION =
        "This container (if the parameter was annotated) " +
            "or the return value (if instance method was annotated)";
    @DocAnnotation public final static String PARAM_DESCRIPTION =
        "The method argument (if parameter was annotated) " +
            "or this container (if instance method was annotated)";
    @DocAnnotation public final static String SELF_NAME = "this";
    @DocAnnotation public final static String RETURN_DESCRIPTION =
        "The return value of this method";

    /**
     * Gets a description of the return value of this method.
     */
    public String returnDescription() default CONTAINER_DESCRIPTION;

    /**
     * Gets a description of the method argument of this method.
     */
    public String argumentDescription() default PARAM_DESCRIPTION;
}
