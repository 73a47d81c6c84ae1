/*
 * Defines 403 public static final int fields and nothing else, with no methods or instance state.
 * Each is a compile-time constant, so the Java compiler copies its literal value into every class
 * that reads it, and a changed value reaches those classes only when they are recompiled. Names
 * run by letter, each letter having an unsuffixed field and digit suffixes 0 to 6, plus 7 for
 * lowercase a to m. Ordered by value, the fields instead run by suffix, with the lowercase block
 * before the uppercase block at each level. Every step in that order rises, so no two values are
 * equal.
 */
package app.resources;

/**
 * The class is final and holds only static fields, so callers read them through its name, as in
 * ResourceIdTable.resourceIdA; because every value is a distinct constant int, any set of these
 * fields can label the cases of one switch without a duplicate-label compile error.
 */
public final class ResourceIdTable {

    /**
     * Lowest uppercase unsuffixed value, 2131231130, one above resourceIdLowerZ at 2131231129;
     * 2131231131 is skipped, so resourceIdB at 2131231132 starts the unbroken run that ends at
     * resourceIdZ, 2131231156.
     */
    public static final int resourceIdA = 2131231130;

    /**
     * First of the uppercase 0-suffix block, 2131231188, one above resourceIdLowerZ0; the block
     * runs without gaps to resourceIdZ0 at 2131231213, 26 values, because each letter adds exactly
     * one.
     */
    public static final int resourceIdA0 = 2131231188;

    /**
     * Starts the uppercase 1-suffix block at 2131231240, one above resourceIdLowerZ1; like the 0
     * block it is unbroken, so resourceIdZ1 is 2131231240 plus 25, which is 2131231265.
     */
    public static final int resourceIdA1 = 2131231240;

    /**
     * Opens the uppercase 2-suffix block at 2131231292, directly after resourceIdLowerZ2; unlike
     * the 0 and 1 blocks this one has holes, the first at 2131231300 between H2 and I2.
     */
    public static final int resourceIdA2 = 2131231292;

    /**
     * Opens the uppercase 3-suffix block at 2131231469, one above resourceIdLowerZ3; values stay
     * consecutive through O3 at 2131231483, then spread out, reaching 2131231698 at Z3.
     */
    public static final int resourceIdA3 = 2131231469;

    /**
     * Opens the uppercase 4-suffix block at 2131231754, one past resourceIdLowerZ4; the block is
     * consecutive to F4 at 2131231759 before G4 jumps four to 2131231763.
     */
    public static final int resourceIdA4 = 2131231754;

    /**
     * Opens the uppercase 5-suffix block at 2131232092; resourceIdLowerZ5 is 2131232087, so the
     * four values 2131232088 to 2131232091 between the two blocks belong to no field here.
     */
    public static final int resourceIdA5 = 2131232092;

    /**
     * Opens the uppercase 6-suffix block at 2131232279, three above resourceIdLowerZ6 at
     * 2131232276, which leaves 2131232277 and 2131232278 unassigned in this class.
     */
    public static final int resourceIdA6 = 2131232279;

    /**
     * Reading down the file, the letters move between blocks, so a neighbour in source is not a
     * neighbour in value: resourceIdA6 is 2131232279, yet this field, next in line, is 2131231132,
     * which is 1147 lower.
     */
    public static final int resourceIdB = 2131231132;

    public static final int resourceIdB0 = 2131231189;

    public static final int resourceIdB1 = 2131231241;

    public static final int resourceIdB2 = 2131231293;

    public static final int resourceIdB3 = 2131231470;

    public static final int resourceIdB4 = 2131231755;

    /**
     * The 5-suffix block is sparse at its start: B5 is 46 above A5 (2131232138 minus 2131232092)
     * and C5 is another 26 above that, after which C5 to Z5 run unbroken to 2131232187.
     */
    public static final int resourceIdB5 = 2131232138;

    public static final int resourceIdB6 = 2131232282;

    public static final int resourceIdC = 2131231133;

    public static final int resourceIdC0 = 2131231190;

    public static final int resourceIdC1 = 2131231242;

    public static final int resourceIdC2 = 2131231294;

    public static final int resourceIdC3 = 2131231471;

    public static final int resourceIdC4 = 2131231756;

    public static final int resourceIdC5 = 2131232164;

    public static final int resourceIdC6 = 2131232284;

    public static final int resourceIdD = 2131231134;

    public static final int resourceIdD0 = 2131231191;

    public static final int resourceIdD1 = 2131231243;

    public static final int resourceIdD2 = 2131231295;

    public static final int resourceIdD3 = 2131231472;

    public static final int resourceIdD4 = 2131231757;

    public static final int resourceIdD5 = 2131232165;

    public static final int resourceIdD6 = 2131232285;

    public static final int resourceIdE = 2131231135;

    public static final int resourceIdE0 = 2131231192;

    public static final int resourceIdE1 = 2131231244;

    public static final int resourceIdE2 = 2131231296;

    public static final int resourceIdE3 = 2131231473;

    public static final int resourceIdE4 = 2131231758;

    public static final int resourceIdE5 = 2131232166;

    public static final int resourceIdE6 = 2131232286;

    public static final int resourceIdF = 2131231136;

    public static final int resourceIdF0 = 2131231193;

    public static final int resourceIdF1 = 2131231245;

    public static final int resourceIdF2 = 2131231297;

    public static final int resourceIdF3 = 2131231474;

    public static final int resourceIdF4 = 2131231759;

    public static final int resourceIdF5 = 2131232167;

    public static final int resourceIdF6 = 2131232287;

    public static final int resourceIdG = 2131231137;

    public static final int resourceIdG0 = 2131231194;

    public static final int resourceIdG1 = 2131231246;

    public static final int resourceIdG2 = 2131231298;

    public static final int resourceIdG3 = 2131231475;

    /**
     * Breaks the uppercase 4-suffix run: F4 is 2131231759, so 2131231760 to 2131231762 go unused,
     * and H4 at 2131231765 skips one more value.
     */
    public static final int resourceIdG4 = 2131231763;

    public static final int resourceIdG5 = 2131232168;

    public static final int resourceIdG6 = 2131232288;

    public static final int resourceIdH = 2131231138;

    public static final int resourceIdH0 = 2131231195;

    public static final int resourceIdH1 = 2131231247;

    public static final int resourceIdH2 = 2131231299;

    public static final int resourceIdH3 = 2131231476;

    public static final int resourceIdH4 = 2131231765;

    public static final int resourceIdH5 = 2131232169;

    public static final int resourceIdH6 = 2131232289;

    public static final int resourceIdI = 2131231139;

    public static final int resourceIdI0 = 2131231196;

    public static final int resourceIdI1 = 2131231248;

    /**
     * The gap in the 2-suffix block: H2 is 2131231299 and this field is 2131231301, so no constant
     * here uses 2131231300; J2 through Q2 then continue one apart.
     */
    public static final int resourceIdI2 = 2131231301;

    public static final int resourceIdI3 = 2131231477;

    public static final int resourceIdI4 = 2131231766;

    public static final int resourceIdI5 = 2131232170;

    public static final int resourceIdI6 = 2131232290;

    public static final int resourceIdJ = 2131231140;

    public static final int resourceIdJ0 = 2131231197;

    public static final int resourceIdJ1 = 2131231249;

    public static final int resourceIdJ2 = 2131231302;

    public static final int resourceIdJ3 = 2131231478;

    public static final int resourceIdJ4 = 2131231767;

    public static final int resourceIdJ5 = 2131232171;

    public static final int resourceIdJ6 = 2131232291;

    public static final int resourceIdK = 2131231141;

    public static final int resourceIdK0 = 2131231198;

    public static final int resourceIdK1 = 2131231250;

    public static final int resourceIdK2 = 2131231303;

    public static final int resourceIdK3 = 2131231479;

    public static final int resourceIdK4 = 2131231768;

    public static final int resourceIdK5 = 2131232172;

    public static final int resourceIdK6 = 2131232292;

    public static final int resourceIdL = 2131231142;

    public static final int resourceIdL0 = 2131231199;

    public static final int resourceIdL1 = 2131231251;

    public static final int resourceIdL2 = 2131231304;

    public static final int resourceIdL3 = 2131231480;

    /**
     * Jumps 14 above K4 at 2131231768; M4, N4 and O4 then follow one apart up to 2131231785.
     */
    public static final int resourceIdL4 = 2131231782;

    public static final int resourceIdL5 = 2131232173;

    public static final int resourceIdL6 = 2131232293;

    public static final int resourceIdM = 2131231143;

    public static final int resourceIdM0 = 2131231200;

    public static final int resourceIdM1 = 2131231252;

    public static final int resourceIdM2 = 2131231305;

    public static final int resourceIdM3 = 2131231481;

    public static final int resourceIdM4 = 2131231783;

    public static final int resourceIdM5 = 2131232174;

    public static final int resourceIdM6 = 2131232294;

    public static final int resourceIdN = 2131231144;

    public static final int resourceIdN0 = 2131231201;

    public static final int resourceIdN1 = 2131231253;

    public static final int resourceIdN2 = 2131231306;

    public static final int resourceIdN3 = 2131231482;

    public static final int resourceIdN4 = 2131231784;

    public static final int resourceIdN5 = 2131232175;

    /**
     * N6 is 4 above M6 (2131232294) and O6 is 3 above N6; these are the first breaks after the
     * consecutive run that starts at C6, 2131232284.
     */
    public static final int resourceIdN6 = 2131232298;

    public static final int resourceIdO = 2131231145;

    public static final int resourceIdO0 = 2131231202;

    public static final int resourceIdO1 = 2131231254;

    public static final int resourceIdO2 = 2131231307;

    public static final int resourceIdO3 = 2131231483;

    public static final int resourceIdO4 = 2131231785;

    public static final int resourceIdO5 = 2131232176;

    public static final int resourceIdO6 = 2131232301;

    public static final int resourceIdP = 2131231146;

    public static final int resourceIdP0 = 2131231203;

    public static final int resourceIdP1 = 2131231255;

    public static final int resourceIdP2 = 2131231308;

    /**
     * The 3-suffix block leaves its consecutive run here: O3 is 2131231483 and P3 is 2131231499,
     * 16 higher, and the later letters widen further, with Q3 sitting 47 above P3.
     */
    public static final int resourceIdP3 = 2131231499;

    public static final int resourceIdP4 = 2131231790;

    public static final int resourceIdP5 = 2131232177;

    public static final int resourceIdP6 = 2131232302;

    public static final int resourceIdQ = 2131231147;

    public static final int resourceIdQ0 = 2131231204;

    public static final int resourceIdQ1 = 2131231256;

    public static final int resourceIdQ2 = 2131231309;

    public static final int resourceIdQ3 = 2131231546;

    public static final int resourceIdQ4 = 2131231791;

    public static final int resourceIdQ5 = 2131232178;

    public static final int resourceIdQ6 = 2131232303;

    public static final int resourceIdR = 2131231148;

    public static final int resourceIdR0 = 2131231205;

    public static final int resourceIdR1 = 2131231257;

    /**
     * The 2-suffix block jumps by 30 here, from Q2 at 2131231309 to 2131231339; S2 is 2131231340
     * and T2 is 2131231343, after which T2 to Z2 run one apart up to 2131231349.
     */
    public static final int resourceIdR2 = 2131231339;

    public static final int resourceIdR3 = 2131231558;

    public static final int resourceIdR4 = 2131231792;

    public static final int resourceIdR5 = 2131232179;

    public static final int resourceIdR6 = 2131232304;

    public static final int resourceIdS = 2131231149;

    public static final int resourceIdS0 = 2131231206;

    public static final int resourceIdS1 = 2131231258;

    public static final int resourceIdS2 = 2131231340;

    public static final int resourceIdS3 = 2131231586;

    public static final int resourceIdS4 = 2131231793;

    public static final int resourceIdS5 = 2131232180;

    public static final int resourceIdS6 = 2131232306;

    public static final int resourceIdT = 2131231150;

    public static final int resourceIdT0 = 2131231207;

    public static final int resourceIdT1 = 2131231259;

    public static final int resourceIdT2 = 2131231343;

    public static final int resourceIdT3 = 2131231587;

    public static final int resourceIdT4 = 2131231812;

    public static final int resourceIdT5 = 2131232181;

    public static final int resourceIdT6 = 2131232312;

    public static final int resourceIdU = 2131231151;

    public static final int resourceIdU0 = 2131231208;

    public static final int resourceIdU1 = 2131231260;

    public static final int resourceIdU2 = 2131231344;

    public static final int resourceIdU3 = 2131231591;

    public static final int resourceIdU4 = 2131231813;

    public static final int resourceIdU5 = 2131232182;

    public static final int resourceIdU6 = 2131232313;

    public static final int resourceIdV = 2131231152;

    public static final int resourceIdV0 = 2131231209;

    public static final int resourceIdV1 = 2131231261;

    public static final int resourceIdV2 = 2131231345;

    public static final int resourceIdV3 = 2131231596;

    public static final int resourceIdV4 = 2131231814;

    public static final int resourceIdV5 = 2131232183;

    /**
     * Within the uppercase 6-suffix block the steps widen toward the end: 20 from U6 at 2131232313
     * to this field, then 17 to W6 and 11 to X6.
     */
    public static final int resourceIdV6 = 2131232333;

    public static final int resourceIdW = 2131231153;

    public static final int resourceIdW0 = 2131231210;

    public static final int resourceIdW1 = 2131231262;

    public static final int resourceIdW2 = 2131231346;

    /**
     * Largest step inside the uppercase 3-suffix block, 59 from V3 at 2131231596 to 2131231655;
     * X3, Y3 and Z3 then follow at 19, 1 and 23 above the field before each.
     */
    public static final int resourceIdW3 = 2131231655;

    /**
     * Largest step inside the uppercase 4-suffix block, 95 from V4 at 2131231814 to this field; X4
     * is 6 higher, and Z4 closes the block at 2131231926.
     */
    public static final int resourceIdW4 = 2131231909;

    public static final int resourceIdW5 = 2131232184;

    public static final int resourceIdW6 = 2131232350;

    public static final int resourceIdX = 2131231154;

    public static final int resourceIdX0 = 2131231211;

    public static final int resourceIdX1 = 2131231263;

    public static final int resourceIdX2 = 2131231347;

    public static final int resourceIdX3 = 2131231674;

    public static final int resourceIdX4 = 2131231915;

    public static final int resourceIdX5 = 2131232185;

    public static final int resourceIdX6 = 2131232361;

    public static final int resourceIdY = 2131231155;

    public static final int resourceIdY0 = 2131231212;

    public static final int resourceIdY1 = 2131231264;

    public static final int resourceIdY2 = 2131231348;

    public static final int resourceIdY3 = 2131231675;

    public static final int resourceIdY4 = 2131231916;

    public static final int resourceIdY5 = 2131232186;

    public static final int resourceIdY6 = 2131232363;

    public static final int resourceIdZ = 2131231156;

    public static final int resourceIdZ0 = 2131231213;

    public static final int resourceIdZ1 = 2131231265;

    public static final int resourceIdZ2 = 2131231349;

    public static final int resourceIdZ3 = 2131231698;

    public static final int resourceIdZ4 = 2131231926;

    public static final int resourceIdZ5 = 2131232187;

    /**
     * Top of the uppercase fields at 2131232364; the only values above it in this class are the 13
     * lowercase 7-suffix fields, starting at resourceIdLowerA7 with 2131232365.
     */
    public static final int resourceIdZ6 = 2131232364;

    /**
     * Smallest value in the class, 2131230892; every lowercase unsuffixed field lies below every
     * uppercase field, since this block ends at resourceIdLowerZ, 2131231129, one under
     * resourceIdA.
     */
    public static final int resourceIdLowerA = 2131230892;

    /**
     * The lowercase 0-suffix block starts at 2131231157, one above resourceIdZ, and stays one
     * apart through resourceIdLowerY0 at 2131231181.
     */
    public static final int resourceIdLowerA0 = 2131231157;

    /**
     * The lowercase 1-suffix block, 2131231214 here (resourceIdZ0 plus one), is unbroken through
     * resourceIdLowerZ1 at 2131231239, which resourceIdA1 follows directly.
     */
    public static final int resourceIdLowerA1 = 2131231214;

    /**
     * The lowercase 2-suffix block is also a gapless run of 26, from 2131231266 here up to
     * 2131231291 at resourceIdLowerZ2, and it sits between resourceIdZ1 and resourceIdA2.
     */
    public static final int resourceIdLowerA2 = 2131231266;

    /**
     * The lowercase 3-suffix block starts at 2131231350, one above resourceIdZ2; it is consecutive
     * only through G3 at 2131231356, then jumps 51 to H3.
     */
    public static final int resourceIdLowerA3 = 2131231350;

    /**
     * The lowercase 4-suffix block begins at 2131231701, three past resourceIdZ3 at 2131231698, so
     * 2131231699 and 2131231700 go unused; B4 and C4 follow 17 and 12 higher, then C4 to Z4 are
     * consecutive.
     */
    public static final int resourceIdLowerA4 = 2131231701;

    /**
     * The lowercase 5-suffix block starts at 2131231927, one above resourceIdZ4, and is
     * consecutive through H5 at 2131231934 before I5 skips 2131231935.
     */
    public static final int resourceIdLowerA5 = 2131231927;

    /**
     * The lowercase 6-suffix block starts at 2131232188, directly after resourceIdZ5 at
     * 2131232187; C6 then skips 2131232190.
     */
    public static final int resourceIdLowerA6 = 2131232188;

    /**
     * Suffix 7 exists only for lowercase a to m, 13 fields running from 2131232365 here to
     * 2131232556 at resourceIdLowerM7; this one is one above resourceIdZ6, the last uppercase
     * field.
     */
    public static final int resourceIdLowerA7 = 2131232365;

    public static final int resourceIdLowerB = 2131230893;

    public static final int resourceIdLowerB0 = 2131231158;

    public static final int resourceIdLowerB1 = 2131231215;

    public static final int resourceIdLowerB2 = 2131231267;

    public static final int resourceIdLowerB3 = 2131231351;

    public static final int resourceIdLowerB4 = 2131231718;

    public static final int resourceIdLowerB5 = 2131231928;

    public static final int resourceIdLowerB6 = 2131232189;

    public static final int resourceIdLowerB7 = 2131232367;

    public static final int resourceIdLowerC = 2131230894;

    public static final int resourceIdLowerC0 = 2131231159;

    public static final int resourceIdLowerC1 = 2131231216;

    public static final int resourceIdLowerC2 = 2131231268;

    public static final int resourceIdLowerC3 = 2131231352;

    public static final int resourceIdLowerC4 = 2131231730;

    public static final int resourceIdLowerC5 = 2131231929;

    public static final int resourceIdLowerC6 = 2131232191;

    public static final int resourceIdLowerC7 = 2131232368;

    /**
     * Unsuffixed lowercase values are spaced unevenly: after c at 2131230894 this field jumps 22
     * to 2131230916, and e is 13 above it.
     */
    public static final int resourceIdLowerD = 2131230916;

    public static final int resourceIdLowerD0 = 2131231160;

    public static final int resourceIdLowerD1 = 2131231217;

    public static final int resourceIdLowerD2 = 2131231269;

    public static final int resourceIdLowerD3 = 2131231353;

    public static final int resourceIdLowerD4 = 2131231731;

    public static final int resourceIdLowerD5 = 2131231930;

    public static final int resourceIdLowerD6 = 2131232192;

    public static final int resourceIdLowerD7 = 2131232369;

    public static final int resourceIdLowerE = 2131230929;

    public static final int resourceIdLowerE0 = 2131231161;

    public static final int resourceIdLowerE1 = 2131231218;

    public static final int resourceIdLowerE2 = 2131231270;

    public static final int resourceIdLowerE3 = 2131231354;

    public static final int resourceIdLowerE4 = 2131231732;

    public static final int resourceIdLowerE5 = 2131231931;

    public static final int resourceIdLowerE6 = 2131232193;

    public static final int resourceIdLowerE7 = 2131232370;

    public static final int resourceIdLowerF = 2131230930;

    public static final int resourceIdLowerF0 = 2131231162;

    public static final int resourceIdLowerF1 = 2131231219;

    public static final int resourceIdLowerF2 = 2131231271;

    public static final int resourceIdLowerF3 = 2131231355;

    public static final int resourceIdLowerF4 = 2131231733;

    public static final int resourceIdLowerF5 = 2131231932;

    public static final int resourceIdLowerF6 = 2131232194;

    public static final int resourceIdLowerF7 = 2131232371;

    public static final int resourceIdLowerG = 2131230970;

    public static final int resourceIdLowerG0 = 2131231163;

    public static final int resourceIdLowerG1 = 2131231220;

    public static final int resourceIdLowerG2 = 2131231272;

    public static final int resourceIdLowerG3 = 2131231356;

    public static final int resourceIdLowerG4 = 2131231734;

    public static final int resourceIdLowerG5 = 2131231933;

    public static final int resourceIdLowerG6 = 2131232195;

    public static final int resourceIdLowerG7 = 2131232377;

    public static final int resourceIdLowerH = 2131230973;

    public static final int resourceIdLowerH0 = 2131231164;

    public static final int resourceIdLowerH1 = 2131231221;

    public static final int resourceIdLowerH2 = 2131231273;

    /**
     * First gap in the lowercase 3-suffix block, 51 above G3 at 2131231356; I3, J3 and K3 then
     * follow at steps of 13, 3 and 1.
     */
    public static final int resourceIdLowerH3 = 2131231407;

    public static final int resourceIdLowerH4 = 2131231735;

    public static final int resourceIdLowerH5 = 2131231934;

    public static final int resourceIdLowerH6 = 2131232196;

    public static final int resourceIdLowerH7 = 2131232426;

    public static final int resourceIdLowerI = 2131230980;

    public static final int resourceIdLowerI0 = 2131231165;

    public static final int resourceIdLowerI1 = 2131231222;

    public static final int resourceIdLowerI2 = 2131231274;

    public static final int resourceIdLowerI3 = 2131231420;

    public static final int resourceIdLowerI4 = 2131231736;

    public static final int resourceIdLowerI5 = 2131231936;

    public static final int resourceIdLowerI6 = 2131232197;

    public static final int resourceIdLowerI7 = 2131232427;

    /**
     * Jumps 21 above resourceIdLowerI at 2131230980, and k to n then fill 2131231004 to 2131231007
     * one apart.
     */
    public static final int resourceIdLowerJ = 2131231001;

    public static final int resourceIdLowerJ0 = 2131231166;

    public static final int resourceIdLowerJ1 = 2131231223;

    public static final int resourceIdLowerJ2 = 2131231275;

    public static final int resourceIdLowerJ3 = 2131231423;

    public static final int resourceIdLowerJ4 = 2131231737;

    public static final int resourceIdLowerJ5 = 2131231951;

    public static final int resourceIdLowerJ6 = 2131232198;

    public static final int resourceIdLowerJ7 = 2131232428;

    public static final int resourceIdLowerK = 2131231004;

    public static final int resourceIdLowerK0 = 2131231167;

    public static final int resourceIdLowerK1 = 2131231224;

    public static final int resourceIdLowerK2 = 2131231276;

    public static final int resourceIdLowerK3 = 2131231424;

    public static final int resourceIdLowerK4 = 2131231738;

    public static final int resourceIdLowerK5 = 2131231952;

    public static final int resourceIdLowerK6 = 2131232199;

    /**
     * K7 sits 53 above J7 (2131232481 minus 2131232428), and L7 follows at 2131232482.
     */
    public static final int resourceIdLowerK7 = 2131232481;

    public static final int resourceIdLowerL = 2131231005;

    public static final int resourceIdLowerL0 = 2131231168;

    public static final int resourceIdLowerL1 = 2131231225;

    public static final int resourceIdLowerL2 = 2131231277;

    public static final int resourceIdLowerL3 = 2131231454;

    public static final int resourceIdLowerL4 = 2131231739;

    public static final int resourceIdLowerL5 = 2131231953;

    public static final int resourceIdLowerL6 = 2131232200;

    public static final int resourceIdLowerL7 = 2131232482;

    public static final int resourceIdLowerM = 2131231006;

    public static final int resourceIdLowerM0 = 2131231169;

    public static final int resourceIdLowerM1 = 2131231226;

    public static final int resourceIdLowerM2 = 2131231278;

    public static final int resourceIdLowerM3 = 2131231455;

    public static final int resourceIdLowerM4 = 2131231740;

    public static final int resourceIdLowerM5 = 2131231963;

    public static final int resourceIdLowerM6 = 2131232201;

    /**
     * Largest value in the class, 2131232556, which is 74 above L7 and 16251091 below
     * Integer.MAX_VALUE, so adding any two of these ints overflows to a negative number.
     */
    public static final int resourceIdLowerM7 = 2131232556;

    /**
     * From n onward the lowercase letters stop at suffix 6, so each has eight fields instead of
     * the nine that a to m have.
     */
    public static final int resourceIdLowerN = 2131231007;

    public static final int resourceIdLowerN0 = 2131231170;

    public static final int resourceIdLowerN1 = 2131231227;

    public static final int resourceIdLowerN2 = 2131231279;

    public static final int resourceIdLowerN3 = 2131231456;

    public static final int resourceIdLowerN4 = 2131231741;

    public static final int resourceIdLowerN5 = 2131231969;

    public static final int resourceIdLowerN6 = 2131232202;

    public static final int resourceIdLowerO = 2131231031;

    public static final int resourceIdLowerO0 = 2131231171;

    public static final int resourceIdLowerO1 = 2131231228;

    public static final int resourceIdLowerO2 = 2131231280;

    public static final int resourceIdLowerO3 = 2131231457;

    public static final int resourceIdLowerO4 = 2131231742;

    public static final int resourceIdLowerO5 = 2131231991;

    public static final int resourceIdLowerO6 = 2131232203;

    /**
     * Largest step among the unsuffixed lowercase fields, 84 from resourceIdLowerO at 2131231031;
     * from q at 2131231120 the run becomes consecutive up to z at 2131231129.
     */
    public static final int resourceIdLowerP = 2131231115;

    public static final int resourceIdLowerP0 = 2131231172;

    public static final int resourceIdLowerP1 = 2131231229;

    public static final int resourceIdLowerP2 = 2131231281;

    public static final int resourceIdLowerP3 = 2131231458;

    public static final int resourceIdLowerP4 = 2131231743;

    /**
     * The lowercase 5-suffix block widens here, 64 above O5 at 2131231991, with Q5 8 higher and R5
     * to V5 one apart.
     */
    public static final int resourceIdLowerP5 = 2131232055;

    public static final int resourceIdLowerP6 = 2131232204;

    public static final int resourceIdLowerQ = 2131231120;

    public static final int resourceIdLowerQ0 = 2131231173;

    public static final int resourceIdLowerQ1 = 2131231230;

    public static final int resourceIdLowerQ2 = 2131231282;

    public static final int resourceIdLowerQ3 = 2131231459;

    public static final int resourceIdLowerQ4 = 2131231744;

    public static final int resourceIdLowerQ5 = 2131232063;

    public static final int resourceIdLowerQ6 = 2131232205;

    public static final int resourceIdLowerR = 2131231121;

    public static final int resourceIdLowerR0 = 2131231174;

    public static final int resourceIdLowerR1 = 2131231231;

    public static final int resourceIdLowerR2 = 2131231283;

    public static final int resourceIdLowerR3 = 2131231460;

    public static final int resourceIdLowerR4 = 2131231745;

    public static final int resourceIdLowerR5 = 2131232064;

    public static final int resourceIdLowerR6 = 2131232206;

    public static final int resourceIdLowerS = 2131231122;

    public static final int resourceIdLowerS0 = 2131231175;

    public static final int resourceIdLowerS1 = 2131231232;

    public static final int resourceIdLowerS2 = 2131231284;

    public static final int resourceIdLowerS3 = 2131231461;

    public static final int resourceIdLowerS4 = 2131231746;

    public static final int resourceIdLowerS5 = 2131232065;

    public static final int resourceIdLowerS6 = 2131232212;

    public static final int resourceIdLowerT = 2131231123;

    public static final int resourceIdLowerT0 = 2131231176;

    public static final int resourceIdLowerT1 = 2131231233;

    public static final int resourceIdLowerT2 = 2131231285;

    public static final int resourceIdLowerT3 = 2131231462;

    public static final int resourceIdLowerT4 = 2131231747;

    public static final int resourceIdLowerT5 = 2131232066;

    public static final int resourceIdLowerT6 = 2131232213;

    public static final int resourceIdLowerU = 2131231124;

    public static final int resourceIdLowerU0 = 2131231177;

    public static final int resourceIdLowerU1 = 2131231234;

    public static final int resourceIdLowerU2 = 2131231286;

    public static final int resourceIdLowerU3 = 2131231463;

    public static final int resourceIdLowerU4 = 2131231748;

    public static final int resourceIdLowerU5 = 2131232067;

    /**
     * Largest step in the lowercase 6-suffix block, 50 from T6 at 2131232213; V6, W6 and X6 follow
     * at 2, 4 and 3 above the field before each.
     */
    public static final int resourceIdLowerU6 = 2131232263;

    public static final int resourceIdLowerV = 2131231125;

    public static final int resourceIdLowerV0 = 2131231178;

    public static final int resourceIdLowerV1 = 2131231235;

    public static final int resourceIdLowerV2 = 2131231287;

    public static final int resourceIdLowerV3 = 2131231464;

    public static final int resourceIdLowerV4 = 2131231749;

    public static final int resourceIdLowerV5 = 2131232068;

    public static final int resourceIdLowerV6 = 2131232265;

    public static final int resourceIdLowerW = 2131231126;

    public static final int resourceIdLowerW0 = 2131231179;

    public static final int resourceIdLowerW1 = 2131231236;

    public static final int resourceIdLowerW2 = 2131231288;

    public static final int resourceIdLowerW3 = 2131231465;

    public static final int resourceIdLowerW4 = 2131231750;

    public static final int resourceIdLowerW5 = 2131232070;

    public static final int resourceIdLowerW6 = 2131232269;

    public static final int resourceIdLowerX = 2131231127;

    public static final int resourceIdLowerX0 = 2131231180;

    public static final int resourceIdLowerX1 = 2131231237;

    public static final int resourceIdLowerX2 = 2131231289;

    public static final int resourceIdLowerX3 = 2131231466;

    public static final int resourceIdLowerX4 = 2131231751;

    public static final int resourceIdLowerX5 = 2131232083;

    public static final int resourceIdLowerX6 = 2131232272;

    public static final int resourceIdLowerY = 2131231128;

    public static final int resourceIdLowerY0 = 2131231181;

    public static final int resourceIdLowerY1 = 2131231238;

    public static final int resourceIdLowerY2 = 2131231290;

    public static final int resourceIdLowerY3 = 2131231467;

    public static final int resourceIdLowerY4 = 2131231752;

    public static final int resourceIdLowerY5 = 2131232086;

    public static final int resourceIdLowerY6 = 2131232273;

    public static final int resourceIdLowerZ = 2131231129;

    /**
     * Breaks the lowercase 0-suffix run: Y0 is 2131231181, so 2131231182 to 2131231186 are unused
     * before this field, which resourceIdA0 follows directly.
     */
    public static final int resourceIdLowerZ0 = 2131231187;

    public static final int resourceIdLowerZ1 = 2131231239;

    public static final int resourceIdLowerZ2 = 2131231291;

    public static final int resourceIdLowerZ3 = 2131231468;

    public static final int resourceIdLowerZ4 = 2131231753;

    public static final int resourceIdLowerZ5 = 2131232087;

    /**
     * Last field in the file, 2131232276; the uppercase 6-suffix block starts three above it at
     * resourceIdA6.
     */
    public static final int resourceIdLowerZ6 = 2131232276;

}
