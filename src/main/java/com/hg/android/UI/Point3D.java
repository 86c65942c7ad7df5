package com.hg.android.UI;

/**
 * Point3D contains x,y and z cordinates and is basically a Vector3D 
 */
public class Point3D {
	
	/**
	 * Fields are public and mutable; a new instance starts at zero.
	 */
	public float x;

	public float y;

	public float z;
}
