package com.example.yimu.tdfdoc.util;

/**
 * Holder type for the contacts manager field MainActivity declares; nothing reads a member of
 * it.
 */
public class ManagerContact {
}
