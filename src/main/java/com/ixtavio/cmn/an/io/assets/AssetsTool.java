package com.ixtavio.cmn.an.io.assets;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AssetsTool {
    /**
     * The image at path in the app's assets as a drawable, or null when it can't be read.
     */
    public static Drawable loadImage(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return Drawable.createFromStream(in, path);
        } catch (IOException e) {
            return null;
        }
    }
}
