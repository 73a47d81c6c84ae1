/*
 * Holds a flat table of Android resource ids as int constants, named by a letter, its case and an
 * optional digit suffix from 0 to 6; nothing here computes or reads them, so callers only copy the
 * values. Each field is static final with a literal value, so the compiler inlines it into every
 * class that uses it: changing a number here has no effect on already compiled callers until they
 * are rebuilt. No two fields share a value, and within each letter the id grows with the suffix,
 * with the bare letter smallest.
 */
package app.resources2;

// Android resource ids.
public final class ResourceIds {

  /**
   * Upper-case bare letters A to Z take 2131886245 through 2131886272, directly after the
   * lower-case bare letters, which end at 2131886244. The run skips 2131886261 and 2131886265, so
   * letters from Q on are one higher, and from T on two higher, than a straight count from A would
   * give.
   */
  public static final int resourceIdUpperA = 2131886245;

  /**
   * Upper-case suffix 0 runs from A0 = 2131886303 to Z0 = 2131886329 with one unused value,
   * 2131886305, so C0 is 2131886306 and not A0 plus two; look ids up by name here rather than
   * computing them from A0 plus a letter offset.
   */
  public static final int resourceIdUpperA0 = 2131886303;

  /**
   * Upper-case suffix 1 has no gap: A1 = 2131886356 and Z1 = 2131886381 are exactly 25 apart, and
   * the run begins right after lower-case z1 = 2131886355.
   */
  public static final int resourceIdUpperA1 = 2131886356;

  /**
   * Upper-case suffix 2 is also gap-free, from A2 = 2131886408 to Z2 = 2131886433, starting right
   * after lower-case z2 = 2131886407.
   */
  public static final int resourceIdUpperA2 = 2131886408;

  /**
   * Suffix 3 values sit far above suffix 2 (A3 = 2131886872 against A2 = 2131886408), yet A3 to Z3
   * stay contiguous up to 2131886897; callers rely only on the values being distinct, not on their
   * spacing.
   */
  public static final int resourceIdUpperA3 = 2131886872;

  /**
   * Upper-case suffix 4 runs without gaps from A4 = 2131886924 to Z4 = 2131886949, right after
   * lower-case z4 = 2131886923.
   */
  public static final int resourceIdUpperA4 = 2131886924;

  /**
   * Upper-case suffix 5 runs without gaps from A5 = 2131886976 to Z5 = 2131887001, right after
   * lower-case z5 = 2131886975.
   */
  public static final int resourceIdUpperA5 = 2131886976;

  /**
   * Only nine upper-case ids have suffix 6, A6 through I6, holding 2131888195 to 2131888203 in a
   * row. Upper-case J to Z stop at suffix 5, so any code that treats the suffixes as a full 0-to-6
   * grid for both cases must handle their absence.
   */
  public static final int resourceIdUpperA6 = 2131888195;

  /**
   * B and each later letter follow A's pattern: where a run has no gap, every id is one above the
   * same suffix of the previous letter, for example B0 = 2131886304 is A0 = 2131886303 plus one.
   */
  public static final int resourceIdUpperB = 2131886246;

  public static final int resourceIdUpperB0 = 2131886304;

  public static final int resourceIdUpperB1 = 2131886357;

  public static final int resourceIdUpperB2 = 2131886409;

  public static final int resourceIdUpperB3 = 2131886873;

  public static final int resourceIdUpperB4 = 2131886925;

  public static final int resourceIdUpperB5 = 2131886977;

  public static final int resourceIdUpperB6 = 2131888196;

  /**
   * C0 is two above B0 (2131886304 to 2131886306) because 2131886305 is not used in this table;
   * every other C id is exactly one above the matching B id.
   */
  public static final int resourceIdUpperC = 2131886247;

  public static final int resourceIdUpperC0 = 2131886306;

  public static final int resourceIdUpperC1 = 2131886358;

  public static final int resourceIdUpperC2 = 2131886410;

  public static final int resourceIdUpperC3 = 2131886874;

  public static final int resourceIdUpperC4 = 2131886926;

  public static final int resourceIdUpperC5 = 2131886978;

  public static final int resourceIdUpperC6 = 2131888197;

  public static final int resourceIdUpperD = 2131886248;

  public static final int resourceIdUpperD0 = 2131886307;

  public static final int resourceIdUpperD1 = 2131886359;

  public static final int resourceIdUpperD2 = 2131886411;

  public static final int resourceIdUpperD3 = 2131886875;

  public static final int resourceIdUpperD4 = 2131886927;

  public static final int resourceIdUpperD5 = 2131886979;

  public static final int resourceIdUpperD6 = 2131888198;

  public static final int resourceIdUpperE = 2131886249;

  public static final int resourceIdUpperE0 = 2131886308;

  public static final int resourceIdUpperE1 = 2131886360;

  public static final int resourceIdUpperE2 = 2131886412;

  public static final int resourceIdUpperE3 = 2131886876;

  public static final int resourceIdUpperE4 = 2131886928;

  public static final int resourceIdUpperE5 = 2131886980;

  public static final int resourceIdUpperE6 = 2131888199;

  public static final int resourceIdUpperF = 2131886250;

  public static final int resourceIdUpperF0 = 2131886309;

  public static final int resourceIdUpperF1 = 2131886361;

  public static final int resourceIdUpperF2 = 2131886413;

  public static final int resourceIdUpperF3 = 2131886877;

  public static final int resourceIdUpperF4 = 2131886929;

  public static final int resourceIdUpperF5 = 2131886981;

  public static final int resourceIdUpperF6 = 2131888200;

  public static final int resourceIdUpperG = 2131886251;

  public static final int resourceIdUpperG0 = 2131886310;

  public static final int resourceIdUpperG1 = 2131886362;

  public static final int resourceIdUpperG2 = 2131886414;

  public static final int resourceIdUpperG3 = 2131886878;

  public static final int resourceIdUpperG4 = 2131886930;

  public static final int resourceIdUpperG5 = 2131886982;

  public static final int resourceIdUpperG6 = 2131888201;

  public static final int resourceIdUpperH = 2131886252;

  public static final int resourceIdUpperH0 = 2131886311;

  public static final int resourceIdUpperH1 = 2131886363;

  public static final int resourceIdUpperH2 = 2131886415;

  public static final int resourceIdUpperH3 = 2131886879;

  public static final int resourceIdUpperH4 = 2131886931;

  public static final int resourceIdUpperH5 = 2131886983;

  public static final int resourceIdUpperH6 = 2131888202;

  public static final int resourceIdUpperI = 2131886253;

  public static final int resourceIdUpperI0 = 2131886312;

  public static final int resourceIdUpperI1 = 2131886364;

  public static final int resourceIdUpperI2 = 2131886416;

  public static final int resourceIdUpperI3 = 2131886880;

  public static final int resourceIdUpperI4 = 2131886932;

  public static final int resourceIdUpperI5 = 2131886984;

  public static final int resourceIdUpperI6 = 2131888203;

  /**
   * J is the first upper-case letter with no suffix 6, so its set ends at J5 = 2131886985; K
   * through Z end at suffix 5 in the same way.
   */
  public static final int resourceIdUpperJ = 2131886254;

  public static final int resourceIdUpperJ0 = 2131886313;

  public static final int resourceIdUpperJ1 = 2131886365;

  public static final int resourceIdUpperJ2 = 2131886417;

  public static final int resourceIdUpperJ3 = 2131886881;

  public static final int resourceIdUpperJ4 = 2131886933;

  public static final int resourceIdUpperJ5 = 2131886985;

  public static final int resourceIdUpperK = 2131886255;

  public static final int resourceIdUpperK0 = 2131886314;

  public static final int resourceIdUpperK1 = 2131886366;

  public static final int resourceIdUpperK2 = 2131886418;

  public static final int resourceIdUpperK3 = 2131886882;

  public static final int resourceIdUpperK4 = 2131886934;

  public static final int resourceIdUpperK5 = 2131886986;

  public static final int resourceIdUpperL = 2131886256;

  public static final int resourceIdUpperL0 = 2131886315;

  public static final int resourceIdUpperL1 = 2131886367;

  public static final int resourceIdUpperL2 = 2131886419;

  public static final int resourceIdUpperL3 = 2131886883;

  public static final int resourceIdUpperL4 = 2131886935;

  public static final int resourceIdUpperL5 = 2131886987;

  public static final int resourceIdUpperM = 2131886257;

  public static final int resourceIdUpperM0 = 2131886316;

  public static final int resourceIdUpperM1 = 2131886368;

  public static final int resourceIdUpperM2 = 2131886420;

  public static final int resourceIdUpperM3 = 2131886884;

  public static final int resourceIdUpperM4 = 2131886936;

  public static final int resourceIdUpperM5 = 2131886988;

  public static final int resourceIdUpperN = 2131886258;

  public static final int resourceIdUpperN0 = 2131886317;

  public static final int resourceIdUpperN1 = 2131886369;

  public static final int resourceIdUpperN2 = 2131886421;

  public static final int resourceIdUpperN3 = 2131886885;

  public static final int resourceIdUpperN4 = 2131886937;

  public static final int resourceIdUpperN5 = 2131886989;

  public static final int resourceIdUpperO = 2131886259;

  public static final int resourceIdUpperO0 = 2131886318;

  public static final int resourceIdUpperO1 = 2131886370;

  public static final int resourceIdUpperO2 = 2131886422;

  public static final int resourceIdUpperO3 = 2131886886;

  public static final int resourceIdUpperO4 = 2131886938;

  public static final int resourceIdUpperO5 = 2131886990;

  public static final int resourceIdUpperP = 2131886260;

  public static final int resourceIdUpperP0 = 2131886319;

  public static final int resourceIdUpperP1 = 2131886371;

  public static final int resourceIdUpperP2 = 2131886423;

  public static final int resourceIdUpperP3 = 2131886887;

  public static final int resourceIdUpperP4 = 2131886939;

  public static final int resourceIdUpperP5 = 2131886991;

  /**
   * Q = 2131886262 is two above P = 2131886260 because 2131886261 does not appear; Q0 to Q5 still
   * step by one from P0 to P5.
   */
  public static final int resourceIdUpperQ = 2131886262;

  public static final int resourceIdUpperQ0 = 2131886320;

  public static final int resourceIdUpperQ1 = 2131886372;

  public static final int resourceIdUpperQ2 = 2131886424;

  public static final int resourceIdUpperQ3 = 2131886888;

  public static final int resourceIdUpperQ4 = 2131886940;

  public static final int resourceIdUpperQ5 = 2131886992;

  public static final int resourceIdUpperR = 2131886263;

  public static final int resourceIdUpperR0 = 2131886321;

  public static final int resourceIdUpperR1 = 2131886373;

  public static final int resourceIdUpperR2 = 2131886425;

  public static final int resourceIdUpperR3 = 2131886889;

  public static final int resourceIdUpperR4 = 2131886941;

  public static final int resourceIdUpperR5 = 2131886993;

  public static final int resourceIdUpperS = 2131886264;

  public static final int resourceIdUpperS0 = 2131886322;

  public static final int resourceIdUpperS1 = 2131886374;

  public static final int resourceIdUpperS2 = 2131886426;

  public static final int resourceIdUpperS3 = 2131886890;

  public static final int resourceIdUpperS4 = 2131886942;

  public static final int resourceIdUpperS5 = 2131886994;

  /**
   * T = 2131886266 is two above S = 2131886264, skipping 2131886265; each suffixed T id is one
   * above the matching S id.
   */
  public static final int resourceIdUpperT = 2131886266;

  public static final int resourceIdUpperT0 = 2131886323;

  public static final int resourceIdUpperT1 = 2131886375;

  public static final int resourceIdUpperT2 = 2131886427;

  public static final int resourceIdUpperT3 = 2131886891;

  public static final int resourceIdUpperT4 = 2131886943;

  public static final int resourceIdUpperT5 = 2131886995;

  public static final int resourceIdUpperU = 2131886267;

  public static final int resourceIdUpperU0 = 2131886324;

  public static final int resourceIdUpperU1 = 2131886376;

  public static final int resourceIdUpperU2 = 2131886428;

  public static final int resourceIdUpperU3 = 2131886892;

  public static final int resourceIdUpperU4 = 2131886944;

  public static final int resourceIdUpperU5 = 2131886996;

  public static final int resourceIdUpperV = 2131886268;

  public static final int resourceIdUpperV0 = 2131886325;

  public static final int resourceIdUpperV1 = 2131886377;

  public static final int resourceIdUpperV2 = 2131886429;

  public static final int resourceIdUpperV3 = 2131886893;

  public static final int resourceIdUpperV4 = 2131886945;

  public static final int resourceIdUpperV5 = 2131886997;

  public static final int resourceIdUpperW = 2131886269;

  public static final int resourceIdUpperW0 = 2131886326;

  public static final int resourceIdUpperW1 = 2131886378;

  public static final int resourceIdUpperW2 = 2131886430;

  public static final int resourceIdUpperW3 = 2131886894;

  public static final int resourceIdUpperW4 = 2131886946;

  public static final int resourceIdUpperW5 = 2131886998;

  public static final int resourceIdUpperX = 2131886270;

  public static final int resourceIdUpperX0 = 2131886327;

  public static final int resourceIdUpperX1 = 2131886379;

  public static final int resourceIdUpperX2 = 2131886431;

  public static final int resourceIdUpperX3 = 2131886895;

  public static final int resourceIdUpperX4 = 2131886947;

  public static final int resourceIdUpperX5 = 2131886999;

  public static final int resourceIdUpperY = 2131886271;

  public static final int resourceIdUpperY0 = 2131886328;

  public static final int resourceIdUpperY1 = 2131886380;

  public static final int resourceIdUpperY2 = 2131886432;

  public static final int resourceIdUpperY3 = 2131886896;

  public static final int resourceIdUpperY4 = 2131886948;

  public static final int resourceIdUpperY5 = 2131887000;

  /**
   * Z = 2131886272 ends the bare-letter ids; the next value, 2131886273, is lower-case a0, so
   * suffix 0 starts right after the bare letters of both cases.
   */
  public static final int resourceIdUpperZ = 2131886272;

  public static final int resourceIdUpperZ0 = 2131886329;

  public static final int resourceIdUpperZ1 = 2131886381;

  public static final int resourceIdUpperZ2 = 2131886433;

  public static final int resourceIdUpperZ3 = 2131886897;

  public static final int resourceIdUpperZ4 = 2131886949;

  /**
   * Z5 = 2131887001 is the largest upper-case id below the suffix 6 group and sits directly before
   * lower-case a6 = 2131887002.
   */
  public static final int resourceIdUpperZ5 = 2131887001;

  /**
   * In the lower-case group, bare letters a to z take 2131886214 to 2131886244, the smallest
   * values in the table. The run has gaps, so c = 2131886217, i = 2131886226 and r = 2131886236
   * are each more than one above the letter before.
   */
  public static final int resourceIdLowerA = 2131886214;

  /**
   * Lower-case suffix 0 runs from a0 = 2131886273 to z0 = 2131886302, just above upper Z and just
   * below upper A0. Gaps before h0, j0 and r0 mean that adding the letter position to a0 does not
   * give the id.
   */
  public static final int resourceIdLowerA0 = 2131886273;

  /**
   * Lower-case suffixes 1 and 2 both form gap-free runs of 26, a1 to z1 at 2131886330 to
   * 2131886355 and a2 to z2 at 2131886382 to 2131886407. For these two suffixes the letter
   * position plus the a value gives the id, for example c1 = 2131886330 + 2 = 2131886332.
   */
  public static final int resourceIdLowerA1 = 2131886330;

  public static final int resourceIdLowerA2 = 2131886382;

  /**
   * Lower-case suffix 3 is contiguous from a3 = 2131886434 to h3 = 2131886441, skips to i3 =
   * 2131886443, and then jumps at m3 = 2131886520 and n3 = 2131886858. After that, o3 to z3 run
   * one by one from 2131886860 to 2131886871.
   */
  public static final int resourceIdLowerA3 = 2131886434;

  /**
   * Lower-case suffixes 4 and 5 are gap-free, a4 to z4 covering 2131886898 to 2131886923 and a5 to
   * z5 covering 2131886950 to 2131886975, and each is directly followed by the upper-case run of
   * the same suffix.
   */
  public static final int resourceIdLowerA4 = 2131886898;

  public static final int resourceIdLowerA5 = 2131886950;

  /**
   * Every lower-case letter has a suffix 6 id, unlike upper case; a6 to e6 are 2131887002 to
   * 2131887006, directly after upper Z5.
   */
  public static final int resourceIdLowerA6 = 2131887002;

  public static final int resourceIdLowerB = 2131886215;

  public static final int resourceIdLowerB0 = 2131886274;

  public static final int resourceIdLowerB1 = 2131886331;

  public static final int resourceIdLowerB2 = 2131886383;

  public static final int resourceIdLowerB3 = 2131886435;

  public static final int resourceIdLowerB4 = 2131886899;

  public static final int resourceIdLowerB5 = 2131886951;

  public static final int resourceIdLowerB6 = 2131887003;

  /**
   * c = 2131886217 is two above b because 2131886216 is unused; all of c's suffixed ids are
   * exactly one above b's.
   */
  public static final int resourceIdLowerC = 2131886217;

  public static final int resourceIdLowerC0 = 2131886275;

  public static final int resourceIdLowerC1 = 2131886332;

  public static final int resourceIdLowerC2 = 2131886384;

  public static final int resourceIdLowerC3 = 2131886436;

  public static final int resourceIdLowerC4 = 2131886900;

  public static final int resourceIdLowerC5 = 2131886952;

  public static final int resourceIdLowerC6 = 2131887004;

  public static final int resourceIdLowerD = 2131886218;

  public static final int resourceIdLowerD0 = 2131886276;

  public static final int resourceIdLowerD1 = 2131886333;

  public static final int resourceIdLowerD2 = 2131886385;

  public static final int resourceIdLowerD3 = 2131886437;

  public static final int resourceIdLowerD4 = 2131886901;

  public static final int resourceIdLowerD5 = 2131886953;

  public static final int resourceIdLowerD6 = 2131887005;

  public static final int resourceIdLowerE = 2131886219;

  public static final int resourceIdLowerE0 = 2131886277;

  public static final int resourceIdLowerE1 = 2131886334;

  public static final int resourceIdLowerE2 = 2131886386;

  public static final int resourceIdLowerE3 = 2131886438;

  public static final int resourceIdLowerE4 = 2131886902;

  public static final int resourceIdLowerE5 = 2131886954;

  public static final int resourceIdLowerE6 = 2131887006;

  public static final int resourceIdLowerF = 2131886220;

  public static final int resourceIdLowerF0 = 2131886278;

  public static final int resourceIdLowerF1 = 2131886335;

  public static final int resourceIdLowerF2 = 2131886387;

  public static final int resourceIdLowerF3 = 2131886439;

  public static final int resourceIdLowerF4 = 2131886903;

  public static final int resourceIdLowerF5 = 2131886955;

  /**
   * f6 = 2131887462 and g6 = 2131887465 break away from the a6 to e6 run and from each other, so
   * suffix 6 ids cannot be derived from a6 by letter position.
   */
  public static final int resourceIdLowerF6 = 2131887462;

  public static final int resourceIdLowerG = 2131886221;

  public static final int resourceIdLowerG0 = 2131886279;

  public static final int resourceIdLowerG1 = 2131886336;

  public static final int resourceIdLowerG2 = 2131886388;

  public static final int resourceIdLowerG3 = 2131886440;

  public static final int resourceIdLowerG4 = 2131886904;

  public static final int resourceIdLowerG5 = 2131886956;

  public static final int resourceIdLowerG6 = 2131887465;

  public static final int resourceIdLowerH = 2131886222;

  public static final int resourceIdLowerH0 = 2131886281;

  public static final int resourceIdLowerH1 = 2131886337;

  public static final int resourceIdLowerH2 = 2131886389;

  public static final int resourceIdLowerH3 = 2131886441;

  public static final int resourceIdLowerH4 = 2131886905;

  public static final int resourceIdLowerH5 = 2131886957;

  /**
   * From h6 = 2131888175 the lower-case suffix 6 ids rise by one per letter through v6 =
   * 2131888189.
   */
  public static final int resourceIdLowerH6 = 2131888175;

  /**
   * i = 2131886226 comes three unused values after h = 2131886222, and i3 = 2131886443 comes one
   * unused value after h3 = 2131886441; i's other ids step by one from h's.
   */
  public static final int resourceIdLowerI = 2131886226;

  public static final int resourceIdLowerI0 = 2131886282;

  public static final int resourceIdLowerI1 = 2131886338;

  public static final int resourceIdLowerI2 = 2131886390;

  public static final int resourceIdLowerI3 = 2131886443;

  public static final int resourceIdLowerI4 = 2131886906;

  public static final int resourceIdLowerI5 = 2131886958;

  public static final int resourceIdLowerI6 = 2131888176;

  public static final int resourceIdLowerJ = 2131886227;

  public static final int resourceIdLowerJ0 = 2131886284;

  public static final int resourceIdLowerJ1 = 2131886339;

  public static final int resourceIdLowerJ2 = 2131886391;

  public static final int resourceIdLowerJ3 = 2131886444;

  public static final int resourceIdLowerJ4 = 2131886907;

  public static final int resourceIdLowerJ5 = 2131886959;

  public static final int resourceIdLowerJ6 = 2131888177;

  public static final int resourceIdLowerK = 2131886228;

  public static final int resourceIdLowerK0 = 2131886285;

  public static final int resourceIdLowerK1 = 2131886340;

  public static final int resourceIdLowerK2 = 2131886392;

  public static final int resourceIdLowerK3 = 2131886445;

  public static final int resourceIdLowerK4 = 2131886908;

  public static final int resourceIdLowerK5 = 2131886960;

  public static final int resourceIdLowerK6 = 2131888178;

  public static final int resourceIdLowerL = 2131886229;

  public static final int resourceIdLowerL0 = 2131886286;

  public static final int resourceIdLowerL1 = 2131886341;

  public static final int resourceIdLowerL2 = 2131886393;

  public static final int resourceIdLowerL3 = 2131886446;

  public static final int resourceIdLowerL4 = 2131886909;

  public static final int resourceIdLowerL5 = 2131886961;

  public static final int resourceIdLowerL6 = 2131888179;

  public static final int resourceIdLowerM = 2131886230;

  public static final int resourceIdLowerM0 = 2131886287;

  public static final int resourceIdLowerM1 = 2131886342;

  public static final int resourceIdLowerM2 = 2131886394;

  /**
   * m3 = 2131886520 lies far above l3 = 2131886446 and far below n3 = 2131886858, but it still
   * keeps m's ids increasing, since it falls between m2 = 2131886394 and m4 = 2131886910.
   */
  public static final int resourceIdLowerM3 = 2131886520;

  public static final int resourceIdLowerM4 = 2131886910;

  public static final int resourceIdLowerM5 = 2131886962;

  public static final int resourceIdLowerM6 = 2131888180;

  public static final int resourceIdLowerN = 2131886231;

  public static final int resourceIdLowerN0 = 2131886288;

  public static final int resourceIdLowerN1 = 2131886343;

  public static final int resourceIdLowerN2 = 2131886395;

  public static final int resourceIdLowerN3 = 2131886858;

  public static final int resourceIdLowerN4 = 2131886911;

  public static final int resourceIdLowerN5 = 2131886963;

  public static final int resourceIdLowerN6 = 2131888181;

  public static final int resourceIdLowerO = 2131886232;

  public static final int resourceIdLowerO0 = 2131886289;

  public static final int resourceIdLowerO1 = 2131886344;

  public static final int resourceIdLowerO2 = 2131886396;

  public static final int resourceIdLowerO3 = 2131886860;

  public static final int resourceIdLowerO4 = 2131886912;

  public static final int resourceIdLowerO5 = 2131886964;

  public static final int resourceIdLowerO6 = 2131888182;

  public static final int resourceIdLowerP = 2131886233;

  public static final int resourceIdLowerP0 = 2131886290;

  public static final int resourceIdLowerP1 = 2131886345;

  public static final int resourceIdLowerP2 = 2131886397;

  public static final int resourceIdLowerP3 = 2131886861;

  public static final int resourceIdLowerP4 = 2131886913;

  public static final int resourceIdLowerP5 = 2131886965;

  public static final int resourceIdLowerP6 = 2131888183;

  public static final int resourceIdLowerQ = 2131886234;

  public static final int resourceIdLowerQ0 = 2131886291;

  public static final int resourceIdLowerQ1 = 2131886346;

  public static final int resourceIdLowerQ2 = 2131886398;

  public static final int resourceIdLowerQ3 = 2131886862;

  public static final int resourceIdLowerQ4 = 2131886914;

  public static final int resourceIdLowerQ5 = 2131886966;

  public static final int resourceIdLowerQ6 = 2131888184;

  /**
   * r = 2131886236 and r0 = 2131886294 are each more than one above q = 2131886234 and q0 =
   * 2131886291; the remaining r ids step by one from q's.
   */
  public static final int resourceIdLowerR = 2131886236;

  public static final int resourceIdLowerR0 = 2131886294;

  public static final int resourceIdLowerR1 = 2131886347;

  public static final int resourceIdLowerR2 = 2131886399;

  public static final int resourceIdLowerR3 = 2131886863;

  public static final int resourceIdLowerR4 = 2131886915;

  public static final int resourceIdLowerR5 = 2131886967;

  public static final int resourceIdLowerR6 = 2131888185;

  public static final int resourceIdLowerS = 2131886237;

  public static final int resourceIdLowerS0 = 2131886295;

  public static final int resourceIdLowerS1 = 2131886348;

  public static final int resourceIdLowerS2 = 2131886400;

  public static final int resourceIdLowerS3 = 2131886864;

  public static final int resourceIdLowerS4 = 2131886916;

  public static final int resourceIdLowerS5 = 2131886968;

  public static final int resourceIdLowerS6 = 2131888186;

  public static final int resourceIdLowerT = 2131886238;

  public static final int resourceIdLowerT0 = 2131886296;

  public static final int resourceIdLowerT1 = 2131886349;

  public static final int resourceIdLowerT2 = 2131886401;

  public static final int resourceIdLowerT3 = 2131886865;

  public static final int resourceIdLowerT4 = 2131886917;

  public static final int resourceIdLowerT5 = 2131886969;

  public static final int resourceIdLowerT6 = 2131888187;

  public static final int resourceIdLowerU = 2131886239;

  public static final int resourceIdLowerU0 = 2131886297;

  public static final int resourceIdLowerU1 = 2131886350;

  public static final int resourceIdLowerU2 = 2131886402;

  public static final int resourceIdLowerU3 = 2131886866;

  public static final int resourceIdLowerU4 = 2131886918;

  public static final int resourceIdLowerU5 = 2131886970;

  public static final int resourceIdLowerU6 = 2131888188;

  public static final int resourceIdLowerV = 2131886240;

  public static final int resourceIdLowerV0 = 2131886298;

  public static final int resourceIdLowerV1 = 2131886351;

  public static final int resourceIdLowerV2 = 2131886403;

  public static final int resourceIdLowerV3 = 2131886867;

  public static final int resourceIdLowerV4 = 2131886919;

  public static final int resourceIdLowerV5 = 2131886971;

  public static final int resourceIdLowerV6 = 2131888189;

  public static final int resourceIdLowerW = 2131886241;

  public static final int resourceIdLowerW0 = 2131886299;

  public static final int resourceIdLowerW1 = 2131886352;

  public static final int resourceIdLowerW2 = 2131886404;

  public static final int resourceIdLowerW3 = 2131886868;

  public static final int resourceIdLowerW4 = 2131886920;

  public static final int resourceIdLowerW5 = 2131886972;

  /**
   * w6 = 2131888191 is two above v6 = 2131888189 because 2131888190 is not in this table; x6 to z6
   * then follow one by one up to 2131888194.
   */
  public static final int resourceIdLowerW6 = 2131888191;

  public static final int resourceIdLowerX = 2131886242;

  public static final int resourceIdLowerX0 = 2131886300;

  public static final int resourceIdLowerX1 = 2131886353;

  public static final int resourceIdLowerX2 = 2131886405;

  public static final int resourceIdLowerX3 = 2131886869;

  public static final int resourceIdLowerX4 = 2131886921;

  public static final int resourceIdLowerX5 = 2131886973;

  public static final int resourceIdLowerX6 = 2131888192;

  public static final int resourceIdLowerY = 2131886243;

  public static final int resourceIdLowerY0 = 2131886301;

  public static final int resourceIdLowerY1 = 2131886354;

  public static final int resourceIdLowerY2 = 2131886406;

  public static final int resourceIdLowerY3 = 2131886870;

  public static final int resourceIdLowerY4 = 2131886922;

  public static final int resourceIdLowerY5 = 2131886974;

  public static final int resourceIdLowerY6 = 2131888193;

  public static final int resourceIdLowerZ = 2131886244;

  public static final int resourceIdLowerZ0 = 2131886302;

  public static final int resourceIdLowerZ1 = 2131886355;

  public static final int resourceIdLowerZ2 = 2131886407;

  public static final int resourceIdLowerZ3 = 2131886871;

  public static final int resourceIdLowerZ4 = 2131886923;

  public static final int resourceIdLowerZ5 = 2131886975;

  /**
   * z6 = 2131888194 is the last lower-case id and one below A6 = 2131888195. Across both cases,
   * the suffix 6 ids from h6 to I6 therefore form a single run, broken only at 2131888190.
   */
  public static final int resourceIdLowerZ6 = 2131888194;
}
