package app.crawler;

import java.io.IOException;
import java.lang.reflect.Method;

import javassist.bytecode.annotation.AnnotationsWriter;

/**
 * Resolver registered under the '@' tag that builds values from a TypeSpec.
 */
public class AnnotationMemberValue extends MemberValue
    {

    TypeSpec typeSpec;

    /**
     * Leaves typeSpec null, so resolving fails until setTypeSpec is called.
     */
    public AnnotationMemberValue (ConstantPool cpool)
        {
        this (null, cpool);
        }

    public AnnotationMemberValue (TypeSpec typeSpec, ConstantPool cpool)
        {
        super ('@', cpool);
        this.typeSpec = typeSpec;
        }

    @Override
	Object toJavaValue (ClassLoader classLoader, TypePool typePool, Method method)
        throws ClassNotFoundException
        {
        Class classObj = resolveClass (classLoader);
        return Instantiator.create (classLoader, classObj, typePool, typeSpec);
        }


    @Override
	Class resolveClass (ClassLoader classLoader)
        throws ClassNotFoundException
        {
        // With no spec set, resolving throws a checked ClassNotFoundException.
        if (typeSpec == null)
            {
            throw new ClassNotFoundException ("no type specified");
            }
        return loadClass (classLoader, typeSpec.getTypeName ());
        }


    public TypeSpec getTypeSpec ()
        {
        return typeSpec;
        }


    public void setTypeSpec (TypeSpec typeSpec)
        {
        this.typeSpec = typeSpec;
        }


    /**
     * Throws NullPointerException when typeSpec is null.
     */
    @Override
    public String toString ()
        {
        return typeSpec.toString ();
        }


    @Override
    public void writeTo (AnnotationsWriter outputSink)
        throws IOException
        {
        // The tag comes before the spec so readers can tell which resolver to use.
        outputSink.annotationValue ();
        typeSpec.write (outputSink);
        }


    @Override
    public void accept (MemberValueVisitor visitor)
        {
        visitor.visitAnnotationMemberValue (this);
        }

    }
