/*
 * Builds an AppComponent from a ContextHolder, which must be supplied through appModule before
 * build is called.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public final class ModuleBuilder {
    public ContextHolder module;

    public final AppComponent build() {
        // Calling build without first calling appModule fails here with an IllegalStateException
        // that names the missing type.
        Preconditions.checkState(this.module != null, ContextHolder.class.getCanonicalName() + " must be set");
        return new AppComponent(this.module, null);
    }

    public ModuleBuilder(AccessMarker token) {
    }

    public final ModuleBuilder appModule(ContextHolder module) {
        this.module = module;
        return this;
    }
}
