/*
 * Reads a host app's styleable arrays and attribute indexes by reflection. Each lookup loads the
 * class named package + ".R$styleable" and returns its public static field of the given name; an
 * index field is named styleable + "_" + attribute. A null or empty package name falls back to the
 * context's package, and any failed lookup becomes an IllegalArgumentException naming the field.
 */
package com.dorretec.android.helper;

import android.content.Context;

/**
 * Finds the host app's declare-styleable arrays and indexes by name, in its generated R class.
 */
public class ParcelHelper 
{
	private String		mPackageName;
	
	public ParcelHelper( String packageName, Context context )
	{
		mPackageName = ( packageName == null || packageName.length() == 0 ) ? context.getPackageName() : packageName;
	}
	
	public int[] getStyleableArray( String styleableName )
	{
		return (int[]) field( styleableName );
	}
	
	public int getStyleableId( String styleableName, String attrName )
	{
		// For example, ("Foo", "bar") reads the field Foo_bar and unboxes it to an int.
		return (Integer) field( styleableName + "_" + attrName );
	}
	
	private Object field( String name )
	{
		try
		{
			return Class.forName( mPackageName + ".R$styleable" ).getField( name ).get( null );
		}
		catch( Exception e )
		{
			throw new IllegalArgumentException( "no styleable " + name, e );
		}
	}
}
