package com.prisario.videoeditor.fragment;

/**
 * The host side of SetTimeBottomSheet (SetTimeBottomSheet.TimeSelectionListener). Hosts name the
 * four calls in one of two ways: getSavedTimes/computeStartTime/computeEndTime/confirmTime, as
 * the sheet calls them, or getCutRange/previewStartTime/previewEndTime/applyTime. A host
 * overrides one name of each pair; the other passes the call on to it.
 */
public interface TimeSelectionCallbacks extends SetTimeBottomSheet.SetTimePopupActivity {

    /** The current start and end (ms) shown when the sheet opens. */
    default long[] getCutRange() {
        return getSavedTimes();
    }

    /** The time (ms) the start fields should show now, or a negative value to leave them. */
    default long previewStartTime(String[] inputs) {
        return computeStartTime(inputs);
    }

    /** The time (ms) the end fields should show now, or a negative value to leave them. */
    default long previewEndTime(String[] inputs) {
        return computeEndTime(inputs);
    }

    /** Applies the entered times; false keeps the sheet open. */
    default boolean applyTime(String[] inputs) {
        return confirmTime(inputs);
    }

    @Override
    default long[] getSavedTimes() {
        return getCutRange();
    }

    @Override
    default long computeStartTime(String[] inputs) {
        return previewStartTime(inputs);
    }

    @Override
    default long computeEndTime(String[] inputs) {
        return previewEndTime(inputs);
    }

    @Override
    default boolean confirmTime(String[] inputs) {
        return applyTime(inputs);
    }
}
