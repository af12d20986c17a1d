/*
 * Declares an empty public class with no fields or methods.
 */
package com.teldaria.lockscreenytfl.utils;

public class UpLoadPhotos {

}
