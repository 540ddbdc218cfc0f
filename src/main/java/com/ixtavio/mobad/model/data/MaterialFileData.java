package com.ixtavio.mobad.model.data;

/**
 * Carried by the video ad callbacks; no member is read yet.
 */
public class MaterialFileData {
}
