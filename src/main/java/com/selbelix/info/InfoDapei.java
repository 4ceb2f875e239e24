/*
 * Empty class with no fields or methods, adding nothing beyond Object.
 */
package com.selbelix.info;

public class InfoDapei{
    
}
