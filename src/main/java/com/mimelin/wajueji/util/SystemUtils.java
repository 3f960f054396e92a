/*
 * Declares a utility class with no fields or methods.
 */
package com.mimelin.wajueji.util;

public class SystemUtils
{
}
