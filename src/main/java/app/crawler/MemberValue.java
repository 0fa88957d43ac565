package app.crawler;

import java.io.IOException;
import java.lang.reflect.Method;

import javassist.bytecode.annotation.AnnotationsWriter;

/**
 * 注解成员值的抽象基类
 * 
 */
public abstract class MemberValue {
	/**
	 * 常量池
	 */
	ConstantPool constantPool;

	/**
	 * 成员值的类型标记 (如 'J' 表示 long)
	 */
	char tag;

	MemberValue(char t, ConstantPool cp) {
		constantPool = cp;
		tag = t;
	}

	/**
	 * 将成员值解析为对应的Java对象（注解方法的返回值）
	 * 
	 * @param loader
	 *            将用于解析的类装载器
	 * @throws ClassNotFoundException
	 */
	abstract Object toJavaValue(ClassLoader loader,
			TypePool pool, Method method)
			throws ClassNotFoundException;

	/**
	 * 解析一个类型符号引用
	 * 
	 * @param loader
	 *            将用于解析的类装载器
	 * @throws ClassNotFoundException
	 */
	abstract Class resolveClass(ClassLoader loader)
			throws ClassNotFoundException;

	/**
	 * 根据类名装载并初始化类，返回Class对象
	 * 
	 * @param loader
	 *            用于装载的类装载器
	 * @param name
	 *            类名
	 * @throws ClassNotFoundException
	 */
	static Class loadClass(ClassLoader loader, String name)
			throws ClassNotFoundException {
		Class type;

		try {
			// The true argument runs static initializers. Linkage errors are wrapped, but
			// ClassNotFoundException still reaches the caller unchanged.
			type = Class.forName(toJvmClassName(name), true, loader);
		} catch (LinkageError e) {
			throw new TypeLoadException(name, e);
		}

		return type;
	}

	/**
	 * 将带"[]"的数组类型名转换为Class.forName可用的名称，其它名称原样返回
	 * 
	 * @param name
	 *            类型名
	 * @return 转换后的类型名
	 */
	private static String toJvmClassName(String name) {
		String jvmName = name;
		// Example: "java/lang/String[][]" gives base "java/lang/String". After NameCodec.toDescriptor,
		// one "[" is prepended per "[]" pair and slashes become dots.
		int index = name.indexOf("[]");

		if (index != -1) {
			String base = name.substring(0, index);
			StringBuffer bf = new StringBuffer(NameCodec.toDescriptor(base));

			// 每一维数组前加一个"["
			for (; index != -1; index = name.indexOf("[]", index + 1)) {
				bf.insert(0, "[");
			}

			jvmName = bf.toString().replace('/', '.');
		}

		return jvmName;
	}

	public abstract void accept(MemberValueVisitor v);

	public abstract void writeTo(AnnotationsWriter out) throws IOException;
}
