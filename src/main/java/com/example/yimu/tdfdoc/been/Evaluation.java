package com.example.yimu.tdfdoc.been;

/**
 * A patient's evaluation of this doctor: the same answer as ContentUserAppraiseBeen.
 */
public class Evaluation extends ContentUserAppraiseBeen {
}
