package unnamed;

/**
 * An object that writes its text form straight into a StringBuilder.
 */
public interface StringBuilderAppendable {

    void appendTo(StringBuilder sb);
}
