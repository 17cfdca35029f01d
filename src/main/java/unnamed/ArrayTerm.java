/*
 * Holds a fixed-length array of PropertyListObject elements. Equality compares element by element
 * against another ArrayTerm, or against any object that PropertyListObject.wrap turns into an
 * ArrayTerm. The hash is derived from the array contents, and clone copies each element in turn.
 */
package unnamed;

import java.util.Arrays;

public class ArrayTerm extends PropertyListObject {

    public PropertyListObject[] terms;


    /**
     * Every slot starts as null until setTerm fills it.
     */
    public ArrayTerm(int typeSize) {
        this.terms = new PropertyListObject[typeSize];
    }

    /**
     * The varargs array is stored as it is, so if a caller passes an existing array, later writes
     * to that array show through terms.
     */
    public ArrayTerm(PropertyListObject... term) {
        this.terms = term;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        Class<? extends Object> toCompare = o.getClass();
        if (toCompare.equals(ArrayTerm.class)) {
            return Arrays.equals(((ArrayTerm) o).getTerms(), this.terms);
        } else {
            // Arguments that are not an ArrayTerm are wrapped first. They count as equal only when
            // wrapping yields an ArrayTerm with equal elements.
            PropertyListObject tmp = PropertyListObject.wrap(o);
            toCompare = tmp.getClass();
            if (toCompare.equals(ArrayTerm.class)) {
                return Arrays.equals(((ArrayTerm) tmp).getTerms(), this.terms);
            }
        }
        return false;
    }

    @Override
    public ArrayTerm clone() {
        PropertyListObject[] copy = new PropertyListObject[this.terms.length];
        for (int i = 0; i < this.terms.length; i++) {
            PropertyListObject term = this.terms[i];
            if (term != null) {
                // Null slots stay null in the copy; every other element is cloned, so the copy
                // shares no element objects with this term.
                copy[i] = term.clone();
            } else {
                copy[i] = null;
            }
        }
        return new ArrayTerm(copy);
    }

    @Override
    public int hashCode() {
        return 623 + Arrays.deepHashCode(terms);
    }

    public PropertyListObject[] getTerms() {
        return this.terms;
    }

    public void setTerm(int i, Object o) {
        // The value is wrapped before it is stored, so raw Java objects can be passed in. An index
        // outside the array throws ArrayIndexOutOfBoundsException.
        this.terms[i] = PropertyListObject.wrap(o);
    }
}
