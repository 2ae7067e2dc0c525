package com.example.yimu.tdfdoc.viewpageutil.pullview;

/**
 * The listener the screens give a PullToRefreshLayout. The layout hands itself to
 * setPullToRefreshLayout when the listener is set; a screen may override that to configure the
 * layout (e.g. turn pull-up off); here it does nothing. onRefresh and onLoadMore do nothing here: the screens load
 * their data and end the operation with refreshFinish/loadmoreFinish.
 */
public class RefreshMyListener implements PullToRefreshLayout.OnRefreshListener {

    public void setPullToRefreshLayout(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }
}
