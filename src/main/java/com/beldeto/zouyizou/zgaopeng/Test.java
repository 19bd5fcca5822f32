/*
 * Declares an empty class with no fields or methods.
 */
package com.beldeto.zouyizou.zgaopeng;

public class Test {
}
