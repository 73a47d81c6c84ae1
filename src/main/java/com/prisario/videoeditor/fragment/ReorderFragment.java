/*
 * Fragment with no behaviour of its own beyond reporting layout resource 0.
 */
package com.prisario.videoeditor.fragment;

import com.prisario.videoeditor.base.BaseFragment;

public final class ReorderFragment extends BaseFragment {

    @Override
    protected int getLayoutRes() {
        return 0;
    }
}
