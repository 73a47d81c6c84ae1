/*
 * Holds 162 named int constants and no methods, so its only role is to give other code fixed
 * numbers to refer to by name. Every value has the upper half 0x7f0d and differs only in the lower
 * 16 bits, and no two fields share a value. The top bit is always clear, so every value is a
 * positive int and signed comparison orders them the same way their hex spellings sort. Each field
 * is a static final int set from a constant expression, so the compiler copies its value into
 * every class that reads it, and a changed number reaches those classes only when they are
 * recompiled.
 */
package app.resources;

// Resource ids.
public final class ResourceIdsOne {

    /**
     * The uppercase fields with no digit run upward in alphabet order, from 0x00d6 here to 0x0125
     * at resIdZ in the low half. The run has gaps: for example, resIdA to resIdB jumps from 0x00d6
     * to 0x00da.
     */
    public static final int resIdA = 0x7f0d00d6;
    /**
     * The uppercase digit-0 fields form a second ascending run, from 0x0163 to 0x0193. It sits
     * above every field without a digit and below every small-letter digit-1 field.
     */
    public static final int resIdA0 = 0x7f0d0163;
    /**
     * The uppercase digit-1 fields run from 0x01b6 to 0x01ea, directly above the small digit-1
     * run, whose last member, resIdSmallZ1, is 0x01b5.
     */
    public static final int resIdA1 = 0x7f0d01b6;
    public static final int resIdB = 0x7f0d00da;
    public static final int resIdB0 = 0x7f0d0164;
    public static final int resIdB1 = 0x7f0d01b7;
    public static final int resIdC = 0x7f0d00db;
    public static final int resIdC0 = 0x7f0d0165;
    public static final int resIdC1 = 0x7f0d01b9;
    public static final int resIdD = 0x7f0d00dc;
    public static final int resIdD0 = 0x7f0d0166;
    public static final int resIdD1 = 0x7f0d01ba;
    public static final int resIdE = 0x7f0d00df;
    public static final int resIdE0 = 0x7f0d0167;
    public static final int resIdE1 = 0x7f0d01bb;
    public static final int resIdF = 0x7f0d00e8;
    public static final int resIdF0 = 0x7f0d0168;
    public static final int resIdF1 = 0x7f0d01bd;
    public static final int resIdG = 0x7f0d00ea;
    public static final int resIdG0 = 0x7f0d016b;
    public static final int resIdG1 = 0x7f0d01bf;
    public static final int resIdH = 0x7f0d00eb;
    public static final int resIdH0 = 0x7f0d016c;
    public static final int resIdH1 = 0x7f0d01c1;
    public static final int resIdI = 0x7f0d00ee;
    public static final int resIdI0 = 0x7f0d016d;
    public static final int resIdI1 = 0x7f0d01c2;
    public static final int resIdJ = 0x7f0d00ef;
    public static final int resIdJ0 = 0x7f0d016f;
    public static final int resIdJ1 = 0x7f0d01ca;
    public static final int resIdK = 0x7f0d00f0;
    public static final int resIdK0 = 0x7f0d0170;
    public static final int resIdK1 = 0x7f0d01cb;
    public static final int resIdL = 0x7f0d00f2;
    public static final int resIdL0 = 0x7f0d0171;
    public static final int resIdL1 = 0x7f0d01cc;
    public static final int resIdM = 0x7f0d00f7;
    public static final int resIdM0 = 0x7f0d0172;
    public static final int resIdM1 = 0x7f0d01d1;
    public static final int resIdN = 0x7f0d00f8;
    public static final int resIdN0 = 0x7f0d0175;
    public static final int resIdN1 = 0x7f0d01d2;
    public static final int resIdO = 0x7f0d00fb;
    public static final int resIdO0 = 0x7f0d0176;
    /**
     * resIdO1 jumps from 0x01d2 to 0x01dc, so the step between neighbours varies inside a run, and
     * no field's value can be worked out from another's.
     */
    public static final int resIdO1 = 0x7f0d01dc;
    public static final int resIdP = 0x7f0d00fc;
    public static final int resIdP0 = 0x7f0d0177;
    public static final int resIdP1 = 0x7f0d01dd;
    public static final int resIdQ = 0x7f0d00fd;
    public static final int resIdQ0 = 0x7f0d0178;
    public static final int resIdQ1 = 0x7f0d01de;
    public static final int resIdR = 0x7f0d00fe;
    public static final int resIdR0 = 0x7f0d0179;
    public static final int resIdR1 = 0x7f0d01df;
    public static final int resIdS = 0x7f0d00ff;
    public static final int resIdS0 = 0x7f0d017a;
    public static final int resIdS1 = 0x7f0d01e0;
    public static final int resIdT = 0x7f0d0100;
    public static final int resIdT0 = 0x7f0d017b;
    public static final int resIdT1 = 0x7f0d01e1;
    public static final int resIdU = 0x7f0d0101;
    public static final int resIdU0 = 0x7f0d017c;
    public static final int resIdU1 = 0x7f0d01e2;
    public static final int resIdV = 0x7f0d0104;
    public static final int resIdV0 = 0x7f0d0185;
    public static final int resIdV1 = 0x7f0d01e3;
    public static final int resIdW = 0x7f0d0105;
    public static final int resIdW0 = 0x7f0d0188;
    public static final int resIdW1 = 0x7f0d01e5;
    public static final int resIdX = 0x7f0d011b;
    public static final int resIdX0 = 0x7f0d0189;
    public static final int resIdX1 = 0x7f0d01e6;
    public static final int resIdY = 0x7f0d0124;
    public static final int resIdY0 = 0x7f0d0192;
    public static final int resIdY1 = 0x7f0d01e7;
    public static final int resIdZ = 0x7f0d0125;
    public static final int resIdZ0 = 0x7f0d0193;
    /**
     * resIdZ1, at 0x01ea, is the largest uppercase value; only the small digit-2 fields sit above
     * it.
     */
    public static final int resIdZ1 = 0x7f0d01ea;

    /**
     * The small-letter fields without a digit take the lowest values in the class, 0x001f to
     * 0x00d5, so sorted by value they come before resIdA; resIdSmallZ plus one, 0x00d5 + 1 =
     * 0x00d6, equals resIdA.
     */
    public static final int resIdSmallA = 0x7f0d001f;
    /**
     * Sorted by value, the runs interleave in this order: small no-digit, uppercase no-digit,
     * small digit-0 (0x0126 to 0x0160), uppercase digit-0, small digit-1, uppercase digit-1, then
     * small digit-2.
     */
    public static final int resIdSmallA0 = 0x7f0d0126;
    public static final int resIdSmallA1 = 0x7f0d0194;
    /**
     * Only the six letters a to f have a digit-2 field here, and these are the six largest values
     * in the class, from 0x01ec up to 0x0284 at resIdSmallF2.
     */
    public static final int resIdSmallA2 = 0x7f0d01ec;
    public static final int resIdSmallB = 0x7f0d0021;
    public static final int resIdSmallB0 = 0x7f0d0127;
    public static final int resIdSmallB1 = 0x7f0d0195;
    /**
     * A switch whose case labels name two of these fields compiles only while their values differ,
     * so giving one field another field's number breaks any such switch at compile time.
     */
    public static final int resIdSmallB2 = 0x7f0d0246;
    public static final int resIdSmallC = 0x7f0d0022;
    public static final int resIdSmallC0 = 0x7f0d0128;
    public static final int resIdSmallC1 = 0x7f0d0196;
    public static final int resIdSmallC2 = 0x7f0d0247;
    public static final int resIdSmallD = 0x7f0d0023;
    public static final int resIdSmallD0 = 0x7f0d0129;
    public static final int resIdSmallD1 = 0x7f0d0197;
    public static final int resIdSmallD2 = 0x7f0d0282;
    public static final int resIdSmallE = 0x7f0d002a;
    public static final int resIdSmallE0 = 0x7f0d0130;
    public static final int resIdSmallE1 = 0x7f0d0198;
    public static final int resIdSmallE2 = 0x7f0d0283;
    public static final int resIdSmallF = 0x7f0d0035;
    public static final int resIdSmallF0 = 0x7f0d0131;
    public static final int resIdSmallF1 = 0x7f0d0199;
    public static final int resIdSmallF2 = 0x7f0d0284;
    /**
     * From g on, each small letter has only its no-digit, digit-0 and digit-1 fields.
     */
    public static final int resIdSmallG = 0x7f0d0040;
    public static final int resIdSmallG0 = 0x7f0d0132;
    public static final int resIdSmallG1 = 0x7f0d019a;
    public static final int resIdSmallH = 0x7f0d0041;
    public static final int resIdSmallH0 = 0x7f0d0135;
    public static final int resIdSmallH1 = 0x7f0d019c;
    public static final int resIdSmallI = 0x7f0d0044;
    public static final int resIdSmallI0 = 0x7f0d0137;
    public static final int resIdSmallI1 = 0x7f0d019d;
    public static final int resIdSmallJ = 0x7f0d0045;
    public static final int resIdSmallJ0 = 0x7f0d013a;
    public static final int resIdSmallJ1 = 0x7f0d019e;
    public static final int resIdSmallK = 0x7f0d004f;
    public static final int resIdSmallK0 = 0x7f0d013c;
    public static final int resIdSmallK1 = 0x7f0d01a0;
    public static final int resIdSmallL = 0x7f0d0050;
    public static final int resIdSmallL0 = 0x7f0d013d;
    public static final int resIdSmallL1 = 0x7f0d01a1;
    public static final int resIdSmallM = 0x7f0d0052;
    public static final int resIdSmallM0 = 0x7f0d013f;
    public static final int resIdSmallM1 = 0x7f0d01a2;
    public static final int resIdSmallN = 0x7f0d0054;
    public static final int resIdSmallN0 = 0x7f0d0144;
    public static final int resIdSmallN1 = 0x7f0d01a3;
    public static final int resIdSmallO = 0x7f0d0055;
    public static final int resIdSmallO0 = 0x7f0d0145;
    public static final int resIdSmallO1 = 0x7f0d01a7;
    public static final int resIdSmallP = 0x7f0d0097;
    public static final int resIdSmallP0 = 0x7f0d0146;
    public static final int resIdSmallP1 = 0x7f0d01a8;
    public static final int resIdSmallQ = 0x7f0d009e;
    public static final int resIdSmallQ0 = 0x7f0d0149;
    public static final int resIdSmallQ1 = 0x7f0d01a9;
    public static final int resIdSmallR = 0x7f0d009f;
    public static final int resIdSmallR0 = 0x7f0d0150;
    public static final int resIdSmallR1 = 0x7f0d01ac;
    public static final int resIdSmallS = 0x7f0d00a3;
    public static final int resIdSmallS0 = 0x7f0d0151;
    public static final int resIdSmallS1 = 0x7f0d01ae;
    public static final int resIdSmallT = 0x7f0d00a4;
    public static final int resIdSmallT0 = 0x7f0d0152;
    public static final int resIdSmallT1 = 0x7f0d01af;
    public static final int resIdSmallU = 0x7f0d00a7;
    public static final int resIdSmallU0 = 0x7f0d0153;
    public static final int resIdSmallU1 = 0x7f0d01b0;
    public static final int resIdSmallV = 0x7f0d00a8;
    public static final int resIdSmallV0 = 0x7f0d0157;
    public static final int resIdSmallV1 = 0x7f0d01b1;
    public static final int resIdSmallW = 0x7f0d00b1;
    public static final int resIdSmallW0 = 0x7f0d015b;
    public static final int resIdSmallW1 = 0x7f0d01b2;
    public static final int resIdSmallX = 0x7f0d00d3;
    public static final int resIdSmallX0 = 0x7f0d015c;
    public static final int resIdSmallX1 = 0x7f0d01b3;
    public static final int resIdSmallY = 0x7f0d00d4;
    public static final int resIdSmallY0 = 0x7f0d015e;
    public static final int resIdSmallY1 = 0x7f0d01b4;
    public static final int resIdSmallZ = 0x7f0d00d5;
    public static final int resIdSmallZ0 = 0x7f0d0160;
    /**
     * resIdSmallZ1, at 0x01b5, ends the small digit-1 run exactly one below resIdA1 at 0x01b6, so
     * there is no unused number between the two runs.
     */
    public static final int resIdSmallZ1 = 0x7f0d01b5;
}
