/*
 * Static Bitmap slots and an int id that any class in the process can read or replace directly.
 */
package com.velverix.nameart.photo.maker;

import android.graphics.Bitmap;

public class Globale {

	public static Bitmap bitmapdone;
	public static int bunId;
	public static Bitmap bitmapTemp;
	public static Bitmap bitmapfinal;
	public static Bitmap bitmap;
	public static Bitmap bitmapcrop;
}
