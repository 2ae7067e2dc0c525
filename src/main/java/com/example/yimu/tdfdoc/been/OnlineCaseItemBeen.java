package com.example.yimu.tdfdoc.been;

/**
 * A follow-up plan in the plan list: the plan of OnlieCaseInfo.
 */
public class OnlineCaseItemBeen extends OnlieCaseInfo {
}
