/*
 * An empty serializable class with no fields or methods, so its instances carry no data.
 */
package com.selbelix.info;

import java.io.Serializable;

public class MyObject implements Serializable{
}
