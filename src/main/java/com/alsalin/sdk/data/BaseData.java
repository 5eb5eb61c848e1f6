/*
 * Abstract base whose subclasses fill their own fields from a response string; HQPaser calls
 * paserData.
 */
package com.alsalin.sdk.data;

public abstract class BaseData {

	abstract public void paserData(String t);
}
