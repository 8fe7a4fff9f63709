/*
 * Stand-in for Google Analytics' Tracker, which no registry serves: the screens only declare
 * fields of this type, so it is empty and sends nothing.
 */
package com.google.android.gms.analytics;

public class Tracker {
}
