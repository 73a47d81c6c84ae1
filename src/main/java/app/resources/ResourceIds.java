/*
 * Holds the integer ids of views as public static final int constants, one per id, with no
 * methods, no mutable state and no order of calls to respect. Each constant's name is the prefix
 * resId followed by the decimal digits of its own value, so a constant is looked up by writing the
 * number it holds. Callers read the fields statically, and because every initializer is a literal,
 * each field is a compile-time constant that callers take in when they are compiled.
 */
package app.resources;

/**
 * View resource ids; each constant is named after its numeric value.
 */
public final class ResourceIds {

    /**
     * Every field below is a constant variable in the Java sense (static, final, primitive,
     * literal initializer), so javac copies its value, here 2131362050, into each class that uses
     * it. Editing a value here does not change a caller's compiled bytecode until that caller is
     * compiled again.
     */
    public static final int resId2131362050 = 2131362050;
    /**
     * The name and the value must change together because the name spells the value. Setting
     * resId2131362165 to any other number would leave a name that states the wrong id, and a text
     * search for 2131362165 would then find a field that does not hold it.
     */
    public static final int resId2131362165 = 2131362165;
    public static final int resId2131362539 = 2131362539;
    public static final int resId2131362777 = 2131362777;
    public static final int resId2131362920 = 2131362920;
    public static final int resId2131363224 = 2131363224;
    public static final int resId2131363500 = 2131363500;
    public static final int resId2131363813 = 2131363813;

    /**
     * Because each name spells its value, the compiler's refusal of two fields with one name also
     * keeps the values distinct. Declaring resId2131362051 a second time anywhere in the class
     * fails to compile, so a value can appear only once as long as names and values agree.
     */
    public static final int resId2131362051 = 2131362051;
    public static final int resId2131362166 = 2131362166;
    public static final int resId2131362540 = 2131362540;
    public static final int resId2131362780 = 2131362780;
    public static final int resId2131362921 = 2131362921;
    public static final int resId2131363225 = 2131363225;
    public static final int resId2131363501 = 2131363501;
    public static final int resId2131363814 = 2131363814;

    /**
     * Being constant expressions, these fields can serve as case labels in a switch on an int, for
     * example case ResourceIds.resId2131362052:. Two labels in one switch that name constants with
     * the same value would not compile, and the distinct values rule that out.
     */
    public static final int resId2131362052 = 2131362052;
    public static final int resId2131362167 = 2131362167;
    public static final int resId2131362541 = 2131362541;
    public static final int resId2131362787 = 2131362787;
    public static final int resId2131362922 = 2131362922;
    public static final int resId2131363239 = 2131363239;
    public static final int resId2131363502 = 2131363502;
    public static final int resId2131363815 = 2131363815;

    /**
     * Adding two ids overflows int silently, since each one is above half of Integer.MAX_VALUE
     * (2147483647). For example, 2131362053 + 2131362169 is 4262724222, which wraps to 4262724222
     * - 4294967296 = -32243074. Arithmetic that combines ids should widen to long first.
     */
    public static final int resId2131362053 = 2131362053;
    public static final int resId2131362169 = 2131362169;
    public static final int resId2131362542 = 2131362542;
    public static final int resId2131362796 = 2131362796;
    public static final int resId2131362923 = 2131362923;
    public static final int resId2131363245 = 2131363245;
    public static final int resId2131363503 = 2131363503;
    public static final int resId2131363818 = 2131363818;

    /**
     * Averaging two ids as (a + b) / 2 hits the same wrap, while a + (b - a) / 2 stays in range.
     * With 2131362054 and 2131362177 the difference is 123, half of it is 61 in integer division,
     * and the midpoint is 2131362115.
     */
    public static final int resId2131362054 = 2131362054;
    public static final int resId2131362177 = 2131362177;
    public static final int resId2131362550 = 2131362550;
    public static final int resId2131362798 = 2131362798;
    public static final int resId2131362924 = 2131362924;
    public static final int resId2131363246 = 2131363246;
    public static final int resId2131363504 = 2131363504;
    public static final int resId2131363819 = 2131363819;

    /**
     * When an id is boxed, for example as a key in a Map<Integer, ...>, Integer.valueOf caches
     * only small values (-128 to 127 by default). Two boxes of 2131362055 can therefore be
     * different objects, so boxed ids should be compared with equals, or unboxed and compared with
     * ==.
     */
    public static final int resId2131362055 = 2131362055;
    public static final int resId2131362202 = 2131362202;
    public static final int resId2131362551 = 2131362551;
    public static final int resId2131362801 = 2131362801;
    public static final int resId2131362925 = 2131362925;
    public static final int resId2131363261 = 2131363261;
    public static final int resId2131363505 = 2131363505;
    public static final int resId2131363822 = 2131363822;

    /**
     * The values are not contiguous: 2131362055 above is followed in this position by 2131362057,
     * and no field holds 2131362056. A loop that steps by one from one constant to another
     * therefore passes through numbers that have no field here.
     */
    public static final int resId2131362057 = 2131362057;
    public static final int resId2131362233 = 2131362233;
    public static final int resId2131362552 = 2131362552;
    public static final int resId2131362806 = 2131362806;
    public static final int resId2131362926 = 2131362926;
    public static final int resId2131363266 = 2131363266;
    public static final int resId2131363506 = 2131363506;
    public static final int resId2131363826 = 2131363826;

    /**
     * Every id is positive, so widening to long and narrowing back round-trip exactly. For
     * example, (long) resId2131362058 equals 2131362058L, and a plain (int) cast of that long
     * gives 2131362058 again.
     */
    public static final int resId2131362058 = 2131362058;
    public static final int resId2131362234 = 2131362234;
    public static final int resId2131362575 = 2131362575;
    public static final int resId2131362813 = 2131362813;
    public static final int resId2131362927 = 2131362927;
    public static final int resId2131363289 = 2131363289;
    public static final int resId2131363507 = 2131363507;
    public static final int resId2131363829 = 2131363829;

    /**
     * Subtracting the smallest value in the class, 2131361855, maps every constant into 0 to 2141,
     * since the largest is 2131363996. An int array of 2142 slots can then be indexed by id -
     * 2131361855, and 2131362059 lands in slot 204.
     */
    public static final int resId2131362059 = 2131362059;
    public static final int resId2131362235 = 2131362235;
    public static final int resId2131362576 = 2131362576;
    public static final int resId2131362814 = 2131362814;
    public static final int resId2131362928 = 2131362928;
    public static final int resId2131363291 = 2131363291;
    public static final int resId2131363508 = 2131363508;
    public static final int resId2131363832 = 2131363832;

    /**
     * The largest value, 2131363996, sits 16119651 below Integer.MAX_VALUE. Adding any offset
     * above 16119651 to it therefore wraps negative, so offsets added to an id must stay within
     * that margin to remain valid ints.
     */
    public static final int resId2131362060 = 2131362060;
    public static final int resId2131362237 = 2131362237;
    public static final int resId2131362579 = 2131362579;
    public static final int resId2131362816 = 2131362816;
    public static final int resId2131362929 = 2131362929;
    public static final int resId2131363294 = 2131363294;
    public static final int resId2131363520 = 2131363520;
    public static final int resId2131363833 = 2131363833;

    /**
     * Integer.hashCode returns the value itself, so as a HashMap key 2131362061 hashes to
     * 2131362061. Distinct ids always give distinct hash codes, and any collisions come only from
     * the map reducing those codes to its table size.
     */
    public static final int resId2131362061 = 2131362061;
    public static final int resId2131362238 = 2131362238;
    public static final int resId2131362580 = 2131362580;
    public static final int resId2131362817 = 2131362817;
    public static final int resId2131362930 = 2131362930;
    public static final int resId2131363298 = 2131363298;
    public static final int resId2131363521 = 2131363521;
    public static final int resId2131363836 = 2131363836;

    /**
     * Code that finds a field by reflection can rebuild the value from the name. The prefix resId
     * has five characters, so "resId2131362062".substring(5) is "2131362062", and Integer.parseInt
     * of that gives back 2131362062, which is within int range like every suffix here.
     */
    public static final int resId2131362062 = 2131362062;
    public static final int resId2131362239 = 2131362239;
    public static final int resId2131362592 = 2131362592;
    public static final int resId2131362821 = 2131362821;
    public static final int resId2131362931 = 2131362931;
    public static final int resId2131363300 = 2131363300;
    public static final int resId2131363523 = 2131363523;
    public static final int resId2131363847 = 2131363847;

    public static final int resId2131362064 = 2131362064;
    public static final int resId2131362240 = 2131362240;
    public static final int resId2131362593 = 2131362593;
    public static final int resId2131362825 = 2131362825;
    public static final int resId2131362932 = 2131362932;
    public static final int resId2131363302 = 2131363302;
    public static final int resId2131363542 = 2131363542;
    public static final int resId2131363857 = 2131363857;

    /**
     * Every id is positive, so the % operator never yields a negative bucket. The result depends
     * only on the value: 2131362065 % 16 is 1, because 16 × 133210129 = 2131362064.
     */
    public static final int resId2131362065 = 2131362065;
    public static final int resId2131362242 = 2131362242;
    public static final int resId2131362594 = 2131362594;
    public static final int resId2131362831 = 2131362831;
    public static final int resId2131362936 = 2131362936;
    public static final int resId2131363325 = 2131363325;
    public static final int resId2131363564 = 2131363564;
    public static final int resId2131363859 = 2131363859;

    public static final int resId2131362066 = 2131362066;
    public static final int resId2131362243 = 2131362243;
    public static final int resId2131362595 = 2131362595;
    public static final int resId2131362832 = 2131362832;
    public static final int resId2131362938 = 2131362938;
    public static final int resId2131363326 = 2131363326;
    public static final int resId2131363565 = 2131363565;
    public static final int resId2131363877 = 2131363877;

    public static final int resId2131362067 = 2131362067;
    public static final int resId2131362244 = 2131362244;
    public static final int resId2131362599 = 2131362599;
    public static final int resId2131362835 = 2131362835;
    public static final int resId2131362941 = 2131362941;
    public static final int resId2131363327 = 2131363327;
    public static final int resId2131363566 = 2131363566;
    public static final int resId2131363878 = 2131363878;

    /**
     * Within this block the values climb from left to right: 2131362068, 2131362245, 2131362601,
     * 2131362842, 2131362942, 2131363339, 2131363597, 2131363880. Reading one position down the
     * blocks also climbs, and the first entries run 2131362050, 2131362051, 2131362052 and onward
     * from the top of the class.
     */
    public static final int resId2131362068 = 2131362068;
    public static final int resId2131362245 = 2131362245;
    public static final int resId2131362601 = 2131362601;
    public static final int resId2131362842 = 2131362842;
    public static final int resId2131362942 = 2131362942;
    public static final int resId2131363339 = 2131363339;
    public static final int resId2131363597 = 2131363597;
    public static final int resId2131363880 = 2131363880;

    public static final int resId2131362069 = 2131362069;
    public static final int resId2131362246 = 2131362246;
    public static final int resId2131362602 = 2131362602;
    public static final int resId2131362843 = 2131362843;
    public static final int resId2131362943 = 2131362943;
    public static final int resId2131363350 = 2131363350;
    public static final int resId2131363600 = 2131363600;
    public static final int resId2131363881 = 2131363881;

    public static final int resId2131362070 = 2131362070;
    public static final int resId2131362247 = 2131362247;
    public static final int resId2131362603 = 2131362603;
    public static final int resId2131362844 = 2131362844;
    public static final int resId2131362944 = 2131362944;
    public static final int resId2131363352 = 2131363352;
    public static final int resId2131363627 = 2131363627;
    public static final int resId2131363882 = 2131363882;

    public static final int resId2131362071 = 2131362071;
    public static final int resId2131362250 = 2131362250;
    public static final int resId2131362604 = 2131362604;
    public static final int resId2131362845 = 2131362845;
    public static final int resId2131362946 = 2131362946;
    public static final int resId2131363407 = 2131363407;
    public static final int resId2131363631 = 2131363631;
    public static final int resId2131363883 = 2131363883;

    public static final int resId2131362072 = 2131362072;
    public static final int resId2131362276 = 2131362276;
    public static final int resId2131362613 = 2131362613;
    public static final int resId2131362846 = 2131362846;
    public static final int resId2131362948 = 2131362948;
    public static final int resId2131363421 = 2131363421;
    public static final int resId2131363632 = 2131363632;
    public static final int resId2131363886 = 2131363886;

    /**
     * A comparator written as a - b cannot overflow for these fields, because any two ids differ
     * by at most 2141. For example, 2131363887 - 2131362073 is 1814, so it agrees in sign with
     * Integer.compare.
     */
    public static final int resId2131362073 = 2131362073;
    public static final int resId2131362285 = 2131362285;
    public static final int resId2131362639 = 2131362639;
    public static final int resId2131362847 = 2131362847;
    public static final int resId2131362949 = 2131362949;
    public static final int resId2131363422 = 2131363422;
    public static final int resId2131363633 = 2131363633;
    public static final int resId2131363887 = 2131363887;

    public static final int resId2131362074 = 2131362074;
    public static final int resId2131362298 = 2131362298;
    public static final int resId2131362644 = 2131362644;
    public static final int resId2131362848 = 2131362848;
    public static final int resId2131362951 = 2131362951;
    public static final int resId2131363423 = 2131363423;
    public static final int resId2131363634 = 2131363634;
    public static final int resId2131363888 = 2131363888;

    public static final int resId2131362076 = 2131362076;
    public static final int resId2131362305 = 2131362305;
    public static final int resId2131362645 = 2131362645;
    public static final int resId2131362849 = 2131362849;
    public static final int resId2131362952 = 2131362952;
    public static final int resId2131363424 = 2131363424;
    public static final int resId2131363635 = 2131363635;
    public static final int resId2131363889 = 2131363889;

    public static final int resId2131362077 = 2131362077;
    public static final int resId2131362312 = 2131362312;
    public static final int resId2131362651 = 2131362651;
    public static final int resId2131362850 = 2131362850;
    public static final int resId2131362953 = 2131362953;
    public static final int resId2131363425 = 2131363425;
    public static final int resId2131363636 = 2131363636;
    public static final int resId2131363890 = 2131363890;

    public static final int resId2131362078 = 2131362078;
    public static final int resId2131362313 = 2131362313;
    public static final int resId2131362653 = 2131362653;
    public static final int resId2131362852 = 2131362852;
    public static final int resId2131362957 = 2131362957;
    public static final int resId2131363426 = 2131363426;
    public static final int resId2131363637 = 2131363637;
    public static final int resId2131363895 = 2131363895;

    /**
     * Blocks widen to nine fields here, and the first field of each nine-wide block holds a value
     * below every earlier one: 2131361855 follows 2131363895 just above. Declaration order is thus
     * not numeric order, so code that needs the ids sorted must sort them rather than rely on
     * field order.
     */
    public static final int resId2131361855 = 2131361855;
    public static final int resId2131362082 = 2131362082;
    public static final int resId2131362314 = 2131362314;
    public static final int resId2131362654 = 2131362654;
    public static final int resId2131362853 = 2131362853;
    public static final int resId2131362958 = 2131362958;
    public static final int resId2131363428 = 2131363428;
    public static final int resId2131363639 = 2131363639;
    public static final int resId2131363896 = 2131363896;

    /**
     * The leading values of the nine-wide blocks rise by steps of uneven size: 2131361855, then
     * 2131361928 (73 higher), then 2131361929 and 2131361930 (one apart each). There is no regular
     * stride between ids, so no id can be computed from another by a fixed offset.
     */
    public static final int resId2131361928 = 2131361928;
    public static final int resId2131362085 = 2131362085;
    public static final int resId2131362315 = 2131362315;
    public static final int resId2131362655 = 2131362655;
    public static final int resId2131362879 = 2131362879;
    public static final int resId2131362964 = 2131362964;
    public static final int resId2131363429 = 2131363429;
    public static final int resId2131363640 = 2131363640;
    public static final int resId2131363898 = 2131363898;

    public static final int resId2131361929 = 2131361929;
    public static final int resId2131362086 = 2131362086;
    public static final int resId2131362344 = 2131362344;
    public static final int resId2131362656 = 2131362656;
    public static final int resId2131362880 = 2131362880;
    public static final int resId2131363029 = 2131363029;
    public static final int resId2131363430 = 2131363430;
    public static final int resId2131363643 = 2131363643;
    public static final int resId2131363904 = 2131363904;

    public static final int resId2131361930 = 2131361930;
    public static final int resId2131362087 = 2131362087;
    public static final int resId2131362347 = 2131362347;
    public static final int resId2131362657 = 2131362657;
    public static final int resId2131362881 = 2131362881;
    public static final int resId2131363037 = 2131363037;
    public static final int resId2131363431 = 2131363431;
    public static final int resId2131363646 = 2131363646;
    public static final int resId2131363910 = 2131363910;

    public static final int resId2131361935 = 2131361935;
    public static final int resId2131362089 = 2131362089;
    public static final int resId2131362348 = 2131362348;
    public static final int resId2131362658 = 2131362658;
    public static final int resId2131362884 = 2131362884;
    public static final int resId2131363040 = 2131363040;
    public static final int resId2131363433 = 2131363433;
    public static final int resId2131363649 = 2131363649;
    public static final int resId2131363911 = 2131363911;

    public static final int resId2131361936 = 2131361936;
    public static final int resId2131362090 = 2131362090;
    public static final int resId2131362349 = 2131362349;
    public static final int resId2131362659 = 2131362659;
    public static final int resId2131362885 = 2131362885;
    public static final int resId2131363043 = 2131363043;
    public static final int resId2131363435 = 2131363435;
    public static final int resId2131363650 = 2131363650;
    public static final int resId2131363913 = 2131363913;

    public static final int resId2131361939 = 2131361939;
    public static final int resId2131362091 = 2131362091;
    public static final int resId2131362394 = 2131362394;
    public static final int resId2131362663 = 2131362663;
    public static final int resId2131362886 = 2131362886;
    public static final int resId2131363067 = 2131363067;
    public static final int resId2131363436 = 2131363436;
    public static final int resId2131363653 = 2131363653;
    public static final int resId2131363918 = 2131363918;

    /**
     * Integer.toString(resId2131361980) yields the same ten digits as the field name's suffix. A
     * logged value can therefore be matched back to its field by prepending resId.
     */
    public static final int resId2131361980 = 2131361980;
    public static final int resId2131362095 = 2131362095;
    public static final int resId2131362397 = 2131362397;
    public static final int resId2131362664 = 2131362664;
    public static final int resId2131362887 = 2131362887;
    public static final int resId2131363081 = 2131363081;
    public static final int resId2131363437 = 2131363437;
    public static final int resId2131363667 = 2131363667;
    public static final int resId2131363919 = 2131363919;

    public static final int resId2131361986 = 2131361986;
    public static final int resId2131362096 = 2131362096;
    public static final int resId2131362398 = 2131362398;
    public static final int resId2131362665 = 2131362665;
    public static final int resId2131362888 = 2131362888;
    public static final int resId2131363088 = 2131363088;
    public static final int resId2131363438 = 2131363438;
    public static final int resId2131363696 = 2131363696;
    public static final int resId2131363920 = 2131363920;

    public static final int resId2131361987 = 2131361987;
    public static final int resId2131362098 = 2131362098;
    public static final int resId2131362410 = 2131362410;
    public static final int resId2131362666 = 2131362666;
    public static final int resId2131362890 = 2131362890;
    public static final int resId2131363089 = 2131363089;
    public static final int resId2131363439 = 2131363439;
    public static final int resId2131363697 = 2131363697;
    public static final int resId2131363921 = 2131363921;

    public static final int resId2131361989 = 2131361989;
    public static final int resId2131362099 = 2131362099;
    public static final int resId2131362411 = 2131362411;
    public static final int resId2131362668 = 2131362668;
    public static final int resId2131362893 = 2131362893;
    public static final int resId2131363098 = 2131363098;
    public static final int resId2131363440 = 2131363440;
    public static final int resId2131363698 = 2131363698;
    public static final int resId2131363929 = 2131363929;

    public static final int resId2131361990 = 2131361990;
    public static final int resId2131362108 = 2131362108;
    public static final int resId2131362412 = 2131362412;
    public static final int resId2131362670 = 2131362670;
    public static final int resId2131362895 = 2131362895;
    public static final int resId2131363099 = 2131363099;
    public static final int resId2131363441 = 2131363441;
    public static final int resId2131363717 = 2131363717;
    public static final int resId2131363937 = 2131363937;

    public static final int resId2131361992 = 2131361992;
    public static final int resId2131362109 = 2131362109;
    public static final int resId2131362423 = 2131362423;
    public static final int resId2131362671 = 2131362671;
    public static final int resId2131362896 = 2131362896;
    public static final int resId2131363100 = 2131363100;
    public static final int resId2131363443 = 2131363443;
    public static final int resId2131363728 = 2131363728;
    public static final int resId2131363954 = 2131363954;

    public static final int resId2131361993 = 2131361993;
    public static final int resId2131362110 = 2131362110;
    public static final int resId2131362424 = 2131362424;
    public static final int resId2131362683 = 2131362683;
    public static final int resId2131362898 = 2131362898;
    public static final int resId2131363101 = 2131363101;
    public static final int resId2131363444 = 2131363444;
    public static final int resId2131363746 = 2131363746;
    public static final int resId2131363964 = 2131363964;

    public static final int resId2131361994 = 2131361994;
    public static final int resId2131362111 = 2131362111;
    public static final int resId2131362426 = 2131362426;
    public static final int resId2131362691 = 2131362691;
    public static final int resId2131362899 = 2131362899;
    public static final int resId2131363112 = 2131363112;
    public static final int resId2131363445 = 2131363445;
    public static final int resId2131363771 = 2131363771;
    public static final int resId2131363984 = 2131363984;

    public static final int resId2131362001 = 2131362001;
    public static final int resId2131362118 = 2131362118;
    public static final int resId2131362429 = 2131362429;
    public static final int resId2131362697 = 2131362697;
    public static final int resId2131362900 = 2131362900;
    public static final int resId2131363141 = 2131363141;
    public static final int resId2131363446 = 2131363446;
    public static final int resId2131363772 = 2131363772;
    public static final int resId2131363990 = 2131363990;

    /**
     * This is the last nine-wide block. Its final field, 2131363996, is the largest value in the
     * class and sets the upper bound used when mapping ids to small offsets.
     */
    public static final int resId2131362011 = 2131362011;
    public static final int resId2131362146 = 2131362146;
    public static final int resId2131362432 = 2131362432;
    public static final int resId2131362698 = 2131362698;
    public static final int resId2131362902 = 2131362902;
    public static final int resId2131363160 = 2131363160;
    public static final int resId2131363448 = 2131363448;
    public static final int resId2131363778 = 2131363778;
    public static final int resId2131363996 = 2131363996;

    /**
     * Blocks return to eight fields from here to the end of the class. Their first fields, from
     * 2131362013 upward, fall between the nine-wide blocks' leading values, which end at
     * 2131362011, and 2131362050 at the top of the class.
     */
    public static final int resId2131362013 = 2131362013;
    public static final int resId2131362148 = 2131362148;
    public static final int resId2131362434 = 2131362434;
    public static final int resId2131362703 = 2131362703;
    public static final int resId2131362903 = 2131362903;
    public static final int resId2131363162 = 2131363162;
    public static final int resId2131363451 = 2131363451;
    public static final int resId2131363779 = 2131363779;

    public static final int resId2131362014 = 2131362014;
    public static final int resId2131362149 = 2131362149;
    public static final int resId2131362439 = 2131362439;
    public static final int resId2131362705 = 2131362705;
    public static final int resId2131362904 = 2131362904;
    public static final int resId2131363163 = 2131363163;
    public static final int resId2131363457 = 2131363457;
    public static final int resId2131363782 = 2131363782;

    public static final int resId2131362015 = 2131362015;
    public static final int resId2131362151 = 2131362151;
    public static final int resId2131362453 = 2131362453;
    public static final int resId2131362707 = 2131362707;
    public static final int resId2131362905 = 2131362905;
    public static final int resId2131363164 = 2131363164;
    public static final int resId2131363474 = 2131363474;
    public static final int resId2131363783 = 2131363783;

    public static final int resId2131362017 = 2131362017;
    public static final int resId2131362152 = 2131362152;
    public static final int resId2131362457 = 2131362457;
    public static final int resId2131362708 = 2131362708;
    public static final int resId2131362906 = 2131362906;
    public static final int resId2131363165 = 2131363165;
    public static final int resId2131363494 = 2131363494;
    public static final int resId2131363806 = 2131363806;

    public static final int resId2131362018 = 2131362018;
    public static final int resId2131362153 = 2131362153;
    public static final int resId2131362466 = 2131362466;
    public static final int resId2131362709 = 2131362709;
    public static final int resId2131362908 = 2131362908;
    public static final int resId2131363182 = 2131363182;
    public static final int resId2131363495 = 2131363495;
    public static final int resId2131363807 = 2131363807;

    public static final int resId2131362021 = 2131362021;
    public static final int resId2131362154 = 2131362154;
    public static final int resId2131362523 = 2131362523;
    public static final int resId2131362732 = 2131362732;
    public static final int resId2131362909 = 2131362909;
    public static final int resId2131363204 = 2131363204;
    public static final int resId2131363496 = 2131363496;
    public static final int resId2131363809 = 2131363809;

    /**
     * 2131362045 here is 24 above 2131362021 in the block before, one of the larger gaps in the
     * first position. As with every gap, no field exists for the numbers in between.
     */
    public static final int resId2131362045 = 2131362045;
    public static final int resId2131362157 = 2131362157;
    public static final int resId2131362535 = 2131362535;
    public static final int resId2131362748 = 2131362748;
    public static final int resId2131362913 = 2131362913;
    public static final int resId2131363205 = 2131363205;
    public static final int resId2131363497 = 2131363497;
    public static final int resId2131363810 = 2131363810;

    public static final int resId2131362046 = 2131362046;
    public static final int resId2131362158 = 2131362158;
    public static final int resId2131362537 = 2131362537;
    public static final int resId2131362749 = 2131362749;
    public static final int resId2131362916 = 2131362916;
    public static final int resId2131363207 = 2131363207;
    public static final int resId2131363498 = 2131363498;
    public static final int resId2131363811 = 2131363811;

    /**
     * The final block's first value, 2131362048, is two below the 2131362050 that opens the class,
     * so the leading entries of the closing blocks lead up to the opening block's values, and
     * 2131362049 has no field. A field added for a new id must follow the same rule as the rest:
     * its name spells its value.
     */
    public static final int resId2131362048 = 2131362048;
    public static final int resId2131362159 = 2131362159;
    public static final int resId2131362538 = 2131362538;
    public static final int resId2131362759 = 2131362759;
    public static final int resId2131362919 = 2131362919;
    public static final int resId2131363216 = 2131363216;
    public static final int resId2131363499 = 2131363499;
    public static final int resId2131363812 = 2131363812;

}
