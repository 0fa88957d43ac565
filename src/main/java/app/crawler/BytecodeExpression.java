/*
 * Models one expression found at a bytecode position inside a method, constructor or static
 * initializer, and supports rewriting it in place. Each instance keeps the position, the shared
 * CodeBuffer it edits, the owning ClassDescriptor and the MemberInfo whose code holds the
 * expression. The query helpers read that member's exception table, throws clause and line table
 * to answer questions about the position. rewriteCode splices new bytes into the buffer and
 * records the new stack and locals limits. runVisitor then walks the spliced code under those
 * limits and adds the visitor's results to them. replace(String, RewriteVisitor) runs these two
 * stages in that order.
 */
package app.crawler;

import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.LinkedList;

import javassist.bytecode.Opcode;

/**
 * Implementing Opcode makes the JVM opcode constants such as ACONST_NULL usable without
 * qualification. Concrete subclasses supply the single-argument replace.
 */
public abstract class BytecodeExpression implements Opcode {
    // バイトコード上の位置
    int position;
    // コードの書き込み先
    CodeBuffer codeBuffer;
    // 親クラスの情報(バイトコード以外の情報)
    ClassDescriptor owner;
    // バイトコード生成のベース情報
    MemberInfo binding;
    //
    // 編集結果
    //
    // 変更された場合
    boolean modified;
    // 変更されたらここに設定する
    int maxStack;
    /**
     * maxStack and maxLocals stay 0 until rewriteCode sets them, and runVisitor adjusts them
     * afterwards.
     */
    int maxLocals;


    /**
     * modified starts false. The same codeBuffer is both read and written by every edit made
     * through this expression.
     */
    protected BytecodeExpression(int position, CodeBuffer codeBuffer, ClassDescriptor owner, MemberInfo binding) {
        this.position = position;
        this.codeBuffer = codeBuffer;
        this.owner = owner;
        this.binding = binding;
    }

    //
    // アクセサ
    //

    /**
     * 親クラス
     */
    public ClassDescriptor getOwner() {
        return owner;
    }

    /**
     * バインディングの定数プール
     */
    protected final ConstantPool getBinding() {
        return binding.getConstantPool();
    }

    // 内部状態
    protected final boolean isModified() {
        return modified;
    }

    protected final int getMaxStack() {
        return maxStack;
    }

    protected final int getMaxLocals() {
        return maxLocals;
    }

    //
    // TypedValueの検索
    //

    /**
     * バインドされているメンバーがstaticかどうか
     */
    protected final boolean isStatic() {
        // Modifier.STATIC has the same bit value as the class-file ACC_STATIC flag, so it can test
        // the raw access flags directly.
        return (binding.getAccessFlags() & Modifier.STATIC) != 0;
    }

    /**
     * この式を含むメンバー(メソッドまたはコンストラクタ)を返す
     */
    public AbstractMemberInfo getEnclosingMember() {
        // Tries three lookups in turn: identity against declared behaviors, identity against the
        // class initializer, then name plus descriptor. Throws if none of them matches.
        AbstractMemberInfo[] values = owner.getDeclaredBehaviors();

        // The scan runs from the last behavior to the first, so if one MemberInfo is listed twice
        // the later entry is returned.
        for (int i = values.length - 1; i >= 0; --i) {
            if (values[i].getMemberInfo() == binding) {
                // 同一のメンバーが見つかった場合
                return values[i];
            }
        }

        // コンストラクタも確認する
        ConstructorInfo ci = owner.getClassInitializer();
        // The static initializer is matched only by identity, never by name and descriptor.
        if (ci != null && ci.getMemberInfo() == binding) {
            return ci;
        }

        // 同一のものが無い場合は名前とシグネチャで探す
        for (int i = values.length - 1; i >= 0; --i) {
            // Comparing the descriptor as well as the name keeps overloads apart, for example
            // foo(I)V and foo(J)V.
            if (binding.getName().equals(values[i].getMemberInfo().getName()) && binding.getDescriptor().equals(values[i].getMemberInfo().getDescriptor())) {
                // メンバーの名前とシグネチャが一致する場合
                return values[i];
            }
        }

        throw new RuntimeException("fatal: not found");
    }

    /**
     * この位置でcatchされる例外型とthrows宣言の例外型を収集する
     */
    public ClassDescriptor[] mayThrow() {
        // Returns catch types whose handler range covers position first, in exception-table order,
        // then the types in the throws clause. Each type appears at most once.
        TypePool td = owner.getTypePool();
        ConstantPool pool = binding.getConstantPool();
        LinkedList list = new LinkedList();
        try {
            // 名前が解決できたものを重複なく保存する
            ExceptionTable et = binding.getCodeAttribute().getExceptionTable();
            int pos = position;
            for (int i = 0, end = et.size(); i < end; ++i) {
                // The start of a range is inclusive and the end exclusive, as in the JVM exception
                // table. A handler for pcs 10 to 20 therefore covers 19 but not 20.
                if (et.getStartPc(i) <= pos && pos < et.getEndPc(i)) {
                    // try-catchの範囲内である場合
                    int idx = et.getCatchType(i);
                    // A catch type index of 0 marks a catch-all handler such as a finally block,
                    // which names no class, so it adds nothing.
                    if (idx > 0) {
                        try {
                            // A class name that cannot be loaded is dropped, and the scan goes on
                            // with the next entry.
                            addUnique(list, td.loadType(pool.getClassName(idx)));
                        } catch (TypeNotFoundException ignore) {
                        }
                    }
                }
            }
        } catch (NullPointerException ingnore) {
        }

        // A NullPointerException during the table walk ends that walk only. The throws clause is
        // still read, and earlier results are kept.
        ExceptionsAttribute a = binding.getExceptionsAttribute();
        if (a != null) {
            String[] exceptionNames = a.getExceptionNames();
            if (exceptionNames != null) {
                for (int i = 0, end = exceptionNames.length; i < end; ++i) {
                    try {
                        addUnique(list, td.loadType(exceptionNames[i]));
                    } catch (TypeNotFoundException ignore) {
                    }
                }
            }
        }

        return (ClassDescriptor[]) list.toArray(new ClassDescriptor[list.size()]);
    }

    /**
     * 列挙リストに重複なく追加する
     */
    private static void addUnique(LinkedList list, final ClassDescriptor newDesc) {
        // Duplicates are detected by reference identity, with a linear scan of the list.
        for (Iterator it = list.iterator(); it.hasNext();) {
            final Object desc = it.next();
            if (desc == newDesc)
                return;
        }
        list.add(newDesc);
    }

    //
    // 位置の情報
    //
    public int getPosition() {
        return position;
    }

    /**
     * ソース上の行番号
     */
    public int getSourceLine() {
        // Maps the bytecode position through the member's line-number information.
        return binding.getLineNumber(position);
    }

    /**
     * ソースファイル名
     */
    public String getSourceName() {
        SourceFileAttribute sf = owner.getSourceFileAttribute();
        // Returns null when the class carries no SourceFile attribute.
        return sf == null ? null : sf.getFileName();
    }

    //
    // 便利メソッド
    //

    /**
     * 値が$_に保存されているかをチェックする
     * @return 保存されている場合はtrue
     */
    /* package */
    static final boolean checkResultStored(ClassDescriptor owner, final String varName) throws CannotCompileException {
        // Here owner is compared against ClassDescriptor.voidType, so it is the expression's
        // result type. For example, "$_ = $proceed($$);" returns true. A statement without $_ is
        // accepted only for a void result, and then false is returned.
        boolean saveResult = (varName.indexOf("$_") >= 0);
        if (!saveResult && owner != ClassDescriptor.voidType){
            // 結果が$_に保存されない場合は挿し替えができない
            throw new CannotCompileException("the resulting value is not stored in $_");
        }

        return saveResult;
    }

    /**
     * 引数を格納するコードを生成する
     */
    /* package */
    static final void storeArguments(ClassDescriptor[] args, boolean isStaticCall, int thisVarIndex, CodeWriter codeOut) {
        // Locals start at thisVarIndex + 1 and advance by each argument's slot size. Example: args
        // (int, long, String) with thisVarIndex 3, and a getSize of 2 for long, give int→4,
        // long→5, String→7.
        writeArgs(0, args.length, args, thisVarIndex + 1, codeOut);

        if (isStaticCall) {
            // A static call has no receiver: null is stored in its slot, after all arguments.
            codeOut.addOpcode(ACONST_NULL);
        }

        // For an instance call this stores the receiver, which was pushed before the arguments,
        // into thisVarIndex.
        codeOut.addAstore(thisVarIndex);
    }

    /**
     * スタックに積む
     */
    private static void writeArgs(final int idx, final int end, final ClassDescriptor[] args, final int localIndex, final CodeWriter codeOut) {
        // The recursion computes each local index on the way down and emits code on the way back.
        // The last argument is therefore handled first and the first argument last, the reverse of
        // the order a call pushes them.
        if (idx >= end)
            return;

        // A non-primitive argument is a reference and takes exactly one slot.
        final ClassDescriptor arg = args[idx];
        // Only a PrimitiveType can take more than one local slot.
        final int size = (arg instanceof PrimitiveType ? ((PrimitiveType) arg).getSize() : 1);
        // スロットを考慮
        writeArgs(idx + 1, end, args, localIndex + size, codeOut);
        codeOut.writeArg(localIndex, arg);
    }

    //
    // 上位のフローとのI/F
    //

    public abstract void replace(String statement) throws CannotCompileException;

    /**
     * 式をstatementのコードに置き換える。
     * @param statement 置き換えるコードのソース
     * @param visitor 置き換えたコードに適用するビジター(null可)
     */
    public void replace(String statement, RewriteVisitor visitor) throws CannotCompileException {
        // The statement replaces the expression before visitor runs, so visitor walks the new code.
        replace(statement);
        if (visitor != null) {
            runVisitor(visitor, codeBuffer);
        }
    }

    /**
     * 構築した結果のcodeに差し替える
     */
    protected void rewriteCode(int pos, CodeWriter codeWriter, int deleteLength) throws TransformException {
        // newLength is the number of bytes the replacement needs beyond the deleted region. With
        // 10 new bytes and deleteLength 3, a 7-byte gap is opened, and the freed 3 bytes plus the
        // gap hold all 10.
        final byte[] newCode = codeWriter.getBytes();

        modified = true;
        int newLength = newCode.length - deleteLength;
        // 置き換え対象を0で埋める
        for (int i = 0; i < deleteLength; ++i) {
            // Opcode 0 is NOP. If the replacement is shorter than deleteLength, the zeroed bytes
            // after it stay as NOPs.
            codeBuffer.writeU1(0, pos + i);
        }

        // pos is taken back from the gap insertion's newPosition, so the later writes follow the
        // moved location.
        if (newLength > 0) {
            // サイズ変更があり、展開して新しいpositionを取得する
            pos = codeBuffer.insertGapAt(pos, newLength, false).newPosition;
        }

        // 書き込み
        codeBuffer.putBytes(newCode, pos);
        // The replacement's exception-table entries are moved to pos, where its bytes went.
        codeBuffer.insertExceptionTable(codeWriter.getExceptionTable(), pos);

        // ステータスの更新
        maxStack = codeWriter.getMaxStack();
        // Both limits are overwritten with the writer's values rather than merged, so each call
        // replaces the previous result.
        maxLocals = codeWriter.getMaxLocals();
    }

    /**
     * 構築した結果のcodeをCodeBufferを使って実行し、修正を適用する
     */
    protected void runVisitor(RewriteVisitor visitor, CodeBuffer codeBuffer) throws CannotCompileException {
        // The code attribute's own limits are saved, replaced for the duration of the visit, and
        // restored before returning.
        final CodeAttribute ci = codeBuffer.getCodeInfo();
        // このメソッドを抜ける際に元に戻すため保存する
        final int maxStack = ci.getMaxStack();
        final int maxLocals = ci.getMaxLocals();

        final int curStack = getMaxStack();
        // The visitor runs against this expression's recorded limits, not the code's current ones.
        ci.setMaxLocals(getMaxLocals());
        ci.setMaxStack(curStack);

        // Seeding maxLocals with this expression's value means nested edits start counting above
        // the locals the replacement already uses.
        final RewriteVisitor.RewriteState visitorResult = new RewriteVisitor.RewriteState(0);
        visitorResult.maxLocals = getMaxLocals();
        // This holds the code length before the visit, not a position. The visitor may grow the
        // code.
        final int oldPosition = codeBuffer.getCodeLength();
        // The end bound is read before seeking back to position, so the visitor walks only from
        // the expression up to that point.
        int endProgramCounter = codeBuffer.lookAhead();
        codeBuffer.seek(position);
        // A true result from visit marks the expression modified even when the replacement itself
        // made no change.
        if (visitor.visit(owner, binding, visitorResult, codeBuffer, endProgramCounter)) {
            modified = true;
        }
        // 変化したbyte数を加味して位置を戻す
        codeBuffer.seek(endProgramCounter + codeBuffer.getCodeLength() - oldPosition);

        ci.setMaxStack(maxStack);
        ci.setMaxLocals(maxLocals);
        // The nested code runs on top of this replacement's stack, so the stack limits add up;
        // the locals limit is the largest the nested edits reached.
        this.maxStack += visitorResult.maxStack;
        this.maxLocals = visitorResult.maxLocals;
    }

    /**
     * java.lang.Objectのクラス名
     */
    /* package */
    static final String OBJECT_TYPE = "java.lang.Object";
}
