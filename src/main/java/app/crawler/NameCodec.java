package app.crawler;

import java.util.Map;

import javassist.bytecode.Descriptor;

/**
 * Conversions between Java class names, JVM names ("java/lang/String") and descriptors
 * ("Ljava/lang/String;"); javassist's Descriptor does the string work.
 */
final class NameCodec {

    private NameCodec() {
    }

    /** Renames every class in the descriptor found as a key of map (JVM names). */
    static String rename(String desc, Map map) {
        return map == null ? desc : Descriptor.rename(desc, map);
    }

    static String rename(String desc, String oldName, String newName) {
        return Descriptor.rename(desc, oldName, newName);
    }

    /** The descriptor of a Java type name such as "int", "java.lang.String" or "int[][]". */
    static String toDescriptor(String name) {
        if (name.endsWith("[]"))
            return "[" + toDescriptor(name.substring(0, name.length() - 2));
        return Descriptor.of(name);
    }

    static String fromDescriptor(String desc) {
        return Descriptor.toClassName(desc);
    }

    /** A JVM name ("java/lang/String") as a Java name ("java.lang.String"). */
    static String encode(String jvmName) {
        return Descriptor.toJavaName(jvmName);
    }

    /** The JVM name of a class; an array gives its descriptor. */
    static String binaryName(ClassDescriptor c) {
        return c.isArray() ? toDescriptor(c.getName()) : normalize(c.getName());
    }

    static String normalize(String javaName) {
        return Descriptor.toJvmName(javaName);
    }

    static String methodDescriptor(ClassDescriptor returnType, ClassDescriptor[] paramTypes) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; paramTypes != null && i < paramTypes.length; i++)
            sb.append(toDescriptor(paramTypes[i].getName()));
        return sb.append(')').append(returnType == null ? "V" : toDescriptor(returnType.getName())).toString();
    }

    /** The parameter types of a method descriptor, loaded through types. */
    static ClassDescriptor[] parameterTypes(String desc, TypePool types) throws TypeNotFoundException {
        java.util.List list = new java.util.ArrayList();
        for (int i = 1; desc.charAt(i) != ')';) {
            int end = i;
            while (desc.charAt(end) == '[')
                end++;
            end = desc.charAt(end) == 'L' ? desc.indexOf(';', end) + 1 : end + 1;
            list.add(types.loadType(fromDescriptor(desc.substring(i, end))));
            i = end;
        }
        return (ClassDescriptor[]) list.toArray(new ClassDescriptor[list.size()]);
    }

    /** The return type of a method descriptor, loaded through types; "V" gives ClassDescriptor.voidType. */
    static ClassDescriptor returnType(String desc, TypePool types) throws TypeNotFoundException {
        return types.loadType(fromDescriptor(desc.substring(desc.indexOf(')') + 1)));
    }

    /** The parameter part of a method descriptor, "(I)V" gives "(I)". */
    static String descriptorKey(String desc) {
        return Descriptor.getParamDescriptor(desc);
    }

    /** The parameter list in Java syntax, "(ILjava/lang/String;)V" gives "(int,java.lang.String)". */
    static String describeParams(String desc) {
        return Descriptor.toString(desc);
    }
}
