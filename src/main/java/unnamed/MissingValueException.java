/*
 * An unchecked exception that keeps the missing VersionedName and reports it as "Missing " plus
 * that name's string form.
 */
package unnamed;

public final class MissingValueException extends UnsupportedOperationException {

    public final VersionedName requirement;

    public MissingValueException(VersionedName name) {
        this.requirement = name;
    }

    @Override
    public String getMessage() {
        return "Missing " + this.requirement;
    }
}
