package unnamed;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntRangeIterator extends IntIterator {

   
    /**
     * Inclusive bound: the iterator returns no value beyond it.
     */
    public final int end;

    /**
     * Whether {@link #nextInt()} can still return a value.
     */
    public boolean hasNextValue;

    /** value to be given by the next call to {@link #nextInt()} */
    public int nextValue;

    /** step value for the range as a whole */
    public final int step; 

    /**
     * Create a new int range iterator.
     *
     * @param start the first element of the iterable
     * @param end   the last element of the iterable
     * @param step  the step of the iterator
     */
    public IntRangeIterator( int start, int end, int step ){
        super () ;

        this.step = step ;
        this.end  = end  ;
        
        /* hasNext() should return false iff:
         * step > 0 ? start > end : start < end
         */        
        
        this.hasNextValue = !(step > 0 ? start > end : start < end);
       
        // For an empty range nextValue is parked on end with hasNextValue false, so the first
        // nextInt() call throws.
        nextValue = hasNextValue ? start : end;
    }

    /**
     * {@inheritDoc}
     *
     * @throws NoSuchElementException
     */
    @Override
    public int nextInt() {
        final int value = nextValue;
        if (step > 0 ? (long) end - value < step : (long) end - value > step) {
            // the last element is returned once, after that the iterator is exhausted
            if (hasNextValue) {
                hasNextValue = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            // Example: start 0, end 6, step 2 returns 0, 2, 4, 6, then stops.
            nextValue += step;
        }

        return value;
    }

    /**
     * {@inheritDoc}
     *
     * @see #hasNextValue
     */
    @Override 
    public boolean hasNext() {
        return hasNextValue ;
    }
}
