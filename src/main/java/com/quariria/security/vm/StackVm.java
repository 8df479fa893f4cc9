/*
 * Runs a small stack machine one integer opcode at a time: each execute call pushes constants or
 * stored values, does int arithmetic, byte-array reads, object shuffles and array stores, and
 * reports through the public fields state and result. Int and object values share one pointer,
 * stackTop, over parallel 15-slot arrays, so a slot means an int or an object depending on the
 * opcode that wrote it. The constructors put their arguments in fixed slots 9 to 13, which opcodes
 * push later or overwrite, and slot 14 holds the object op 80 saves. Callers must order opcodes
 * themselves; for example op 1 must set readIndex before ops 2 and 13 read from it.
 */
package com.quariria.security.vm;

public class StackVm {
    /**
     * intStack and objectStack are indexed by the same stackTop, so writing an int leaves whatever
     * object already sits in that slot, and object pops null their slot; a sixteenth push throws
     * ArrayIndexOutOfBoundsException.
     */
    private final int[] intStack = new int[15];//存储基类型数据
    private final long[] longStack = new long[15];
    private final float[] floatStack = new float[15];
    private final double[] doubleStack = new double[15];
    // 槽位9~12保存构造参数，槽位14由操作码80写入
    private final Object[] objectStack = new Object[15];
    /**
     * Next free slot for both arrays, starting at 0; a push that reaches slot 9 or above writes
     * over the stored arguments or saved values in the array it touches.
     */
    private int stackTop;
    public int state; // 比较、判空等操作码写入的整型结果
    public int stackDelta; // 操作码1用于回退栈顶，操作码10将其入栈
    public double doubleResult;
    public float floatResult;
    public Object result; // 操作码2与26取出的对象
    public Object reference; // 操作码5与32入栈的对象
    /**
     * Read cursor for ops 2 and 13, set only by op 1; it starts at -1, so either of those ops
     * before op 1 throws ArrayIndexOutOfBoundsException.
     */
    private int readIndex;

    public long tempLong;
    public double tempDouble;
    
    public float tempFloat;

    /**
     * Arguments go into fixed slots rather than onto the stack, so the stack starts empty; ops
     * such as 3, 4, 35 and 45 push slot 9 later.
     */
    public StackVm(Object row) {
        this.objectStack[9] = row;
        this.stackTop = 0;//初始栈顶指针
        this.readIndex = -1;
    }

    public StackVm(Object row, Object a) {
        this.objectStack[9] = row;
        this.objectStack[10] = a;
        this.stackTop = 0;
        this.readIndex = -1;
    }

    public StackVm(Object row, Object a, Object b) {
        this.objectStack[9] = row;
        this.objectStack[10] = a;
        this.objectStack[11] = b;
        this.stackTop = 0;
        this.readIndex = -1;
    }

    public StackVm(Object row, Object a, Object b, Object c) {
        this.objectStack[9] = row;
        this.objectStack[10] = a;
        this.objectStack[11] = b;
        this.objectStack[12] = c;
        this.stackTop = 0;
        this.readIndex = -1;
    }

    /**
     * The int argument goes to intStack[13], which op 80 pushes back; with the other constructors
     * that slot starts at 0.
     */
    public StackVm(Object row, Object a, Object b, Object c, int d) {
        this.objectStack[9] = row;
        this.objectStack[10] = a;
        this.objectStack[11] = b;
        this.objectStack[12] = c;
        this.intStack[13] = d;
        this.stackTop = 0;
        this.readIndex = -1;
    }

    //执行单条操作码：已知操作码返回0，未知操作码原样返回
    public int execute(int op) {
        Object tmp;
        Object tmp2;
        Object[] array;
        int index;
        // Op 0 falls into the default branch and also returns 0, the same value as a handled
        // opcode.
        switch(op) {
            // Lowers stackTop by stackDelta and points readIndex at the new top, so later ops 2
            // and 13 read upward through the released slots. Example: stackTop 6 and stackDelta 2
            // give stackTop and readIndex 4; a negative stackDelta raises the top instead.
            case 1:
                this.readIndex = this.stackTop -= this.stackDelta;
                return 0;
            // Unlike op 26 it moves the cursor, not stackTop: each call takes
            // objectStack[readIndex], clears it and steps readIndex up by one.
            case 2:
                {
                    tmp = this.objectStack[this.readIndex];
                    this.objectStack[this.readIndex++] = null;

                    this.result = tmp;
                    return 0;
                }
            case 3:
                this.objectStack[this.stackTop++] = this.objectStack[9];
                this.objectStack[this.stackTop++] = this.objectStack[10];
                return 0;
            case 4:
                this.objectStack[this.stackTop++] = this.objectStack[9];
                return 0;
            case 5:
                this.objectStack[this.stackTop++] = this.reference;
                return 0;
            // The left side's stackTop++ is evaluated first, so the right side reads stackTop-2
            // with the raised pointer, which is the old top. With stackTop 3, slot 3 receives slot
            // 2 and stackTop becomes 4; every push-from-stackTop-k line below follows this order.
            case 6:
                // 复制次栈顶对象到栈顶
                this.objectStack[this.stackTop++] = this.objectStack[this.stackTop-2];
                return 0;
            case 7:
                this.intStack[this.stackTop++] = 2;
                this.intStack[this.stackTop++] = 2;
                return 0;
            // Computes second % top and then drops that remainder too, so the net effect pops two
            // ints and clears the lower object slot; a zero divisor throws ArithmeticException.
            case 8:
                this.stackTop--;
                this.intStack[this.stackTop-1] = (this.intStack[this.stackTop-1] % this.intStack[this.stackTop]);
                this.stackTop--;
                this.objectStack[this.stackTop] = null;
                return 0;
            case 9:
                return 0;
            case 10:
                this.intStack[this.stackTop++] = this.stackDelta;
                return 0;
            case 11:
                this.intStack[this.stackTop++] = 105;
                return 0;
            // Pops two ints, pushes their sum and duplicates it: [3, 4] becomes [7, 7].
            case 12:
                this.stackTop--;
                this.intStack[this.stackTop-1] += this.intStack[this.stackTop];
                this.intStack[this.stackTop++] = this.intStack[this.stackTop-2];
                return 0;
            case 13:
                this.state = this.intStack[this.readIndex++];
                return 0;
            // Replaces the top int with its remainder mod 128; Java % keeps the dividend's sign,
            // so -5 stays -5 and 300 becomes 44.
            case 14:
                this.intStack[this.stackTop++] = 128;
                this.stackTop--;
                this.intStack[this.stackTop-1] = this.intStack[this.stackTop-1] % this.intStack[this.stackTop];
                return 0;
            // Remainder mod 2 of the top int: 7 gives 1 and -7 gives -1.
            case 15:
                this.intStack[this.stackTop++] = 2;
                this.stackTop--;
                this.intStack[this.stackTop-1] = this.intStack[this.stackTop-1] % this.intStack[this.stackTop];
                return 0;
            // Pops the top int and sets state to 1 when it is non-zero; op 25 gives the opposite
            // answer.
            case 16:
                this.stackTop--;
                this.state = this.intStack[this.stackTop] != 0 ? 1 : 0;
                return 0;
            case 17:
                this.intStack[this.stackTop++] = 23;
                return 0;
            // Second plus top, popping one; int overflow wraps, so MAX_VALUE + 1 gives MIN_VALUE.
            case 18:
                this.stackTop--;
                this.intStack[this.stackTop-1] += this.intStack[this.stackTop];
                return 0;
            // Keeps the top int and pushes its remainder mod 128 above it: [200] becomes [200,
            // 72].
            case 19:
                this.intStack[this.stackTop++] = this.intStack[this.stackTop-2];
                this.intStack[this.stackTop++] = 128;
                this.stackTop--;
                this.intStack[this.stackTop-1] = this.intStack[this.stackTop-1] % this.intStack[this.stackTop];
                return 0;
            case 20:
                this.intStack[this.stackTop++] = 2;
                return 0;
            case 21:
                this.stackTop--;
                this.intStack[this.stackTop-1] = this.intStack[this.stackTop-1] % this.intStack[this.stackTop];
                return 0;
            // Computes top % 2 and then pops it, so the stack loses one int whatever the value.
            case 22:
                this.intStack[this.stackTop++] = 2;
                this.stackTop--;
                this.intStack[this.stackTop-1] = this.intStack[this.stackTop-1] % this.intStack[this.stackTop];
                this.stackTop--;
                this.objectStack[this.stackTop] = null;
                return 0;
                
                
            case 23:
                // 读取栈顶整数，不出栈
                this.state = this.intStack[this.stackTop-1];
                return 0;
            // Adds 73 to the top int; the constant passes through the slot above the top, which
            // keeps 73 afterward.
            case 24:
                this.intStack[this.stackTop++] = 73;
                this.stackTop--;
                this.intStack[this.stackTop-1] += this.intStack[this.stackTop];
                return 0;
            case 25:
                this.stackTop--;
                this.state = this.intStack[this.stackTop] == 0 ? 1 : 0;
                return 0;
            case 26:
                //从栈顶取出结果
                this.result = this.objectStack[this.stackTop-1];
                // Only the slot is cleared; stackTop is not lowered, so the null slot still counts
                // as the top until a later pop.
                this.objectStack[this.stackTop-1] = null;
                return 0;
            case 27:
                this.objectStack[this.stackTop++] = null;
                return 0;
            // Reads the top object as an int[] (ClassCastException otherwise, NullPointerException
            // on null), writes its length into that slot's int, then pops the slot, so the length
            // sits just above the new top and not on the stack.
            case 28:
                tmp = this.objectStack[this.stackTop-1];
                this.objectStack[this.stackTop-1] = null;
                this.intStack[this.stackTop-1] = ((int[])tmp).length;
                this.stackTop--;
                this.objectStack[this.stackTop] = null;
                return 0;
            // Pops the top int into state, where op 23 only peeks.
            case 29:
                this.state = this.intStack[--this.stackTop];
                return 0;
            case 30:
                this.intStack[this.stackTop++] = 53;
                return 0;
            case 31:
                this.intStack[this.stackTop++] = 74;
                return 0;
            // Clears every object slot below stackTop, resets stackTop to 0 and pushes reference
            // as the only entry. Int slots keep their values, and slots 9 to 14 are cleared only
            // if the old top was above them.
            case 32:
                for (int i = this.stackTop - 1; i >= 0; --i) {
                    this.objectStack[i] = null;
                }

                this.stackTop = 0;
                this.objectStack[this.stackTop++] = this.reference;
                return 0;
            // Pops an object and sets state to 1 when it is null.
            case 33:
                this.stackTop--;
                tmp = this.objectStack[this.stackTop];

                //用完清空
                this.objectStack[this.stackTop] = null;
                this.state = tmp == null ? 1 : 0;
                return 0;
            // Pops two objects and sets state to 1 when they are different references; the test is
            // identity, not equals, so two equal but distinct strings give 1.
            case 34:
                this.stackTop = this.stackTop - 2 + 0;
                tmp = this.objectStack[this.stackTop + 0];
                this.objectStack[this.stackTop + 0] = null;

                tmp2 = this.objectStack[this.stackTop + 1];
                this.objectStack[this.stackTop + 1] = null;
                this.state = tmp != tmp2 ? 1 : 0;
                return 0;
            // Pushes slot 9 twice: the second push copies the first, so both entries are the same
            // reference.
            case 35:
                this.objectStack[this.stackTop++] = this.objectStack[9];
                this.objectStack[this.stackTop++] = this.objectStack[this.stackTop-2];
                return 0;
            case 36:
                this.stackTop--;
                this.objectStack[this.stackTop] = null;
                return 0;
            case 37:
                this.intStack[this.stackTop++] = 69;
                this.stackTop--;
                this.intStack[this.stackTop-1] += this.intStack[this.stackTop];
                return 0;
            case 38:
                this.intStack[this.stackTop++] = 55;
                this.intStack[this.stackTop++] = 0;
                return 0;
            // Integer division of second by top, truncating toward zero: -7 / 2 gives -3; a zero
            // divisor throws, and MIN_VALUE / -1 wraps to MIN_VALUE.
            case 39:
                this.stackTop--;
                this.intStack[this.stackTop-1] /= this.intStack[this.stackTop];
                return 0;
            case 40:
                this.intStack[this.stackTop++] = 27;
                this.stackTop--;
                this.intStack[this.stackTop-1] += this.intStack[this.stackTop];
                return 0;
            case 41:
                this.intStack[this.stackTop++] = 26;
                return 0;
            case 42:
                this.intStack[this.stackTop++] = 97;
                return 0;
            case 43:
                this.intStack[this.stackTop++] = 0;
                return 0;
            case 44:
                this.intStack[this.stackTop++] = 1;
                return 0;
            case 45:
                this.objectStack[this.stackTop++] = this.objectStack[9];
                this.objectStack[this.stackTop++] = this.objectStack[10];
                this.objectStack[this.stackTop++] = this.objectStack[11];
                return 0;
            case 46:
                this.objectStack[this.stackTop++] = this.objectStack[12];
                return 0;
            // Adds 23 and duplicates the sum: [1] becomes [24, 24].
            case 47:
                this.intStack[this.stackTop++] = 23;
                this.stackTop--;
                this.intStack[this.stackTop-1] += this.intStack[this.stackTop];
                this.intStack[this.stackTop++] = this.intStack[this.stackTop-2];
                return 0;
            case 48:
                this.intStack[this.stackTop++] = 128;
                return 0;
            case 49:
                this.objectStack[this.stackTop++] = this.objectStack[10];
                return 0;
            // Pushes slot 11, slot 12 and int 1, raising stackTop by three.
            case 50:
                this.objectStack[this.stackTop++] = this.objectStack[11];
                this.objectStack[this.stackTop++] = this.objectStack[12];
                this.intStack[this.stackTop++] = 1;
                return 0;
            case 51:
                this.intStack[this.stackTop++] = 61;
                return 0;
            case 52:
                this.intStack[this.stackTop++] = 29;
                return 0;
            case 53:
                this.objectStack[this.stackTop++] = this.objectStack[11];
                return 0;
            // Pushes 2 and 2 and reduces them to 2 % 2, so the net effect is a single 0 pushed.
            case 54:
                this.intStack[this.stackTop++] = 2;
                this.intStack[this.stackTop++] = 2;
                this.stackTop--;
                this.intStack[this.stackTop-1] = (this.intStack[this.stackTop-1] % this.intStack[this.stackTop]);
                return 0;
            case 55:
                this.intStack[this.stackTop++] = 117;
                return 0;
            // Sum, duplicate, then push 128: [3, 4] becomes [7, 7, 128], and an op 21 after it
            // would leave [7, 7].
            case 56:
                this.stackTop--;
                this.intStack[this.stackTop-1] += this.intStack[this.stackTop];
                this.intStack[this.stackTop++] = this.intStack[this.stackTop-2];
                this.intStack[this.stackTop++] = 128;
                return 0;
            case 57:
                this.intStack[this.stackTop++] = 21;
                this.stackTop--;
                this.intStack[this.stackTop-1] = (this.intStack[this.stackTop-1] + this.intStack[this.stackTop]);
                this.intStack[this.stackTop++] = this.intStack[this.stackTop-2];
                return 0;
            case 58:
                this.objectStack[this.stackTop++] = this.objectStack[11];
                this.objectStack[this.stackTop++] = this.objectStack[12];
                this.intStack[this.stackTop++] = 2;
                return 0;
            case 59:
                this.intStack[this.stackTop++] = 93;
                return 0;
            case 60:
                this.intStack[this.stackTop++] = 32;
                return 0;
            // Pops an object into slot 10, replacing what ops 3, 45, 49, 81 and 115 push from that
            // slot.
            case 61:
                this.stackTop--;
                tmp = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[10] = tmp;
                return 0;
            case 62:
                this.intStack[this.stackTop++] = 17;
                return 0;
            case 63:  //两个栈顶数相减
                // Operands are second minus top: [10, 3] gives 7.
                this.stackTop--;
                this.intStack[this.stackTop-1] -= this.intStack[this.stackTop];
                return 0;
            case 64:  //非空
                this.stackTop--;
                tmp = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.state = tmp != null ? 1 : 0;
                return 0;
            // Swaps the top two objects and then pops, so the net effect removes the second object
            // and keeps the old top: [a, b] becomes [b].
            case 65:
                tmp = this.objectStack[this.stackTop-1];
                this.objectStack[this.stackTop-1] = null;
                this.objectStack[this.stackTop-1] = this.objectStack[this.stackTop-2];
                this.objectStack[this.stackTop-2] = tmp;
                this.stackTop--;
                this.objectStack[this.stackTop] = null;
                return 0;
            // [a, b] becomes [b, b, a, 0], where the first three are objects and the new top is
            // int 0; stackTop rises by two.
            case 66:
                this.objectStack[this.stackTop++] = this.objectStack[this.stackTop-2];
                this.objectStack[this.stackTop-2] = this.objectStack[this.stackTop-3];
                this.objectStack[this.stackTop-3] = this.objectStack[this.stackTop-1];
                tmp = this.objectStack[this.stackTop-1];
                this.objectStack[this.stackTop-1] = null;
                this.objectStack[this.stackTop-1] = this.objectStack[this.stackTop-2];
                this.objectStack[this.stackTop-2] = tmp;
                this.intStack[this.stackTop++] = 0;
                return 0;
            // Expects an Object[] array, then a value object, then an int index on top; it moves
            // the index down and the value up into the layout op 77 reads, pops all three and
            // stores array[index] = value. A bad index, a non-array or a value the array's runtime
            // type rejects throws.
            case 67:
                this.objectStack[this.stackTop-1] = this.objectStack[this.stackTop-2];
                this.objectStack[this.stackTop-2] = null;
                this.intStack[this.stackTop-2] = this.intStack[this.stackTop-1];
                this.stackTop -= 3;
                tmp = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                array = (Object[])tmp;
                index = this.intStack[this.stackTop+1];
                tmp2 = this.objectStack[this.stackTop+2];
                this.objectStack[this.stackTop+2] = null;
                array[index] = tmp2;
                return 0;
            // Replaces a byte[] on top with its element 9, sign-extended to int, so a stored 0xFF
            // byte gives -1; the constant is pushed and popped only to sit in the index slot. Ops
            // 70, 74, 85, 93, 97 and 101 read other fixed indexes the same way.
            case 68:
                this.intStack[this.stackTop++] = 9;
                this.stackTop--;
                tmp = this.objectStack[this.stackTop-1];
                this.objectStack[this.stackTop-1] = null;
                this.intStack[this.stackTop-1] = ((byte[])tmp)[this.intStack[this.stackTop]];
                return 0;
            // Narrows the top int to a byte: 200 becomes -56 and 130 becomes -126.
            case 69:
                this.intStack[this.stackTop-1] = (byte)this.intStack[this.stackTop-1];
                return 0;
            case 70:
                this.intStack[this.stackTop++] = 22;
                this.stackTop--;
                tmp = this.objectStack[this.stackTop-1];
                this.objectStack[this.stackTop-1] = null;
                this.intStack[this.stackTop-1] = ((byte[])tmp)[this.intStack[this.stackTop]];
                this.intStack[this.stackTop-1] = (byte)this.intStack[this.stackTop-1];
                return 0;
            // Negated element 30 of the top byte[]; -(-128) gives 128, which fits in the int slot.
            case 71:
                this.intStack[this.stackTop++] = 30;
                this.stackTop--;
                tmp = this.objectStack[this.stackTop-1];
                this.objectStack[this.stackTop-1] = null;
                this.intStack[this.stackTop-1] = ((byte[])tmp)[this.intStack[this.stackTop]];
                this.intStack[this.stackTop-1] = -this.intStack[this.stackTop-1];
                return 0;
            case 72:
                this.intStack[this.stackTop++] = 35;
                return 0;
            // Like op 68, but the index is popped from the stack, and int 1 is pushed after the
            // read.
            case 73:
                this.stackTop--;
                tmp = this.objectStack[this.stackTop-1];
                this.objectStack[this.stackTop-1] = null;
                this.intStack[this.stackTop-1] = ((byte[])tmp)[this.intStack[this.stackTop]];
                this.intStack[this.stackTop++] = 1;
                return 0;
            case 74:
                this.intStack[this.stackTop++] = 5;
                this.stackTop--;
                tmp = this.objectStack[this.stackTop-1];
                this.objectStack[this.stackTop-1] = null;
                this.intStack[this.stackTop-1] = ((byte[])tmp)[this.intStack[this.stackTop]];
                this.intStack[this.stackTop-1] = (byte)this.intStack[this.stackTop-1];
                return 0;
            // ORs 16 into the top int and narrows to a byte: 65 becomes 81, while 240 already has
            // that bit and ends as -16.
            case 75:
                this.intStack[this.stackTop++] = 16;
                this.stackTop--;
                this.intStack[this.stackTop-1] |= this.intStack[this.stackTop];
                this.intStack[this.stackTop-1] = (byte)this.intStack[this.stackTop-1];
                return 0;
            case 76:
                this.objectStack[this.stackTop++] = this.objectStack[this.stackTop-2];
                this.intStack[this.stackTop++] = 0;
                return 0;
            case 77:
                // 数组元素赋值：数组、下标、值依次出栈
                this.stackTop -= 3;
                tmp = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                array = (Object[])tmp;
                index = this.intStack[this.stackTop+1];
                tmp2 = this.objectStack[this.stackTop+2];
                this.objectStack[this.stackTop+2] = null;
                array[index] = tmp2;
                return 0;
            // Swaps the top two objects, then pushes a null object above them.
            case 78:
                tmp = this.objectStack[this.stackTop-1];
                this.objectStack[this.stackTop-1] = null;
                this.objectStack[this.stackTop-1] = this.objectStack[this.stackTop-2];
                this.objectStack[this.stackTop-2] = tmp;
                this.objectStack[this.stackTop++] = null;
                return 0;
            case 79:
                // 交换栈顶两个对象
                tmp = this.objectStack[this.stackTop-1];
                this.objectStack[this.stackTop-1] = null;
                this.objectStack[this.stackTop-1] = this.objectStack[this.stackTop-2];
                this.objectStack[this.stackTop-2] = tmp;
                return 0;
            // Pops an object into slot 14, where op 100 can push it again, and pushes the int held
            // in intStack[13].
            case 80:
                this.stackTop--;
                tmp = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[14] = tmp;
                this.intStack[this.stackTop++] = this.intStack[13];
                return 0;
            case 81:
                this.objectStack[this.stackTop++] = this.objectStack[10];
                this.objectStack[this.stackTop++] = this.objectStack[12];
                return 0;
            case 82:
                // 复制栈顶对象并插到次栈顶之下
                this.objectStack[this.stackTop++] = this.objectStack[this.stackTop-2];
                this.objectStack[this.stackTop-2] = this.objectStack[this.stackTop-3];
                this.objectStack[this.stackTop-3] = this.objectStack[this.stackTop-1];
                return 0;
            // [a, b] becomes [b, 0, a]: object b, int 0, object a, which is the array, index,
            // value order op 77 pops.
            case 83:
                tmp = this.objectStack[this.stackTop-1];
                this.objectStack[this.stackTop-1] = null;
                this.objectStack[this.stackTop-1] = this.objectStack[this.stackTop-2];
                this.objectStack[this.stackTop-2] = tmp;
                this.intStack[this.stackTop++] = 0;
                this.objectStack[this.stackTop-1] = this.objectStack[this.stackTop-2];
                this.objectStack[this.stackTop-2] = null;
                this.intStack[this.stackTop-2] = this.intStack[this.stackTop-1];
                return 0;
            case 84:
                this.intStack[this.stackTop++] = 60;
                return 0;
            case 85:
                this.intStack[this.stackTop++] = 22;
                this.stackTop--;
                tmp = this.objectStack[this.stackTop-1];
                this.objectStack[this.stackTop-1] = null;
                this.intStack[this.stackTop-1] = ((byte[])tmp)[this.intStack[this.stackTop]]; 
                return 0;
            // Narrows the top int to a byte and pushes a narrowed copy: [300] becomes [44, 44].
            case 86:
                this.intStack[this.stackTop-1] = (byte)this.intStack[this.stackTop-1];
                this.intStack[this.stackTop++] = this.intStack[this.stackTop-2];
                this.intStack[this.stackTop-1] = (byte)this.intStack[this.stackTop-1];
                return 0;
            case 87:
                this.intStack[this.stackTop++] = 3;
                return 0;
            // Trades an object second from top with an int on top: [o, i] becomes [i, o] with
            // stackTop unchanged.
            case 88:
                this.objectStack[this.stackTop-1] = this.objectStack[this.stackTop-2];
                this.objectStack[this.stackTop-2] = null;
                this.intStack[this.stackTop-2] = this.intStack[this.stackTop-1];
                return 0;
            case 89:
                tmp = this.objectStack[this.stackTop-1];
                this.objectStack[this.stackTop-1] = null;
                this.objectStack[this.stackTop-1] = this.objectStack[this.stackTop-2];
                this.objectStack[this.stackTop-2] = tmp;
                this.intStack[this.stackTop++] = 1;
                return 0;
            // With an int i in slot T-2 and an object o in slot T-1 (T being the entry top), it
            // leaves o in slots T-2 and T-1, i in slots T-1 and T, a null object in slot T, and
            // raises the top by one.
            case 90:
                this.objectStack[this.stackTop++] = this.objectStack[this.stackTop-2];
                this.objectStack[this.stackTop-2] = null;
                this.intStack[this.stackTop-2] = this.intStack[this.stackTop-3];
                this.objectStack[this.stackTop-3] = this.objectStack[this.stackTop-1];
                this.intStack[this.stackTop-1] = this.intStack[this.stackTop-2];
                this.objectStack[this.stackTop-2] = this.objectStack[this.stackTop-1];
                this.objectStack[this.stackTop-1] = null;
                return 0;
            // Inserts int 0 under the top object: [o] becomes [0, o].
            case 91:
                this.intStack[this.stackTop++] = 0;
                this.objectStack[this.stackTop-1] = this.objectStack[this.stackTop-2];
                this.objectStack[this.stackTop-2] = null;
                this.intStack[this.stackTop-2] = this.intStack[this.stackTop-1];
                return 0;
            case 92:
                this.intStack[this.stackTop++] = 9;
                return 0;
            case 93:
                this.intStack[this.stackTop++] = 30;
                this.stackTop--;
                tmp = this.objectStack[this.stackTop-1];
                this.objectStack[this.stackTop-1] = null;
                this.intStack[this.stackTop-1] = ((byte[])tmp)[this.intStack[this.stackTop]];
                return 0;
            // Negates the top int; MIN_VALUE has no positive counterpart and stays MIN_VALUE.
            case 94:
                this.intStack[this.stackTop-1] = -this.intStack[this.stackTop-1];
                return 0;
            case 95:
                this.intStack[this.stackTop++] = 18;
                return 0;
            // Pops an int index and replaces the byte[] below it with that element; unlike op 73
            // nothing is pushed afterward.
            case 96:
                this.stackTop--;
                tmp = this.objectStack[this.stackTop-1];
                this.objectStack[this.stackTop-1] = null;
                index = this.intStack[this.stackTop];
                this.intStack[this.stackTop-1] = ((byte[])tmp)[index];
                return 0;
            case 97:
                this.intStack[this.stackTop++] = 20;
                this.stackTop--;
                tmp = this.objectStack[this.stackTop-1];
                this.objectStack[this.stackTop-1] = null;
                this.intStack[this.stackTop-1] = ((byte[])tmp)[this.intStack[this.stackTop]];
                return 0;
            // Same store as op 77, then pushes a copy of the object left on top after the three
            // pops: [x, array, index, value] becomes [x, x].
            case 98:
                this.stackTop -= 3;
                tmp2 = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                array = (Object[])tmp2;
                index = this.intStack[this.stackTop+1];
                tmp = this.objectStack[this.stackTop+2];
                this.objectStack[this.stackTop+2] = null;
                array[index] = tmp;
                this.objectStack[this.stackTop++] = this.objectStack[this.stackTop-2];
                return 0;
            // [a, b, c] becomes [c, a, b]: the top object moves under the next two and the depth
            // is unchanged.
            case 99:
                this.objectStack[this.stackTop++] = this.objectStack[this.stackTop-2];
                this.objectStack[this.stackTop-2] = this.objectStack[this.stackTop-3];
                this.objectStack[this.stackTop-3] = this.objectStack[this.stackTop-4];
                this.objectStack[this.stackTop-4] = this.objectStack[this.stackTop-1];
                this.stackTop--;
                this.objectStack[this.stackTop] = null;
                return 0;
            case 100:
                this.objectStack[this.stackTop++] = this.objectStack[14];
                return 0;
            case 101:
                this.intStack[this.stackTop++] = 9;
                this.stackTop--;
                tmp = this.objectStack[this.stackTop-1];
                this.objectStack[this.stackTop-1] = null;
                this.intStack[this.stackTop-1] = ((byte[])tmp)[this.intStack[this.stackTop]];
                this.intStack[this.stackTop++] = 1;
                return 0;
            // Subtracts and narrows to a byte: 100 - (-100) gives 200, which becomes -56.
            case 102:
                this.stackTop--;
                this.intStack[this.stackTop-1] -= this.intStack[this.stackTop];
                this.intStack[this.stackTop-1] = (byte)this.intStack[this.stackTop-1];
                return 0; 
            case 103:  
                this.intStack[this.stackTop-1] = (byte)this.intStack[this.stackTop-1];
                this.intStack[this.stackTop++] = 26;
                return 0;
            // [a, b, c] becomes [c, a, b, c], one slot deeper; op 99 is this move followed by a
            // pop.
            case 104:
                this.objectStack[this.stackTop++] = this.objectStack[this.stackTop-2];
                this.objectStack[this.stackTop-2] = this.objectStack[this.stackTop-3];
                this.objectStack[this.stackTop-3] = this.objectStack[this.stackTop-4];
                this.objectStack[this.stackTop-4] = this.objectStack[this.stackTop-1];
                return 0;
            case 105:
                this.intStack[this.stackTop++] = 81;
                return 0;
            case 106:
                this.intStack[this.stackTop++] = 17;
                this.stackTop--;
                this.intStack[this.stackTop-1] += this.intStack[this.stackTop];
                return 0;
            // Duplicates the top int and pushes 128 above it: [5] becomes [5, 5, 128].
            case 107:
                this.intStack[this.stackTop++] = this.intStack[this.stackTop-2];
                this.intStack[this.stackTop++] = 128;
                return 0;
            case 108:
                this.intStack[this.stackTop++] = 97;
                this.stackTop--;
                this.intStack[this.stackTop-1] += this.intStack[this.stackTop];
                this.intStack[this.stackTop++] = this.intStack[this.stackTop-2];
                return 0;
            case 109:
                this.intStack[this.stackTop++] = 69;
                return 0;
            // Unsigned shift of second by top; only the low five bits of the count are used and
            // zeros fill from the left, so -1 >>> 28 gives 15 and a count of 32 shifts by 0.
            case 110:
                this.stackTop--;
                this.intStack[this.stackTop-1] = (this.intStack[this.stackTop-1] >>> this.intStack[this.stackTop]);
                return 0;
            case 111:
                this.intStack[this.stackTop++] = 29;

                this.stackTop--;
                this.intStack[this.stackTop-1] += this.intStack[this.stackTop];

               this.intStack[this.stackTop++] = this.intStack[this.stackTop-2];
                return 0;
            case 112:
                this.intStack[this.stackTop++] = 43;
                return 0;
            // Pushes 4 and 5, then replaces them with 4 << 5, so the net effect is a single 128
            // pushed.
            case 113:
                this.intStack[this.stackTop++] = 4;
                this.intStack[this.stackTop++] = 5;
                this.stackTop--;
                this.intStack[this.stackTop-1] = this.intStack[this.stackTop-1] << this.intStack[this.stackTop];
                return 0;
            // Pops an object into slot 11, replacing what ops 45, 50, 53, 58 and 115 push from
            // that slot.
            case 114:
                this.stackTop--;
                tmp = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[11] = tmp;
                return 0;
            case 115:
                this.objectStack[this.stackTop++] = this.objectStack[10];
                this.objectStack[this.stackTop++] = this.objectStack[11];
                return 0;
            case 116:
                this.intStack[this.stackTop++] = 5;
                return 0;
            // Duplicates the top int, per the evaluation order noted at op 6.
            case 117:
                this.intStack[this.stackTop++] = this.intStack[this.stackTop-2];
                return 0;
            case 118:
                this.intStack[this.stackTop++] = 1;
                return 0;
            case 119:
                this.intStack[this.stackTop++] = 3;
                return 0;
            case 120:
                this.intStack[this.stackTop++] = 44;
                return 0;
            // Pushes null and pops it straight into slot 10, so the net effect only clears that
            // slot and stackTop ends where it started.
            case 121:
                this.objectStack[this.stackTop++] = null;
                this.stackTop--;
                tmp = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[10] = tmp;
                return 0;
            case 122:
                this.intStack[this.stackTop++] = 107;
                return 0;
            case 123:
                this.intStack[this.stackTop++] = 43;
                this.stackTop--;
                this.intStack[this.stackTop-1] += this.intStack[this.stackTop];
                this.intStack[this.stackTop++] = this.intStack[this.stackTop-2];
                return 0;
            case 124:
                this.intStack[this.stackTop++] = 39;
                return 0;
            case 125:
                this.intStack[this.stackTop++] = 0;
                return 0;
            case 126:
                this.intStack[this.stackTop++] = 94;
                return 0;
            case 127:
                this.intStack[this.stackTop++] = 48;
                return 0;
            case 128:
                this.intStack[this.stackTop++] = 37;
                return 0;
            case 129:
                this.intStack[this.stackTop++] = 125;
                this.stackTop--;
                this.intStack[this.stackTop-1] += this.intStack[this.stackTop];
                return 0;
            // Adds 101 and duplicates the sum: [1] becomes [102, 102].
            case 130:
                this.intStack[this.stackTop++] = 101;
                this.stackTop--;
                this.intStack[this.stackTop-1] += this.intStack[this.stackTop];
                this.intStack[this.stackTop++] = this.intStack[this.stackTop-2];
                return 0;
            case 131:
                this.intStack[this.stackTop++] = 95;
                this.stackTop--;
                this.intStack[this.stackTop-1] += this.intStack[this.stackTop];
                return 0;
            default:
                return op;
        }
    }

    public long scratchLong;

}
