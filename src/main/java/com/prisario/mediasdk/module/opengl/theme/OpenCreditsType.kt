/*
 * Describes opening and ending credit animations, each with its asset paths, a total size and a
 * duration for each part. An empty end path is paired with an end duration of 0 in CREDIT1 and
 * CREDIT3.
 */
package com.prisario.mediasdk.module.opengl.theme

enum class OpenCreditsType(
    var typeName: String,
    var totalSize: Long,
    var openCredits: String?,
    var endCredits: String?,
    var openDuration: Long,
    var endDuration: Long
) {

    BD1(
        "birthday1",
        448_252,
        "open_credits/bd1_open.pag",
        "open_credits/bd1_end.pag",
        5000,
        5000
    ),

    CREDIT1(
        "credit1",
        507_976,
        "open_credits/open_credit1.pag",
        "",
        4000,
        0
    ),

    CREDIT2(
        "credit2",
        546_972,
        "open_credits/open_credit2.pag",
        "open_credits/end_credit1.pag",
        2000,
        3600
    ),

    CREDIT3(
        "credit3",
        396_995,
        "open_credits/open_credit3.pag",
        "",
        3700,
        0
    );

    /**
     * These properties are mutable state on singleton constants, so any value assigned is shared
     * by every user of the constant; they start null.
     */
    var openRequestPath: String? = null
    var openSavePath: String? = null
    var endRequestPath: String? = null
    var endSavePath: String? = null
}
