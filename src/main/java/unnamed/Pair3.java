package unnamed;

/**
 * Container to ease passing around a tuple of two objects. This object provides
 * a sensible implementation of equals(), returning true if equals() is true on
 * each of the contained objects.
 */
public class Pair3<F, S> {
	public F first;
	public S second;

	/**
	 * Returns whether two objects are equal. Checks whether an Object is a Pair
	 * and whether the pair's objects are both equal.
	 * 
	 * @param o
	 *            another object to compare this to
	 * @return whether the first elements in both pairs are equal and whether
	 *         the second elements in both pairs are equal
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Pair3)) {
			return false;
		}
		Pair3<?, ?> p = (Pair3<?, ?>) o;
		return ObjectHelper.equal(p.first, first) && ObjectHelper.equal(p.second, second);
	}

	/**
	 * Compute a hash code using the hash codes of the underlying objects
	 * 
	 * @return a hashcode of the Pair
	 */
	@Override
	public int hashCode() {
		return ((first == null) ? 0 : first.hashCode())
				^ ((second == null) ? 0 : second.hashCode());
	}

	/**
	 * Returns a readable form of the pair.
	 * 
	 * @return both objects of the Pair as text
	 */
	@Override
	public String toString() {
		return "Pair{" + first + " " + second + "}";
	}

}
