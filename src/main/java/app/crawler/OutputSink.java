package app.crawler;

import java.io.IOException;
import java.io.OutputStream;

import javassist.bytecode.annotation.AnnotationsWriter;

/**
 * Writes annotations in the class-file format of the Runtime(In)VisibleAnnotations attribute body;
 * javassist's AnnotationsWriter does the writing, this class gives the names TypeSpec and the
 * member values call. Indexes are those of the pool the sink is made with.
 */
public class OutputSink extends AnnotationsWriter {

    public OutputSink(OutputStream out, ConstantPool cp) {
        super(out, cp.getConstPool());
    }

    void startAnnotation(String typeDescriptor, int memberCount) throws IOException {
        annotation(typeDescriptor, memberCount);
    }

    void writeMemberName(int nameIndex) throws IOException {
        memberValuePair(nameIndex);
    }

    void writeBoolean(boolean value) throws IOException {
        constValueIndex(value);
    }

    void writeByte(byte value) throws IOException {
        constValueIndex(value);
    }

    void writeChar(char value) throws IOException {
        constValueIndex(value);
    }

    void writeShort(short value) throws IOException {
        constValueIndex(value);
    }

    void writeInt(int value) throws IOException {
        constValueIndex(value);
    }

    void writeLong(long value) throws IOException {
        constValueIndex(value);
    }

    void writeFloat(float value) throws IOException {
        constValueIndex(value);
    }

    void writeDouble(double value) throws IOException {
        constValueIndex(value);
    }

    void writeUtf8(String value) throws IOException {
        constValueIndex(value);
    }

    /** An enum constant: the enum type's descriptor and the constant's name. */
    void writeRef(String typeDescriptor, String constName) throws IOException {
        enumConstValue(typeDescriptor, constName);
    }

    void writeClass(String descriptor) throws IOException {
        classInfoIndex(descriptor);
    }

    /** The tag of a nested annotation; the annotation itself follows. */
    void writeTag() throws IOException {
        annotationValue();
    }

    void writeArray(int length) throws IOException {
        arrayValue(length);
    }
}
