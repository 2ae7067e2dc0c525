// Stand-in for FlowTagLayout's OnTagSelectListener: told the positions selected after each tap.
package com.hhl.library;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
