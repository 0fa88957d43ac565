/*
 * Computes a class's default serialVersionUID from a hash of its shape and can add it to the class
 * as a field. The class name, adjusted modifiers, sorted interface names, a static-initializer
 * marker and members sorted with most private ones left out are written to a data stream in a
 * fixed order. The stream is hashed with SHA, and its first eight bytes become the long. Any
 * change to the order or encoding of these writes changes the computed values.
 */
package app.crawler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 计算并补充类的默认 serialVersionUID
 */
public class SerialVersionUidCalculator {


    /**
     * Adds a private static final long serialVersionUID holding the computed default. It does
     * nothing if the class already declares the field or is not Serializable. An existing field is
     * found when getDeclaredField returns; the exception means the field is absent.
     */
    public static void ensureSerialVersionUid(ClassDescriptor c) throws TypeNotFoundException, CannotCompileException {
        try {
            c.getDeclaredField("serialVersionUID");
            return;
        } catch (TypeNotFoundException e) {
        }

        if (!isSerializable(c)) {
            return;
        }

        MemberRef f = new MemberRef(ClassDescriptor.longType, "serialVersionUID", c);
        // private static final
        f.setAccessFlags(26);
        // The initializer is the computed number with an L suffix, for example 42 becomes "42L",
        // so it parses as a long literal.
        c.addField(f, computeSerialVersionUid(c) + "L");
    }


    private static boolean isSerializable(ClassDescriptor c) throws TypeNotFoundException {
        // Serializable is loaded from the class's own type pool; a lookup failure propagates as
        // TypeNotFoundException.
        ClassDescriptor serializable = c.getTypePool().loadType("java.io.Serializable");
        return c.isAssignableFrom(serializable);
    }


    public static long computeSerialVersionUid(ClassDescriptor c) throws CannotCompileException {
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream dout = new DataOutputStream(bout);

            ClassFile cf = c.getClassFile();

            // Writes follow a fixed order: name, modifiers, interfaces, fields, static
            // initializer, constructors, methods. writeUTF prefixes each string with a two-byte
            // length.
            dout.writeUTF(classNameOf(c));

            // Fetched before the modifiers are written, because the interface case depends on
            // whether any methods are declared.
            MethodInfo[] methods = c.getDeclaredMethods();
            int classMods = c.getModifiers();
            // interface: abstract flag only when it declares methods
            if ((classMods & 0x200) != 0) {
                // An interface that declares methods gets the abstract bit set, and one without
                // methods has it cleared, whatever the class file holds.
                if (methods.length > 0) {
                    classMods |= 0x400;
                } else {
                    classMods &= ~0x400;
                }
            }
            dout.writeInt(classMods);

            // Names are normalized in place and sorted, so the order of the implements list does
            // not change the hash.
            String[] ifaces = cf.getInterfaces();
            for (int i = 0; i < ifaces.length; i++) {
                ifaces[i] = normalizeTypeName(ifaces[i]);
            }

            Arrays.sort(ifaces);
            for (int i = 0; i < ifaces.length; i++) {
                dout.writeUTF(ifaces[i]);
            }

            MemberRef[] sortedFields = c.getFields();
            // Fields are ordered by name alone.
            Arrays.sort(sortedFields, new Comparator() {


                @Override
                public int compare(Object o1, Object o2) {
                    MemberRef f1 = (MemberRef) o1;
                    MemberRef f2 = (MemberRef) o2;
                    return f1.getName().compareTo(f2.getName());
                }
            });

            for (int i = 0; i < sortedFields.length; i++) {
                MemberRef f = sortedFields[i];
                int flags = f.getAccessFlags();
                // private static and private transient fields are skipped
                if ((flags & 2) != 0) {
                    if ((flags & 0x88) != 0) {
                        continue;
                    }
                }
                // Each kept field contributes its name, its full flags and its descriptor as
                // stored.
                dout.writeUTF(f.getName());
                dout.writeInt(flags);
                dout.writeUTF(f.getMemberInfo().getDescriptor());
            }

            // A static initializer is recorded with fixed flags and a fixed descriptor, not with
            // its own.
            if (cf.getClinit() != null) {
                dout.writeUTF("<clinit>");
                dout.writeInt(8);
                dout.writeUTF("()V");
            }

            ConstructorInfo[] ctors = c.getConstructors();
            // Every constructor has the name <init>, so they are ordered by descriptor only.
            Arrays.sort(ctors, new Comparator() {


                @Override
                public int compare(Object o1, Object o2) {
                    ConstructorInfo d1 = (ConstructorInfo) o1;
                    ConstructorInfo d2 = (ConstructorInfo) o2;

                    return d1.getMemberInfo().getDescriptor().compareTo(d2.getMemberInfo().getDescriptor());
                }
            });

            for (int i = 0; i < ctors.length; i++) {
                ConstructorInfo ctor = ctors[i];
                int flags = ctor.getAccessFlags();
                // Private constructors are left out.
                if ((flags & 2) != 0) {
                    continue;
                }
                dout.writeUTF("<init>");
                dout.writeInt(flags);
                // Slashes become dots, so (Ljava/lang/String;)V is written as
                // (Ljava.lang.String;)V.
                dout.writeUTF(ctor.getMemberInfo().getDescriptor().replace('/', '.'));
            }

            // Methods are ordered by name, and overloads are then ordered by descriptor.
            Arrays.sort(methods, new Comparator() {


                @Override
                public int compare(Object o1, Object o2) {
                    MethodInfo mi1 = (MethodInfo) o1;
                    MethodInfo mi2 = (MethodInfo) o2;

                    int rval = mi1.getName().compareTo(mi2.getName());
                    if (rval == 0) {
                        rval = mi1.getMemberInfo().getDescriptor().compareTo(mi2.getMemberInfo().getDescriptor());
                    }

                    return rval;
                }
            });

            for (int i = 0; i < methods.length; i++) {
                MethodInfo mi = methods[i];
                int flags = mi.getAccessFlags();

                // keep only the modifier bits that take part in the hash
                flags &= 0xd3f;

                // The private test runs on the masked flags.
                if ((flags & 2) != 0) {
                    continue;
                }
                dout.writeUTF(mi.getName());
                dout.writeInt(flags);
                dout.writeUTF(mi.getMemberInfo().getDescriptor().replace('/', '.'));
            }

            dout.flush();

            // "SHA" names SHA-1, whose digest is 20 bytes; if it is missing, the failure is
            // rethrown as a compile failure.
            MessageDigest md = MessageDigest.getInstance("SHA");
            byte[] digest = md.digest(bout.toByteArray());
            long rval = 0;

            // The first eight digest bytes are read in reverse, so byte 0 ends in the lowest bits:
            // bytes 01 02 03 04 05 06 07 08 give 0x0807060504030201. The min keeps a digest
            // shorter than eight bytes from overrunning.
            for (int i = Math.min(digest.length, 8) - 1; i >= 0; i--) {
                rval = (rval << 8) | (digest[i] & 0xff);
            }

            return rval;
        } catch (IOException ioe) {
            throw new CannotCompileException(ioe);
        } catch (NoSuchAlgorithmException nsae) {
            throw new CannotCompileException(nsae);
        }
    }


    private static String classNameOf(ClassDescriptor c) {
        return NameCodec.encode(NameCodec.binaryName(c));
    }


    private static String normalizeTypeName(String in) {
        return NameCodec.encode(NameCodec.normalize(in));
    }
}
