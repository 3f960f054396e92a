/*
 * An activity whose onCreate only defers to the base class and sets no content view.
 */
package com.mimelin.wajueji.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class AycTestUI extends Activity
{
	private Button bt;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

}
