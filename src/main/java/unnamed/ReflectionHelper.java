/*
 * Static access to a Kotlin ReflectionFactory for getting KClass objects, package containers,
 * property references and lambda strings. The static initializer loads the full reflection
 * implementation by class name when it can. Otherwise it uses the basic ReflectionFactory, so each
 * helper works either way.
 */
package unnamed;

import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty0;

public class ReflectionHelper {
	public static final ReflectionFactory reflectionFactory;
	public static final KClass[] emptyKClassArray;

	public ReflectionHelper() {
	}

	public static KClass getKClass(Class jClass) {
		return reflectionFactory.getOrCreateKotlinClass(jClass);
	}

	public static KDeclarationContainer getKDeclarationContainer(Class jClass) {
		return reflectionFactory.getOrCreateKotlinPackage(jClass, "");
	}

	public static KProperty0 getKType(PropertyReference0 p) {
		return reflectionFactory.property0(p);
	}

	public static String renderLambdaToString(AbstractLambda p) {
		return reflectionFactory.renderLambdaToString(p);
	}

	static {
		ReflectionFactory f = null;

		try {
			Class cl = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl");
			f = (ReflectionFactory)cl.newInstance();
		} catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
			// full reflection is not available; the default factory is used below
		}

		// Any of the caught failures leaves f null, so the basic factory is chosen here.
		if (f == null) {
			f = new ReflectionFactory();
		}

		reflectionFactory = f;
		emptyKClassArray = new KClass[0];
	}
}
