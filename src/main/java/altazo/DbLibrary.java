package altazo;

/*
 * Java Class used for jni
 */
public class DbLibrary
{
	static
	{
		// Loaded once, at class initialization, so the native method a can bind.
		System.loadLibrary("db");
	}
	
	public static native int a(Object o);
}
