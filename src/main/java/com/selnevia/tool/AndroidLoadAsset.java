/*
 * Declares an Android Activity subclass that adds no behaviour.
 */
package com.selnevia.tool;

import android.app.Activity;

public class AndroidLoadAsset extends Activity{

}
