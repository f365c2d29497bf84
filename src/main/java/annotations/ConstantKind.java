package annotations;

public @interface ConstantKind {
    String value();
}
