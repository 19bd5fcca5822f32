package com.beldeto.zouyizou.comm;

/**
 * Held by ZHApplication; the app only creates it.
 */
public class CheckValue {
}
