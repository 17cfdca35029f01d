package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * A stack of context values.
 */
public class ContextStack implements Appendable2
{
	/**
	 * Determine serialisation.
	 */
	private static final long serialVersionUID = 50505011L;

	/**
	 * We store the context items.
	 */
	public final List<String> items;

	/**
	 * If set, then we refuse updates.
	 */
	public boolean frozen;

	/**
	 * Construct a new context stack.
	 */
	public ContextStack()
	{
		// Delegates to the copying constructor, so the stack starts empty and unfrozen.
		this(new ArrayList<>());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void appendTo(final StringBuilder out)
	{
		// Writes the items in brackets, separated by a comma and a space. For example, items a and
		// b give "[a, b]", and an empty stack gives "[]".
		out.append('[');
		for (int i = 0; i < this.items.size(); i++) {
			if (i > 0) {
				out.append(',');
				out.append(' ');
			}

			out.append(this.items.get(i));
		}
		out.append(']');
	}

	@Override
	public boolean addAll(final Collection<? extends String> from)
	{
		this.checkNotFrozen();
		return this.items.addAll(from);
	}

	@Override
	public boolean add(final String add)
	{
		this.checkNotFrozen();
		return this.items.add(add);
	}

	@Override
	public void clear()
	{
		this.checkNotFrozen();
		this.items.clear();
	}

	/**
	 * Every mutator calls this first. Freezing is one-way, since nothing in this class sets frozen
	 * back to false.
	 */
	public final void checkNotFrozen()
	{
		if (this.frozen) {
			throw new UnsupportedOperationException(
				"context stack has been frozen");
		}
	}

	/**
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(final Object other)
	{
		if (this == other) {
			return true;
		}

		if (other == null) {
			return false;
		}

		// Equality is by item list against any Appendable2, so another implementation holding
		// the same items in the same order is equal.
		if (!(other instanceof Appendable2)) {
			return false;
		}

		final List<String> that =
			((Appendable2) other).asList();
		return Objects.equals(this.items, that);
	}

	@Override
	public boolean remove(final Object item)
	{
		this.checkNotFrozen();
		return this.items.remove(item);
	}

	@Override
	public boolean removeAll(final Collection<?> from)
	{
		this.checkNotFrozen();
		return this.items.removeAll(from);
	}

	@Override
	public boolean retainAll(final Collection<?> from)
	{
		this.checkNotFrozen();
		return this.items.retainAll(from);
	}

	/**
	 * Construct a new context stack.
	 *
	 * @param items
	 *   The items to store within.
	 */
	public ContextStack(final List<String> items)
	{
		// Copies the given list, so later changes to it do not reach this stack.
		this.items = new ArrayList<>(items);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <T> T[] toArray(final T[] to)
	{
		return this.items.toArray(to);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object[] toArray()
	{
		return this.items.toArray();
	}

	/**
	 * Construct a copy of a context stack.
	 *
	 * @param copy
	 *   The context stack to copy the values from.
	 */
	public ContextStack(final ContextStack copy)
	{
		this.items = new ArrayList<>(copy.items);
	}

	/**
	 * Access each item as a list.
	 *
	 * @return
	 *   The list.
	 */
	@Override
	public List<String> asList()
	{
		// Returns the backing list itself, not a copy, and writes made through it are not checked
		// against frozen.
		return this.items;
	}

	/**
	 * Freeze the context stack to stop updates.
	 */
	public void freeze()
	{
		this.frozen = true;
	}

	/**
	 * @see List#contains(Object)
	 */
	@Override
	public boolean contains(final Object value)
	{
		return this.items.contains(value);
	}

	/**
	 * @see List#containsAll(Collection)
	 */
	@Override
	public boolean containsAll(final Collection<?> that)
	{
		return this.items.containsAll(that);
	}

	/**
	 * Create a copy of the context stack which can be safely mutated.
	 *
	 * @return
	 *   The copy of the stack.
	 */
	public Appendable2 copy()
	{
		// The copy is never frozen, because the copy constructor does not carry the flag over.
		return new ContextStack(this);
	}

	/**
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Hashes only the items, matching equals. An empty stack gives 31 + 1 = 32.
		return 31 + Objects.hashCode(this.items);
	}

	/**
	 * @see List#isEmpty()
	 */
	@Override
	public boolean isEmpty()
	{
		return this.items.isEmpty();
	}

	/**
	 * Access the iterator over the context stack.
	 *
	 * @return
	 *   The iterator.
	 */
	@Override
	public Iterator<String> iterator()
	{
		return this.items.iterator();
	}

	/**
	 * @see List#size()
	 */
	@Override
	public int size()
	{
		return this.items.size();
	}

	/**
	 * Render the item as a string.
	 *
	 * @return
	 *   The item as a string.
	 */
	@Override
	public String toString()
	{
		return String.valueOf(this.items);
	}
}
