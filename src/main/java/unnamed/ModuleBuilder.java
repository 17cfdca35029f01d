package unnamed;

public final class ModuleBuilder {
    public ContextHolder module;

    public final DaggerAppComponent build() {
        r52.b(this.module, ContextHolder.class);
        return new DaggerAppComponent(this.module, null);
    }

    public ModuleBuilder(BuilderToken token) {
    }

    /**
     * Returns this so the call can be chained before build.
     */
    public final ModuleBuilder appModule(ContextHolder module) {
        this.module = module;
        return this;
    }
}
