/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.beldeto.zouyizou.model;

public class CultureVideoInfo {
}
