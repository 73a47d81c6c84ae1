/*
 * Holds 178 named int constants and no methods, with the same naming scheme as ResourceIdsOne in
 * this package but with every value in the 0x7f11 upper half. The simple names repeat across the
 * two classes while the values differ: for example, ResourceIdsTwo.resIdA is 0x7f11002d and
 * ResourceIdsOne.resIdA is 0x7f0d00d6, so the two are not interchangeable. If both classes are
 * statically imported on demand, any bare use of a shared name is ambiguous and fails to compile.
 * Each field is a compile-time constant, so its value is copied into every class that reads it,
 * and those classes must be recompiled after a change.
 */
package app.resources;

// Resource ids.
public final class ResourceIdsTwo {

    /**
     * The uppercase no-digit run goes from 0x002d to 0x005c. It starts one above resIdSmallZ at
     * 0x002c and ends one below resIdSmallA0 at 0x005d.
     */
    public static final int resIdA = 0x7f11002d;
    /**
     * The uppercase digit-0 run spans 0x0098 to 0x00b4 and is again bordered by one on each side:
     * resIdSmallZ0 is 0x0097 and resIdSmallA1 is 0x00b5.
     */
    public static final int resIdA0 = 0x7f110098;
    /**
     * The uppercase digit-1 run spans 0x00d2 to 0x00ec and sits between resIdSmallZ1 at 0x00d1 and
     * resIdSmallA2 at 0x00ed.
     */
    public static final int resIdA1 = 0x7f1100d2;
    /**
     * All values have the top bit clear, so they are positive ints and compare in signed order
     * exactly as their hex spellings sort.
     */
    public static final int resIdB = 0x7f11002e;
    public static final int resIdB0 = 0x7f11009a;
    public static final int resIdB1 = 0x7f1100d3;
    public static final int resIdC = 0x7f11002f;
    public static final int resIdC0 = 0x7f11009c;
    public static final int resIdC1 = 0x7f1100d4;
    public static final int resIdD = 0x7f110031;
    public static final int resIdD0 = 0x7f11009d;
    public static final int resIdD1 = 0x7f1100d5;
    public static final int resIdE = 0x7f110046;
    /**
     * From resIdE0 at 0x009e to resIdU0 at 0x00ae the values step by exactly one per letter, but
     * the run skips 0x0099, 0x009b and 0x00af. A letter's value therefore cannot be computed by
     * adding an offset to resIdA0.
     */
    public static final int resIdE0 = 0x7f11009e;
    public static final int resIdE1 = 0x7f1100d6;
    public static final int resIdF = 0x7f110047;
    public static final int resIdF0 = 0x7f11009f;
    public static final int resIdF1 = 0x7f1100d7;
    public static final int resIdG = 0x7f110048;
    public static final int resIdG0 = 0x7f1100a0;
    public static final int resIdG1 = 0x7f1100d8;
    public static final int resIdH = 0x7f110049;
    public static final int resIdH0 = 0x7f1100a1;
    public static final int resIdH1 = 0x7f1100d9;
    public static final int resIdI = 0x7f11004a;
    public static final int resIdI0 = 0x7f1100a2;
    public static final int resIdI1 = 0x7f1100da;
    public static final int resIdJ = 0x7f11004b;
    public static final int resIdJ0 = 0x7f1100a3;
    public static final int resIdJ1 = 0x7f1100db;
    public static final int resIdK = 0x7f11004d;
    public static final int resIdK0 = 0x7f1100a4;
    public static final int resIdK1 = 0x7f1100dc;
    public static final int resIdL = 0x7f11004e;
    public static final int resIdL0 = 0x7f1100a5;
    public static final int resIdL1 = 0x7f1100de;
    public static final int resIdM = 0x7f11004f;
    public static final int resIdM0 = 0x7f1100a6;
    public static final int resIdM1 = 0x7f1100df;
    public static final int resIdN = 0x7f110050;
    public static final int resIdN0 = 0x7f1100a7;
    public static final int resIdN1 = 0x7f1100e0;
    public static final int resIdO = 0x7f110051;
    public static final int resIdO0 = 0x7f1100a8;
    public static final int resIdO1 = 0x7f1100e1;
    public static final int resIdP = 0x7f110052;
    public static final int resIdP0 = 0x7f1100a9;
    public static final int resIdP1 = 0x7f1100e2;
    public static final int resIdQ = 0x7f110053;
    public static final int resIdQ0 = 0x7f1100aa;
    public static final int resIdQ1 = 0x7f1100e3;
    public static final int resIdR = 0x7f110054;
    public static final int resIdR0 = 0x7f1100ab;
    public static final int resIdR1 = 0x7f1100e4;
    public static final int resIdS = 0x7f110055;
    public static final int resIdS0 = 0x7f1100ac;
    public static final int resIdS1 = 0x7f1100e5;
    public static final int resIdT = 0x7f110056;
    public static final int resIdT0 = 0x7f1100ad;
    public static final int resIdT1 = 0x7f1100e6;
    public static final int resIdU = 0x7f110057;
    public static final int resIdU0 = 0x7f1100ae;
    public static final int resIdU1 = 0x7f1100e7;
    public static final int resIdV = 0x7f110058;
    public static final int resIdV0 = 0x7f1100b0;
    public static final int resIdV1 = 0x7f1100e8;
    public static final int resIdW = 0x7f110059;
    public static final int resIdW0 = 0x7f1100b1;
    public static final int resIdW1 = 0x7f1100e9;
    public static final int resIdX = 0x7f11005a;
    public static final int resIdX0 = 0x7f1100b2;
    public static final int resIdX1 = 0x7f1100ea;
    public static final int resIdY = 0x7f11005b;
    public static final int resIdY0 = 0x7f1100b3;
    public static final int resIdY1 = 0x7f1100eb;
    public static final int resIdZ = 0x7f11005c;
    public static final int resIdZ0 = 0x7f1100b4;
    public static final int resIdZ1 = 0x7f1100ec;

    /**
     * The small no-digit fields hold the smallest values, 0x0003 to 0x002c. Sorted by value, the
     * class reads small, uppercase, small-0, uppercase-0, small-1, uppercase-1, small-2, and each
     * run ends exactly one below the first value of the next.
     */
    public static final int resIdSmallA = 0x7f110003;
    public static final int resIdSmallA0 = 0x7f11005d;
    public static final int resIdSmallA1 = 0x7f1100b5;
    /**
     * Here the digit-2 fields run from a to v, twenty-two of them, from 0x00ed to 0x0128 at
     * resIdSmallV2; w, x, y and z have none.
     */
    public static final int resIdSmallA2 = 0x7f1100ed;
    public static final int resIdSmallB = 0x7f110004;
    public static final int resIdSmallB0 = 0x7f11005e;
    public static final int resIdSmallB1 = 0x7f1100b6;
    public static final int resIdSmallB2 = 0x7f1100ee;
    public static final int resIdSmallC = 0x7f110005;
    public static final int resIdSmallC0 = 0x7f11005f;
    public static final int resIdSmallC1 = 0x7f1100b7;
    public static final int resIdSmallC2 = 0x7f1100ef;
    /**
     * resIdSmallD, at 0x000c, leaves 0x0006 to 0x000b unused after resIdSmallC. The only other
     * gaps in the small no-digit run come before resIdSmallO, resIdSmallX and resIdSmallY.
     */
    public static final int resIdSmallD = 0x7f11000c;
    public static final int resIdSmallD0 = 0x7f110060;
    public static final int resIdSmallD1 = 0x7f1100b8;
    public static final int resIdSmallD2 = 0x7f1100f0;
    public static final int resIdSmallE = 0x7f11000d;
    public static final int resIdSmallE0 = 0x7f110061;
    public static final int resIdSmallE1 = 0x7f1100b9;
    public static final int resIdSmallE2 = 0x7f1100f1;
    public static final int resIdSmallF = 0x7f11000e;
    public static final int resIdSmallF0 = 0x7f110062;
    public static final int resIdSmallF1 = 0x7f1100ba;
    public static final int resIdSmallF2 = 0x7f1100f2;
    public static final int resIdSmallG = 0x7f11000f;
    public static final int resIdSmallG0 = 0x7f110063;
    public static final int resIdSmallG1 = 0x7f1100bb;
    public static final int resIdSmallG2 = 0x7f1100f3;
    public static final int resIdSmallH = 0x7f110010;
    public static final int resIdSmallH0 = 0x7f110064;
    public static final int resIdSmallH1 = 0x7f1100bc;
    public static final int resIdSmallH2 = 0x7f1100f4;
    public static final int resIdSmallI = 0x7f110011;
    public static final int resIdSmallI0 = 0x7f110065;
    public static final int resIdSmallI1 = 0x7f1100bd;
    public static final int resIdSmallI2 = 0x7f1100f7;
    public static final int resIdSmallJ = 0x7f110012;
    public static final int resIdSmallJ0 = 0x7f110066;
    public static final int resIdSmallJ1 = 0x7f1100be;
    public static final int resIdSmallJ2 = 0x7f1100f8;
    public static final int resIdSmallK = 0x7f110013;
    public static final int resIdSmallK0 = 0x7f110067;
    public static final int resIdSmallK1 = 0x7f1100c2;
    public static final int resIdSmallK2 = 0x7f1100f9;
    public static final int resIdSmallL = 0x7f110014;
    public static final int resIdSmallL0 = 0x7f110068;
    public static final int resIdSmallL1 = 0x7f1100c3;
    public static final int resIdSmallL2 = 0x7f1100fa;
    public static final int resIdSmallM = 0x7f110015;
    public static final int resIdSmallM0 = 0x7f110069;
    public static final int resIdSmallM1 = 0x7f1100c4;
    /**
     * resIdSmallM2 jumps from 0x00fa to 0x010b, and resIdSmallS2 jumps from 0x0110 to 0x0125;
     * these are the two widest steps in the digit-2 run.
     */
    public static final int resIdSmallM2 = 0x7f11010b;
    public static final int resIdSmallN = 0x7f110016;
    public static final int resIdSmallN0 = 0x7f11006a;
    public static final int resIdSmallN1 = 0x7f1100c5;
    public static final int resIdSmallN2 = 0x7f11010c;
    public static final int resIdSmallO = 0x7f110018;
    public static final int resIdSmallO0 = 0x7f11006b;
    public static final int resIdSmallO1 = 0x7f1100c6;
    public static final int resIdSmallO2 = 0x7f11010d;
    public static final int resIdSmallP = 0x7f110019;
    public static final int resIdSmallP0 = 0x7f11006c;
    public static final int resIdSmallP1 = 0x7f1100c7;
    public static final int resIdSmallP2 = 0x7f11010e;
    public static final int resIdSmallQ = 0x7f11001a;
    public static final int resIdSmallQ0 = 0x7f11006d;
    public static final int resIdSmallQ1 = 0x7f1100c8;
    public static final int resIdSmallQ2 = 0x7f11010f;
    public static final int resIdSmallR = 0x7f11001b;
    public static final int resIdSmallR0 = 0x7f11006e;
    public static final int resIdSmallR1 = 0x7f1100c9;
    public static final int resIdSmallR2 = 0x7f110110;
    public static final int resIdSmallS = 0x7f11001c;
    /**
     * resIdSmallS0, at 0x008f, sits 0x21 above resIdSmallR0 at 0x006e, the widest step in the
     * small digit-0 run. No field here uses 0x006f to 0x008e.
     */
    public static final int resIdSmallS0 = 0x7f11008f;
    public static final int resIdSmallS1 = 0x7f1100ca;
    public static final int resIdSmallS2 = 0x7f110125;
    public static final int resIdSmallT = 0x7f11001d;
    public static final int resIdSmallT0 = 0x7f110090;
    public static final int resIdSmallT1 = 0x7f1100cb;
    public static final int resIdSmallT2 = 0x7f110126;
    public static final int resIdSmallU = 0x7f11001e;
    public static final int resIdSmallU0 = 0x7f110091;
    public static final int resIdSmallU1 = 0x7f1100cc;
    public static final int resIdSmallU2 = 0x7f110127;
    public static final int resIdSmallV = 0x7f11001f;
    public static final int resIdSmallV0 = 0x7f110092;
    public static final int resIdSmallV1 = 0x7f1100cd;
    public static final int resIdSmallV2 = 0x7f110128;
    /**
     * From w on, each small letter has only its no-digit, digit-0 and digit-1 fields.
     */
    public static final int resIdSmallW = 0x7f110020;
    public static final int resIdSmallW0 = 0x7f110094;
    public static final int resIdSmallW1 = 0x7f1100ce;
    public static final int resIdSmallX = 0x7f110027;
    public static final int resIdSmallX0 = 0x7f110095;
    public static final int resIdSmallX1 = 0x7f1100cf;
    public static final int resIdSmallY = 0x7f11002b;
    public static final int resIdSmallY0 = 0x7f110096;
    public static final int resIdSmallY1 = 0x7f1100d0;
    public static final int resIdSmallZ = 0x7f11002c;
    public static final int resIdSmallZ0 = 0x7f110097;
    /**
     * resIdSmallZ1, at 0x00d1, is one below resIdA1 and closes the small digit-1 run, just as
     * resIdSmallZ closes the no-digit run one below resIdA.
     */
    public static final int resIdSmallZ1 = 0x7f1100d1;
}
