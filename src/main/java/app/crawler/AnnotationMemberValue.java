/*
 * Wraps a nested annotation value (tag '@') so it can become a live annotation object, be written
 * back out through an AnnotationsWriter, or be handed to a visitor. toJavaValue first resolves the
 * annotation type with resolveClass, which loads the class named by annotationSpec, and then
 * passes that class and the spec to Instantiator.create. The spec can be absent until
 * setAnnotationSpec is called, and resolveClass reports that case as a missing class.
 */
package app.crawler;

import java.io.IOException;
import java.lang.reflect.Method;

import javassist.bytecode.annotation.AnnotationsWriter;

/**
 * The member value of a nested annotation (tag '@'): the AnnotationSpec it holds.
 */
public class AnnotationMemberValue extends MemberValue
    {

    /**
     * Package-visible and replaceable through setAnnotationSpec; toJavaValue, resolveClass,
     * toString and writeTo all read it, so swapping it changes both the type that is built and
     * what gets written.
     */
    AnnotationSpec annotationSpec;

    /**
     * Leaves annotationSpec null, so resolving fails until setAnnotationSpec is called.
     */
    public AnnotationMemberValue (ConstantPool cpool)
        {
        this (null, cpool);
        }

    public AnnotationMemberValue (AnnotationSpec annotationSpec, ConstantPool cpool)
        {
        // Passing '@' to MemberValue marks this value as a nested annotation.
        super ('@', cpool);
        this.annotationSpec = annotationSpec;
        }

    @Override
	Object toJavaValue (ClassLoader classLoader, TypePool typePool, Method method)
        throws ClassNotFoundException
        {
        // Resolving the class first means a null spec fails here with ClassNotFoundException
        // before Instantiator.create sees it.
        Class classObj = resolveClass (classLoader);
        return Instantiator.create (classLoader, classObj, typePool, annotationSpec);
        }


    @Override
	Class resolveClass (ClassLoader classLoader)
        throws ClassNotFoundException
        {
        // A null spec is reported as ClassNotFoundException, so callers handle it like any other
        // type that cannot be resolved.
        if (annotationSpec == null)
            {
            throw new ClassNotFoundException ("no type specified");
            }
        return loadClass (classLoader, annotationSpec.getTypeName ());
        }


    public AnnotationSpec getAnnotationSpec ()
        {
        return annotationSpec;
        }


    public void setAnnotationSpec (AnnotationSpec annotationSpec)
        {
        this.annotationSpec = annotationSpec;
        }


    /**
     * Throws NullPointerException when annotationSpec is null.
     */
    @Override
    public String toString ()
        {
        return annotationSpec.toString ();
        }


    @Override
    public void writeTo (AnnotationsWriter outputSink)
        throws IOException
        {
        // The annotation-value marker has to come before the spec's own contents, which
        // annotationSpec.write then emits as the nested annotation.
        outputSink.annotationValue ();
        annotationSpec.write (outputSink);
        }


    @Override
    public void accept (MemberValueVisitor visitor)
        {
        // Double dispatch: the visitor receives this value as its concrete type.
        visitor.visitAnnotationMemberValue (this);
        }

    }
