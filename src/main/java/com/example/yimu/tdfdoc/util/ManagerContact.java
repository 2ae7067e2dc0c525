package com.example.yimu.tdfdoc.util;

/**
 * Holder type for the contacts manager field MainActivity declares; the first commit reads no
 * member of it.
 */
public class ManagerContact {
}
