// Stand-in for EaseUI's EaseConstant. The app's Constant extends it but reads none of its
// constants, so it holds none.
package com.hyphenate.easeui;

public class EaseConstant {
}
