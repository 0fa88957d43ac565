/*
 * Encodes Java access and property modifiers as bits of an int, using the class-file access flag
 * values. It offers one-bit tests, helpers that rewrite the access bits, and a text form; every
 * method is a pure function of its int arguments.
 */
package app.crawler;

import java.lang.reflect.Modifier;

public class AccessFlags {
    public static final int publicFlag    = 0x0001;
    public static final int privateFlag   = 0x0002;
    public static final int protectedFlag = 0x0004;
    public static final int staticFlag    = 0x0008;
    public static final int finalFlag     = 0x0010;
    public static final int synchronizedFlag = 0x0020;
    public static final int volatileFlag  = 0x0040;
    public static final int transientFlag = 0x0080;
    /**
     * Shares bit 0x0080 with transientFlag, so isTransient also returns true for a method flagged
     * varargs; which meaning applies depends on whether the flags describe a field or a method.
     */
    public static final int varargsFlag   = 0x0080;
    public static final int nativeFlag    = 0x0100;
    public static final int interfaceFlag = 0x0200;
    public static final int abstractFlag  = 0x0400;
    public static final int strictFlag    = 0x0800;
    public static final int annotationFlag= 0x2000;
    public static final int enumFlag         =  0x4000;

    
    
    public static boolean isPublic(int flags) {
		return (flags & publicFlag) != 0;
	}

	public static boolean isPrivate(int flags) {
		return (flags & privateFlag) != 0;
	}

	public static boolean isProtected(int flags) {
		return (flags & protectedFlag) != 0;
	}

	/**
	 * True only when none of the public, protected or private bits is set; for example 0x0008
	 * (static alone) counts as package-private.
	 */
	public static boolean isPackagePrivate(int flags) {
		return (flags & (privateFlag | protectedFlag | publicFlag)) == 0;
	}

	public static boolean isStatic(int flags) {
		return (flags & staticFlag) != 0;
	}

	public static boolean isFinal(int flags) {
		return (flags & finalFlag) != 0;
	}
	
	public static boolean isSynchronized(int flags) {
		return (flags & synchronizedFlag) != 0;
	}

	public static boolean isVolatile(int flags) {
		return (flags & volatileFlag) != 0;
	}

	public static boolean isTransient(int flags) {
		return (flags & transientFlag) != 0;
	}

	public static boolean isNative(int flags) {
		return (flags & nativeFlag) != 0;
	}

	public static boolean isInterface(int flags) {
		return (flags & interfaceFlag) != 0;
	}
	public static boolean isAnnotation(int flags) {
		return (flags & annotationFlag) != 0;
	}

	public static boolean isEnum(int flags) {
		return (flags & enumFlag) != 0;
	}
    public static boolean isAbstract(int flags) {
    	return (flags & abstractFlag) != 0;
    }

    public static boolean isStrict(int flags) {
    	return (flags & strictFlag) != 0;
    }

    /**
     * Clears the other two access bits before setting public, so the result never carries two
     * access levels; for example 0x000A (private and static) becomes 0x0009.
     */
    public static int withPublic(int flags) {
    	return (flags & ~(protectedFlag | privateFlag))
    			| publicFlag;
    }

    public static int withProtected(int flags) {
    	return (flags & ~(publicFlag | privateFlag))
    			| protectedFlag;
    }

    public static int withPrivate(int flags) {
    	return (flags & ~(publicFlag | protectedFlag))
    			| privateFlag;
    }

    public static int withoutAccess(int flags) {
    	return (flags & ~(publicFlag | protectedFlag | privateFlag));
    }
    /**
     * Clears every bit set in the mask and keeps the rest, e.g. withoutFlags(0x0019, staticFlag)
     * gives 0x0011.
     */
    public static int withoutFlags(int flags, int without) {
    	return (flags & ~without);
    }
    public static String toModifierString(int mod) {
    	return Modifier.toString(mod);
    }
}
