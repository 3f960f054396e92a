/*
 * An activity subclass with no members, so it inherits all behaviour.
 */
package com.mimelin.wajueji.test;

import android.app.Activity;

public class YJWTestUI extends Activity
{

}
