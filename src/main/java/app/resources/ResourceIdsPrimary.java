/*
 * Declares only int constants that name resource ids, one group per letter in an upper-case block
 * and a lower-case block, each group holding a bare field plus fields with numeric suffixes. There
 * are no methods and no mutable state; callers read the fields statically, and the final class
 * can't be subclassed. Every field is a constant variable, so javac copies its value into each
 * class that uses it, and a changed number here reaches those classes only when they are
 * recompiled. All values are distinct and fall into a strict order, as traced at the first fields
 * below.
 */
package app.resources;

/**
 * <p>Resource ids.</p>
 * */
public final class ResourceIdsPrimary {
    /**
     * Within every group the values rise with the suffix: for upper A they go 2131886535,
     * 2131886892, 2131886945, 2131886997, 2131887362, 2131887700, 2131887803, 2131888249. Across
     * groups each column also rises letter by letter, so B's member of any suffix sits above A's,
     * as B3 at 2131887366 does over A3 at 2131887362.
     */
    public static final int resUpperA = 2131886535;
    /**
     * Sorted by value, the fields run: all bare lower fields, all bare upper fields, then for each
     * suffix from 0 to 6 the lower column followed by the upper column, each in letter order.
     * Because that order is strict, no two constants here share a value, and any mix of them can
     * label cases in one switch without a duplicate-label error. Upper suffix 0 is a dense run,
     * 2131886892 for A0 plus one per letter up to 2131886917 for Z0.
     */
    public static final int resUpperA0 = 2131886892;
    /**
     * Upper suffix 1 is dense as well, 2131886945 for A1 up to 2131886970 for Z1, so every value
     * inside that run already belongs to a field here.
     */
    public static final int resUpperA1 = 2131886945;
    /**
     * Upper suffix 2 runs one apart from A2 at 2131886997 to U2 at 2131887017, then spreads out,
     * with V2 at 2131887025 and Z2 at 2131887039.
     */
    public static final int resUpperA2 = 2131886997;
    /**
     * Upper suffix 3 is sparse, 2131887362 for A3 up to 2131887644 for Z3, with uneven steps such
     * as 4 from A3 to B3 and 85 from Q3 to R3, so a neighbour's value cannot be derived by adding
     * a fixed step.
     */
    public static final int resUpperA3 = 2131887362;
    /**
     * Upper suffix 4 spans 2131887700 for A4 to 2131887753 for Z4, wholly above the lower suffix-4
     * column, whose top is 2131887699.
     */
    public static final int resUpperA4 = 2131887700;
    /**
     * Upper suffix 5 spans 2131887803 for A5 to 2131887850 for Z5, and lower Z5 at 2131887801 sits
     * just beneath it.
     */
    public static final int resUpperA5 = 2131887803;
    /**
     * Upper suffix 6 spans 2131888249 for A6 to 2131888539 for U6, the largest value in this
     * class; every lower suffix-6 value lies below 2131888249.
     */
    public static final int resUpperA6 = 2131888249;

    public static final int resUpperB = 2131886539;
    public static final int resUpperB0 = 2131886893;
    public static final int resUpperB1 = 2131886946;
    public static final int resUpperB2 = 2131886998;
    public static final int resUpperB3 = 2131887366;
    public static final int resUpperB4 = 2131887701;
    public static final int resUpperB5 = 2131887804;
    public static final int resUpperB6 = 2131888250;

    /**
     * C's bare value 2131886581 lies 42 above B's 2131886539, so bare upper values are not evenly
     * spaced either.
     */
    public static final int resUpperC = 2131886581;
    public static final int resUpperC0 = 2131886894;
    public static final int resUpperC1 = 2131886947;
    public static final int resUpperC2 = 2131886999;
    public static final int resUpperC3 = 2131887368;
    public static final int resUpperC4 = 2131887702;
    public static final int resUpperC5 = 2131887805;
    public static final int resUpperC6 = 2131888251;

    /**
     * D and E are one apart in the bare column (2131886605 and 2131886606) but three apart in
     * suffix 3 (2131887387 and 2131887390), so closeness in one column says nothing about another.
     */
    public static final int resUpperD = 2131886605;
    public static final int resUpperD0 = 2131886895;
    public static final int resUpperD1 = 2131886948;
    public static final int resUpperD2 = 2131887000;
    public static final int resUpperD3 = 2131887387;
    public static final int resUpperD4 = 2131887708;
    public static final int resUpperD5 = 2131887806;
    public static final int resUpperD6 = 2131888252;

    public static final int resUpperE = 2131886606;
    public static final int resUpperE0 = 2131886896;
    public static final int resUpperE1 = 2131886949;
    public static final int resUpperE2 = 2131887001;
    public static final int resUpperE3 = 2131887390;
    public static final int resUpperE4 = 2131887710;
    public static final int resUpperE5 = 2131887809;
    public static final int resUpperE6 = 2131888255;

    public static final int resUpperF = 2131886609;
    public static final int resUpperF0 = 2131886897;
    public static final int resUpperF1 = 2131886950;
    public static final int resUpperF2 = 2131887002;
    public static final int resUpperF3 = 2131887391;
    /**
     * F4 at 2131887723 is 13 above E4 at 2131887710, a wider step than the ones around it in
     * suffix 4.
     */
    public static final int resUpperF4 = 2131887723;
    public static final int resUpperF5 = 2131887810;
    public static final int resUpperF6 = 2131888257;

    public static final int resUpperG = 2131886618;
    public static final int resUpperG0 = 2131886898;
    public static final int resUpperG1 = 2131886951;
    public static final int resUpperG2 = 2131887003;
    public static final int resUpperG3 = 2131887393;
    public static final int resUpperG4 = 2131887724;
    public static final int resUpperG5 = 2131887812;
    public static final int resUpperG6 = 2131888281;

    public static final int resUpperH = 2131886629;
    public static final int resUpperH0 = 2131886899;
    public static final int resUpperH1 = 2131886952;
    public static final int resUpperH2 = 2131887004;
    public static final int resUpperH3 = 2131887394;
    public static final int resUpperH4 = 2131887725;
    public static final int resUpperH5 = 2131887813;
    public static final int resUpperH6 = 2131888283;

    /**
     * I's bare value 2131886684 jumps 55 above H's 2131886629.
     */
    public static final int resUpperI = 2131886684;
    public static final int resUpperI0 = 2131886900;
    public static final int resUpperI1= 2131886953;
    public static final int resUpperI2 = 2131887005;
    public static final int resUpperI3 = 2131887414;
    public static final int resUpperI4 = 2131887726;
    public static final int resUpperI5 = 2131887825;
    public static final int resUpperI6 = 2131888300;

    public static final int resUpperJ = 2131886685;
    public static final  int resUpperJ0 = 2131886901;
    public static final int resUpperJ1 = 2131886954;
    public static final int resUpperJ2 = 2131887006;
    public static final int resUpperJ3 = 2131887433;
    public static final int resUpperJ4 = 2131887727;
    public static final int resUpperJ5 = 2131887826;
    public static final int resUpperJ6 = 2131888346;

    public static final int resUpperK = 2131886691;
    public static final  int resUpperK0 = 2131886902;
    public static final int resUpperK1 = 2131886955;
    public static final int resUpperK2 = 2131887007;
    public static final int resUpperK3 = 2131887434;
    public static final int resUpperK4 = 2131887728;
    public static final int resUpperK5 = 2131887828;
    public static final int resUpperK6 = 2131888350;

    public static final int resUpperL = 2131886720;
    public static final  int resUpperL0 = 2131886903;
    public static final int resUpperL1 = 2131886956;
    public static final int resUpperL2 = 2131887008;
    public static final int resUpperL3 = 2131887459;
    public static final int resUpperL4 = 2131887731;
    public static final int resUpperL5 = 2131887829;
    public static final int resUpperL6 = 2131888355;

    public static final int resUpperM = 2131886721;
    public static final  int resUpperM0 = 2131886904;
    public static final int resUpperM1 = 2131886957;
    public static final int resUpperM2 = 2131887009;
    public static final int resUpperM3 = 2131887467;
    public static final int resUpperM4 = 2131887734;
    public static final int resUpperM5 = 2131887830;
    /**
     * M6 at 2131888487 is 132 above L6 at 2131888355, the widest step between neighbouring upper
     * suffix-6 fields.
     */
    public static final int resUpperM6 = 2131888487;

    public static final int resUpperN = 2131886816;
    public static final  int resUpperN0 = 2131886905;
    public static final int resUpperN1 = 2131886958;
    public static final int resUpperN2 = 2131887010;
    public static final int resUpperN3 = 2131887469;
    public static final int resUpperN4 = 2131887735;
    public static final int resUpperN5 = 2131887831;
    public static final int resUpperN6 = 2131888488;

    public static final int resUpperO = 2131886817;
    public static final  int resUpperO0 = 2131886906;
    public static final int resUpperO1 = 2131886959;
    public static final int resUpperO2 = 2131887011;
    public static final int resUpperO3 = 2131887473;
    public static final int resUpperO4 = 2131887736;
    public static final int resUpperO5 = 2131887833;
    public static final int resUpperO6 = 2131888494;

    public static final int resUpperP = 2131886818;
    public static final  int resUpperP0 = 2131886907;
    public static final int resUpperP1 = 2131886960;
    public static final int resUpperP2 = 2131887012;
    public static final int resUpperP3 = 2131887478;
    public static final int resUpperP4 = 2131887737;
    public static final int resUpperP5 = 2131887834;
    public static final int resUpperP6 = 2131888505;

    public static final int resUpperQ = 2131886822;
    public static final  int resUpperQ0 = 2131886908;
    public static final int resUpperQ1 = 2131886961;
    public static final int resUpperQ2 = 2131887013;
    public static final int resUpperQ3 = 2131887485;
    public static final int resUpperQ4 = 2131887738;
    public static final int resUpperQ5 = 2131887836;
    public static final int resUpperQ6 = 2131888508;

    public static final int resUpperR = 2131886853;
    public static final  int resUpperR0 = 2131886909;
    public static final int resUpperR1 = 2131886962;
    public static final int resUpperR2 = 2131887014;
    public static final int resUpperR3 = 2131887570;
    public static final int resUpperR4 = 2131887739;
    public static final int resUpperR5 = 2131887837;
    public static final int resUpperR6 = 2131888533;

    public static final int resUpperS = 2131886858;
    public static final  int resUpperS0 = 2131886910;
    public static final int resUpperS1 = 2131886963;
    public static final int resUpperS2 = 2131887015;
    public static final int resUpperS3 = 2131887573;
    public static final int resUpperS4 = 2131887740;
    public static final int resUpperS5 = 2131887838;
    public static final int resUpperS6 = 2131888535;

    public static final int resUpperT = 2131886859;
    public static final  int resUpperT0 = 2131886911;
    public static final int resUpperT1 = 2131886964;
    public static final int resUpperT2 = 2131887016;
    public static final int resUpperT3 = 2131887583;
    public static final int resUpperT4 = 2131887741;
    public static final int resUpperT5 = 2131887841;
    public static final int resUpperT6 = 2131888538;

    public static final int resUpperU = 2131886860;
    public static final  int resUpperU0 = 2131886912;
    public static final int resUpperU1 = 2131886965;
    public static final int resUpperU2 = 2131887017;
    public static final int resUpperU3 = 2131887584;
    public static final int resUpperU4 = 2131887745;
    public static final int resUpperU5 = 2131887842;
    /**
     * U6 closes the upper suffix-6 column; at 2131888539 it is the highest value declared in this
     * class.
     */
    public static final int resUpperU6 = 2131888539;

    /**
     * The V, W, X, Y and Z groups each have seven fields, ending at suffix 5, so of the upper
     * letters only A through U carry a suffix-6 constant; a reference such as resUpperV6 does not
     * compile against this class.
     */
    public static final int resUpperV = 2131886861;
    public static final  int resUpperV0 = 2131886913;
    public static final int resUpperV1 = 2131886966;
    /**
     * V2 at 2131887025 is 8 above U2 at 2131887017, where the dense run of upper suffix 2 ends.
     */
    public static final int resUpperV2 = 2131887025;
    public static final int resUpperV3 = 2131887599;
    public static final int resUpperV4 = 2131887746;
    public static final int resUpperV5 = 2131887843;

    public static final int resUpperW = 2131886862;
    public static final  int resUpperW0 = 2131886914;
    public static final int resUpperW1 = 2131886967;
    public static final int resUpperW2 = 2131887027;
    public static final int resUpperW3 = 2131887636;
    public static final int resUpperW4 = 2131887747;
    public static final int resUpperW5 = 2131887844;

    public static final int resUpperX = 2131886863;
    public static final  int resUpperX0 = 2131886915;
    public static final int resUpperX1 = 2131886968;
    public static final int resUpperX2 = 2131887028;
    public static final int resUpperX3 = 2131887640;
    public static final int resUpperX4 = 2131887751;
    public static final int resUpperX5 = 2131887846;

    public static final int resUpperY = 2131886864;
    public static final  int resUpperY0 = 2131886916;
    public static final int resUpperY1 = 2131886969;
    public static final int resUpperY2 = 2131887031;
    public static final int resUpperY3 = 2131887643;
    public static final int resUpperY4 = 2131887752;
    public static final int resUpperY5 = 2131887847;

    public static final int resUpperZ = 2131886865;
    /**
     * Z0 at 2131886917 tops the suffix-0 columns, and the next value declared anywhere in this
     * class is lower A1 at 2131886918.
     */
    public static final  int resUpperZ0 = 2131886917;
    public static final int resUpperZ1 = 2131886970;
    public static final int resUpperZ2 = 2131887039;
    public static final int resUpperZ3 = 2131887644;
    public static final int resUpperZ4 = 2131887753;
    public static final int resUpperZ5 = 2131887850;

    // All lower case A to Z
    public static final int resLowerA = 2131886122;
    /**
     * Every lower-case group has eight fields, suffix 6 included. Bare lower values run from
     * 2131886122 for a to 2131886534 for z, just under upper A at 2131886535, and lower A0 at
     * 2131886866 opens the dense suffix-0 run that ends with lower Z0 at 2131886891.
     */
    public static final int resLowerA0 = 2131886866;
    /**
     * Lower suffix 1 steps by one from A1 at 2131886918 to Y1 at 2131886942, then Z1 takes
     * 2131886944; no field in this class holds 2131886943.
     */
    public static final int resLowerA1 = 2131886918;
    /**
     * Lower suffix 2 is dense, 2131886971 for A2 up to 2131886996 for Z2, right before upper A2 at
     * 2131886997.
     */
    public static final int resLowerA2 = 2131886971;
    /**
     * Lower A3 at 2131887053 is 211 below B3 at 2131887264, the widest step in the lower suffix-3
     * column.
     */
    public static final int resLowerA3 = 2131887053;
    /**
     * Lower suffix 4 spans 2131887646 for A4 to 2131887699 for Z4, above every suffix-3 value,
     * whose top is upper Z3 at 2131887644.
     */
    public static final int resLowerA4 = 2131887646;
    /**
     * Lower suffix 5 spans 2131887755 for A5 to 2131887801 for Z5.
     */
    public static final int resLowerA5 = 2131887755;
    /**
     * Lower suffix 6 spans 2131887852 for A6 to 2131888236 for Z6, entirely below upper A6 at
     * 2131888249.
     */
    public static final int resLowerA6 = 2131887852;

    public static final int resLowerB = 2131886123;
    public static final int resLowerB0 = 2131886867;
    public static final int resLowerB1 = 2131886919;
    public static final int resLowerB2 = 2131886972;
    public static final int resLowerB3 = 2131887264;
    public static final int resLowerB4 = 2131887648;
    public static final int resLowerB5 = 2131887760;
    public static final int resLowerB6 = 2131887853;

    public static final int resLowerC = 2131886192;
    public static final int resLowerC0 = 2131886868;
    public static final int resLowerC1 = 2131886920;
    public static final int resLowerC2 = 2131886973;
    public static final int resLowerC3 = 2131887295;
    public static final int resLowerC4 = 2131887649;
    public static final int resLowerC5 = 2131887761;
    public static final int resLowerC6 = 2131887859;

    public static final int resLowerD = 2131886199;
    public static final int resLowerD0 = 2131886869;
    public static final int resLowerD1 = 2131886921;
    public static final int resLowerD2 = 2131886974;
    public static final int resLowerD3 = 2131887296;
    public static final int resLowerD4 = 2131887650;
    public static final int resLowerD5 = 2131887762;
    public static final int resLowerD6 = 2131887860;

    public static final int resLowerE = 2131886200;
    public static final int resLowerE0 = 2131886870;
    public static final int resLowerE1 = 2131886922;
    public static final int resLowerE2 = 2131886975;
    public static final int resLowerE3 = 2131887297;
    public static final int resLowerE4 = 2131887651;
    public static final int resLowerE5 = 2131887763;
    public static final int resLowerE6 = 2131887861;

    public static final int resLowerF = 2131886201;
    public static final int resLowerF0 = 2131886871;
    public static final int resLowerF1 = 2131886923;
    public static final int resLowerF2 = 2131886976;
    public static final int resLowerF3 = 2131887299;
    public static final int resLowerF4 = 2131887654;
    public static final int resLowerF5 = 2131887764;
    public static final int resLowerF6 = 2131887864;

    public static final int resLowerG = 2131886202;
    public static final int resLowerG0 = 2131886872;
    public static final int resLowerG1 = 2131886924;
    public static final int resLowerG2 = 2131886977;
    public static final int resLowerG3 = 2131887303;
    public static final int resLowerG4 = 2131887656;
    public static final int resLowerG5 = 2131887767;
    public static final int resLowerG6 = 2131887865;

    /**
     * H's bare value 2131886455 jumps 253 above G's 2131886202, the widest step in the bare lower
     * column.
     */
    public static final int resLowerH = 2131886455;
    public static final int resLowerH0 = 2131886873;
    public static final int resLowerH1 = 2131886925;
    public static final int resLowerH2 = 2131886978;
    public static final int resLowerH3 = 2131887304;
    public static final int resLowerH4 = 2131887659;
    public static final int resLowerH5 = 2131887770;
    public static final int resLowerH6 = 2131887866;

    public static final int resLowerI = 2131886456;
    public static final int resLowerI0 = 2131886874;
    public static final int resLowerI1 = 2131886926;
    public static final int resLowerI2 = 2131886979;
    public static final int resLowerI3 = 2131887306;
    public static final int resLowerI4 = 2131887660;
    public static final int resLowerI5 = 2131887772;
    public static final int resLowerI6 = 2131887867;

    public static final int resLowerJ = 2131886461;
    public static final int resLowerJ0 = 2131886875;
    public static final int resLowerJ1 = 2131886927;
    public static final int resLowerJ2 = 2131886980;
    public static final int resLowerJ3 = 2131887307;
    public static final int resLowerJ4 = 2131887661;
    public static final int resLowerJ5 = 2131887775;
    public static final int resLowerJ6 = 2131887868;

    public static final int resLowerK = 2131886464;
    public static final int resLowerK0 = 2131886876;
    public static final int resLowerK1 = 2131886928;
    public static final int resLowerK2 = 2131886981;
    public static final int resLowerK3 = 2131887308;
    public static final int resLowerK4 = 2131887670;
    public static final int resLowerK5 = 2131887778;
    public static final int resLowerK6 = 2131887869;

    public static final int resLowerL = 2131886472;
    public static final int resLowerL0 = 2131886877;
    public static final int resLowerL1 = 2131886929;
    public static final int resLowerL2 = 2131886982;
    public static final int resLowerL3 = 2131887309;
    public static final int resLowerL4 = 2131887671;
    public static final int resLowerL5 = 2131887780;
    /**
     * L6 at 2131887904 is 35 above K6 at 2131887869, after a run of one-apart suffix-6 values from
     * F6 to K6.
     */
    public static final int resLowerL6 = 2131887904;

    public static final int resLowerM = 2131886473;
    public static final int resLowerM0 = 2131886878;
    public static final int resLowerM1 = 2131886930;
    public static final int resLowerM2 = 2131886983;
    public static final int resLowerM3 = 2131887310;
    public static final int resLowerM4 = 2131887672;
    public static final int resLowerM5 = 2131887782;
    public static final int resLowerM6 = 2131887905;

    public static final int resLowerN = 2131886484;
    public static final int resLowerN0 = 2131886879;
    public static final int resLowerN1 = 2131886931;
    public static final int resLowerN2 = 2131886984;
    public static final int resLowerN3 = 2131887312;
    public static final int resLowerN4 = 2131887676;
    public static final int resLowerN5 = 2131887784;
    public static final int resLowerN6 = 2131887947;

    public static final int resLowerO = 2131886492;
    public static final int resLowerO0 = 2131886880;
    public static final int resLowerO1 = 2131886932;
    public static final int resLowerO2 = 2131886985;
    public static final int resLowerO3 = 2131887313;
    public static final int resLowerO4 = 2131887677;
    public static final int resLowerO5 = 2131887785;
    public static final int resLowerO6 = 2131887951;

    public static final int resLowerP = 2131886493;
    public static final int resLowerP0 = 2131886881;
    public static final int resLowerP1 = 2131886933;
    public static final int resLowerP2 = 2131886986;
    public static final int resLowerP3 = 2131887314;
    public static final int resLowerP4 = 2131887678;
    public static final int resLowerP5 = 2131887786;
    public static final int resLowerP6 = 2131887990;

    public static final int resLowerQ = 2131886494;
    public static final int resLowerQ0 = 2131886882;
    public static final int resLowerQ1 = 2131886934;
    public static final int resLowerQ2 = 2131886987;
    public static final int resLowerQ3 = 2131887327;
    public static final int resLowerQ4 = 2131887679;
    public static final int resLowerQ5 = 2131887787;
    public static final int resLowerQ6 = 2131888004;

    public static final int resLowerR = 2131886500;
    public static final int resLowerR0 = 2131886883;
    public static final int resLowerR1 = 2131886935;
    public static final int resLowerR2 = 2131886988;
    public static final int resLowerR3 = 2131887328;
    public static final int resLowerR4 = 2131887681;
    public static final int resLowerR5 = 2131887788;
    public static final int resLowerR6 = 2131888031;

    public static final int resLowerS = 2131886501;
    public static final int resLowerS0 = 2131886884;
    public static final int resLowerS1 = 2131886936;
    public static final int resLowerS2 = 2131886989;
    public static final int resLowerS3 = 2131887330;
    public static final int resLowerS4 = 2131887682;
    public static final int resLowerS5 = 2131887789;
    public static final int resLowerS6 = 2131888057;

    public static final int resLowerT = 2131886504;
    public static final int resLowerT0 = 2131886885;
    public static final int resLowerT1 = 2131886937;
    public static final int resLowerT2 = 2131886990;
    public static final int resLowerT3 = 2131887338;
    public static final int resLowerT4 = 2131887683;
    public static final int resLowerT5 = 2131887790;
    public static final int resLowerT6 = 2131888058;

    public static final int resLowerU = 2131886506;
    public static final int resLowerU0 = 2131886886;
    public static final int resLowerU1 = 2131886938;
    public static final int resLowerU2 = 2131886991;
    public static final int resLowerU3 = 2131887344;
    public static final int resLowerU4 = 2131887687;
    public static final int resLowerU5 = 2131887792;
    /**
     * U6 at 2131888160 is 102 above T6 at 2131888058, the widest step in the lower suffix-6
     * column.
     */
    public static final int resLowerU6 = 2131888160;

    public static final int resLowerV = 2131886508;
    public static final int resLowerV0 = 2131886887;
    public static final int resLowerV1 = 2131886939;
    public static final int resLowerV2 = 2131886992;
    public static final int resLowerV3 = 2131887345;
    public static final int resLowerV4 = 2131887689;
    public static final int resLowerV5 = 2131887795;
    public static final int resLowerV6 = 2131888168;

    public static final int resLowerW = 2131886509;
    public static final int resLowerW0 = 2131886888;
    public static final int resLowerW1 = 2131886940;
    public static final int resLowerW2 = 2131886993;
    public static final int resLowerW3 = 2131887347;
    public static final int resLowerW4 = 2131887690;
    public static final int resLowerW5 = 2131887797;
    public static final int resLowerW6 = 2131888172;

    public static final int resLowerX = 2131886525;
    public static final int resLowerX0 = 2131886889;
    public static final int resLowerX1 = 2131886941;
    public static final int resLowerX2 = 2131886994;
    public static final int resLowerX3 = 2131887348;
    public static final int resLowerX4 = 2131887696;
    public static final int resLowerX5 = 2131887799;
    public static final int resLowerX6 = 2131888222;

    public static final int resLowerY = 2131886526;
    public static final int resLowerY0 = 2131886890;
    public static final int resLowerY1 = 2131886942;
    public static final int resLowerY2 = 2131886995;
    public static final int resLowerY3 = 2131887350;
    public static final int resLowerY4 = 2131887698;
    public static final int resLowerY5 = 2131887800;
    public static final int resLowerY6 = 2131888223;

    public static final int resLowerZ = 2131886534;
    public static final int resLowerZ0 = 2131886891;
    /**
     * Lower Z1 at 2131886944 is followed directly by upper A1 at 2131886945, where the upper
     * suffix-1 run begins.
     */
    public static final int resLowerZ1 = 2131886944;
    public static final int resLowerZ2 = 2131886996;
    public static final int resLowerZ3 = 2131887352;
    public static final int resLowerZ4 = 2131887699;
    public static final int resLowerZ5 = 2131887801;
    /**
     * Z6 is the last field declared, yet not the largest value: upper U6 at 2131888539 lies above
     * it, and so do both constants in ResourceIdsSecondary.
     */
    public static final int resLowerZ6 = 2131888236;
}
