/*
 * Stores one equation row's nonzero coefficients in three parallel arrays linked by index into a
 * list sorted by variable id. add accumulates and put overwrites, and both keep the list order
 * while informing each variable when it joins or leaves the owning system. remove frees a slot by
 * writing -1 into it, and later inserts reuse that slot before the arrays are doubled. substitute
 * combines get, remove and add to replace one variable by another row's terms. Every walk is also
 * capped by size, so stale links beyond the live entries are never followed.
 */
package unnamed;

import java.util.Arrays;

// Sparse row of variable coefficients, kept as an array-backed linked list ordered by variable id.
public class VariableRow implements EquationRow.Row {
    /**
     * Static and mutable, so one threshold applies to every row. add skips terms smaller than this
     * in magnitude and drops entries whose sum falls inside it.
     */
    public static float EPSILON = 0.001F;
    public final EquationRow system;
    public final VariableCache cache;
    /**
     * remove clears this when the variable it holds is removed.
     */
    public EquationVariable lastVariable = null;
    public int size = 0;
    public int capacity = 8;
    /**
     * The slot index is the position in the arrays, not the variable id. Slots freed by remove
     * hold -1, which the free-slot search looks for.
     */
    public int[] variableIds = new int[8];
    /**
     * Holds the slot of the next entry in id order, with -1 ending the chain at the head-linked
     * list.
     */
    public int[] nextIndices = new int[8];
    public float[] values = new float[8];
    public int head = -1;
    /**
     * The highest slot handed out by appending. Once it reaches the array end, full is set and
     * later inserts must reuse a freed slot or grow the arrays.
     */
    public int tail = -1;
    public boolean full = false;

    public VariableRow(EquationRow system, VariableCache cache) {
        this.system = system;
        this.cache = cache;
    }

    @Override
    public final float get(EquationVariable variable) {
        // A linear walk from head. An absent variable reads as 0, which matches the sparse
        // storage.
        int current = this.head;

        for(int counter = 0; current != -1 && counter < this.size; ++counter) {
            if (this.variableIds[current] == variable.id) {
                return this.values[current];
            }

            current = this.nextIndices[current];
        }

        return 0.0F;
    }

    @Override
    public boolean contains(EquationVariable variable) {
        if (this.head == -1) {
            return false;
        } else {
            int current = this.head;

            for(int counter = 0; current != -1 && counter < this.size; ++counter) {
                if (this.variableIds[current] == variable.id) {
                    return true;
                }

                current = this.nextIndices[current];
            }

            return false;
        }
    }

    @Override
    public final void clear() {
        int current = this.head;

        for(int counter = 0; current != -1 && counter < this.size; ++counter) {
            EquationVariable variable = this.cache.variables[this.variableIds[current]];
            if (variable != null) {
                variable.removeFromRow(this.system);
            }

            current = this.nextIndices[current];
        }

        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.size = 0;
    }

    @Override
    public EquationVariable getVariable(int index) {
        int current = this.head;

        for(int counter = 0; current != -1 && counter < this.size; ++counter) {
            if (counter == index) {
                return this.cache.variables[this.variableIds[current]];
            }

            current = this.nextIndices[current];
        }

        return null;
    }

    @Override
    public void add(EquationVariable variable, float value, boolean removeFromSystem) {
        // For example, with the default threshold of 0.001, adding 0.0005 does nothing at all.
        if (value > -EPSILON && value < EPSILON) {
            return;
        }

        if (this.head == -1) {
            // An empty row always starts writing at slot 0.
            this.head = 0;
            this.values[this.head] = value;
            this.variableIds[this.head] = variable.id;
            this.nextIndices[this.head] = -1;
            ++variable.usageCount;
            variable.addToRow(this.system);
            ++this.size;
            if (!this.full) {
                ++this.tail;
                if (this.tail >= this.variableIds.length) {
                    this.full = true;
                    this.tail = this.variableIds.length - 1;
                }
            }

        } else {
            int previous = -1;
            int current = this.head;

            for(int counter = 0; current != -1 && counter < this.size; ++counter) {
                if (this.variableIds[current] == variable.id) {
                    // Existing terms are summed: 0.5 plus -0.4995 gives 0.0005, which is snapped
                    // to 0 and unlinks the entry.
                    this.values[current] += value;
                    float newValue = this.values[current];
                    if (newValue > -EPSILON && newValue < EPSILON) {
                        newValue = 0.0F;
                    }

                    this.values[current] = newValue;
                    if (newValue == 0.0F) {
                        if (current == this.head) {
                            this.head = this.nextIndices[current];
                        } else {
                            this.nextIndices[previous] = this.nextIndices[current];
                        }

                        if (removeFromSystem) {
                            variable.removeFromRow(this.system);
                        }

                        // When the arrays are full, the freed slot becomes the candidate for the
                        // next insert.
                        if (this.full) {
                            this.tail = current;
                        }

                        --variable.usageCount;
                        --this.size;
                    }

                    return;
                }

                // Only ids below the new one advance previous, so after the walk the new entry
                // links in right after the last smaller id, or at the head if there is none.
                if (this.variableIds[current] < variable.id) {
                    previous = current;
                }

                current = this.nextIndices[current];
            }

            int availableSlot = this.tail + 1;
            // Once full, the tail slot is reused only if remove marked it -1; otherwise the
            // free-slot scan runs, and growth happens if that finds nothing.
            if (this.full) {
                availableSlot = this.tail;
                if (this.variableIds[availableSlot] != -1) {
                    availableSlot = this.variableIds.length;
                }
            }

            if (availableSlot >= this.variableIds.length && this.size < this.variableIds.length) {
                for(int i = 0; i < this.variableIds.length; ++i) {
                    if (this.variableIds[i] == -1) {
                        availableSlot = i;
                        break;
                    }
                }
            }

            // Growth doubles capacity. With 8 slots all in use, the arrays grow to 16, the new
            // entry goes to slot 8, and the tail ends at 8.
            if (availableSlot >= this.variableIds.length) {
                availableSlot = this.variableIds.length;
                this.capacity *= 2;
                this.full = false;
                this.tail = availableSlot - 1;
                this.values = Arrays.copyOf(this.values, this.capacity);
                this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
                this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
            }

            this.variableIds[availableSlot] = variable.id;
            this.values[availableSlot] = value;
            if (previous != -1) {
                this.nextIndices[availableSlot] = this.nextIndices[previous];
                this.nextIndices[previous] = availableSlot;
            } else {
                this.nextIndices[availableSlot] = this.head;
                this.head = availableSlot;
            }

            ++variable.usageCount;
            variable.addToRow(this.system);
            ++this.size;
            if (!this.full) {
                ++this.tail;
            }

            // Setting full here makes later inserts go through the reuse path instead of appending
            // past the end.
            if (this.tail >= this.variableIds.length) {
                this.full = true;
                this.tail = this.variableIds.length - 1;
            }

        }
    }

    @Override
    public void invert() {
        int current = this.head;

        for(int counter = 0; current != -1 && counter < this.size; ++counter) {
            // Negates each coefficient in place, so the order and the slots are unchanged.
            this.values[current] *= -1.0F;
            current = this.nextIndices[current];
        }

    }

    @Override
    public float getValue(int index) {
        int current = this.head;

        for(int counter = 0; current != -1 && counter < this.size; ++counter) {
            if (counter == index) {
                return this.values[current];
            }

            current = this.nextIndices[current];
        }

        return 0.0F;
    }

    @Override
    public final float remove(EquationVariable v, boolean removeFromDefinition) {
        // Cleared even when the variable turns out not to be in this row.
        if (this.lastVariable == v) {
            this.lastVariable = null;
        }

        if (this.head == -1) {
            return 0.0F;
        } else {
            int current = this.head;
            int previous = -1;

            for(int counter = 0; current != -1 && counter < this.size; ++counter) {
                if (this.variableIds[current] == v.id) {
                    if (current == this.head) {
                        this.head = this.nextIndices[current];
                    } else {
                        this.nextIndices[previous] = this.nextIndices[current];
                    }

                    if (removeFromDefinition) {
                        v.removeFromRow(this.system);
                    }

                    --v.usageCount;
                    --this.size;
                    // Marking the slot -1 lets add and put find it during the free-slot scan.
                    this.variableIds[current] = -1;
                    if (this.full) {
                        this.tail = current;
                    }

                    // Returns the removed coefficient, which the slot still holds; an absent
                    // variable gives 0.
                    return this.values[current];
                }

                previous = current;
                current = this.nextIndices[current];
            }

            return 0.0F;
        }
    }

    // Replaces the given row's variable by that row's terms, scaled by its coefficient here.
    @Override
    public float substitute(EquationRow system, boolean removeFromSystem) {
        // The coefficient is read before remove unlinks the entry. For example, if this row has 2
        // for x and x's row is {y: 3, z: -1}, then x is removed, 6 for y and -2 for z are added to
        // any existing terms, and 2 is returned.
        float value = this.get(system.variable);
        this.remove(system.variable, removeFromSystem);
        EquationRow.Row row = system.variables;
        // The count is read once, so the loop covers exactly the terms present when substitution
        // begins.
        int rowVariableCount = row.getSize();

        for(int i = 0; i < rowVariableCount; ++i) {
            EquationVariable variable = row.getVariable(i);
            float val = row.get(variable);
            this.add(variable, val * value, removeFromSystem);
        }

        return value;
    }

    @Override
    public void divideBy(float value) {
        int current = this.head;

        for(int counter = 0; current != -1 && counter < this.size; ++counter) {
            // Each coefficient is divided in place, and no epsilon filtering happens afterwards.
            this.values[current] /= value;
            current = this.nextIndices[current];
        }

    }

    @Override
    public final void put(EquationVariable variable, float value) {
        // Only an exact 0 removes the term. Unlike add, put applies no epsilon threshold and
        // overwrites rather than sums.
        if (value == 0.0F) {
            this.remove(variable, true);
        } else if (this.head == -1) {
            this.head = 0;
            this.values[this.head] = value;
            this.variableIds[this.head] = variable.id;
            this.nextIndices[this.head] = -1;
            ++variable.usageCount;
            variable.addToRow(this.system);
            ++this.size;
            if (!this.full) {
                ++this.tail;
                if (this.tail >= this.variableIds.length) {
                    this.full = true;
                    this.tail = this.variableIds.length - 1;
                }
            }

        } else {
            int previous = -1;
            int current = this.head;

            for(int counter = 0; current != -1 && counter < this.size; ++counter) {
                if (this.variableIds[current] == variable.id) {
                    // Replaces the value of an existing term without touching usage counts or
                    // membership.
                    this.values[current] = value;
                    return;
                }

                if (this.variableIds[current] < variable.id) {
                    previous = current;
                }

                current = this.nextIndices[current];
            }

            int availableSlot = this.tail + 1;
            if (this.full) {
                availableSlot = this.tail;
                if (this.variableIds[availableSlot] != -1) {
                    availableSlot = this.variableIds.length;
                }
            }

            if (availableSlot >= this.variableIds.length && this.size < this.variableIds.length) {
                for(int i = 0; i < this.variableIds.length; ++i) {
                    if (this.variableIds[i] == -1) {
                        availableSlot = i;
                        break;
                    }
                }
            }

            if (availableSlot >= this.variableIds.length) {
                availableSlot = this.variableIds.length;
                this.capacity *= 2;
                this.full = false;
                this.tail = availableSlot - 1;
                this.values = Arrays.copyOf(this.values, this.capacity);
                this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
                this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
            }

            this.variableIds[availableSlot] = variable.id;
            this.values[availableSlot] = value;
            if (previous != -1) {
                this.nextIndices[availableSlot] = this.nextIndices[previous];
                this.nextIndices[previous] = availableSlot;
            } else {
                this.nextIndices[availableSlot] = this.head;
                this.head = availableSlot;
            }

            ++variable.usageCount;
            variable.addToRow(this.system);
            ++this.size;
            if (!this.full) {
                ++this.tail;
            }

            // Unlike add, put also marks the row full as soon as the live count reaches the array
            // length.
            if (this.size >= this.variableIds.length) {
                this.full = true;
            }

            if (this.tail >= this.variableIds.length) {
                this.full = true;
                this.tail = this.variableIds.length - 1;
            }

        }
    }

    @Override
    public String toString() {
        String result = "";
        int current = this.head;

        for(int counter = 0; current != -1 && counter < this.size; ++counter) {
            result = result + " -> ";
            result = result + this.values[current] + " : ";
            result = result + this.cache.variables[this.variableIds[current]];
            current = this.nextIndices[current];
        }

        return result;
    }

    @Override
    public int getSize() {
        return this.size;
    }
}
