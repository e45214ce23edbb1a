/*
 * Opens files from the app's assets through Game_run.appResources, either raw or as a zip read
 * from its first entry. IO errors are printed, not thrown, so callers may get null.
 */
package com.selnevia.tool;

import com.threed.jpct.shader.Game_run;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public final class AssetLoader {
	
	//隊ass裡面的壓縮圖檔
	public static InputStream openZipAsset(String name) {
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(Game_run.appResources.getAssets().open(name));
			// Moves to the first entry, so reads return only its data.
			zis.getNextEntry();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return zis;
	}
	//開啟assets裡面的檔案
	public static InputStream openAsset(String name) {
		InputStream inputStream = null;
		try {
			inputStream =  Game_run.appResources.getAssets().open(name);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

}
