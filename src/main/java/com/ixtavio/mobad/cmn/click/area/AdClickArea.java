package com.ixtavio.mobad.cmn.click.area;

/**
 * Carried by the video ad callbacks; no member is read yet.
 */
public class AdClickArea {
}
