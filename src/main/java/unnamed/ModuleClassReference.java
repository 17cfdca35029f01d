/*
 * Pairs a Java class with a module name and exposes the class through KClassHolder; both
 * constructor arguments must be non-null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("unused")
public final class ModuleClassReference implements KClassHolder {
    public final Class<?> jClass;
	public final String moduleName;
    
    public ModuleClassReference(Class<?> jClass, String str) {
        super();
        
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        Intrinsics.checkNotNullParameter(str, "moduleName");
        
        this.jClass = jClass;
        this.moduleName = str;
    }
    
    @Override
    public Class<?> getJClass() {
        return this.jClass;
    }
    
    @Override
    public boolean equals(Object other) {
        // Equality and hashCode look only at jClass, so two references to the same class with
        // different module names compare equal.
        return other instanceof ModuleClassReference && Intrinsics.areEqual(getJClass(), ((ModuleClassReference) other).getJClass());
    }
    
    @Override
    public int hashCode() {
        return getJClass().hashCode();
    }
    
    @Override
    public String toString() {
        // The string form is the class's own toString followed by a fixed note.
        return getJClass().toString() + " (Kotlin reflection is not available)";
    }
}
