/*
 * Holds one fixed two-way table of Android resource ids, built once in the static initializer and
 * reached through INSTANCE.getStickerPairs(). Most mipmap entries form a chain in which a pair's
 * value is itself the key of a later pair. The drawable and raw entries, and the pair for 0, map
 * each id to itself. Because the table is a Guava HashBiMap, get maps left to right and
 * inverse().get maps right to left, and each direction gives at most one id.
 */
package com.prisario.videoeditor.model;

import com.google.common.collect.HashBiMap;

import kotlin.collections.MapsKt;

import tuples.Pairs;
import video.maker.photo.music.slideshow.R;

/**
 * Final with a private constructor, so INSTANCE is the only object and every caller shares the one
 * static table.
 */
public final class StickerIdMap {
    /**
     * Does no work; all setup happens in the static block.
     */
    private StickerIdMap() {}

    /**
     * Assigned before the static block runs, because static initializers execute in source order.
     * The empty constructor never reads stickerPairs, so this order causes no problem. Other
     * threads can only reach INSTANCE after class initialization, including the table, has
     * finished.
     */
    public static final StickerIdMap INSTANCE = new StickerIdMap();

    /**
     * One-to-one in both directions, which HashBiMap enforces. Walking the mipmap chain with get:
     * R.mipmap.right gives sticker_1_1, then sticker_1_13, then sticker_1_3, then sticker_1_7,
     * then sticker_2_2. R.mipmap.t_sticker_1_1 is never a key, so get on it returns null and ends
     * the chain. Likewise R.mipmap.right is never a value, so inverse().get(R.mipmap.right)
     * returns null. An id in neither column gives null in both directions.
     */
    private static final HashBiMap<Integer, Integer> stickerPairs;

    /**
     * Returns the shared map itself, not a copy, so a put or remove through it changes the table
     * for every caller in the process. A put whose value is already bound to a different key
     * throws IllegalArgumentException, because the one-to-one rule holds after initialization too.
     */
    public final HashBiMap<Integer, Integer> getStickerPairs() {
        return stickerPairs;
    }

    static {
        // mapOf first gathers the pairs into a map, where a repeated key silently keeps only its
        // last value. HashBiMap.create then copies them and throws IllegalArgumentException if two
        // keys share a value. That failure surfaces as ExceptionInInitializerError and leaves the
        // class unusable. Resource ids encode their type, so a mipmap and a drawable with the same
        // name are different numbers, and the identity background pairs cannot clash with the
        // mipmap chain. The pair (0, 0) lets 0, Android's no-resource id, pass through both
        // directions unchanged.
        stickerPairs = HashBiMap.create(MapsKt.mapOf(
                Pairs.pair(0, 0),

                Pairs.pair(R.mipmap.right, R.mipmap.sticker_1_1),
                Pairs.pair(R.mipmap.service_notification, R.mipmap.sticker_1_10),
                Pairs.pair(R.mipmap.small_indicate, R.mipmap.sticker_1_11),
                Pairs.pair(R.mipmap.sticker_0_0, R.mipmap.sticker_1_12),
                Pairs.pair(R.mipmap.sticker_1_1, R.mipmap.sticker_1_13),
                Pairs.pair(R.mipmap.sticker_1_10, R.mipmap.sticker_1_14),
                Pairs.pair(R.mipmap.sticker_1_11, R.mipmap.sticker_1_15),

                Pairs.pair(R.mipmap.sticker_1_12, R.mipmap.sticker_1_2),
                Pairs.pair(R.mipmap.sticker_1_13, R.mipmap.sticker_1_3),
                Pairs.pair(R.mipmap.sticker_1_14, R.mipmap.sticker_1_4),
                Pairs.pair(R.mipmap.sticker_1_15, R.mipmap.sticker_1_5),

                Pairs.pair(R.mipmap.sticker_1_2, R.mipmap.sticker_1_6),
                Pairs.pair(R.mipmap.sticker_1_3, R.mipmap.sticker_1_7),
                Pairs.pair(R.mipmap.sticker_1_4, R.mipmap.sticker_1_8),
                Pairs.pair(R.mipmap.sticker_1_5, R.mipmap.sticker_1_9),
                Pairs.pair(R.mipmap.sticker_1_6, R.mipmap.sticker_2_1),
                Pairs.pair(R.mipmap.sticker_1_7, R.mipmap.sticker_2_2),
                Pairs.pair(R.mipmap.sticker_1_8, R.mipmap.sticker_2_3),

                Pairs.pair(R.mipmap.sticker_1_9, R.mipmap.sticker_2_4),
                Pairs.pair(R.mipmap.sticker_2_1, R.mipmap.sticker_2_5),
                Pairs.pair(R.mipmap.sticker_2_2, R.mipmap.sticker_2_6),
                Pairs.pair(R.mipmap.sticker_2_3, R.mipmap.sticker_2_7),
                Pairs.pair(R.mipmap.sticker_2_4, R.mipmap.sticker_2_8),
                Pairs.pair(R.mipmap.sticker_2_5, R.mipmap.sticker_2_9),
                Pairs.pair(R.mipmap.sticker_2_6, R.mipmap.sticker_3_1),
                Pairs.pair(R.mipmap.sticker_2_7, R.mipmap.sticker_3_2),
                Pairs.pair(R.mipmap.sticker_2_8, R.mipmap.sticker_3_3),
                Pairs.pair(R.mipmap.sticker_2_9, R.mipmap.sticker_3_4),
                Pairs.pair(R.mipmap.sticker_3_1, R.mipmap.sticker_3_5),
                Pairs.pair(R.mipmap.sticker_3_2, R.mipmap.sticker_3_6),
                Pairs.pair(R.mipmap.sticker_3_3, R.mipmap.sticker_3_7),
                Pairs.pair(R.mipmap.sticker_3_4, R.mipmap.sticker_3_8),
                Pairs.pair(R.mipmap.sticker_3_5, R.mipmap.sticker_background0),
                Pairs.pair(R.mipmap.sticker_3_6, R.mipmap.sticker_background1),
                Pairs.pair(R.mipmap.sticker_3_7, R.mipmap.sticker_background10),
                Pairs.pair(R.mipmap.sticker_3_8, R.mipmap.sticker_background11),
                Pairs.pair(R.mipmap.sticker_background0, R.mipmap.sticker_background12),
                Pairs.pair(R.mipmap.sticker_background1, R.mipmap.sticker_background13),
                Pairs.pair(R.mipmap.sticker_background10, R.mipmap.sticker_background14),
                Pairs.pair(R.mipmap.sticker_background11, R.mipmap.sticker_background2),
                Pairs.pair(R.mipmap.sticker_background12, R.mipmap.sticker_background3),
                Pairs.pair(R.mipmap.sticker_background13, R.mipmap.sticker_background4),
                Pairs.pair(R.mipmap.sticker_background14, R.mipmap.sticker_background5),

                Pairs.pair(R.mipmap.sticker_background2, R.mipmap.sticker_background6),
                Pairs.pair(R.mipmap.sticker_background3, R.mipmap.sticker_background7),
                Pairs.pair(R.mipmap.sticker_background4, R.mipmap.sticker_background8),
                Pairs.pair(R.mipmap.sticker_background5, R.mipmap.sticker_background9),
                Pairs.pair(R.mipmap.system9_purple_heart, R.mipmap.t_sticker_0_0),
                Pairs.pair(R.mipmap.system9_red_heart, R.mipmap.t_sticker_0_1),
                Pairs.pair(R.mipmap.system9_star, R.mipmap.t_sticker_0_10),
                Pairs.pair(R.mipmap.system9_yellow_heart, R.mipmap.t_sticker_0_11),
                Pairs.pair(R.mipmap.t_sticker_0_0, R.mipmap.t_sticker_0_12),
                Pairs.pair(R.mipmap.t_sticker_0_1, R.mipmap.t_sticker_0_13),
                Pairs.pair(R.mipmap.t_sticker_0_10, R.mipmap.t_sticker_0_14),
                Pairs.pair(R.mipmap.t_sticker_0_11, R.mipmap.t_sticker_0_15),
                Pairs.pair(R.mipmap.t_sticker_0_12, R.mipmap.t_sticker_0_16),
                Pairs.pair(R.mipmap.t_sticker_0_13, R.mipmap.t_sticker_0_17),
                Pairs.pair(R.mipmap.t_sticker_0_14, R.mipmap.t_sticker_0_18),
                Pairs.pair(R.mipmap.t_sticker_0_15, R.mipmap.t_sticker_0_19),
                Pairs.pair(R.mipmap.t_sticker_0_16, R.mipmap.t_sticker_0_2),
                Pairs.pair(R.mipmap.t_sticker_0_17, R.mipmap.t_sticker_0_20),
                Pairs.pair(R.mipmap.t_sticker_0_18, R.mipmap.t_sticker_0_21),
                Pairs.pair(R.mipmap.t_sticker_0_19, R.mipmap.t_sticker_0_22),
                Pairs.pair(R.mipmap.t_sticker_0_2, R.mipmap.t_sticker_0_23),
                Pairs.pair(R.mipmap.t_sticker_0_20, R.mipmap.t_sticker_0_24),
                Pairs.pair(R.mipmap.t_sticker_0_21, R.mipmap.t_sticker_0_25),
                Pairs.pair(R.mipmap.t_sticker_0_22, R.mipmap.t_sticker_0_26),
                Pairs.pair(R.mipmap.t_sticker_0_23, R.mipmap.t_sticker_0_27),
                Pairs.pair(R.mipmap.t_sticker_0_24, R.mipmap.t_sticker_0_28),
                Pairs.pair(R.mipmap.t_sticker_0_25, R.mipmap.t_sticker_0_29),
                Pairs.pair(R.mipmap.t_sticker_0_26, R.mipmap.t_sticker_0_3),
                Pairs.pair(R.mipmap.t_sticker_0_27, R.mipmap.t_sticker_0_30),
                Pairs.pair(R.mipmap.t_sticker_0_28, R.mipmap.t_sticker_0_31),
                Pairs.pair(R.mipmap.t_sticker_0_29, R.mipmap.t_sticker_0_32),
                Pairs.pair(R.mipmap.t_sticker_0_3, R.mipmap.t_sticker_0_33),
                Pairs.pair(R.mipmap.t_sticker_0_30, R.mipmap.t_sticker_0_34),
                Pairs.pair(R.mipmap.t_sticker_0_31, R.mipmap.t_sticker_0_35),
                Pairs.pair(R.mipmap.t_sticker_0_32, R.mipmap.t_sticker_0_36),
                Pairs.pair(R.mipmap.t_sticker_0_33, R.mipmap.t_sticker_0_37),
                Pairs.pair(R.mipmap.t_sticker_0_34, R.mipmap.t_sticker_0_38),
                Pairs.pair(R.mipmap.t_sticker_0_35, R.mipmap.t_sticker_0_39),
                Pairs.pair(R.mipmap.t_sticker_0_36, R.mipmap.t_sticker_0_4),
                Pairs.pair(R.mipmap.t_sticker_0_37, R.mipmap.t_sticker_0_40),
                Pairs.pair(R.mipmap.t_sticker_0_38, R.mipmap.t_sticker_0_41),
                Pairs.pair(R.mipmap.t_sticker_0_39, R.mipmap.t_sticker_0_42),
                Pairs.pair(R.mipmap.t_sticker_0_4, R.mipmap.t_sticker_0_43),
                Pairs.pair(R.mipmap.t_sticker_0_40, R.mipmap.t_sticker_0_44),
                Pairs.pair(R.mipmap.t_sticker_0_41, R.mipmap.t_sticker_0_45),
                Pairs.pair(R.mipmap.t_sticker_0_42, R.mipmap.t_sticker_0_46),
                Pairs.pair(R.mipmap.t_sticker_0_43, R.mipmap.t_sticker_0_47),
                Pairs.pair(R.mipmap.t_sticker_0_44, R.mipmap.t_sticker_0_48),
                Pairs.pair(R.mipmap.t_sticker_0_45, R.mipmap.t_sticker_0_49),
                Pairs.pair(R.mipmap.t_sticker_0_46, R.mipmap.t_sticker_0_5),
                Pairs.pair(R.mipmap.t_sticker_0_47, R.mipmap.t_sticker_0_6),
                Pairs.pair(R.mipmap.t_sticker_0_48, R.mipmap.t_sticker_0_7),
                Pairs.pair(R.mipmap.t_sticker_0_49, R.mipmap.t_sticker_0_8),
                Pairs.pair(R.mipmap.t_sticker_0_5, R.mipmap.t_sticker_0_9),
                Pairs.pair(R.mipmap.t_sticker_0_6, R.mipmap.t_sticker_1_1),


                //background
                Pairs.pair(R.drawable.sticker_background0, R.drawable.sticker_background0),
                Pairs.pair(R.drawable.sticker_background1, R.drawable.sticker_background1),
                Pairs.pair(R.drawable.sticker_background10, R.drawable.sticker_background10),
                Pairs.pair(R.drawable.sticker_background11, R.drawable.sticker_background11),
                Pairs.pair(R.drawable.sticker_background12, R.drawable.sticker_background12),
                Pairs.pair(R.drawable.sticker_background13, R.drawable.sticker_background13),
                Pairs.pair(R.drawable.sticker_background14, R.drawable.sticker_background14),
                Pairs.pair(R.drawable.sticker_background2, R.drawable.sticker_background2),
                Pairs.pair(R.drawable.sticker_background3, R.drawable.sticker_background3),
                Pairs.pair(R.drawable.sticker_background4, R.drawable.sticker_background4),
                Pairs.pair(R.drawable.sticker_background5, R.drawable.sticker_background5),
                Pairs.pair(R.drawable.sticker_background6, R.drawable.sticker_background6),
                Pairs.pair(R.drawable.sticker_background7, R.drawable.sticker_background7),
                Pairs.pair(R.drawable.sticker_background8, R.drawable.sticker_background8),
                Pairs.pair(R.drawable.sticker_background9, R.drawable.sticker_background9),

                Pairs.pair(R.raw.gif1, R.raw.gif1),
                Pairs.pair(R.raw.gif10, R.raw.gif10),
                Pairs.pair(R.raw.gif11, R.raw.gif11),
                Pairs.pair(R.raw.gif13, R.raw.gif13),
                Pairs.pair(R.raw.gif14, R.raw.gif14),
                Pairs.pair(R.raw.gif16, R.raw.gif16),
                Pairs.pair(R.raw.gif17, R.raw.gif17),
                Pairs.pair(R.raw.gif18, R.raw.gif18),
                Pairs.pair(R.raw.gif19, R.raw.gif19),
                Pairs.pair(R.raw.gif2, R.raw.gif2),
                Pairs.pair(R.raw.gif20, R.raw.gif20),
                Pairs.pair(R.raw.gif21, R.raw.gif21),
                Pairs.pair(R.raw.gif23, R.raw.gif23),
                Pairs.pair(R.raw.gif3, R.raw.gif3),
                Pairs.pair(R.raw.gif4, R.raw.gif4),
                Pairs.pair(R.raw.gif5, R.raw.gif5),
                Pairs.pair(R.raw.gif6, R.raw.gif6),
                Pairs.pair(R.raw.gif7, R.raw.gif7),
                Pairs.pair(R.raw.gif9, R.raw.gif9)
        ));
    }
}
